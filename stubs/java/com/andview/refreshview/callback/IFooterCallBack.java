package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

/**
 * Stand-in for XRefreshView's footer callback (com.andview.refreshview.callback.IFooterCallBack; the
 * library's AAR is not served). A load-more view set on a BaseRecyclerAdapter that implements this is
 * told by XRefreshView each load-more state.
 */
public interface IFooterCallBack {
    /** Load more is not automatic: the footer decides whether it shows and may call notifyLoadMore. */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    /** Pull up started, not far enough yet. */
    void onStateReady();

    /** Loading more. */
    void onStateRefreshing();

    /** Pulled up far enough: letting go loads more. */
    void onReleaseToLoadMore();

    /** Loading ended: true when it succeeded, false when it failed. */
    void onStateFinish(boolean hideFooter);

    /** Everything is loaded. */
    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
