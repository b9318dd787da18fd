/*
 * Unchecked exception for configuration loading failures, offering the four standard constructor
 * forms so callers can attach a message, a cause, or both.
 */
package com.lanmevex.core.conf;

/**
 * A Generic Configuration environment exception
 */
public class TermiteJEnvConfigException extends RuntimeException {

    public TermiteJEnvConfigException() {
    }

    public TermiteJEnvConfigException(String msg) {
        super(msg);
    }

    public TermiteJEnvConfigException(String msg, Throwable t) {
        super(msg, t);
    }

    public TermiteJEnvConfigException(Throwable t) {
        super(t);
    }
}
