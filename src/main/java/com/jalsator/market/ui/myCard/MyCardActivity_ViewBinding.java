/*
 * Connects MyCardActivity's five view fields to views found by id and clears them on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given root. unbind may run only once; a second call throws IllegalStateException.
 */
package com.jalsator.market.ui.myCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class MyCardActivity_ViewBinding implements Unbinder {
    private MyCardActivity target;

    @UiThread
    public MyCardActivity_ViewBinding(MyCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
        this.target = target;

        // Required lookups fail at once, naming the quoted field, if an id is absent or the view
        // has another type. Both header images are bound even though the screen sets only the back
        // one's click listener.
        target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
        target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.ivMyCard = Utils.findRequiredViewAsType(source, R.id.ivMyCard, "field 'ivMyCard'", ImageView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivHeaderLeft = null;
        target.ivHeaderRight = null;
        target.tvHeaderTitle = null;
        target.ivMyCard = null;
        target.tvCode = null;
    }
}
