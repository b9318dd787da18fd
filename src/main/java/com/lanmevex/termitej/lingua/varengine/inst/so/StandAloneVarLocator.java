package com.lanmevex.termitej.lingua.varengine.inst.so;

/**
 * Marker interface for stand-alone variants.
 */
public interface StandAloneVarLocator {
    
}
