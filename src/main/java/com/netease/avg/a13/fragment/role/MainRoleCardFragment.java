/*
 * Shows a character's card page: a header with portrait, decoration, name, description, rank and
 * sugar counts and an optional voice clip, above a tabbed pager of sub-pages. loadRoleDetail
 * requests the role with a field filter, turns the JSON brief into a BriefBean and posts
 * updateRunnable on the inherited handler. updateRoleViews then fills the header, rebuilds the tab
 * titles and child fragments from roleDetail, and hands them to RolePagerAdapter. Several EventBus
 * events rerun the same load, so each refresh rebuilds every tab while keeping the selected page.
 * RoleCardHandler receives playback messages and resets the voice button, which the click handler
 * toggles between play and pause.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.event.ChargeSuccessEvent;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.GameDataChangeEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.PopupDismissEvent;
import com.netease.avg.a13.event.RoleDataRefreshEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.common.bigpic.util.DensityUtil;
import com.netease.avg.a13.common.bigpic.activity.showPicture.ShowPictureActivity;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.GiftPopView;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;
import com.netease.avg.a13.fragment.home.RankFragment;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.MediaPlayerManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainRoleCardFragment extends BaseFragment {

    /**
     * Role whose details are requested; stays 0 when the no-argument constructor is used.
     */
    private int roleId = 0;
    /**
     * Created in onViewCreated and posted to the inherited handler after each response, so view
     * updates run on that handler's thread; the same instance is removed in onDestroyView.
     */
    private Runnable updateRunnable;
    /**
     * Last page reported by onPageScrolled; updateRoleViews restores it after the pager's
     * fragments are replaced.
     */
    private int currentPage;
    /**
     * Page to open after a rebuild, or -1 for none; updateRoleViews resets it to -1, so it applies
     * only once.
     */
    private int pendingPage = -1;
    private List<GameDetailBean.DataBean.LeadingRoleListBean> leadingRoles = new ArrayList<>();
    /**
     * Gifts offered in the gift popup, refilled on each rebuild with only the entries whose id is
     * 7 or less.
     */
    private List<RoleDetailBean.DataBean.RoleGiftListBean> giftList = new ArrayList<>();
    /**
     * ARGB colours passed to the tab indicator for the selected tab and for the other tabs.
     */
    private static int tabTextColorSelected = 0xff333333;
    private static int tabTextColorNormal = 0xff999999;
    /**
     * Response data; null until a response with data arrives, and each later response with data
     * replaces it.
     */
    private RoleDetailBean.DataBean roleDetail;
    /**
     * Values are kept only in fields, not in a fragment arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public MainRoleCardFragment(int roleId) {
        this.roleId = roleId;
    }

    @SuppressLint("ValidFragment")
    public MainRoleCardFragment() {
    }

    /**
     * Opens the card on pendingPage the first time its tabs are built.
     */
    @SuppressLint("ValidFragment")
    public MainRoleCardFragment(int roleId, int pendingPage) {
        this.roleId = roleId;
        this.pendingPage = pendingPage;
    }



    @Override
    protected String getPageUrl() {
        // Returns a fixed page address that does not depend on roleId.
        return "http://game.example/character/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle custom) {
        return inflater.inflate(R.layout.fragment_main_persion_layout, container, false);
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // The empty view's back icon pops the top fragment, the same action as the header's back
        // button.
        RelativeLayout emptyView = (RelativeLayout) layoutInflater
                .inflate(R.layout.empty_view_with_back_layout, loadingContainer, false);
        emptyView.findViewById(R.id.ic_back_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        return emptyView;
    }

    private RolePagerAdapter pagerAdapter;
    private AnimationDrawable voiceAnimation;
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Placeholder titles used until a response arrives; updateRoleViews replaces them with a list
     * that leaves out the voice and album tabs when their totals are zero.
     */
    private String[] tabTitles = new String[]{"动态", "简介", "粉丝榜", "声音", "相册"};

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the views
        // exist.
        EventBus.getDefault().register(this);
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateRoleViews();
            }
        };
        showLoadingAfter(1);
        // The request starts before the adapter exists; its result is applied only through
        // updateRunnable posted on the handler, which cannot run before this main-thread method
        // returns.
        loadRoleDetail(roleId);
        pagerAdapter = new RolePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 5 covers every page, since at most five are built, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(5);
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabs.updateIndicatorOffset(position, positionOffset);
                // Points the HeaderViewPager at the visible child fragment so the header collapses
                // along with that page's scrolling; currentPage is recorded for the next rebuild.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabs.highlightTab(position);
            }
        });
        roleCardHandler = new RoleCardHandler(this);
        voiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_music);
        // Retry hides the empty view, shows loading and repeats the same request; any exception
        // from these calls is ignored.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showEmptyView(false);
                    showLoadingNow();
                    loadRoleDetail(roleId);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Applies roleDetail to the header and rebuilds the tabs and child fragments; it returns early
     * when the fragment is detached, the tab view is gone or there is no activity.
     */
    private void updateRoleViews() {
        if (isDetached()) {
            return;
        }
        if (mTabs == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Tabs are bound to the pager before the roleDetail check, so the placeholder titles still
        // show after a response without data.
        hideLoadingAfter(500);
        mTabs.setTextColor(tabTextColorSelected, tabTextColorNormal);
        mTabs.setTitles(tabTitles, 14);
        mTabs.setViewPager(mViewPager);
        if (roleDetail == null) {
            return;
        }
        // Example: voice owned 3 of total 10 and an album total of 0 give four titles, the fourth
        // ending in (3/10), and no album title.
        List<String> titles = new ArrayList<>();
        titles.add("表白墙");
        titles.add("简介");
        titles.add("粉丝榜");
        if (roleDetail.getVoice() != null) {
            if (roleDetail.getVoice().getTotal() > 0) {
                titles.add("声音(" +
                        roleDetail.getVoice().getOwned() +
                        "/" + roleDetail.getVoice().getTotal() + ")");
            }
        }
        if (roleDetail.getAlbum() != null) {
            if (roleDetail.getAlbum().getTotal() > 0) {
                titles.add("相册(" +
                        roleDetail.getAlbum().getOwned() +
                        "/" + roleDetail.getAlbum().getTotal() + ")");
            }
        }
        // The sized array is only a type hint for toArray, which fills it because the sizes match.
        tabTitles = new String[titles.size()];
        tabTitles = titles.toArray(tabTitles);
        mTabs.setTextColor(tabTextColorSelected, tabTextColorNormal);
        mTabs.setTitles(tabTitles, 14);
        mTabs.setViewPager(mViewPager);
        CommonUtil.boldText(mRoleName);
        CommonUtil.boldText(mWeekRankNum);
        CommonUtil.boldText(mMonthRankNum);
        CommonUtil.boldText(mMonthTotalNum);
        CommonUtil.boldText(mTotalNum);
        CommonUtil.setGradientBackground(mFourItemLayout,
                getActivity(), 4, "#33000000");
        List<SearchTopicThemeBean.DataBean.ListBean> listBeans = new ArrayList<>();
        if (roleDetail.getRoleInfo() != null && getActivity() != null) {
            // Description width is the screen width less 145sp in pixels; e.g. 1080 px at a scale
            // of 3 gives 1080 - 435 = 645 px.
            int width = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.sp2px(getActivity(), 145);
            mRoleDes.initWidth(width);
            mRoleDes.setMaxLines(5);

            // Text longer than five lines is cut and followed by the expand label; the text is
            // only set when non-empty, so an empty description leaves whatever the view already
            // held.
            mRoleDes.setTextExpand("  更多");
            if (!TextUtils.isEmpty(roleDetail.getRoleInfo().getDescription())) {
                mRoleDes.setExpandableText(roleDetail.getRoleInfo().getDescription(), false);
            }

            // The role's own topic goes first in listBeans; a game topic follows only when the
            // game theme id is positive and the game name is present.
            int topicId = roleDetail.getRoleInfo().getThemeId();
            mRoleName.setText(roleDetail.getRoleInfo().getRoleName());
            SearchTopicThemeBean.DataBean.ListBean topicBean = new SearchTopicThemeBean
                    .DataBean.ListBean();
            topicBean.setId(topicId);
            topicBean.setName(roleDetail.getRoleInfo().getRoleName());
            listBeans.add(topicBean);
            if (roleDetail.getRoleInfo().getGameThemeId() > 0 &&
                    !TextUtils.isEmpty(roleDetail.getRoleInfo().getGameName())) {
                SearchTopicThemeBean.DataBean.ListBean gameTopicBean = new SearchTopicThemeBean
                        .DataBean.ListBean();
                gameTopicBean.setId(roleDetail.getRoleInfo().getGameThemeId());
                gameTopicBean.setName(roleDetail.getRoleInfo().getGameName());
                gameTopicBean.setGameId(roleDetail.getRoleInfo().getGameId());
                gameTopicBean.setGameName(roleDetail.getRoleInfo().getGameName());
                listBeans.add(gameTopicBean);
            }
            // The painting is loaded three times: as the portrait, as the blurred page background
            // and in the collapsed top bar; both decoration frames show a default drawable until
            // their image loads.
            ImageLoadManager.getInstance().loadUrlImage3(this,
                    roleDetail.getRoleInfo().getPainting(), mRoleImg);
            mRoleImgBg.setImageResource(R.drawable.default_drawble_1);
            ImageLoadManager.getInstance().loadUrlImage3((Activity) getContext(),
                    roleDetail.getRoleInfo().getDecoration(),
                    mRoleImgBg);
            ImageLoadManager.getInstance().loadUrlImageBlurry50(this,
                    roleDetail.getRoleInfo().getPainting(), mPageBg);

            // Ranks get a NO. prefix and sugar totals do not; all four values go through
            // CommonUtil.buildNum.
            mWeekRankNum.setText("NO." + CommonUtil.buildNum(roleDetail.getRoleInfo()
                    .getWeekRank()));
            mMonthRankNum.setText("NO." + CommonUtil.buildNum(roleDetail.getRoleInfo()
                    .getMonthRank()));
            mMonthTotalNum.setText(CommonUtil.buildNum(roleDetail.getRoleInfo().getMonthSugar()));
            mTotalNum.setText(CommonUtil.buildNum(roleDetail.getRoleInfo().getSugar()));

            mTitleText.setText(roleDetail.getRoleInfo().getRoleName());
            ImageLoadManager.getInstance().loadUrlImage3(this,
                    roleDetail.getRoleInfo().getPainting(), mRoleImgTop);
            mRoleImgBgTop.setImageResource(R.drawable.default_drawble_1);
            ImageLoadManager.getInstance().loadUrlImage3((Activity) getContext(),
                    roleDetail.getRoleInfo().getDecoration(),
                    mRoleImgBgTop);

            // The voice button appears only when the role has an audio URL, and its icon is reset
            // to the idle image on every rebuild.
            if (!TextUtils.isEmpty(roleDetail.getRoleInfo().getAudio())) {
                mRoleVoice.setVisibility(View.VISIBLE);
                mRoleVoice.setImageResource(R.drawable.play_normai_bg);
            } else {
                mRoleVoice.setVisibility(View.GONE);
            }
        }
        // Both lists are cleared before refilling, so each response rebuilds the pages from
        // scratch instead of appending to the last set.
        fragments.clear();
        giftList.clear();
        if (roleDetail.getRoleGiftList() != null) {
            for (RoleDetailBean.DataBean.RoleGiftListBean bean : roleDetail.getRoleGiftList()) {
                if (bean != null) {
                    // Example: gifts with ids 3, 7 and 9 keep 3 and 7; null entries are skipped.
                    if (bean.getId() <= 7) {
                        giftList.add(bean);
                    }
                }
            }
        }
        // The first three pages are built on every rebuild, even when their data is null; the
        // voice and album pages depend on the response.
        RoleConfessionListFragment confessionListFragment = new RoleConfessionListFragment(roleId);
        fragments.add(confessionListFragment);


        RoleDetailBean.DataBean.RoleInfoBean roleInfo = roleDetail.getRoleInfo();
        RoleSummaryFragment roleSummaryFragment = new RoleSummaryFragment(roleInfo != null ?
                roleInfo.getBriefBean() : null);
        fragments.add(roleSummaryFragment);

        RoleFansRankFragment roleRankFragment = new RoleFansRankFragment(roleDetail
                .getWeekRankingList(), roleDetail.getMonthRankingList(), roleDetail
                .getTotalRankingList());
        fragments.add(roleRankFragment);


        List<RoleDetailBean.DataBean.VoiceBean.VoicesBean> voicesBeans = new ArrayList<>();
        if (roleDetail.getVoice() != null && roleDetail.getVoice().getVoices() != null) {
            voicesBeans.addAll(roleDetail.getVoice().getVoices());
        }
        // The voice page is added only when at least one voice entry exists; without roleInfo the
        // role name passed is an empty string.
        if (voicesBeans.size() > 0) {
            RoleVoicesFragment roleVoicesFragment = new RoleVoicesFragment(voicesBeans,
                    roleInfo != null ? roleInfo.getRoleName() : "");
            fragments.add(roleVoicesFragment);
        }

        if (roleDetail.getAlbum() != null) {
            if (roleDetail.getAlbum().getTotal() > 0) {
                // 将已拥有卡片的数量同步到相册的卡片列表
                for (int i = 0; roleDetail.getAlbum().getOwnedCards() != null
                        && i < roleDetail.getAlbum().getOwnedCards().size(); i++) {
                    PersonBoxBean.DataBean.OwnedCardsBean owned = roleDetail.getAlbum()
                            .getOwnedCards().get(i);
                    for (int j = 0; j < roleDetail.getAlbum().getCards().size(); j++) {
                        PersonBoxBean.DataBean.CardsBean card = roleDetail.getAlbum()
                                .getCards().get(j);
                        // Matching is by card id against the owned entry's gameCardId: an owned
                        // entry with gameCardId 12 and amount 2 sets amount 2 on card 12, and
                        // cards with no owned entry keep their amount.
                        if (card.getId() == owned.getGameCardId()) {
                            card.setAmount(owned.getAmount());
                        }
                    }
                }
                RoleAlbumFragment roleAlbumFragment = new RoleAlbumFragment(roleDetail.getAlbum());
                fragments.add(roleAlbumFragment);
            }
        }

        // setFragments removes the old child fragments before the new list is used, and with
        // POSITION_NONE the pager asks for every page again.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        try {
            // currentPage is copied first because setCurrentItem(0) can fire onPageScrolled, which
            // overwrites it.
            int page = currentPage;
            mViewPager.setCurrentItem(0);
            mViewPager.setCurrentItem(page);
            // pendingPage wins over the remembered page and is then cleared, so later reloads keep
            // the user's tab.
            if (pendingPage != -1) {
                mViewPager.setCurrentItem(pendingPage);
            }
            pendingPage = -1;
        } catch (Exception e) {

        }
        // The header follows page 0 until the next onPageScrolled call points it at the visible
        // page.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));

        // The header stops collapsing at status bar height plus action bar height plus 36dp,
        // leaving that much of it on screen.
        scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) +
                CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height)
                + CommonUtil.getDimens(getActivity(), R.dimen.dp_36));
        // statusBarFix is inherited; its height is set to the status bar height so the content
        // below starts under the status bar.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }

        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {

            // Two thresholds drive the header: past 60 px the second title hides, and within 20 px
            // of maxY the compact top bar replaces the stats row. Example: maxY 500 and currentY
            // 485 show the top bar, while 470 shows the stats row.
            @Override
            public void onScroll(int currentY, int maxY) {
                if (mHeaderView != null && mTitleText != null) {
                    if (currentY > 60) {
                        mTitleText1.setVisibility(View.GONE);
                    } else {
                        mTitleText1.setVisibility(View.VISIBLE);
                    }
                    if (currentY + 20 >= maxY) {
                        mTitleText.setVisibility(View.VISIBLE);
                        mRoleImgLayoutTop.setVisibility(View.VISIBLE);
                        mPayCardTop.setVisibility(View.GONE);
                        // INVISIBLE keeps the stats row's space, so the header's height does not
                        // change while it is hidden.
                        mFourItemLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mTitleText.setVisibility(View.GONE);
                        mRoleImgLayoutTop.setVisibility(View.GONE);
                        mPayCardTop.setVisibility(View.GONE);
                        mFourItemLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Requests the role with a comma-separated list of sections to include and applies the reply
     * through handleRoleDetail; a failure shows the network empty view instead.
     */
    private void loadRoleDetail(int roleId) {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder filter = new StringBuilder();
        filter.append("roleInfo");
        filter.append(",").append("userRoleInfo");
        filter.append(",").append("userRoleInfo");
        filter.append(",").append("roleGiftList");
        filter.append(",").append("weekRankingList");
        filter.append(",").append("monthRankingList");
        filter.append(",").append("totalRankingList");
        filter.append(",").append("voice");
        filter.append(",").append("album");

        map.put("filter",filter.toString());
        HttpClient.getInstance().request("http://game.example/avg-portal-api/game-role/" + roleId, map,
                new HttpCallback<RoleDetailBean>() {
                    @Override
                    public void onResponse(RoleDetailBean response) {
                        handleRoleDetail(response);
                    }

                    @Override
                    public void onFailure(String message) {
                        showNetworkEmpty();
                    }

                    // Stores the data and builds a BriefBean from the brief JSON string, named
                    // after the role; an empty brief gets an empty BriefBean holding only the
                    // name. If parsing throws, the exception is dropped and no BriefBean is set,
                    // so the summary page receives null.
                    public void handleRoleDetail(RoleDetailBean bean) {
                        if (bean != null && bean.getData() != null) {
                            roleDetail = bean.getData();
                            if (bean.getData().getRoleInfo() != null &&
                                    !TextUtils.isEmpty(bean.getData().getRoleInfo().getBrief())) {
                                try {
                                    RoleDetailBean.DataBean.RoleInfoBean.BriefBean briefBean =
                                            new Gson()
                                                    .fromJson(bean.getData().getRoleInfo()
                                                                    .getBrief(),
                                                    RoleDetailBean.DataBean.RoleInfoBean
                                                            .BriefBean.class);
                                    briefBean.setName(roleDetail.getRoleInfo().getRoleName());
                                    roleDetail.getRoleInfo().setBriefBean(briefBean);
                                } catch (Exception e) {

                                }
                            } else if (bean.getData().getRoleInfo() != null) {
                                RoleDetailBean.DataBean.RoleInfoBean.BriefBean briefBean =
                                        new RoleDetailBean.DataBean.RoleInfoBean.BriefBean();
                                briefBean.setName(roleDetail.getRoleInfo().getRoleName());
                                roleDetail.getRoleInfo().setBriefBean(briefBean);
                            }
                        }
                        // updateRunnable is posted even when the data is null, so the tabs are
                        // still bound; posting moves the view work onto the handler's thread.
                        if (handler != null && updateRunnable != null) {
                            handler.post(updateRunnable);
                        }
                    }
                });
    }


    /**
     * Used by the description click to open page 1; does nothing before the pager is bound.
     */
    private void switchPage(int pageIndex) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Events that may change the role's data each rerun the full request, which rebuilds every
     * tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleDataRefreshEvent event) {
        if (event != null) {
            loadRoleDetail(roleId);
        }
    }

    /**
     * After a charge only the gift view's dialog is closed; the popup window is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChargeSuccessEvent event) {
        if (event != null) {
            if (giftPopView != null) {
                giftPopView.dismissDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginStateEvent event) {
        if (event != null) {
            loadRoleDetail(roleId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CardBoxRefreshEvent event) {
        if (event != null) {
            loadRoleDetail(roleId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final GameDataChangeEvent event) {
        if (event != null) {
            loadRoleDetail(roleId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CloseEditorEvent event) {
        if (event != null) {
            loadRoleDetail(roleId);
        }
    }

    /**
     * Closes the gift popup window if it is showing; the window itself is kept for reuse on the
     * next gift click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PopupDismissEvent event) {
        if (event != null) {
            if (giftPopupWindow != null && giftPopupWindow.isShowing()) {
                giftPopupWindow.dismiss();
            }
        }
    }

    /**
     * Views filled by ButterKnife; updateRoleViews checks mTabs for null before using any of them.
     */
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.page_bg)
    ImageView mPageBg;
    @BindView(R.id.tabs)
    SimpleViewPagerIndicator mTabs;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.role_img)
    RoundImageView mRoleImg;
    @BindView(R.id.role_img_bg)
    ImageView mRoleImgBg;
    @BindView(R.id.role_name)
    TextView mRoleName;
    @BindView(R.id.role_des)
    ExpandTextView mRoleDes;
    @BindView(R.id.role_voice)
    ImageView mRoleVoice;
    @BindView(R.id.week_rank_num)
    TextView mWeekRankNum;
    @BindView(R.id.month_rank_num)
    TextView mMonthRankNum;
    @BindView(R.id.month_total_num)
    TextView mMonthTotalNum;
    @BindView(R.id.total_num)
    TextView mTotalNum;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.title_text_1)
    TextView mTitleText1;
    @BindView(R.id.role_img_bg_top)
    ImageView mRoleImgBgTop;
    @BindView(R.id.role_img_top)
    RoundImageView mRoleImgTop;
    @BindView(R.id.role_img_layout_top)
    View mRoleImgLayoutTop;
    @BindView(R.id.four_item_layout)
    View mFourItemLayout;
    @BindView(R.id.pay_card_top)
    TextView mPayCardTop;
    @BindView(R.id.header_layout_1)
    View mHeaderView;


    /**
     * 1 while the role's voice plays, 0 otherwise; toggled by the voice button and reset by
     * RoleCardHandler.
     */
    private int voicePlayState;
    private RoleCardHandler roleCardHandler;

    /**
     * Message codes 0 and 5 both reset the voice button to idle. The weak reference lets the
     * fragment be collected; if it has been, get() returns null and the resulting exception is
     * swallowed, as is any other.
     */
    static class RoleCardHandler extends Handler {
        WeakReference<MainRoleCardFragment> fragmentRef;

        RoleCardHandler(MainRoleCardFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                    case 5:
                        try {
                            fragmentRef.get().voicePlayState = 0;
                            fragmentRef.get().voiceAnimation.stop();
                            fragmentRef.get().mRoleVoice.setImageDrawable(fragmentRef.get()
                                    .getActivity().getResources()
                                    .getDrawable(R.drawable.play_normai_bg));
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        }
    }

    ;


    /**
     * One handler for the header's clickable views, chosen by view id.
     */
    @OnClick({R.id.ic_back, R.id.pay_card, R.id.role_img_layout, R.id.role_voice, R.id.role_des,
            R.id.week_rank, R.id.month_rank})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.pay_card:
                // The gift popup is built once, on the first click with role data, and reused on
                // later clicks; without login the login flow opens instead.
                if (AppTokenUtil.hasLogin()) {
                    if (giftPopupWindow == null && roleDetail != null && roleDetail.getRoleInfo() !=
                            null) {
                        giftPopView = new GiftPopView(getActivity(),
                                giftList, roleDetail.getRoleInfo().getGameId(),
                                roleDetail.getRoleInfo().getId());
                        giftPopupWindow = CommonUtil.getSharePopupView(getActivity(), giftPopView);
                    }
                    if (giftPopupWindow != null) {
                        // Dims the window background to 0.3 alpha before showing the popup at the
                        // bottom centre of the decor view.
                        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                        giftPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                                Gravity
                                        .BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.role_img_layout:
                // Opens the picture viewer with the painting as its only image, passing the
                // clicked view's window position and size along with fixed layout options.
                if (roleDetail != null && roleDetail.getRoleInfo() != null) {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(roleDetail.getRoleInfo().getPainting());
                    Intent intentPic = new Intent(getContext(), ShowPictureActivity.class);
                    Bundle bundle = new Bundle();
                    int[] location = new int[2];
                    view.getLocationInWindow(
                            location); //获取在当前窗口内的绝对坐标
                    int startX = location[0];
                    int startY = location[1];
                    bundle.putInt("x", startX);
                    bundle.putInt("y", startY);
                    bundle.putInt("width", view.getWidth());
                    bundle.putInt("hight", view.getHeight());
                    bundle.putString("imgdatas", new Gson().toJson(imgs));
                    bundle.putInt("position", 0);
                    bundle.putInt("column_num", 3);
                    bundle.putInt("show_down", 0);
                    bundle.putInt("from_type", 0);
                    bundle.putInt("show_pos", 0);
                    bundle.putInt("horizontal_space", DensityUtil.dp2px(getContext(), 0));
                    bundle.putInt("vertical_space", DensityUtil.dp2px(getContext(), 0));
                    intentPic.putExtras(bundle);
                    startActivity(intentPic);
                }
                break;
            case R.id.role_voice:
                // Toggles by voicePlayState: at 1 it pauses and shows the idle icon, at 0 it
                // starts the animation and plays the role's audio URL.
                if (roleDetail != null && roleDetail.getRoleInfo() != null) {
                    if (voicePlayState == 1) {
                        voicePlayState = 0;
                        mRoleVoice.setImageDrawable(getResources().getDrawable(R.drawable
                                .play_normai_bg));
                        voiceAnimation.stop();
                        // The audio manager gets roleCardHandler, so it is the way playback messages
                        // reach RoleCardHandler.
                        A13AudioPlayManager.getInstance(roleCardHandler).pause();
                    } else {
                        voicePlayState = 1;
                        mRoleVoice.setImageDrawable(voiceAnimation);
                        voiceAnimation.start();
                        A13AudioPlayManager.getInstance(roleCardHandler).playUrl(
                                roleDetail.getRoleInfo().getAudio());
                    }
                }
                break;
            case R.id.role_des:
                switchPage(1);
                break;
            case R.id.week_rank:
                // The week and month rank buttons open RankFragment with arguments 5 and 6.
                A13FragmentManager.getInstance().startActivity(getContext(), new
                                RankFragment(5));
                break;
            case R.id.month_rank:
                A13FragmentManager.getInstance().startActivity(getContext(), new
                        RankFragment(6));
                break;
        }
    }

    /**
     * Teardown mirrors onViewCreated: playback stops, EventBus is unregistered, and a pending
     * updateRunnable is removed so updateRoleViews cannot run against destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaPlayerManager.stop();
        EventBus.getDefault().unregister(this);
        giftPopView = null;
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }

    }

    private GiftPopView giftPopView;
    private PopupWindow giftPopupWindow;


    /**
     * Serves the pages built in updateRoleViews. Returning POSITION_NONE from getItemPosition
     * makes notifyDataSetChanged drop every current page, and setFragments removes the old
     * fragments from the child FragmentManager first, so getItem is asked for the new instances
     * instead of reattaching old ones.
     */
    class RolePagerAdapter extends FragmentPagerAdapter {
        List<BaseFragment> fragments = new ArrayList<>();
        private FragmentManager fragmentManager;

        public RolePagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setFragments(List<BaseFragment> fragmentList) {
            if (fragments != null) {
                // The removal is committed allowing state loss and executed at once, so the old
                // fragments are gone before the pager asks for pages again.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (android.support.v4.app.Fragment f : fragments) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                fragments.clear();
            }
            if (fragmentList != null) {
                // The incoming list is copied into the adapter's own list, so clearing the
                // fragment's list on the next rebuild leaves the current pages intact.
                this.fragments.addAll(fragmentList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Matches the number of pages built in the last rebuild, between three and five.
            return fragments.size();
        }
    }
}
