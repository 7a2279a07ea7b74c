/*
 * Builds a candy-giving panel from a list of sugar configs: it copies the list, preselects the
 * first entry, and a grid adapter draws one cell per config. Tapping a cell selects that config,
 * which updates the shown price and redraws the grid so that the cells matching the selected code
 * get the highlighted background. The selected code and price live in two fields that both the
 * adapter and the pay button use; the pay button passes them to the listener. The back and rule
 * buttons are wired the same way, with the back button guarded against a null listener.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.common.dialog.RuleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel for giving candy (lucky bags) of a card box: the grid shows each package by its bag count,
 * the price follows the selection, and the pay button reports the chosen code and price.
 */
public class SendCandyPopUpView extends LinearLayout {

    public interface OnSendCandyListener {
        void onBackClick();

        /**
         * Receives the code and star-sand price of the current selection; both are 0 if the config
         * list was null or empty, since nothing was ever selected.
         */
        void onPayClick(int code, int price);
    }

    private final Activity mActivity;
    /**
     * Holds the panel's own list, so elements added to or removed from the caller's list
     * afterwards do not change the grid.
     */
    private final List<GameBoxBean.DataBean.SugarConfigBean> mConfigs = new ArrayList<>();
    private final OnSendCandyListener mListener;
    private final TextView mPriceText;
    private final CandyAdapter mAdapter = new CandyAdapter();
    private int mSelectedCode;
    private int mSelectedPrice;

    public SendCandyPopUpView(Activity activity, List<GameBoxBean.DataBean.SugarConfigBean> configs, int boxId,
                              OnSendCandyListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        LayoutInflater.from(activity).inflate(R.layout.star_sand_popup_layout, this);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("赠送糖果");
        CommonUtil.boldText(titleText);
        mPriceText = (TextView) findViewById(R.id.choose_price);
        // select writes to mPriceText, so it must run after that view is found; with no configs
        // nothing is selected and the price text keeps whatever the layout gives it.
        if (configs != null && configs.size() > 0) {
            mConfigs.addAll(configs);
            select(mConfigs.get(0));
        }
        ((MyGridView) findViewById(R.id.gridview)).setAdapter(mAdapter);
        findViewById(R.id.ic_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
        findViewById(R.id.rule).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RuleDialog(mActivity, CommonUtil.checkUrl(
                        "http://games.example/campaign/20190829/mobile/rule/orderLuckyBagStarSandRule.html")).show();
            }
        });
        findViewById(R.id.pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPayClick(mSelectedCode, mSelectedPrice);
                }
            }
        });
    }

    private void select(GameBoxBean.DataBean.SugarConfigBean config) {
        mSelectedCode = config.getCode();
        mSelectedPrice = config.getStarSandPrice();
        mPriceText.setText(String.valueOf(mSelectedPrice));
    }

    private class CandyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConfigs.size();
        }

        @Override
        public Object getItem(int position) {
            return mConfigs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.star_sand_buy_item_layout, parent, false);
            }
            final GameBoxBean.DataBean.SugarConfigBean config = mConfigs.get(position);
            ((TextView) convertView.findViewById(R.id.num)).setText(String.valueOf(config.getLuckyBagCount()));
            // Highlighting compares codes, not positions, so two configs that share a code are
            // highlighted together.
            convertView.setBackgroundResource(config.getCode() == mSelectedCode
                    ? R.drawable.bg_star_num_item : R.drawable.bg_star_num_item_normal);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(config);
                    // Redraws every cell so that the cell highlighted before drops its background.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
