/*
 * A checked IOException subtype for failures in a remote service layer. Each constructor passes
 * its message and cause straight to IOException, so callers must catch or declare it.
 */
package com.lanmevex.common.err;

import java.io.IOException;

/**
 * Signals a failure from a remote service layer.
 */
public class RemoteServiceException extends IOException {
    public RemoteServiceException() {
    }

    public RemoteServiceException(String message) {
        super(message);
    }

    public RemoteServiceException(Throwable cause) {
        super(cause);
    }

    public RemoteServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public static void main(String[] args) {
    }
}
