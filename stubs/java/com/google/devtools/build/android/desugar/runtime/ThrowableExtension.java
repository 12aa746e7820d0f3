package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the Android desugar runtime's ThrowableExtension (put into apps by the desugar
 * tool, not served), with only the member the app calls.
 */
public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
