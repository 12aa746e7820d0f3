package com.melrafen.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the order map between the SDK's screens under the extra "map".
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
