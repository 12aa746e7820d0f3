package com.jalsator.market.bean;

import java.util.List;

/** A province of the area tree (asset AreaVo.json), with its cities. */
public class Province {

    private String id;
    private String name;
    private List<City> childAreas;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getChildAreas() {
        return childAreas;
    }
}
