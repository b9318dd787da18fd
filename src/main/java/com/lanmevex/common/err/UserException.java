package com.lanmevex.common.err;

/**
 * Indicates that the message in this exception is safe to display to the user.
 */
public interface UserException {
    public String getUserMessage();
}
