/*
 * Binds WaterCourseFragment's refresh layout, list, floating button and no-data view from the
 * inflated root and clears them on unbind. The fragment's own ButterKnife.bind call reaches this
 * binding with its root view.
 */
package com.jalsator.market.ui.waterCourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class WaterCourseFragment_ViewBinding implements Unbinder {
    private WaterCourseFragment target;

    @UiThread
    public WaterCourseFragment_ViewBinding(WaterCourseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from water_course_fragment or the view
        // has another type.
        target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mXRefreshView'", XRefreshView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterCourseFragment target = this.target;
        // A second unbind throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code running later, such as a pending
        // request callback, must not use them.
        target.mXRefreshView = null;
        target.mRecyclerView = null;
        target.mFloatingActionButton = null;
        target.rlNoData = null;
    }
}
