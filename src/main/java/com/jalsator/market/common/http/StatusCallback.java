package com.jalsator.market.common.http;

/**
 * Answer of an HttpClientUtil call, on the main thread. status is the HTTP code when a body came
 * back, -1 for an unknown host (and a postForm timeout), 0 for another I/O failure, whose text is
 * then the body. requestCode is always -1.
 */
public interface StatusCallback {
    void onStatus(int status, String body, int requestCode);
}
