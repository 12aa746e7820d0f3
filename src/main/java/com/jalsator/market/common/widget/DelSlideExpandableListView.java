/*
 * Adds swipe-left-to-reveal-delete to an ExpandableListView. The list listens to its own touches
 * in onTouch and feeds them to a GestureDetector, which calls back onDown, onScroll and
 * onSingleTapUp on this class. onDown records where the gesture starts and which row it hit. The
 * first onScroll decides whether the drag is horizontal and, if that row is a ScrollLinerLayout,
 * starts sliding it. On release onTouch snaps the row open or closed. Only one row is open at a
 * time, and a touch on any other row while one is open just closes it.
 */
package com.jalsator.market.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.jalsator.market.R;
import com.jalsator.market.ui.goodDetail.ActivityGoodDetail;
import com.jalsator.market.ui.main.fragment.adapter.ShoppingCarAdapter;

/**
 * @Title: DelSlideExpandableListView.java
 * @Description:可侧滑删除的展开的列表控件
 */

public class DelSlideExpandableListView extends ExpandableListView implements
        GestureDetector.OnGestureListener, View.OnTouchListener {

    private GestureDetector gestureDetector;
    // 手指按下时的横坐标
    private float downX;
    private String logTag = "slidelist";
    /**
     * Width in pixels that an open row is scrolled by, read from a dimension resource.
     */
    private int deleteActionLength = 0;
    public boolean slideOpened = false;
    /**
     * Index among the visible children rather than an adapter position. It is negative when the
     * touch missed every row, and then getChildAt returns null.
     */
    private int position;
    private Context context;
    private ScrollLinerLayout slidingLayout = null;
    private boolean isSliding = false;
    /**
     * Set by the first onScroll of a gesture so the horizontal-or-vertical decision is made once,
     * and cleared on release.
     */
    private boolean scrollChecked = false;
    private boolean touchedOpenItem = false;
    /**
     * When set, onTouch swallows every event of the gesture and the release only closes the open
     * row.
     */
    private boolean otherItemTouched = false;

    public DelSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DelSlideExpandableListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
        deleteActionLength = (int) getResources().getDimension(R.dimen.delete_action_len);
        setOnTouchListener(this);
    }

    // 动画滚动到原点
    public void closeItemAnimated() {
        closeItem(false);
    }

    public void closeItem(boolean immediate) {
        // Clearing position and slideOpened first means the next onDown treats whatever row it
        // hits as a new row.
        position = AdapterView.INVALID_POSITION;
        slideOpened = false;
        if (slidingLayout != null) {
            if (!immediate) {
                slidingLayout.smoothScrollTo(0);
                Log.e(logTag, "22");
            } else {
                slidingLayout.scrollTo(0, 0);
                Log.e(logTag, "11");

            }
            slidingLayout = null;
        }
        isSliding = false;
    }

    // 手指按下
    @Override
    public boolean onDown(MotionEvent e) {
        downX = e.getX();
        // pointToPosition returns an adapter position, so the first visible position is subtracted
        // to get the child index that getChildAt expects.
        int clickPosition = pointToPosition((int) e.getX(), (int) e.getY()) - getFirstVisiblePosition();
        if (slideOpened) {// 如果当前是滑开的，点到其他项时不接受事件
            if (clickPosition != position) {
                otherItemTouched = true;
                return true;
            } else {
                touchedOpenItem = true;
            }
        }
        // 记录
        position = clickPosition;
        isSliding = false;
        // 继续向下传递事件
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    // 手指在屏幕上拖动时回调
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (isSliding) {
            int deltaX = (int) (downX - e2.getX());
            if (slideOpened) {
                // When the row is already open, the offset is measured from the open position.
                // With a length of 200, a drag of 50 to the right gives -50 + 200 = 150.
                deltaX += deleteActionLength;
            }
            // Offsets outside 0 to deleteActionLength are ignored rather than clamped, so the row
            // stops at whichever in-range offset it reached last.
            if (deltaX >= 0 && deltaX <= deleteActionLength) {
                // Scrolling by the difference from the current scrollX sets the row's offset to
                // exactly deltaX.
                slidingLayout.scrollBy(deltaX - slidingLayout.getScrollX(), 0);
            }
            return true;
        }

        if (!scrollChecked) {
            scrollChecked = true;
            // A drag that is mostly vertical leaves isSliding false, so the list scrolls normally
            // for the rest of the gesture.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                View view = getChildAt(position);
                if (view instanceof ScrollLinerLayout) {
                    slidingLayout = (ScrollLinerLayout) view;
                    isSliding = true;
                    int deltaX = (int) (downX - e2.getX());

                    if (slideOpened) {
                        deltaX += deleteActionLength;
                    }
                    if (deltaX >= 0 && deltaX <= deleteActionLength) {
                        // Because the current offset is 0 when closed or deleteActionLength when
                        // open, scrolling by the raw finger movement lands on the same offset as
                        // deltaX.
                        slidingLayout.scrollBy((int) (e1.getX() - e2.getX()), 0);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // ShoppingCarAdapter's static flag is consumed on a tap, so each flagged touch opens the
        // goods detail screen once.
        if (ShoppingCarAdapter.touchedFlag) {
            ShoppingCarAdapter.touchedFlag = false;
            ActivityGoodDetail.start(context, ShoppingCarAdapter.touchedGoodsId);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a row is sliding or open, the list consumes events itself, so rows get no default
        // clicks and the list does not scroll.
        if (isSliding || slideOpened) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The flags are copied before being reset because every path below must leave them
            // cleared for the next gesture.
            boolean tempOtherItemTouched = otherItemTouched;
            boolean tempTouchedOpenItem = touchedOpenItem;
            scrollChecked = false;
            touchedOpenItem = false;
            otherItemTouched = false;

            if (tempOtherItemTouched) {
                closeItemAnimated();
                return true;
            }
            // 根据滑动的距离决定弹开还是收回,并记录最终的状态
            int deltaX = (int) (downX - event.getX()); // deltaX<0,向右滑动
            // A left drag of at least half the length opens the row. With a length of 200, a drag
            // of 120 snaps it to 200.
            if (isSliding && deltaX >= deleteActionLength / 2) {// 向左滑动幅度达到阈值(弹开幅度的1/2)，弹开
                slidingLayout.smoothScrollTo(deleteActionLength);
                slideOpened = true;
                isSliding = false;
                return true;
            } else if (slideOpened && isSliding && deltaX >= -deleteActionLength / 2) {// 如果已经弹开，向右滑动，滑动幅度小于阈值
                slidingLayout.smoothScrollTo(deleteActionLength);
                slideOpened = true;
                isSliding = false;
                return true;
            } else if (tempTouchedOpenItem || isSliding) {
                closeItemAnimated();
                return true;
            } else {
                closeItemAnimated();
            }
        }

        // 未点到其他项时交给手势检测处理
        if (!otherItemTouched) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }
            return gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void deleteItem() {
        Log.i(logTag, "deleteItem");
        // Closes without animation so the row is back at offset 0 at once.
        closeItem(true);
    }

}
