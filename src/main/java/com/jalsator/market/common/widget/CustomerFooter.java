/*
 * Builds the load-more footer that XRefreshView drives through IFooterCallBack state callbacks.
 * initView inflates the footer layout once and keeps its progress bar, hint text and click text.
 * Each state callback then switches which of the three is visible, and some also call show to
 * expand or collapse the content. callWhenNotAutoLoadMore uses the RecyclerView passed to
 * setRecyclerView to decide whether the footer shows, and makes a tap on the click text start
 * loading.
 */
package com.jalsator.market.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.jalsator.market.R;

/**
 * Load-more footer for XRefreshView. Hiding is done by setting footerContent's height to 0 rather
 * than changing visibility, and contentShown records the last show(boolean) call.
 */
public class CustomerFooter extends LinearLayout implements IFooterCallBack {
    private View footerContent;
    private View progressBar;
    private TextView hintTextView;
    private TextView clickTextView;
    private Context context;
    
    private RecyclerView recyclerView;
    
    public CustomerFooter(Context context) {
        super(context);
        initView(context);
    }
    
    public CustomerFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }
    
    private boolean contentShown = false;
    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView view) {
        // Without a RecyclerView, the shown state is left as it was. The click text always gets a
        // listener that calls view.notifyLoadMore().
        if (recyclerView!=null){
            // The footer expands when the library's isRecyclerViewFullscreen check is true for
            // this list and collapses otherwise.
            show(com.andview.refreshview.utils.Utils.isRecyclerViewFullscreen(recyclerView));
        }
        clickTextView.setText(R.string.xrefreshview_footer_hint_click);
        clickTextView.setOnClickListener(v -> view.notifyLoadMore());
    }

    @Override
    public void onStateReady() {
        // In the ready state only the click prompt is visible, inviting a tap to load more.
        hintTextView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        clickTextView.setVisibility(VISIBLE);
        clickTextView.setText(R.string.xrefreshview_footer_hint_click);
    }

    @Override
    public void onStateRefreshing() {
        hintTextView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        clickTextView.setVisibility(GONE);
        show(true);
    }

    @Override
    public void onReleaseToLoadMore() {
        hintTextView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        clickTextView.setVisibility(VISIBLE);
        clickTextView.setText(R.string.xrefreshview_footer_hint_release);
    }

    @Override
    public void onStateFinish(boolean isComplete) {
        // A completed load shows the normal hint and a failed one shows the failure hint, and in
        // both cases the progress bar and click text are hidden.
        if (isComplete) {
            hintTextView.setText(R.string.xrefreshview_footer_hint_normal);
        } else {
            hintTextView.setText(R.string.xrefreshview_footer_hint_fail);
        }
        hintTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        clickTextView.setVisibility(GONE);
    }

    @Override
    public void onStateComplete() {
        // Unlike the other states, onStateComplete() leaves clickTextView's visibility unchanged.
        hintTextView.setText(R.string.xrefreshview_footer_hint_complete);
        hintTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        show(true);
    }

    @Override
    public void show(boolean show) {
        this.contentShown = show;
        // The cast relies on footerContent's parent in the inflated layout being a LinearLayout,
        // since getLayoutParams returns the parent's params type.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)footerContent.getLayoutParams();
        lp.height = show? LinearLayout.LayoutParams.WRAP_CONTENT:0;
        footerContent.setLayoutParams(lp);
    }

    @Override
    public boolean isShowing() {
        return contentShown;
    }
    
    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout to the footer and returns the
        // footer itself, so moveFooter is this view and the next line sets the footer's own params
        // to full width and wrapped height.
        ViewGroup moveFooter = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefreshview_footer,this);
        moveFooter.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContent = moveFooter.findViewById(R.id.xrefreshview_footer_content);
        progressBar = moveFooter.findViewById(R.id.xrefreshview_footer_progressbar);
        hintTextView = moveFooter.findViewById(R.id.xrefreshview_footer_hint_textview);
        clickTextView = moveFooter.findViewById(R.id.xrefreshview_footer_click_textview);
    }


    @Override
    public int getFooterHeight() {
        // This is the last measured height, so it is 0 until the footer has been through a measure
        // pass.
        return getMeasuredHeight();
    }
}
