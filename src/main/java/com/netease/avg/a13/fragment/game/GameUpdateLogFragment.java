/*
 * Shows a game's version history as a fixed list with no paging, header or footer. The fragment
 * keeps its own versionList, filled by the constructor or replaced by setVersionList, and
 * UpdateLogAdapter reads that list directly for its row count and for each row's date and
 * description. loadData and onRefresh do nothing, so the list changes only through setVersionList.
 * The first row gets a red point and shows the title block; later rows get a grey point and hide
 * it.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * getRecyclerView supplies mRecyclerView as the scrolling view for the HeaderScrollHelper
 * container interface.
 */
public class GameUpdateLogFragment extends BasePageRecyclerViewFragment<GameDetailBean.DataBean.VersionListBean> implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer {

    /**
     * The fragment's own list: entries are copied into it, so later changes to the caller's list
     * are not seen here.
     */
    private List<GameDetailBean.DataBean.VersionListBean> versionList = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public GameUpdateLogFragment() {

    }

    @SuppressLint("ValidFragment")
    public GameUpdateLogFragment(List<GameDetailBean.DataBean.VersionListBean> versionList) {
        if (versionList != null) {
            this.versionList.addAll(versionList);
        }
    }

    @Override
    public View getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void setupRecyclerView() {
        mAdapter = new UpdateLogAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_update_layout, container, false);
    }

    @Override
    protected void onPageEmpty() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handler() binds to the current thread's looper, here the main thread, and is created
        // after the base setup.
        mHandler = new Handler();

    }

    @Override
    protected void loadData() {

    }

    /**
     * Ignored when the list is null or the adapter does not exist yet, i.e. before
     * setupRecyclerView; otherwise the old entries are cleared and redrawn, then the new ones are
     * added and redrawn.
     */
    public void setVersionList(List<GameDetailBean.DataBean.VersionListBean> versionList) {
        if (versionList != null && mAdapter != null) {
            this.versionList.clear();
            mAdapter.notifyDataSetChanged();
            this.versionList.addAll(versionList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    class UpdateLogAdapter extends BaseRecyclerAdapter<GameDetailBean.DataBean.VersionListBean> {

        public UpdateLogAdapter(Context context) {
            super(context);
        }

        /**
         * All three flags are false, and getItemCount is overridden to the version count alone,
         * e.g. 5 versions give 5 rows.
         */
        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean isDataLoaded() {
            return false;
        }

        @Override
        public int getItemCount() {
            return versionList.size();
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout regardless of view type.
            View itemView = mInflater.inflate(R.layout.game_detail_update_line_item_layout,
                    parent, false);
            return new UpdateLogHolder(itemView);
        }

        @Override
        public void bindItemHolder(BaseViewHolder holder, int position) {
            if (holder instanceof UpdateLogHolder) {
                UpdateLogHolder updateLogHolder = (UpdateLogHolder) holder;
                updateLogHolder.bindVersion(position);
            }
        }
    }

    class UpdateLogHolder extends BaseViewHolder {

        private TextView updateTimeView;
        private TextView updateDetailView;
        private ImageView pointView;
        private View titleTextView;
        private View titleLayout;

        public UpdateLogHolder(View itemView) {
            super(itemView);
            updateTimeView = (TextView) itemView.findViewById(R.id.item_update_time);
            updateDetailView = (TextView) itemView.findViewById(R.id.item_update_detail);
            pointView = (ImageView) itemView.findViewById(R.id.point);
            titleTextView = itemView.findViewById(R.id.title_text);
            titleLayout = itemView.findViewById(R.id.title_layout);
        }

        public void bindVersion(int position) {
            // Out-of-range positions and null entries leave the row unchanged.
            if (versionList != null
                    && versionList.size() > position
                    && versionList.get(position) != null) {
                updateTimeView.setText(CommonUtil.longTimeToYearDay(
                        versionList.get(position).getOnlineTime()));
                updateDetailView.setText(versionList.get(position).getVersionDescription());
                // Position 0 gets the red point and the visible title; because rows are reused,
                // both branches set both the point and the title visibility.
                if (position != 0) {
                    pointView.setImageResource(R.drawable.gray_11);
                    titleLayout.setVisibility(View.GONE);
                } else {
                    pointView.setImageResource(R.drawable.red_11);
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
