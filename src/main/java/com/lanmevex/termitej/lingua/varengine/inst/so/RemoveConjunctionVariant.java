/*
 * Produces one variant of a term by applying two regular-expression replacements in turn and
 * trimming after the first. The engine obtains it through build, which ignores its arguments.
 */
package com.lanmevex.termitej.lingua.varengine.inst.so;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.inst.param.BaseVariant;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * RemoveConjunctionVariant slightly crude attempt to find a-typical
 * synonyms for multi-word terms.
 */
public class RemoveConjunctionVariant extends BaseVariant {

    private static final long serialVersionUID = 1L;

    @Override
    public Set<String> process(String sWord, Map<String, String> hConsVars) {
        HashSet<String> hsVars = new HashSet<String>();
        // Trimming happens only after this first replacement, so any leading or trailing space
        // that the second replacement creates stays in the result.
        sWord = sWord.replaceAll(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")).trim();
        sWord = sWord.replaceAll(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
        // The set always holds exactly one entry, even when neither replacement changed the word.
        hsVars.add(sWord);
        return hsVars;
    }

    @Override
    public Variant build(VariationEngine ve, String[] args) {
        return this;
    }

    @Override
    public int getPrecedence() {
        return 4;
    }
}
