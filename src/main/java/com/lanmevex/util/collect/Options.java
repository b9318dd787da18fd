/*
 * Keeps string-to-string settings that can be built from key=value text, command-line style
 * arguments, varargs pairs or a properties file, and written back out as &-joined parameter text
 * or an argument array. Static helpers accept any Map and return a default or false for a null
 * map, and the instance methods delegate to them with this. Once lock() is called, put, set,
 * clear, addKevList and putAllIfAbsent throw IllegalArgumentException. The yes and no checks read
 * strings loosely, each by its own rules.
 */
package com.lanmevex.util.collect;

import com.lanmevex.util.Parameterable;
import com.lanmevex.util.text.StringyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.pmw.tinylog.Logger;

public class Options extends HashMap<String, String> implements Parameterable {

	private static final long serialVersionUID = 3137519818668725797L;

	/**
	 * Starts false, and lock() is the only method that changes it.
	 */
	private boolean locked = false;

	public Options() {
		super();
	}

	public static String getOrDefault(Map<String,String> map, String key, String defaultVal)
	{
		if(map == null)return defaultVal;
		// Uses containsKey, so a key stored with a null value returns null rather than the
		// default.
		if(map.containsKey(key))return map.get(key);
		return defaultVal;
	}

	public void copy(String from, String to)
	{
		copy(this,from,to);
	}

	public static void copy(Map<String,String> opt, String from, String to)
	{
		if(opt == null)return;
		if(!opt.containsKey(from))return;
		// A present key with a null value still copies that null to the target key.
		opt.put(to, opt.get(from));
	}

	public static Options empty()
	{
		return new Options();
	}

	public static Map<String,String> nullCheck(Map<String,String> s)
	{
		return s == null?empty():s;
	}

	public static Options replaceNull(Options s)
	{
		return s == null?empty():s;
	}

	public static Options fromString(String s)
	{
		return from(parsePropertyList(s));
	}

	public static Options fromKEVList(String data, String sep)
	{
		return from(parsePropertyList(data,sep,"="));
	}

	public void addKevList(String data)
	{
		// Pairs are separated by commas here, and parsed keys overwrite existing ones.
		if(locked)throw new IllegalArgumentException("Options are locked!");
		putAll(parsePropertyList(data, ",", "="));
	}

	public static Options fromList(String ... s)
	{
		Options o = Options.empty();
		// An odd count is rejected before anything is stored, so fromList("a","1","b") throws.
		if(s.length%2 != 0)throw new IllegalArgumentException("Size of list must be even (key/value list)");
		for(int i = 0; i < s.length; i+=2)
		{
			o.set(s[i], s[i+1]);
		}
		return o;
	}

	public static Options fromString(String s, Options o)
	{
		return addToExisting(o,parsePropertyList(s));
	}

	public static Map<String,String> set(Map<String,String> old, Map<String,String> map)
	{
		if(old == null)old = empty();
		// Every entry of map overwrites old, and a null map throws NullPointerException.
		for(String k :map.keySet())
		{
			old.put(k, map.get(k));
		}
		return old;
	}

	public static Options set(Options old, Map<String,String> map)
	{
		return set(old, map,false);
	}

	public static Options set(Options to, Map<String,String> from, boolean overwrite)
	{
		if(to == null)to= empty();
		if(from == null)return to;
		for(String k :from.keySet())
		{
			// Existing keys are kept unless overwrite is true.
			if(to.containsKey(k) && !overwrite)continue;
			Object u = from.get(k);
			// Null values are skipped. Other non-String values, which a raw map can hold, are
			// stored through toString.
			if(u instanceof String)
			{
				to.put(k, (String)u);
			}
			else if(u != null)
			{
				to.put(k, u.toString());
			}
		}
		return to;
	}

	public static Options from(Map<String,String> map)
	{
		// Resolves to the non-overwriting Options overload, but the target starts empty, so every
		// non-null value is copied.
		return set(new Options(),map);
	}

	public static Options addToExisting(Options to, Map<String,String> from)
	{
		return set(to,from,false);
	}

	public static Options addToExisting(final Options to, final Options from, final boolean overwrite)
	{
		return set(to, from, overwrite);
	}

