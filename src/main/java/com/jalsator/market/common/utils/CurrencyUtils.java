package com.jalsator.market.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrencyUtils {

    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Turns each escape of a backslash, u and four hex digits into its character, so logs and
     * toasts of a body are readable; Gson reads the result as it read the escapes.
     */
    public static String convert(String body) {
        Matcher matcher = UNICODE_ESCAPE.matcher(body);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
