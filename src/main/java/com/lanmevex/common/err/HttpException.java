package com.lanmevex.common.err;

public interface HttpException {
    /**
     * Gets the HTTP status code, like 400 for invalid input.
     */
    int getHttpCode();
}
