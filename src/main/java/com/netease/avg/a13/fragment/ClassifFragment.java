/*
 * Shows the chosen filters as a row of chips above the game list and lets the user switch between
 * three sort orders, each switch reloading from the first page. addParams reads orderType and
 * filters on every request the base class makes, so setting orderType and then calling
 * requestFirstPage is what makes a new order take effect. showOrder keeps the three tab texts and
 * marks in step with orderType.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Games filtered by the given categories, tags or other keys, in one of three orders: 0 hottest,
 * 1 newest, 2 best selling. Each filter sends its name as the key and its mtId as the value;
 * filters of one name are joined with commas. No filter lists every game.
 */
public class ClassifFragment extends BaseGameListFragment {

    @BindView(R.id.had_choose)
    LinearLayout mHadLayout;
    @BindView(R.id.had_choose_layout)
    LinearLayout mHadChooseLayout;
    @BindView(R.id.bottom_tag_layout)
    LinearLayout mBottomTagLayout;
    @BindView(R.id.hot_layout1)
    LinearLayout mHotLayout1;
    @BindView(R.id.update_layout1)
    LinearLayout mUpdateLayout1;
    @BindView(R.id.sale_layout1)
    LinearLayout mSaleLayout1;
    @BindView(R.id.hot_text1)
    TextView mHotText1;
    @BindView(R.id.update_text1)
    TextView mUpdateText1;
    @BindView(R.id.sale_text1)
    TextView mSaleText1;
    @BindView(R.id.hot_tag1)
    ImageView mHotView1;
    @BindView(R.id.update_tag1)
    ImageView mUpdateView1;
    @BindView(R.id.sale_tag1)
    ImageView mSaleView1;

    /**
     * This is the fragment's own list: the constructor copies the given elements into it, so later
     * changes to the caller's list do not reach it, and a null list leaves it empty.
     */
    private List<GameDetailBean.DataBean.CategoriesBean> filters = new ArrayList<>();
    /**
     * Ranges from 0 to 2 and indexes the tab arrays in showOrder; addParams sends it plus one.
     */
    private int orderType;

    /**
     * With no arguments the page lists games with orderType 0 and no filters.
     */
    @SuppressLint("ValidFragment")
    public ClassifFragment() {
    }

    @SuppressLint("ValidFragment")
    public ClassifFragment(List<GameDetailBean.DataBean.CategoriesBean> filters, int orderType) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
        this.orderType = orderType;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/gameCagtegoryList";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classif_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyHint("没有符合条件的作品哦~");
        setEmptyIcon(R.drawable.empty_3);
        // The row is cleared before the loop, so the chips match the non-null filters one to one.
        mHadChooseLayout.removeAllViews();
        for (GameDetailBean.DataBean.CategoriesBean filter : filters) {
            if (filter == null) {
                continue;
            }
            TextView tag = (TextView) layoutInflater.inflate(R.layout.game_detail_content_tag_layout, mHadChooseLayout, false);
            // The chip text comes from getIdX, while the request uses getName and getMtId.
            tag.setText(filter.getIdX());
            mHadChooseLayout.addView(tag);
        }
        // The chosen-filters row is hidden when no chip was added, for example when there are no
        // filters or only null ones.
        mHadLayout.setVisibility(mHadChooseLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        showOrder();
    }

    @OnClick({R.id.hot_layout1, R.id.update_layout1, R.id.sale_layout1, R.id.ic_back, R.id.ic_search, R.id.header_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.hot_layout1:
                changeOrder(0);
                break;
            case R.id.update_layout1:
                changeOrder(1);
                break;
            case R.id.sale_layout1:
                changeOrder(2);
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_search:
                A13FragmentManager.getInstance().startActivity(getContext(), new DynamicSearchFragment(1));
                break;
            case R.id.header_layout:
                scrollToTop();
                break;
        }
    }

    private void changeOrder(int order) {
        // Tapping the order already in use does nothing, so no repeat request is sent.
        if (order == orderType) {
            return;
        }
        orderType = order;
        // The tabs are redrawn before the reload starts, so the new order shows right away.
        showOrder();
        requestFirstPage();
    }

    private void showOrder() {
        // Both arrays follow order 0, 1, 2, so index i matches orderType; an orderType outside
        // that range leaves every tab unselected.
        TextView[] texts = {mHotText1, mUpdateText1, mSaleText1};
        ImageView[] marks = {mHotView1, mUpdateView1, mSaleView1};
        for (int i = 0; i < texts.length; i++) {
            boolean selected = i == orderType;
            texts[i].setTextColor(getResources().getColor(selected ? R.color.text_color_33 : R.color.text_color_99));
            marks[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected String getGamesUrl() {
        return "http://app.example/avg-portal-api/tags/game";
    }

    @Override
    protected void addParams(HashMap<String, String> params) {
        // The server's order is one-based: orderType 0 sends "1" and orderType 2 sends "3".
        params.put("order", String.valueOf(orderType + 1));
        for (GameDetailBean.DataBean.CategoriesBean filter : filters) {
            // Filters without a name or mtId are left out of the request, though they still show
            // as chips.
            if (filter == null || TextUtils.isEmpty(filter.getName()) || TextUtils.isEmpty(filter.getMtId())) {
                continue;
            }
            // Values with the same name accumulate: filters tag/3 then tag/7 give tag="3,7". A
            // filter named offset, limit or order is appended to the value already there, for
            // example order="1,5".
            String value = params.get(filter.getName());
            params.put(filter.getName(), TextUtils.isEmpty(value) ? filter.getMtId() : value + "," + filter.getMtId());
        }
    }
}