	public static Options from(Object ... strings)
	{
		Options o = new Options();

		for(int i =0; i < strings.length; i+=2)
		{
			o.put(strings[i].toString(), strings[i+1].toString());
		}
		return o;
	}

	public boolean yes(String key)
	{
		return yes(this, key);
	}

	public static boolean looksLikeAYes(Boolean b)
	{
		return b == null?false:b.booleanValue();
	}

	public static boolean looksLikeAYesObjSafe(Object b)
	{
		if(b == null)return false;
		// Boolean values are unboxed directly, and other objects go through the string rules of
		// looksLikeAYes.
		if(b instanceof Boolean)return (boolean)b;
		return looksLikeAYes(b.toString());
	}

	public static boolean objectLooksLikeAYes(Object b)
	{
		if(b == null)return false;
		if(b instanceof Boolean)return looksLikeAYes((Boolean)b);
		return looksLikeAYes(b.toString());
	}

	public static boolean looksLikeAYes(String text)
	{
		if (text == null) return false;
		// Trimmed and lowercased, so " Yes " and "ON" both count as yes. Anything other than 1,
		// true, yes or on is false.
		String v = StringyUtils.toLowerCase(text.trim());
		return
				("1".equals(v)
						||
						"true".equalsIgnoreCase(v)
						||
						"yes".equals(v)
						||
						"on".equals(v));
	}

