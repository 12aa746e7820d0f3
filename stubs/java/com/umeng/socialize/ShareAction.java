package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's com.umeng.socialize.ShareAction (Umeng share is not served). Sharing
 * hands the content to a share app (WeChat, QQ, Weibo), an outside service; no such app is here, so
 * open() and share() tell the listener onError with a Throwable that says so.
 */
public class ShareAction {
    /** The message given to onError. */
    public static final String NO_SHARE_APP = "没有安装分享应用";

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** The text and media would go to the share app; with none here they go nowhere. */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Would show the board of the display list's platforms: none has its app here. */
    public void open() {
        fail(null);
    }

    /** Would share to the set platform: its app is not here. */
    public void share() {
        fail(platform);
    }

    private void fail(SHARE_MEDIA platform) {
        if (listener != null) {
            listener.onError(platform, new Throwable(NO_SHARE_APP));
        }
    }
}
