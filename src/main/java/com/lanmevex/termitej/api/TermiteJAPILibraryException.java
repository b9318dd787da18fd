/*
 * Unchecked exception type for the library: it extends RuntimeException, so callers need not
 * declare or catch it, and each constructor passes its arguments unchanged to the matching
 * RuntimeException constructor.
 */
package com.lanmevex.termitej.api;

/**
 * Base class for exceptions in the TermiteJ API Library
 *
 */
public class TermiteJAPILibraryException extends RuntimeException {

    public TermiteJAPILibraryException() {
        super();
    }

    public TermiteJAPILibraryException(String s) {
        super(s);
    }

    public TermiteJAPILibraryException(Throwable cause) {
        super(cause);
    }

    public TermiteJAPILibraryException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Lets a subclass turn off suppressed-exception recording or stack trace capture through the
     * two flags.
     */
    public TermiteJAPILibraryException(String message,
                                       Throwable cause,
                                       boolean enableSuppression,
                                       boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
