package com.melrafen.json;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * A JSON object as a map: strings stay strings, numbers become Double.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseObject(String json) {
        return gson.fromJson(json, Map.class);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
