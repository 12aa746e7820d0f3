package com.jalsator.market.bean;

/**
 * One item of the goods_info list sent when an order is put together from the cart: the same
 * item as OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean, which the goods screen sends.
 */
public class GoodInfoOrderSubmitBean extends OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean {
}
