package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (Umeng share is not served): the
 * share platforms the app names.
 */
public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE
}
