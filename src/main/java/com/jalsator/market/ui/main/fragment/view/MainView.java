package com.jalsator.market.ui.main.fragment.view;

import com.jalsator.market.common.base.BaseView;

/**
 * Adds nothing to BaseView; it only names the view type MainViewModule supplies.
 */
public interface MainView extends BaseView {
}
