/*
 * Loads one kind of order history as offset pages and lists each order with its title, game, time,
 * sign and amount. requestPage asks getOrderUrl for the endpoint and passes the rows to showList,
 * or calls onLoadFailed. HistoryHolder renders each row through getSign and getAmount. The type
 * field drives every hook, and refreshData restarts from the first page.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseOffsetPageFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of MyCoinFragment: the coins charged (no-arg) or the coins spent (type 0).
 * CreditHistoryFragment shows its 次元券 orders in the same list through the hooks below.
 */
public class CoinHistoryFragment extends BaseOffsetPageFragment<CoinHistoryFragment.CoinHistoryBean.ListBean> {

    /**
     * -1 comes from the no-arg constructor; each hook here tests only type == 0, so -1 or any
     * value other than 0 takes the charge branch.
     */
    protected int type = -1;

    @SuppressLint("ValidFragment")
    public CoinHistoryFragment() {
    }

    @SuppressLint("ValidFragment")
    public CoinHistoryFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_history_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint is set once, when the view is created, and goes through the hook, so a
        // subclass's hint is used.
        setEmptyHint(getNoRecordHint());
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    public void refreshData() {
        // A refresh throws away the paging position and asks for the first page again.
        requestFirstPage();
    }

    @Override
    protected void requestPage(long start) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(start));
        // Offset paging: start comes from the base class and limit from pageSize.
        params.put("limit", String.valueOf(pageSize));
        HttpClient.getInstance().get(getOrderUrl(), params, new HttpCallback<CoinHistoryBean>() {
            @Override
            public void onResponse(CoinHistoryBean response) {
                // A missing body, data or list yields an empty page for showList instead of a
                // failure.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    showList(response.getData().getList());
                } else {
                    showList(new ArrayList<CoinHistoryBean.ListBean>());
                }
            }

            @Override
            public void onFailure(String message) {
                onLoadFailed();
            }
        });
    }

    /**
     * The empty list's hint.
     */
    protected String getNoRecordHint() {
        // Type 0 gets the no-spending hint; any other type gets the no-charge hint.
        return type == 0 ? "还没有消费记录哦~" : "还没有充值记录哦~";
    }

    /**
     * The orders asked for, a page at a time.
     */
    protected String getOrderUrl() {
        // Type 0 reads pay orders, and any other value reads charge orders; an override replaces
        // the whole choice.
        return type == 0 ? "http://app.example/avg-portal-api/pay/order" : "http://app.example/avg-portal-api/charge/order";
    }

    /**
     * The sign before each row's amount.
     */
    protected String getSign() {
        // Type 0 rows are spending, so they get a minus; charges get a plus.
        return type == 0 ? "-" : "+";
    }

    /**
     * Gives the value for the amount column: coin here, which a subclass can swap for credit.
     */
    protected int getAmount(CoinHistoryBean.ListBean bean) {
        return bean.getCoin();
    }

    @Override
    protected RowHolder<CoinHistoryBean.ListBean> createRowHolder(LayoutInflater inflater, ViewGroup parent) {
        return new HistoryHolder(inflater.inflate(R.layout.get_star_item_layout, parent, false));
    }

    /**
     * Inner, so bind reaches the hooks; a subclass can change the sign and amount without a new
     * holder.
     */
    class HistoryHolder extends RowHolder<CoinHistoryBean.ListBean> {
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

        @Override
        public void bind(CoinHistoryBean.ListBean bean) {
            // A null row returns early, leaving the recycled views as they were.
            if (bean == null) {
                return;
            }
            titleText.setText(bean.getRemark());
            typeText.setText(bean.getGameName());
            // An order with no game name hides its label instead of leaving a blank line.
            typeText.setVisibility(TextUtils.isEmpty(bean.getGameName()) ? View.GONE : View.VISIBLE);
            timeText.setText(CommonUtil.longTimeToYear1(bean.getCreateTime()));
            signText.setText(getSign());
            // Sign and amount sit in separate views, e.g. a type-0 row with coin 30 shows "-" and
            // then "30".
            numText.setText(String.valueOf(getAmount(bean)));
        }
    }

    /**
     * Answer of charge/order, pay/order, credit/order and credit/order/expire: one row per order,
     * its amount in coin or credit.
     */
    public static class CoinHistoryBean extends BaseBean {
        /**
         * May be null in a reply; requestPage checks it before reading the list.
         */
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

        /**
         * Holds both coin and credit, but a row shows only the one that getAmount picks.
         */
        public static class ListBean {
            private String remark;
            private String gameName;
            private long createTime;
            private int coin;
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

            public int getCoin() {
                return coin;
            }

            public int getCredit() {
                return credit;
            }
        }
    }
}
