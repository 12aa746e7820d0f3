/*
 * Fills the fragment's four view fields by id from the root view the fragment inflates, and throws
 * if a view is missing or has the wrong type. unbind nulls those fields and can run only once; a
 * second call throws IllegalStateException. Because the fragment keeps its root view across
 * onCreateView calls, binding happens once per fragment instance.
 */
package com.jalsator.market.ui.manage;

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

public class ManageListFragment_ViewBinding implements Unbinder {
    private ManageListFragment target;

    @UiThread
    public ManageListFragment_ViewBinding(ManageListFragment target, View source) {
        this.target = target;

        target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mXRefreshView'", XRefreshView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManageListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXRefreshView = null;
        target.mRecyclerView = null;
        target.mFloatingActionButton = null;
        target.rlNoData = null;
    }
}
