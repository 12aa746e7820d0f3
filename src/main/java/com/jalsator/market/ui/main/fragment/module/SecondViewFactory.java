package com.jalsator.market.ui.main.fragment.module;

import com.jalsator.market.ui.main.fragment.view.SecondView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides SecondView from SecondViewModule. A null from the module fails here with an exception,
 * before any injection site sees it.
 */
public final class SecondViewFactory implements Factory {
    private final SecondViewModule module;

    public SecondViewFactory(SecondViewModule module) {
        this.module = module;
    }

    @Override
    public SecondView get() {
        return Preconditions.checkNotNull(this.module.provideSecondView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SecondViewFactory create(SecondViewModule module) {
        return new SecondViewFactory(module);
    }

    /**
     * Static entry for callers holding the module directly; applies the same non-null check as
     * get().
     */
    public static SecondView proxyProvideSecondView(SecondViewModule instance) {
        return Preconditions.checkNotNull(instance.provideSecondView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
