package com.jalsator.market.common.http.exception;

/**
 * An error with the code and the text to show the user, made by ExceptionHandler.
 */
public class ResponeThrowable extends Exception {
    public int code;
    public String message;

    public ResponeThrowable(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }
}
