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
    
    protected boolean caseSensitive(){
        return false;
    }

    @Override
    public Set<String> process(String s, Map<String, String> map) {
    	Matcher m = null;
        try {
			m = this.py.matcher(s);
			Set<String> set = new HashSet<>();
			if (m.matches()) {

				boolean include_group = true;
				if (pnot != null) {
					Matcher pmm = pnot.matcher(s);
					if (pmm.matches()) {
						include_group = false;
					}
				}
				
				if (include_group) {

					for (String pattern : groups) {
						int i =1;
						// fill in group references one by one
						while (pattern.indexOf(SubstitutionVariant$AmbigifyVariant.H("")) > -1) {
							String group = m.group(i);
							pattern = pattern.replaceAll(SubstitutionVariant$AmbigifyVariant.H("") + i, group);
							i++;

						}
						set.add(pattern.trim().replaceAll(SubstitutionVariant$AmbigifyVariant.H(""),
								SubstitutionVariant$AmbigifyVariant.H("")).trim());
					}
				}
			}
			return set;

		} catch (Exception e) {
			Logger.error(e);
			ObjectDumper.Err(groups);
			System.err.println(m);
			throw new VariationException(SubstitutionVariant$AmbigifyVariant.H("") + s + 
					SubstitutionVariant$AmbigifyVariant.H("") + e, e);

		}
	}
    
    @Override
    public Variant build(VariationEngine ve, String[] solution) {
        if (solution == null) {
            throw new IllegalArgumentException(SubstitutionVariant$AmbigifyVariant.H(""));
        }
        
        this.baseRep = StringyUtils.join(solution, SubstitutionVariant$AmbigifyVariant.H(""));
        String pstr = solution[1];
        if (!pstr.startsWith(SubstitutionVariant$AmbigifyVariant.H(""))) {
            pstr = SubstitutionVariant$AmbigifyVariant.H("") + pstr;
        }
        
        if (!pstr.endsWith(SubstitutionVariant$AmbigifyVariant.H(""))) {
            pstr += SubstitutionVariant$AmbigifyVariant.H("");
        }
        this.py = caseSensitive()? Pattern.compile(pstr):Pattern.compile(pstr, Pattern.CASE_INSENSITIVE);
        
        if (solution.length < 3) {
            throw new IllegalArgumentException(baseRep + SubstitutionVariant$AmbigifyVariant.H(""));
        }
        
        this.groups = solution[2].split(SubstitutionVariant$AmbigifyVariant.H(""));
        
        for (int i = 0; i < this.groups.length; i++) {
            this.groups[i] = this.groups[i].trim();
            if (this.groups[i].contains(SubstitutionVariant$AmbigifyVariant.H(""))) {
                this.groups[i] = this.groups[i].replaceAll(SubstitutionVariant$AmbigifyVariant.H(""),
                        SubstitutionVariant$AmbigifyVariant.H(""));
            }
        }
        
        if (solution.length > 3) {
            String s2 = solution[3];
            if (!s2.startsWith(SubstitutionVariant$AmbigifyVariant.H(""))) {
                s2 = SubstitutionVariant$AmbigifyVariant.H("") + s2;
            }
            
            if (!s2.endsWith(SubstitutionVariant$AmbigifyVariant.H(""))) {
                s2 += SubstitutionVariant$AmbigifyVariant.H("");
            }
            pnot = Pattern.compile(s2);
        }
        
        
        Logger.trace(SubstitutionVariant$AmbigifyVariant.H(""), pstr);
        return this;
    }
    
    @Override
    public int getPrecedence() {
        return 8;
    }
    
    @Override
    public String toString() {
        return SubstitutionVariant$AmbigifyVariant.H("") + this.py;
    }
    
}
