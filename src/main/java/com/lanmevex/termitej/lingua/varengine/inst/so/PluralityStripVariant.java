/*
 * Turns an input into its depluralised pieces. SynonymProcessingTools strips the plural using a
 * minimum length, and the result is split by a fixed pattern into the returned set. The minimum
 * length starts at AddPluralVariant's standard value and can be overridden through directives.
 */
package com.lanmevex.termitej.lingua.varengine.inst.so;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.inst.param.BaseVariant;
import com.lanmevex.termitej.synonym.SynonymProcessingTools;
import com.lanmevex.util.collect.HashSetPlus;
import com.lanmevex.util.collect.Options;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.pmw.tinylog.Logger;

public class PluralityStripVariant extends BaseVariant
{
	private static final long	serialVersionUID	= 1L;
	private static final Pattern splitter = Pattern.compile(StringDecryptor.decrypt(""));
	/**
	 * Starts from the same default as AddPluralVariant, so adding and stripping use one minimum
	 * unless directives set them apart.
	 */
	private int plural_min = AddPluralVariant.STD_PLURAL_MIN;

	@Override
	public Set<String> process(String in, Map<String, String> directives)
	{
		HashSetPlus<String> res = new HashSetPlus<String>();
		in = depluralise(in, plural_min);
		// A null from depluralise leaves the set empty; otherwise every piece of the split goes
		// in.
		if (in!=null)	res.addAll(splitter.split(in));
		return res;
	}
	
	/**
	 * Static, so it needs no configured instance; it forwards to SynonymProcessingTools with the
	 * minimum it is given.
	 */
	public static String depluralise(String in, int plural_min){
		return SynonymProcessingTools.depluralise(in, plural_min);
	}

	public Variant build(VariationEngine parent, String[] ops)
	{
		return this;
	}

	public int getPrecedence()
	{
		return 8;
	}

	public void setDirectives(Map<String, String> map)
	{
		super.setDirectives(map);
		plural_min = Options.getInteger(map, StringDecryptor.decrypt(""), plural_min);
		Logger.info(StringDecryptor.decrypt(""),plural_min);
	}

}
