package com.jalsator.market.bean;

/** The same {code, msg} reply as MessgeBean, under the name the order screens use. */
public class Beantest extends MessgeBean {
}
