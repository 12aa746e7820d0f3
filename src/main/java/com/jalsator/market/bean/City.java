package com.jalsator.market.bean;

import java.util.List;

/** A city of the area tree, with its districts. */
public class City {

    private String id;
    private String name;
    private List<District> childAreas;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<District> getChildAreas() {
        return childAreas;
    }
}
