/*
 * Unchecked exception for failures while producing variations; each of its four constructors hands
 * its arguments unchanged to the matching TermiteJRuntimeException constructor.
 */
package com.lanmevex.termitej.lingua.varengine;

import com.lanmevex.termitej.core.TermiteJRuntimeException;

public class VariationException extends TermiteJRuntimeException {
    
    public VariationException() {
        super();
    }
    
    /**
     * @param message 
     */
    public VariationException(String message) {
        super(message);
    }
    
    /**
     * @param cause 
     */
    public VariationException(Throwable cause) {
        super(cause);
    }
    
    /**
     * @param message 
     * @param cause 
     */
    public VariationException(String message, Throwable cause) {
        super(message, cause);
    }
    
    
}
