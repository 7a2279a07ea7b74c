/*
 * Shows a role's fan ranking in three tabs (week, month and all-time), using lists handed to the
 * constructor; nothing here requests data. initViews highlights the selected tab label, registers
 * with EventBus and installs RankAdapter, and loadData then passes the cached list for currentTab
 * to showList. RankAdapter builds rank-row, bottom-card or load-more holders by view type, and
 * tapping a rank row opens that user's person page. Tab taps on the fragment's own labels (through
 * click) and on the labels inside a bottom card all write currentTab and call refresh, so
 * currentTab is the state they share. onDestroyView undoes the EventBus registration.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.RuleDialog;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.event.RoleDataRefreshEvent;

import java.util.ArrayList;
import java.util.List;

public class RoleFansRankFragment extends BasePageRecyclerViewFragment<RoleDetailBean.DataBean.RankListBean> {
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.week_top)
    TextView mWeekTop;

    @BindView(R.id.month_top)
    TextView mMonthTop;

    @BindView(R.id.all_top)
    TextView mAllTop;

    // 0 = week, 1 = month, anything else = all-time ranking
    private int currentTab = 0;
    /**
     * Each list belongs to this fragment: the constructor copies the caller's elements in, so
     * later changes to the caller's lists do not reach these.
     */
    private List<RoleDetailBean.DataBean.RankListBean> weekRankList = new ArrayList<>();
    private List<RoleDetailBean.DataBean.RankListBean> monthRankList = new ArrayList<>();
    private List<RoleDetailBean.DataBean.RankListBean> allRankList = new ArrayList<>();

    /**
     * The no-arg constructor, which the system also uses when it recreates a fragment, leaves all
     * three lists empty, because the rows live only in these fields.
     */
    @SuppressLint("ValidFragment")
    public RoleFansRankFragment() {
    }

    @SuppressLint("ValidFragment")
    public RoleFansRankFragment(List<RoleDetailBean.DataBean.RankListBean> weekList, List<RoleDetailBean.DataBean.RankListBean> monthList, List<RoleDetailBean.DataBean.RankListBean> allList) {
        weekRankList.clear();
        monthRankList.clear();
        allRankList.clear();
        // A null argument leaves that tab's list empty instead of throwing in addAll.
        if (weekList != null) {
            weekRankList.addAll(weekList);
        }
        if (monthList != null) {
            monthRankList.addAll(monthList);
        }
        if (allList != null) {
            allRankList.addAll(allList);
        }
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // Inflated against loadingContainer with attach set to false, so the base class decides
        // where the view goes; the cast requires the layout's root to be a RelativeLayout.
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
    }

    @Override
    protected void initViews() {
        // All three labels are greyed first, and then only the one matching currentTab is
        // coloured; any value other than 0 or 1 falls to the all-time label.
        mWeekTop.setTextColor(getResources().getColor(R.color.text_color_99));
        mMonthTop.setTextColor(getResources().getColor(R.color.text_color_99));
        mAllTop.setTextColor(getResources().getColor(R.color.text_color_99));
        if (currentTab == 0) {
            mWeekTop.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else if (currentTab == 1) {
            mMonthTop.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            mAllTop.setTextColor(getResources().getColor(R.color.main_theme_color));
        }
        pageSize = 10;
        // This registration is paired with the unregister in onDestroyView, so onEventMainThread
        // only receives events between the two calls.
        EventBus.getDefault().register(this);
        adapter = new RankAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyHint("暂时没有数据~");
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain base_recycler_view, week_top, month_top, all_top and rank_rule,
        // because the view binding looks up each of them as required and throws otherwise.
        View view = inflater.inflate(R.layout.role_fans_recyclerview_layout, container, false);
        return view;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // loadData only re-presents cached data: it marks the page as loaded and hands the whole
        // list for currentTab to showList, e.g. currentTab 2 shows allRankList.
        hasLoaded = true;
        if (currentTab == 0) {
            showList(weekRankList);
        } else if (currentTab == 1) {
            showList(monthRankList);
        } else {
            showList(allRankList);
        }
    }

    /** The role's data changed (a gift was given): the shown ranking is shown again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleDataRefreshEvent event) {
        // The event's contents are not read; only whether it is non-null matters.
        if (event != null) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes to the base-class refresh, the same call that tab taps make after
        // they change currentTab.
        refresh();
    }

    /**
     * With no header, footer or built-in empty view, adapter positions map straight onto dataList
     * indices in bindHolder.
     */
    class RankAdapter extends BaseRecyclerAdapter<RoleDetailBean.DataBean.RankListBean> {
        public RankAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean isEmptyViewEnabled() {
            return false;
        }

        @Override
        public void bindHolder(BaseViewHolder holder, int position) {
            // Binding dispatches on the holder class rather than the view type: rank rows read
            // dataList at the same position, the bottom card re-applies the tab state, and a
            // load-more row calls onLoadMore.
            if (holder instanceof RankItemHolder) {
                ((RankItemHolder) holder).bindItem(dataList.get(position), position);
            } else if (holder instanceof BottomCardHolder) {
                ((BottomCardHolder) holder).bindCardView();
            } else if (holder instanceof RoleFansRankFragment.LoadMoreHolder) {
                onLoadMore();
            }
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = null;
            BaseViewHolder holder = null;
            // View type 0 is the bottom card, 1 a rank row and 2 the load-more row; any other type
            // falls back to a rank row, so createHolder never returns null.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.card_bottom_view_layout, parent, false);
                    holder = new RoleFansRankFragment.BottomCardHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.gift_rank_item_layout, parent, false);
                    holder = new RoleFansRankFragment.RankItemHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new RoleFansRankFragment.LoadMoreHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.gift_rank_item_layout, parent, false);
                    holder = new RoleFansRankFragment.RankItemHolder(view);
                    break;
            }
            return holder;
        }


        public void onLoadMore() {
        }


    }

    /**
     * Caches each row's subviews once per inflated view, so rebinding a recycled row only sets
     * text, colours and the click listener.
     */
    class RankItemHolder extends BaseViewHolder {
        private View itemView;
        private TextView rankNumText;
        private View iconLayout;
        private UserIconView userIcon;
        private TextView userNameText;
        private TextView userInfoText;
        private TextView giftNumText;
        private View listBottomView;
        LinearLayout jobLayout;
        TextView job1Text;

        public RankItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rankNumText = (TextView) itemView.findViewById(R.id.rank_num);
            iconLayout = (View) itemView.findViewById(R.id.icon_layout);
            userIcon = (UserIconView) itemView.findViewById(R.id.user_icon);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            userInfoText = (TextView) itemView.findViewById(R.id.user_info);
            giftNumText = (TextView) itemView.findViewById(R.id.gift_num);
            listBottomView = (View) itemView.findViewById(R.id.list_bottom);
            jobLayout = (LinearLayout) itemView.findViewById(R.id.job_layout);
            job1Text = (TextView) itemView.findViewById(R.id.job_1);
            CommonUtil.boldText(rankNumText);
        }

        public void bindItem(final RoleDetailBean.DataBean.RankListBean bean, int position) {
            if (bean == null) {
                return;
            }
            // If the row layout has no rank_num, the row is left untouched.
            if (rankNumText == null) {
                return;
            }
            // Only the last adapter position shows list_bottom: with 10 rows, position 9 gives 9 +
            // 1 == 10, so it is visible, and positions 0 to 8 hide it. Both branches set the
            // visibility because holders are reused.
            if (position + 1 == adapter.getItemCount()) {
                listBottomView.setVisibility(View.VISIBLE);
            } else {
                listBottomView.setVisibility(View.GONE);
            }
            rankNumText.setText(String.valueOf(bean.getOrder()));
            userNameText.setText(bean.getUserName());
            // An empty or null remark clears the text, so a recycled row does not keep the
            // previous user's remark; otherwise the remark is wrapped in quotation marks.
            if (!TextUtils.isEmpty(bean.getRemark())) {
                userInfoText.setText("“" + bean.getRemark() + "”");
            } else {
                userInfoText.setText("");
            }
            // The switch uses the bean's order, not the adapter position. Orders 1, 2 and 3 map to
            // cases 0, 1 and 2, each with its own number colour and second setAvatar argument.
            // Order 4 and above, and orders of 0 or below, take the default with an empty second
            // argument.
            switch (bean.getOrder() - 1) {
                case 0:
                    giftNumText.setText(String.valueOf(bean.getSugar()));
                    rankNumText.setTextColor(Color.parseColor("#FFE159"));
                    userIcon.setAvatar(bean.getAvatar(), "https://cdn.example/file/5d26ece096dee487d6caa0795OJcgPkV02", bean.getVip());
                    break;
                case 1:
                    giftNumText.setText(String.valueOf(bean.getSugar()));
                    rankNumText.setTextColor(Color.parseColor("#D8E3EB"));
                    userIcon.setAvatar(bean.getAvatar(), "https://cdn.example/file/5d26ece06f0494f10e630c1bvwXJm6sK02", bean.getVip());
                    break;
                case 2:
                    giftNumText.setText(String.valueOf(bean.getSugar()));
                    rankNumText.setTextColor(Color.parseColor("#F0C98D"));
                    userIcon.setAvatar(bean.getAvatar(), "https://cdn.example/file/5d26ece06f04943f84d16b00cBCsOQQ102", bean.getVip());
                    break;
                default:
                    giftNumText.setText(String.valueOf(bean.getSugar()));
                    rankNumText.setTextColor(Color.parseColor("#DDDDDD"));
                    userIcon.setAvatar(bean.getAvatar(), "", bean.getVip());
                    break;
            }
            // A new listener is set on every bind, replacing the one for the row's previous bean;
            // the final bean captured here supplies the user id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startPersonActivity(getActivity(), new PersonInfoFragment(bean.getUserId()));
                }
            });
        }
    }

    /**
     * Holds a second set of tab labels and the rule entry inside the list's bottom card; they
     * mirror the fragment's own labels and change the same currentTab.
     */
    class BottomCardHolder extends BaseViewHolder {
        View cardView;
        View rankRuleView;
        TextView monthTopText;
        TextView weekTopText;
        TextView allTopText;
        View emptyView;

        public BottomCardHolder(View itemView) {
            super(itemView);
            cardView = itemView;
            rankRuleView = cardView.findViewById(R.id.rank_rule);
            monthTopText = (TextView) cardView.findViewById(R.id.month_top);
            weekTopText = (TextView) cardView.findViewById(R.id.week_top);
            allTopText = (TextView) cardView.findViewById(R.id.all_top);
            emptyView = cardView.findViewById(R.id.empty_view);
        }

        public void bindCardView() {
            // getResources needs the fragment to be attached, so binding does nothing once it is
            // detached; the null checks also skip a card without week_top and a bind that comes
            // before the adapter exists.
            if (RoleFansRankFragment.this.isAdded() && weekTopText != null && adapter != null) {
                weekTopText.setTextColor(getResources().getColor(R.color.text_color_99));
                monthTopText.setTextColor(getResources().getColor(R.color.text_color_99));
                allTopText.setTextColor(getResources().getColor(R.color.text_color_99));
                // emptyView shows only when getDataCount reports zero rows, e.g. after switching
                // to a tab whose list is empty.
                if (adapter.getDataCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                if (currentTab == 0) {
                    weekTopText.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else if (currentTab == 1) {
                    monthTopText.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    allTopText.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                // Each tab listener writes currentTab before calling refresh, so the new value is
                // already in place for anything refresh triggers.
                weekTopText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentTab = 0;
                        refresh();
                    }
                });
                monthTopText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentTab = 1;
                        refresh();
                    }
                });
                allTopText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentTab = 2;
                        refresh();
                    }
                });
                rankRuleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rule page URL is passed through checkUrl before the dialog opens,
                        // the same as in click.
                        new RuleDialog(getActivity(), CommonUtil.checkUrl("http://game-portal.example/campaign/20190829/mobile/rule/fansRankRule.html")).show();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering comes after the base teardown; without it, EventBus would keep a reference
        // to this fragment and keep calling it after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.week_top, R.id.month_top, R.id.all_top, R.id.rank_rule})
    public void click(View view) {
        // Each tab case greys all three labels, stores the tab, calls refresh and then colours the
        // label for the stored tab. These calls arrive through the view binding's debounced
        // listeners.
        switch (view.getId()) {
            case R.id.week_top:
                mWeekTop.setTextColor(getResources().getColor(R.color.text_color_99));
                mMonthTop.setTextColor(getResources().getColor(R.color.text_color_99));
                mAllTop.setTextColor(getResources().getColor(R.color.text_color_99));
                currentTab = 0;
                refresh();
                if (currentTab == 0) {
                    mWeekTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else if (currentTab == 1) {
                    mMonthTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mAllTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                break;
            case R.id.month_top:
                mWeekTop.setTextColor(getResources().getColor(R.color.text_color_99));
                mMonthTop.setTextColor(getResources().getColor(R.color.text_color_99));
                mAllTop.setTextColor(getResources().getColor(R.color.text_color_99));
                currentTab = 1;
                refresh();
                if (currentTab == 0) {
                    mWeekTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else if (currentTab == 1) {
                    mMonthTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mAllTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                break;
            case R.id.all_top:
                mWeekTop.setTextColor(getResources().getColor(R.color.text_color_99));
                mMonthTop.setTextColor(getResources().getColor(R.color.text_color_99));
                mAllTop.setTextColor(getResources().getColor(R.color.text_color_99));
                currentTab = 2;
                refresh();
                if (currentTab == 0) {
                    mWeekTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else if (currentTab == 1) {
                    mMonthTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mAllTop.setTextColor(getResources().getColor(R.color.main_theme_color));
                }
                break;
            case R.id.rank_rule:
                new RuleDialog(getActivity(), CommonUtil.checkUrl("http://game-portal.example/campaign/20190829/mobile/rule/fansRankRule.html")).show();
                break;
            default:
                break;
        }
    }
}
