/*
 * Loads rule packs into an ordered list of Variant objects and applies them to lists of strings to
 * generate variant forms. loadCorePack resolves a name either to a single variant class or to a
 * pack file, and loadPack splits the pack into import lines, directive lines and variant lines.
 * Directives become bean properties on this engine and entries in the directives map. After each
 * pack the skip, skip-exempt, maximum-length and reject settings are recomputed. runAll sets aside
 * strings that must not be expanded and applies the variants from the highest precedence down, so
 * that each variant also sees the outputs of the variants run before it. It then drops suppressed
 * entries and duplicates compared by their clean() form. createSubsPackage and condense regroup
 * the substitution variants into replacement packages, cached until addVariant runs again.
 */
package com.lanmevex.termitej.lingua.varengine;

import static com.lanmevex.termitej.lingua.varengine.VariationEngineStrings.decrypt;

import com.lanmevex.termitej.lingua.varengine.inst.param.AmbigifyVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.CaseSensitiveFullReplaceVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.DontAddVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.EndVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.FullReplaceVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.InternalRegexVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.ParamVarLocator;
import com.lanmevex.termitej.lingua.varengine.inst.param.RemoveVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.SubstitutionVariant;
import com.lanmevex.termitej.lingua.varengine.inst.param.SubsynVariant;
import com.lanmevex.termitej.lingua.varengine.inst.so.AddPluralVariant;
import com.lanmevex.termitej.lingua.varengine.inst.so.StandAloneVarLocator;
import com.lanmevex.termitej.util.ObjectDumper;
import com.lanmevex.util.collect.ArrayListPlus;
import com.lanmevex.util.collect.CollectionTools;
import com.lanmevex.util.collect.HashSetPlus;
import com.lanmevex.util.collect.IterableIteratorWrapper;
import com.lanmevex.util.io.InputOutputUtils;
import com.lanmevex.util.io.Reportable;
import com.lanmevex.util.io.ResourceUtils;
import com.lanmevex.util.io.SerObjDir;
import com.lanmevex.util.io.mfs.MultiFileSystem;
import com.lanmevex.util.misc.JavaTools;
import com.lanmevex.util.text.StringyUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pmw.tinylog.Logger;

public class VariationEngine
{

	/**
	 * Directive names that loadPack stores in the directives map but does not pass to
	 * JavaTools.setBeanProperty.
	 */
	private static Set<String> nonBeanDirectives = new HashSetPlus(
			new String[] { decrypt( "" ), decrypt( "" ), decrypt( "" ), decrypt( "" ) } );

	static final String ME = decrypt( "" );

	static boolean debug_new = false;

	static boolean debug_none = false;

	/**
	 * Zero or a negative value turns the word-count check in runAll off; otherwise inputs with
	 * more parts than this are kept unexpanded.
	 */
	protected int maxWords = 0;

	/**
	 * When runAll receives more distinct strings than this, it returns an empty list unless the
	 * caller's key is in skipExemptSet.
	 */
	protected int noExpand = Integer.MAX_VALUE;

	/**
	 * Inputs longer than this many characters are returned unexpanded by runAll.
	 */
	protected int noLexpand = Integer.MAX_VALUE;

	/**
	 * Set by loadPack from a directive; getIntegerSafe falls back to Integer.MAX_VALUE when the
	 * value cannot be read as an integer.
	 */
	protected int maxLengthOfCreatedTerm = Integer.MAX_VALUE;

	protected boolean crush = false;

	/**
	 * Extra source of pack bytes, tried by findPack only after every file location has failed.
	 */
	private SerObjDir virtPRef;

	public int getMaxWords()
	{
		return maxWords;
	}

	public void setMaxWords( int maxWords )
	{
		this.maxWords = maxWords;
	}

	public boolean isCrush()
	{
		return crush;
	}

	public void setCrush( String yesNo )
	{
		crush = Boolean.parseBoolean( yesNo );
	}

	public void setCrush( boolean crush )
	{
		this.crush = crush;
	}

	private boolean basicDebug;

	private Reportable debugger = null;

	protected String skip;

	/**
	 * Compiled from skip at the end of every loadPack; null when skip is null.
	 */
	protected Pattern skipPat;

	protected Pattern rejectPat;

	/**
	 * runAll applies skipPat only to inputs that split into more parts than this; loadPack resets
	 * it to 0 before parsing skip.
	 */
	protected int dontApplySkipPatternBelowWordCount;

	protected Set<String> skipExemptSet;

	protected String skipExempt;

