package com.jalsator.market.ui.main.fragment.component;

import com.jalsator.market.app.AppScope;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.main.fragment.module.MainViewModule;

import dagger.Component;

/**
 * Follows the same pattern as the home fragment's component, but injects MainActivity with
 * MainViewModule.
 */
@AppScope
@Component(modules = MainViewModule.class)
public interface MainActivityComponent {
    void inject(MainActivity activity);
}
