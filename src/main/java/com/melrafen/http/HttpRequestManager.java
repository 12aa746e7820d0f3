package com.melrafen.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads: its requests run here, off the main thread.
 */
public class HttpRequestManager {
    private static final HttpRequestManager instance = new HttpRequestManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpRequestManager getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