	public VariationEngine()
	{
		// new File throws NullPointerException if the system property is not set.
		this( new File( System.getProperty( decrypt( "" ) ) ) );
	}

	public void setBaseData( int dType, Object data )
	{
		// Only data type 66 carrying a SerObjDir is accepted; any other call leaves virtPRef as it
		// was.
		if ( dType == 66 && data != null && data instanceof SerObjDir )
			virtPRef = (SerObjDir)data;
		Logger.trace( decrypt( "" ) + ( virtPRef != null ) );
	}

	public File getPreferredLocation()
	{
		return new File( System.getProperty( decrypt( "" ) ) );
	}

	public File getSecondaryPreferredLocation()
	{
		return new File( System.getProperty( decrypt( "" ) ) );
	}

	public VariationEngine( File base )
	{
		this.base = base;
		// A base that does not exist is replaced by the preferred location, a file by its parent
		// directory, and a directory with one fixed name by its parent, in that order.
		if ( !this.base.exists() )
			this.base = getPreferredLocation();
		if ( this.base.isFile() )
			this.base = this.base.getParentFile();
		if ( this.base.getName().equals( decrypt( "" ) ) )
			this.base = this.base.getParentFile();
		Logger.debug( decrypt( "" ), this.base );

	}

	public File getBase()
	{
		return base;
	}

	private File base;

	public boolean getVrInstalled()
	{
		return virtPRef != null;
	}

	/**
	 * Sorted distinct precedence values; runAll walks them from the largest to the smallest.
	 */
	protected TreeSet<Integer> priorities = new TreeSet<Integer>();

	/**
	 * Variants in the order they were added; runAll applies variants of equal precedence in this
	 * order.
	 */
	protected List<Variant> lst = new ArrayList<Variant>();

	static
	{
		try
		{
			// If this fails, rke stays null and findPack never tries the virtPRef source, because
			// it requires rke to be non-null.
			rke = ResourceUtils.getResourceString( AddPluralVariant.class, decrypt( "" ) );
		}
		catch ( Throwable er )
		{
			if ( !InputOutputUtils.rfj() )
				Logger.error( er );
		}
	}

	private static String rke;

	protected String pluralMatch = null;

	/**
	 * Directives from every pack loaded so far; a later pack overwrites an earlier value for the
	 * same name.
	 */
	protected Map<String, String> directives = new HashMap<String, String>();

	protected HashSetPlus<String> ignore = new HashSetPlus<String>();

	/**
	 * Shared across all packs, so an entry made by one pack also suppresses matching import and
	 * variant lines in packs loaded later.
	 */
	private Set<String> dontImport = new HashSet<String>();

	public static boolean DEBUG_ON = false;

	Set<String> packsloaded = new HashSet<String>();

	public void loadCorePack( String im ) throws IOException
	{
		loadCorePack( im, false );
	}

	public void loadCorePack( String im, boolean noBeanHandling ) throws IOException
	{
		Logger.info( decrypt( "" ) + im + decrypt( "" ), this );

		// A name already loaded as a pack is ignored. The single-variant branch never records its
		// name, so repeating that call adds the variant again.
		if ( packsloaded.contains( im ) )
			return;

		if ( im.startsWith( decrypt( "" ) ) )
		{ // a single variant class instead of a pack file
			// The text after the one-character prefix names the variant class; any further parts
			// split from it are passed to build as parameters.
			String s = im.substring( 1 );
			Variant v = getVariant( s );
			v.setDirectives( directives );
			// pass any extra parameters on to the variant
			if ( s.contains( decrypt( "" ) ) )
			{
				String[] p = s.split( decrypt( "" ) );
				if ( p.length > 1 )
				{
					String[] parms = new String[p.length - 1];
					System.arraycopy( p, 1, parms, 0, parms.length );
					v.build( this, parms );
				}
			}
			addVariant( v );
		}
		else
		{ // a pack file
			// The file is looked up under the lower-cased name with the suffix appended if it is
			// missing, but packsloaded records the name as given.
			String pn = im.toLowerCase();
			if ( !pn.endsWith( decrypt( "" ) ) )
				pn += decrypt( "" );
			loadPack( im, InputOutputUtils.toString( findPack( pn ) ), noBeanHandling );
			packsloaded.add( im );
		}
		Logger.info( decrypt( "" ), noExpand );
	}

