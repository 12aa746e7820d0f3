/*
 * Attaches the fifteen views of PersonInfomationActivity to its fields and detaches them again.
 * Construction finds each view by id under the given root and casts it to the field's type. If a
 * view is absent or of another type, findRequiredViewAsType throws, and its message names the
 * field. unbind clears its own target reference first and then nulls every field, so it succeeds
 * once per binding.
 */
package com.jalsator.market.ui.personInfomation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class PersonInfomationActivity_ViewBinding implements Unbinder {
    private PersonInfomationActivity target;

    /**
     * Uses the decor view, so the layout must already be set; the activity binds right after
     * setContentView.
     */
    @UiThread
    public PersonInfomationActivity_ViewBinding(PersonInfomationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source may be any view that contains all the listed ids; each one must be present under
     * it.
     */
    @UiThread
    public PersonInfomationActivity_ViewBinding(PersonInfomationActivity target, View source) {
        this.target = target;

        // The fields are package-private in the activity, which lets this class in the same
        // package assign them.
        target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
        target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.rlIcon = Utils.findRequiredViewAsType(source, R.id.rl_personIcon, "field 'rlIcon'", RelativeLayout.class);
        target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_personName, "field 'rlName'", RelativeLayout.class);
        target.rlID = Utils.findRequiredViewAsType(source, R.id.rl_personID, "field 'rlID'", RelativeLayout.class);
        target.rlMember = Utils.findRequiredViewAsType(source, R.id.rl_personMember, "field 'rlMember'", RelativeLayout.class);
        target.rlTele = Utils.findRequiredViewAsType(source, R.id.rl_personTele, "field 'rlTele'", RelativeLayout.class);
        target.rlBank = Utils.findRequiredViewAsType(source, R.id.rl_personBank, "field 'rlBank'", RelativeLayout.class);
        target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_personAddress, "field 'rlAddress'", RelativeLayout.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_personIcon, "field 'ivUser'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_personName, "field 'tvName'", TextView.class);
        target.etMember = Utils.findRequiredViewAsType(source, R.id.et_personMember, "field 'etMember'", EditText.class);
        target.etTele = Utils.findRequiredViewAsType(source, R.id.et_personTele, "field 'etTele'", EditText.class);
        target.tvID = Utils.findRequiredViewAsType(source, R.id.tvID, "field 'tvID'", TextView.class);
    }

    /**
     * A second call finds target null and throws IllegalStateException. After unbind, the
     * activity's view fields are null.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonInfomationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderLeft = null;
        target.ivHeaderRight = null;
        target.tvHeaderTitle = null;
        target.rlIcon = null;
        target.rlName = null;
        target.rlID = null;
        target.rlMember = null;
        target.rlTele = null;
        target.rlBank = null;
        target.rlAddress = null;
        target.ivUser = null;
        target.tvName = null;
        target.etMember = null;
        target.etTele = null;
        target.tvID = null;
    }
}
