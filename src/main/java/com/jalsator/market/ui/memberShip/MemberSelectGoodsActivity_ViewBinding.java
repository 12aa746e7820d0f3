/*
 * Fills MemberSelectGoodsActivity's seven @BindView fields from a view root and nulls them all in
 * unbind. The fields are the header icon and title, the RecyclerView, the XRefreshView, the
 * back-to-top FrameLayout, the FloatingActionButton and the no-data layout.
 * Utils.findRequiredViewAsType throws, naming the field, when an id is missing or has another view
 * type, so the layout must hold every id used here.
 */
package com.jalsator.market.ui.memberShip;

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

public class MemberSelectGoodsActivity_ViewBinding implements Unbinder {
  private MemberSelectGoodsActivity target;

  @UiThread
  public MemberSelectGoodsActivity_ViewBinding(MemberSelectGoodsActivity target) {
    // The single-argument form searches the activity's decor view, which holds the content only
    // after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberSelectGoodsActivity_ViewBinding(MemberSelectGoodsActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.flToTop = Utils.findRequiredViewAsType(source, R.id.fl, "field 'flToTop'", FrameLayout.class);
    target.btnTop = Utils.findRequiredViewAsType(source, R.id.fab, "field 'btnTop'", FloatingActionButton.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSelectGoodsActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any use of them after
    // unbind throws NullPointerException.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.mRecyclerView = null;
    target.mXRefreshView = null;
    target.flToTop = null;
    target.btnTop = null;
    target.rlNoData = null;
  }
}
