/*
 * Produces one variant, with every match of a decoded pattern removed, when the input contains the
 * decoded text, and an empty set otherwise.
 */
package com.lanmevex.termitej.lingua.varengine.inst.so;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.inst.param.BaseVariant;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommonFixesVariant extends BaseVariant
{
	private static final long serialVersionUID = 1L;

	@Override
	public Set<String> process(String in,Map<String,String> map)
	{
		Set<String> res = new HashSet<String>();
		// contains compares literally, while replaceAll reads its first argument as a regular
		// expression.
		if(in.contains(StringDecryptor.decrypt("")))
			res.add(in.replaceAll(StringDecryptor.decrypt(""), ""));
		return res;
	}
	
	public Variant build(VariationEngine parent, String[] ops)
	{
		return this;
	}

	public int getPrecedence()
	{
		return 8;
	}
}
