/*
 * Supplies a HomeView for injection by asking the held HomeViewModule for it. Both get() and the
 * static proxy pass the result through Dagger's null check, so a null view fails at once with the
 * given message instead of being injected.
 */
package com.jalsator.market.ui.main.fragment.module;

import com.jalsator.market.ui.main.fragment.view.HomeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeViewFactory implements Factory {
    private final HomeViewModule module;

    public HomeViewFactory(HomeViewModule module) {
        this.module = module;
    }

    @Override
    public HomeView get() {
        return Preconditions.checkNotNull(this.module.provideHomeView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HomeViewFactory create(HomeViewModule module) {
        return new HomeViewFactory(module);
    }

    /**
     * Static route that calls the given module directly, without a factory instance, and applies
     * the same null check as get().
     */
    public static HomeView proxyProvideHomeView(HomeViewModule instance) {
        return Preconditions.checkNotNull(instance.provideHomeView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