	private InputStream findPack( String im ) throws IOException
	{
		// The lookup order is: the pack directory under base (or the latest copy in a multi-file
		// system), then the secondary location or a subdirectory, then the preferred location,
		// then the bytes held by virtPRef.
		File f = new File( base, decrypt( "" ) );
		File f2 = new File( f, im );
		if ( MultiFileSystem.is( base ) )
		{
			MultiFileSystem mfs = new MultiFileSystem( base );
			File ff = mfs.getLatestCopy( im );
			if ( ff != null )
				f2 = ff;
			else
				f2 = new File( f, im ); // fall back to the default location
		}
		else if ( !f2.exists() )
		{
			// file does not exist, check the secondary preferred location
			File f3 = getSecondaryPreferredLocation();
			// The secondary location is used only when it exists and its name ends with the
			// expected suffix.
			if ( f3 != null && f3.exists() && f3.getName().endsWith( decrypt( "" ) ) )
				f2 = new File( f3, im );
			else
				f2 = new File( new File( f, decrypt( "" ) ), im );
		}
		if ( !f2.exists() )
			f2 = new File( getPreferredLocation(), decrypt( "" ) + im );
		if ( !f2.exists() && virtPRef != null )
		{ // if we still dont have a valid file
			try
			{ // see if loading from vr works
				byte[] data = virtPRef.find( im );
				if ( data != null && rke != null )
				{
					// Stored bytes are turned back into pack content by mapBytes with a fixed
					// slice of rke as its argument; a null result falls through to the IOException
					// below.
					data = virtPRef.mapBytes( data, rke.substring( 1699, 1771 ) );
					if ( data != null )
						return new ByteArrayInputStream( data ); // if it does return it
				}
			}
			catch ( Throwable ex )
			{
				// eat it and throw the exception below
				if ( !InputOutputUtils.rfj() )
					Logger.error( ex );
			}
		}
		if ( !f2.exists() )
			throw new IOException( decrypt( "" ) + im + decrypt( "" ) + f + decrypt( "" ) + getPreferredLocation() + decrypt( "" ) + getSecondaryPreferredLocation() + decrypt( "" ) + decrypt( "" ) + ( virtPRef != null ) + decrypt( "" ) );
		Logger.info( decrypt( "" ), f2 );
		return new FileInputStream( f2 );
	}

	private Variant getVariant( String s ) throws IOException
	{
		if ( s.indexOf( decrypt( "" ) ) > -1 )
			s = s.replaceAll( decrypt( "" ), "" );
		// A name without the marker is taken as a short class name and tried in three packages in
		// turn: Variant's, ParamVarLocator's, StandAloneVarLocator's. The first class that loads
		// wins.
		if ( s.indexOf( decrypt( "" ) ) == -1 )
		{
			if ( !s.endsWith( decrypt( "" ) ) )
				s += decrypt( "" );
			try
			{
				return ResourceUtils.classForNameWithExceptions( Variant.class, Variant.class.getPackage().getName() + decrypt( "" ) + s );
			}
			catch ( Exception ex )
			{
				try
				{
					return ResourceUtils.classForNameWithExceptions( Variant.class, ParamVarLocator.class.getPackage().getName() + decrypt( "" ) + s );
				}
				catch ( Exception ex1 )
				{
					try
					{
						return ResourceUtils.classForNameWithExceptions( Variant.class, StandAloneVarLocator.class.getPackage().getName() + decrypt( "" ) + s );
					}
					catch ( Exception ex2 )
					{
						// eat it intentionally for now, will throw exception
					}
				}
			}
		}
		else
		{
			// Assume full path to the variant specified
			try
			{
				// A name containing the marker is loaded as a fully qualified class name, with no
				// package search.
				return ResourceUtils.classForNameWithExceptions( Variant.class, s );
			}
			catch ( Exception ex )
			{
				// eat it intentionally for now, will throw exception
			}
		}
		throw new IOException( decrypt( "" ) + s + decrypt( "" ) );
	}

	public void loadPack( String im, String content ) throws IOException
	{
		loadPack( im, content, false );
	}

