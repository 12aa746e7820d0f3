package com.jalsator.market.bean;

/** The sample goods detail of asset GoodsDetail.json; no field of it is read. */
public class GoodsDetailBean {
}
