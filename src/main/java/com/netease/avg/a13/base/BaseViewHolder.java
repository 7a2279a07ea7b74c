/*
 * Wraps one item view and stores that same reference in seven public fields, so every alias points
 * at the one view for the holder's whole lifetime.
 */
package com.netease.avg.a13.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView holder whose root view the subclasses read under several names.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public View rootView;
    public View contentView;
    public View mItemView;
    public View mRootView;
    public View mView;
    public View holderView;

    public BaseViewHolder(View itemView) {
        // RecyclerView.ViewHolder rejects a null item view, so the aliases below are never set to
        // null by this constructor.
        super(itemView);
        view = itemView;
        rootView = itemView;
        contentView = itemView;
        mItemView = itemView;
        mRootView = itemView;
        mView = itemView;
        holderView = itemView;
    }
}
