/*
 * Tags any input that contains the pattern from element 1: it logs the input at debug level and
 * returns one copy with a decoded suffix appended. When nothing matches it returns an empty set.
 * build must run before process; it rejects a null line, compiles the pattern ignoring case, and
 * stores the joined line for toString. Its precedence is 1.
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

import org.pmw.tinylog.Logger;

/**
 * Appends a marker to inputs matching the configured pattern.
 */
public class SubsynVariant extends BaseVariant {
    
    private static final long serialVersionUID = 1L;
    // Variables
    Pattern py;
    String[] dlist;
    
    // Methods
    public SubsynVariant() {
    }
    
    @Override
    public Set<String> process(String input, Map<String, String> directives) {
        
        Set<String> nw = new HashSet<>();
        Matcher fullm = py.matcher(input);
        if (fullm.find()) {
            Logger.debug(AmbigifyStringDecoder.decrypt(""), input);
            nw.add(input + AmbigifyStringDecoder.decrypt(""));
        }
        
        return nw;
    }
    
    @Override
    public Variant build(VariationEngine ve, String[] solution) {
        if (solution == null) {
            throw new IllegalArgumentException(AmbigifyStringDecoder.decrypt(""));
        }
        baseRep = StringyUtils.join(solution, AmbigifyStringDecoder.decrypt(""));
        // A line with fewer than two elements fails here with an index error rather than the
        // explicit rejection above.
        py = Pattern.compile(solution[1], Pattern.CASE_INSENSITIVE);
        
        return this;
    }
    
    @Override
    public int getPrecedence() {
        return 1;
    }
    
}
