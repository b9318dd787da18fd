/*
 * Builds at most one plural form of a phrase. It looks at the ending of the phrase's last piece
 * and either appends to the input text or rewrites it. Inputs shorter than plural_min, measured
 * after lower-casing and trimming, yield an empty set. setDirectives can change that threshold,
 * and processSingle reduces the set to one string or null.
 */
package com.lanmevex.termitej.lingua.varengine.inst.so;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.inst.param.BaseVariant;
import com.lanmevex.util.collect.Options;
import com.lanmevex.util.text.StringyUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.pmw.tinylog.Logger;

public class AddPluralVariant extends BaseVariant
{
	/**
	 * Minimum normalised length a phrase needs before any plural is built; setDirectives may
	 * replace it.
	 */
	int plural_min = STD_PLURAL_MIN;
	
	static public final int		STD_PLURAL_MIN = 3;

	public static final String  PLURAL_MIN_DIRECTIVE = StringDecryptor.decrypt("");
	private static final long	serialVersionUID = 1L;

	public AddPluralVariant()
	{
	}

	@Override
	public Set<String> process(String in, Map<String, String> map)
	{
		// the normalised form is only used for the checks; variants are built from the input as given
		String lower = in.toLowerCase().trim();
		Set<String> set = new HashSet<String>();
		// With the default of 3, "ab" has length 2 and gets the empty set.
		if(lower.length() < plural_min)
			return set;
		
		String[] ss = lower.split(StringDecryptor.decrypt(""));
		// Only the last piece of the split decides which suffix rule applies.
		String s = ss[ss.length-1];
		if(s.endsWith(StringDecryptor.decrypt("")))
		{ 
			set.add(in.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
		}
		else
		{
			if(s.endsWith(StringDecryptor.decrypt("")))
				set.add(in + StringDecryptor.decrypt(""));
			else
			{
				if(!s.endsWith(StringDecryptor.decrypt("")))
				{
					String s2 = in + StringDecryptor.decrypt("");
					// && binds tighter than ||, so this reads (neither ending) or (length at most
					// 2) or (word char three from the end). The length test short-circuits before
					// charAt, so the index length-3 is never negative.
					if(!s2.endsWith(StringDecryptor.decrypt("")) && !s2.endsWith(StringDecryptor.decrypt("")) || s2.length() <= 2 || StringyUtils.isWordChar(s2.charAt(s2.length() - 3)))
						set.add(in + StringDecryptor.decrypt(""));
				}
			}
		}
		return set;
	}

	public String processSingle(String v, Map<String, String> map)
	{
		Set<String> set = process(v,map);
		// process adds at most one string, so the iterator yields that one; null means no plural
		// was produced.
		if(set.size()>0)
			return set.iterator().next();
		return null;
		
	}
	
	public Variant build(VariationEngine ve, String[] solution)
	{
		return this;
	}

	public int getPrecedence()
	{
		return 1;
	}

	public void setDirectives(Map<String, String> map)
	{
		super.setDirectives(map);
		// The current value is passed as the default, so a map without the directive keeps the
		// threshold unchanged.
		plural_min = Options.getInteger(map, StringDecryptor.decrypt(""), plural_min);
		Logger.info(StringDecryptor.decrypt(""),plural_min);
	}
}
