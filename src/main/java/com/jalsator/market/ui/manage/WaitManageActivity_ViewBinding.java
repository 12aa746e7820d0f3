/*
 * ButterKnife binding that copies each @BindView view of WaitManageActivity from a source view
 * into the activity's fields, and nulls them all again in unbind. findRequiredViewAsType throws if
 * an id is missing or the view has a different type, so the activity_admin layout must contain all
 * nine ids.
 */
package com.jalsator.market.ui.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class WaitManageActivity_ViewBinding implements Unbinder {
  private WaitManageActivity target;

  @UiThread
  public WaitManageActivity_ViewBinding(WaitManageActivity target) {
    // Uses the decor view as the source, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitManageActivity_ViewBinding(WaitManageActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    // The refresh container is a library view, so its cast to XRefreshView fails here if the
    // layout uses a different class for that id.
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitManageActivity target = this.target;
    // target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.etSearch = null;
    target.mRecyclerView = null;
    target.fl = null;
    target.mXRefreshView = null;
    target.rlNoData = null;
    target.ivNoData = null;
    target.tvNoData = null;
  }
}