	public void loadPack( String im, String content, boolean noBeanHandling ) throws IOException
	{
		if ( packsloaded.contains( im ) )
			return;
		if ( debugger != null )
			debugger.report( decrypt( "" ) + im );
		// The name is recorded before parsing, so an import that leads back to this pack is
		// skipped rather than loaded again.
		packsloaded.add( im );
		Set<String> imports = new HashSet<String>();
		for ( String line : content.split( decrypt( "" ) ) )
		{
			if ( line.startsWith( decrypt( "" ) ) || line.trim().length() == 0 )
				continue; // skip comments // skip blank lines
			if ( line.startsWith( decrypt( "" ) ) )
				dontImport.add( line.substring( 1 ) );
			else if ( line.startsWith( decrypt( "" ) ) )
			{
				// The check runs on the raw line at the moment it is parsed, so only don't-import
				// entries seen earlier take effect here.
				if ( !dontImport.contains( line ) )
					imports.add( line.replaceAll( decrypt( "" ), "" ).trim() );
			}
			else if ( line.startsWith( decrypt( "" ) ) && line.contains( decrypt( "" ) ) )
			{ // assume a 'directive';
				Logger.info( decrypt( "" ) + line, this );
				// Imported packs are loaded with noBeanHandling true, so their directive lines are
				// ignored entirely, neither set as properties nor stored in the directives map.
				if ( noBeanHandling )
				{
					Logger.debug( decrypt( "" ) + line, this );
					continue;
				}
				String[] p = line.split( decrypt( "" ) );
				// The directive name is the first part without its prefix character, and the value
				// is the trimmed second part.
				String d = p[0].substring( 1 );
				String v = p[1].trim();
				if ( !nonBeanDirectives.contains( d ) )
					JavaTools.setBeanProperty( this, d, v );
				// always save to the directive map - the last one loaded wins
				directives.put( d, v );
			}
			else
			{ // may be a variation
				loadVariant( line, im );
			}
		}
		// Imports load only after every line of this pack has been parsed, so this pack's
		// don't-import lines apply to lines of the imported packs wherever they appear.
		if ( imports.size() > 0 )
		{
			Logger.info( decrypt( "" ) + imports, this );
			for ( String packname : imports )
				if ( !packsloaded.contains( packname ) )
					loadCorePack( packname, true );
		}
		// This runs after each pack, including nested imports, so the skip settings always reflect
		// the current skip and skipExempt properties.
		skipPat = null;
		dontApplySkipPatternBelowWordCount = 0;
		if ( skip != null )
		{
			// calc out the count, strip it out
			String p = skip;
			if ( skip.endsWith( decrypt( "" ) ) )
			{
				// When skip ends with the marker, the text after its last occurrence, with the
				// marker removed, becomes the word-count threshold, and the pattern is the text
				// before it minus one more character. A non-numeric count throws
				// NumberFormatException.
				String s = skip.substring( skip.lastIndexOf( decrypt( "" ) ) ).replaceAll( decrypt( "" ), "" );
				p = skip.substring( 0, skip.lastIndexOf( decrypt( "" ) ) - 1 );
				dontApplySkipPatternBelowWordCount = Integer.parseInt( s );
			}
			skipPat = Pattern.compile( p );
			Logger.debug( decrypt( "" ), skipPat, dontApplySkipPatternBelowWordCount );
		}
		// Rebuilt from scratch each time; it stays empty when skipExempt is null.
		skipExemptSet = new HashSet<String>();
		if ( skipExempt != null )
			CollectionTools.addAll( skipExemptSet, skipExempt.split( decrypt( "" ) ) );
		if ( directives.containsKey( decrypt( "" ) ) )
			maxLengthOfCreatedTerm = StringyUtils.getIntegerSafe( directives.get( decrypt( "" ) ), Integer.MAX_VALUE );
		// rejectPat is only ever replaced, never cleared, so a reject pattern from an earlier pack
		// stays in force.
		if ( directives.containsKey( decrypt( "" ) ) )
		{
			rejectPat = Pattern.compile( directives.get( decrypt( "" ) ) );
			Logger.debug( decrypt( "" ), rejectPat );
		}
	}

	public void loadVariant( String line, String source )
	{
		if ( debugger != null )
			debugger.report( decrypt( "" ) + line );

		// buildVariant returns null for control lines (ignore lists and don't-import lines) and
		// for lines listed in dontImport.
		Variant v = buildVariant( line.trim().split( decrypt( "" ) ), source );
		if ( v != null )
			addVariant( v );
	}

	public void addVariant( Variant v )
	{
		priorities.add( v.getPrecedence() );
		lst.add( v );
		// Clears the substitution package cache, so the next createSubsPackage call rebuilds it
		// with the new variant.
		subsp = null;
	}

