/*
 * Supplies the base pull view with a horizontal RecyclerView and declares it ready to pull once it
 * cannot scroll any further toward its end.
 */
package com.netease.avg.a13.common.pull;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal list that opens "more" when pulled past its last item.
 */
public class PullRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // No over-scroll glow, so the base view's pull is the only feedback at the end.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPull() {
        // Direction 1 means toward later items; false there means the last item is fully shown.
        return !getRefreshableView().canScrollHorizontally(1);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return getRefreshableView().canScrollHorizontally(direction);
    }
}
