/*
 * Supplies the GuideView handed to its constructor as a Dagger binding, so injected classes
 * receive that same view instance.
 */
package com.jalsator.market.ui.guide;

import dagger.Module;
import dagger.Provides;

import com.jalsator.market.app.AppScope;

@Module
public class GuideModule {

    private GuideView view;

    public GuideModule(GuideView view) {
        this.view = view;
    }

    /**
     * Under AppScope, the component reuses one provided view for its lifetime.
     */
    @AppScope
    @Provides
    public GuideView provideView() {
        return view;
    }
}
