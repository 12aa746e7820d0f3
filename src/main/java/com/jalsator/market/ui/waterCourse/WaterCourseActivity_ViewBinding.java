/*
 * Binds WaterCourseActivity's header views, tab strip and pager by id and clears them again on
 * unbind. The single-argument constructor searches the window's decor view; the other searches a
 * given view.
 */
package com.jalsator.market.ui.waterCourse;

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

public class WaterCourseActivity_ViewBinding implements Unbinder {
    private WaterCourseActivity target;

    @UiThread
    public WaterCourseActivity_ViewBinding(WaterCourseActivity target) {
        // Looks the views up in the whole window, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaterCourseActivity_ViewBinding(WaterCourseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in its message.
        target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
        target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterCourseActivity target = this.target;
        // unbind works once; a second call throws because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views, and the activity must not touch them after this.
        target.ivHeaderLeft = null;
        target.tvHeaderRight = null;
        target.tvHeaderTitle = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
