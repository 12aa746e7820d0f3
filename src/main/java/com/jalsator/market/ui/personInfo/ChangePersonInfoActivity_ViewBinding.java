/*
 * Connects the header views and the input box of ChangePersonInfoActivity to its fields, and
 * clears them again on unbind. The constructor looks up each view by id under the given root. If a
 * view is missing or of the wrong type, findRequiredViewAsType throws, and its message names the
 * field.
 */
package com.jalsator.market.ui.personInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class ChangePersonInfoActivity_ViewBinding implements Unbinder {
    private ChangePersonInfoActivity target;

    /**
     * Searches the whole window, so the layout must already be set; the activity binds right after
     * setContentView.
     */
    @UiThread
    public ChangePersonInfoActivity_ViewBinding(ChangePersonInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePersonInfoActivity_ViewBinding(ChangePersonInfoActivity target, View source) {
        this.target = target;

        target.tvHeaderLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left, "field 'tvHeaderLeft'", TextView.class);
        target.tvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
        target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.etInfo = Utils.findRequiredViewAsType(source, R.id.etInfo, "field 'etInfo'", EditText.class);
    }

    /**
     * Drops the target first, so a second call throws instead of clearing the fields twice. After
     * this, the activity's view fields are null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChangePersonInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeaderLeft = null;
        target.tvHeaderRight = null;
        target.ivHeaderRight = null;
        target.tvHeaderTitle = null;
        target.etInfo = null;
    }
}
