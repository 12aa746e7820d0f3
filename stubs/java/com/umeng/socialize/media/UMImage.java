package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's com.umeng.socialize.media.UMImage (Umeng share is not served): an image
 * to share, here a drawable resource.
 */
public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
