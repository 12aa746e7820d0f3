/*
 * Contract for the splash screen: besides the shared BaseView callbacks, it receives the launch ad
 * data to display.
 */
package com.jalsator.market.ui.guide;

import com.jalsator.market.bean.GuideAbBean;
import com.jalsator.market.common.base.BaseView;

public interface GuideView extends BaseView {
    void showGuideAd(GuideAbBean abBeans);
}
