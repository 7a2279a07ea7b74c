/*
 * Keeps one data list for a RecyclerView and forwards the framework's create, bind, attach and
 * recycle calls to overloads typed on BaseViewHolder, which subclasses override. The item count is
 * the list size. Every call that changes the list ends in notifyDataSetChanged, so the whole list
 * redraws rather than single rows.
 */
package com.netease.avg.a13.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over BaseViewHolder rows that keeps its rows' data. The subclass creates and binds
 * the rows (in the RecyclerView methods or in createPromptHolder / bindPromptHolder). The data
 * list goes by several names in the subclasses; they all name the same list.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected LayoutInflater mInflater;
    protected LayoutInflater layoutInflater;
    /**
     * The seven list fields all refer to this one ArrayList, so a change made through any name is
     * seen under every other name and by getItemCount.
     */
    protected final List<T> dataList = new ArrayList<>();
    protected final List<T> mDataList = dataList;
    protected final List<T> items = dataList;
    protected final List<T> data = dataList;
    protected final List<T> list = dataList;
    protected final List<T> mData = dataList;
    protected final List<T> mDatas = dataList;

    /**
     * All three inflater fields receive the same inflater, built from this context.
     */
    public BaseListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mInflater = inflater;
        layoutInflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null unless createPromptHolder is overridden, and RecyclerView cannot use a null
        // holder, so a subclass supplies its holders through one of the create methods.
        return createPromptHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not BaseViewHolder are left unbound here; only BaseViewHolder rows
        // reach the typed overload.
        if (holder instanceof BaseViewHolder) {
            onBindViewHolder((BaseViewHolder) holder, position);
        }
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindPromptHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BaseViewHolder) {
            onViewAttachedToWindow((BaseViewHolder) holder);
        }
    }

    public void onViewAttachedToWindow(BaseViewHolder holder) {
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BaseViewHolder) {
            onViewRecycled((BaseViewHolder) holder);
        }
    }

    public void onViewRecycled(BaseViewHolder holder) {
    }

    public BaseViewHolder createPromptHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindPromptHolder(BaseViewHolder holder, int position) {
    }

    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getData() {
        return dataList;
    }

    public List<T> getItems() {
        return dataList;
    }

    public int getDataSize() {
        return dataList.size();
    }

    public int getDataCount() {
        return dataList.size();
    }

    public int getSize() {
        return dataList.size();
    }

    /**
     * A null list adds nothing but still triggers a full redraw.
     */
    public void addData(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears first and then appends through addData, so setData(null) empties the list and redraws
     * once.
     */
    public void setData(List<T> list) {
        dataList.clear();
        addData(list);
    }

    public void setDataList(List<T> list) {
        setData(list);
    }

    /**
     * clear, release and showEmpty all end here, so they empty the data as well as redraw.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    public void release() {
        clearData();
    }

    public void showEmpty() {
        clearData();
    }

    /**
     * refresh, refreshItems, notifyDataChanged and notifyItemsChanged only redraw; they leave the
     * data as it is.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }
}
