/*
 * Moves one of a set of alternatives between the front and the end of a phrase. build splits
 * element 1 into the list of alternatives, rewrites that same text into a regex fragment, and
 * wraps it two ways. This gives py, which looks for an alternative at the end, and pz, which looks
 * for one at the start, both ignoring case. process tries py first and pz only when py fails, then
 * emits the phrase with each alternative joined at both ends.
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
 *  End Variant:
 * Modifies a string to put select pieces at the beginning instead of the end (or vice-versa)
 */
public class EndVariant extends BaseVariant {
    
    private static final long serialVersionUID = 1L;
    // Variables
    Pattern py;
    Pattern pz;
    String[] dlist;
    
    // Methods
    public EndVariant() {
    }
    
    @Override
    public Set<String> process(String input, Map<String, String> directives) {
        Set<String> nw = new HashSet<>();
        Matcher fullm = py.matcher(input);
        // Both matchers are created up front, but pz is only searched when py finds nothing.
        Matcher fullm2 = pz.matcher(input);
        if (fullm.find()) {
            // match, and the rest of the phrase without it
            String match= fullm.group(1);
            // The found alternative is escaped so that its characters match literally, and it is
            // removed together with the decoded text around it to leave the rest of the phrase.
            String output= input.replaceAll(SubstitutionStringDecoder.decrypt("") + StringyUtils.escapeSpecialRegexChars(match)
                    + SubstitutionStringDecoder.decrypt(""), "");
            // Example with alternatives [a, b], found a, rest x, and S the decoded joiner: this
            // loop yields "x S a" and "x S b", and the next loop adds "b S a"... more precisely "b
            // S x", so the original placement is kept and the other alternative is moved to the
            // front.
            for (String sub : dlist) {
                nw.add(output + SubstitutionStringDecoder.decrypt("") + sub);
            }
            for (String sub : dlist) {
                // skip the element that was matched
                if (!sub.equalsIgnoreCase(match)) {
                    nw.add(sub + SubstitutionStringDecoder.decrypt("") + output);
                }
            }
        } else if (fullm2.find()) {
            
            // match, and the rest of the phrase without it
            String match= fullm2.group(1);
            String output= input.replaceAll(SubstitutionStringDecoder.decrypt("") + StringyUtils.escapeSpecialRegexChars(match)
                    + SubstitutionStringDecoder.decrypt(""), "");
            for (String sub : dlist) {
                nw.add(sub + SubstitutionStringDecoder.decrypt("") + output);
            }
            for (String sub : dlist) {
                // skip the element that was matched
                if (!sub.equalsIgnoreCase(match)) {
                    nw.add(output + SubstitutionStringDecoder.decrypt("") + sub);
                }
            }
            
        }
        // Empty when neither pattern matches.
        return nw;
    }
    
    @Override
    public Variant build(VariationEngine ve, String[] solution) {
        if (solution == null) {
            throw new IllegalArgumentException(AmbigifyStringDecoder.decrypt(""));
        }
        baseRep= StringyUtils.join(solution, AmbigifyStringDecoder.decrypt(""));
        // The same element 1 provides both the alternatives list and, after the rewrite below, the
        // regex body.
        dlist= solution[1].split(AmbigifyStringDecoder.decrypt(""));
        String substring= solution[1].replaceAll(AmbigifyStringDecoder.decrypt(""),
                AmbigifyStringDecoder.decrypt(""));
        py= Pattern.compile(AmbigifyStringDecoder.decrypt("") + substring
                + AmbigifyStringDecoder.decrypt(""), Pattern.CASE_INSENSITIVE);
        pz= Pattern.compile(AmbigifyStringDecoder.decrypt("") + substring
                + AmbigifyStringDecoder.decrypt(""), Pattern.CASE_INSENSITIVE);
        
        return this;
    }
    
    @Override
    public int getPrecedence() {
        return 5;
    }
    
}
