/*
 * Connects PromoteMemberSelectActivity's six view fields to the views with matching ids and
 * disconnects them again. The one-argument constructor searches the activity window's decor view,
 * while the two-argument one searches any root it is given. unbind works once: it first drops its
 * own reference to the activity, then nulls each field, and a second call throws
 * IllegalStateException.
 */
package com.jalsator.market.ui.memberShip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.market.R;

public class PromoteMemberSelectActivity_ViewBinding implements Unbinder {
    private PromoteMemberSelectActivity target;

    @UiThread
    public PromoteMemberSelectActivity_ViewBinding(PromoteMemberSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PromoteMemberSelectActivity_ViewBinding(PromoteMemberSelectActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type fails right here
        // with the quoted field name in the message. No field is left null.
        target.ivHeaderLeft = Utils.findRequiredViewAsType(source, R.id.iv_header_left, "field 'ivHeaderLeft'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvRemainTime = Utils.findRequiredViewAsType(source, R.id.tvRemainTime, "field 'tvRemainTime'", TextView.class);
        target.ivSilverToGold = Utils.findRequiredViewAsType(source, R.id.ivSilverToGold, "field 'ivSilverToGold'", ImageView.class);
        target.ivGoldToDiamond = Utils.findRequiredViewAsType(source, R.id.ivGoldToDiamond, "field 'ivGoldToDiamond'", ImageView.class);
        target.ivSilverToDiamond = Utils.findRequiredViewAsType(source, R.id.ivSilverToDiamond, "field 'ivSilverToDiamond'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromoteMemberSelectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before nulling the fields makes any later unbind call hit the
        // null check above.
        this.target = null;

        target.ivHeaderLeft = null;
        target.tvHeaderTitle = null;
        target.tvRemainTime = null;
        target.ivSilverToGold = null;
        target.ivGoldToDiamond = null;
        target.ivSilverToDiamond = null;
    }
}
