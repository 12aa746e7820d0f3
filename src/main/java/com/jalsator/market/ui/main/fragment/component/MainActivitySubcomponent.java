package com.jalsator.market.ui.main.fragment.component;

import com.jalsator.market.app.AppScope;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.main.fragment.module.SecondViewModule;

import dagger.Component;

/**
 * Follows the same pattern as the home fragment's component, but injects MainActivity with
 * SecondViewModule.
 */
@AppScope
@Component(modules = SecondViewModule.class)
public interface MainActivitySubcomponent {
    void inject(MainActivity activity);
}
