package com.netease.avg.a13.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The paged list: the adapters end it with a LoadMoreHolder row while more pages follow, and a
 * scroll to the end of the list asks for the next page.
 */
public abstract class BasePageRecyclerViewFragment<T> extends BaseRecyclerViewFragment<T> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                            && hasMore && !loading) {
                        loadNextPage();
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * The row at the end of a paged list while its next page loads.
     */
    public static class LoadMoreHolder extends BaseViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
