/*
 * ButterKnife binding for SelfPickActivity: the constructor looks up each annotated view by id in
 * the given root and assigns it to the matching activity field, and unbind sets every one of those
 * fields back to null.
 */
package com.jalsator.market.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.jalsator.market.R;

public class SelfPickActivity_ViewBinding implements Unbinder {
  private SelfPickActivity target;

  @UiThread
  public SelfPickActivity_ViewBinding(SelfPickActivity target) {
    // Without an explicit root, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfPickActivity_ViewBinding(SelfPickActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, naming the field in its message.
    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNodata'", RelativeLayout.class);
    target.btntop = Utils.findRequiredViewAsType(source, R.id.btnTop, "field 'btntop'", FloatingActionButton.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl, "field 'flTop'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfPickActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.mRecyclerView = null;
    target.mXRefreshView = null;
    target.rlNodata = null;
    target.btntop = null;
    target.flTop = null;
  }
}
