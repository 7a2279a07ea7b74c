/*
 * Shows one user's profile page. onViewCreated starts the profile request and builds the four tab
 * pages: dynamics, speech, joined games and card box. The response is posted through the inherited
 * handler to bindUserInfo, which fills the header and then calls updateEmptyState. That call shows
 * the empty view or the pager, and showAvailableTabs picks the visible tabs and the selected one.
 * The positions in tabFragments are shared state: selectTab, the click casts, onRefresh and the
 * pager adapter all assume index 0 to 3 in that order. Following a user fetches a horizontal panel
 * of recommended users, and scrolling that panel reports which users were seen.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.PersonInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.pull.PullRefreshRecyclerView;
import com.netease.avg.a13.common.pull.PullToRefreshBase;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.LineTextView1;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.HistoryDeletedEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.fragment.dynamic.AllRecommandUserFragment;
import com.netease.avg.a13.fragment.dynamic.CommonDynamicListFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailUtil;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the swipe-layout refresh listener, so a pull on the outer layout lands in onRefresh.
 * The retry button also reaches onRefresh.
 */
public class PersonInfoFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pagerHeader)
    View mTopView;
    @BindView(R.id.header_layout)
    View mHeaderView1;
    @BindView(R.id.person_name)
    LineTextView1 mPersonName;
    @BindView(R.id.person_name_1)
    LineTextView1 mPersonName1;
    @BindView(R.id.person_icon)
    UserIconView mPersonIcon;
    @BindView(R.id.person_info)
    ExpandTextView mTextInfo;
    @BindView(R.id.tab_dynamic_layout)
    View mTabDynamicLayout;
    @BindView(R.id.tab_dynamic_line)
    View mTabDynamicLine;
    @BindView(R.id.tab_dynamic_text)
    TextView mTabDynamicText;
    @BindView(R.id.tab_topic_layout)
    View mTabTopicLayout;
    @BindView(R.id.tab_topic_line)
    View mTabTopicLine;
    @BindView(R.id.tab_topic_text)
    TextView mTabTopicText;
    @BindView(R.id.tab_join_layout)
    View mTabJoinLayout;
    @BindView(R.id.tab_join_line)
    View mTabJoinLine;
    @BindView(R.id.tab_join_text)
    TextView mTabJoinText;
    @BindView(R.id.tab_card_layout)
    View mTabCardLayout;
    @BindView(R.id.tab_card_line)
    View mTabCardLine;
    @BindView(R.id.tab_card_text)
    TextView mTabCardText;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.person_empty)
    View mPersonEmpty;
    @BindView(R.id.line_w)
    View mLineW;
    @BindView(R.id.fan_num)
    TextView mFanNum;
    @BindView(R.id.foucs_num)
    TextView mFoucsNum;
    @BindView(R.id.gender_img)
    ImageView mGenderImg;
    @BindView(R.id.user_id)
    TextView mUserId;
    @BindView(R.id.like_status)
    TextView mLikeStatus;
    @BindView(R.id.job_layout)
    LinearLayout mJobLayout;
    @BindView(R.id.job_1)
    TextView mJob1;
    @BindView(R.id.job_2)
    TextView mJob2;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.header_bg)
    ImageView mHeaderBg;
    @BindView(R.id.tag_layout_1)
    RelativeLayout mTagText;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.header_layout_bg)
    View mHeaderView;
    /**
     * Header-collapsing container. It scrolls whichever tab page is set as its current scrollable
     * container, and reports scroll positions to the listener set in initViews.
     */
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    /**
     * Outer pull-to-refresh layout. It stays invisible until bindUserInfo shows it, and the header
     * scroll listener enables it only when the header is fully expanded.
     */
    @BindView(R.id.swipe_refresh_layout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Horizontal list of recommended users inside mRecommendLayout. Pulling it past its end opens
     * the full recommended-users page instead of refreshing.
     */
    @BindView(R.id.recommend_recycler_view)
    PullRefreshRecyclerView mRecommendRecyclerView;
    @BindView(R.id.recommend_layout)
    View mRecommendLayout;

    private String extraText = "";

    /**
     * Id of the profile being shown. It goes into the profile request path, is compared with
     * AppConfig.currentUser to detect the viewer's own page, and is passed to every tab page.
     */
    private int userId;

    /**
     * Replaced by a new instance each time showRecommendUsers runs. The scroll listeners and the
     * card holders read it through this field, so they always use the adapter currently set on the
     * list.
     */
    private RecommendUserAdapter recommendAdapter;

    /**
     * First position in the recommended list whose user id has not been reported yet. Each report
     * moves it to the last visible position plus one. For example, with 0 here and position 2 the
     * last visible, onScrolled reports positions 0 to 2 and leaves 3.
     */
    private int recommendExposedIndex = 0;
    private int recommendOffset = 0;
    private int pageSize = 10;

    /**
     * No-argument constructor used when the system recreates the fragment. In that case userId
     * comes back from the arguments bundle in onCreate, not from a constructor parameter.
     */
    @SuppressLint("ValidFragment")
    public PersonInfoFragment() {
    }

    /**
     * Stores the id in the field and in logType, and also under the "userId" key of the arguments
     * bundle. Saving it in the bundle lets onCreate restore it when the fragment is recreated
     * without this constructor.
     */
    @SuppressLint("ValidFragment")
    public PersonInfoFragment(int userId) {
        super();
        this.userId = userId;
        logType = userId;
        Log.e("SSWWW", "WWW:" + userId);
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle exists only if the int constructor ran on this instance or on the one it was
        // restored from. Otherwise userId keeps its default of 0.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
            logType = userId;
        }
    }

    private boolean needRefresh = false;

    @Override
    protected String getPageUrl() {
        return "http://app.example/user/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.person_info_fragment_layout, container, false);
    }

    /**
     * Runs on every return to this page. It rewrites the static logging context, because other
     * pages overwrite the same globals while they are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Publishes this profile's id through a static field on the dynamic detail page, for
        // detail pages opened from here.
        MainDynamicDetailFragment.userId = userId;
        A13LogManager.sPageDetailType = "user_detail";
        A13LogManager.sFromPageDetailType = "topic_detail";
        // The page type depends only on whether a topic session id is set: community when it is
        // non-empty, website when it is empty.
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID))
            A13LogManager.sPageType = A13LogManager.sFromPageType = "WEBSITE";
        else
            A13LogManager.sPageType = A13LogManager.sFromPageType = "COMMUNITY";
    }

    private PersonInfoBean personInfo;
    private PersonInfoBean.DataBean.UserInfoBean userInfo;

    /**
     * The order matters. The event bus is registered here and unregistered in onDestroyView. The
     * profile request starts before initViews, but its result reaches bindUserInfo only through a
     * delayed handler post. updateEmptyState inside bindUserInfo needs the tab pages that
     * initViews adds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // INVISIBLE keeps the layout measured while hidden. bindUserInfo makes it visible once a
        // profile arrives.
        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
        try {
            // Status-bar styling failures are caught and ignored, so they cannot stop the page
            // from loading.
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } catch (Exception e) {
        }
        // Retry path for the network-empty view that loadUserInfo shows on failure. It hides
        // content and the empty view, shows the loading state, then reloads through onRefresh.
        setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                needRefresh = true;
                // The listener can fire after the views are unbound, so the whole retry path is
                // skipped when the swipe layout is gone.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    showEmptyView(false);
                    showLoadingNow();
                    onRefresh();
                }
            }
        });
        showLoadingNow();
        loadUserInfo();
        initViews();
    }

    /**
     * Only marks the page as needing a refresh. Nothing is reloaded here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryDeletedEvent event) {
        if (event != null) {
            needRefresh = true;
        }
    }

    /**
     * Login changes are handled the same way: the flag is set and no request starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (event != null) {
            needRefresh = true;
        }
    }

    /**
     * Hides all four tab headers, then shows each one whose content count is positive. selectTab
     * runs in the order 3, 2, 1, 0, so the leftmost visible tab ends up selected. Example:
     * topicCount 0, gameCommentSize 2 and one card-box item select tab 3, then tab 1, so tab 1
     * stays selected. A non-zero pendingTabIndex, set by a tab click or by onRefresh, then
     * replaces that choice; index 0 keeps the computed one.
     */
    private void showAvailableTabs() {
        // The counts come from personInfo and the headers from bound views. If any of them is
        // missing, the current tab state is left as it is.
        if (!isAdded()) {
            return;
        }
        if (personInfo == null || personInfo.getData() == null) {
            return;
        }
        if (mViewPager == null || tabFragments == null || mTabJoinLayout == null) {
            return;
        }
        mTabJoinLayout.setVisibility(View.GONE);
        mTabDynamicLayout.setVisibility(View.GONE);
        mTabTopicLayout.setVisibility(View.GONE);
        mTabCardLayout.setVisibility(View.GONE);
        // 卡片盒子数量：头像附件 + 角色卡 + 卡片
        int cardBoxCount = (personInfo.getData().getAvatarAttachments() != null
                ? personInfo.getData().getAvatarAttachments().size() : 0)
                + personInfo.getData().getGameRoleCardSize()
                + personInfo.getData().getCardSize();
        if (cardBoxCount > 0) {
            mTabCardLayout.setVisibility(View.VISIBLE);
            selectTab(3);
        }
        if (personInfo.getData().getParticipateGameCount() > 0) {
            mTabJoinLayout.setVisibility(View.VISIBLE);
            selectTab(2);
        }
        if (personInfo.getData().getGameCommentSize() > 0) {
            mTabTopicLayout.setVisibility(View.VISIBLE);
            selectTab(1);
        }
        if (personInfo.getData().getTopicCount() > 0) {
            mTabDynamicLayout.setVisibility(View.VISIBLE);
            selectTab(0);
        }
        // 恢复之前选中的 Tab
        if (pendingTabIndex != 0) {
            selectTab(pendingTabIndex);
        }
    }

    /**
     * Adds up six content counts from the profile. The empty view replaces the pager only when the
     * sum is 0. Example: every count 0 except one joined game gives 1, so the pager stays visible.
     * The method always finishes by calling showAvailableTabs, which chooses the headers to show
     * again.
     */
    private void updateEmptyState() {
        if (personInfo == null || personInfo.getData() == null) {
            return;
        }
        if (mViewPager == null || tabFragments == null || mTabTopicLayout == null) {
            return;
        }
        // All headers are hidden first. In the non-empty case showAvailableTabs turns the right
        // ones back on.
        mTabTopicLayout.setVisibility(View.GONE);
        mTabJoinLayout.setVisibility(View.GONE);
        mTabCardLayout.setVisibility(View.GONE);
        mTabDynamicLayout.setVisibility(View.GONE);
        mLineW.setVisibility(View.VISIBLE);

        // 计算各内容的数量，全部为 0 才显示空状态
        int contentCount = (personInfo.getData().getAvatarAttachments() != null
                ? personInfo.getData().getAvatarAttachments().size() : 0)
                + personInfo.getData().getGameCommentSize()
                + personInfo.getData().getGameRoleCardSize()
                + personInfo.getData().getCardSize()
                + personInfo.getData().getTopicCount()
                + personInfo.getData().getParticipateGameCount();
        if (contentCount == 0) {
            mLineW.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mPersonEmpty.setVisibility(View.VISIBLE);
            // The first tab page's own view is also hidden or shown, because it is the header
            // container's initial scroll target.
            tabFragments.get(0).getView().setVisibility(View.GONE);
        } else {
            tabFragments.get(0).getView().setVisibility(View.VISIBLE);
            mLineW.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mPersonEmpty.setVisibility(View.GONE);
        }

        showAvailableTabs();
    }

    /**
     * Builds everything that does not depend on the profile data. It sets up the swipe layout and
     * the transparent collapsed toolbar, the four tab pages in the fixed order that the other
     * methods depend on, and the header scroll behaviour. It also sets up the recommended-users
     * panel and its exposure reporting.
     */
    private void initViews() {
        if (mSwipeRefreshLayout != null) {
            // Pull distance, spinner offset and trigger distance are all 300 px. The spinner
            // therefore appears only after a long pull.
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(Color.RED);//设置圆圈的颜色
            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The cast picks the GoRefreshLayout overload of setRefreshLayout for the null
            // argument.
            setRefreshLayout((GoRefreshLayout) null);
        }
        // The spacer matches the status bar height and starts transparent. The header scroll
        // listener makes it opaque once the header collapses.
        status_bar_fix.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GameDetailUtil.getStatusBarHeight(getActivity())));
        status_bar_fix.setAlpha(0);

        mHeaderView.setAlpha(0);
        // Moves the header content down by the status bar height, so it does not sit under the
        // translucent bar that ImmersionBar sets up.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHeaderView1.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = GameDetailUtil.getStatusBarHeight(getActivity());
            mHeaderView1.setLayoutParams(layoutParams);
        }

        // The insertion order sets the tab indices: 0 dynamics, 1 speech, 2 joined games, 3 card
        // box. selectTab, click and onRefresh cast by these positions.
        tabFragments.add(new CommonDynamicListFragment(userId, 0, 4));
        tabFragments.add(new PersonSpeechFragment(userId));
        tabFragments.add(new PersonJoinedGamesFragment(userId));
        // Only the card-box page gets the outer swipe layout.
        tabFragments.add(new PersonCardBoxFragment(userId, mSwipeRefreshLayout));

        pagerAdapter = new PersonPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers the three pages beside the current one, so no tab page is destroyed
        // while switching between them.
        mViewPager.setOffscreenPageLimit(4);
        mTitleText.setAlpha(0);

        mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
        // The collapsing header starts by scrolling the first page. The page-change listener below
        // moves it to whichever page gets selected.
        scrollableLayout.setCurrentScrollableContainer(tabFragments.get(0));
        // The header stops collapsing this far from the top: status bar height plus 36dp plus the
        // action bar height. That keeps the toolbar and the tab row on screen.
        scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) +
                CommonUtil.getDimens(getActivity(), R.dimen.dp_36) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(tabFragments.get(position));
            }
        });
        // Pull-to-refresh is enabled only at scroll 0, so a downward drag inside a partly
        // collapsed header scrolls the header and does not start a refresh. The toolbar snaps
        // between two states at 173sp converted to pixels: below it the toolbar is transparent
        // with a white back icon, at or past it the toolbar is opaque with a title and a black
        // icon.
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentScrollY, int maxScrollY) {
                if (mHeaderView == null || status_bar_fix == null || mTitleText == null)
                    return;
                float percent = currentScrollY * 1f / maxScrollY;
                mSwipeRefreshLayout.setEnabled(currentScrollY == 0);
                if (currentScrollY >= CommonUtil.sp2px(getActivity(), 173)) {
                    mHeaderView.setAlpha(1);
                    status_bar_fix.setAlpha(1);
                    mTitleText.setAlpha(1);
                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                } else {
                    mHeaderView.setAlpha(0);
                    status_bar_fix.setAlpha(0);
                    mTitleText.setAlpha(0);
                    mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                }
            }
        });

        // The panel stays hidden until a follow succeeds and the fetch returns users.
        mRecommendLayout.setVisibility(View.GONE);

        recommendLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This empty adapter is only a placeholder. showRecommendUsers sets a new adapter filled
        // with the fetched users.
        recommendAdapter = new RecommendUserAdapter(getContext());
        mRecommendRecyclerView.setAdapter(recommendAdapter);

        // With false, nothing is fetched and the panel is only hidden.
        setRecommendVisible(false);

        // The pull is used as a "see all" gesture. After 200 ms the pull indicator is reset and
        // the full recommended-users page opens. Any exception in that delayed step is ignored.
        mRecommendRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshView.onRefreshComplete();
                            A13FragmentManager.getInstance().startActivity(getContext(), new AllRecommandUserFragment(0));
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }
        });

        // 上报推荐用户的曝光
        mRecommendRecyclerView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            // When scrolling stops, reports ids from recommendExposedIndex up to but not including
            // the last visible position, then moves the index past that position. Example: index
            // 0, last visible 2 and 5 items report positions 0 and 1, and the index becomes 3.
            // Nothing is reported when the last visible position is below the index.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (recommendAdapter != null) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecommendRecyclerView.getRefreshableView().getLayoutManager();
                            int position = linearLayoutManager.findLastVisibleItemPosition();
                            List<FoucsRecomUserBean.DataBean.ListBean> list = recommendAdapter.getDataList();
                            if (recommendExposedIndex <= position && list != null) {
                                List<Integer> idList = new ArrayList<Integer>();
                                for (int i = recommendExposedIndex; i < position; i++) {
                                    // An item is added only while the list holds at least position
                                    // entries and the entry at i is not null.
                                    if (list.size() >= position && list.get(i) != null) {
                                        idList.add(list.get(i).getId());
                                    }
                                }
                                // Same choice of page type as in onResume, made again at report
                                // time.
                                String pageType = !TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID) ? "COMMUNITY" : "WEBSITE";
                                A13LogManager.getInstance().recommendUserShow("http://app.example/user/", "user_detail", pageType, A13LogManager.TOPIC_SESSION_ID, idList);
                                recommendExposedIndex = position + 1;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecommendRecyclerView.getRefreshableView().getLayoutManager();
                    int position = linearLayoutManager.findLastVisibleItemPosition();
                    List<FoucsRecomUserBean.DataBean.ListBean> list = recommendAdapter.getDataList();
                    if (recommendExposedIndex <= position && list != null) {
                        List<Integer> idList = new ArrayList<Integer>();
                        for (int i = recommendExposedIndex; i <= position; i++) {
                            // Here the list must hold more than position entries before any id is
                            // collected.
                            if (list.size() > position && list.get(i) != null) {
                                idList.add(list.get(i).getId());
                            }
                        }
                        String pageType = !TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID) ? "COMMUNITY" : "WEBSITE";
                        A13LogManager.getInstance().recommendUserShow("http://app.example/user/", "user_detail", pageType, A13LogManager.TOPIC_SESSION_ID, idList);
                        recommendExposedIndex = position + 1;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * true starts a fetch, and the panel is shown only if the response holds at least one user.
     * false hides the panel right away. Both do nothing while the fragment is not added or the
     * panel view is gone.
     */
    private void setRecommendVisible(boolean visible) {
        if (isAdded() && mRecommendLayout != null) {
            if (visible)
                loadRecommendUsers();
            else
                mRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for at most 10 recommended users. The results go to showRecommendUsers.
     */
    private void loadRecommendUsers() {
        StringBuilder url = new StringBuilder()
                .append("http://app.example/avg-portal-api/user/focus/recommend");
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(10));
        HttpClient.getInstance().request(url.toString(), params, new HttpCallback<FoucsRecomUserBean>() {
            @Override
            public void onResponse(FoucsRecomUserBean data) {
                // A null or empty list leaves the panel in whatever state it already has.
                if (data != null && data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 0) {
                    showRecommendUsers(data.getData().getList());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure here only keeps the panel hidden; the loaded profile stays on screen.
                if (handler != null) {
                    // The hide step is posted through the handler, not run on the callback's
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecommendLayout != null)
                                mRecommendLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    LinearLayoutManager recommendLayoutManager;
    /**
     * Builds a fresh adapter for these users and sets it on the list inside a handler post, then
     * shows the panel. The post is kept in recommendRunnable so onDestroyView can cancel it if it
     * is still pending. Without a handler, nothing is shown.
     */
    private void showRecommendUsers(List<FoucsRecomUserBean.DataBean.ListBean> users) {
        if (handler != null) {
            recommendRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mRecommendRecyclerView != null) {
                        recommendAdapter = new RecommendUserAdapter(getActivity());
                        recommendAdapter.setData(users);
                        mRecommendRecyclerView.setAdapter(recommendAdapter);
                    }
                    if (mRecommendLayout != null)
                        mRecommendLayout.setVisibility(View.VISIBLE);
                }
            };
            handler.post(recommendRunnable);
        }
    }

    // 记录待恢复的 Tab index，刷新后恢复选中
    private int pendingTabIndex = 0;

    /**
     * Gives one tab the selected look: dark colour, bold text and underline. The other three get
     * the grey, lighter look. The pager then moves to that index. Unbound tab lines or a detached
     * fragment make it return without any change.
     */
    private void selectTab(int i) {
        if (mTabJoinLine == null || mTabCardLine == null || mTabTopicLine == null || mTabDynamicLine == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        // The ClearCommentEvent is posted only on a real change of tab. Selecting the current tab
        // again does not post it.
        if (currentTab != i) {
            EventBus.getDefault().post(new ClearCommentEvent());
        }
        currentTab = i;
        mTabJoinLine.setVisibility(View.GONE);
        mTabCardLine.setVisibility(View.GONE);
        mTabTopicLine.setVisibility(View.GONE);
        mTabDynamicLine.setVisibility(View.GONE);
        mTabJoinText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabCardText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabTopicText.setTextColor(getResources().getColor(R.color.text_color_99));
        mTabDynamicText.setTextColor(getResources().getColor(R.color.text_color_99));
        CommonUtil.boldText1(mTabJoinText);
        CommonUtil.boldText1(mTabCardText);
        CommonUtil.boldText1(mTabTopicText);
        CommonUtil.boldText1(mTabDynamicText);
        switch (i) {
            case 0:
                CommonUtil.boldText(mTabDynamicText);
                mTabDynamicText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabDynamicLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                CommonUtil.boldText(mTabTopicText);
                mTabTopicText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabTopicLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                CommonUtil.boldText(mTabJoinText);
                mTabJoinText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabJoinLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                CommonUtil.boldText(mTabCardText);
                mTabCardText.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabCardLine.setVisibility(View.VISIBLE);
                break;
        }
        // selectTab itself moves the pager, so the extra setCurrentItem calls in click repeat an
        // index that is already set.
        mViewPager.setCurrentItem(i);
    }

    /**
     * Index of the tab last passed to selectTab. Used only to detect a change of tab.
     */
    private int currentTab = 0;

    /**
     * The pager's backing list. Its order is fixed by initViews, and
     * PersonPagerAdapter.instantiateItem swaps in the fragment instances the pager actually shows.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>();
    protected PersonPagerAdapter pagerAdapter;

    /**
     * Writes the follow state back into userInfo so the next click on the button sends the
     * opposite request, then styles the button. The followed state is a grey label on a light
     * rounded background. The not-followed state is white text on the drawable background.
     */
    private void updateFollowButton(boolean isFollowing) {
        if (mLikeStatus == null || userInfo == null) {
            return;
        }
        if (isFollowing) {
            userInfo.setIsFocus(1);
            mLikeStatus.setText("已关注");
            mLikeStatus.setTextColor(Color.parseColor("#CCCCCC"));
            CommonUtil.setGradientBackground(mLikeStatus, getActivity(), 50, "#F5F5F5");
        } else {
            userInfo.setIsFocus(0);
            SpannableString spanStr = new SpannableString("+ 关注");
            // The span covers only character 0, the leading plus sign, and makes it 16dip.
            spanStr.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mLikeStatus.setText(spanStr);
            mLikeStatus.setTextColor(Color.parseColor("#FFFFFF"));
            mLikeStatus.setBackgroundResource(R.drawable.play_online_color_bg);
        }
    }

    @OnClick({R.id.foucs_layout, R.id.ic_back, R.id.tab_dynamic_layout,
            R.id.tab_topic_layout, R.id.tab_join_layout, R.id.tab_card_layout,
            R.id.close_recommend_layout, R.id.like_status,
            R.id.person_icon_click})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.tab_card_layout:
                selectTab(3);
                mViewPager.setCurrentItem(3);
                pendingTabIndex = 3;
                ((PersonCardBoxFragment) tabFragments.get(3)).onPageReady();
                break;
            case R.id.like_status:
                // The follow button does nothing before a profile has been bound, or on the
                // viewer's own page.
                if (userInfo == null || (AppConfig.currentUser != null && AppConfig.currentUser.getId() == userId)) {
                    break;
                }
                // The current state is captured before the request, and the request asks for the
                // opposite. Example: isFocus 1 sends an unfollow, and on success the button shows
                // the not-followed state.
                boolean isFocused = userInfo.getIsFocus() != 0;
                UserLikeManager.getInstance().userFoucs(getActivity(), !isFocused, userInfo.getId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String result) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The success callback can arrive after the view is gone, so
                                    // it is checked again on the UI thread.
                                    if (!isAdded() || mLikeStatus == null || userInfo == null) {
                                        return;
                                    }
                                    boolean isFocus = !isFocused;
                                    updateFollowButton(isFocus);
                                    if (isFocus) {
                                        // Only a new follow loads recommendations. Unfollowing
                                        // leaves the panel as it is.
                                        setRecommendVisible(true);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // On failure the follow state and the button are left as they were, and
                        // only the message is shown.
                        ToastUtil.getInstance().toast(msg);
                    }
                });
                break;
            case R.id.tab_topic_layout:
                selectTab(1);
                mViewPager.setCurrentItem(1);
                pendingTabIndex = 1;
                ((PersonSpeechFragment) tabFragments.get(1)).scrollToTop();
                break;
            case R.id.close_recommend_layout:
                // Hides the panel without a fetch.
                setRecommendVisible(false);
                break;
            case R.id.foucs_layout:
                // Opens the follow list for this user with mode 1.
                A13FragmentManager.getInstance().startActivity(getContext(), new PersonFocusFragment(1, userId));
                break;
            case R.id.tab_dynamic_layout:
                selectTab(0);
                mViewPager.setCurrentItem(0);
                pendingTabIndex = 0;
                ((CommonDynamicListFragment) tabFragments.get(0)).scrollToTop();
                break;
            case R.id.tab_join_layout:
                selectTab(2);
                mViewPager.setCurrentItem(2);
                pendingTabIndex = 2;
                ((PersonJoinedGamesFragment) tabFragments.get(2)).scrollToTop();
                break;
            case R.id.person_icon_click:
                // Opens the avatar viewer only once a profile is bound, because its arguments come
                // from userInfo.
                if (userInfo != null) {
                    A13FragmentManager.getInstance().startShareActivity(getActivity(),
                            new PersonIconFragment(userInfo.getAvatar(),
                                    userInfo.getAvatarAttachmentUrl(), userInfo.getVip(), userInfo.getAvatarAttachmentId()));
                }
                break;
        }
    }

    /**
     * Fills the header from a profile response. The refresh spinner is stopped, loading is hidden
     * and the content is shown before userInfo is checked. A response without userInfo therefore
     * still ends loading, but changes neither personInfo nor the header. When userInfo is present,
     * personInfo and userInfo are replaced here. updateEmptyState runs last, so tab selection uses
     * the new counts.
     */
    private void bindUserInfo(PersonInfoBean data) {
        if (!isAdded() || isDetached() || data == null || data.getData() == null) {
            return;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        hideLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (getContext() == null || data.getData() == null
                || data.getData().getUserInfo() == null || mPersonIcon == null || mPersonName == null) {
            return;
        }

        personInfo = data;
        // The click handlers and updateFollowButton read this field, so the follow button stays
        // inactive until this assignment.
        userInfo = data.getData().getUserInfo();

        // 根据是否自己主页控制关注按钮显隐
        boolean isSelf = AppConfig.currentUser != null && AppConfig.currentUser.getId() == userId;
        if (isSelf) {
            // INVISIBLE hides the button but keeps its space, so the header layout does not shift
            // on the viewer's own page.
            mLikeStatus.setVisibility(View.INVISIBLE);
        } else {
            mLikeStatus.setVisibility(View.VISIBLE);
            // 关注状态
            if (userInfo.getIsFocus() == 1) {
                // Only isFocus 1 counts as followed here. Any other value shows the follow prompt.
                updateFollowButton(true);
            } else {
                updateFollowButton(false);
            }
        }

        // 头像
        mPersonIcon.setAvatar(
                data.getData().getUserInfo().getAvatar(),
                data.getData().getUserInfo().getAvatarAttachmentUrl(),
                data.getData().getUserInfo().getVip());
        // 头部背景
        ImageLoadManager.getInstance().loadVideoCoverImg(getActivity(),
                CommonUtil.getDefaultPersonBg(data.getData().getUserInfo().getId()),
                mHeaderBg);
        // 作者介绍
        if (TextUtils.isEmpty(data.getData().getUserInfo().getAuthorIntroduction())) {
            mTextInfo.setVisibility(View.GONE);
        } else {
            mTextInfo.setVisibility(View.VISIBLE);
            // The intro width is the screen width minus 19sp on each side. Example: on a 1080 px
            // screen where sp2px(19) gives 57, that is 1080 − 114 = 966 px.
            int introWidth = ScreenUtils.getScreenWidth(getActivity()) - 2 * CommonUtil.sp2px(getContext(), 19);
            mTextInfo.initWidth(introWidth);
            // The intro starts collapsed to one line. ExpandTextView handles expanding it.
            mTextInfo.setMaxLines(1);
            mTextInfo.setCloseText(data.getData().getUserInfo().getAuthorIntroduction());
        }
        // 标题
        String name = data.getData().getUserInfo().getUserName();
        // A missing name becomes an empty string, so the title, the name view and the width
        // measurements below all get text.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        mTitleText.setText(name);
        // 粉丝数、关注数
        CommonUtil.boldText(mFanNum);
        CommonUtil.boldText(mFoucsNum);
        CommonUtil.boldText(mPersonName);
        mFanNum.setText(CommonUtil.buildNum(data.getData().getUserInfo().getFollowerCount()));
        // The follow count adds followed topic themes to followed users. Example: 12 users and 3
        // themes show as 15, formatted by buildNum.
        mFoucsNum.setText(CommonUtil.buildNum(data.getData().getUserInfo().getFollowingCount() + data.getData().getFocusTopicThemeCount()));
        // 性别
        switch (data.getData().getUserInfo().getGender()) {
            // -1 and 0 hide the gender icon, 1 and 2 show the boy or girl icon. Any other value
            // leaves the icon as it was.
            case -1:
            case 0:
                mGenderImg.setVisibility(View.GONE);
                break;
            case 1:
                mGenderImg.setVisibility(View.VISIBLE);
                mGenderImg.setImageResource(R.drawable.ic_gender_boy_normal);
                break;
            case 2:
                mGenderImg.setVisibility(View.VISIBLE);
                mGenderImg.setImageResource(R.drawable.ic_gender_girl_normal);
                break;
        }
        mUserId.setText(new StringBuilder().append("UID：").append(data.getData().getUserInfo().getId()));
        mPersonName.setText(name);
        CommonUtil.boldText(mPersonName);
        CommonUtil.boldText(mPersonName1);
        mPersonName1.setLineSpacingDP(3);
        mPersonName.setLineSpacingDP(3);
        mPersonName.setMText(name);
        mPersonName.setTextSize(16);
        mPersonName.setTextColor(Color.parseColor("#000000"));
        mPersonName.invalidate();

        // The second name view holds a single character at the same size and colour, so its height
        // measures one line of the name. The tag placement below uses that height.
        mPersonName1.setMText("大");
        mPersonName1.setTextSize(16);
        mPersonName1.setTextColor(Color.parseColor("#000000"));
        mPersonName1.invalidate();
        // Both widths come from the name text now. The delayed runnable then only needs the tag's
        // measured width.
        final int lastLineWidth = mPersonName.getLastLineWidth(name);
        final int remainWidth = mPersonName.getRemainWidth(name);
        // 标签放在名字末行之后，放不下时换到名字下方
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 50 ms delay lets the tag get a measured width. If tag width plus 6sp exceeds
                // the room left on the name's last line, the tag moves under the name with no
                // indent. Otherwise it sits after the last line, one line tall minus 2sp. Example:
                // room 200, tag 150 and a 6sp gap of 18 give 168 ≤ 200, so the tag stays inline
                // with a left margin of lastLineWidth + 18.
                try {
                    mTagText.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTagText.getLayoutParams();
                    if (layoutParams != null) {
                        int tagWidth = mTagText.getWidth();
                        if (tagWidth + CommonUtil.sp2px(getActivity(), 6) > remainWidth) {
                            layoutParams.leftMargin = 0;
                            layoutParams.addRule(RelativeLayout.BELOW, mPersonName.getId());
                        } else {
                            layoutParams.height = mPersonName1.getHeight() - CommonUtil.sp2px(getActivity(), 2);
                            layoutParams.leftMargin = lastLineWidth + CommonUtil.sp2px(getActivity(), 6);
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mPersonName.getId());
                        }
                        mTagText.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {

                }
            }
        }, 50);

        // 认证信息
        StringBuilder sb = new StringBuilder();
        // Verification text takes precedence over the position fields. Positions are joined with a
        // dot separator, and empty second or third positions are skipped. Example: position1 "A",
        // empty position2, position3 "C" give "A · C".
        if (!TextUtils.isEmpty(data.getData().getUserInfo().getVerificationInfo())) {
            mJobLayout.setVisibility(View.VISIBLE);
            mJob1.setVisibility(View.VISIBLE);
            mJob2.setVisibility(View.VISIBLE);
            mJob1.setText("认证信息：");
            mJob2.setText(data.getData().getUserInfo().getVerificationInfo());
        } else if (!TextUtils.isEmpty(data.getData().getUserInfo().getPosition1())) {
            mJobLayout.setVisibility(View.VISIBLE);
            sb.append(data.getData().getUserInfo().getPosition1());
            if (!TextUtils.isEmpty(data.getData().getUserInfo().getPosition2())) {
                sb.append(" · ").append(data.getData().getUserInfo().getPosition2());
            }
            if (!TextUtils.isEmpty(data.getData().getUserInfo().getPosition3())) {
                sb.append(" · ").append(data.getData().getUserInfo().getPosition3());
            }
            mJob1.setText(sb.toString());
            mJob1.setVisibility(View.VISIBLE);
            mJob2.setVisibility(View.GONE);
        } else {
            mJobLayout.setVisibility(View.GONE);
        }

        // Runs after personInfo is assigned above, because the tab and empty-state choice reads
        // its counts.
        updateEmptyState();
    }

    /**
     * Both are kept so onDestroyView can remove them if they are still waiting in the handler
     * queue. Each new post replaces the stored reference.
     */
    private Runnable loadInfoRunnable;
    private Runnable recommendRunnable;

    /**
     * Requests the profile by id with no query parameters. A response with data is bound 300 ms
     * later through the handler. A response that is null, or that has no data, closes the hosting
     * activity. A network failure shows the empty view, whose retry button reloads the page.
     */
    private void loadUserInfo() {
        StringBuilder url = new StringBuilder()
                .append("http://app.example/avg-portal-api/space/")
                .append(userId);
        Map<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(url.toString(), params, new HttpCallback<PersonInfoBean>() {
            @Override
            public void onResponse(PersonInfoBean data) {
                if (data != null && data.getData() != null) {
                    loadInfoRunnable = new Runnable() {
                        @Override
                        public void run() {
                            bindUserInfo(data);
                        }
                    };
                    if (handler != null) {
                        // Without a handler the response is dropped, and the loading state stays
                        // on screen.
                        handler.postDelayed(loadInfoRunnable, 300);
                    }
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                showNetworkEmpty();
            }
        });
    }


    /**
     * Unregisters the bus registration made in onViewCreated, and cancels the pending
     * profile-binding and recommendation posts. This keeps them from touching views after they are
     * torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && loadInfoRunnable != null) {
            handler.removeCallbacks(loadInfoRunnable);
        }
        if (handler != null && recommendRunnable != null) {
            handler.removeCallbacks(recommendRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the ImmersionBar set up in onViewCreated. Failures are ignored, as they are
            // at setup.
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {

        }
    }

    /**
     * Reloads the profile and keeps the current page in pendingTabIndex, so showAvailableTabs
     * selects it again after the new data is bound. It then refreshes only the pages whose tab
     * header is visible. That visibility still reflects the previous response, because the new one
     * arrives later. The page refresh needs exactly four tab pages.
     */
    @Override
    public void onRefresh() {
        needRefresh = true;
        pageSize = 10;
        loadUserInfo();
        // 记录当前 Tab，刷新后恢复
        pendingTabIndex = mViewPager.getCurrentItem();
        if (!isAdded() || mTabJoinLayout == null || tabFragments == null || tabFragments.size() != 4) {
            return;
        }
        // 刷新各子 Fragment 数据
        if (mTabDynamicLayout.getVisibility() == View.VISIBLE) {
            ((CommonDynamicListFragment) tabFragments.get(0)).onRefresh();
        }
        if (mTabTopicLayout.getVisibility() == View.VISIBLE) {
            ((PersonSpeechFragment) tabFragments.get(1)).onRefresh();
        }
        if (mTabJoinLayout.getVisibility() == View.VISIBLE) {
            ((PersonJoinedGamesFragment) tabFragments.get(2)).onRefresh();
        }
        if (mTabCardLayout.getVisibility() == View.VISIBLE) {
            ((PersonCardBoxFragment) tabFragments.get(3)).refreshData();
        }
    }


    /**
     * Serves pages straight from tabFragments. getCount is the list size, so the pager has no
     * pages until initViews has filled the list.
     */
    class PersonPagerAdapter extends FragmentPagerAdapter {

        public PersonPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page the system recreated shows the tabs it restored, not the new ones from
            // initViews; tabFragments is pointed at the tab the pager shows.
            Object fragment = super.instantiateItem(container, position);
            // Replacing the entry by position keeps the click casts, onRefresh and the scroll
            // container pointed at the fragment actually on screen.
            tabFragments.set(position, (BaseFragment) fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only delegates. FragmentPagerAdapter detaches the fragment and keeps it in the
            // fragment manager.
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }
    }

    /**
     * Horizontal card list of recommended users. Header, footer and empty rows are all turned off.
     * View type 2 inflates a loading row. Type 1 and every other type inflate a user card.
     */
    class RecommendUserAdapter extends BaseRecyclerAdapter<FoucsRecomUserBean.DataBean.ListBean> {

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            View itemView = null;
            switch (viewType) {
                case 1:
                    itemView = inflater.inflate(R.layout.person_info_recomment_item_layout, parent, false);
                    holder = new RecommendUserHolder(itemView);
                    break;
                case 2:
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadingMoreHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.person_info_recomment_item_layout, parent, false);
                    holder = new RecommendUserHolder(itemView);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItemHolder(BaseViewHolder holder, int position) {
            try {
                if (holder instanceof RecommendUserHolder) {
                    FoucsRecomUserBean.DataBean.ListBean data = dataList.get(position);
                    ((RecommendUserHolder) holder).bind(data, position);
                }

                if (holder instanceof LoadingMoreHolder) {
                    onLoadMore();
                }
            } catch (Exception e) {

            }
        }

        public void onLoadMore() {

        }

        @Override
        public void removeUserById(int userId) {
            super.removeUserById(userId);
            int index = 0;
            FoucsRecomUserBean.DataBean.ListBean bean = null;
            for (FoucsRecomUserBean.DataBean.ListBean item : dataList) {
                if (item != null && item.getId() == userId) {
                    bean = item;
                    break;
                }
                index++;
            }
            if (bean != null && dataList.contains(bean)) {
                if (dataList.size() > index) {
                    dataList.remove(bean);
                    notifyItemRemoved(index);
                }
            }
        }


        public RecommendUserAdapter(Context context) {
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
        public boolean isEmptyEnabled() {
            return false;
        }

        class RecommendUserHolder extends BaseViewHolder {

            View rootView;
            UserIconView iconView;
            TextView nameView;
            TextView infoView;
            TextView likeView;
            ImageView closeView;

            /**
             * Looks up the card's child views once, by id, in the card layout.
             */
            public RecommendUserHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                iconView = itemView.findViewById(R.id.icon);
                closeView = itemView.findViewById(R.id.close);
                nameView = itemView.findViewById(R.id.name);
                infoView = itemView.findViewById(R.id.info);
                likeView = itemView.findViewById(R.id.like_status);
            }

            public void bind(final FoucsRecomUserBean.DataBean.ListBean bean, int position) {
                // Binding stops if the fragment is not added, the adapter field is cleared or
                // there is no activity. The card then keeps whatever a previous bind set.
                if (!PersonInfoFragment.this.isAdded() || rootView == null || recommendAdapter == null || getActivity() == null) {
                    return;
                }
                nameView.setText(bean.getUserName());
                CommonUtil.boldText(nameView);
                // The close listener looks up the item by id at click time, not by the position
                // bound here, so earlier removals do not shift it to another user.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When getItemCount() is 1, closing the card hides the whole panel instead
                        // of removing the card.
                        if (recommendAdapter.getItemCount() == 1) {
                            setRecommendVisible(false);
                        } else {
                            recommendAdapter.removeUserById(bean.getId());
                        }
                    }
                });
                // The introduction is used first. Without one, the card shows dynamics and
                // follower counts only when followers ≥ 20 and topics ≥ 10, and fallback text
                // otherwise. Example: 25 followers and 9 topics show the fallback.
                if (!TextUtils.isEmpty(bean.getAuthorIntroduction())) {
                    infoView.setText(bean.getAuthorIntroduction());
                } else {
                    if (bean.getFollowerCount() >= 20 && bean.getTopicCount() >= 10) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(CommonUtil.buildNum(bean.getTopicCount())).append("动态");
                        sb.append(" · ").append(CommonUtil.buildNum(bean.getFollowerCount())).append("粉丝");
                        infoView.setText(sb);
                    } else {
                        infoView.setText("你可能感兴趣");
                    }
                }
                // Only isFocus 1 is styled as followed, matching bindUserInfo.
                if (bean.getIsFocus() == 1) {
                    setFollowButtonState(true, likeView);
                } else {
                    setFollowButtonState(false, likeView);
                }
                iconView.setAvatar(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new profile page for the recommended user, built with the int
                        // constructor so the id is also saved in its arguments.
                        A13FragmentManager.getInstance().startPersonActivity(getContext(), new PersonInfoFragment(bean.getId()));
                    }
                });
                likeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures the state before the request and asks for the opposite. On
                        // success the bean's isFocus is flipped and the whole list rebinds, so
                        // setFollowButtonState redraws this card from the updated bean.
                        final boolean focused = bean.getIsFocus() != 0;
                        UserLikeManager.getInstance().userFoucs(getActivity(), !focused, bean.getId(), new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String result) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The callback may arrive after the page or the
                                            // panel's adapter is gone, so those are checked again
                                            // before updating.
                                            if (!isAdded() || likeView == null || recommendAdapter == null) {
                                                return;
                                            }
                                            if (!focused) {
                                                bean.setIsFocus(1);
                                            } else {
                                                bean.setIsFocus(0);
                                            }
                                            recommendAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }
                            }

                            @Override
                            public void fail(String msg) {
                                // A failed request leaves the bean and the button unchanged, and
                                // only the message is shown.
                                ToastUtil.getInstance().toast(msg);
                            }
                        });
                    }
                });
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                if (layoutParams != null) {
                    // The first card gets a 19sp left inset. Later cards shift left by 0.5sp so
                    // neighbours overlap, and the card at getItemCount() − 1 gets a 19sp right
                    // inset.
                    if (position == 0) {
                        layoutParams.leftMargin = CommonUtil.sp2px(getContext(), 19);
                        layoutParams.rightMargin = 0;
                    } else if (position == recommendAdapter.getItemCount() - 1) {
                        layoutParams.leftMargin = -CommonUtil.sp2px(getContext(), 0.5f);
                        layoutParams.rightMargin = CommonUtil.sp2px(getContext(), 19);
                    } else {
                        layoutParams.leftMargin = -CommonUtil.sp2px(getContext(), 0.5f);
                        layoutParams.rightMargin = 0;
                    }
                    rootView.setLayoutParams(layoutParams);
                }
            }

            /**
             * Same two styles as updateFollowButton, but the not-followed label comes from a
             * string resource, and no model field is written here.
             */
            private void setFollowButtonState(boolean isFollowed, TextView likeStatus) {
                if (likeStatus == null) return;
                if (isFollowed) {
                    likeStatus.setText("已关注");
                    likeStatus.setTextColor(Color.parseColor("#CCCCCC"));
                    CommonUtil.setGradientBackground(likeStatus, getActivity(), 50, "#F5F5F5");
                } else {
                    likeStatus.setText(getString(R.string.focus));
                    likeStatus.setTextColor(Color.parseColor("#FFFFFF"));
                    likeStatus.setBackgroundResource(R.drawable.play_online_color_bg);
                }
            }
        }

        /**
         * Holds only the inflated loading row. Binding it calls onLoadMore, which does nothing
         * here.
         */
        class LoadingMoreHolder extends BaseViewHolder {

            public LoadingMoreHolder(View itemView) {
                super(itemView);
            }

        }

    }

}
