/*
 * Shows a daily-activity page: a header with the user's activity progress, gift boxes placed along
 * a progress bar and a lucky-bag count, followed by a list of tasks. fetchTodayTasks loads the
 * task list in a single request and hands it to the base class through setData, keeping the whole
 * response in todayData for the header row. Claiming a task reward or opening a gift box posts
 * that item's code, shows a dialog based on the returned state code, and queues a debounced
 * refresh through scheduleRefresh. GameDataChangeEvent and pull-to-refresh use the same debounce.
 * The EventBus registration made in initViews is undone in onDestroyView, which also cancels any
 * pending refresh.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.BagOpenedEvent;
import com.netease.avg.a13.event.GameDataChangeEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.GetTaskBean;
import com.netease.avg.a13.bean.OpenGiftBoxBean;
import com.netease.avg.a13.bean.TodayAcBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout.ItemDecoration;
import com.netease.avg.a13.common.view.ActivityTipDialog;
import com.netease.avg.a13.common.view.CreditRewardDialog;
import com.netease.avg.a13.common.view.GiftBoxDialog;
import com.netease.avg.a13.common.view.LuckyBagDialog;
import com.netease.avg.a13.common.view.RuleDialog;
import com.netease.avg.a13.fragment.mine.MyBagFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter's item type is the task bean. Implementing OnRefreshListener lets a pull-down on
 * mSwipeRefreshLayout go through scheduleRefresh instead of reloading straight away.
 */
