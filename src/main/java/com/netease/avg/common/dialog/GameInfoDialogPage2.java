/*
 * Shows a game's version history as a vertical list inside a page that inflates one of two
 * layouts, chosen by isLayoutOne. The constructor builds VersionAdapter and hands it the bean's
 * version list. The adapter creates VersionViewHolder rows whose item layout follows the same
 * flag, and each holder fills its row from one version bean.
 */
package com.netease.avg.common.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameInfoBean;
import com.netease.avg.a13.common.view.FullyLinearLayoutManager;
import com.netease.avg.a13.util.CommonUtil;

public class GameInfoDialogPage2 extends LinearLayout {

    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean isLayoutOne;

    public GameInfoDialogPage2(Context context, GameInfoBean gameInfo, boolean isLayoutOne) {
        super(context);
        if(isLayoutOne) {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_2, this);
        }else {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_22, this);
        }
        // Stored before any rows exist, because createItemViewHolder reads it each time a row is
        // inflated.
        this.isLayoutOne = isLayoutOne;
        recyclerView = findViewById(R.id.default_recycler_view);
        adapter = new VersionAdapter(getContext());
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no bean or no data the adapter is never given a list.
        if (gameInfo == null || gameInfo.getData() == null) {

        } else {
            adapter.setDataList(gameInfo.getData().getVersionList());
        }
    }

    /**
     * Header, footer and empty view are all switched off, so each adapter position indexes
     * dataList directly in bindItem.
     */
    class VersionAdapter extends BaseRecyclerAdapter {

        public VersionAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public boolean isEmptyViewEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            View view = null;
            switch (viewType) {
                case TYPE_ITEM:
                    if(isLayoutOne) {
                        view = layoutInflater.inflate(R.layout.game_info_dialog_page2_item, parent, false);
                    }else {
                        view = layoutInflater.inflate(R.layout.game_info_dialog_page_22_item, parent, false);
                    }
                    viewHolder = new VersionViewHolder(view);
                    break;
                // Any view type other than TYPE_ITEM gets the first item layout, whatever
                // isLayoutOne says.
                default:
                    view = layoutInflater.inflate(R.layout.game_info_dialog_page2_item, parent, false);
                    viewHolder = new VersionViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof VersionViewHolder) {
                // The cast requires every entry of dataList to be a VersionListBean; holders of
                // any other class are left unbound.
                GameInfoBean.DataBean.VersionListBean bean = (GameInfoBean.DataBean.VersionListBean) dataList.get(position);
                ((VersionViewHolder) holder).bindVersion(bean, position);
            }
        }
    }

    /**
     * Holds one row's markers and texts; itemView is kept so its layout params can be changed per
     * position.
     */
    class VersionViewHolder extends BaseViewHolder {

        ImageView topMarker;
        ImageView pointMarker;
        TextView updateTimeText;
        TextView updateDetailText;
        View itemView;

        public VersionViewHolder(View itemView) {
            super(itemView);
            topMarker = itemView.findViewById(R.id.point_top);
            pointMarker = itemView.findViewById(R.id.point);
            updateTimeText = itemView.findViewById(R.id.item_update_time);
            updateDetailText = itemView.findViewById(R.id.item_update_detail);
            this.itemView = itemView;
        }

        /**
         * Rows are recycled, so both branches set the margin and the marker. Position 0 gets a 14
         * sp top margin converted to pixels by CommonUtil.sp2px and a visible top marker; every
         * other position gets a zero margin and a hidden marker. A null bean leaves the row as it
         * was, and any exception while binding is swallowed, leaving the row partly filled.
         */
        public void bindVersion(GameInfoBean.DataBean.VersionListBean bean, int position) {
            try {
                if (null != bean) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    if (layoutParams != null) {
                        if (position == 0) {
                            layoutParams.topMargin = CommonUtil.sp2px(getContext(), 14.0f);
                        } else {
                            layoutParams.topMargin = 0;
                        }
                        itemView.setLayoutParams(layoutParams);
                    }

                    if (position == 0) {
                        topMarker.setVisibility(VISIBLE);
                    } else {
                        topMarker.setVisibility(GONE);
                    }
                    // The online time is formatted by CommonUtil.longTimeToYearDay before display.
                    updateTimeText.setText(CommonUtil.longTimeToYearDay(bean.getOnlineTime()));
                    updateDetailText.setText(bean.getVersionDescription());
                }
            } catch (Exception e) {

            }
        }
    }
}
