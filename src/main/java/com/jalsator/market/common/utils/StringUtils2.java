package com.jalsator.market.common.utils;

import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text helpers for values from the server, which may be null or not numbers.
 */
public class StringUtils2 {

    /**
     * "" for null, else the value's text.
     */
    public static String nullToEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Also "" for the text "null", which "" + null gives.
     */
    public static String normalize(String value) {
        return value == null || value.equals("null") ? "" : value;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isJson(String value) {
        try {
            return value != null && new JsonParser().parse(value).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The whole part of the number, 0 when the text is not one: "5.00" gives 5.
     */
    public static int toInt(String value) {
        return (int) toDouble(value);
    }

    /**
     * Two decimals: 19.9 or "19.9" gives "19.90", a value that is not a number "0.00".
     */
    public static String formatPrice(Object value) {
        return BigDecimal.valueOf(toDouble(String.valueOf(value))).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumber(int value) {
        return String.valueOf(value);
    }

    public static String currencySymbol() {
        return "￥";
    }

    /**
     * Keeps the first and last four characters: "110101199001011234" gives "1101**********1234".
     */
    public static String formatIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return nullToEmpty(idCard);
        }
        StringBuilder masked = new StringBuilder(idCard.substring(0, 4));
        for (int i = 8; i < idCard.length(); i++) {
            masked.append('*');
        }
        return masked.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * Size of everything under the folder, in MB with two decimals.
     */
    public static String formatSize(String dirPath) {
        return formatPrice(StorageUtils.getDirectorySize(new File(dirPath)) / 1048576.0);
    }

    /**
     * Zeros in front up to width digits: (5, 2) gives "05".
     */
    public static String padNumber(int value, int width) {
        StringBuilder text = new StringBuilder(String.valueOf(value));
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
