package com.jalsator.market.bean;

/** A sample goods item (TestData.sampleGoodsJson); no field of it is read. */
public class GoodsBean {
}
