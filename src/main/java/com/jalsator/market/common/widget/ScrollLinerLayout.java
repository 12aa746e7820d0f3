/*
 * Builds a LinearLayout that animates its horizontal scroll offset with a Scroller. smoothScrollTo
 * starts the animation from the current offset. computeScroll runs during drawing and applies the
 * next offset, then requests another frame until the Scroller reports it is done.
 */
package com.jalsator.market.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * @Description: 可以横向平滑滚动的布局，用于侧滑删除
 */
public class ScrollLinerLayout extends LinearLayout {
    private Scroller scroller;

    public ScrollLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the redraw loop.
        // The vertical offset is always set to 0.
        if (scroller.computeScrollOffset()) {
            this.scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Scrolls to targetX. Example: from 50 to 200 scrolls by 150 over
     * 500 ms.
     */
    public void smoothScrollTo(int targetX) {
        int scrolledX = getScrollX();
        this.scroller.startScroll(scrolledX, 0, targetX - scrolledX, 0, 500);
        invalidate();
    }

}
