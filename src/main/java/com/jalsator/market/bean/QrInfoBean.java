package com.jalsator.market.bean;

/** What an order's QR code holds, as JSON: the order id and the user id. */
public class QrInfoBean {

    private String orderID;
    private String userID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
