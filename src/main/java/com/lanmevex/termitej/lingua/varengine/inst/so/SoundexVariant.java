package com.lanmevex.termitej.lingua.varengine.inst.so;

import com.lanmevex.common.err.InputValidationException;
import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;
import com.lanmevex.termitej.lingua.varengine.inst.param.BaseVariant;
import com.lanmevex.util.collect.AutoSetHashMap;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * SoundexVariant is the variant for soundex based matching. Building it
 * requires the file named by the first argument to be found, otherwise
 * an input validation error is raised. It currently generates no variants.
 */
public class SoundexVariant extends BaseVariant {

    /**
     * soundex2Word HashMap of soundex to words
     */
    private AutoSetHashMap<String, String> soundex2Word = new AutoSetHashMap<String, String>();

    @Override
    public Set<String> process(String sWord, Map<String, String> hConsVars) {
        return null;
    }

    @Override
    public Variant build(VariationEngine ve, String[] args) {
        File fSoundex = findFile(ve, args[0]);
        InputValidationException.throwIfBadFile(StringDecryptor.decrypt("") + args[0],fSoundex);
        return this;
    }

    @Override
    public int getPrecedence() {
        return 0;
    }

    /**
     * Find file given "close enough" resource location. Look for it in a few
     * places.
     *
     * @param ve the variation engine supplying the base and preferred locations
     * @param sFilename the name of the file to look for
     * @return the first existing file, or null if none was found
     */
    public static File findFile(VariationEngine ve, String sFilename) {
        File fTest = new File(sFilename);
        if (fTest.exists()) {
            return fTest;
        }

        fTest = new File(StringDecryptor.decrypt("") + sFilename);
        if (fTest.exists()) {
            return fTest;
        }

        fTest = new File(ve.getBase(), sFilename);
        if (fTest.exists()) {
            return fTest;
        }

        fTest = new File(ve.getBase(), StringDecryptor.decrypt("") + sFilename);
        if (fTest.exists()) {
            return fTest;
        }

        fTest = new File(ve.getPreferredLocation(), sFilename);
        if (fTest.exists()) {
            return fTest;
        }

        fTest = new File(ve.getPreferredLocation(), StringDecryptor.decrypt("") + sFilename);
        if (fTest.exists()) {
            return fTest;
        }

        if (ve.getSecondaryPreferredLocation() != null) {
            fTest = new File(ve.getSecondaryPreferredLocation(), sFilename);
            if (fTest.exists()) {
                return fTest;
            }

            fTest = new File(ve.getSecondaryPreferredLocation(), StringDecryptor.decrypt("") + sFilename);
            if (fTest.exists()) {
                return fTest;
            }
        }

        return null;
    }
}