public class TodayActFragment extends
        BasePageRecyclerViewFragment<TodayAcBean.DataBean.TaskListBean> implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Configured in initViews only when the layout provides it; bindTask turns its spinner off and
     * makes it visible again once task rows are bound.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Pinned header; the scroll listener in initViews makes it visible once the list has scrolled
     * past dp_128 and hides it otherwise.
     */
    @BindView(R.id.header_layout)
    View mHeaderLayout;

    /**
     * Counterpart of mHeaderLayout: after any scroll event exactly one of the two is visible.
     */
    @BindView(R.id.header_layout_1)
    View mHeaderLayout1;

    /**
     * Status bar spacer; its height is set to the status bar height each time the pinned header is
     * shown.
     */
    @BindView(R.id.status_bar_fix)
    View mStaBars;

    @BindView(R.id.ic_back_1)
    View mBack1;

    /**
     * Stays null until initViews runs, yet both createEmptyView and bindHeader dereference it.
     */
    private LayoutInflater inflater;

    private ActivityTipDialog tipDialog;

    /**
     * Holds the last response whose data was non-null. A later null or data-less response leaves
     * it unchanged, so the header keeps its earlier contents. hasHeader depends on it being
     * non-null.
     */
    private TodayAcBean todayData;
    /**
     * Replaced by showRewardDialog each time a task reward is claimed; the dialog for code 548101
     * in openGiftBox uses a local variable instead.
     */
    private GiftBoxDialog rewardDialog;
    /**
     * Overwritten for each unopened box (received == 0) during bindHeader, so it refers to the
     * last such box only.
     */
    private AnimationDrawable bagAnimation;
    private Runnable refreshRunnable;
    /**
     * Wall-clock time in milliseconds of the last gift-box request; openGiftBox uses it to allow
     * at most one request per second.
     */
    private long lastOpenTime = 0;

    /**
     * Created lazily on the first tap of either title text and reused afterwards.
     */
    private RuleDialog ruleDialog;

    @SuppressLint("ValidFragment")
    public TodayActFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/task";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today_ac_layout, container, false);
    }

    /**
     * Uses the inflater field and the base class's container. The back icon on the empty view pops
     * the top fragment, just like the header back icons.
     */
    @Override
    protected RelativeLayout createEmptyView() {
        RelativeLayout mEmptyView = (RelativeLayout) inflater.inflate(R.layout
                .empty_view_with_back_layout, container, false);
        View back = mEmptyView.findViewById(R.id.ic_back_empty);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        return mEmptyView;
    }

    /**
     * Registering with EventBus here pairs with the unregister in onDestroyView. refreshRunnable
     * is built at the end, so scheduleRefresh does nothing until this method has run.
     */
    @Override
    protected void initViews() {
        pageSize = 15;
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        adapter = new TodayAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle("今日福利", true);
        setEmptyText("什么内容都没有~");
        setEmptyImage(R.drawable.empty_3);
        if (mSwipeRefreshLayout != null) {
            // These three calls use raw pixels: the spinner appears between 0 and 300 px, and a
            // pull of 300 px starts a refresh.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(0xffff0000);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout((GoRefreshLayout) null);
        }
        // scrollY accumulates dy from every scroll event, with down as positive, and is never
        // reset, so it tracks the distance from the top of the list as first shown.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Guards against scroll events that arrive after the fragment has detached,
                // because getDimens and getStatusBarHeight need a context.
                if (getContext() != null) {
                    // Example: if dp_128 resolves to 384 px, the pinned header appears once the
                    // downward scrolls add up to 384 px and goes away again when scrolling back up
                    // brings the total below that.
                    scrollY += dy;
                    // Show the pinned header once the list has scrolled past the big header
                    if (scrollY >= CommonUtil.getDimens(getContext(), R.dimen.dp_128)) {
                        ViewGroup.LayoutParams params = mStaBars.getLayoutParams();
                        params.height = CommonUtil.getStatusBarHeight(getActivity());
                        mStaBars.setLayoutParams(params);
                        mStaBars.setVisibility(View.VISIBLE);
                        mHeaderLayout.setVisibility(View.VISIBLE);
                        mHeaderLayout1.setVisibility(View.GONE);
                    } else {
                        mStaBars.setVisibility(View.GONE);
                        mHeaderLayout.setVisibility(View.GONE);
                        mHeaderLayout1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // refreshData comes from the base class. Any exception it throws during a delayed run is
        // caught and dropped here.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    refreshData();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Running scroll offset in pixels, used only by the scroll listener.
     */
    private int scrollY = 0;

    /**
     * Debounces refreshes: a pending run is removed before a new one is posted, so calls within
     * one second collapse into a single refresh one second after the last call. Example: a claim
     * at t=0 and a GameDataChangeEvent at t=0.5 s give one refresh at t=1.5 s.
     */
    private void scheduleRefresh() {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }

    }

    /**
     * Both back icons (large and pinned header) pop the fragment, and both title texts open the
     * same rule dialog.
     */
    @OnClick({R.id.ic_back, R.id.title_text_1, R.id.ic_back_1, R.id.title_text_2})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.ic_back_1:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.title_text_1:
            case R.id.title_text_2:
                // setCanceledOnTouchOutside is applied only when the dialog is created; later taps
                // reuse the same instance.
                if (ruleDialog == null) {
                    ruleDialog = new RuleDialog(getContext());
                    ruleDialog.setCanceledOnTouchOutside(false);
                }
                ruleDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The whole task list comes from a single request, so there is no page handling here and
     * onLoadMore is empty.
     */
    @Override
    protected void loadPage() {
        fetchTodayTasks();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs only after the superclass's onViewCreated has returned.
        initData();
    }

    /**
     * Sends a GET with no parameters. A null bean or null data produces an empty list; otherwise
     * the list is passed to setData.
     */
    private void fetchTodayTasks() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().get("http://app.example/avg-portal-api/activity-task",
                params, new HttpCallback<TodayAcBean>() {

                    @Override
                    public void onResponse(TodayAcBean acBean) {
                        if (acBean == null) {
                            setData(new ArrayList<TodayAcBean.DataBean.TaskListBean>());
                        } else if (acBean.getData() == null) {
                            setData(new ArrayList<TodayAcBean.DataBean.TaskListBean>());
                        } else {
                            // todayData is assigned before setData so that hasHeader already
                            // returns true when setData hands the list to the adapter.
                            todayData = acBean;
                            setData(acBean.getData().getTaskList());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Network failures go to the base class's failure handling; todayData and
                        // the current list are left as they are.
                        loadFailed();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Goes through the one-second debounce, so the spinner stays up at least that long. It is
        // stopped in bindTask once rows are bound again.
        scheduleRefresh();
    }

    /**
     * Delivered on the main thread, where handler.postDelayed is called. Any non-null event queues
     * a debounced reload of the tasks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameDataChangeEvent event) {
        if (event != null) {
            scheduleRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removing the pending refresh keeps refreshData from running after the views are gone.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the status-bar setup made in initViews; any exception from the release is
            // ignored.
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {
        }
    }

    /**
     * View types: 0 is the header, 1 is a task row, 2 is the loading footer. Footer and load-more
     * are switched off, and the header exists only while todayData is set, which shifts every task
     * row down by one adapter position.
     */
    class TodayAdapter extends BaseRecyclerAdapter<TodayAcBean.DataBean.TaskListBean> {

        public TodayAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            // False until the first response with non-null data arrives, and true from then on,
            // because todayData is never cleared.
            return todayData != null;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }

        public void resetFooter() {
        }

        @Override
        public void onItemChanged(int adapterPosition) {
            super.onItemChanged(adapterPosition);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            View headView;
            BaseViewHolder baseViewHolder;
            switch (i) {
                // header
                case 0:
                    headView = layoutInflater.inflate(R.layout.today_act_header_layout, viewGroup, false);
                    baseViewHolder = new HeaderHolder(headView);
                    break;
                // task item
                case 1:
                    headView = layoutInflater.inflate(R.layout.today_ac_item, viewGroup, false);
                    baseViewHolder = new TaskHolder(headView);
                    break;
                // footer
                case 2:
                    headView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, viewGroup, false);
                    baseViewHolder = new LoadMoreHolder(headView);
                    break;
                // Any other view type falls back to a TaskHolder built on a different layout.
                default:
                    headView = layoutInflater.inflate(R.layout.test_fragment_item_layout, viewGroup, false);
                    baseViewHolder = new TaskHolder(headView);
                    break;
            }
            return baseViewHolder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder viewHolder, int i) {
            if (viewHolder instanceof TaskHolder) {
                // Subtracts one for the header row at position 0: adapter position 1 maps to the
                // first task in dataList.
                TodayAcBean.DataBean.TaskListBean listBean = dataList.get(i - 1);
                TaskHolder holder = (TaskHolder) viewHolder;
                holder.bindTask(listBean, i);
            } else if (viewHolder instanceof HeaderHolder) {
                HeaderHolder holder = (HeaderHolder) viewHolder;
                holder.bindHeader(todayData);
            } else if (viewHolder instanceof LoadMoreHolder) {
                // resetFooter is empty here, and hasFooter is false.
                resetFooter();
            }
        }
    }


    /**
     * The parameter holds the gift box's code, not a status; it is sent as the code of a
     * GetTaskBean. Without a network connection only a toast is shown and lastOpenTime stays
     * unchanged.
     */
    private void openGiftBox(final int openStatus) {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else if (Math.abs(System.currentTimeMillis() - lastOpenTime) > 1000) {
            showLoading("开启礼盒...");
            // Updated only when a request is really sent, so ignored taps don't extend the wait.
            lastOpenTime = System.currentTimeMillis();
            GetTaskBean getTaskBean = new GetTaskBean();
            getTaskBean.setCode(openStatus);
            final String getTaskString = new Gson().toJson(getTaskBean);
            HttpClient.getInstance().post("http://app.example/avg-portal-api/activity-task/gift-box/reward",
                    getTaskString, new HttpCallback<OpenGiftBoxBean>() {

                        @Override
                        public void onResponse(final OpenGiftBoxBean bean) {
                            // Every response hides the loading view and queues a refresh, whatever
                            // its code, so the header picks up the box's new received state. A
                            // failure only hides the loading view.
                            hideLoading();
                            scheduleRefresh();
                            // 200000 marks success. A null bean or state produces no dialog and no
                            // toast.
                            if (bean != null && bean.getState() != null && bean.getState().getCode() == 200000) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // Dialogs are built on the UI thread because the callback thread
                                // isn't fixed. getActivity is checked again inside the runnable,
                                // since the fragment may detach before it runs.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (getActivity() != null && bean.getData() != null) {
                                                // A positive lucky-bag count opens the lucky-bag
                                                // dialog and posts BagOpenedEvent; otherwise only a
                                                // credit reward dialog is shown.
                                                if (bean.getData().getLuckyBagCount() > 0) {
                                                    LuckyBagDialog luckyBagDialog = new LuckyBagDialog(getActivity(), bean.getData().getLuckyBagCount()
                                                            , bean.getData().getCredit(), bean.getData().getGameCardBoxId(), bean.getData().getGameId());
                                                    luckyBagDialog.setCanceledOnTouchOutside(false);
                                                    luckyBagDialog.show();
                                                    EventBus.getDefault().post(new BagOpenedEvent());
                                                } else {
                                                    CreditRewardDialog creditRewardDialog = new CreditRewardDialog(getActivity(), bean.getData().getCredit());
                                                    creditRewardDialog.setCanceledOnTouchOutside(false);
                                                    creditRewardDialog.show();
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } else if (bean != null && bean.getState() != null && bean.getState().getCode()
                                    == 548101) {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // This local variable shadows the rewardDialog field,
                                            // so the field keeps the dialog created by
                                            // showRewardDialog. Type 2 with count 0 is shown for
                                            // state code 548101.
                                            final GiftBoxDialog rewardDialog = new GiftBoxDialog(getContext
                                                    (), 2, 0);
                                            rewardDialog.setCanceledOnTouchOutside(false);
                                            rewardDialog.show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } else if (bean != null && bean.getState() != null) {
                                // Any other state shows the server's message as a toast.
                                ToastUtil.getInstance().toast(bean.getState().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Posts the task's code. 200000 shows reward dialog type 0 and 548100 shows type 1, each with
     * the task's activity count. Other states show the server message, and a failure is ignored. A
     * refresh is queued only through showRewardDialog, so the two message-only outcomes leave the
     * list unrefreshed.
     */
    private void receiveTaskReward(final TodayAcBean.DataBean.TaskListBean task) {
        if (task != null) {
            Gson gson = new Gson();
            GetTaskBean getTaskBean = new GetTaskBean();
            getTaskBean.setCode(task.getCode());
            final String getTaskString = gson.toJson(getTaskBean);
            HttpClient.getInstance().post("http://app.example/avg-portal-api/activity-task/reward",
                    getTaskString, new HttpCallback<BaseBean>() {

                        @Override
                        public void onResponse(BaseBean bean) {
                            if (bean != null && bean.getState() != null && bean.getState().getCode() == 200000) {
                                showRewardDialog(0, task.getActivityCount());
                            } else if (bean != null && bean.getState() != null && bean.getState().getCode() == 548100) {
                                showRewardDialog(1, task.getActivityCount());
                            } else if (bean != null && bean.getState() != null) {
                                ToastUtil.getInstance().toast(bean.getState().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                        }
                    });
        }
    }

    private void showRewardDialog(final int type, final int activtyCount) {
        // The refresh is queued before the dialog opens, so the task's button changes to its
        // claimed state about a second later, behind the dialog.
        scheduleRefresh();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        rewardDialog = new GiftBoxDialog(getContext(), type, activtyCount);
                        rewardDialog.setCanceledOnTouchOutside(false);
                        rewardDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Binds the header row: lucky-bag count, activity progress text and bar, and one gift-box view
     * per eligible box on bagsLayout.
     */
    class HeaderHolder extends BaseViewHolder {
        RelativeLayout bagsLayout;
        ProgressBar progressBar;
        View tipView;
        TextView titleView;
        TextView openBagView;
        TextView bagNumView;
        TextView huoYueTitleView;
        TextView huoYueNumView;

        public HeaderHolder(View view) {
            super(view);
            bagsLayout = (RelativeLayout) view.findViewById(R.id.bags_layout);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            tipView = view.findViewById(R.id.huo_yue_tip);
            titleView = (TextView) view.findViewById(R.id.open_title);
            openBagView = (TextView) view.findViewById(R.id.open_bag);
            bagNumView = (TextView) view.findViewById(R.id.open_bag_num);
            huoYueTitleView = (TextView) view.findViewById(R.id.huo_yue_title);
            huoYueNumView = (TextView) view.findViewById(R.id.huo_yue_num);
        }

        /**
         * A maxActivityCount above zero is required both to show the header and to keep the
         * progress and position divisions below from dividing by zero. A header that fails any of
         * these checks keeps whatever it last showed.
         */
        public void bindHeader(TodayAcBean bean) {
            final TodayAcBean.DataBean data = bean != null ? bean.getData() : null;
            if (data != null && bagsLayout != null && data.getMaxActivityCount() > 0 && getActivity() != null
                    && isAdded()) {
                // Captured at bind time, so the open-bag click decides using the count from the
                // most recent bind, not a live value.
                final int userLuckyBagCount = data.getUserLuckyBagCount();
                CommonUtil.boldText(titleView);
                CommonUtil.boldText(huoYueTitleView);
                bagNumView.setText(String.valueOf(data.getUserLuckyBagCount()));
                StringBuilder huoYueText = new StringBuilder(String.valueOf(data.getUserActivityCount()))
                        .append("/")
                        .append(String.valueOf(data.getMaxActivityCount()));
                huoYueNumView.setText(huoYueText);
                // Keep only the first child (the progress bar row); drop previously added bags
                while (bagsLayout.getChildCount() > 1) {
                    bagsLayout.removeViewAt(bagsLayout.getChildCount() - 1);
                }
                // Truncated percentage: 45 of 120 gives 0.375 * 100 = 37.5, which becomes 37.
                progressBar.setProgress((int) ((float) data.getUserActivityCount() / (float) data
                        .getMaxActivityCount() * 100));
                // Null boxes are skipped, along with boxes whose threshold exceeds
                // maxActivityCount, since they would fall past the end of the bar.
                for (int i = 0; data.getGiftBoxList() != null && i < data.getGiftBoxList().size(); i++) {
                    final TodayAcBean.DataBean.GiftBoxListBean giftBoxListBean = data.getGiftBoxList().get(i);
                    if (giftBoxListBean == null || giftBoxListBean.getActivityCount() > data.getMaxActivityCount()) {
                        continue;
                    }
                    View bagView = inflater.inflate(R.layout.today_bag_item, bagsLayout, false);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The bar is taken as the screen width minus 49 sp, and each box is shifted
                    // left by 35 sp so its threshold falls at the box's right edge.
                    int bagLeft = CommonUtil.sp2px(getContext(), 35);
                    int progressWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth()
                            - CommonUtil.sp2px(getContext(), 49);
                    // Place the bag along the progress bar according to its activity threshold
                    params.leftMargin = (int) ((float) progressWidth * giftBoxListBean.getActivityCount()
                            / data.getMaxActivityCount()) - CommonUtil.sp2px(getContext(), 35);
                    // Worked example, if sp2px scales by 3 on a 1080 px screen: progressWidth is
                    // 1080 - 147 = 933. A box at 60/120 gets 466 - 105 = 361. A box at 120/120
                    // gets 828, which meets the clamp (828 + 105 >= 933) and stays at 828. A box
                    // at 10/120 gets 77 - 105 = -28, which the next check raises to 0.
                    if (params.leftMargin + bagLeft >= progressWidth) {
                        params.leftMargin = progressWidth - CommonUtil.sp2px(getContext(), 35);
                    }
                    if (params.leftMargin <= 0) {
                        params.leftMargin = 0;
                    }
                    bagView.setLayoutParams(params);
                    RelativeLayout bgView = (RelativeLayout) bagView.findViewById(R.id.bag_bg);
                    ImageView bagIcon = (ImageView) bagView.findViewById(R.id.bag);
                    TextView numView = (TextView) bagView.findViewById(R.id.bga_ac_num);
                    numView.setText(String.valueOf(giftBoxListBean.getActivityCount()));
                    // Only received == 0 gets the animation and a click that opens the box. -1 and
                    // 1 show fixed bag images, and other values keep the layout's defaults.
                    switch (giftBoxListBean.getReceived()) {
                        case -1:
                            bgView.setBackgroundResource(R.drawable.bag_bg_gree);
                            bagIcon.setImageResource(R.drawable.white_bag);
                            break;
                        case 0:
                            bgView.setBackgroundResource(R.drawable.bag_bg_red);
                            bagAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable
                                    .bag_rotate_ani);
                            bagIcon.setImageDrawable(bagAnimation);
                            bagAnimation.start();
                            break;
                        case 1:
                            bgView.setBackgroundResource(R.drawable.bag_bg_red);
                            bagIcon.setImageResource(R.drawable.white_bag_open);
                            break;
                    }

                    bagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (giftBoxListBean != null && giftBoxListBean.getReceived() == 0) {
                                openGiftBox(giftBoxListBean.getCode());
                            }
                        }
                    });
                    bagsLayout.addView(bagView);
                }
                // The tip dialog is created once on the first tap and reused afterwards.
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tipDialog == null) {
                            tipDialog = new ActivityTipDialog(getActivity());
                        }
                        tipDialog.setCanceledOnTouchOutside(false);
                        tipDialog.show();
                    }
                });

                // The button's background reflects whether there are unopened lucky bags. A tap
                // opens MyBagFragment(1) when the count is positive and shows a "no unopened lucky
                // bags" toast otherwise.
                if (data.getUserLuckyBagCount() > 0) {
                    openBagView.setBackgroundResource(R.drawable.open_bag_bg);
                } else {
                    openBagView.setBackgroundResource(R.drawable.open_bag_bag_1);
                }
                openBagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userLuckyBagCount > 0) {
                            A13FragmentManager.getInstance().startShareActivity(getActivity
                                    (), new MyBagFragment(1));
                        } else {
                            ToastUtil.getInstance().toast("没有未开福袋哦~");
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds one task row: its description, activity count, claim button state and an icon chosen
     * by task code.
     */
    class TaskHolder extends BaseViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView numView;
        TextView keyView;
        View lineView;
        View itemContentView;
        View listBottomView;

        public TaskHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.ac_icon);
            nameView = (TextView) view.findViewById(R.id.ac_name);
            numView = (TextView) view.findViewById(R.id.ac_num);
            keyView = (TextView) view.findViewById(R.id.get_key);
            itemContentView = view.findViewById(R.id.item_view);
            lineView = view.findViewById(R.id.line);
            listBottomView = view.findViewById(R.id.list_bottom);
        }

        public void bindTask(final TodayAcBean.DataBean.TaskListBean task, int position) {
            // isAdded keeps a detached fragment from touching resources. Binding any task row also
            // ends the pull-to-refresh spinner, which is how a refresh that returns tasks finishes
            // visually.
            if (task != null && iconView != null && isAdded()) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                nameView.setText(task.getDescription());
                numView.setText(new StringBuilder(String.valueOf(task.getActivityCount())).append("活跃度").toString());
                // -1 is shown as "not completed", 0 as "claim" and 1 as "claimed". Any other value
                // leaves the button as it was.
                switch (task.getReceived()) {
                    case -1:
                        keyView.setText("未完成");
                        keyView.setTextColor(Color.parseColor("#999999"));
                        keyView.setBackgroundResource(R.drawable.today_ac_status_bg_1);
                        break;
                    case 0:
                        keyView.setText("领取");
                        keyView.setTextColor(Color.parseColor("#FFFFFF"));
                        keyView.setBackgroundResource(R.drawable.play_online_color_bg);
                        break;
                    case 1:
                        keyView.setText("已领取");
                        keyView.setTextColor(Color.parseColor("#F9627D"));
                        keyView.setBackgroundResource(R.drawable.today_ac_status_bg);
                        break;
                }
                // Only a claimable task (received == 0) sends the claim. The captured bean keeps
                // that value until a refresh rebinds the row with new data.
                keyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (task.getReceived() == 0) {
                            receiveTaskReward(task);
                        }
                    }
                });

                // Each bind resets the row's margins to 18 dp top and bottom before the position
                // checks below adjust them, so recycled views don't keep an earlier row's layout.
                lineView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = CommonUtil.getDimens(getContext(), R.dimen.dp_18);
                layoutParams.bottomMargin = CommonUtil.getDimens(getContext(), R.dimen.dp_18);
                // The first task row drops its top margin and hides the bottom view. Only a row
                // at the adapter's last position shows the bottom view.
                if (position == 1) {
                    layoutParams.topMargin = 0;
                    listBottomView.setVisibility(View.GONE);
                } else if (position == adapter.getItemCount() - 1) {
                    listBottomView.setVisibility(View.VISIBLE);
                } else {
                    listBottomView.setVisibility(View.GONE);
                }
                itemContentView.setLayoutParams(layoutParams);
                // The login icon is the default for code 1 and for any code not listed; codes 2 to
                // 11 each get their own icon.
                int iconResId = R.drawable.ic_task_login;
                switch (task.getCode()) {
                    case 2:
                        iconResId = R.drawable.ic_task_5min;
                        break;
                    case 3:
                        iconResId = R.drawable.ic_task_30min;
                        break;
                    case 4:
                        iconResId = R.drawable.ic_task_60min;
                        break;
                    case 5:
                        iconResId = R.drawable.ic_task_share1;
                        break;
                    case 6:
                        iconResId = R.drawable.ic_task_share2;
                        break;
                    case 7:
                        iconResId = R.drawable.ic_task_publish;
                        break;
                    case 8:
                        iconResId = R.drawable.ic_task_reply;
                        break;
                    case 9:
                        iconResId = R.drawable.ic_task_discuss;
                        break;
                    case 10:
                        iconResId = R.drawable.ic_task_collect;
                        break;
                    case 11:
                        iconResId = R.drawable.ic_task_recharge;
                        break;
                }
                iconView.setImageResource(iconResId);
            }
        }
    }

}
