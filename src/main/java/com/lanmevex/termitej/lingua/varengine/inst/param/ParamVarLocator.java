package com.lanmevex.termitej.lingua.varengine.inst.param;

/**
 * Marker interface for parameterized variation locators.
 */
public interface ParamVarLocator {
    // there are no methods in this locator
}
