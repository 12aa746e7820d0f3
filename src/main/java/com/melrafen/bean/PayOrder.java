/*
 * Holds the order and payer details as plain strings in a mutable bean with one getter and setter
 * per field. Nothing is checked or converted, so each value comes back exactly as it was set, and
 * unset fields stay null. BindCardListActivity sets only orderNo and totalFee from the order map,
 * and BindCardResendSmsTask reads orderNo back.
 */
package com.melrafen.bean;

/**
 * The order being paid and the card holder's details, as the bind and pay screens pass them on.
 */
public class PayOrder {
    /**
     * Every field starts null, so a reader must allow for any field the creating screen never set.
     */
    private String merchantId;
    private String orderNo;
    private String transTime;
    private String currency;
    private String title;
    private String body;
    private String memberId;
    private String terminalType;
    private String terminalInfo;
    private String notifyUrl;
    private String memberIp;
    private String sellerEmail;
    /**
     * Kept as text and shown as is after a ￥ sign, so "12.50" appears exactly as "￥ 12.50".
     */
    private String totalFee;
    private String owner;
    private String certNo;
    private String cardNo;
    private String phone;

    /**
     * Accessors neither trim nor copy, and they pass null and empty strings through unchanged.
     */
    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    /**
     * Sent as order_no when a new SMS code is requested.
     */
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getTransTime() { return transTime; }
    public void setTransTime(String transTime) { this.transTime = transTime; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getTerminalType() { return terminalType; }
    public void setTerminalType(String terminalType) { this.terminalType = terminalType; }
    public String getTerminalInfo() { return terminalInfo; }
    public void setTerminalInfo(String terminalInfo) { this.terminalInfo = terminalInfo; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
    public String getMemberIp() { return memberIp; }
    public void setMemberIp(String memberIp) { this.memberIp = memberIp; }
    public String getSellerEmail() { return sellerEmail; }
    public void setSellerEmail(String sellerEmail) { this.sellerEmail = sellerEmail; }
    public String getTotalFee() { return totalFee; }
    public void setTotalFee(String totalFee) { this.totalFee = totalFee; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getCertNo() { return certNo; }
    public void setCertNo(String certNo) { this.certNo = certNo; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
