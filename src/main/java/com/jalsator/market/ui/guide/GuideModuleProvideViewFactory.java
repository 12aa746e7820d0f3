/*
 * Dagger factory that gets GuideView from a GuideModule. get and provideView go through the
 * module's instance method. proxyProvideView does the same with any module passed in. Both paths
 * reject a null view.
 */
package com.jalsator.market.ui.guide;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GuideModuleProvideViewFactory implements Factory {
    private final GuideModule module;

    @Override
    public Object get() {
        return provideView();
    }

    public GuideModuleProvideViewFactory(GuideModule module) {
        this.module = module;
    }

    public GuideView provideView() {
        // provideView is not marked @Nullable, so a null return is turned into an exception here,
        // with this message.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation helper that wraps the given module in a new factory.
     */
    public static GuideModuleProvideViewFactory create(GuideModule module) {
        return new GuideModuleProvideViewFactory(module);
    }

    public static GuideView proxyProvideView(GuideModule instance) {
        return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
