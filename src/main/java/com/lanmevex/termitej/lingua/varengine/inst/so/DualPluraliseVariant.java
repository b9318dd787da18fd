/*
 * Returns depluralised forms when stripping finds any, and otherwise falls back to adding a
 * plural. An optional pattern taken from the directives limits which inputs are handled at all.
 * setDirectives forwards the same map to both inner variants, so they read the same plural
 * threshold.
 */
package com.lanmevex.termitej.lingua.varengine.inst.so;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.inst.param.BaseVariant;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

@Deprecated
public class DualPluraliseVariant extends BaseVariant
{
	private PluralityStripVariant fwd;
	private AddPluralVariant back = new AddPluralVariant();
	private Pattern pluralMatch;
	
	public DualPluraliseVariant()
	{
		fwd = new PluralityStripVariant();
	}

	private static final long	serialVersionUID	= 1L;

	@Override
	public Set<String> process(String v, Map<String, String> directives)
	{
		// Input that does not match returns null rather than an empty set. matches() needs the
		// whole string to fit the pattern, and without the directive every input passes.
		if (pluralMatch!=null && !pluralMatch.matcher(v).matches()) return null;
		
		Set<String> res = fwd.process(v,directives);
		// The plural-adding fallback only runs when stripping produced nothing.
		if (res.size()>0) return res;
		return back.process(v,directives);
	}
	
	public Variant build(VariationEngine ve, String[] solution)
	{
		return this;
	}

	public int getPrecedence()
	{
		return 1;
	}

	public void setDirectives(Map<String,String> map)
	{
		super.setDirectives(map);
		if (map.containsKey(StringDecryptor.decrypt(""))) 
			pluralMatch = Pattern.compile( map.get(StringDecryptor.decrypt("")) );
		back.setDirectives(map);
		fwd.setDirectives(map);
	}

}
