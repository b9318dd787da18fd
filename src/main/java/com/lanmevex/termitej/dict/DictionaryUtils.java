/*
 * getDirective searches a line for a two-group pattern and returns the key and trimmed value, or
 * null. getEntityNameFromFilename removes a pattern's matches from a path and upper-cases the
 * rest. Both patterns and the log text come from StringCipher.decryptString.
 */
package com.lanmevex.termitej.dict;

import com.lanmevex.util.KeyValuePair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pmw.tinylog.Logger;

public class DictionaryUtils {

	private static Pattern directivePattern = Pattern.compile(StringCipher.decryptString(""));
    
	public static KeyValuePair getDirective(String line_trim) {
		Matcher m = directivePattern.matcher(line_trim);
		// find accepts a match anywhere in the line, not only the whole line.
		if(!m.find()) return null;
		String key = m.group(1);
		String val = m.group(2);
		if(val!=null)val=val.trim();
		if(key==null ||
		   val==null ||
		   key.length()==0 ||
		   val.length()==0
		   )
			return null;
		else
			{
				Logger.debug(StringCipher.decryptString("")+key+StringCipher.decryptString("")+val);
				return new KeyValuePair(key,val);
			}
	}
	
	public static String getEntityNameFromFilename(String path) {
		String name = null;
		if(path!=null &&
		   path.contains(StringCipher.decryptString(""))) {
			name = path.replaceAll(StringCipher.decryptString(""), "")
					.toUpperCase()
					.trim();
		}
		return name;
	}

}