	private Variant buildVariant( String[] p, String source )
	{
		Variant v = null;

		// The tokens are rejoined so the line can be matched against dontImport entries regardless
		// of the spacing in the original line.
		String lineCheck = StringyUtils.join( p, decrypt( "" ) );

		if ( dontImport.contains( lineCheck ) )
		{
			Logger.debug( decrypt( "" ), lineCheck );
			return null;
		}

		// The tests run in order and most use startsWith, so the first prefix that matches decides
		// the variant type. Two different tokens both yield a SubstitutionVariant.
		if ( p[0].equals( decrypt( "" ) ) )
			v = new SubstitutionVariant().build( this, p );
		else if ( p[0].startsWith( decrypt( "" ) ) )
			v = new SubstitutionVariant().build( this, p );
		else if ( p[0].startsWith( decrypt( "" ) ) )
			v = new RemoveVariant().build( this, p );
		else if ( p[0].startsWith( decrypt( "" ) ) )
			v = new AmbigifyVariant().build( this, p );
		else if ( p[0].startsWith( decrypt( "" ) ) )
			v = new SubsynVariant().build( this, p );
		else if ( p[0].equals( decrypt( "" ) ) )
			v = new InternalRegexVariant().build( this, p );
		else if ( p[0].equals( decrypt( "" ) ) )
			v = new EndVariant().build( this, p );
		else if ( p[0].equals( decrypt( "" ) ) )
			v = new FullReplaceVariant().build( this, p );
		else if ( p[0].equals( decrypt( "" ) ) )
			v = new DontAddVariant().build( this, p );
		else if ( p[0].equals( decrypt( "" ) ) )
			v = new CaseSensitiveFullReplaceVariant().build( this, p );
		else if ( p[0].equals( decrypt( "" ) ) )
		{
			// The second token is split into several words, each of which is added to the ignore
			// set.
			ignore.addAll( p[1].split( decrypt( "" ) ) );
			return null;
		}
		else if ( p[0].startsWith( decrypt( "" ) ) )
		{
			// don't import line
			String dontLine = StringyUtils.join( p, decrypt( "" ) ).substring( 1 );
			dontImport.add( dontLine );
			Logger.trace( decrypt( "" ), dontLine );
			return null;
		}
		// Any first token not recognised above fails the whole pack load with the dumped tokens in
		// the message.
		if ( v == null )
			throw new RuntimeException( decrypt( "" ) + ObjectDumper.Dump( p ) );
		v.setSource( source );
		return v;
	}

	/**
	 * Returns an iterator over the variant objects.
	 */
	public Iterator<Variant> iterator()
	{
		return lst.iterator();
	}

	/**
	 * Executes this variation engine on an array of Strings. The returned list
	 * contains the variations generated from these strings, plus the strings
	 * that were not expanded.
	 */
	public List<String> runAll( String[] lst )
	{
		return runAll( lst, null, null );
	}

	public List<String> runAll( String[] lst, String exemptExpandLimitKey )
	{
		return runAll( lst, exemptExpandLimitKey, false, null );
	}

	public List<String> runAll( String[] lst, Map<String, String> fullReplaceMap )
	{
		return runAll( lst, null, fullReplaceMap );
	}

	public List<String> runAll( String[] lst, String exemptExpandLimitKey, Map<String, String> fullReplaceMap )
	{
		return runAll( lst, exemptExpandLimitKey, false, fullReplaceMap );
	}

	public List<String> runAll( String[] lst, String exemptExpandLimitKey, boolean dontRemoveDuplicates )
	{
		return runAll( lst, exemptExpandLimitKey, dontRemoveDuplicates, null );
	}

