package com.lanmevex.termitej.lingua.varengine;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/** 
 * Interface to define the methods that components of a Variation Pipeline must implement
 */

 public interface Variant  extends Serializable {
    
    /**
     * Given an input noun phrase, create all variations applicable using this
     * type of Variant.
     *
     * @param input
     * @param directives
     * @return the created variations
     */
    public abstract Set<String> process(String input, Map<String,String> directives);
    
    /**
     * Builds this variant from the elements of a variation pipeline line.
     * 
     * @param ve
     * @param solution
     * @return this variant
     */
    public abstract Variant build(VariationEngine ve, String[] solution);
    
    public abstract int getPrecedence();
    
    public abstract void setSource(String sourceLine);
    
    public abstract String getSource();
    
    public abstract boolean singleInstance();
    public abstract void setDirectives(Map<String,String> modifiers);
    
}
