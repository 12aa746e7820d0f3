/*
 * Central, process-wide configuration: a base URL, endpoint paths that callers append to it
 * (TestRequests posts to baseUrl + loginPath), and static fields that hold the signed-in user's
 * session and selections. Every field is public, static and non-final, so any class can read or
 * reassign it, and every reader sees the change at once. The session fields start empty, zero,
 * null or 1 and hold real values only after other code assigns them.
 */
package com.jalsator.market;

import com.jalsator.market.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

public class ApiConfig {
    //微信授权
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static int gridSpanCount = 30;
    /**
     * Has no trailing slash, while each path below starts with one, so plain concatenation gives
     * exactly one separator: baseUrl + loginPath yields the full login endpoint URL.
     */
    public static String baseUrl = "https://www.shop-api.example";
    public static String loginPath = "/v1/user/login";
    public static String registerPath = "/v1/user/add";
    public static String sendSmsPath = "/v1/user/send-sms";
    public static String categoryListPath = "/v1/goods-category-read/list";

    public static String userInfoPath = "/v1/user/info";
    public static String avatarPath = "/v1/user/headimgurl";
    public static String areaPath = "/v1/user-addr-read/area";
    public static String addressListPath = "/v1/user-addr-read/list";
    public static String addressDeletePath = "/v1/user-addr-write/del";

    public static String goodsDetailPath = "/v1/goods-read/detail";
    public static String cartAddPath = "/v1/cart-write/add";
    public static String addressAddPath = "/v1/user-addr-write/add";

    public static String addressSavePath = "/v1/user-addr-write/save";
    public static String goodsListPath = "/v1/goods-read/list";
    public static String cartListPath = "/v1/cart-read/list";
    public static String cartDeletePath = "/v1/cart-write/del";
    public static String cartSavePath = "/v1/cart-write/save";
    public static String orderAddPath = "/v1/order-write/add";

    public static String orderListPath = "/v1/order-read/list";
    public static String orderInfoPath = "/v1/order-read/info";
    public static String currencyListPath = "/v1/currency-read/list";
    public static String orderDeletePath = "/v1/order-write/del";
    public static String orderSavePath = "/v1/order-write/save";
    public static String orderPayPath = "/v1/order-write/pay";
    public static String orderBriefPath = "/v1/order-read/brief";

    public static String qrcodePath = "/v1/user-read/qrcode";
    public static String editCodePath = "/v1/user/edit-code";
    public static String shopListPath = "/v1/shop-read/list";
    public static String noticeListPath = "/v1/notice-read/list";
    public static String cashWithdrawAddPath = "/v1/extract-cash-write/add";
    public static String cashWithdrawListPath = "/v1/extract-cash-read/list";
    public static String userSavePath = "/v1/user/save";
    public static String shopInfoPath = "/v1/shop-read/info";
    public static String bankCardAddPath = "/v1/bank-card-write/add";
    public static String userListPath = "/v1/user-read/list";
    public static String bankCardListPath = "/v1/bank-card-read/list";
    public static String orderPromptPath = "/v1/order-read/prompt";
    public static String waitingUserPath = "/v1/user-read/wait";
    public static String adminUserPath = "/v1/user-read/admin";
    public static String placeUserPath = "/v1/user-read/place";
    public static String transferPath = "/v1/user-read/transfer";
    public static String tradeLogListPath = "/v1/trade-log-read/list";
    public static String profitPath = "/v1/user-read/profit";
    public static String attornLogPath = "/v1/trade-log-read/attorn";
    public static String alipayPath = "/v1/alipay";
    /**
     * The only path that ends in a slash, so baseUrl + wechatPath + a segment joins without adding
     * a separator.
     */
    public static String wechatPath = "/v1/wechat/";


    /**
     * Shared address cache that starts as an empty list rather than null, so readers can iterate
     * it before any address list has been loaded.
     */
    public static List<AddressListBean.DataBean.ListBean> addressItems = new ArrayList<>();
    public static String avatarUrl = "";
    /**
     * Stays null until some code picks an address, so readers must check for null before using it.
     */
    public static AddressListBean.DataBean.ListBean selectedAddress = null;
    /**
     * Starts at 0 until assigned.
     */
    public static int userId = 0;
    public static String loginName = "";
    public static String invitationCode = "";
    public static String password = "";
    /**
     * The other String session fields start as empty strings, but this one has no initializer and
     * is null until assigned. Checks must therefore test for null, not just for emptiness.
     */
    public static String token;
    public static int tabAfterLogin = 0;

    public static int orderType = 1;
    public static int memberType = 1;

    public static String xmppHost = "xmpp.is";
    public static int clearFriendsWhat = 153;
    public static String servicePhone = "4000000000";
    public static String apkDownloadUrl = "http://203.0.113.10/appdl.hicloud.com/dl/appdl/application/apk/e3/e349ca05f3e244d1872db8a1f1387848/com.jalsator.market.1806191534.apk?mkey=5b2a05a2c114d679&f=7a25&c=0&sign=portal@portal1529488199983&source=portalsite&p=.apk";
}
