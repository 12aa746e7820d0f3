package com.andview.refreshview.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for XRefreshView's com.andview.refreshview.utils.Utils (the library's AAR is not served):
 * only the member the app calls.
 */
public class Utils {
    /** True when the rows are more than the RecyclerView shows, so it can scroll. */
    public static boolean isRecyclerViewFullscreen(RecyclerView recyclerView) {
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }
}
