/*
 * Paged list of star-sand records. type 1 fetches consumption records and any other value fetches
 * charge records, and the rows are drawn to match. loadData asks for the first page at offset 0.
 * The adapter asks for the next page when its load-more row is bound. Each response goes to
 * onDataLoaded, is reported as a failed load, or shows the network-empty view. Pull-to-refresh
 * posts reloadData on the base class's handler after a delay, and onDestroyView cancels that
 * pending refresh. Rows are striped and draw a bottom line under the last row while loading is not
 * complete.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.StarHistoryBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

public class StarHistoryFragment extends BasePageRecyclerViewFragment<StarHistoryBean.DataBean.ListBean> {
    /**
     * Kept so that onDestroyView can remove a pending delayed refresh from the handler.
     */
    private Runnable refreshRunnable;
    /**
     * type 1 requests the consumption endpoint, and any other value, including the default -1,
     * requests charge records. Rows use the charge layout for any type other than 1.
     */
    private int type = -1;

    @SuppressLint("ValidFragment")
    public StarHistoryFragment() {

    }

    /**
     * type selects both the endpoint and the row layout; see the type field.
     */
    @SuppressLint("ValidFragment")
    public StarHistoryFragment(int type) {
        this.type = type;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void setupHeader() {

    }

    /**
     * The adapter and layout manager go into the base class's fields, which the rest of the paging
     * code uses.
     */
    @Override
    protected void initRecyclerView() {
        adapter = new StarHistoryAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Marks a load as in progress before the request starts, and always starts from offset 0.
        loading = true;
        requestHistory(0, limit);
    }


    @Override
    public void onRefresh() {
        // Each refresh makes a new runnable and replaces the stored one, so onDestroyView can
        // remove only the most recent one.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        // Without a handler the refresh is not scheduled, and nothing reloads.
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_history_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyHint("粉碎贴纸可以获得星砂哦~");
        setEmptyIcon(R.drawable.empty_3);
        // Retry hides the empty view, shows the loader and reloads from the start.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmptyView(false);
                showLoadingNow();
                reloadData();
            }
        });

    }


    /**
     * Sends offset and limit as string query parameters; the endpoint is chosen by type.
     */
    private void requestHistory(final long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url = "http://portal.example/portal-api/luck-bag/order/star-sand/charge";
        if (type == 1) {
            url = "http://portal.example/portal-api/luck-bag/order/star-sand/consumption";
        }
        HttpClient.getInstance().get(url, params, new HttpCallback<StarHistoryBean>() {
            @Override
            public void onResponse(StarHistoryBean e) {
                handleResponse(e);
            }

            @Override
            public void onFailure(String e) {
                // A failed request shows the network-empty state. A response without data or a
                // list ends the load as failed.
                showNetworkEmpty();
            }


            public void handleResponse(StarHistoryBean response) {
                // The list must be present, even if empty, for it to count as loaded data.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    onDataLoaded(response.getData().getList());
                } else {
                    showLoadFailed();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Rows are record items, plus a load-more holder whose binding triggers the next page request.
     */
    class StarHistoryAdapter extends BaseRecyclerAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildItemHolder(parent, viewType);
        }

        public StarHistoryAdapter(Context context) {
            super(context);
        }

        /**
         * Offset moves forward before the request; for example, offset 0 with limit 20 asks for
         * offset 20.
         */
        public void loadNextPage() {
            offset = offset + limit;
            requestHistory(offset, limit);
        }

        @Override
        public boolean hasHeaderView() {
            return false;
        }

        @Override
        public boolean isLoadingComplete() {
            return loadingComplete;
        }

        @Override
        public boolean hasFooterView() {
            return false;
        }

        @Override
        public BaseViewHolder buildItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            switch (viewType) {
                // An unknown view type also gets the record row layout.
                case TYPE_ITEM:
                    View itemview = inflater.inflate(R.layout.get_star_item_layout, parent, false);
                    holder = new ItemViewHolder(itemview);
                    break;
                case TYPE_FOOTER:
                    View loadingMoreView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(loadingMoreView);
                    break;
                default:
                    View defaultView = inflater.inflate(R.layout.get_star_item_layout, parent, false);
                    holder = new ItemViewHolder(defaultView);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                // The row data comes from the base adapter's dataList, indexed by adapter
                // position.
                StarHistoryBean.DataBean.ListBean listBean = (StarHistoryBean.DataBean.ListBean) dataList.get(position);
                ((ItemViewHolder) holder).bindData(listBean, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadNextPage();
            }
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView timeText;
        TextView addNumText;
        View bottomLine;
        View itemView;
        TextView typeText;
        TextView signText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.title);
            this.timeText = itemView.findViewById(R.id.time);
            this.addNumText = itemView.findViewById(R.id.add_num);
            // This itemView field shadows the holder's root view and points to the child with id
            // item, which is the view that gets the striped background.
            this.itemView = itemView.findViewById(R.id.item);
            this.typeText = itemView.findViewById(R.id.type);
            this.signText = itemView.findViewById(R.id.add);
            this.bottomLine = itemView.findViewById(R.id.list_bottom);

        }

        public void bindData(final StarHistoryBean.DataBean.ListBean listBean, int position) {
            // With no data, adapter or item view, the row is left as it is.
            if (listBean == null || adapter == null || itemView == null) {
                return;
            }
            // Even positions get #F8F8F8 and odd positions get #FFFFFF, so the rows alternate,
            // starting with the grey one.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(Color.parseColor("#F8F8F8"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Charge rows show the remark with "+" and hide the type text. Consumption rows show
            // the game name, use the type name as title, and show "-".
            if (type != 1) {
                this.titleText.setText(listBean.getRemark());
                this.timeText.setText(CommonUtil.longTimeToYear1(listBean.getCreateTime()));
                this.addNumText.setText(String.valueOf(listBean.getStarSand()));
                this.typeText.setVisibility(View.GONE);
                this.signText.setText("+");
            } else {
                this.typeText.setVisibility(View.VISIBLE);
                this.typeText.setText(listBean.getGameName());
                this.titleText.setText(listBean.getTypeName());
                this.timeText.setText(CommonUtil.longTimeToYear1(listBean.getCreateTime()));
                this.addNumText.setText(String.valueOf(listBean.getStarSand()));
                this.signText.setText("-");
            }

            // The bottom line appears only on the last row, and only while loading is not
            // complete.
            if (position + 1 == adapter.getItemCount() && !loadingComplete) {
                this.bottomLine.setVisibility(View.VISIBLE);
            } else {
                this.bottomLine.setVisibility(View.GONE);
            }
        }


    }
}
