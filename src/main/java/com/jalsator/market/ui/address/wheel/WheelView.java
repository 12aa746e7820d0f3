package com.jalsator.market.ui.address.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.jalsator.market.ui.address.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item in the middle row, the items before and after it
 * above and below, in all as many rows as setVisibleItems says. A drag moves the current item one
 * item per row height passed; a tap tells the clicking listeners which item was tapped.
 */
public class WheelView extends LinearLayout {

    private static final int SCROLLING_DURATION = 400;

    private AbstractWheelTextAdapter viewAdapter;
    private boolean isCyclic;
    private int visibleItems = 5;
    private int currentItem;
    private List<OnWheelClickListener> clickingListeners = new ArrayList<>();
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private float lastTouchY;
    private boolean dragged;
    private int scrollTarget;
    private int scrollStepTime;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidateWheel(true);
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public void addClickingListener(OnWheelClickListener listener) {
        clickingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item and tells the changing listeners. Outside the items it does
     * nothing, unless the wheel is cyclic (then it wraps).
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (animated) {
            scrollToItem(index, true, SCROLLING_DURATION);
        } else if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidateWheel(false);
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /**
     * Moves to the item at index; animated, item by item within time milliseconds, so the
     * changing listeners hear of every item passed.
     */
    public void scrollToItem(int index, boolean animated, int time) {
        removeCallbacks(scrollStep);
        int steps = Math.abs(index - currentItem);
        if (!animated || steps == 0) {
            setCurrentItem(index, false);
            return;
        }
        scrollTarget = index;
        scrollStepTime = time / steps;
        postDelayed(scrollStep, scrollStepTime);
    }

    private Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            int old = currentItem;
            setCurrentItem(currentItem + (scrollTarget > currentItem ? 1 : -1), false);
            if (currentItem != old && currentItem != scrollTarget) {
                postDelayed(this, scrollStepTime);
            }
        }
    };

    /**
     * Shows the adapter's items again (after its data changed). The rows are always made anew from
     * the adapter, so there is no cache to keep and clearCaches changes nothing.
     */
    public void invalidateWheel(boolean clearCaches) {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        for (int row = 0; row < visibleItems; row++) {
            int index = itemAtRow(row);
            addView(viewAdapter.getItem(index, this));
            getChildAt(row).setAlpha(index == currentItem ? 1f : 0.4f);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * The item shown in a row, or -1 for a blank row.
     */
    private int itemAtRow(int row) {
        int index = currentItem - visibleItems / 2 + row;
        int count = itemsCount();
        if (isCyclic && count > 0) {
            return (index % count + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = getChildCount() > 0 ? Math.max(1, getChildAt(0).getHeight()) : 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(scrollStep);
                lastTouchY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int rows = (int) ((event.getY() - lastTouchY) / rowHeight);
                if (rows != 0) {
                    dragged = true;
                    lastTouchY += rows * rowHeight;
                    int index = currentItem - rows;
                    setCurrentItem(isCyclic ? index : Math.max(0, Math.min(itemsCount() - 1, index)), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int row = (int) (event.getY() / rowHeight);
                if (!dragged && row < getChildCount()) {
                    int index = itemAtRow(row);
                    if (index >= 0) {
                        for (OnWheelClickListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
