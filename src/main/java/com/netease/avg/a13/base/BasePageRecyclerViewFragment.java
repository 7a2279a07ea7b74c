package com.netease.avg.a13.base;

import android.view.View;

public abstract class BasePageRecyclerViewFragment<T> extends BaseRecyclerViewFragment<T> {

    public static class LoadMoreHolder extends BaseViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
