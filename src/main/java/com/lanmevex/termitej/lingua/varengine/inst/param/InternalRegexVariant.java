/*
 * Produces sibling phrases by swapping a found alternative for each of the others. build splits
 * element 2 into the replacers. If element 1 contains a decoded placeholder, that placeholder is
 * replaced literally with the replacers joined by a decoded separator, so the search pattern
 * covers every replacer. process finds the first match and rewrites every occurrence of it with
 * each other replacer.
 */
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
                // Example: replacers [x, y, z] with found y give two results, one using x and one
                // using z; the found alternative itself is skipped regardless of case.
                if (!sub.equalsIgnoreCase(match)) {
                    String nieuw=input;
                    try {
                        // The match is escaped and the replacer quoted, so regex characters on
                        // either side are taken literally.
                        nieuw= input.replaceAll(AmbigifyStringDecoder.decrypt("") + StringyUtils.escapeSpecialRegexChars(match),
                                Matcher.quoteReplacement(sub));
                    } catch (Exception e) {
                        // The rethrown exception carries the original message plus the input, the
                        // match and the pattern, but not the original exception as its cause.
                        throw new RuntimeException(e.getMessage() + AmbigifyStringDecoder.decrypt("") + input
                                + AmbigifyStringDecoder.decrypt("") + match
                                + AmbigifyStringDecoder.decrypt("") + py);
                    }
                    results.add(nieuw);
                }
            }
        }
        // Empty when the pattern is not found anywhere in the input.
        return results;
    }
    
    @Override
    public Variant build(VariationEngine ve, String[] solution) {
        if (solution == null) {
            throw new IllegalArgumentException(AmbigifyStringDecoder.decrypt(""));
        }
        baseRep= StringyUtils.join(solution, AmbigifyStringDecoder.decrypt(""));
        String substring= solution[1];
        replacers= solution[2].split(AmbigifyStringDecoder.decrypt(""));
        if (solution[1].contains(AmbigifyStringDecoder.decrypt(""))) {
            substring= StringyUtils.fastReplace(substring, AmbigifyStringDecoder.decrypt(""),
                    StringyUtils.join(replacers, AmbigifyStringDecoder.decrypt("")));
        }
        py= Pattern.compile(substring, Pattern.CASE_INSENSITIVE);
        
        return this;
    }
    
    @Override
    public int getPrecedence() {
        return 5;
    }
    
}
