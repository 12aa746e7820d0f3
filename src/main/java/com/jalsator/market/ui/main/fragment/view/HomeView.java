/*
 * Declares the two callbacks a home screen exposes: one for slides and one for list items, each
 * with a flag saying whether the data came from loading more.
 */
package com.jalsator.market.ui.main.fragment.view;

import com.jalsator.market.bean.ListBean;
import com.jalsator.market.bean.SlideBean;
import com.jalsator.market.common.base.BaseView;

import java.util.List;

public interface HomeView extends BaseView {
    void showSlides(List<SlideBean> list, Boolean loadingMore);

    void showList(List<ListBean> list, Boolean loadingMore);
}
