package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Stand-in for XRefreshView 3.6.x (com.andview.refreshview.XRefreshView; the library's AAR is not
 * served), with only the members the app calls. A pull-to-refresh and load-more container over its
 * one child (a RecyclerView, or another scrolling view such as an ExpandableListView):
 * pulled down at its top and let go far enough → listener.onRefresh; pulled up at its end and let go
 * far enough (or the footer's notifyLoadMore, or with auto load more a scroll to the end) →
 * listener.onLoadMore. The load-more view of the RecyclerView's BaseRecyclerAdapter, when it is an
 * IFooterCallBack, is told each state. While refreshing the child stays moved down; it goes back
 * the pinned time after stopRefresh.
 */
public class XRefreshView extends LinearLayout {
    private final int touchSlop;
    private final int pullDistance;
    private SimpleXRefreshListener listener;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal;
    private boolean releaseToLoadMore;
    private boolean recyclerViewPullUp;
    private boolean pullUpWhenLoadCompleted;
    private int pinnedTime;
    private boolean refreshing;
    private boolean loading;
    private boolean loadComplete;
    /** The gesture under way: 1 pulling down, -1 pulling up, 0 none. */
    private int drag;
    private boolean overPullUp;
    private float downX;
    private float downY;
    private RecyclerView scrollWatched;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** Called back on the main thread when a refresh or a load more starts. */
    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /** true: refresh as soon as the view is shown (once per call). */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(() -> startRefresh(false));
        }
    }

    /** How long (ms) the refreshed state stays shown after stopRefresh. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** true: a mostly sideways move is left to the child and never starts a pull. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /** true: load more as soon as the RecyclerView is scrolled to its end. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** true: a pull up loads more when let go; false: as soon as it is far enough. */
    public void enableReleaseToLoadMore(boolean enable) {
        this.releaseToLoadMore = enable;
    }

    /** true: a RecyclerView child may be pulled up at its end. */
    public void enableRecyclerViewPullUp(boolean enable) {
        this.recyclerViewPullUp = enable;
    }

    /** true: the child may still be pulled up (without loading) once everything is loaded. */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        this.pullUpWhenLoadCompleted = enable;
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /** Ends the refresh; the child goes back the pinned time later (at once when it failed). */
    public void stopRefresh(boolean success) {
        refreshing = false;
        postDelayed(() -> {
            if (!refreshing && drag == 0) {
                moveContent(0);
            }
        }, success ? pinnedTime : 0);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /** Ends the load more: the footer shows it succeeded (true) or failed (false). */
    public void stopLoadMore(boolean hideFooter) {
        loading = false;
        IFooterCallBack footer = footer();
        if (footer != null) {
            footer.onStateFinish(hideFooter);
        }
    }

    /** true: everything is loaded, no more load more until set false again. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        IFooterCallBack footer = footer();
        if (complete) {
            loading = false;
            if (footer != null) {
                footer.onStateComplete();
            }
        } else if (footer != null) {
            footer.onStateReady();
        }
    }

    /** Starts a load more now (the footer's "click to load more"). */
    public void notifyLoadMore() {
        startLoadMore();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The load-more view of the RecyclerView child's adapter, when it takes the footer callbacks. */
    private IFooterCallBack footer() {
        View content = content();
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter<?>) ((RecyclerView) content).getAdapter()).getCustomLoadMoreView();
            if (footer instanceof IFooterCallBack) {
                return (IFooterCallBack) footer;
            }
        }
        return null;
    }

    private void startRefresh(boolean isPullDown) {
        if (refreshing || loading || listener == null) {
            return;
        }
        refreshing = true;
        moveContent(pullDistance);
        listener.onRefresh(isPullDown);
    }

    private void startLoadMore() {
        if (loading || refreshing || loadComplete || !pullLoadEnable || listener == null) {
            return;
        }
        loading = true;
        IFooterCallBack footer = footer();
        if (footer != null) {
            footer.onStateRefreshing();
        }
        listener.onLoadMore(false);
    }

    private void moveContent(int y) {
        View content = content();
        if (content != null) {
            content.animate().translationY(y).setDuration(200);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = content();
        if (content instanceof RecyclerView && content != scrollWatched) {
            scrollWatched = (RecyclerView) content;
            scrollWatched.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (autoLoadMore) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    } else if (dx == 0 && dy == 0 && !loading && !loadComplete) {
                        // the rows were laid out anew: the footer decides whether it shows
                        IFooterCallBack footer = footer();
                        if (footer != null) {
                            footer.callWhenNotAutoLoadMore(XRefreshView.this);
                        }
                    }
                }
            });
        }
    }

    /** Decides from a move whether a pull down or a pull up starts. */
    private void detectDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        View content = content();
        if (content == null || Math.abs(dy) < touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
            return;
        }
        if (dy > 0 && !refreshing && !loading && !content.canScrollVertically(-1)) {
            drag = 1;
        } else if (dy < 0 && pullLoadEnable && !refreshing && !loading && !content.canScrollVertically(1)
                && (!loadComplete || pullUpWhenLoadCompleted)
                && (!(content instanceof RecyclerView) || recyclerViewPullUp)) {
            drag = -1;
            overPullUp = false;
            IFooterCallBack footer = footer();
            if (footer != null && !loadComplete) {
                footer.onStateReady();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            drag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag == 0) {
            detectDrag(ev);
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float pulled = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) {
                    detectDrag(ev);
                }
                if (drag == 1) {
                    content.setTranslationY(Math.max(0, pulled));
                } else if (drag == -1) {
                    content.setTranslationY(Math.min(0, pulled));
                    pullUpMoved(-pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int was = drag;
                drag = 0;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (was == 1 && up && pulled >= pullDistance && listener != null) {
                    startRefresh(true);
                } else {
                    moveContent(0);
                    if (was == -1 && up && -pulled >= pullUpDistance() && releaseToLoadMore) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** A pull up moved to the given height: the footer shows whether letting go loads more. */
    private void pullUpMoved(float height) {
        if (loadComplete || loading) {
            return;
        }
        IFooterCallBack footer = footer();
        boolean over = height >= pullUpDistance();
        if (over && !releaseToLoadMore) {
            startLoadMore();
        } else if (over != overPullUp && footer != null) {
            if (over) {
                footer.onReleaseToLoadMore();
            } else {
                footer.onStateReady();
            }
        }
        overPullUp = over;
    }

    /** How far a pull up must go: the footer's height, at most the pull-down distance. */
    private int pullUpDistance() {
        IFooterCallBack footer = footer();
        return footer != null && footer.getFooterHeight() > 0 ? Math.min(footer.getFooterHeight(), pullDistance) : pullDistance;
    }
}
