package com.lanmevex.common.err;

/**
 * Use this exception if you have a practical and informative error message that you can safely show to the user.
 * <p/>
 * This subtype of RuntimeException has a notion of a user facing error message to be shown.
 * <p/>
 */
public class UserFacingSystemException extends RuntimeException implements UserException {

    private static final long serialVersionUID = 1L;

    private String userError = StringDecryptor.decrypt("");

    public UserFacingSystemException() {
    }

    public UserFacingSystemException(String msg) {
        super(msg);
    }

    public UserFacingSystemException(String msg, String userError) {
        super(msg);
        this.userError = userError;
    }

    public UserFacingSystemException(Throwable cause, String userError) {
        super(cause);
        this.userError = userError;
    }

    public UserFacingSystemException(Throwable cause) {
        super(cause);
    }

    public UserFacingSystemException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Gets a message safe to display to the user.
     */
    @Override
    public String getUserMessage() {
        return userError;
    }
}
