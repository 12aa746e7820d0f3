package com.jalsator.market.ui.main.fragment.module;

import com.jalsator.market.app.AppScope;
import com.jalsator.market.ui.main.fragment.view.MainView;

import dagger.Module;
import dagger.Provides;

@Module
public class MainViewModule {
    private MainView mainView;

    public MainViewModule(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Returns the MainView given to the constructor; AppScope makes a component reuse that one
     * instance.
     */
    @AppScope
    @Provides
    public MainView provideMainView() {
        return this.mainView;
    }
}
