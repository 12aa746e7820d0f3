/*
 * Dagger component in app scope, built from HomeViewModule, whose inject method fills
 * HomeFragment's injected members.
 */
package com.jalsator.market.ui.main.fragment.component;

import com.jalsator.market.app.AppScope;
import com.jalsator.market.ui.main.fragment.HomeFragment;
import com.jalsator.market.ui.main.fragment.module.HomeViewModule;

import dagger.Component;

@AppScope
@Component(modules = HomeViewModule.class)
public interface HomeFragmentComponent {
    void inject(HomeFragment fragment);
}
