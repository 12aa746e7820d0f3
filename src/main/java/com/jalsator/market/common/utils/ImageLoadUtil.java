/*
 * Loads an image URL into an ImageView through Glide at a fixed pixel size. Most types load it
 * directly; TYPE_CIRCLE loads it as a bitmap, center-crops it and shows it inside a circular
 * drawable.
 */
package com.jalsator.market.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageLoadUtil {

    public static final int TYPE_CIRCLE = 1;

    /**
     * Loads url at width x height pixels into the view; type 1 (avatars) crops it to a circle.
     */
    public static void load(Context context, String url, ImageView view, int width, int height, int type) {
        if (type != TYPE_CIRCLE) {
            Glide.with(context).load(url).override(width, height).into(view);
            return;
        }
        // asBitmap makes Glide hand a Bitmap to setResource, and centerCrop fills the width x
        // height box before the circle is cut from it.
        Glide.with(context).load(url).asBitmap().override(width, height).centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the target's default setResource, which would show the square
                        // bitmap as it is.
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circle.setCircular(true);
                        view.setImageDrawable(circle);
                    }
                });
    }
}