	public List<String> runAll( String[] lst, String exemptExpandLimitKey, boolean dontRemoveDuplicates, Map<String, String> fullReplaceMap )
	{
		ArrayList<String> all;
		Debug( decrypt( "" ) + lst.length + decrypt( "" ) );
		all = new ArrayList<String>();
		int lstCount = lst.length;

		// too many distinct strings: return nothing unless the key is exempt
		if ( lstCount > noExpand )
		{
			// The cheap length test runs first, and distinct strings are counted only when the raw
			// length already exceeds the limit.
			lstCount = new HashSetPlus<String>( lst ).size();
			if ( lstCount > noExpand )
			{
				if ( exemptExpandLimitKey == null || !skipExemptSet.contains( exemptExpandLimitKey ) )
				{
					Logger.trace( decrypt( "" ), lst[0], lstCount );
					return all;
				}
			}
		}

		// cleaned forms of the strings seen so far, used to drop duplicates
		Set<String> nodups = new HashSet<String>();
		// strings that are not expanded but returned as they are
		List<String> kept = new ArrayList<String>();
		boolean checkWordcount = maxWords > 0;
		// Each input goes either to kept, which is returned unchanged, or to all, which is
		// expanded. Kept strings are those matching one of two patterns, longer than noLexpand,
		// having too many words, or matched by skipPat without an exemption.
		for ( int i = 0; i < lst.length; i++ )
		{
			String current = lst[i];
			if ( current.matches( decrypt( "" ) ) || current.matches( decrypt( "" ) ) )
				kept.add( current );
			else if ( current.length() > noLexpand )
				kept.add( current );
			else if ( checkWordcount && StringyUtils.fastCountParts( current ) > maxWords )
				kept.add( current );
			else
			{
				String[] parts = current.split( decrypt( "" ) );
				if ( skipPat != null && parts.length > dontApplySkipPatternBelowWordCount )
				{
					if ( ( exemptExpandLimitKey == null || !skipExemptSet.contains( exemptExpandLimitKey ) ) && skipPat.matcher( current ).find() )
					{
						Logger.trace( decrypt( "" ), exemptExpandLimitKey, current, lstCount, dontApplySkipPatternBelowWordCount );
						if ( debugger != null )
							debugger.report( decrypt( "" ) + current );
						kept.add( current );
						continue;
					}
				}
				all.add( current );
				// Seeding nodups with each expandable input means the final pass drops the inputs
				// themselves, and any output whose clean() form equals one, unless
				// dontRemoveDuplicates is set. runTest adds the name back for this reason.
				nodups.add( clean( current ) );
			}
		}

		// A snapshot of the expandable inputs, used after expansion to trace the ones that no
		// variant changed.
		List<String> lstdebug = new ArrayList<String>( all );
		Debug( decrypt( "" ) + lstdebug.size() + decrypt( "" ) );
		int count = 0;
		Set<String> processed = new HashSet<String>();
		// apply the variants from the highest precedence down
		List<Integer> lstp = new ArrayList<Integer>( priorities );
		for ( int i = lstp.size() - 1; i > -1; i-- )
		{
			int pvalue = lstp.get( i );
			HashSet<String> related;
			// Every precedence value scans the full variant list and takes only the variants whose
			// precedence equals it.
			for ( Iterator s = new IterableIteratorWrapper( iterator() ).iterator(); s.hasNext(); )
			{
				Variant sv = (Variant)s.next();
				if ( sv.getPrecedence() != pvalue )
					continue;
				related = new HashSet<String>();
				// Outputs are gathered in related and added to all only after the loop ends, so
				// all is not modified while it is being iterated.
				for ( String strn : all )
				{
					String str = StringyUtils.trimBothEnds( strn.replace( '\n', ' ' ).replace( '\r', ' ' ) );
					// Strings containing the marker are not passed to any variant, so marked
					// outputs are never expanded further.
					if ( str.contains( decrypt( "" ) ) )
						continue;
					// A null or empty result counts as no match, and the string is then not
					// recorded in processed.
					Set<String> tmp = sv.process( str, fullReplaceMap );
					Set<String> tmpPlus = new HashSet<String>();
					if ( tmp != null && tmp.size() > 0 )
					{
						if ( rejectPat != null )
						{
							for ( String tvn : tmp )
							{
								// Outputs matching the reject pattern are discarded before they
								// are counted or added.
								if ( rejectPat.matcher( tvn ).find() )
									continue;
								tmpPlus.add( tvn );
							}
							tmp = tmpPlus;
						}
						count += tmp.size();
						Logger.trace( decrypt( "" ), str, sv.getClass() );
						related.addAll( tmp );
						processed.add( str );
					}
					if ( ( basicDebug || debugger != null ) && tmp != null )
					{
						for ( String s2 : tmp )
							if ( !s2.equals( str ) )
							{
								String message = decrypt( "" ) + str + decrypt( "" ) + s2 + decrypt( "" ) + sv + decrypt( "" );
								if ( debugger != null )
									debugger.report( decrypt( "" ) + message );
								if ( basicDebug )
									System.out.println( message );
							}
					}
				}
				all.addAll( related );
			}
		}

		for ( String s : lstdebug )
		{
			if ( !processed.contains( s ) )
				Logger.trace( decrypt( "" ), s );
		}

		// marked entries suppress themselves and their unmarked prefix
		Set<String> eofv_suppress = new HashSet<String>();

		// For a marked string, both the string itself and the text before its first marker go into
		// the suppression set.
		for ( String s : all )
			if ( s.contains( decrypt( "" ) ) )
			{
				eofv_suppress.add( s );
				eofv_suppress.add( s.substring( 0, s.indexOf( decrypt( "" ) ) ) );
			}

		List<String> nodups_lst = new ArrayList<String>();

		// Final pass: drop suppressed entries, replace the '@' marker,
		// remove duplicates and add back the strings that were not expanded
		for ( String s : all )
		{
			if ( eofv_suppress.contains( s ) )
				continue;
			if ( s.contains( decrypt( "" ) ) )
			{
				s = s.replace( '@', ' ' ).trim();
			}

			String clean_str = clean( s );
			boolean contains = nodups.contains( clean_str );
			Logger.trace( decrypt( "" ), s, contains, clean_str );
			// Duplicates are judged by clean() form, so the first string of each form in all wins,
			// inputs first, then outputs in the order they were produced.
			if ( contains && !dontRemoveDuplicates )
				continue;
			nodups_lst.add( s );
			nodups.add( clean_str );
		}

		// Kept strings are appended last, without cleaning or duplicate removal.
		nodups_lst.addAll( kept );
		return nodups_lst;
	}

