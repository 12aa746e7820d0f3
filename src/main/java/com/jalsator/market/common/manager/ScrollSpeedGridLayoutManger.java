/*
 * Every smooth scroll to a position on this grid builds a new LinearSmoothScroller, and that
 * scroller takes its pace from the millisPerInch field. setNormalScroll puts the pace back at the
 * value the field starts with.
 */
package com.jalsator.market.common.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A GridLayoutManager whose smoothScrollToPosition runs at the speed last set.
 */
public class ScrollSpeedGridLayoutManger extends GridLayoutManager {

    private float millisPerInch = 25f;

    public ScrollSpeedGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * 25 ms per inch, the speed of the support library's own smooth scroll.
     */
    public void setNormalScroll() {
        millisPerInch = 25f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. At 25 ms per inch on a 480 dpi screen this gives 25 /
                // 480 ≈ 0.052 ms, so a 1000-pixel scroll takes about 52 ms.
                return millisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
