/*
 * Takes an input line, finds a term matching one of a configured list of alternatives, and yields
 * copies of the line with that term replaced by each alternative. build turns the token array into
 * the alternatives list dlist and two case-insensitive patterns, matchPattern to locate the term
 * and replacePattern to find a pair of alternatives within one stretch; process relies on all
 * three, so build must run first. Results are a set, so identical rewrites appear once.
 */
package com.lanmevex.termitej.lingua.varengine.inst.param;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.util.text.StringyUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubstitutionVariant extends BaseVariant {
	private static final long serialVersionUID = 1L;
	String[] dlist;
	Pattern matchPattern;
	Pattern replacePattern;

	/**
	 * Returns the live array, so changes by callers alter later substitutions.
	 */
	public String[] getSubsList() {
		return dlist;
	}

	@Override
	public Set<String> process(String input, Map<String, String> binding) {
		Set<String> result = new HashSet<String>();
		String target = null;
		
		// With no match the result stays empty.
		Matcher m = matchPattern.matcher(input);
		if (m.find()) {
			// First step: scan through and identify substitutions entries
			target = m.group(1);
			// When set, every alternative is emitted, including one equal to the target apart from
			// case.
			boolean XheuristicPassed = false;
			Matcher Xmatcher = replacePattern.matcher(input);
			if (Xmatcher.find()) {
				// Collapse the repeated entry to its first occurrence
				String Xterm1 = Xmatcher.group(1);
				String Xterm2 = Xmatcher.group(2).trim();
				// Both terms are escaped so their characters match literally, and quoteReplacement
				// keeps $ or \ in the first term from being read as group references.
				input = input.replaceAll(StringyUtils.escapeSpecialRegexChars(Xterm1) + SubstitutionStringDecoder.decrypt("")
						+ StringyUtils.escapeSpecialRegexChars(Xterm2), Matcher.quoteReplacement(Xterm1));
				XheuristicPassed = true;
			}
			
			// Second step: apply substitutions
			for (String repVal : dlist) {
				// Otherwise the alternative equal to the target, ignoring case, is skipped.
				if (XheuristicPassed || !target.toLowerCase().equals(repVal.toLowerCase())) {
					String newVal = input.replaceAll(StringyUtils.escapeSpecialRegexChars(target), Matcher.quoteReplacement(repVal));
					// Multi-part replacement value: rewrite the occurrences of its last part
					if (repVal.indexOf(SubstitutionStringDecoder.decrypt("")) > -1) {
						String[] tmpA = repVal.split(SubstitutionStringDecoder.decrypt(""));
						String lastPart = tmpA[tmpA.length - 1];
						String slPattern = StringyUtils.escapeSpecialRegexChars(lastPart);
						String compressedVal = lastPart;
						if (compressedVal.contains(SubstitutionStringDecoder.decrypt("")))
							compressedVal = compressedVal.replaceAll(SubstitutionStringDecoder.decrypt(""),
									SubstitutionStringDecoder.decrypt(""));
						newVal = newVal.replaceAll(		SubstitutionStringDecoder.decrypt("") + slPattern + 
								SubstitutionStringDecoder.decrypt(""),
							compressedVal + SubstitutionStringDecoder.decrypt(""));
					}
					result.add(newVal);					
				}
			}
		}		
		return result;
	}

	@Override
	public Variant build(VariationEngine engine, String[] tkns) {
		if (tkns == null)
			throw new IllegalArgumentException(SubstitutionStringDecoder.decrypt(""));
		baseRep = StringyUtils.join(tkns, SubstitutionStringDecoder.decrypt(""));
		
		// Set up variables if available
		String permutedVal = null;
		boolean xHeuristic = false;
		// A marked first token supplies the alternatives to match directly; it must be at least
		// three chars long or substring throws.
		if (tkns[0].contains(SubstitutionStringDecoder.decrypt(""))) {
			// Strip the two-character prefix and the one-character suffix
			permutedVal = tkns[0].substring(2, tkns[0].length() - 1);
			xHeuristic = true;
		}
		// tkns[1] must exist, and the caller's array is changed in place here.
		tkns[1] = tkns[1].replaceAll(SubstitutionStringDecoder.decrypt(""), "");
		dlist = tkns[1].split(SubstitutionStringDecoder.decrypt(""));
		String sbListDefault = tkns[1].replaceAll(SubstitutionStringDecoder.decrypt(""), 
				SubstitutionStringDecoder.decrypt(""));

		if (permutedVal == null) {
			permutedVal = sbListDefault;
		}		
		String[] permutedVals = permutedVal.split(SubstitutionStringDecoder.decrypt(""));
		// Each alternative is escaped before rejoining, so regex characters in it match literally.
		for (int i = 0; i < permutedVals.length; i++)
			permutedVals[i] = StringyUtils.escapeSpecialRegexChars(permutedVals[i]);

		permutedVal = StringyUtils.join(permutedVals, SubstitutionStringDecoder.decrypt(""));
		
		matchPattern = Pattern.compile(
				SubstitutionStringDecoder.decrypt("") + permutedVal + 
					SubstitutionStringDecoder.decrypt(""), Pattern.CASE_INSENSITIVE);

		replacePattern = Pattern.compile(
				SubstitutionStringDecoder.decrypt("") + permutedVal + SubstitutionStringDecoder.decrypt("") + 
					permutedVal + SubstitutionStringDecoder.decrypt(""), Pattern.CASE_INSENSITIVE);
		
		// Fails when fewer than two alternatives exist and no explicit match list was given; by
		// then dlist and both patterns are already set on this object.
		if ((dlist.length < 2) && (xHeuristic == false))
			throw new IllegalArgumentException(SubstitutionStringDecoder.decrypt("") + 
					Arrays.toString(dlist) + SubstitutionStringDecoder.decrypt("") + Arrays.toString(tkns) + 
					SubstitutionStringDecoder.decrypt(""));
		
		return this;
	}

	@Override
	public int getPrecedence() {
		return 5;
	}

}
