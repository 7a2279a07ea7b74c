package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of MyCreditFragment: the 次元券 obtained (type 0), spent (type 1) or expired (type 2).
 */
public class CreditHistoryFragment extends BasePageRecyclerViewFragment<CreditHistoryFragment.CreditHistoryBean.ListBean> {

    private int type;

    @SuppressLint("ValidFragment")
    public CreditHistoryFragment() {
    }

    @SuppressLint("ValidFragment")
    public CreditHistoryFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_history_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyHint("还没有次元券记录哦~");
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    protected void initRecyclerView() {
        adapter = new HistoryAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        requestFirstPage();
    }

    @Override
    protected void loadData() {
        requestHistory(0);
    }

    @Override
    protected void loadNextPage() {
        if (!loading && hasMore) {
            loading = true;
            offset += pageSize;
            requestHistory(offset);
        }
    }

    private void requestHistory(long start) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(pageSize));
        String url = "http://app.example/avg-portal-api/credit/order";
        if (type == 1) {
            url = "http://app.example/avg-portal-api/pay/order";
        } else if (type == 2) {
            url = "http://app.example/avg-portal-api/credit/order/expire";
        }
        HttpClient.getInstance().get(url, params, new HttpCallback<CreditHistoryBean>() {
            @Override
            public void onResponse(CreditHistoryBean response) {
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    showList(response.getData().getList());
                } else {
                    showList(new ArrayList<CreditHistoryBean.ListBean>());
                }
            }

            @Override
            public void onFailure(String message) {
                onLoadFailed();
            }
        });
    }

    class HistoryAdapter extends BaseRecyclerAdapter<CreditHistoryBean.ListBean> {

        public HistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public void loadMore(int position) {
            loadNextPage();
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new LoadMoreHolder(inflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
            }
            return new HistoryHolder(inflater.inflate(R.layout.get_star_item_layout, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof HistoryHolder) {
                ((HistoryHolder) holder).bind(dataList.get(position));
            }
        }
    }

    class HistoryHolder extends BaseViewHolder {
        private TextView titleText;
        private TextView typeText;
        private TextView timeText;
        private TextView signText;
        private TextView numText;

        public HistoryHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            typeText = (TextView) itemView.findViewById(R.id.type);
            timeText = (TextView) itemView.findViewById(R.id.time);
            signText = (TextView) itemView.findViewById(R.id.add);
            numText = (TextView) itemView.findViewById(R.id.add_num);
        }

        public void bind(CreditHistoryBean.ListBean bean) {
            if (bean == null) {
                return;
            }
            titleText.setText(bean.getRemark());
            typeText.setText(bean.getGameName());
            typeText.setVisibility(TextUtils.isEmpty(bean.getGameName()) ? View.GONE : View.VISIBLE);
            timeText.setText(CommonUtil.longTimeToYear1(bean.getCreateTime()));
            signText.setText(type == 0 ? "+" : "-");
            numText.setText(String.valueOf(bean.getCredit()));
        }
    }

    /**
     * Answer of credit/order, pay/order and credit/order/expire: one row per order.
     */
    public static class CreditHistoryBean extends BaseBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }
        }

        public static class ListBean {
            private String remark;
            private String gameName;
            private long createTime;
            private int credit;

            public String getRemark() {
                return remark;
            }

            public String getGameName() {
                return gameName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getCredit() {
                return credit;
            }
        }
    }
}
