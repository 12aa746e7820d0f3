/*
 * Adds a pull-to-refresh header to a ListView. Touch events drive a small state machine. A
 * downward drag from the top reveals the header in proportion to the drag. Past a threshold, the
 * header switches to release mode, and lifting the finger there starts a refresh and calls the
 * registered listener. The caller ends the refresh with onRefreshComplete, which hides the header
 * again. updateHeaderByState is the single place that turns the current state into header
 * visibility, text, arrow animation and padding.
 */
package com.jalsator.market.moduleChat.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsator.market.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatListView extends ListView implements AbsListView.OnScrollListener {

	private final String tag = "listview";

	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOADING_MORE = 4;
	private static final int STATE_ERROR = 5;
	/**
	 * Holds one of the STATE constants and starts as STATE_DONE. While it is STATE_REFRESHING or
	 * STATE_LOADING_MORE, touch handling leaves it alone.
	 */
	private int state;

	/**
	 * Set when entering STATE_RELEASE, so the next STATE_PULL plays the reverse arrow flip; that
	 * render or ACTION_UP clears it.
	 */
	private boolean isBack;

	/**
	 * Updated by onScroll. A value of 0 means the header row is the first visible item, the only
	 * position where a drag start is recorded.
	 */
	public int firstVisibleItem;

	public interface RefreshListener {
		void onRefresh();
	}

	private RefreshListener refreshListener;
	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	private int startY;
	/**
	 * startY is the finger Y at the start of the drag, and recorded says whether it has been
	 * captured; both are reset on ACTION_UP.
	 */
	private boolean recorded;
	private int headWidth;
	private int headHeight;

	/**
	 * Stays false until setOnRefreshListener runs, so without a listener the list scrolls
	 * normally.
	 */
	private boolean refreshEnabled;

	private DateFormat dateFormat;

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Ends a refresh by returning to STATE_DONE, which collapses the header, and stamps the
	 * current time as the last update.
	 */
	public void onRefreshComplete() {
		state = STATE_DONE;
		lastUpdatedTextView.setText("最近更新:" + dateFormat.format(new Date()));
		updateHeaderByState();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Measures the header before it is attached, so its natural height is known. Width is
	 * unconstrained. Height is exact if the layout params give a positive height, otherwise
	 * unspecified.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				params.width);

		int height = params.height;

		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Overloads ListView.setAdapter(ListAdapter), so it runs only when the argument's static type
	 * is BaseAdapter. It stamps the update time before delegating.
	 */
	public void setAdapter(BaseAdapter adapter) {
		lastUpdatedTextView.setText("最近更新:" + dateFormat.format(new Date()));
		super.setAdapter(adapter);
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.black));
		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.chat_head, null);

		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumHeight(50);

		progressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);

		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		// 测量大小
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		// A top padding of minus the measured height pulls the header fully out of view. Dragging
		// raises this padding toward zero.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headWidth + " height:" + headHeight);

		// The header is added as a non-selectable first row, so firstVisibleItem 0 means it is at
		// the top.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		// With fillAfter, the arrow stays rotated after the flip instead of snapping back.
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);

		// The header starts hidden and refresh starts disabled.
		state = STATE_DONE;
		refreshEnabled = false;


		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public void onScroll(AbsListView views, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("", "crollState");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events are always passed to super at the end, so normal scrolling keeps working
		// alongside the header logic.
		if (refreshEnabled){
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (firstVisibleItem == 0 && !recorded) {
						recorded = true;
						startY = (int) ev.getY();
						Log.v(tag, "在down时候记录当前位置");
					}
					break;
				case MotionEvent.ACTION_UP:
					// 不是正在刷新或加载状态
					if (state != STATE_REFRESHING && state != STATE_LOADING_MORE) {
						if (state == STATE_DONE) {
							// 什么都不做
						}
						if (state == STATE_PULL) {
							state = STATE_DONE;
							updateHeaderByState();
							Log.v(tag, "由下拉刷新状态，到done状态");
						}
						if (state == STATE_RELEASE) {
							state = STATE_REFRESHING;
							updateHeaderByState();
							notifyRefresh();
							Log.v(tag, "由松开刷新状态，到done状态");
						}
					}
					// Clearing recorded makes the next gesture capture a fresh startY.
					recorded = false;
					isBack = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int tempY = (int) ev.getY();
					if (!recorded && firstVisibleItem == 0) {
						Log.v(tag, "在move时候记录下位置");
						recorded = true;
						startY = tempY;
					}
					// The checks run in a fixed order, RELEASE, then PULL, then DONE, so a state
					// changed earlier in one event is handled again by the later blocks and the
					// padding update in the same event.
					if (state != STATE_REFRESHING && recorded
							&& state != STATE_LOADING_MORE) {

						if (state == STATE_RELEASE) {
							// Keeps the list pinned at the header while dragging.
							setSelection(0);
							// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
							if (((tempY - startY) / 5 < headHeight) && (tempY - startY) > 0) {
								state = STATE_PULL;
								updateHeaderByState();
								Log.v(tag, "由松开刷新状态转变到下拉刷新状态");
							}
							// 一下子推到顶了
							else if (tempY - startY <= 0) {
								state = STATE_DONE;
								updateHeaderByState();
								Log.v(tag, "由松开刷新状态转变到done状态");
							}

						}

						// 还没有到达显示松开刷新的时候,DONE或者是刷新状态转变过来的
						if (state == STATE_PULL) {
							setSelection(0);
							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((tempY - startY) / 5 >= headHeight) {
								state = STATE_RELEASE;
								isBack = true;
								updateHeaderByState();
								Log.v(tag, "由done或者下拉刷新状态转变到松开刷新");
							}
							// 上推到顶了
							else if (tempY - startY <= 0) {
								state = STATE_DONE;
								updateHeaderByState();
								Log.v(tag, "由DOne或者下拉刷新状态转变到done状态");
							}
						}

						// done状态下
						if (state == STATE_DONE) {
							// 向下移动时进入下拉刷新状态
							if (tempY - startY > 0) {
								state = STATE_PULL;
								updateHeaderByState();
							}
						}

						// 更新headView的paddingTop
						if (state == STATE_PULL) {
							// With headHeight 60 and a 150 px drag, the padding is -60 + 30 = -30,
							// so half the header shows.
							headView.setPadding(0, -1 * headHeight
									+ (tempY - startY) / 5, 0, 0);
						}
						// 更新headView的paddingTop
						if (state == STATE_RELEASE) {
							// In release mode the padding is 0 or more, so further dragging pushes
							// the header down below its natural position.
							headView.setPadding(0,
									(tempY - startY) / 5 - headHeight, 0, 0);
						}
					}
					break;

			}
		}
		return super.onTouchEvent(ev);
	}


	// 当状态改变时候，调用该方法，以更新界面
	private void updateHeaderByState() {
		switch (state) {
			case STATE_RELEASE:
				arrowImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(flipAnimation);

				tipsTextView.setText("松开刷新");
				Log.v(tag, "当前状态，松开刷新");
				break;

			case STATE_PULL:
				progressBar.setVisibility(View.GONE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);
				// 是由RELEASE_To_REFRESH状态转变来的
				if (isBack) {
					isBack = false;
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(reverseFlipAnimation);

					tipsTextView.setText("下拉刷新");
				} else {
					tipsTextView.setText("下拉刷新");
				}
				Log.v(tag, "当前状态，下拉刷新");
				break;

			case STATE_REFRESHING:
				// Zero padding shows the whole header for the length of the refresh.
				headView.setPadding(0, 0, 0, 0);

				progressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);
				tipsTextView.setText("正在刷新...");
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				Log.v(tag, "当前状态,正在刷新...");
				break;
			case STATE_ERROR:
				break;
			case STATE_DONE:
				// Hides the header again and resets the arrow image, clearing any rotation left by
				// fillAfter.
				headView.setPadding(0, -1 * headHeight, 0, 0);

				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView
						.setImageResource(R.drawable.chat_wb_refresh_arrow);
				tipsTextView.setText("下拉刷新");
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				Log.v(tag, "当前状态，done");
				break;

		}
	}

	/**
	 * Registering a listener is what turns on pull-to-refresh touch handling.
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}
}
