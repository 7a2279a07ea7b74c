/*
 * Shows one work's detail page: a collapsing header with the cover, name and tag rows, a five-page
 * pager (bottom, summary, update log, comments, topics), and a bottom bar for like, collect,
 * score, download and play. onViewCreated builds the pages, dialogs and runnables, then starts
 * independent HTTP loads for the detail, card box, brief info, user score and configs; callbacks
 * that touch views post a runnable on uiHandler so binding runs on the main thread. Download state
 * is read from the local game-config table on an AsyncTask, and taps on the download button go
 * through startDownloadFlow, whose loading dialog is closed by the download manager's finish
 * callback or a scheduled hide. EventBus events for login, card boxes, config changes, comments
 * and topics trigger reloads or tab switches. The index of each page in fragments is both its
 * pager position and its tab index, and onDestroyView removes posted runnables and unregisters
 * from EventBus.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BulletinEvent;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.CommentPageEvent;
import com.netease.avg.a13.event.ExcellentCommentEvent;
import com.netease.avg.a13.event.GameConfigChangedEvent;
import com.netease.avg.a13.event.GameDownloadEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ShowMoreEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BriefBean;
import com.netease.avg.a13.bean.CommonBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.bean.StarSandConfigBean;
import com.netease.avg.a13.bean.UserGameScoreBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.common.dialog.MyProgressDialog;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.BottomShareView;
import com.netease.avg.a13.common.view.DownloadProgressButton;
import com.netease.avg.a13.common.view.LineTextView1;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.ClassifFragment;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.card.GameBoxFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.usercenter.CacheListFragment;
import com.netease.avg.a13.fragment.usercenter.ThemeGameListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.ResourceIdManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SwipeRefreshLayout's refresh listener so a pull reloads the detail and pages, the
 * bottom page's section-click callback so that page can open the comment or topic tab, and the
 * Tencent IUiListener so the share flow reports back through onComplete, onError and onCancel.
 */
public class GameDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        GameDetailBottomFragment.OnSectionClickListener, IUiListener {
    ViewGroup containerGroup;

    @Override
    protected String getPageUrl() {
        return "http://portal.example/game/detail/";
    }

    /**
     * Server id of the work. The game request URLs, the log calls and the page constructors all
     * use it. Only the two-argument constructor sets it, so the no-argument one leaves it at 0.
     */
    private int gameId;
    /**
     * Title shown in the title bar before the detail arrives; bindGameInfo overwrites it with the
     * name from the server, and the play buttons pass it on to playGame.
     */
    private String gameName;

    /**
     * The framework needs this constructor to recreate the fragment; the id and name then keep
     * their default values.
     */
    @SuppressLint("ValidFragment")
    public GameDetailFragment() {
    }

    /**
     * logType is a base-class field and is given the same id as gameId.
     */
    @SuppressLint("ValidFragment")
    public GameDetailFragment(int id, String gameName) {
        this.gameId = id;
        this.gameName = gameName;
        this.logType = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with fragments, gameDetail and the runnables, when the activity is
        // recreated. onViewCreated then runs again on the same object, which is why it clears
        // fragments before adding the pages.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_detail_layout, container, false);
        containerGroup = container;
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // Besides the general forward above, results for request code 10100 with one of the three
        // listed result codes are also passed to handleResultData with this listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * Empty state used by the base class when the page cannot be shown. It has its own back icon
     * that pops the top fragment, and it relies on activityInflater, which is only assigned in
     * onViewCreated.
     */
    @Override
    protected RelativeLayout createEmptyView() {
        RelativeLayout emptyView = (RelativeLayout) activityInflater.inflate(R.layout.empty_view_with_back_layout,
                loadingContainer, false);
        View mIcBack = emptyView.findViewById(R.id.ic_back_empty);
        mIcBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        return emptyView;
    }

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.ic_top_more)
    ImageView mTopMore;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean refreshPending = false;
    private boolean dataLoaded = false;
    private boolean firstResume = true;
    private boolean tabInited = false;

    /**
     * Any LoginStateEvent2 reloads everything through onRefresh; an exception thrown by the
     * refresh, for example by a page cast, is caught and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent2(LoginStateEvent2 event) {
        if (event != null) {
            try {
                onRefresh();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Only events with a positive id count. topicCount goes down first and the label is written
     * only while it is still 0 or more: with 1 topic, one removal shows a count of 0, and a second
     * makes the count -1 and leaves the label unchanged. This plain text replaces the spanned
     * label that bindGameInfo builds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicRemoved(TopicRemovedEvent event) {
        if (event == null) {
            return;
        }
        if (event.id > 0) {
            try {
                topicCount--;
                if (topicCount >= 0) {
                    mTabTopic.setText("动态 " + topicCount);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Events with an index of 0 or more are ignored by this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPage(CommentPageEvent event) {
        if (event == null) {
            return;
        }
        // A negative index switches to the topics page. skipTopicScrollToTop makes that switch return
        // before the topic list is scrolled back to the top.
        if (event.index < 0) {
            try {
                skipTopicScrollToTop = true;
                switchTab(4);
            } catch (Exception ex) {
            }
        }
    }

    private ConfirmDialog2 bigPicDialog;

    private MyProgressDialog shareDialog;

    /**
     * Inflater of the hosting activity, assigned in onViewCreated; createEmptyView and addTagViews
     * read it.
     */
    private LayoutInflater activityInflater;

    Runnable emptyRunnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * Main-thread handler created in onViewCreated. Network callbacks reach views only through
     * runnables posted on it, and each post is guarded by a null check for calls that come before
     * the view exists.
     */
    private Handler uiHandler;
    /**
     * Refetches the total config without starting a download; checkDownloadState posts it 2
     * seconds after it applies a stored state.
     */
    private Runnable reloadConfigRunnable;
    /**
     * Blocking dialog shown while a download request is prepared. It starts non-cancelable and
     * becomes cancelable 15 seconds after showLoadingDialog.
     */
    private me.iwf.photopicker.widget.LoadingDialog loadingDialog;
    private Runnable showLoadingDialogRunnable;
    private Runnable hideLoadingDialogRunnable;
    private Runnable enableLoadingCancelRunnable;
    /**
     * True from showLoadingDialog until the hide runnable runs or a config load fails; the
     * download listener's finish only schedules a hide while this is true.
     */
    private boolean loadingShown = false;

    /**
     * Card-box refresh events reload everything through onRefresh, which also fetches cardBoxData
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardBoxRefresh(CardBoxRefreshEvent event) {
        if (event != null) {
            try {
                onRefresh();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Order matters here. A queued show and the pending cancel-enable are removed first, so
     * neither can fire after the dialog was closed. The hide itself runs 300 ms later on uiHandler.
     */
    private void scheduleHideLoading() {
        if (uiHandler != null && showLoadingDialogRunnable != null) {
            uiHandler.removeCallbacks(showLoadingDialogRunnable);
        }
        if (uiHandler != null && enableLoadingCancelRunnable != null) {
            uiHandler.removeCallbacks(enableLoadingCancelRunnable);
        }
        if (uiHandler != null && hideLoadingDialogRunnable != null) {
            // The hide waits 300 ms; hideLoadingDialogRunnable is assigned in onViewCreated, and
            // before that nothing is posted.
            uiHandler.postDelayed(hideLoadingDialogRunnable, 300L);
        }
    }

