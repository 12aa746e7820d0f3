package com.jalsator.market.bean;

/** A district of the area tree. */
public class District {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
