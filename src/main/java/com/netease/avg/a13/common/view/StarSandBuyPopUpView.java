/*
 * Builds a purchase panel that lists buy options in a grid and tracks which one is chosen. It
 * reports back and pay taps to an OnBuyListener. The constructor copies the option list,
 * preselects its first entry and wires the buttons. SugarAdapter renders each option from that
 * copy, and a tap on an option updates the selected code and the price shown in the panel. The pay
 * button hands the current selectedCode to the listener, so the option last tapped in the grid is
 * the one paid for.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.common.dialog.RuleDialog;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StarSandBuyPopUpView extends LinearLayout
{
    private Activity activity;
    /**
     * The adapter's real data source; the grid reads positions from this copy.
     */
    private List<GameBoxBean.DataBean.SugarConfigBean> sugarConfigs = new ArrayList<>();
    private SugarAdapter adapter;

    /**
     * Shared between the grid tap handler and the pay button: the code identifies the option
     * passed to onPayClick, and the price is what the panel displays.
     */
    private int selectedCode;
    private int selectedPrice;

    private OnBuyListener listener;

    private MyGridView gridView;
    private ImageView backButton;
    private ImageView ruleButton;
    private View payButton;
    private TextView titleText;
    private int sourceType;
    private TextView priceText;

    public StarSandBuyPopUpView(Activity activity, List<GameBoxBean.DataBean.SugarConfigBean> list, int type, OnBuyListener listener)
    {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with this view as its root, so the looked-up children belong to
        // this panel.
        View popupView = inflater.inflate(R.layout.star_sand_popup_layout, this);

        gridView = (MyGridView) popupView.findViewById(R.id.gridview);
        this.sourceType = type;

        String[] from = new String[]{"rmb", "avg"};
        int[] to = new int[]{R.id.rmb, R.id.avg};
        // This list stays empty; SugarAdapter overrides the count, items and views to read
        // sugarConfigs, so the from/to mapping is never used for binding.
        List<Map<String, Integer>> list2 = new ArrayList<>();

        adapter = new SugarAdapter(activity, list2, R.layout.gift_view_layout, from, to);

        gridView.setAdapter(adapter);

        backButton = (ImageView) popupView.findViewById(R.id.ic_back);
        ruleButton = (ImageView) popupView.findViewById(R.id.rule);
        payButton = popupView.findViewById(R.id.pay);
        titleText = (TextView) popupView.findViewById(R.id.title_text);
        priceText = (TextView) popupView.findViewById(R.id.choose_price);

        // A non-null list needs at least one entry, because its first option becomes the default
        // selection and its price is shown.
        if (list != null) {
            sugarConfigs.addAll(list);
            selectedCode = sugarConfigs.get(0).getCode();
            selectedPrice = sugarConfigs.get(0).getStarSandPrice();
            priceText.setText(selectedPrice + "");
        }

        this.listener = listener;


        CommonUtil.boldText(titleText);

        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener!=null)
                {
                    listener.onBackClick();
                }
            }
        });

        ruleButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens a rule dialog for a fixed rules page whose address first goes through
                // CommonUtil.checkUrl.
                RuleDialog ruleDialog = new RuleDialog(StarSandBuyPopUpView.this.activity,
                        CommonUtil.checkUrl("http://games.example/campaign/20190829/mobile/rule/orderLuckyBagStarSandRule.html"));
                ruleDialog.show();
            }
        });

        payButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener!=null)
                {
                    // Sends the code of the option currently highlighted in the grid.
                    listener.onPayClick(selectedCode);
                }
            }
        });

    }

    public interface OnBuyListener
    {
        void onBackClick();

        void onPayClick(int code);
    }

    class SugarAdapter extends SimpleAdapter
    {

        public SugarAdapter(Context context, List<? extends Map<String, ?>> data,
                            int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
        }

        @Override
        public int getCount()
        {

            // One grid cell per copied option.
            int count = sugarConfigs != null ? sugarConfigs.size() : 0;
            return count;
        }

        @Override
        public Object getItem(int position)
        {
            GameBoxBean.DataBean.SugarConfigBean config = sugarConfigs
                    .get(position);
            return config;
        }

        @Override
        public long getItemId(int position)
        {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // New cells are inflated once and their number view is cached in a holder; recycled
            // cells reuse that holder from the tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.star_sand_buy_item_layout, null);
                holder.numText = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final GameBoxBean.DataBean.SugarConfigBean config = sugarConfigs
                    .get(position);
            holder.numText.setText(config.getLuckyBagCount() + "");

            // The normal background is set first because a recycled cell may still carry the
            // selected one; then only cells whose code equals selectedCode are highlighted.
            convertView.setBackgroundResource(R.drawable.bg_star_num_item_normal);
            if (selectedCode == config.getCode()) {
                convertView.setBackgroundResource(R.drawable.bg_star_num_item);
            }

            convertView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Updates the shared price and code, and the rebind from notifyDataSetChanged
                    // moves the highlight: moving from code 3 to code 5 redraws the cell for 3 as
                    // normal and the cell for 5 as selected.
                    selectedPrice = config.getStarSandPrice();
                    priceText.setText(selectedPrice + "");
                    selectedCode = config.getCode();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder
        {
            public TextView numText;
        }
    }
}