    /**
     * loadingShown is set before the show is posted, so a finish callback that arrives in between
     * still schedules the hide. Each call puts a new runnable in enableLoadingCancelRunnable, so
     * scheduleHideLoading can only remove the most recent one.
     */
    private void showLoadingDialog() {
        loadingShown = true;
        if (uiHandler != null && showLoadingDialogRunnable != null) {
            uiHandler.post(showLoadingDialogRunnable);
        }
        // After 15 seconds the user may dismiss the loading dialog
        enableLoadingCancelRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.setCancelable(true);
                    }
                } catch (Exception ex) {
                }
            }
        };
        if (uiHandler != null && enableLoadingCancelRunnable != null) {
            uiHandler.postDelayed(enableLoadingCancelRunnable, 15000L);
        }
    }

    /**
     * Builds all runnables, dialogs and the pager, then starts the network loads. uiHandler is
     * created here on the main thread before anything is posted to it, and response handlers that
     * touch views go through it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleText.setText(gameName);
        // A Handler made with no arguments binds to the looper of the calling thread, which is the
        // main thread in onViewCreated.
        uiHandler = new Handler();
        reloadConfigRunnable = new Runnable() {
            @Override
            public void run() {
                loadGameConfigTotal(false, null);
            }
        };

        // The page behind the dialog is not dimmed (dim amount 0), and touches outside or the back
        // key do not close it until showLoadingDialog enables cancelling.
        loadingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        loadingDialog.setMessage("解析作品中...");
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        A13LogManager.getInstance().logUniSdk(getActivity());
        // The star-sand config is stored globally in AppConfig.cardPriceConfig; nothing on this
        // page waits for it.
        loadStarSandConfig();
        activityInflater = LayoutInflater.from(getActivity());
        // The more-menu content is inflated once here and reused each time the ic_top_more popup
        // is shown.
        popMenuView = LayoutInflater.from(getContext()).inflate(R.layout.topic_detail_pop_menu, null);
        reportMenuItem = (TextView) popMenuView.findViewById(R.id.menu_report);
        menuDeleteItem = (TextView) popMenuView.findViewById(R.id.menu_delete);
        reEditMenuItem = (TextView) popMenuView.findViewById(R.id.menu_re_edit);
        menuDivider = popMenuView.findViewById(R.id.line2);
        // The re-edit item is hidden, so the menu offers report and the relabelled share item.
        reEditMenuItem.setVisibility(View.GONE);
        // Posted when a detail response has no data; showEmptyState is a base-class method and -1
        // is passed to it as is.
        errorRunnable = new Runnable() {
            @Override
            public void run() {
                showEmptyState(true, -1);
            }

        };
        // Ignored until the detail has loaded, because the report page is given the work's name
        // from gameDetail; the popup is closed before the report page opens.
        reportMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameDetail == null) {
                    return;
                }
                if (morePopupWindow != null) {
                    morePopupWindow.dismiss();
                }
                ReportFragment frag = new ReportFragment(1, gameId, gameDetail.getGameName());
                A13FragmentManager.getInstance().startActivity(getContext(), frag);
            }
        });

        // The layout's delete item is relabelled and used as a share entry; its click opens the
        // same share popup as the top share icon.
        menuDeleteItem.setText("分享");

        // For the igamecool channel with a logged-in user, an SDK login starts at once and
        // AppConfig.ntLoginRequested records that it was requested.
        if ("igamecool".equals(SdkMgr.getInst().getPropStr("APP_CHANNEL")) && AppTokenUtil.hasLogin()) {
            AppConfig.ntLoginRequested = true;
            SdkMgr.getInst().ntLogin();
        }

        mDownLoadButton.setShowBorder(false);
        mDownLoadButton.setCurrentText("下载");
        // The download manager calls finish when an add or stop request ends. It only schedules
        // the loading dialog's hide, and does nothing when the fragment has no activity or the
        // dialog is not marked as shown.
        downloadListener = new DownLoadManager.OperateListener() {

            @Override
            public void finish() {
                try {
                    if (getActivity() == null) {
                        return;
                    }
                    if (loadingShown) {
                        scheduleHideLoading();
                    }
                } catch (Exception ex) {
                }
            }
        };

        // loadingShown is cleared when the hide actually runs, not when it is scheduled, so a
        // finish callback during the 300 ms delay schedules a second hide.
        hideLoadingDialogRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingShown = false;
                } catch (Exception ex) {
                }
            }
        };

        // The isShowing check stops a second show when two posts are queued; after showing, the
        // message changes to the processing text, replacing the text set when the dialog was
        // built.
        showLoadingDialogRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setMessage("处理中...");
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                    }
                } catch (Exception ex) {
                }
            }
        };

        // The share popup is built on first use and reused afterwards; the activity's background
        // alpha is set to 0.3 while it is shown.
        menuDeleteItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (morePopupWindow != null) {
                    morePopupWindow.dismiss();
                }
                if (sharePopup == null) {
                    BottomShareView friendShareView = new BottomShareView(getContext(), shareClickListener, 1);
                    sharePopup = CommonUtil.getSharePopupView(getActivity(), friendShareView);
                }
                if (sharePopup != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        // Pairs with the unregister in onDestroyView, so a retained instance registers again each
        // time its view is rebuilt. It comes before switchTab(0), which posts ClearCommentEvent
        // only when currentTab changes.
        EventBus.getDefault().register(this);

        // On first creation, fragments is still empty here. The onPageReady call inside
        // switchTab(0) therefore throws and is caught there, but the tab styling still applies.
        switchTab(0);

        // Runs only while the AppTokenUtil flag is unset: the flag is set and the cached game-id
        // table is cleared in one step.
        if (!AppTokenUtil.getIsUpdateUrl()) {
            AppTokenUtil.setIsUpdateUrl();
            ResourceIdManager.getGameIdsDaoUtils().deleteAll();
        }

        // The score and brief loads start here; the first detail and card-box load is started
        // later by reloadRunnable after baseDelay.
        loadUserScore();

        loadBriefInfo();

        // The spinner settles 300 px down and a 300 px pull is needed to trigger a refresh; the
        // scroll listener below also enables refresh only while the header is at scrollY 0.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewEndTarget(false, 300);
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 300);
            mSwipeRefreshLayout.setDistanceToTriggerSync(300);
            mSwipeRefreshLayout.setColorSchemeColors(Color.RED);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshLayout(null);
        }

        // mSongImage is hidden when today's share-credit list has an entry of type 0 whose shared
        // value is 1. One such entry is enough; later entries never clear the flag.
        boolean commSignShared = false;
        if (AppConfig.currentUser != null && AppConfig.currentUser.getTodayCreditShareStatusList() != null) {
            List<UserInfoBean.DataBean.TodayCreditShareStatusListBean> signInList = AppConfig.currentUser
                    .getTodayCreditShareStatusList();
            if (signInList != null) {
                for (UserInfoBean.DataBean.TodayCreditShareStatusListBean bean : signInList) {
                    if (bean != null) {
                        if (bean.getType() == 0 && bean.getShared() == 1) {
                            commSignShared = true;
                        }
                    }
                }
            }
            if (commSignShared && mSongImage != null) {
                mSongImage.setVisibility(View.GONE);
            }
        }

        // The base-class loading overlay stays until delayedHideLoadingRunnable runs after the
        // first successful detail response.
        showLoadingNow();

        progressDialog2 = new ProgressDialog(getActivity());
        progressDialog2.setMessage("初始化引擎...");
        progressDialog2.setCanceledOnTouchOutside(false);

        // The spacer takes the real status-bar height; it, the title and the header start fully
        // transparent, and onScroll raises their alpha as the header scrolls away.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                GameDetailUtil.getStatusBarHeight(getActivity()));
        status_bar_fix.setLayoutParams(params);
        status_bar_fix.setAlpha(0);
        mTitleText.setAlpha(0);
        mHeaderView.setAlpha(0);

        // The bottom page gets this fragment as its OnSectionClickListener, so its section taps
        // come back through onSectionClick.
        bottomFragment = new GameDetailBottomFragment(this);
        shareDialog = new MyProgressDialog(getActivity());
        shareDialog.setText("准备下载中...");
        shareDialog.setCanceledOnTouchOutside(false);

        // The order is fixed. A list index is both the pager position and the tab index used by
        // switchTab, and the casts in onRefresh, retry, switchTab and onSectionClick rely on it: 0
        // bottom, 1 summary, 2 update log, 3 comments, 4 topics. Clearing first matters because
        // the retained list would otherwise still hold the pages of a previous view.
        fragments.clear();
        fragments.add(bottomFragment);
        fragments.add(new GameSummaryFragment(String.valueOf(gameId), null));
        fragments.add(new GameUpdateLogFragment(versionList));
        fragments.add(new GameCommentsFragment(gameId, gameName, gameDescription, commentCount));
        fragments.add(new GameTopicsFragmentNew(gameId, 1, 1));

        // The header pager must know which page owns the scrolling content; it starts with the
        // bottom page and the page-change listener keeps it in step. The pinned height is the
        // status bar plus dp_46 plus the action-bar height, and switchTab recomputes it.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.getDimens(getActivity(), R.dimen.dp_46) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change hands scrolling to the page at the same index, which holds only
                // while fragments keeps the pager's order.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });

        // Header fade: alpha = scrollY / (cover height - mask height). For a 600 px cover and a
        // 200 px mask the range is 400, so scrollY 100 gives alpha 0.25. At scrollY 400 or more
        // the second cover copy, shifted up by the same 400 px, becomes visible.
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                if (mHeaderView == null || status_bar_fix == null || mTitleText == null) {
                    return;
                }
                // The header impression is logged once per instance, the first time the header
                // scrolls past 150 px.
                if (scrollY > 150 && !hasShownHeaderLog) {
                    hasShownHeaderLog = true;
                    A13LogManager.getInstance().gameModuleShow(gameId, "1", "作品主角");
                }
                // Pull-to-refresh is enabled only while the header is exactly at the top.
                mSwipeRefreshLayout.setEnabled(scrollY == 0);
                // Heights of 1 px or less mean the views are not measured yet, and the whole fade
                // step is skipped for that scroll event.
                if (mTopMask.getHeight() > 1 && mGameImage.getHeight() > 1) {
                    headerScrollRange = mGameImage.getHeight() - mTopMask.getHeight();
                    if (headerScrollRange >= 1) {
                        float alpha = 1f * scrollY / headerScrollRange;
                        mHeaderView.setAlpha(alpha);
                        mTitleText.setAlpha(alpha);
                        mTopMask1.setAlpha(alpha);
                        mTopMask1.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mGameImage1.getLayoutParams();
                        mGameImage1.setVisibility(View.GONE);
                        // mGameImage1 is moved up by the header range, so it shows the lower part
                        // of the cover that stays under the pinned bar.
                        param.topMargin = -(mGameImage.getHeight() - mTopMask.getHeight());
                        mGameImage1.setLayoutParams(param);
                        if (scrollY >= headerScrollRange) {
                            mGameImage1.setVisibility(View.VISIBLE);
                        } else {
                            mGameImage1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Retry repeats the whole start-up load plus each page's own reload. The content stays
        // hidden until afterLoadRunnable makes the refresh layout visible again on the next
        // successful detail response.
        setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                showEmptyView(false);
                showLoadingNow();
                loadGameDetail();
                loadCardBox();
                loadGameConfigTotal(false, null);
                loadUserScore();
                loadBriefInfo();
                // The size check guards the index casts below; they depend on the order set when
                // the pages were added.
                if (fragments != null && fragments.size() == 5) {
                    ((GameDetailBottomFragment) fragments.get(0)).reload();
                    ((GameSummaryFragment) fragments.get(1)).loadSummary();
                    ((GameUpdateLogFragment) fragments.get(2)).onRefresh();
                    ((GameCommentsFragment) fragments.get(3)).onRefresh();
                    ((GameTopicsFragmentNew) fragments.get(4)).onRefresh();
                }
            }

        });

        mGameName.setFocusableInTouchMode(true);
        mGameName.requestFocus();
        // getChildFragmentManager nests the pages under this fragment. An offscreen limit of 4
        // keeps all five pages attached together, so a tab switch does not rebuild a page and the
        // index casts find live pages.
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Shown through errorRunnable when the detail response has no data.
        setEmptyHint("作品已下架");
        setEmptyIcon(R.drawable.empty_1);
        // hideLoading is a base-class call; any exception from it is caught and ignored.
        delayedHideLoadingRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    hideLoading();
                } catch (Exception ex) {
                }
            }
        };

        uiHandler.postDelayed(emptyRunnable, 10000);

        // Runs on uiHandler after each successful detail response. It stops the refresh spinner,
        // reveals the content that retry hid, schedules hideLoading, and then binds the new data.
        afterLoadRunnable = new Runnable() {

            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                if (uiHandler != null && delayedHideLoadingRunnable != null) {
                    uiHandler.postDelayed(delayedHideLoadingRunnable, 300L);
                }
                bindGameInfo();
            }
        };

        // A score of 0 counts as not rated, so the bottom bar shows the plain rating label in
        // grey. A nonzero score such as 4 is written into the rated label in the theme colour.
        commentScoreRunnable = new Runnable() {

            @Override
            public void run() {
                if (mBottomIcComment == null || mBottomCommentNum == null) {
                    return;
                }
                if (mBottomIcComment != null && userScore != null && userScore.getData() != null
                        && userScore.getData().getScore() != 0 && mBottomCommentNum != null) {
                    mBottomIcComment.setSelected(true);
                    mBottomCommentNum.setText("我打" + userScore.getData().getScore() + "星");
                    mBottomCommentNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else if (mBottomIcComment != null && mBottomCommentNum != null) {
                    mBottomIcComment.setSelected(false);
                    mBottomCommentNum.setText("评分");
                    mBottomCommentNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }

            }
        };

        // First detail and card-box load. It is posted after baseDelay instead of being called
        // directly, and onDestroyView removes it if the view goes first.
        reloadRunnable = new Runnable() {

            @Override
            public void run() {
                loadGameDetail();
                loadCardBox();
            }
        };
        // baseDelay is a base-class value; the first detail request waits that long after
        // onViewCreated.
        uiHandler.postDelayed(reloadRunnable, baseDelay);

        // One listener for every button in the share popup, doing nothing until the detail has
        // loaded. Copy-link and cancel return right after closing the popup; the other buttons
        // fill a ShareInfo, log the attempt with result 0 and a new share session, then hand off
        // to the matching share helper.
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareUrl = "";

                if (gameDetail == null) {
                    return;
                }

                ShareInfo info = new ShareInfo();
                switch (v.getId()) {

                    case R.id.copy_link:
                        // The copied link has no channel suffix, unlike the shared links; it goes
                        // through CommonUtil.checkUrl before reaching the clipboard.
                        ClipboardManager cm = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        StringBuilder shareUrlBuilder = new StringBuilder("http://portal.example");
                        shareUrlBuilder.append("/game/detail/").append(gameId);
                        shareUrl = shareUrlBuilder.toString();
                        shareUrl = CommonUtil.checkUrl(shareUrl);
                        cm.setText(shareUrl);
                        ToastUtil.getInstance().toast("复制成功");
                        sharePopup.dismiss();
                        return;
                    // Both wx buttons stop with a toast when the client is not installed, before
                    // anything is logged. The thumbnail is built from the current cover view.
                    case R.id.wx:
                        if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            return;
                        }
                        shareChannelType = 0;
                        shareThumb = CommonUtil.buildWxBitmap(getActivity(), mGameImage);
                        info.setShareChannel(101);
                        info.setTitle("《" + gameDetail.getGameName() + "》" + "| 易次元：示例互动阅读平台");
                        info.setText(gameDetail.getDescription());
                        info.setDesc("");
                        shareUrl = "http://portal.example/game/detail/" + gameDetail.getId()
                                + AppConfig.wxShareSuffix;
                        shareUrl = CommonUtil.checkUrl(shareUrl);
                        info.setLink(shareUrl);
                        info.setShareThumb(shareThumb);
                        sharePopup.dismiss();
                        // This path gives no result callback here, so onResume reports the share
                        // as done when the user comes back.
                        pendingShareLog = true;
                        break;
                    case R.id.wxp:
                        if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            return;
                        }
                        shareChannelType = 1;
                        shareThumb = CommonUtil.buildWxBitmap(getActivity(), mGameImage);

                        info.setShareChannel(102);
                        info.setTitle("《" + gameDetail.getGameName() + "》" + "| 易次元：示例互动阅读平台");
                        info.setText("");
                        info.setDesc("");
                        shareUrl = "http://portal.example/game/detail/" + gameDetail.getId()
                                + AppConfig.wxpShareSuffix;
                        shareUrl = CommonUtil.checkUrl(shareUrl);
                        info.setLink(shareUrl);
                        info.setShareThumb(shareThumb);
                        sharePopup.dismiss();
                        pendingShareLog = true;
                        break;
                    // The link is placed inside the share text, so it is built before setText. For
                    // this button the client check comes later, after the attempt has been logged.
                    case R.id.wb:
                        shareChannelType = 4;
                        shareThumb = CommonUtil.buildSinaBitmap(getActivity(), mGameImage);
                        info.setShareChannel(100);
                        shareUrl = "http://portal.example/game/detail/" + gameDetail.getId()
                                + AppConfig.weiboShareSuffix;
                        shareUrl = CommonUtil.checkUrl(shareUrl);
                        info.setText("不管别人的故事多精彩，这次我要做主角！来 #示例易次元# 体验《" + gameDetail.getGameName() + "》吧! 传送门:"
                                + shareUrl);
                        info.setTitle("");
                        info.setDesc("");
                        info.setShareThumb(shareThumb);
                        sharePopup.dismiss();
                        break;
                    // The qqhy and qqzn buttons send the cover URL as the image and no bitmap
                    // thumbnail; their result comes back through this fragment's IUiListener
                    // methods.
                    case R.id.qqhy:
                        shareChannelType = 2;
                        info.setShareChannel(105);
                        info.setTitle("《" + gameDetail.getGameName() + "》" + "这么好的作品，不能只有我一个人入坑!");
                        info.setText(gameDetail.getDescription());
                        info.setDesc("");
                        info.setImage(gameDetail.getCover());
                        shareUrl = "http://portal.example/game/detail/" + gameDetail.getId()
                                + AppConfig.qqShareSuffix;
                        shareUrl = CommonUtil.checkUrl(shareUrl);
                        info.setLink(shareUrl);
                        info.setShareThumb(null);
                        sharePopup.dismiss();
                        break;
                    case R.id.qqzn:
                        shareChannelType = 3;
                        info.setShareChannel(106);
                        info.setTitle("《" + gameDetail.getGameName() + "》" + "这么好的作品，不能只有我一个人入坑!");
                        info.setText(gameDetail.getDescription());
                        info.setDesc("");
                        info.setImage(gameDetail.getCover());
                        shareUrl = "http://portal.example/game/detail/" + gameDetail.getId()
                                + AppConfig.qqZoneShareSuffix;
                        shareUrl = CommonUtil.checkUrl(shareUrl);
                        info.setLink(shareUrl);
                        info.setShareThumb(null);
                        sharePopup.dismiss();
                        break;
                    case R.id.cancel_share:
                        sharePopup.dismiss();
                        return;
                    default:
                        break;
                }
                // A new session ties this attempt's log to the later success log in
                // reportShareEvent; the login flag is 1 or 0.
                shareSession = DeviceUtils.getShareSession();
                if (AppTokenUtil.hasLogin()) {
                    A13LogManager.getInstance().logShare(0, gameId, shareChannelType, 0, 1, shareSession);
                } else {
                    A13LogManager.getInstance().logShare(0, gameId, shareChannelType, 0, 0, shareSession);
                }
                // wb checks for its client only here; qqhy and qqzn share through the Tencent
                // helper with this listener; every other id, wx and wxp included, goes to shareWx
                // with 1.
                if (v.getId() == R.id.wb) {
                    if (!CommonUtil.isWbInstall(getContext().getApplicationContext())) {
                        ToastUtil.getInstance().toast("未安装微博客户端");
                        return;
                    }
                    CommonUtil.shareWB(getActivity(), info.getText(), info.getShareThumb());
                } else if (v.getId() == R.id.qqhy || v.getId() == R.id.qqzn) {
                    CommonUtil.shareQQ(getActivity(), info, GameDetailFragment.this);
                } else {
                    CommonUtil.shareWx(1, getActivity(), info);
                }
            }
        };

        // Built once and shown by showNetworkDialog when a download is tapped offline; the
        // positive button opens the system settings screen.
        networkDialog = new android.support.v7.app.AlertDialog.Builder(getContext()).setTitle("网络提示").setMessage("网络未连接").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();

    }

    long lastShareTime;

    /**
     * Logs a completed share (result 1). Called by onResume for a pending wx share and by the
     * Tencent onComplete callback; a second call within 1000 ms is dropped. Math.abs keeps the
     * guard working if the clock moves backwards.
     */
    public void reportShareEvent() {
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 1000) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        hasSharedFlag = true;

        if (getActivity() == null) {
            return;
        }
        if (!AppTokenUtil.hasLogin()) {
            A13LogManager.getInstance().logShare(0, gameId, shareChannelType, 1, 0, shareSession);
        } else {
            A13LogManager.getInstance().logShare(0, gameId, shareChannelType, 1, 1, shareSession);
        }
    }

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Only the detail and card box reload, not the pages; bindGameInfo then redraws the card
     * buttons from the new card-box count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoxChanged(BoxChangedEvent event) {
        if (event != null) {
            loadGameDetail();
            loadCardBox();
        }
    }

    /**
     * Show-more events open the summary tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMore(ShowMoreEvent event) {
        if (event != null) {
            switchTab(1);
        }
    }

    private ProgressDialog progressDialog2;

    /**
     * Page list shared by the pager adapter and every index cast; the order set in onViewCreated
     * defines the tab indexes. Because the instance is retained, the list outlives the view and is
     * cleared before each rebuild.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private GameDetailBottomFragment bottomFragment;

    /**
     * gameDescription and commentCount are copied from each detail response and passed to the
     * comments page when it is built. On a first start they are still null and 0 at that moment; a
     * rebuilt view of a retained instance gets the last response's values.
     */
    private String gameDescription;

    private int commentCount;

    /**
     * Shown in the topics tab label; onTopicRemoved lowers it between responses.
     */
    private int topicCount;

    /**
     * One list object shared with the update-log page: it is passed at construction and through
     * setVersionList, and each response clears and refills it in place instead of replacing it.
     */
    private List<GameDetailBean.DataBean.VersionListBean> versionList = new ArrayList<GameDetailBean.DataBean.VersionListBean>();

    private Bitmap shareThumb = null;

    /**
     * -1 until the brief response arrives. startDownloadFlow starts a fresh download only when it
     * is positive, and a finished download with a lower stored version is offered as an update.
     */
    private int latestVersionId = -1;

    /**
     * Size from the brief response; 0 or less makes the download label use a fixed fallback size.
     */
    private long gameSize = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameDownload(GameDownloadEvent event) {

    }

    @BindView(R.id.header_layout)
    View mHeaderView;

    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    /**
     * Starts at 1 so the fade division has a nonzero divisor before the first measurement;
     * onScroll recomputes it on every event.
     */
    private int headerScrollRange = 1;

    /**
     * Config events for other works are ignored; only this work's download button is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameConfigChanged(GameConfigChangedEvent event) {
        if (event != null && event.config != null && event.config.gameId == gameId) {
            updateDownloadButton(event.config);
        }
    }

    /**
     * Login reloads all data through onRefresh; a logout event does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginState(LoginStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.isLogin()) {
            Log.e("share", "share1");
            onRefresh();
            if (isAdded() && bigPicDialog != null && bigPicDialog.isShowing()) {
                bigPicDialog.dismiss();
            }
        }
    }

    /**
     * Checks the local config row. With no row, a download starts at latestVersionId when the
     * manager, detail and version are ready; otherwise the total config is fetched with
     * needToDown, which tries the same add after it arrives. A finished row (status 2) with an
     * older version is updated, e.g. stored 5 against latest 7. Anything else goes to the switch
     * below; paths that do not reach the manager end in finish or a scheduled hide.
     */
    private void startDownloadFlow() {
        showLoadingDialog();
        GameConfigBean configBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
        if (configBean == null) {
            if (DownLoadService.getDownLoadManager() != null && gameDetail != null && latestVersionId > 0) {
                DownLoadService.getDownLoadManager().addGameInfoToDB(gameDetail.getId(), latestVersionId,
                        gameDetail.getGameName(), gameDetail.getCover(), 0, downloadListener, true);
            } else {
                loadGameConfigTotal(true, null);
            }
        } else if (configBean.status == 2 && latestVersionId > configBean.gameVersion) {
            if (DownLoadService.getDownLoadManager() != null && gameDetail != null) {
                DownLoadService.getDownLoadManager().addGameInfoToDB((int) configBean.gameId, latestVersionId,
                        gameDetail.getGameName(), gameDetail.getCover(), 1, downloadListener, true);
            } else {
                // finish closes the loading dialog when the manager or detail is not ready, and
                // the toast reports a service error.
                downloadListener.finish();
                ToastUtil.getInstance().toast("服务异常，请稍后重试");
            }
        } else {
            // Statuses 1, 5 and 6 are labelled as downloading, so a tap stops them. Statuses 4
            // (paused) and 7 (waiting) are resumed at the version already stored. Other statuses
            // only close the loading dialog here.
            switch (configBean.getStatus()) {
                case 1:
                case 5:
                case 6:
                    if (DownLoadService.getDownLoadManager() != null) {
                        DownLoadService.getDownLoadManager().stopGameDownload((int) configBean.gameId, 4, downloadListener,
                                0);
                    } else {
                        downloadListener.finish();
                        ToastUtil.getInstance().toast("服务异常，请稍后重试");
                    }
                    break;
                case 4:
                case 7:
                    if (DownLoadService.getDownLoadManager() != null && gameDetail != null) {
                        DownLoadService.getDownLoadManager().addGameInfoToDB(gameDetail.getId(), configBean.gameVersion,
                                gameDetail.getGameName(), gameDetail.getCover(), 0, downloadListener, true);
                    } else {
                        downloadListener.finish();
                        ToastUtil.getInstance().toast("服务异常，请稍后重试");
                    }
                    break;
                default:
                    downloadListener.finish();
                    break;
            }
        }
    }

    /**
     * The like and collect runnables are kept in fields so onDestroyView can remove them when the
     * view goes before a post runs.
     */
    private Runnable likeRunnable;
    private Runnable collectRunnable;

    /**
     * Stores the box list used by the pay_card taps. A response without a boxes list keeps the
     * previous cardBoxData, and failures are ignored.
     */
    private void loadCardBox() {
        StringBuilder urlBuilder = new StringBuilder("http://portal.example/avg-portal-api/game");
        urlBuilder.append("/").append(gameId).append("/card-box");
        HashMap<String, String> requestParams = new HashMap<String, String>();
        String url = urlBuilder.toString();
        HttpClient.getInstance().request(url, requestParams, new HttpCallback<GameBoxBean>() {
            @Override
            public void onResponse(GameBoxBean response) {
                handleCardBox(response);
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            public void handleCardBox(GameBoxBean boxBean) {
                if (boxBean == null || boxBean.getData() == null || boxBean.getData().getBoxes() == null) {
                    return;
                }
                cardBoxData = boxBean.getData();
            }
        });
    }

    /**
     * One handler for every bound click; each case stands alone.
     */
    @OnClick({R.id.ic_back, R.id.bottom_like_layout, R.id.bottom_collect_layout, R.id.ic_top_share,
            R.id.bottom_comment_layout, R.id.update_layout, R.id.ic_top_more, R.id.write_comment,
            R.id.tab_detail_layout, R.id.jian_jie_layout, R.id.tab_comment_layout, R.id.tab_topic_layout,
            R.id.cache_finished, R.id.pay_card, R.id.pay_card1, R.id.play_online, R.id.play_play, R.id.download_game})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cache_finished:
                A13FragmentManager.getInstance().startActivity(getActivity(), new CacheListFragment());
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.pay_card:
            case R.id.pay_card1:
                // Login comes first. Nothing happens before the card-box response has arrived.
                // Exactly one box opens its detail page directly; any other count, an empty list
                // included, opens the box list.
                if (!AppTokenUtil.hasLogin()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                if (cardBoxData == null || cardBoxData.getBoxes() == null) {
                    return;
                }
                if (cardBoxData.getBoxes().size() == 1) {
                    if (cardBoxData.getBoxes().get(0) != null) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(cardBoxData.getBoxes().get(0).getId()));
                    }
                    return;
                }
                A13FragmentManager.getInstance().startActivity(getActivity(), new GameBoxFragment(cardBoxData, gameId));
                break;
            case R.id.download_game:
                // Require at least 20 MB of free storage
                if (RichTextPaths.getAvailableSpace() < 20 * 1024l * 1024l) {
                    ToastUtil.getInstance().toast("容量空间不足，请清理空间");
                    return;
                }
                // The offline check comes after the space check; neither rejected case starts the
                // double-tap guard below.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    showNetworkDialog();
                    return;
                }
                // Taps less than 1000 ms after the last accepted one are dropped, so a double tap
                // does not start the flow twice.
                if (Math.abs(System.currentTimeMillis() - lastDownloadClick) < 1000) {
                    return;
                }
                lastDownloadClick = System.currentTimeMillis();
                startDownloadFlow();
                break;
            case R.id.play_play:
            case R.id.play_online:
                A13FragmentManager.getInstance().playGame(getActivity(), gameId, gameName);
                break;
            // Likes are one-way: an existing like is refused with a toast. The runnable built
            // first shows the server count plus one, e.g. 41 becomes 42, and marks the detail as
            // liked without fetching it again.
            case R.id.bottom_like_layout:
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                likeRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (mIcLike == null || mLikeNum == null || mTopLikeNum == null) {
                            return;
                        }
                        mIcLike.setSelected(true);
                        gameDetail.setIsLike(true);
                        mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                        mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount() + 1));
                        mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount() + 1));
                    }
                };
                // Before the detail has loaded, gameDetail is null and this shows the same toast
                // as an existing like.
                if (gameDetail == null || gameDetail.isIsLike()) {
                    ToastUtil.getInstance().toast("不可取消点赞");
                    return;
                }
                UserLikeManager.getInstance().userLike("", getActivity(), 2, true, gameId,
                        new UserLikeManager.UserLikeManagerListener() {

                            @Override
                            public void success(String content) {
                                if (uiHandler != null && likeRunnable != null) {
                                    uiHandler.post(likeRunnable);
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                ToastUtil.getInstance().toast(msg);
                            }
                        });
                break;
            // Toggles the favorite. collectAdd is fixed at tap time, so the success runnable
            // applies the direction the request was sent with, e.g. a count of 10 becomes 11 on
            // add or 9 on remove. Failures show nothing.
            case R.id.bottom_collect_layout:
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                if (gameDetail == null) {
                    return;
                }
                final boolean collectAdd = !gameDetail.isIsFavorite();
                collectRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (mIcCollect == null || mCollectNum == null || gameDetail == null) {
                            return;
                        }
                        if (collectAdd) {
                            mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                            mIcCollect.setSelected(true);
                            gameDetail.setIsFavorite(true);
                            gameDetail.setRevisedFavoriteCount(gameDetail.getRevisedFavoriteCount() + 1);
                        } else {
                            mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                            mIcCollect.setSelected(false);
                            gameDetail.setIsFavorite(false);
                            gameDetail.setRevisedFavoriteCount(gameDetail.getRevisedFavoriteCount() - 1);
                        }
                        mCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
                        mTopCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
                    }
                };
                UserCollectManager.getInstance().userCollect("", getActivity(), 2, collectAdd, gameId,
                        new UserCollectManager.UserFavoriteListener() {

                            @Override
                            public void success(String content) {
                                if (uiHandler != null && collectRunnable != null) {
                                    uiHandler.post(collectRunnable);
                                }
                            }

                            @Override
                            public void fail(String msg) {

                            }
                        });
                break;
            // Rating needs a login; the score popup itself returns early until the detail has
            // loaded.
            case R.id.bottom_comment_layout:
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                showCommentPopup();
                break;
            case R.id.update_layout:
                switchTab(2);
                break;
            // The popup is made once with focus so a tap outside closes it. Its x offset is
            // -(dp_120 - dp_16 / 2): with dp_120 = 360 px and dp_16 = 48 px it starts 336 px left
            // of the icon's left edge.
            case R.id.ic_top_more:
                if (morePopupWindow == null) {
                    morePopupWindow = new PopupWindow(popMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                }
                int width = CommonUtil.getDimens(getContext(), R.dimen.dp_120);
                int dp16 = CommonUtil.getDimens(getContext(), R.dimen.dp_16);
                morePopupWindow.showAsDropDown(mTopMore, -(width - (dp16 / 2)), 0);
                break;
            // On the comments page (index 3) this opens the comment editor with -1 and the author
            // id; on any other page it opens the add-topic chooser. Both paths need a network
            // connection.
            case R.id.write_comment:
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                if (mViewPager.getCurrentItem() == 3) {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        return;
                    }
                    if (gameDetail != null) {
                        AddGameCommentFragmentNew frag = new AddGameCommentFragmentNew(gameId, -1,
                                gameDetail.getAuthorId());
                        A13FragmentManager.getInstance().startActivity(getActivity(), frag);
                    }
                } else {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                        return;
                    }
                    if (AppTokenUtil.hasLogin()) {
                        // The topic path logs the click with COMMUNITY as its source when a topic
                        // session id is set, and WEBSITE otherwise.
                        if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                            A13LogManager.getInstance().logPageClick(0, "http://portal.example/game/detail/",
                                    "http://portal.example/topic/add", "game_detail", "topic_add_type", "COMMUNITY",
                                    "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                        } else {
                            A13LogManager.getInstance().logPageClick(0, "http://portal.example/game/detail/",
                                    "http://portal.example/topic/add", "game_detail", "topic_add_type", "WEBSITE",
                                    "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                        }
                        CommonUtil.showAddDynamic(getActivity(), mHeaderView, gameId, null);
                    } else {
                        LoginManager.getInstance().loginIn(getActivity());
                    }
                }
                break;
            case R.id.tab_detail_layout:
                switchTab(0);
                break;
            case R.id.jian_jie_layout:
                switchTab(1);
                break;
            case R.id.tab_comment_layout:
                switchTab(3);
                break;
            case R.id.tab_topic_layout:
                switchTab(4);
                break;
            case R.id.ic_top_share:
                if (sharePopup == null) {
                    BottomShareView friendShareView = new BottomShareView(getContext(), shareClickListener, 1);
                    sharePopup = CommonUtil.getSharePopupView(getActivity(), friendShareView);
                }
                if (sharePopup != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    private android.support.v7.app.AlertDialog networkDialog;

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The dialog's buttons exist only after show, so their colours are set afterwards; lookup
     * failures are ignored.
     */
    private void showNetworkDialog() {
        networkDialog.show();
        try {
            Button p = (Button) networkDialog.findViewById(android.R.id.button1);
            p.setTextColor(Color.parseColor("#F9627D"));
            Button n = (Button) networkDialog.findViewById(android.R.id.button2);
            n.setTextColor(Color.parseColor("#999999"));
        } catch (Exception ex) {

        }
    }

    long lastDownloadClick = 0L;

    /**
     * Takes latestVersionId and gameSize from the first data element only, then updates the
     * download state. A failure calls runRefresh instead.
     */
    private void loadBriefInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gameId", String.valueOf(gameId));
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/game/brief", map, new HttpCallback<BriefBean>() {
            @Override
            public void onResponse(BriefBean response) {
                handleBrief(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                runRefresh();
            }

            public void handleBrief(BriefBean briefBean) {
                // An empty or null data list leaves latestVersionId at its current value, so
                // startDownloadFlow keeps taking its config-fetch path.
                if (briefBean == null || briefBean.getData() == null || briefBean.getData().size() <= 0) {
                    return;
                }
                BriefBean.DataBean data = briefBean.getData().get(0);
                if (data == null) {
                    return;
                }
                // Both values are stored before checkDownloadState is posted, since the state step
                // reads them.
                latestVersionId = data.getLatestVersionId();
                gameSize = data.getSize();
                briefRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkDownloadState();
                    }
                };
                // checkDownloadState runs 100 ms later on uiHandler, after the new values are
                // stored.
                if (uiHandler != null) {
                    uiHandler.postDelayed(briefRunnable, 100L);
                }
            }
        });
    }

    private boolean isConfigLoading = false;

    /**
     * needToDown is true only from startDownloadFlow's no-row path; the add then runs once the
     * config has been parsed, provided the detail and latestVersionId are ready. Every other
     * outcome, including a Gson parse error, only schedules the dialog's hide.
     */
    private void loadGameConfigTotal(final boolean needToDown, final GameConfigBean config) {

        HttpClient.getInstance().request("http://portal.example/avg-portal-api/game/" + gameId + "/config/total", null,
                new HttpCallback<CommonBean>() {

                    @Override
                    public void onResponse(CommonBean response) {
                        handleConfig(response);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // loadingShown is cleared before the hide is scheduled, so a later finish
                        // callback does not schedule another one.
                        loadingShown = false;
                        isConfigLoading = false;
                        scheduleHideLoading();
                    }

                    public void handleConfig(CommonBean commonBean) {
                        if (commonBean == null || commonBean.getData() == null) {
                            isConfigLoading = false;
                            loadingShown = false;
                            scheduleHideLoading();
                            return;
                        }
                        Gson gson = new Gson();
                        try {
                            // The raw data element is parsed into GameTotalConfigBean;
                            // updateDownloadButton reads its resource size for the download label.
                            totalConfig = gson.fromJson(commonBean.getData(), GameTotalConfigBean.class);
                            if (needToDown) {
                                if (DownLoadService.getDownLoadManager() != null && gameDetail != null && latestVersionId > 0) {
                                    DownLoadService.getDownLoadManager().addGameInfoToDB(gameDetail.getId(), latestVersionId,
                                            gameDetail.getGameName(), gameDetail.getCover(), 0, downloadListener, true);
                                } else {
                                    scheduleHideLoading();
                                }
                            } else {
                                scheduleHideLoading();
                            }
                        } catch (Exception ex) {
                            scheduleHideLoading();
                        }
                        isConfigLoading = false;
                    }
                });
    }

    private View popMenuView;
    private PopupWindow morePopupWindow;
    private TextView reportMenuItem;

    private TextView menuDeleteItem;

    private TextView reEditMenuItem;

    private View menuDivider;

    private PopupWindow summaryPopup;

    /**
     * Does nothing until the detail has loaded. The popup window is made once and then reused; the
     * page behind dims to 0.5 alpha 300 ms after the call, only while the fragment is still added,
     * and the dismiss listener sets it back to 1.
     */
    private void showCommentPopup() {
        if (gameDetail == null) {
            return;
        }
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.5f);
                }
            }
        }, 300L);
        SummaryView summaryView = new SummaryView(getActivity(), gameDetail, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (summaryPopup != null && summaryPopup.isShowing()) {
                    summaryPopup.dismiss();
                }
            }
        });
        // The current user's score, when loaded, preselects the stars in the new summary view.
        if (userScore != null && userScore.getData() != null) {
            summaryView.setNum(userScore.getData().getScore());
        }
        if (summaryPopup == null) {
            summaryPopup = new PopupWindow(summaryView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            summaryPopup.setTouchable(true);
            summaryPopup.setFocusable(true);
            summaryPopup.setOutsideTouchable(true);
            summaryPopup.setBackgroundDrawable(new ColorDrawable(0));
            summaryPopup.setAnimationStyle(R.style.pop_anim);
            summaryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    CommonUtil.setBackgroundAlpha(getActivity(), 1f);
                }
            });
        }
        // The popup is anchored to the bottom centre of this fragment's root view.
        summaryPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @BindView(R.id.bottom_bg)
    View mBottomLayout;

    @BindView(R.id.line_divider)
    View mLineDivider;

    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;

    @BindView(R.id.tab_detail)
    TextView mTabDetail;
    @BindView(R.id.tab_detail_line)
    ImageView mTabDetailLine;
    @BindView(R.id.jian_jie)
    TextView mTabJianjie;
    @BindView(R.id.jian_jie_line)
    ImageView mJianjieLine;
    @BindView(R.id.update)
    TextView mTabUpdate;
    @BindView(R.id.update_line)
    ImageView mTabUpdateLine;
    @BindView(R.id.tab_comment)
    TextView mTabComment;
    @BindView(R.id.tab_comment_line)
    ImageView mTabCommentLine;
    @BindView(R.id.tab_topic)
    TextView mTabTopic;
    @BindView(R.id.tab_topic_line)
    ImageView mTabTopicLine;
    @BindView(R.id.tab_play)
    RelativeLayout mTabPlay;
    @BindView(R.id.write_comment)
    ImageView mWriteComment;

    /**
     * Last index passed to switchTab; a change posts ClearCommentEvent before anything else.
     */
    private int currentTab = 0;

    /**
     * Resets every tab's style, then applies the chosen tab. The bottom bar shows only on tab 0.
     * For tabs 0 to 2 the divider is 10 sp high and light; for tabs 3 and 4 it is 0.5 sp and
     * darker, and the pinned top offset shrinks by 9.5 sp. Indexes outside 0 to 4 only reset the
     * styles.
     */
    private void switchTab(int tabIndex) {
        if (currentTab != tabIndex) {
            // Posted only on an actual change, before any view is touched.
            EventBus.getDefault().post(new ClearCommentEvent());
        }
        currentTab = tabIndex;
        if (tabIndex == 0) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
        mTabDetail.getPaint().setFakeBoldText(false);
        mTabJianjie.getPaint().setFakeBoldText(false);
        mTabComment.getPaint().setFakeBoldText(false);
        mTabTopic.getPaint().setFakeBoldText(false);
        mTabUpdate.getPaint().setFakeBoldText(false);
        // The same params object is edited by the thin-divider cases below and set again there.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mLineDivider.getLayoutParams();
        param.height = CommonUtil.sp2px(getActivity(), 10);
        if (getActivity() != null) {
            scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.getDimens(getActivity(), R.dimen.dp_46) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height));
        }
        mLineDivider.setVisibility(View.VISIBLE);
        mLineDivider.setBackgroundColor(Color.parseColor("#F8F7F7"));
        mLineDivider.setLayoutParams(param);

        switch (tabIndex) {
            case 0:
                mTabDetail.getPaint().setFakeBoldText(true);
                // The pager has its own index for each page; setCurrentItem uses the same number
                // as the tab.
                mViewPager.setCurrentItem(0);
                mTabDetail.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabJianjie.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabUpdate.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabComment.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabTopic.setTextColor(getResources().getColor(R.color.text_color_99));

                mWriteComment.setVisibility(View.GONE);
                mTabDetailLine.setVisibility(View.VISIBLE);
                mJianjieLine.setVisibility(View.INVISIBLE);
                mTabUpdateLine.setVisibility(View.INVISIBLE);
                mTabCommentLine.setVisibility(View.INVISIBLE);
                mTabTopicLine.setVisibility(View.INVISIBLE);
                try {
                    ((GameDetailBottomFragment) fragments.get(0)).onPageReady();
                } catch (Exception e) {
                }
                break;
            case 1:
                mTabJianjie.getPaint().setFakeBoldText(true);
                mViewPager.setCurrentItem(1);
                ((GameSummaryFragment) fragments.get(1)).updateViews();
                mTabDetail.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabJianjie.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabUpdate.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabComment.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabTopic.setTextColor(getResources().getColor(R.color.text_color_99));

                mWriteComment.setVisibility(View.GONE);
                mTabDetailLine.setVisibility(View.INVISIBLE);
                mJianjieLine.setVisibility(View.VISIBLE);
                mTabUpdateLine.setVisibility(View.INVISIBLE);
                mTabCommentLine.setVisibility(View.INVISIBLE);
                mTabTopicLine.setVisibility(View.INVISIBLE);

                break;
            case 2:
                mTabUpdate.getPaint().setFakeBoldText(true);
                mViewPager.setCurrentItem(2);
                mTabDetail.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabJianjie.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabUpdate.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabComment.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabTopic.setTextColor(getResources().getColor(R.color.text_color_99));

                mWriteComment.setVisibility(View.GONE);
                mTabDetailLine.setVisibility(View.INVISIBLE);
                mJianjieLine.setVisibility(View.INVISIBLE);
                mTabUpdateLine.setVisibility(View.VISIBLE);
                mTabCommentLine.setVisibility(View.INVISIBLE);
                mTabTopicLine.setVisibility(View.INVISIBLE);

                break;
            case 3:
                mTabComment.getPaint().setFakeBoldText(true);
                mViewPager.setCurrentItem(3);
                mTabDetail.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabJianjie.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabUpdate.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabComment.setTextColor(getResources().getColor(R.color.text_color_33));
                mTabTopic.setTextColor(getResources().getColor(R.color.text_color_99));
                // The write button shows only on tabs 3 and 4, with a comment icon on 3 and a
                // publish icon on 4; the write_comment case in click picks its action by the
                // current pager item.
                mWriteComment.setVisibility(View.VISIBLE);
                mWriteComment.setImageResource(R.drawable.write_topic);
                mTabDetailLine.setVisibility(View.INVISIBLE);
                mJianjieLine.setVisibility(View.INVISIBLE);
                mTabUpdateLine.setVisibility(View.INVISIBLE);
                mTabCommentLine.setVisibility(View.VISIBLE);
                mTabTopicLine.setVisibility(View.INVISIBLE);
                mLineDivider.setBackgroundColor(Color.parseColor("#EEEBEE"));
                // 0.5 sp replaces the 10 sp set at the top, e.g. 1.5 px instead of 30 px at a
                // scale of 3.
                param.height = CommonUtil.sp2px(getActivity(), 0.5f);
                if (getActivity() != null) {
                    scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.getDimens(getActivity(), R.dimen.dp_46) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height) - CommonUtil.sp2px(getActivity(), 9.5f));
                }
                mLineDivider.setLayoutParams(param);
                // The comment list is scrolled to its top on selection unless onSectionClick
                // cleared shouldScrollComment to jump to the score instead. The flag is set back
                // to true afterwards.
                if (shouldScrollComment) {
                    try {
                        // The list is scrolled to the top only when it has moved at least 1 px.
                        if (((GameCommentsFragment) fragments.get(3)).scrollOffset >= 1) {
                            ((GameCommentsFragment) fragments.get(3)).scrollToTop();
                        }
                    } catch (Exception ex) {

                    }
                }
                shouldScrollComment = true;
                break;
            case 4:
                mTabTopic.getPaint().setFakeBoldText(true);
                mViewPager.setCurrentItem(4);
                mTabDetail.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabJianjie.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabUpdate.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabComment.setTextColor(getResources().getColor(R.color.text_color_99));
                mTabTopic.setTextColor(getResources().getColor(R.color.text_color_33));
                mWriteComment.setVisibility(View.VISIBLE);
                mWriteComment.setImageResource(R.drawable.ic_community_publish_normal);

                mTabDetailLine.setVisibility(View.INVISIBLE);
                mJianjieLine.setVisibility(View.INVISIBLE);
                mTabUpdateLine.setVisibility(View.INVISIBLE);
                mTabCommentLine.setVisibility(View.INVISIBLE);
                mTabTopicLine.setVisibility(View.VISIBLE);
                mLineDivider.setBackgroundColor(Color.parseColor("#EEEBEE"));
                param.height = CommonUtil.sp2px(getActivity(), 0.5f);
                if (getActivity() != null) {
                    scrollableLayout.setTopOffset(CommonUtil.getStatusBarHeight(getActivity()) + CommonUtil.getDimens(getActivity(), R.dimen.dp_46) + CommonUtil.getDimens(getActivity(), R.dimen.action_bar_height) - CommonUtil.sp2px(getActivity(), 9.5f));
                }
                mLineDivider.setLayoutParams(param);
                if (skipTopicScrollToTop) {
                    skipTopicScrollToTop = false;
                    return;
                }
                try {
                    ((GameTopicsFragmentNew) fragments.get(4)).scrollToTop();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored config on an AsyncTask and applies it on the main thread.
     * canLoadDownloadState is cleared right after execute and set again when the result is
     * applied, so calls in between return at once without a second read.
     */
    private void checkDownloadState() {
        Log.e("WWWWW", "EEEEE");
        if (!canLoadDownloadState) {
            return;
        }
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadConfig((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                applyConfigResult((GameConfigBean) o);
            }

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            // Runs on the AsyncTask worker thread and only reads the local table.
            protected GameConfigBean loadConfig(String... params) {
                return DBCacheManager.getInstance().getGameConfigBean(gameId);
            }

            // Starts from the plain download state, then applies the stored status. No row shows
            // the size label; status 2 with an older version shows the update label, e.g. stored 3
            // against latest 4. Statuses 1, 5 and 6 show downloading with a percentage, 2 shows
            // the play button, 4 paused and 7 waiting.
            protected void applyConfigResult(GameConfigBean config) {
                super.onPostExecute(config);
                canLoadDownloadState = true;
                // The button is reset only while the fragment is still added, since the task can
                // finish after the view is gone.
                if (isAdded() && mDownLoadButton != null) {
                    mDownLoadButton.setVisibility(View.VISIBLE);
                    mDownLoadButton.setState(0);
                    mDownLoadButton.setCurrentText("下载");
                }
                if (mDownLoadButton != null) {
                    mPlayPlay.setVisibility(View.GONE);
                    mPayCard1.setVisibility(View.GONE);
                    updateDownloadButtons(-1);
                    if (config == null) {
                        mDownLoadButton.setState(0);
                        // A size of 0 or less, as before the brief response arrives, uses the
                        // fixed fallback size.
                        if (gameSize <= 0) {
                            mDownLoadButton.setCurrentText("下载(90M)");
                        } else {
                            mDownLoadButton.setCurrentText("下载(" + ImageCatchUtil.getFormatSize(gameSize) + ")");
                        }
                        // A total-config fetch follows 2 seconds after each applied state;
                        // onDestroyView removes it if it is still waiting.
                        if (uiHandler != null) {
                            uiHandler.postDelayed(reloadConfigRunnable, 2000L);
                        }
                    } else if (config.status == 2 && config.getGameVersion() < latestVersionId) {
                        mDownLoadButton.setCurrentText("更新");
                    } else {
                        switch (config.getStatus()) {
                            case 1:
                            case 5:
                            case 6:
                                mDownLoadButton.setState(1);
                                mDownLoadButton.setProgressText("下载中", config.getBaiFen());
                                break;
                            case 2:
                                mPlayPlay.setVisibility(View.VISIBLE);
                                updateDownloadButtons(1);
                                break;
                            case 4:
                                mDownLoadButton.setState(2);
                                mDownLoadButton.setProgressText("已暂停", config.getBaiFen());
                                break;
                            case 7:
                                mDownLoadButton.setState(2);
                                mDownLoadButton.setProgressText("等待中", config.getBaiFen());
                                break;
                            default:
                                break;
                        }
                        if (uiHandler != null) {
                            uiHandler.postDelayed(reloadConfigRunnable, 2000L);
                        }
                    }
                }
            }
        }.execute(new String[0]);
        // Cleared after execute on the calling thread; onPostExecute runs later on the main thread
        // and sets it back.
        canLoadDownloadState = false;
    }

    boolean canLoadDownloadState = true;

    private DownLoadManager.OperateListener downloadListener;

    /**
     * type > 0 is the downloaded layout: the play button shows, online play and download become
     * INVISIBLE and keep their space, and the card button uses the pay_card1 slot. Otherwise play
     * is gone and the other two show, with the card button in the pay_card slot. Card buttons
     * appear only when the detail reports boxes.
     */
    private void updateDownloadButtons(int type) {
        // Calls from the AsyncTask or events after the fragment left its activity are ignored.
        if (!isAdded() || isDetached()) {
            return;
        }
        if (mPlayPlay == null) {
            return;
        }
        if (type > 0) {
            mPlayPlay.setVisibility(View.VISIBLE);
            if (gameDetail == null || gameDetail.getCardBoxCount() <= 0) {
                mPayCard1.setVisibility(View.GONE);
                mPayCard.setVisibility(View.GONE);
            } else {
                mPayCard1.setVisibility(View.VISIBLE);
                mPayCard.setVisibility(View.INVISIBLE);
            }
            mPlayOnline.setVisibility(View.INVISIBLE);
            mDownLoadButton.setVisibility(View.INVISIBLE);
        } else {
            mPlayPlay.setVisibility(View.GONE);
            if (gameDetail == null || gameDetail.getCardBoxCount() <= 0) {
                mPayCard1.setVisibility(View.GONE);
                mPayCard.setVisibility(View.GONE);
            } else {
                mPayCard1.setVisibility(View.GONE);
                mPayCard.setVisibility(View.VISIBLE);
            }
            mPlayOnline.setVisibility(View.VISIBLE);
            mDownLoadButton.setVisibility(View.VISIBLE);
        }
    }

    private Runnable briefRunnable;

    /**
     * Same mapping as the result step of checkDownloadState, driven by a config from
     * GameConfigChangedEvent. With no config the size comes from totalConfig; before totalConfig
     * loads the label stays the plain download text.
     */
    private void updateDownloadButton(GameConfigBean config) {
        if (isAdded() && mDownLoadButton != null) {
            mDownLoadButton.setVisibility(View.VISIBLE);
            mDownLoadButton.setState(0);
            mDownLoadButton.setCurrentText("下载");
        }
        if (mDownLoadButton != null) {
            updateDownloadButtons(-1);
            if (config == null) {
                if (totalConfig != null) {
                    mDownLoadButton.setState(0);
                    // An empty formatted size picks the fixed fallback label.
                    if (TextUtils.isEmpty(ImageCatchUtil.getFormatSize(totalConfig.getResource().getSize()))) {
                        mDownLoadButton.setCurrentText("下载(90M)");
                    } else {
                        mDownLoadButton.setCurrentText("下载(" + ImageCatchUtil.getFormatSize(totalConfig.getResource().getSize()) + ")");
                    }
                }
            } else if (config.status == 2 && config.getGameVersion() < latestVersionId) {
                mDownLoadButton.setCurrentText("更新");
            } else {
                switch (config.getStatus()) {

                    case 1:
                    case 5:
                    case 6:
                        mDownLoadButton.setState(1);
                        mDownLoadButton.setProgressText("下载中", config.getBaiFen());
                        break;
                    case 2:
                        mPlayPlay.setVisibility(View.VISIBLE);
                        updateDownloadButtons(1);
                        break;
                    case 4:
                        mDownLoadButton.setState(2);
                        mDownLoadButton.setProgressText("已暂停", config.getBaiFen());
                        break;
                    case 7:
                        mDownLoadButton.setState(2);
                        mDownLoadButton.setProgressText("等待中", config.getBaiFen());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private Runnable afterLoadRunnable;

    /**
     * Rebuilds the small tag row next to the name, assuming gameDetail is loaded. Up to five tags
     * in this order: card boxes, recommendation reason, current status, exclusive, finished. Each
     * click opens ClassifFragment with a one-element category list of a filter name, a display id
     * and an mt id.
     */
    private void addTagViews() {
        if (getActivity() == null || mTagLayou1 == null) {
            return;
        }
        mTagLayou1.removeAllViews();
        mTagLayou1.setVisibility(View.VISIBLE);
        // Any positive card-box count adds the card tag; its filter uses the fixed mt id 1.
        if (gameDetail.getCardBoxCount() > 0) {
            TextView textView = (TextView) activityInflater.inflate(R.layout.game_detail_content_tag_layout, mTagLayou1,
                    false);
            textView.setText("福袋");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailBean.DataBean.CategoriesBean category = new GameDetailBean.DataBean.CategoriesBean();
                    category.setName("hasCard");
                    category.setIdX("福袋");
                    category.setMtId("1");
                    List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                    lst.add(category);
                    ClassifFragment frag = new ClassifFragment(lst, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), frag);
                }
            });
            mTagLayou1.addView(textView);
            CommonUtil.buildTextColor(textView, getContext());
        }
        // Text tags are added only when the name is non-empty, and their mt id is the matching
        // numeric field turned into text.
        if (!TextUtils.isEmpty(gameDetail.getRecommendReasonName())) {
            TextView textView = (TextView) activityInflater.inflate(R.layout.game_detail_content_tag_layout, mTagLayou1,
                    false);
            textView.setText(gameDetail.getRecommendReasonName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailBean.DataBean.CategoriesBean category = new GameDetailBean.DataBean.CategoriesBean();
                    category.setName("recommendReason");
                    category.setIdX(gameDetail.getRecommendReasonName());
                    category.setMtId(String.valueOf(gameDetail.getRecommendReason()));
                    List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                    lst.add(category);
                    ClassifFragment frag = new ClassifFragment(lst, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), frag);
                }
            });
            mTagLayou1.addView(textView);
            CommonUtil.buildTextColor(textView, getContext());
        }
        if (!TextUtils.isEmpty(gameDetail.getCurrentStatusName())) {
            TextView textView = (TextView) activityInflater.inflate(R.layout.game_detail_content_tag_layout, mTagLayou1,
                    false);
            textView.setText(gameDetail.getCurrentStatusName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailBean.DataBean.CategoriesBean category = new GameDetailBean.DataBean.CategoriesBean();
                    category.setName("currentStatus");
                    category.setIdX(gameDetail.getCurrentStatusName());
                    category.setMtId(String.valueOf(gameDetail.getCurrentStatus()));
                    List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                    lst.add(category);
                    ClassifFragment frag = new ClassifFragment(lst, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), frag);
                }
            });
            mTagLayou1.addView(textView);
            CommonUtil.buildTextColor(textView, getContext());
        }
        // Both flag tags appear only for a value of exactly 1.
        if (gameDetail.getIsExclusive() == 1) {
            TextView textView = (TextView) activityInflater.inflate(R.layout.game_detail_content_tag_layout, mTagLayou1,
                    false);
            textView.setText("独家");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailBean.DataBean.CategoriesBean category = new GameDetailBean.DataBean.CategoriesBean();
                    category.setName("isExclusive");
                    category.setIdX("独家");
                    category.setMtId("1");
                    List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                    lst.add(category);
                    ClassifFragment frag = new ClassifFragment(lst, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), frag);
                }
            });
            mTagLayou1.addView(textView);
            CommonUtil.buildTextColor(textView, getContext());
        }
        if (gameDetail.getIsFinish() == 1) {
            TextView textView = (TextView) activityInflater.inflate(R.layout.game_detail_content_tag_layout, mTagLayou1,
                    false);
            textView.setText("完结");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailBean.DataBean.CategoriesBean category = new GameDetailBean.DataBean.CategoriesBean();
                    category.setName("isFinish");
                    category.setIdX("1");
                    category.setMtId("1");
                    List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                    lst.add(category);
                    ClassifFragment frag = new ClassifFragment(lst, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), frag);
                }
            });
            mTagLayou1.addView(textView);
            CommonUtil.buildTextColor(textView, getContext());
        }
    }

    @BindView(R.id.top_mask_img1)
    ImageView mTopMask1;
    @BindView(R.id.game_image1)
    ImageView mGameImage1;

    @BindView(R.id.top_mask_img)
    ImageView mTopMask;

    @BindView(R.id.pagerHeader)
    View mTopView;

    @BindView(R.id.game_name_1)
    LineTextView1 mGameName1;

    @BindView(R.id.game_image)
    ImageView mGameImage;

    @BindView(R.id.game_name)
    LineTextView1 mGameName;

    @BindView(R.id.download_game)
    DownloadProgressButton mDownLoadButton;

    @BindView(R.id.tag_scroll_view)
    HorizontalScrollView mTagScrollView;

    @BindView(R.id.cache_finished)
    View mCacheFinished;

    @BindView(R.id.tag_layout)
    LinearLayout mTagLayout;

    @BindView(R.id.mobile_net_layout)
    View mMobileNetLayout;

    @BindView(R.id.start_game_top)
    View mStartGameTop;

    @BindView(R.id.tag_layout_1)
    LinearLayout mTagLayou1;

    @BindView(R.id.name_layout)
    RelativeLayout mNameLayout;

    @BindView(R.id.song_img)
    View mSongImage;

    @BindView(R.id.pay_card)
    TextView mPayCard;
    @BindView(R.id.pay_card1)
    TextView mPayCard1;
    @BindView(R.id.play_online)
    TextView mPlayOnline;
    @BindView(R.id.play_play)
    TextView mPlayPlay;
    @BindView(R.id.gameSize)
    TextView mGameSize;
    @BindView(R.id.bottom_ic_comment)
    ImageView mBottomIcComment;
    @BindView(R.id.bottom_comment_num)
    TextView mBottomCommentNum;
    @BindView(R.id.bottom_ic_like)
    ImageView mIcLike;
    @BindView(R.id.bottom_like_num)
    TextView mLikeNum;
    @BindView(R.id.bottom_ic_collect)
    ImageView mIcCollect;
    @BindView(R.id.bottom_collect_num)
    TextView mCollectNum;

    @BindView(R.id.top_like_num)
    TextView mTopLikeNum;
    @BindView(R.id.top_collect_num)
    TextView mTopCollectNum;

    @BindView(R.id.game_num)
    TextView mTopGameNum;
    @BindView(R.id.ren_qi)
    TextView mTopRenQi;

    /**
     * Hides the base-class loading overlay; afterLoadRunnable posts it 300 ms after each
     * successful response.
     */
    private Runnable delayedHideLoadingRunnable;

    /**
     * Time of the last page refresh in onRefresh, used for its 1000 ms throttle.
     */
    private long lastRefreshTime;

    private Runnable commentScoreRunnable;

    private Runnable reloadRunnable;

    /**
     * scrollToPosition followed by scrollToPositionWithOffset with 0 places the item at the top
     * edge of the list. Errors, such as a page without a list yet, are ignored.
     */
    private void scrollToCommentPosition(int position) {
        try {
            ((GameCommentsFragment) fragments.get(3)).mRecyclerView.scrollToPosition(position);
            ((LinearLayoutManager)((GameCommentsFragment) fragments.get(3)).mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } catch (Exception ex) {
        }
    }

    private boolean skipTopicScrollToTop = false;

    private boolean shouldScrollComment = true;

    /**
     * pos 0 opens comments with shouldScrollComment cleared. pos 1 jumps past the bulletin
     * comments, to position 2 for two or more and 1 for one, then opens comments with the usual
     * scroll. Any other pos opens topics.
     */
    @Override
    public void onSectionClick(int pos) {
        try {
            if (pos == 0) {
                shouldScrollComment = false;
                switchTab(3);
                ((GameCommentsFragment) fragments.get(2)).scrollToTop();
            } else if (pos == 1) {
                // A null gameDetail throws here, and the outer try catches it, so nothing happens
                // for pos 1 before the detail loads.
                if (gameDetail.getBulletinCommentCount() > 1) {
                    scrollToCommentPosition(2);
                } else if (gameDetail.getBulletinCommentCount() > 0) {
                    scrollToCommentPosition(1);
                }
                shouldScrollComment = true;
                switchTab(3);
            } else {
                switchTab(4);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The detail and card box reload on every call; the page reloads are limited to one per 1000
     * ms, so calls at 0 ms and 600 ms both fetch the detail but only the first refreshes the
     * pages. The bottom page is not reloaded here, unlike retry.
     */
    @Override
    public void onRefresh() {
        loadGameDetail();
        loadCardBox();
        if (Math.abs(System.currentTimeMillis() - lastRefreshTime) < 1000) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        if (fragments != null && fragments.size() == 5) {
            ((GameSummaryFragment) fragments.get(1)).loadSummary();
            ((GameUpdateLogFragment) fragments.get(2)).onRefresh();
            ((GameCommentsFragment) fragments.get(3)).onRefresh();
            ((GameTopicsFragmentNew) fragments.get(4)).onRefresh();
        }
    }

    private boolean hasShownHeaderLog;

    private boolean hasShownPreviewLog;

    /**
     * Set by the wx buttons and used by onResume, which logs the share as done when the user
     * returns.
     */
    private boolean pendingShareLog = false;

    /**
     * Channel code sent with the share logs: 0 and 1 for the wx buttons, 2 and 3 for qqhy and
     * qqzn, 4 for wb, -1 before any share.
     */
    private int shareChannelType = -1;

    /**
     * Session id made for each share attempt, so the attempt log and the success log carry the
     * same value.
     */
    private String shareSession = "";

    /**
     * Pushes the loaded detail into the header, tabs, buttons and tag rows. It runs on uiHandler
     * after every successful detail response. The preview impression is logged once per instance,
     * before the null checks.
     */
    private void bindGameInfo() {
        // Logged once per instance, even when this call then returns early.
        if (!hasShownPreviewLog) {
            hasShownPreviewLog = true;
            A13LogManager.getInstance().gameModuleShow(gameId, "0", "作品预览");
        }
        if (gameDetail == null) {
            return;
        }
        if (mTabComment == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // From index 2 to the end, the space and the count, text is set to 11 dp; e.g. a count of
        // 128 gives a 6-character label with the span over characters 2 to 6. The same span object
        // is set on both labels.
        SpannableString commentSpan = SpannableString.valueOf("评论 " + gameDetail.getCommentCount());
        AbsoluteSizeSpan aSpanCmt = new AbsoluteSizeSpan(11, true);
        commentSpan.setSpan(aSpanCmt, 2, commentSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTabComment.setText(commentSpan);

        SpannableString topicSpan = SpannableString.valueOf("动态 " + topicCount);
        topicSpan.setSpan(aSpanCmt, 2, topicSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTabTopic.setText(topicSpan);

        // The bottom page gets the same detail object, not a copy, on each bind.
        bottomFragment.bindDetail(gameDetail);

        // Both pages are reached by index cast; any error from them is ignored so the header still
        // binds.
        try {
            ((GameTopicsFragmentNew) fragments.get(4)).setGameDetail(gameDetail);
            ((GameUpdateLogFragment) fragments.get(2)).setVersionList(versionList);
        } catch (Exception ex) {
        }

        // The same cover goes into both image views, so the shifted copy matches the header.
        ImageLoadManager.getInstance().loadGameDetailImage(getActivity(), gameDetail.getCover(), mGameImage1);
        ImageLoadManager.getInstance().loadGameDetailImage(getActivity(), gameDetail.getCover(), mGameImage);
        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mGameImage1.getLayoutParams();
        mGameImage1.setVisibility(View.GONE);
        // Uses the heights as they are now; before the first layout both are 0, and onScroll sets
        // the margin again once they are measured.
        param.topMargin = -(mGameImage.getHeight() - mTopMask.getHeight());
        mGameImage1.setLayoutParams(param);
        String name = gameDetail.getGameName();
        // The server name replaces the one passed to the constructor, so later play taps use it.
        gameName = name;

        mGameName.setText(name);

        CommonUtil.boldText(mGameName);
        CommonUtil.boldText(mGameName1);

        mGameName.setMText(name);
        mGameName.setTextSize(19);
        mGameName.setTextColor(Color.parseColor("#000000"));
        mGameName.invalidate();
        // The second name view holds a single character in the same size and bold style; its
        // height is used below as the tag row's height when the tags sit beside the name.
        mGameName1.setMText("大");
        mGameName1.setTextSize(19);
        mGameName1.setTextColor(Color.parseColor("#000000"));
        mGameName1.invalidate();

        // w1 and w2 come from the name view now; the layout step below compares the tag row's
        // width plus 6 sp with w2 and offsets the row by w1.
        final int w1 = mGameName.getTextWidth(name);
        final int w2 = mGameName.getRemainWidth(name);

        addTagViews();
        // Place the tag row beside the name when it fits, otherwise below it
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTagLayou1.getLayoutParams();
                    if (lp != null) {
                        // E.g. a 120 px tag row plus 6 sp (18 px at a scale of 3) is 138 px;
                        // against w2 = 100 it does not fit and drops below the name with a -2 sp
                        // top margin. Against w2 = 200 it sits at w1 + 18 px, bottom-aligned with
                        // the name.
                        if (mTagLayou1.getWidth() + CommonUtil.sp2px(getActivity(), 6f) > w2) {
                            lp.leftMargin = 0;
                            lp.topMargin = -CommonUtil.sp2px(getActivity(), 2);
                            lp.addRule(RelativeLayout.BELOW, mGameName.getId());
                        } else {
                            lp.height = mGameName1.getHeight() - CommonUtil.sp2px(getActivity(), 2);
                            lp.leftMargin = w1 + CommonUtil.sp2px(getActivity(), 6f);
                            lp.addRule(RelativeLayout.ALIGN_BOTTOM, mGameName.getId());
                        }
                        mTagLayou1.setLayoutParams(lp);
                    }
                } catch (Exception ex) {

                }
            }
        }, 100);

        // Without card boxes the card buttons go and the others widen: online play and download to
        // 117.3 sp each, the play button to 244.5 sp. With boxes they narrow to 76.5 and 117.3 sp
        // to make room.
        if (gameDetail.getCardBoxCount() <= 0) {
            mPayCard.setVisibility(View.GONE);
            mPayCard1.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayOnline.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = CommonUtil.sp2px(getActivity(), 12);
                lp.width = CommonUtil.sp2px(getActivity(), 117.3f);
                mPlayOnline.setLayoutParams(lp);
            }
            lp = (RelativeLayout.LayoutParams) mDownLoadButton.getLayoutParams();
            if (lp != null) {
                lp.width = CommonUtil.sp2px(getActivity(), 117.3f);
                mDownLoadButton.setLayoutParams(lp);
            }
            lp = (RelativeLayout.LayoutParams) mPlayPlay.getLayoutParams();
            if (lp != null) {
                lp.width = CommonUtil.sp2px(getActivity(), 244.5f);
                mPlayPlay.setLayoutParams(lp);
            }
        } else {
            mPayCard.setVisibility(View.VISIBLE);
            mPayCard1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayOnline.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = CommonUtil.sp2px(getActivity(), 10);
                lp.width = CommonUtil.sp2px(getActivity(), 76.5f);
                mPlayOnline.setLayoutParams(lp);
            }
            lp = (RelativeLayout.LayoutParams) mDownLoadButton.getLayoutParams();
            if (lp != null) {
                lp.width = CommonUtil.sp2px(getActivity(), 76.5f);
                mDownLoadButton.setLayoutParams(lp);
            }
            lp = (RelativeLayout.LayoutParams) mPlayPlay.getLayoutParams();
            if (lp != null) {
                lp.width = CommonUtil.sp2px(getActivity(), 117.3f);
                mPlayPlay.setLayoutParams(lp);
            }
        }

        // The stored download state is read again on every bind, so the buttons follow each new
        // detail.
        checkDownloadState();

        mTagLayout.removeAllViews();

        // Categories use the plain tag style; null entries are skipped.
        if (gameDetail.getCategories() != null && gameDetail.getCategories().size() > 0) {
            for (GameDetailBean.DataBean.CategoriesBean category : gameDetail.getCategories()) {
                if (category == null) {
                    continue;
                }
                addCategoryTag(category);
            }
        }

        // The match tag comes after the categories and uses type 3.
        if (!TextUtils.isEmpty(gameDetail.getMatchName())) {
            addTagView(gameDetail.getMatchName(), 3);
        }

        if (!TextUtils.isEmpty(gameDetail.getTags())) {
            // Tags arrive as one comma-separated string; empty pieces are skipped, so a value of
            // a,,b gives two tags.
            String[] tags = gameDetail.getTags().split(",");
            for (int i = 0; i < tags.length; i++) {
                if (TextUtils.isEmpty(tags[i])) {
                    continue;
                }
                addTagView(tags[i], 2);
            }
        }
        // Header counts come from the server values; the like and collect runnables later change
        // the bottom and top counts without a new response.
        mTopGameNum.setText(CommonUtil.buildNum(gameDetail.getWordCount()));
        mTopRenQi.setText(CommonUtil.buildNum(gameDetail.getPopularity()));
        mTopCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));
        mTopLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));

        mLikeNum.setText(CommonUtil.buildNum(gameDetail.getRevisedLikeCount()));
        mCollectNum.setText(CommonUtil.buildNum(gameDetail.getRevisedFavoriteCount()));

        // Icon selection and text colour follow the per-detail like and favorite flags.
        if (gameDetail.isIsLike()) {
            mIcLike.setSelected(true);
            mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            mIcLike.setSelected(false);
            mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }

        if (gameDetail.isIsFavorite()) {
            mIcCollect.setSelected(true);
            mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            mIcCollect.setSelected(false);
            mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
    }

    /**
     * type picks the style and the click: 0 plain with no click, 1 theme list for the work's
     * theme, 2 filter by tag text, 3 filter by match, 4 theme list by name. bindGameInfo uses 2
     * and 3.
     */
    private void addTagView(final String tagText, int type) {
        if (getActivity() == null) {
            return;
        }
        // Inflated without a parent, so the XML layout params of the root are dropped and the
        // row's LinearLayout applies its defaults on addView.
        final View tagViewParent = LayoutInflater.from(getContext()).inflate(R.layout.game_detail_tag_layout, null);
        TextView tagView = (TextView) tagViewParent.findViewById(R.id.tag);
        tagView.setText(tagText);
        switch (type) {
            case 0:
                tagView.setBackground(getResources().getDrawable(R.drawable.game_detail_tag_no_click));
                break;
            case 1:
                tagView.setBackground(getResources().getDrawable(R.drawable.game_detail_tag_click));
                tagViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new ThemeGameListFragment(gameDetail.getThemeId(), gameDetail.getThemeName(), ""));
                    }
                });
                break;
            case 2:
                tagViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameDetailBean.DataBean.CategoriesBean category = new GameDetailBean.DataBean.CategoriesBean();
                        List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                        category.setName("tags");
                        category.setIdX(tagText);
                        category.setMtId(tagText);
                        lst.add(category);
                        A13FragmentManager.getInstance().startActivity(getContext(),
                                new ClassifFragment(lst, 0));
                    }
                });
                tagView.setBackground(getResources().getDrawable(R.drawable.game_detail_tag_click));
                break;
            case 3:
                tagViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameDetailBean.DataBean.CategoriesBean category = new GameDetailBean.DataBean.CategoriesBean();
                        List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                        category.setName("matchId");
                        category.setIdX(gameDetail.getMatchName());
                        category.setMtId(gameDetail.getMatchId());
                        lst.add(category);
                        A13FragmentManager.getInstance().startActivity(getContext(),
                                new ClassifFragment(lst, 0));
                    }
                });
                tagView.setBackground(getResources().getDrawable(R.drawable.game_detail_tag_click));
                break;
            case 4:
                tagViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new ThemeGameListFragment(0, tagText, tagText));
                    }
                });
                tagView.setBackground(getResources().getDrawable(R.drawable.game_detail_tag_click));
                break;
            default:
                break;
        }
        mTagLayout.addView(tagViewParent);
    }

    /**
     * Builds one category tag whose click filters by that category.
     */
    private void addCategoryTag(final GameDetailBean.DataBean.CategoriesBean category) {
        if (getActivity() == null || category == null) {
            return;
        }
        final View tagViewParent = LayoutInflater.from(getContext()).inflate(R.layout.game_detail_tag_layout, null);
        TextView tagView = (TextView) tagViewParent.findViewById(R.id.tag);
        tagView.setText(category.getName());
        // Rewrites the bean in place after its name is read for the label: mtId takes idX, idX
        // takes the name and the name becomes categories. E.g. name Romance with idX 12 becomes
        // name categories, idX Romance, mtId 12.
        category.setMtId(category.getIdX());
        category.setIdX(category.getName());
        category.setName("categories");
        tagView.setBackground(getResources().getDrawable(R.drawable.game_detail_tag_no_click));
        tagViewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GameDetailBean.DataBean.CategoriesBean> lst = new ArrayList<GameDetailBean.DataBean.CategoriesBean>();
                lst.add(category);
                A13FragmentManager.getInstance().startActivity(getContext(), new ClassifFragment(lst, 0));
            }
        });
        mTagLayout.addView(tagViewParent);
    }

    private View.OnClickListener shareClickListener;

    private PopupWindow sharePopup;

    private void loadStarSandConfig() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/card-box/card/star-sand/config", requestParams,
                new HttpCallback<StarSandConfigBean>() {

                    @Override
                    public void onResponse(StarSandConfigBean response) {
                        handleStarSand(response);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }

                    public void handleStarSand(StarSandConfigBean config) {
                        if (config == null || config.getData() == null) {
                            return;
                        }
                        // Responses without data leave the global config as it was; failures are
                        // ignored.
                        AppConfig.cardPriceConfig = config.getData();
                    }
                });
    }

    /**
     * Empty data posts errorRunnable for the empty state; a failed request calls showNetworkEmpty.
     * On success the counters are cached, two EventBus events carry the excellent-comment count
     * and the studio name with bulletin count, and afterLoadRunnable binds the page.
     */
    private void loadGameDetail() {
        String url = "http://portal.example/avg-portal-api/game/" + gameId;

        HttpClient.getInstance().request(url, null, new HttpCallback<GameDetailBean>() {

            @Override
            public void onResponse(GameDetailBean response) {
                handleGameDetail(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                showNetworkEmpty();
            }

            public void handleGameDetail(GameDetailBean bean) {
                if (bean == null || bean.getData() == null) {
                    if (uiHandler != null && errorRunnable != null) {
                        uiHandler.post(errorRunnable);
                    }
                    return;
                }
                // versionList is refilled only when the response has one; otherwise the previous
                // entries stay.
                if (bean.getData().getVersionList() != null) {
                    versionList.clear();
                    versionList.addAll(bean.getData().getVersionList());
                }
                gameDetail = bean.getData();

                gameDescription = gameDetail.getDescription();
                // The cached counts are read by the tab labels and by onTopicRemoved.
                commentCount = gameDetail.getCommentCount();
                topicCount = gameDetail.getTopicCount();
                EventBus.getDefault().post(new ExcellentCommentEvent(gameDetail.getExcellentCommentCount()));
                EventBus.getDefault()
                        .post(new BulletinEvent(gameDetail.getStudioName(), gameDetail.getBulletinCommentCount()));
                try {
                    ((GameCommentsFragment) fragments.get(3)).setGameDetail(gameDetail);
                } catch (Exception e) {
                }
                // View work happens through uiHandler on the main thread.
                if (uiHandler != null && afterLoadRunnable != null) {
                    uiHandler.post(afterLoadRunnable);
                }
            }
        });
    }

    private Runnable errorRunnable;

    /**
     * Last loaded detail; null until the first success, and most actions return early while it is
     * null.
     */
    private GameDetailBean.DataBean gameDetail;

    /**
     * Parsed from the total-config response; only its resource size is read here.
     */
    private GameTotalConfigBean totalConfig;

    /**
     * Card-box data for the pay_card taps; null until a response with a boxes list arrives.
     */
    private GameBoxBean.DataBean cardBoxData;

    /**
     * Last accepted score response, read by the rating label and the score popup.
     */
    private UserGameScoreBean userScore;

    private boolean headerInited = false;
    private int retryCount = 0;

    /**
     * Fetches this user's score for the work; failures are ignored.
     */
    private void loadUserScore() {
        String url = "http://portal.example/avg-portal-api/game/score/" + gameId;
        HttpClient.getInstance().request(url, null, new HttpCallback<UserGameScoreBean>() {

            @Override
            public void onResponse(UserGameScoreBean response) {
                handleUserScore(response);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            public void handleUserScore(UserGameScoreBean bean) {
                // Only state code 200000 is accepted; any other response keeps the previous score.
                if (bean == null || bean.getState() == null || bean.getState().getCode() != 200000) {
                    return;
                }
                userScore = bean;
                if (uiHandler != null && commentScoreRunnable != null) {
                    uiHandler.post(commentScoreRunnable);
                }

            }
        });
    }

    /**
     * Tencent share success; it shares the 1000 ms guard in reportShareEvent.
     */
    @Override
    public void onComplete(Object o) {
        reportShareEvent();
    }

    @Override
    public void onError(UiError uiError) {
        Log.e("qqqq", "11122");
    }

    @Override
    public void onCancel() {
        Log.e("qqqq", "1112");
    }

    /**
     * Sets the shared log page fields for this screen, with WEBSITE as the source when no topic
     * session id is set and COMMUNITY otherwise. It also resets AddThemeFragment.selectedGameId,
     * sets MainDynamicDetailFragment.userId to this work's id, reports a pending wx share and
     * clears the rich-text paths.
     */
    @Override
    public void onResume() {
        super.onResume();
        A13LogManager.sPageDetailType = "game_detail";
        A13LogManager.sFromPageDetailType = "game_detail";
        boolean defaultType = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID);
        if (defaultType) {
            A13LogManager.sPageType = "WEBSITE";
            A13LogManager.sFromPageType = "WEBSITE";
        } else {
            A13LogManager.sPageType = "COMMUNITY";
            A13LogManager.sFromPageType = "COMMUNITY";
        }
        AddThemeFragment.selectedGameId = 0;
        MainDynamicDetailFragment.userId = gameId;
        // The flag is cleared after reporting, so each share is logged once on return.
        if (pendingShareLog) {
            reportShareEvent();
            pendingShareLog = false;
        }
        try {
            if (RichTextPaths.paths != null) {
                RichTextPaths.paths.clear();
            }
        } catch (Exception e) {
        }
        // reset runs after the list is cleared, whether or not the clear threw.
        RichTextPaths.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the runnables posted on uiHandler and the listeners that could reach views after they
     * are gone; the handler itself stays.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AddThemeFragment.selectedGameId = 0;
        ImageLoadManager.getInstance().clear(this, mGameImage);
        // Later finish calls from the download manager can no longer reach this fragment through
        // this field.
        downloadListener = null;
        if (scrollableLayout != null) {
            scrollableLayout.setOnScrollListener(null);
        }
        if (uiHandler != null && afterLoadRunnable != null) {
            uiHandler.removeCallbacks(afterLoadRunnable);
        }
        if (uiHandler != null && delayedHideLoadingRunnable != null) {
            uiHandler.removeCallbacks(delayedHideLoadingRunnable);
        }
        if (uiHandler != null && reloadConfigRunnable != null) {
            uiHandler.removeCallbacks(reloadConfigRunnable);
        }
        if (uiHandler != null && pendingRunnable2 != null) {
            uiHandler.removeCallbacks(pendingRunnable2);
        }
        if (uiHandler != null && collectRunnable != null) {
            uiHandler.removeCallbacks(collectRunnable);
        }
        if (uiHandler != null && likeRunnable != null) {
            uiHandler.removeCallbacks(likeRunnable);
        }
        if (uiHandler != null && commentScoreRunnable != null) {
            uiHandler.removeCallbacks(commentScoreRunnable);
        }
        if (uiHandler != null && reloadRunnable != null) {
            uiHandler.removeCallbacks(reloadRunnable);
        }
        if (uiHandler != null && emptyRunnable != null) {
            uiHandler.removeCallbacks(emptyRunnable);
        }
        if (uiHandler != null && showLoadingDialogRunnable != null) {
            uiHandler.removeCallbacks(showLoadingDialogRunnable);
        }
        if (uiHandler != null && hideLoadingDialogRunnable != null) {
            uiHandler.removeCallbacks(hideLoadingDialogRunnable);
        }
        // The dialog is closed here directly, because any pending hide was removed just above.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingShown = false;
        if (networkDialog != null) {
            networkDialog.dismiss();
        }
        // Done last, matching the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    private Runnable pendingRunnable2;

    private boolean hasSharedFlag = false;

    /**
     * Serves pages straight from fragments. FragmentPagerAdapter calls getItem only when no page
     * exists yet for a position, and tags each page by position, so the fixed order must hold.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Delegates to FragmentPagerAdapter, which detaches the page instead of removing it, so
         * the instance in fragments stays usable.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

}
