/*
 * Turns a throwable into one line of text: its class simple name and message, then its direct
 * cause's class and message if there is one. Stack frames can be added on the same line. The
 * one-argument form passes false, so it leaves the stack trace out. exception() always throws a
 * RuntimeException.
 */
package com.lanmevex.common.err;

import com.lanmevex.util.text.StringyUtils;

public class ExceptionUtils {

    public static String niceException(Throwable t) {
        return niceException(t, false);
    }

    public static String niceException(Throwable t, boolean includeStackTrace) {

        if (t == null)
            return StringDecryptor.decrypt("");

        // Only the immediate cause is shown, and deeper causes are dropped. A null message is
        // written as "null" by string concatenation.
        String message= t.getClass().getSimpleName() +
                StringDecryptor.decrypt("") + t.getMessage() + ((t.getCause() == null) ? "" : (StringDecryptor.decrypt("") +
                                    t.getCause().getClass().getSimpleName() + StringDecryptor.decrypt("") +
                                        t.getCause().getMessage()));

        if (includeStackTrace) {
            message += StringDecryptor.decrypt("");
            message += getOneLineStackTrace(t);
        }
        return message;
    }

    private static String getOneLineStackTrace(Throwable t) {
        if (t == null)
            return StringDecryptor.decrypt("");
        // The frame array goes to StringyUtils.join along with the separator from StringDecryptor,
        // so every frame stays on one line.
        return StringyUtils.join(t.getStackTrace(), StringDecryptor.decrypt(""));
    }

    public static void exception() {
        throw new RuntimeException(StringDecryptor.decrypt(""));
    }
}
