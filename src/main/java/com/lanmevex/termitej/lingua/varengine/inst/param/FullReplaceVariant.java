/*
 * Rewrites an input that matches a pattern in full into one or more output templates filled from
 * the capture groups. The rule line holds the pattern in element 1 and the templates in element 2,
 * with an optional exclusion pattern in element 3. build anchors each pattern with decoded prefix
 * and suffix text when it is missing, and compiles it with the case setting from caseSensitive().
 * process builds outputs only when the main pattern matches the whole input and the exclusion
 * pattern does not.
 */
package com.lanmevex.termitej.lingua.varengine.inst.param;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.VariationException;
import com.lanmevex.termitej.util.ObjectDumper;
import com.lanmevex.util.text.StringyUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pmw.tinylog.Logger;

/**
 * Replaces a whole matching input with result templates filled from the match groups.
 */
public class FullReplaceVariant extends BaseVariant {

    private static final long serialVersionUID = 1L;
    // Variables
    Pattern py;
    String[] groups;
	Pattern pnot;

    // Methods
    public FullReplaceVariant() {
    }
    
    /**
     * Subclasses override this to switch both compiled patterns to case-sensitive matching.
     */
    protected boolean caseSensitive(){
        return false;
    }

    @Override
    public Set<String> process(String s, Map<String, String> map) {
    	Matcher m = null;
        try {
			m = this.py.matcher(s);
			Set<String> set = new HashSet<>();
			// matches requires the whole input to fit the pattern, unlike find in the other
			// variants.
			if (m.matches()) {

				boolean include_group = true;
				if (pnot != null) {
					Matcher pmm = pnot.matcher(s);
					// An input matched by the exclusion pattern yields an empty set even though
					// the main pattern matched.
					if (pmm.matches()) {
						include_group = false;
					}
				}
				
				if (include_group) {

					for (String pattern : groups) {
						int i =1;
						// fill in group references one by one
						while (pattern.indexOf(AmbigifyStringDecoder.decrypt("")) > -1) {
							String group = m.group(i);
							pattern = pattern.replaceAll(AmbigifyStringDecoder.decrypt("") + i,
									Matcher.quoteReplacement(group == null ? "" : group));
							i++;

						}
						set.add(pattern.trim().replaceAll(AmbigifyStringDecoder.decrypt(""),
								AmbigifyStringDecoder.decrypt("")).trim());
					}
				}
			}
			return set;

		} catch (Exception e) {
			Logger.error(e);
			ObjectDumper.Err(groups);
			System.err.println(m);
			throw new VariationException(AmbigifyStringDecoder.decrypt("") + s + 
					AmbigifyStringDecoder.decrypt("") + e, e);

		}
	}
    
    @Override
    public Variant build(VariationEngine ve, String[] solution) {
        if (solution == null) {
            throw new IllegalArgumentException(AmbigifyStringDecoder.decrypt(""));
        }
        
        this.baseRep = StringyUtils.join(solution, AmbigifyStringDecoder.decrypt(""));
        String pstr = solution[1];
        if (!pstr.startsWith(AmbigifyStringDecoder.decrypt(""))) {
            pstr = AmbigifyStringDecoder.decrypt("") + pstr;
        }
        
        if (!pstr.endsWith(AmbigifyStringDecoder.decrypt(""))) {
            pstr += AmbigifyStringDecoder.decrypt("");
        }
        this.py = caseSensitive()? Pattern.compile(pstr):Pattern.compile(pstr, Pattern.CASE_INSENSITIVE);
        
        // This check runs after py has been compiled, so a two-element line still throws here
        // before any templates are set.
        if (solution.length < 3) {
            throw new IllegalArgumentException(baseRep + AmbigifyStringDecoder.decrypt(""));
        }
        
        this.groups = solution[2].split(AmbigifyStringDecoder.decrypt(""));
        
        for (int i = 0; i < this.groups.length; i++) {
            // Templates are trimmed, and a decoded marker inside them is rewritten once here
            // rather than on every call to process.
            this.groups[i] = this.groups[i].trim();
            if (this.groups[i].contains(AmbigifyStringDecoder.decrypt(""))) {
                this.groups[i] = this.groups[i].replaceAll(AmbigifyStringDecoder.decrypt(""),
                        AmbigifyStringDecoder.decrypt(""));
            }
        }
        
        if (solution.length > 3) {
            String s2 = solution[3];
            if (!s2.startsWith(AmbigifyStringDecoder.decrypt(""))) {
                s2 = AmbigifyStringDecoder.decrypt("") + s2;
            }
            
            if (!s2.endsWith(AmbigifyStringDecoder.decrypt(""))) {
                s2 += AmbigifyStringDecoder.decrypt("");
            }
            pnot = caseSensitive()? Pattern.compile(s2):Pattern.compile(s2, Pattern.CASE_INSENSITIVE);
        }
        
        
        Logger.trace(AmbigifyStringDecoder.decrypt(""), pstr);
        return this;
    }
    
    @Override
    public int getPrecedence() {
        return 8;
    }
    
    /**
     * Overrides the base form to show only the compiled main pattern.
     */
    @Override
    public String toString() {
        return AmbigifyStringDecoder.decrypt("") + this.py;
    }
    
}
