package com.jalsator.market.common.utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class MessageLogUtils {

    /**
     * Adds a timed line to the message log kept for the peer, in the account folder.
     */
    public static void writeLog(String text, String from) {
        try (Writer out = new FileWriter(StorageUtils.ACCOUNT_DIR + from + ".log", true)) {
            out.write(TimeUtils.getCurrentTime() + " " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
