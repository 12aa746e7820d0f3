/*
 * Holds the static addresses that submitOrder puts into each order: notifyUrl as the server's
 * asynchronous notice target and returnUrl as the front-end return target.
 */
package com.jalsator.market.reapay;

public class PayConfig {

    /**
     * 异步通知地址
     */
    public static final String notifyUrl = "http://testapi.melrafen.com/notify?idx=124";
    public static final String returnUrl = "http://192.168.0.173:8080/return";


    public static final String reservedA = "";
    public static final String reservedB = "";
    public static final String reservedC = "";
    public static final String reservedD = "";
    public static final String reservedE = "";
}
