/*
 * Writes debug messages to the Android error log only while debugEnabled is set, tagging each one
 * with the simple class name, method and line of the caller.
 */
package com.melrafen.fastpay;

import android.util.Log;

public class DebugLog {
    /**
     * Off by default, so log() prints nothing until this is set to true; logIf can still force a
     * message by passing true.
     */
    public static boolean debugEnabled = false;

    public static void log(String message) {
        logIf(message, debugEnabled);
    }

    public static void logIf(String message, boolean isDebug) {
        if (isDebug) {
            String result[] = buildTagAndMessage(message);
            Log.e(result[0], result[1]);
        }
    }

    /**
     * Tags with the first stack frame outside DebugLog. For example, a call from PayTask.initKeys
     * gives tag "PayTask" and text "PayTask->initKeys():46->message".
     */
    private static String[] buildTagAndMessage(String message) {
        String result[] = new String[2];
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        for (StackTraceElement stack : stacks) {
            // Frames belonging to DebugLog itself are skipped, so the first other frame is the
            // real caller; if none were found both entries would stay null.
            if (!DebugLog.class.getName().equals(stack.getClassName())) {
                // lastIndexOf returns -1 for a name with no dot, so adding 1 keeps the whole name
                // from index 0.
                result[0] = stack.getClassName().substring(stack.getClassName().lastIndexOf(".") + 1);
                result[1] = result[0] + "->" + stack.getMethodName() + "():" + stack.getLineNumber() + "->" + message;
                break;
            }
        }
        return result;
    }
}
