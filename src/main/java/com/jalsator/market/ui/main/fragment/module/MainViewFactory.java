package com.jalsator.market.ui.main.fragment.module;

import com.jalsator.market.ui.main.fragment.view.MainView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides MainView from MainViewModule. A null from the module fails here with an exception,
 * before any injection site sees it.
 */
public final class MainViewFactory implements Factory {
    private final MainViewModule module;

    public MainViewFactory(MainViewModule module) {
        this.module = module;
    }

    @Override
    public MainView get() {
        return Preconditions.checkNotNull(this.module.provideMainView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MainViewFactory create(MainViewModule module) {
        return new MainViewFactory(module);
    }

    /**
     * Static entry for callers holding the module directly; applies the same non-null check as
     * get().
     */
    public static MainView proxyProvideMainView(MainViewModule instance) {
        return Preconditions.checkNotNull(instance.provideMainView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
