package com.jalsator.market.common.http.exception;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns a failure into a code and a user message, with HttpClientUtil's local codes and texts.
 */
public class ExceptionHandler {

    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof UnknownHostException) {
            return new ResponeThrowable(e, 404, "请检查网络连接");
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, 408, "连接超时！");
        }
        return new ResponeThrowable(e, 0, e.getMessage());
    }
}
