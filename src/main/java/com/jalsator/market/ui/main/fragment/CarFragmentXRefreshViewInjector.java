/*
 * Dagger members injector that puts an XRefreshView into CarFragment's mXRefreshView field.
 * injectMembers asks the provider for a value on each call and passes it to the static
 * injectXRefreshView, which can also be called directly with a view that is already at hand.
 */
package com.jalsator.market.ui.main.fragment;

import com.andview.refreshview.XRefreshView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarFragmentXRefreshViewInjector implements MembersInjector<CarFragment> {
  private final Provider<XRefreshView> xRefreshViewProvider;

  public CarFragmentXRefreshViewInjector(Provider<XRefreshView> xRefreshViewProvider) {
    this.xRefreshViewProvider = xRefreshViewProvider;
  }

  public static MembersInjector<CarFragment> create(Provider<XRefreshView> xRefreshViewProvider) {
    return new CarFragmentXRefreshViewInjector(xRefreshViewProvider);
  }

  @Override
  public void injectMembers(CarFragment instance) {
    injectXRefreshView(instance, xRefreshViewProvider.get());
  }

  public static void injectXRefreshView(CarFragment instance, XRefreshView xRefreshView) {
    instance.mXRefreshView = xRefreshView;
  }
}
