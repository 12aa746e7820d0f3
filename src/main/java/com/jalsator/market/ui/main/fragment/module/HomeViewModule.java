/*
 * Holds the HomeView given at construction and hands out that same instance from an app-scoped
 * provider method, so every injection gets this one view.
 */
package com.jalsator.market.ui.main.fragment.module;

import com.jalsator.market.app.AppScope;
import com.jalsator.market.ui.main.fragment.view.HomeView;

import dagger.Module;
import dagger.Provides;

@Module
public class HomeViewModule {
    private HomeView homeView;

    public HomeViewModule(HomeView homeView) {
        this.homeView = homeView;
    }

    @AppScope
    @Provides
    public HomeView provideHomeView() {
        return this.homeView;
    }
}
