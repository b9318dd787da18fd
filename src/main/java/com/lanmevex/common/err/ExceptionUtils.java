package com.lanmevex.common.err;

import com.lanmevex.util.text.StringyUtils;

public class ExceptionUtils {

    public static String niceException(Throwable t) {
        return niceException(t, false);
    }

    public static String niceException(Throwable t, boolean includeStackTrace) {

        if (t == null)
            return UserFacingSystemException$ExceptionUtils.decrypt("");

        String message= t.getClass().getSimpleName() +
                UserFacingSystemException$ExceptionUtils.decrypt("") + t.getMessage() + ((t.getCause() == null) ? "" : (UserFacingSystemException$ExceptionUtils.decrypt("") +
                                    t.getCause().getClass().getSimpleName() + UserFacingSystemException$ExceptionUtils.decrypt("") +
                                        t.getCause().getMessage()));

        if (includeStackTrace) {
            message += UserFacingSystemException$ExceptionUtils.decrypt("");
            message += getOneLineStackTrace(t);
        }
        return message;
    }

    private static String getOneLineStackTrace(Throwable t) {
        if (t == null)
            return UserFacingSystemException$ExceptionUtils.decrypt("");
        return StringyUtils.join(t.getStackTrace(), UserFacingSystemException$ExceptionUtils.decrypt(""));
    }

    public static void exception() {
        throw new RuntimeException(UserFacingSystemException$ExceptionUtils.decrypt(""));
    }
}
