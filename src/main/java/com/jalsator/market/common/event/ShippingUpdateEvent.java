/*
 * Carries a shipping choice together with an action string; SHIPPING_ADDRESS_ACTION and
 * SELF_PICK_ACTION are the two named action values.
 */
package com.jalsator.market.common.event;

import com.jalsator.market.bean.AddressListBean;
import com.jalsator.market.bean.SelfPickBean;

public class ShippingUpdateEvent {

    public static String SHIPPING_ADDRESS_ACTION = "actionUpdateShippingAddress";
    public static String SELF_PICK_ACTION = "actionUpdateSelfPick";

    private String action = "";

    private AddressListBean.DataBean.ListBean address;
    private SelfPickBean.DataBean.ListBean selfPick;

    /**
     * Each constructor fills one of address or selfPick and leaves the other null, so a reader
     * should check the action, or test for null, before using either one.
     */
    public ShippingUpdateEvent(AddressListBean.DataBean.ListBean address, String action) {
        this.address = address;
        this.action = action;
    }

    public ShippingUpdateEvent(SelfPickBean.DataBean.ListBean selfPick, String action) {
        this.selfPick = selfPick;
        this.action = action;
    }
    public String getAction() {
        return action;
    }

    public AddressListBean.DataBean.ListBean getAddress() {
        return address;
    }

    public SelfPickBean.DataBean.ListBean getSelfPick() {
        return selfPick;
    }
}