	private void Debug( String string )
	{
		if ( debugger != null )
			debugger.report( string );
	}

	static final Pattern pmx = Pattern.compile( decrypt( "" ) );

	static final Pattern nonWord = Pattern.compile( decrypt( "" ) );

	/**
	 * Normalises a string for duplicate detection.
	 */
	static String clean( String s )
	{
		// The steps are: drop one trailing marker character, lower-case, drop a two-character
		// prefix, then strip non-word matches. When the marker is present and pmx matches the
		// whole string, stripping applies only to group 1 and group 2 is kept as is; if pmx does
		// not match, nothing is stripped.
		if ( s.endsWith( decrypt( "" ) ) )
			s = s.substring( 0, s.length() - 1 );
		s = s.toLowerCase();
		if ( s.startsWith( decrypt( "" ) ) )
			s = s.substring( 2 );
		if ( s.indexOf( decrypt( "" ) ) > -1 )
		{
			// do one-time split
			Matcher m = pmx.matcher( s );
			if ( m.matches() )
			{
				String left = m.group( 1 );
				String right = m.group( 2 );
				String nl = nonWord.matcher( left ).replaceAll( decrypt( "" ) ); // non-word char remove in the left part only
				s = nl + right;
			}
		}
		else
			s = nonWord.matcher( s ).replaceAll( decrypt( "" ) ); // non-word char remove in the whole string
		return s;
	}

	/*
	 * The following methods exist to shortcut processing of lists internally
	 */
	public List<String> runAll( ArrayList<String> list )
	{
		return runAll( list.toArray( new String[] {} ) );
	}

	public List<String> runAll( ArrayList<String> list, Map<String, String> fullReplaceMap )
	{
		return runAll( list.toArray( new String[] {} ), fullReplaceMap );
	}

	public List<String> run( String name )
	{
		// A single name, with no exemption key and duplicates removed.
		return runAll( new String[] { name }, null, false );
	}

	/**
	 * Convenience for testing
	 */
	public List<String> runTest( String name )
	{
		return runTest( name, null );
	}

	public List<String> runTest( String name, Map<String, String> fullReplaceMap )
	{
		List<String> lst;
		// runAll leaves out the input it expanded, so the name is appended again to make it part
		// of the result.
		lst = runAll( new ArrayListPlus( new String[0] ).addItem( name ), fullReplaceMap );
		lst.addAll( new ArrayListPlus( new String[0] ).addItem( name ) );
		return lst;
	}

	public int getNoExpand()
	{
		return noExpand;
	}

	public void setNoExpand( int noExpand )
	{
		this.noExpand = noExpand;
	}

	public String getSkip()
	{
		return skip;
	}

	public void setSkip( String skip )
	{
		this.skip = skip;
	}

	public String getSkipExempt()
	{
		return skipExempt;
	}

	public void setSkipExempt( String skipExempt )
	{
		this.skipExempt = skipExempt;
	}

	public int getNoLexpand()
	{
		return noLexpand;
	}

	public void setNoLexpand( int noLexpand )
	{
		this.noLexpand = noLexpand;
	}

	public boolean isBasicDebug()
	{
		return basicDebug;
	}

	public void setBasicDebug( boolean basicDebug )
	{
		this.basicDebug = basicDebug;
	}

	public Reportable getDebugger()
	{
		return debugger;
	}

	public void setDebugger( Reportable debugger )
	{
		this.debugger = debugger;
	}

	public void addIgnore( String value )
	{
		ignore.add( value );
	}

	public String getPluralMatch()
	{
		return pluralMatch;
	}

