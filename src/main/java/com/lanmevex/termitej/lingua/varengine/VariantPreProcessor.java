package com.lanmevex.termitej.lingua.varengine;

/**
 *
 * <P> VariantPreProcessor Interface. Marker interface for variant pre-processing.
 *
 */
public interface VariantPreProcessor {
}
