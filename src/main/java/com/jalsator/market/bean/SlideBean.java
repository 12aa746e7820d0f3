package com.jalsator.market.bean;

/** A slide of the home banner; only its type is used. */
public class SlideBean {
}
