/*
 * Yields at most one variant of a word. A substring is replaced only when it occurs exactly once
 * and the word does not end with it. The instance needs no configuration, so build returns it
 * unchanged, and it reports precedence 8.
 */
package com.lanmevex.termitej.lingua.varengine.inst.so;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.inst.param.BaseVariant;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * StripSingleInternalPluralVariant replaces a single internal occurrence
 * of a pattern (one that occurs once and not at the end of the word)
 * to produce a variant.
 */
public class StripSingleInternalPluralVariant extends BaseVariant {
    
    private static final long serialVersionUID = 1L;

    @Override
    public Set<String> process(String sWord, Map<String, String> hConsVars) {
        HashSet<String> hsVars = new HashSet<String>();
        
        // When the first index equals the last index and is not -1, there is exactly one
        // occurrence. A word with two matches has different indexes, so no branch adds anything.
        if ((sWord.indexOf(StringDecryptor.decrypt("")) > -1) && (sWord.indexOf(StringDecryptor.decrypt("")) == sWord.lastIndexOf(StringDecryptor.decrypt(""))) && !sWord.endsWith(StringDecryptor.decrypt(""))) {
            hsVars.add(sWord.replaceAll(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")));
        } else if ((sWord.indexOf(StringDecryptor.decrypt("")) > -1) && (sWord.indexOf(StringDecryptor.decrypt("")) == sWord.lastIndexOf(StringDecryptor.decrypt(""))) && !sWord.endsWith(StringDecryptor.decrypt(""))) {
            hsVars.add(sWord.replaceAll(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")));
        }
        // When no branch applies, the result is an empty set rather than null.
        return hsVars;
    }

    @Override
    public Variant build(VariationEngine ve, String[] args) {
        return this;
    }

    @Override
    public int getPrecedence() {
        return 8;
    }

}
