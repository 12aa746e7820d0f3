package com.jalsator.market.ui.main.fragment.module;

import com.jalsator.market.app.AppScope;
import com.jalsator.market.ui.main.fragment.view.SecondView;

import dagger.Module;
import dagger.Provides;

@Module
public class SecondViewModule {
    private SecondView secondView;

    public SecondViewModule(SecondView secondView) {
        this.secondView = secondView;
    }

    /**
     * Returns the SecondView given to the constructor; AppScope makes a component reuse that one
     * instance.
     */
    @AppScope
    @Provides
    public SecondView provideSecondView() {
        return this.secondView;
    }
}
