/*
 * An unchecked exception for bad input. It reports HTTP 400 and hands its own message to the user.
 * The static helpers test a condition and throw it when the check fails, so a caller can validate
 * in one line.
 */
package com.lanmevex.common.err;

import com.lanmevex.util.text.StringyUtils;

import java.io.File;

public class InputValidationException extends RuntimeException implements HttpException, UserException  {

    public InputValidationException() {
    }

    public InputValidationException(String message) {
        super(message);
    }

    public InputValidationException(Throwable cause) {
        super(cause);
    }

    public InputValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public int getHttpCode() {
        return 400;
    }

    @Override
    public String getUserMessage() {
        return getMessage();
    }

    public static void throwIfEmpty(String str, String errMsg) {
        // StringyUtils.isEmptyString decides what counts as empty.
        if (StringyUtils.isEmptyString(str))
            throw new InputValidationException(errMsg);
    }

    public static void throwMessage(String errMsg) {
        throw new InputValidationException(errMsg);
    }

    public static void throwIfNull(Object o, String errMsg) {
        // throwMessage always throws, so this call never returns when o is null.
        if (o == null)
            throwMessage(errMsg);
    }

    public static void throwIfBadFile(File file) {
        // If file is null, concatenation puts "null" into the message.
        if ((file == null) || (!file.exists()))
            throwMessage(StringDecryptor.decrypt("") + file
                    + StringDecryptor.decrypt(""));
    }

    public static void throwIfBadFile(String errMsg, File file) {
        if ((file == null) || (!file.exists()))
            throwMessage(errMsg + StringDecryptor.decrypt("") + file);
    }

    public static void throwIfFalse(boolean condition, String errMsg) {
        if (!condition)
            throwMessage(errMsg);
    }

    public static void throwIfTrue(boolean condition, String errMsg) {
        // This is the inverse of throwIfFalse and throws when the condition holds.
        if (condition)
            throwMessage(errMsg);
    }

}
