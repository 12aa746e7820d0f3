/*
 * Fills the activity's four view fields by id from a root view, and throws if a view is missing or
 * has the wrong type. unbind clears the fields and can run only once per binding.
 */
package com.jalsator.market.ui.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class ManageListActivity_ViewBinding implements Unbinder {
    private ManageListActivity target;

    @UiThread
    public ManageListActivity_ViewBinding(ManageListActivity target) {
        // Uses the window's decor view as the root, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManageListActivity_ViewBinding(ManageListActivity target, View source) {
        this.target = target;

        target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManageListActivity target = this.target;
        // A second unbind finds target cleared and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderLeft = null;
        target.tvHeaderTitle = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