	public void setPluralMatch( String pluralMatch )
	{
		this.pluralMatch = pluralMatch;
	}

	/**
	 * Adds each term that is strictly longer than phrase and contains it with whitespace or a
	 * string edge on both sides. Only the first occurrence is checked. With phrase "cat", the term
	 * "catalog cat" is rejected because the character after index 0 is 'a', even though its second
	 * "cat" would qualify.
	 */
	public static void overlappingPhrase( String phrase, Set<String> term, Set<String> add )
	{
		for ( String v : term )
		{
			if ( v.length() <= phrase.length() )
				continue;

			int index = v.indexOf( phrase );
			if ( index > -1 )
			{

				boolean ok = ( index == 0 || StringyUtils.isJustWhitespace( v.charAt( index - 1 ) ) );
				ok &= ( index + phrase.length() == v.length() || StringyUtils.isJustWhitespace( v.charAt( index + phrase.length() ) ) );

				if ( ok )
					add.add( v );
			}
		}
	}

	/**
	 * Retrieves the list of variant objects matching the class criteria.
	 */
	public List<Variant> getVariants( Class classCriteria )
	{
		List<Variant> returnVariants = new ArrayList<Variant>();
		for ( Variant v : lst )
		{
			// A null criterion returns every variant; a new list is built on each call.
			if ( classCriteria == null || classCriteria.isInstance( v ) )
			{
				returnVariants.add( v );
			}
		}
		return returnVariants;
	}

	/**
	 * Holds the result for a single merge setting only, so calls that alternate between true and
	 * false rebuild it each time. Callers receive this cached list itself.
	 */
	private List<SubstitutionPackage> subsp = null;
	private boolean subspMerged;

	/**
	 * @param mergeSharedValues
	 *            merge packages that share a value
	 */
	public List<SubstitutionPackage> createSubsPackage( boolean mergeSharedValues )
	{
		// built once for each merge setting, then cached until a variant is added
		if ( subsp != null && subspMerged == mergeSharedValues )
			return subsp;

		List<SubstitutionPackage> subsp = new ArrayList<SubstitutionPackage>();
		for ( Variant v : lst )
		{
			if ( SubstitutionVariant.class.isInstance( v ) )
			{
				String[] vlst = ( (SubstitutionVariant)v ).getSubsList();
				// One package per SubstitutionVariant with a non-empty list; the first entry of
				// the list becomes the key.
				if ( vlst.length > 0 )
				{
					SubstitutionPackage sp = new SubstitutionPackage();
					sp.setKey( vlst[0] );
					sp.setValues( vlst );
					subsp.add( sp );
				}
			}
		}

		if ( mergeSharedValues )
		{
			// merge packages sharing a value and mark the merged ones dead
			for ( int i = 0; i < subsp.size(); i++ )
			{
				SubstitutionPackage s1 = subsp.get( i );
				if ( s1.isDefunct() )
					continue;
				for ( int j = i + 1; j < subsp.size(); j++ )
				{
					SubstitutionPackage s2 = subsp.get( j );
					if ( !s2.isDefunct() && CollectionTools.containsAny( s1.getValues(), s2.getValues() ) )
					{
						s1.addAll( s2 );
						s2.setDefunct( true );
						// Packages A{x,y}, B{z} and C{y,z} show the restart: B is skipped, C
						// shares y and goes into A, and the scan restarts at j=i+1, so B is
						// checked again against A's larger value set.
						j = i; // what s1 took in may join it to a package already passed
					}
				}
			}
			List<SubstitutionPackage> pruned = new ArrayList<SubstitutionPackage>();
			for ( SubstitutionPackage pk : subsp )
			{
				if ( pk.isDefunct() )
					continue;
				pruned.add( pk );
			}
			subsp = pruned;
		}

		this.subsp = subsp;
		this.subspMerged = mergeSharedValues;
		return subsp;
	}

	/**
	 * Applies the merged substitution packages to each term and returns the
	 * distinct results.
	 */
	public List<String> condense( List<String> term )
	{
		List<SubstitutionPackage> s = createSubsPackage( true );
		Set<String> uni = new HashSet<String>();
		for ( SubstitutionPackage p : s )
		{
			for ( String cv : term )
			{
				String x;
				// Packages whose replace returns null for a term add nothing, and the result set
				// loses both the input order and duplicates.
				if ( ( x = p.replace( cv ) ) != null )
					uni.add( x );
			}
		}
		return new ArrayList<String>( uni );
	}
}
