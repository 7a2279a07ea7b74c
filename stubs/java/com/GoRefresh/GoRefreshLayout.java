/*
 * Stand-in for GoRefreshLayout (com.GoRefresh), a pull-to-refresh container. It is the support
 * SwipeRefreshLayout: it shows its child, calls its OnRefreshListener on a pull and stops the
 * spinner on finishRefresh().
 */
package com.GoRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class GoRefreshLayout extends SwipeRefreshLayout {

    public GoRefreshLayout(Context context) {
        super(context);
    }

    public GoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
