package com.jalsator.market.bean;

/** A store group of the cart list, with its check box state. */
public class ShoppingCarStoreBean {

    private long sid;
    private String sname;
    private boolean choosed;

    public long getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
