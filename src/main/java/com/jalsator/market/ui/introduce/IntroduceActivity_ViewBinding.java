/*
 * Connects IntroduceActivity's seven view fields to the inflated layout by id, and unbind sets
 * them back to null. A binding can be released only once.
 */
package com.jalsator.market.ui.introduce;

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

public class IntroduceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected and made to throw.
   */
  private IntroduceActivity target;

  @UiThread
  public IntroduceActivity_ViewBinding(IntroduceActivity target) {
    // Needs setContentView to have run first, since the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroduceActivity_ViewBinding(IntroduceActivity target, View source) {
    this.target = target;

    target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xfv, "field 'mXRefreshView'", XRefreshView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNodata, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared before the fields, so a repeated call fails at once. Afterwards, activity
    // code touching these fields gets a NullPointerException.
    IntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.etSearch = null;
    target.mRecyclerView = null;
    target.fl = null;
    target.mXRefreshView = null;
    target.rlNoData = null;
  }
}
