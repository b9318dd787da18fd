package com.lanmevex.termitej.lingua.varengine.inst.param;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.util.text.StringyUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the matched part of the input with each of the other replacers.
 */
public class InternalRegexVariant extends BaseVariant {
    
    private static final long serialVersionUID = 1L;
    Pattern py;
    String[] replacers;
    
    public InternalRegexVariant() {
    }
    
    @Override
    public Set<String> process(String input,Map<String, String> directives) {
        Matcher fullm = py.matcher(input);
        Set<String> results = new HashSet<String>();
        if (fullm.find()) {
            // match
            String match= fullm.group(1);
            for (String sub : replacers) {
                if (!sub.equalsIgnoreCase(match)) {
                    String nieuw=input;
                    try {
                        nieuw= input.replaceAll(SubstitutionVariant$AmbigifyVariant.H("") + match,sub);
                    } catch (Exception e) {
                        throw new RuntimeException(e.getMessage() + SubstitutionVariant$AmbigifyVariant.H("") + input
                                + SubstitutionVariant$AmbigifyVariant.H("") + match
                                + SubstitutionVariant$AmbigifyVariant.H("") + py);
                    }
                    results.add(nieuw);
                }
            }
        }
        return results;
    }
    
    @Override
    public Variant build(VariationEngine ve, String[] solution) {
        if (solution == null) {
            throw new IllegalArgumentException(SubstitutionVariant$AmbigifyVariant.H(""));
        }
        baseRep= StringyUtils.join(solution, SubstitutionVariant$AmbigifyVariant.H(""));
        String substring= solution[1];
        replacers= solution[2].split(SubstitutionVariant$AmbigifyVariant.H(""));
        if (solution[1].contains(SubstitutionVariant$AmbigifyVariant.H(""))) {
            substring= StringyUtils.fastReplace(substring, SubstitutionVariant$AmbigifyVariant.H(""),
                    StringyUtils.join(replacers, SubstitutionVariant$AmbigifyVariant.H("")));
        }
        py= Pattern.compile(substring, Pattern.CASE_INSENSITIVE);
        
        return this;
    }
    
    @Override
    public int getPrecedence() {
        return 5;
    }
    
}
