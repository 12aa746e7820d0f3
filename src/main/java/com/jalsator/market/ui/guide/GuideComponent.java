/*
 * Declares the Dagger component that injects GuideActivity using the view supplied by GuideModule.
 */
package com.jalsator.market.ui.guide;

import dagger.Component;

import com.jalsator.market.app.AppScope;

@AppScope
@Component(modules = GuideModule.class)
public interface GuideComponent {
    void inject(GuideActivity guideActivity);
}
