package com.jalsator.market.bean;

import java.math.BigDecimal;

/**
 * A row of the goods grids: viewType picks the row's layout (-3 is a goods item) and spanCount
 * its width in the grid.
 */
public class HomeBaseBean {

    private long id;
    private String price;
    private String img_url;
    private String name;
    private int PV;
    private int sales;
    private int position;
    private int viewType;
    private int spanCount;

    public HomeBaseBean() {
    }

    // Used for the rows that are not goods; every call passes "0" as the second argument, which is
    // not kept.
    public HomeBaseBean(long id, String unused, BigDecimal price, String img_url, String name, int viewType, int spanCount, int position) {
        this.id = id;
        this.price = price.toPlainString();
        this.img_url = img_url;
        this.name = name;
        this.viewType = viewType;
        this.spanCount = spanCount;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPV() {
        return PV;
    }

    public void setPV(int PV) {
        this.PV = PV;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