	public static boolean looksLikeANo(String value)
	{
		// Unlike looksLikeAYes, this does no trimming, so " no" is not a no. Neither check is the
		// negation of the other, so "maybe" is neither a yes nor a no.
		return (value != null && (value.equals("0") || value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no")));
	}

	public static boolean has(Map<String,String> o, String key)
	{
		if(o == null)return false;
		// A key mapped to null counts as absent here, whereas the instance has uses containsKey
		// and reports it present.
		String b = o.get(key);
		return b != null;
	}

	public boolean has(String key)
	{
		return containsKey(key);
	}

	@Override
	public void clear()
	{
		if(locked)throw new IllegalArgumentException("Options are locked!");
		super.clear();
	}

	public static Options clone(Map<String,String> a)
	{
		// A null map gives an empty, unlocked Options.
		Options u = empty();

		if(a == null)return u;

		for(String z : a.keySet())
		{
			u.put(z, a.get(z));
		}
		return u;
	}

	@Override
	public String put(String key, String value)
	{
		// Because this override checks the lock, set, put(String, boolean), copyIfPresent and
		// static helpers that call put on a locked Options all throw.
		if(locked)throw new IllegalArgumentException("Options are locked!");
		return super.put(key, value);
	}

	public Options set(String k, String v)
	{
		if(locked)throw new IllegalArgumentException("Options are locked!");
		put(k,v);
		return this;
	}

	public Options set(String k, boolean b)
	{
		if(locked)throw new IllegalArgumentException("Options are locked!");
		put(k, Boolean.toString(b));
		return this;
	}
	public Options set(String k, int b)
	{
		if(locked)throw new IllegalArgumentException("Options are locked!");
		put(k, Integer.toString(b));
		return this;
	}

	public String toParameterString() {
		return toParamString(false);
	}

	private String toParamString(boolean urlencoded) {
		StringBuilder s = new StringBuilder();
		for(String k : keySet())
		{
			// Entries with null or empty values are left out, so a=1 together with b="" yields
			// "a=1".
			if(get(k) != null && get(k).length() > 0)
			{
				if(s.length() > 0)s.append("&");
				s.append(urlencoded?urlEncode(k):k);
				s.append('=');
				s.append(urlencoded?urlEncode(get(k)):get(k));
			}
		}
		return s.toString();
	}

	private String urlEncode(String k) {
		try {
			return URLEncoder.encode(k,"UTF-8");
		}
		catch(Throwable t) {
			Logger.error("Error Attempting URL Encode to UTF8: "+t);
			k = StringyUtils.asciiOnly(k);
			// try again
			try {
				return URLEncoder.encode(k,"UTF-8");
			}
			catch(Throwable t2) {
				Logger.error("Error (2) Attempting URL Encode to UTF8: "+t2);
			}
			return k;
		}
	}

	public String toUrlEncodedParameterString() {
		return toParamString(true);
	}

	public void lock()
	{
		locked = true;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public String getAsString() {
		return toString();
	}

	public boolean no(String key)
	{
		return no(this,key);
	}

	public static boolean no(Map<String,String> options, String key) {

		if(options == null)return false;
		// Matches only the exact, case-sensitive strings "0" and "false". "no" and "FALSE" return
		// false here, unlike looksLikeANo.
		if(options.get(key) != null && (options.get(key).equals("0") || options.get(key).equals("false")))return true;
		return false;
	}

	public static void scanAndAdd(Map<String,String> o, String key, String[] args, boolean required)
	{
		String p = null;
		// The last "-key" that has a following argument wins, and a "-key" that is the final
		// argument supplies nothing.
		for(int i = 0; i < args.length; i++)
		{
			if(args[i].equals("-"+key))
			{
				if(i < args.length - 1)p = args[i+1];
			}
		}
		if(required)
		{
			if(p == null)throw new IllegalArgumentException("The option '"+key+"' was required but not supplied");
		}
		if(p != null)
		{
			o.put(key, p);
		}
	}

	public static boolean getBoolean(Map<String,String> options, String key, boolean defaulter) {
		if(options == null || !options.containsKey(key))return defaulter;

		// Only the exact strings "true" and "false" are read, and "yes", "TRUE" or any other value
		// falls back to defaulter.
		if("true".equals(options.get(key)))return true;
		if("false".equals(options.get(key)))return false;
		return defaulter;
	}

	public static int getInteger(Map<String,String> options, String key, int defaulter) {
		if(options == null)return defaulter;
		if(!options.containsKey(key))return defaulter;
		return StringyUtils.getIntegerSafe(options.get(key), defaulter);
	}

	public Map<String,Object> toObjectMap()
	{
		Map<String,Object> s = new HashMap<String,Object>();
		for(String key : keySet())
		{
			s.put(key, get(key));
		}
		return s;
	}

	public static void addToExisting(Map<String,Object> old, Options ox)
	{
		if(old == null) old = new HashMap<String,Object>();
		for(String k : ox.keySet())
		{
			old.put(k, ox.get(k));
		}
	}

	public Options cloneOptions() {
		// The copy is unlocked even when this instance is locked.
		Options o = new Options();
		for(String k : keySet())
		{
			o.put(k, get(k));
		}
		return o;
	}

	public static Options fromSimpleCommandLine(String[] args) {
		Options u = empty();
		if(args == null)return u;
		for(int i = 0; i < args.length; i++)
		{
			if(args[i].startsWith("-"))
			{
				String key = args[i].substring(1);
				String value="true";
				// A flag takes the next argument as its value unless that argument also starts
				// with "-", in which case the flag becomes "true". For example,
				// {"-v","-o","out","x"} gives v=true and o=out, and logs a warning for x.
				if(i < args.length-1 && !args[i+1].startsWith("-"))
				{
					value = args[i+1];
					i++;
				}
				u.put(key, value);
			}
			else
				Logger.warn("Warn, ignoring command line argument: "+args[i],"OptonsParser");
		}
		return u;
	}

	public static String getOptionDotMod(Map<String,String> extraOpts, String main, String mod)
	{
		if(extraOpts== null)return null;
		// A "main.mod" key such as "timeout.http" takes precedence over the plain "main" key, and
		// with neither present the result is null.
		if(extraOpts.containsKey(main+"."+mod))return extraOpts.get(main+"."+mod);
		return extraOpts.get(main);
	}

	public static String getOptionInList(Map<String,String> extraOpts, String ... fields)
	{
		if(extraOpts== null)return null;
		for(String h : fields)
		{
			// The first listed field that is present wins, even when its stored value is null.
			if(extraOpts.containsKey(h))return extraOpts.get(h);
		}
		return null;
	}

	public static boolean yes(Map<String,String> o, String key) {
		if(o== null)return false;
		String b = o.get(key);
		return looksLikeAYes(b);
	}

	public static boolean yesObjVer(Map<String,Object> o, String key)
	{
		if(o == null || o.get(key) == null)return false;
		return looksLikeAYes(o.get(key).toString());
	}

	public void setAll(Map<String,String> options) {
		// Each entry goes through set, so on a locked instance the first entry already throws.
		if(options != null)for(String k : options.keySet())set(k,options.get(k));
	}

	public void mustHave(String k)
	{
		if(!containsKey(k))throw new IllegalArgumentException("The key '"+k+"' is missing or invalid");
	}

	public void mustHave(String ... list)
	{
		for(String j : list)
		{
			mustHave(j);
		}
	}

	public String get(String key, String sdefault)
	{
		// A stored null is returned as null and is not replaced by sdefault.
		return containsKey(key)?get(key):sdefault;
	}

	public static String getSafe(Map<String, String> opt, String key)
	{
		return opt == null?null:opt.get(key);
	}

	public void putAllIfAbsent(Map<String,String> options) {
		// The lock is checked once before the loop, and putIfAbsent also fills keys currently
		// mapped to null.
		if(locked)throw new IllegalArgumentException("Options are locked!");
		if(options == null)return;
		for(String k : options.keySet())
		{
			putIfAbsent(k, options.get(k));
		}
	}

	public static boolean yes(Properties properties, String key) {
		return Options.looksLikeAYes(properties.getProperty(key));
	}

	public static Options fromKEVList(String data) {
		return fromKEVList(data,"&");
	}

	public void put(String key, boolean b)
	{
		put(key,String.valueOf(b));
	}

	public static boolean booleanValue(String value)
	{
		return looksLikeAYes(value);
	}

	@Override
	public boolean hasParameter(String p) {
		return has(p);
	}

	@Override
	public String getParameterValue(String p) {
		return get(p);
	}

	@Override
	public void setParameterValue(String p, String v) {
		set(p,v);
	}

	public static Map<String, String> parsePropertyList(String data) {
		return parsePropertyList(data,"&","=");
	}

	public static Map<String, String> parsePropertyList(String data, String blockSep, String kvSep) {
		Map<String, String> y = new HashMap<>();
		if(data == null)return y;
		// blockSep is used as a regular expression with surrounding spaces absorbed. So "a = 1 &
		// b=2" splits into "a = 1" and "b=2", which become a→1 and b→2 after trimming.
		for(String kvp : data.split(" *"+blockSep+" *"))
		{
			String[] x = kvp.split(kvSep);
			// Pieces without kvSep are dropped, and anything after a second separator is lost, so
			// "k=x=y" stores k→x.
			if(x.length >=2)y.put(x[0].trim(), x[1].trim());
		}
		return y;
	}

	public String toKEVList()
	{
		return toKEVList(this);
	}

	public static String toKEVList(final Map<String, String> opt) {
		StringBuilder s = new StringBuilder();
		for(String i : opt.keySet())
		{
			String v = opt.get(i);
			// Empty values are skipped, and keys and values are not URL-encoded.
			if(StringyUtils.isEmptyString(v))continue;
			if(s.length() > 0)s.append('&');
			s.append(i);
			s.append('=');
			s.append(v);
		}
		return s.toString();
	}

	public void copyIfPresent(final Options o, String s)
	{
		if(o != null && o.containsKey(s))
		{
			put(s, o.get(s));
		}
	}

	public static Options fromPropertiesFile(File options) throws IOException
	{
		Options u = empty();
		Properties p = new Properties();
		// try-with-resources closes the stream even when load fails, and an IOException reaches
		// the caller.
		try(FileInputStream in = new FileInputStream(options))
		{
			p.load(in);
		}
		for(String k : p.stringPropertyNames())
		{
			u.put(k, p.getProperty(k));
		}
		return u;
	}

	public String[] toArgs()
	{
		// Two slots per entry, in key-set order, as "-key" followed by its value. A null value
		// stays null in the array.
		String[] dat = new String[size()*2];
		int i = 0;
		for(String k : keySet())
		{
			dat[i] = "-"+k;
			dat[i+1] = get(k);
			i+=2;
		}
		return dat;
	}
}
