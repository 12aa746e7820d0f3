package com.jalsator.market.bean;

/** An entry of the discover list (asset Discover.json); no field of it is read. */
public class ListBean {
}
