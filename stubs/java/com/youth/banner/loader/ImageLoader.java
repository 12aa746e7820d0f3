package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for youth Banner 1.4.x's com.youth.banner.loader.ImageLoader (the library is not served):
 * the app's loader extends it and puts each banner image into the ImageView the Banner gives it.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
