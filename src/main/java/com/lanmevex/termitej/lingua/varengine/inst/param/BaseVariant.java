/*
 * Shared base for the parameterised variants: it stores the source line and the joined rule text,
 * builds toString from the class name and that text, reports no single-instance requirement, and
 * ignores directives. Subclasses supply process, build and getPrecedence.
 */
package com.lanmevex.termitej.lingua.varengine.inst.param;

import com.lanmevex.termitej.lingua.varengine.Variant;

import java.util.Map;

public abstract class BaseVariant implements Variant {
    private static final long serialVersionUID = 1L;
    
    protected String source;
    /**
     * Set by each subclass's build from the joined line; it stays null, and prints as such in
     * toString, until build runs.
     */
    protected String baseRep;
    
    @Override
    public String getSource() {
        return source;
    }
    
    /**
     * @param source 
     */
    @Override
    public void setSource(String source) {
        this.source = source;
    }
    
    @Override
    public boolean singleInstance() {
        return false;
    }
    
    /**
     * Directives are ignored by default.
     *
     * @param directives 
     */
    @Override
    public void setDirectives(Map<String, String> directives) {
    }
    
    @Override
    public String toString() {
        return SubstitutionStringDecoder.decrypt("") + getClass().getName()
                + SubstitutionStringDecoder.decrypt("") + baseRep
                + SubstitutionStringDecoder.decrypt("");
    }
    
    
    
}
