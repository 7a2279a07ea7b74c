/*
 * Shows one community post (image, voice or rich-text type) as a header row, followed by a paged
 * comment list and a two-column grid of related posts. It also provides a bottom bar for like,
 * collect and comment, and a share popup with edit, delete and report actions. refreshData resets
 * the load flags and requests the first comment page. That response, success or failure, starts
 * the first related page, whose result goes to the base class through setListData. The adapter
 * reports zero rows until loadingStarted, commentsLoaded and relatedLoaded are all true, and
 * checkLoadReady then posts checkDeletedTask to show either the rows or the deleted state.
 * Comments fill adapter positions 1..comments.size(), and related items follow after one
 * end-of-comments row.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.TopicCommentItemView;
import com.netease.avg.a13.common.view.TopicShareView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.event.DynamicChangedEvent;
import com.netease.avg.a13.event.TopicDetailEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicItemView;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVoiceFragment;
import com.netease.avg.a13.fragment.game.AddGameCommentFragmentNew;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserDeleteManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.GuideWordsUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;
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

public class PicTextDynamicDetailFragment extends
    BasePageRecyclerViewFragment<TopicListBean.DataBean.ListBean> implements
    IUiListener {

  /**
   * Two-column vertical grid; a new instance is created each time the adapter is rebuilt, so
   * column assignments start fresh.
   */
  protected StaggeredGridLayoutManager layoutManager;
  @BindView(R.id.cover_img)
  ImageView mImgCoverImg;
  @BindView(R.id.author_img)
  UserIconView mAuthorImg;
  @BindView(R.id.job_layout)
  LinearLayout mJobLayout;
  @BindView(R.id.job)
  TextView mJob;
  @BindView(R.id.like_status)
  TextView mLikeStatus;
  @BindView(R.id.ic_share)
  ImageView mIcShare;
  @BindView(R.id.bottom_ic_like)
  ImageView mIcLike;
  @BindView(R.id.bottom_ic_collect)
  ImageView mIcCollect;
  @BindView(R.id.bottom_like_num)
  TextView mLikeNum;
  @BindView(R.id.bottom_collect_num)
  TextView mCollectNum;
  @BindView(R.id.bottom_comment_num)
  TextView mTopCommentNum;
  @BindView(R.id.bottom_comment_layout_new)
  View mBottomView;
  @BindView(R.id.left_icon_text)
  LeftIconText mLeftIconText;
  @BindView(R.id.right_icon_text)
  RightIconText mRightIconText;
  @BindView(R.id.title_text_1)
  TextView mTitle1;
  @BindView(R.id.title_text_layout)
  View mTitleTextLayout;
  private VoicePlayLineView1 voicePlayLine;
  /**
   * Set after the first successful like in this fragment so recordLikeOnce bumps the guide
   * counters at most once.
   */
  private boolean likeCounted;
  /**
   * Local favorite state that the collect button toggles; seeded from the detail in bindHeader and
   * flipped only after the server call succeeds.
   */
  private boolean collected;
  private int commentCount;
  private int collectCount;
  /**
   * Share target chosen in the popup (0 wx, 1 wxp, 2 qqhy, 3 qqzn, 4 wb); stays -1 until a target
   * is picked and is sent with every share log.
   */
  private int shareChannel = -1;
  /**
   * Set by the wx and wxp targets; onResume then sends the completed-share report and clears it.
   */
  private boolean pendingShareLog = false;
  private String authorName = "";
  /**
   * Raised after the adapter is rebuilt for a sort change or a detail event; when comments next
   * arrive, the list scrolls past the header.
   */
  private boolean scrollPending = false;
  private boolean hasShared = false;
  /**
   * Regenerated each time a share starts and reused by reportShare, so the start and completion
   * logs carry the same session.
   */
  private String shareSession = "";
  private int selectedIndex = -1;
  /**
   * Set by comment, collect, like or share actions; onDestroyView resets the browse counter when
   * true and increments it otherwise.
   */
  private boolean userActed = false;
  /**
   * Comment rows shown at adapter positions 1..size; pages are appended here and the list is
   * cleared in refreshData.
   */
  private volatile List<TopicCommentBean.DataBean> comments = new ArrayList<>();
  /**
   * loadingStarted, commentsLoaded and relatedLoaded together gate getItemCount and
   * checkLoadReady; all three must be true before any row is shown.
   */
  private boolean loadingStarted = false;
  private boolean commentsLoaded = false;
  private boolean relatedLoaded = false;
  /**
   * True while a next related page request is in flight.
   */
  private boolean loadingNextPage = false;
  /**
   * True once a comment page returns fewer than pageSize entries; the last comment row then shows
   * an end footer instead of a load-more action.
   */
  private boolean commentsEnded = false;
  /**
   * Offset of the last requested comment page; it advances by pageSize on each load-more click and
   * resets to 0 on reload or sort change.
   */
  private long commentOffset = 0;
  /**
   * Sort value sent with the comment request: the newest tab sets 2 and the hottest tab sets 1,
   * and bindHeader colors the tabs from it.
   */
  private int commentSort = 2;
  private int currentImageIndex = 0;
  /**
   * Thumbnail built for the wx, wxp and wb targets from the cover image or the rich view's cover.
   */
  Bitmap shareBitmap = null;

  /**
   * Posted once all load flags are set; it either shows the deleted state or refreshes the adapter
   * now that getItemCount is non-zero.
   */
  private Runnable checkDeletedTask;
  /**
   * Scrolls the list by the first row's height minus 37sp, bringing the comment section near the
   * top.
   */
  private Runnable scrollToFirstTask;
  private View.OnClickListener shareClickListener;
  private PopupWindow sharePopup;
  private A13RichView richView;
  private ConfirmDialog deleteDialog;
  private AlertDialog removeDialog;

  private TopicDetailBean.DataBean topicDetail;
  /**
   * When true, refreshData marks both loads done at once, so the page goes straight to the deleted
   * empty state.
   */
  private boolean isDeleted;
  /**
   * likeTask and collectTask are kept so onDestroyView can remove any that are still queued on the
   * handler.
   */
  private Runnable likeTask;
  private Runnable collectTask;

  /**
   * URL of the first valid image, set in bindHeader; the qqhy and qqzn targets use it as the share
   * image for image posts.
   */
  private String coverImageUrl;
  private boolean canModify;
  private int topicId;
  private int source;
  private int workId;

  private ValueAnimator runningAnimator;
  /**
   * Highest adapter position already included in a show log; the scroll listeners start logging
   * from the next position.
   */
  private int lastVisiblePosition;
  /**
   * Read by the delayed scroll in initView, which jumps to the top only when this is greater than
   * 1.
   */
  private int currentPage;

  @SuppressLint("ValidFragment")
  public PicTextDynamicDetailFragment() {
    super();
  }

  @SuppressLint("ValidFragment")
  public PicTextDynamicDetailFragment(boolean isDeleted, TopicDetailBean.DataBean dataBean,
      int source, int workId) {
    super();
    topicDetail = dataBean;
    this.isDeleted = isDeleted;
    if (topicDetail != null) {
      topicId = topicDetail.getId();
    }
    this.source = source;
    this.workId = workId;
  }

  @Override
  protected String getPageUrl() {
    return "";
  }

  @Override
  protected void initView() {
    // Gives the placeholder view the exact status bar height so content starts below the
    // transparent status bar.
    if (statusBarFix != null) {
      ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
      layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
      statusBarFix.setLayoutParams(layoutParams);
    }
    updateCommentTipVisibility();
    mRightIconText.setText(GuideWordsUtil.getComments());
    mLeftIconText.setText(GuideWordsUtil.getTips());

    // Comment page size; loadComments treats a response shorter than this as the last page.
    pageSize = 10;
    // Any failure while setting up the immersive status bar is ignored so the page still opens.
    try {
      ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    } catch (Exception e) {

    }
    // Registration for TopicDetailEvent; it is paired with the unregister in onDestroyView.
    EventBus.getDefault().register(this);
    adapter = new TopicRecyclerAdapter(getActivity());
    layoutManager = new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);

    setEmptyHint("Oops，该话题被删除了~");
    setEmptyIcon(R.drawable.empty_1);
    // Retry hides the empty view, shows the loader and reloads through the base class.
    setRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showEmptyView(false);
        showLoadingNow();
        reloadData();
      }
    });

    // Only on a normal open (no pending scroll to comments), a short delay lets the first layout
    // pass finish before the list is reset to the top.
    if (!scrollPending) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          try {
            if (mRecyclerView != null && currentPage > 1) {
              mRecyclerView.scrollToPosition(0);
            }
          } catch (Exception e) {

          }
        }
      }, 10);
    }
    mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

      // Logs related posts that newly came into view. Related rows start at position
      // comments.size()+2 because of the header and the end-of-comments row, so data index =
      // position - 2 - comments.size(). With 3 comments, a previous high mark of 6 and a new last
      // visible position of 9, positions 7, 8 and 9 map to indices 2, 3 and 4. Each position is
      // logged only once while scrolling down.
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged(recyclerView, scrollState);
        try {
          int[] positions = new int[2];
          // The grid has two columns, so each column reports its own last visible position and the
          // larger one is used.
          layoutManager.findLastVisibleItemPositions(positions);
          int lastVisiblePosition = positions[1];
          if (positions[0] > positions[1]) {
            lastVisiblePosition = positions[0];
          }
          List<Integer> list = new ArrayList<>();
          for (int pos = Math.max(PicTextDynamicDetailFragment.this.lastVisiblePosition + 1,
              comments.size() + 2); pos <= lastVisiblePosition; pos++) {
            // Positions past the related data (the footer row) are skipped by this bound check.
            if (adapter.getDataSize() > pos - 2 - comments.size()) {
              list.add(((TopicListBean.DataBean.ListBean) adapter.getDataList()
                  .get(pos - 2 - comments.size())).getId());
            }
          }
          A13LogManager.getInstance()
              .topicShow(
                  "http://portal.example/topic/detail/" + topicId,
                  "topic_detail",
                  "COMMUNITY",
                  A13LogManager.TOPIC_SESSION_ID,
                  list);
          // The high mark only moves when a position was found; -1 means that column shows
          // nothing.
          if (lastVisiblePosition >= 0) {
            PicTextDynamicDetailFragment.this.lastVisiblePosition = lastVisiblePosition;
          }
        } catch (Exception e) {

        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx,
          int dy) {

        super.onScrolled(recyclerView, dx, dy);

        // Column 1's first visible position decides the toolbar: once it reaches comments.size()+1
        // (the end-of-comments row, e.g. 4 with 3 comments), the author and share controls and the
        // bottom bar hide and the compact title shows.
        int[] positions = new int[2];
        layoutManager.findFirstVisibleItemPositions(positions);
        try {
          if (positions[1] >= comments.size() + 1) {
            setActionsVisible(false);
          } else {
            setActionsVisible(true);
          }

          // Same once-per-position show logging as onScrollStateChanged, so items reached by
          // flinging are reported before the scroll settles.
          int[] pos = new int[2];
          layoutManager.findLastVisibleItemPositions(pos);
          int lastVisiblePosition = pos[1];
          if (pos[0] > pos[1]) {
            lastVisiblePosition = pos[0];
          }
          List<Integer> list = new ArrayList<>();
          for (int i = Math.max(PicTextDynamicDetailFragment.this.lastVisiblePosition + 1,
              comments.size() + 2); i <= lastVisiblePosition; i++) {
            if (adapter.getDataSize() > i - 2 - comments.size()) {
              list.add(((TopicListBean.DataBean.ListBean) adapter.getDataList()
                  .get(i - 2 - comments.size())).getId());
            }
          }
          A13LogManager.getInstance()
              .topicShow(
                  "http://portal.example/topic/detail/" + topicId,
                  "topic_detail",
                  "COMMUNITY",
                  A13LogManager.TOPIC_SESSION_ID,
                  list);
          if (lastVisiblePosition >= 0) {
            PicTextDynamicDetailFragment.this.lastVisiblePosition = lastVisiblePosition;
          }
        } catch (Exception e) {

        }
      }
    });
  }

  /**
   * Switches between the full toolbar (avatar, share, title layout, bottom bar) and a compact bold
   * title. Showing does not force the follow button visible; updateFocusButton decides, and it
   * stays hidden for the post's author. The guide tips are hidden when collapsing but are not
   * restored here.
   */
  private void setActionsVisible(boolean visible) {
    if (visible) {
      mAuthorImg.setVisibility(View.VISIBLE);
      mIcShare.setVisibility(View.VISIBLE);
      mTitleTextLayout.setVisibility(View.VISIBLE);
      mTitle1.setVisibility(View.GONE);
      mBottomView.setVisibility(View.VISIBLE);
      updateFocusButton(topicDetail, mLikeStatus);
    } else {
      mAuthorImg.setVisibility(View.GONE);
      mIcShare.setVisibility(View.GONE);
      mTitleTextLayout.setVisibility(View.GONE);
      mTitle1.setVisibility(View.VISIBLE);
      CommonUtil.boldText(mTitle1);
      mBottomView.setVisibility(View.GONE);
      mRightIconText.setVisibility(View.GONE);
      mLeftIconText.setVisibility(View.GONE);
      mLikeStatus.setVisibility(View.GONE);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The title is set from authorName before any detail is bound; bindHeader replaces it with the
    // real author name.
    setTitleText(authorName, true);
    checkDeletedTask = new Runnable() {
      @Override
      public void run() {
        // The loader stays 600 ms past the point where all data is ready before it is hidden.
        hideLoadingAfter(600);
        if (isAdded() && getActivity() != null && isDeleted) {
          PicTextDynamicDetailFragment.this.setEmptyHint("动态已删除");
          PicTextDynamicDetailFragment.this.setEmptyIcon(R.drawable.empty_3);
          PicTextDynamicDetailFragment.this.showEmptyState(true, 0);
        } else {
          // Not deleted: getItemCount now returns the real count, so a full refresh makes the rows
          // appear.
          if (PicTextDynamicDetailFragment.this.adapter != null) {
            PicTextDynamicDetailFragment.this.adapter.notifyDataSetChanged();
          }
        }
      }
    };

    scrollToFirstTask = new Runnable() {
      @Override
      public void run() {
        if (mRecyclerView != null && mRecyclerView.getChildCount() > 0) {
          mRecyclerView.getChildAt(0).getHeight();
          // Moves the list by the header height minus 37sp, e.g. a 1200 px header with 37sp = 111
          // px scrolls 1089 px. The flag is cleared only when a child exists, so an empty list
          // keeps the scroll pending.
          mRecyclerView.scrollBy(0, mRecyclerView.getChildAt(0).getHeight() - CommonUtil.sp2px(getActivity(), 37));
          scrollPending = false;
        }
      }
    };
    setTitleText(authorName, true);
    // Hides the share reward view when today's share status list has an entry of type 1 already
    // marked shared.
    if (AppConfig.currentUser != null && AppConfig.currentUser.getTodayCreditShareStatusList() != null) {
      List<UserInfoBean.DataBean.TodayCreditShareStatusListBean> dataList =
          AppConfig.currentUser.getTodayCreditShareStatusList();
      if (dataList != null) {
        for (UserInfoBean.DataBean.TodayCreditShareStatusListBean bean : dataList) {
          if (bean != null) {
            if (bean.getType() == 1 && bean.getShared() == 1) {
              if (shareRewardView != null) {
                shareRewardView.setVisibility(View.GONE);
              }
            }
          }
        }
      }
    }

    // The share listener must exist before the share popup is built in click, because
    // TopicShareView receives it.
    createShareListener();

    showLoadingAfter(1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes every activity result to the Tencent SDK so QQ share outcomes reach this fragment's
    // IUiListener callbacks.
    Tencent.onActivityResultData(requestCode, resultCode, data, this);
    if (requestCode == 10100
        && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
      Tencent.handleResultData(data, this);
    }
    // A result of 1001 on request 1000 closes this page.
    if (requestCode == 1000) {
      if (resultCode == 1001) {
        A13FragmentManager.getInstance().popTopFragment(getActivity());
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread1(
      TopicDetailEvent topicDetailEvent) {
    // Reacts only to events for the post shown here; an event for another id or a missing detail
    // is ignored.
    if (topicDetailEvent != null && topicDetailEvent.topicDetail != null && topicDetail != null
        && topicDetail.getId() == topicDetailEvent.topicDetail.getId()) {
      topicDetail = topicDetailEvent.topicDetail;
      topicId = topicDetail.getId();
      // Comment paging restarts from 0, and a new adapter and layout manager replace the old ones
      // so no stale row or column state survives the reload.
      commentsEnded = false;
      commentOffset = 0;
      commentsLoaded = false;
      mRecyclerView.scrollTo(0, 1);
      adapter.clearData();
      adapter.notifyDataSetChanged();
      adapter = new TopicRecyclerAdapter(getActivity());
      layoutManager = new StaggeredGridLayoutManager(2,
          StaggeredGridLayoutManager.VERTICAL);
      mRecyclerView.setLayoutManager(layoutManager);
      mRecyclerView.setAdapter(adapter);
      showLoadingAfter(1);
      reloadData();
      // Set after reloadData so the first comment response scrolls past the header.
      scrollPending = true;
    }
  }

  @Override
  protected void onPageReset() {
    hideLoadingAfter(600);
  }

  @OnClick({R.id.title_text, R.id.ic_back, R.id.like_status, R.id.reply, R.id.bottom_like_layout,
      R.id.bottom_collect_layout, R.id.ic_share, R.id.bottom_comment_layout, R.id.author_img})
  public void click(View v) {
    switch (v.getId()) {
      // Reply and the bottom comment area share one path: hide the guide tips, require network and
      // login, then bump the comment guide counter and open the comment editor for this topic.
      case R.id.reply:
      case R.id.bottom_comment_layout:
        mRightIconText.setVisibility(View.GONE);
        mLeftIconText.setVisibility(View.GONE);
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
          ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else {
          if (CommonUtil.checkLogon()) {
            GuideWordsUtil.setComment(GuideWordsUtil.getComment() + 1);
            GuideWordsUtil.setBrowse(0);
            userActed = true;
            A13FragmentManager.getInstance()
                .startActivity(getContext(), new AddGameCommentFragmentNew(-1, topicId, -1));
          } else {
            LoginManager.getInstance().loginIn(getActivity());
          }
        }
        break;
      case R.id.ic_back:
        A13FragmentManager.getInstance().popTopFragment(getActivity());
        break;
      case R.id.like_status:
        // Follow toggling applies only when the viewer is not the author; logged-out viewers also
        // pass this check and the manager handles the request.
        if (AppConfig.currentUser == null
            || AppConfig.currentUser.getId() != topicDetail.getAuthorId()) {
          // The state captured before the request decides what success writes: a follow sets
          // isAuthorFocus to 1 and an unfollow sets it to 0, applied on the UI thread only while
          // the fragment is attached.
          boolean origin = topicDetail.getIsAuthorFocus() != 0;
          UserLikeManager.getInstance().userFoucs((Activity) getContext(),
              !origin,
              topicDetail.getAuthorId(), new UserLikeManager.UserLikeManagerListener() {
                @Override
                public void success(String msg) {
                  if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        if (isAdded() && topicDetail != null) {
                          if (!origin) {
                            topicDetail.setIsAuthorFocus(1);
                          } else {
                            topicDetail.setIsAuthorFocus(0);
                          }
                          updateFocusButton(topicDetail, PicTextDynamicDetailFragment.this.mLikeStatus);
                        }
                      }
                    });
                  }
                }

                @Override
                public void fail(String msg) {
                  ToastUtil.getInstance().toast(msg);
                }
              });
        }
        break;
      case R.id.title_text:
      case R.id.author_img:
        if (topicDetail != null) {
          A13FragmentManager.getInstance().startPersonActivity(getActivity(),
              new PersonInfoFragment(topicDetail.getAuthorId()));
        }
        break;
      case R.id.bottom_like_layout:
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
          ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else {
          if (CommonUtil.checkLogon()) {
            if (topicDetail != null) {
              // The requested state is the inverse of the current like state. Nothing changes
              // locally until the server succeeds, and failure only shows a toast.
              final boolean like = !topicDetail.isLike();
              UserLikeManager.getInstance().userLike("topic_detail", getActivity(), 1, like, topicId,
                  new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String msg) {
                      // The UI update goes through the handler so onDestroyView can remove it if
                      // the view is gone before it runs.
                      likeTask = new Runnable() {
                        @Override
                        public void run() {
                          if (isAdded() && mIcLike != null && mLikeNum != null) {
                            // A like adds 1 to the count and shows the like guide text. An unlike
                            // subtracts 1 and formats the count with buildNum.
                            if (like) {
                              recordLikeOnce();
                              mLeftIconText.setVisibility(View.GONE);
                              mIcLike.setSelected(true);
                              topicDetail.setLike(true);
                              mLikeNum.setTextColor(getResources().getColor(
                                  R.color.main_theme_color));
                              topicDetail.setLikeCount(topicDetail.getLikeCount() + 1);

                              mLikeNum.setText(String.valueOf(topicDetail.getLikeCount()));
                              ToastUtil.getInstance().toast(GuideWordsUtil.getLikes());
                            } else {
                              mIcLike.setSelected(false);
                              topicDetail.setLike(false);
                              topicDetail.setLikeCount(topicDetail.getLikeCount() - 1);
                              mLikeNum.setTextColor(getResources().getColor(
                                  R.color.text_color_99));
                              mLikeNum.setText(CommonUtil.buildNum(topicDetail.getLikeCount()));
                            }
                          }
                        }
                      };
                      if (handler != null) {
                        handler.post(likeTask);
                      }
                    }

                    @Override
                    public void fail(String msg) {
                      if (like) {
                        ToastUtil.getInstance().toast("点赞失败");
                      } else {
                        ToastUtil.getInstance().toast("取消点赞失败");
                      }
                    }
                  });
            }
          } else {
            LoginManager.getInstance().loginIn(getActivity());
          }
        }
        break;

      case R.id.bottom_collect_layout:
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
          ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else {
          if (CommonUtil.checkLogon()) {
            // The requested state is derived from the local collected field, not from the detail,
            // so repeated taps alternate against the last confirmed state.
            final boolean collect = !collected;

            UserCollectManager.getInstance().userCollect("topic_detail", getActivity(), 1, collect,
                topicId,
                new UserCollectManager.UserFavoriteListener() {
                  @Override
                  public void success(String msg) {
                    collectTask = new Runnable() {
                      @Override
                      public void run() {
                        // The change event is posted even when the fragment is no longer attached;
                        // only the view updates are skipped then.
                        EventBus.getDefault().post(new DynamicChangedEvent());
                        if (isAdded() && mIcCollect != null && mCollectNum != null) {
                          if (!collect) {
                            // collectCount is adjusted locally, e.g. 12 becomes 13 on collect,
                            // rather than refetched.
                            collectCount--;
                            mIcCollect.setSelected(false);
                            mCollectNum.setTextColor(getResources().getColor(
                                R.color.text_color_99));
                          } else {
                            collectCount++;
                            GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                            GuideWordsUtil.setBrowse(0);
                            userActed = true;
                            mIcCollect.setSelected(true);
                            mCollectNum.setTextColor(getResources().getColor(
                                R.color.main_theme_color));
                          }
                          collected = collect;
                          mCollectNum.setText(CommonUtil.buildNum(collectCount));
                        }
                      }
                    };
                    if (handler != null) {
                      handler.post(collectTask);
                    }
                  }

                  @Override
                  public void fail(String msg) {
                    if (collect) {
                      ToastUtil.getInstance().toast("收藏失败");
                    } else {
                      ToastUtil.getInstance().toast("取消收藏失败");
                    }
                  }
                });
          } else {
            LoginManager.getInstance().loginIn(getActivity());
          }
        }
        break;

      case R.id.ic_share:
        // The popup needs two facts: an owner flag (1/0) and a deleted flag that covers admin
        // deletion or a review status of -1. The local isDeleted shadows the field and does not
        // change it.
        int canModify = topicDetail != null && topicDetail.isCanModify() ? 1 : 0;
        boolean isDeleted =
            topicDetail != null && (topicDetail.getIsDelete() == 1
                || topicDetail.getReviewStatus() == -1);
        final TopicShareView topicShareView = new TopicShareView(getContext(),
            shareClickListener, canModify, isDeleted, source);
        sharePopup = CommonUtil.getSharePopupView(getActivity(), topicShareView);
        if (sharePopup != null) {
          // The window is dimmed to 30% while the popup is open; the popup helper is expected to
          // restore it.
          CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
          sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        break;
    }
  }

  /**
   * Shows the like guide text once nine or more posts have been viewed without acting, then resets
   * the counter to 0, so it reappears only after another nine.
   */
  private void updateTipsVisibility() {
    if (GuideWordsUtil.getBrowse() >= 9) {
      mLeftIconText.setVisibility(View.VISIBLE);
      GuideWordsUtil.setBrowse(0);
    } else {
      mLeftIconText.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the comment guide text when the counter reaches 4 and resets it to 0.
   */
  private void updateCommentTipVisibility() {
    if (GuideWordsUtil.getLike_comment() >= 4) {
      mRightIconText.setVisibility(View.VISIBLE);
      GuideWordsUtil.setLike_comment(0);
    } else {
      mRightIconText.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    return inflater
        .inflate(R.layout.fragment_dynamic_pic_text_layout, container, false);
  }

  public void shakeView(View v) {
    // Rocks the view ±30 degrees twice over 1000 ms, and the single repeat runs the swing a second
    // time for about 2 seconds in all.
    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation",
        0f, 30f, -30f, 30f, -30f, 0f);
    animator.setDuration(1000);
    animator.setRepeatCount(1);
    animator.start();
  }

  class TopicRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * View types used by getItemViewType; values 3 and 4 are not used here, and any unknown type
     * falls back to a comment holder.
     */
    protected static final int HEADER = 0;
    protected static final int DEFAULT = 1;
    protected static final int FOOTER = 2;
    protected static final int GOOD_ITEM = 5;
    protected static final int SOLD_OUT_NORMAL = 6;
    protected static final int SOLD_OUT_FOOTER = 7;

    public TopicRecyclerAdapter(Context context) {
      super(context);
    }

    @Override
    public boolean hasHeader() {
      return true;
    }

    @Override
    public boolean hasMore() {
      return PicTextDynamicDetailFragment.this.hasMore;
    }

    /**
     * Maps an adapter position onto the row layout described at getItemCount(). Positions past
     * comments.size()+1 that are not the last row are related items (GOOD_ITEM). The last row is
     * FOOTER while hasMore() is true and SOLD_OUT_FOOTER otherwise. DEFAULT is left for positions
     * 1..comments.size().
     */
    @Override
    public int getItemViewType(int position) {
      int viewType = DEFAULT;
      if (position == 0) {
        viewType = HEADER;
      } else if (position == getItemCount() - 1) {
        if (hasMore()) {
          viewType = FOOTER;
        } else {
          if (position > comments.size()) {
            viewType = SOLD_OUT_FOOTER;
          }
        }
      } else {
        if (position > comments.size()) {
          if (position == comments.size() + 1) {
            viewType = SOLD_OUT_NORMAL;
          } else {
            viewType = GOOD_ITEM;
          }
        }
      }
      return viewType;
    }

    @Override
    public int getItemCount() {
      // Returns 0 until all load flags are set or while the post is deleted. Otherwise both
      // branches give related + comments + 3 (header, end-of-comments row, last footer). With 3
      // comments and 20 related items that is 26 rows: header 0, comments 1-3, end row 4, related
      // 5-24, footer 25.
      if (!isDeleted && commentsLoaded && loadingStarted && relatedLoaded) {
        if (comments.size() == 0) {
          return hasMore() ? dataList.size() + 2 + 1 : dataList.size() + 1 + 2;
        } else {
          return hasMore() ? dataList.size() + comments.size() + 2 + 1
              : dataList.size() + comments.size() + 1 + 2;
        }
      }
      return 0;
    }

    @Override
    public boolean hasEmptyView() {
      return false;
    }

    // Related dynamics are laid out in two columns; all other rows span the full width
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      try {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
          StaggeredGridLayoutManager.LayoutParams params =
              (StaggeredGridLayoutManager.LayoutParams) lp;
          // Full span goes to the header, the loading and both sold-out/end footers, and rows
          // whose adapter position is within the comment count. Only related items fall into the
          // two-column branch.
          if (holder.getAdapterPosition() == 0 || holder instanceof LoadingViewHolder
              || holder.getAdapterPosition() <= comments.size() || holder instanceof EndFooterViewHolder
              || holder instanceof SoldOutFooterViewHolder) {
            params.setFullSpan(true);
          } else {
            // The span index 0 column gets 9sp on its outer edge and 3.5sp inside, and the other
            // column mirrors that. The gap between the two columns is 3.5 + 3.5 = 7sp, and each
            // screen edge keeps 9sp.
            RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams1 != null) {
              if (params.getSpanIndex() == 0) {
                layoutParams1.leftMargin = CommonUtil.sp2px(getActivity(), 9);
                layoutParams1.rightMargin = CommonUtil.sp2px(getActivity(), 3.5f);
              } else {
                layoutParams1.leftMargin = CommonUtil.sp2px(getActivity(), 3.5f);
                layoutParams1.rightMargin = CommonUtil.sp2px(getActivity(), 9);
              }
              holder.itemView.setLayoutParams(layoutParams1);
            }
            params.setFullSpan(false);
          }
        }
      } catch (Exception e) {

      }
    }

    /**
     * Called from binding the loading footer. The flag stops duplicate requests while one is in
     * flight, and loadRelated clears it on either outcome. The base offset advances by 20 before
     * the request, e.g. 0 to 20.
     */
    public void loadMore() {
      if (loadingNextPage) {
        return;
      }
      loadingNextPage = true;
      offset = offset + 20;
      loadRelated(offset, 20);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      BaseViewHolder holder = null;
      View view = null;

      // Each view type builds its own holder; onBindViewHolder then dispatches on the holder class
      // rather than the view type.
      switch (viewType) {
        case HEADER:
          view = inflater
              .inflate(R.layout.pic_text_detail_header_layout_2, parent, false);
          holder = new HeaderViewHolder(view);
          break;
        case DEFAULT:
          TopicCommentItemView topicCommentItemView = new TopicCommentItemView(
              PicTextDynamicDetailFragment.this.getContext(), true);
          holder = new CommentViewHolder(topicCommentItemView);
          break;
        case FOOTER:
          view = inflater
              .inflate(R.layout.bottom_loading_more_layout, parent, false);
          holder = new LoadingViewHolder(view);
          break;

        case GOOD_ITEM:
          DynamicItemView dynamicItemView = new DynamicItemView(
              PicTextDynamicDetailFragment.this.getContext(), 12);
          holder = new DynamicItemViewHolder(dynamicItemView);
          break;
        case SOLD_OUT_NORMAL:
          view = inflater.inflate(R.layout.topic_detail_fotter1, parent, false);
          holder = new EndFooterViewHolder(view);
          break;
        case SOLD_OUT_FOOTER:
          view = inflater.inflate(R.layout.topic_detail_fotter_2, parent, false);
          holder = new SoldOutFooterViewHolder(view);
          break;
        default:
          view = inflater
              .inflate(R.layout.test_fragment_item_layout, parent, false);
          holder = new CommentViewHolder(view);
          break;
      }
      return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
      try {
        if (holder instanceof CommentViewHolder) {
          // Comment rows start at position 1, so position 1 is comments[0].
          final TopicCommentBean.DataBean item = comments.get(position - 1);
          ((CommentViewHolder) holder).bindComment(item, position - 1);
        } else if (holder instanceof DynamicItemViewHolder) {
          // Related rows skip the header, the comments and the end row: with 3 comments, position
          // 5 maps to dataList[0]. An index out of range throws, and the catch below skips that
          // bind.
          final TopicListBean.DataBean.ListBean item =
              (TopicListBean.DataBean.ListBean) dataList.get(position - comments.size() - 1 - 1);
          ((DynamicItemViewHolder) holder).bindItem(item, position + 3);
        } else if (holder instanceof HeaderViewHolder) {
          ((HeaderViewHolder) holder).bindHeader(topicDetail, position);
        } else if (holder instanceof LoadingViewHolder) {
          // Each bind of the loading footer asks for the next related page, unless one is already
          // in flight.
          loadMore();
        } else if (holder instanceof EndFooterViewHolder) {
          ((EndFooterViewHolder) holder).updateFooterVisibility();
        } else if (holder instanceof SoldOutFooterViewHolder) {
          ((SoldOutFooterViewHolder) holder).updateFooterVisibility();
        }
      } catch (Exception e) {

      }
      // While today's first-dynamic flag holds, every bind of any row shakes the like icon again.
      if (GuideWordsUtil.isTodayFirstDynamic()) {
        shakeView(mIcLike);
      }
    }
  }

  /**
   * Visibility depends on whether the viewer is topicDetail's author, while the label and style
   * come from the passed bean's isAuthorFocus. Nothing happens before the fragment is attached or
   * while either bean is null.
   */
  private void updateFocusButton(TopicDetailBean.DataBean dataBean, final TextView focusButton) {
    if (dataBean != null) {
      if (focusButton != null && isAdded() && topicDetail != null) {
        if (AppConfig.currentUser == null
            || AppConfig.currentUser.getId() != topicDetail.getAuthorId()) {
          focusButton.setVisibility(View.VISIBLE);
          if (dataBean.getIsAuthorFocus() == 1) {
            focusButton.setBackgroundResource(R.drawable.bg_cc_50);
            focusButton.setTextColor(Color.parseColor("#CCCCCC"));
            focusButton.setText("已关注");
          } else {
            focusButton.setBackgroundResource(
                R.drawable.bt_bg_theme_radius_50_1);
            focusButton.setTextColor(Color.parseColor("#F9627D"));
            focusButton.setText(getString(R.string.focus));
          }

        } else {
          focusButton.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Row right after the last comment. Its text hides when there are no related items, so an empty
   * related list shows no heading.
   */
  class EndFooterViewHolder extends BaseViewHolder {

    TextView contentText;

    public EndFooterViewHolder(View itemView) {
      super(itemView);

      contentText = (TextView) itemView.findViewById(R.id.content);
    }

    public void updateFooterVisibility() {
      if (contentText != null) {
        if (adapter != null && adapter.getDataSize() == 0) {
          contentText.setVisibility(View.GONE);
        } else {
          contentText.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Last row when no more related pages exist; like the end row, its text hides when no related
   * items were loaded.
   */
  class SoldOutFooterViewHolder extends BaseViewHolder {

    TextView contentText;

    public SoldOutFooterViewHolder(View itemView) {
      super(itemView);

      contentText = (TextView) itemView.findViewById(R.id.content);
    }

    public void updateFooterVisibility() {
      if (contentText != null) {
        if (adapter != null && adapter.getDataSize() == 0) {
          contentText.setVisibility(View.GONE);
        } else {
          contentText.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Holds the post header. It builds the image pager from the post's image JSON and also drives
   * fragment-level views: toolbar, bottom counters and the cover image used for sharing.
   */
  class HeaderViewHolder extends BaseViewHolder {

    TextView commentNumText;
    View noReplyView;
    ViewPager viewPager;
    View picLayout;
    TextView positionText;
    TextView titleText;
    A13RichView contentView;
    ExpandTextView expandText;
    TextView timeText;
    View warningLayout;
    TextView warningInfo;
    HorizontalScrollView tagScrollView;
    LinearLayout tagContainer;
    TextView commentNumTag;
    private TextView hottestText;
    private TextView newestText;
    VoicePlayLineView1 voiceLine;

    List<View> pageViews = new ArrayList<>();
    List<String> imageUrls = new ArrayList<>();
    List<ImageInfoBean> imageInfos = new ArrayList<>();
    PageAdapter pagerAdapter;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      viewPager = (ViewPager) itemView
          .findViewById(R.id.view_pager);
      picLayout = itemView.findViewById(R.id.pic_layout);
      positionText = (TextView) itemView.findViewById(R.id.position);
      titleText = (TextView) itemView.findViewById(R.id.title);
      contentView = (A13RichView) itemView.findViewById(R.id.detail);
      expandText = (ExpandTextView) itemView.findViewById(R.id.detail_1);
      timeText = (TextView) itemView.findViewById(R.id.time);
      tagScrollView = (HorizontalScrollView) itemView.findViewById(R.id.topic_scroll_view);
      tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_view);
      commentNumTag = (TextView) itemView.findViewById(R.id.comment_num_tag);
      commentNumText = (TextView) itemView.findViewById(R.id.comment_num);
      this.noReplyView = itemView.findViewById(R.id.no_reply);
      warningLayout = itemView.findViewById(R.id.warning_layout);
      warningInfo = (TextView) itemView.findViewById(R.id.warning_info);
      voiceLine = (VoicePlayLineView1) itemView.findViewById(R.id.voice_line);
      hottestText = (TextView) itemView.findViewById(R.id.hottest);
      newestText = (TextView) itemView.findViewById(R.id.newest);

      // voicePlayLine and richView are published to the fragment so onPause can stop playback and
      // the share targets can read the rich view's cover.
      voicePlayLine = voiceLine;
      CommonUtil.boldText(titleText);
      CommonUtil.boldText(commentNumTag);
      richView = contentView;
      richView.setImageView(mImgCoverImg);
      pagerAdapter = new PageAdapter();
      // Keeps up to five pages on each side attached, so swiping does not tear down the prebuilt
      // page views.
      viewPager.setOffscreenPageLimit(5);
      // Switching sort resets paging to offset 0, rebuilds the adapter and layout manager,
      // reloads, and marks a pending scroll so the list lands on the comments. The hottest tab
      // does the same with sort 1.
      newestText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          commentSort = 2;
          commentOffset = 0;
          newestText.setTextColor(Color.parseColor("#F9627D"));
          hottestText.setTextColor(Color.parseColor("#999999"));
          commentsLoaded = false;
          mRecyclerView.scrollTo(0, 1);
          adapter.clearData();
          adapter.notifyDataSetChanged();
          adapter = new TopicRecyclerAdapter(getActivity());
          layoutManager = new StaggeredGridLayoutManager(2,
              StaggeredGridLayoutManager.VERTICAL);
          mRecyclerView.setLayoutManager(layoutManager);
          mRecyclerView.setAdapter(adapter);
          showLoadingAfter(1);
          reloadData();
          scrollPending = true;
        }
      });
      hottestText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          commentSort = 1;
          commentOffset = 0;
          hottestText.setTextColor(Color.parseColor("#F9627D"));
          newestText.setTextColor(Color.parseColor("#999999"));
          commentsLoaded = false;
          mRecyclerView.scrollTo(0, 1);
          adapter.clearData();
          adapter.notifyDataSetChanged();
          adapter = new TopicRecyclerAdapter(getActivity());
          layoutManager = new StaggeredGridLayoutManager(2,
              StaggeredGridLayoutManager.VERTICAL);
          mRecyclerView.setLayoutManager(layoutManager);
          mRecyclerView.setAdapter(adapter);
          showLoadingAfter(1);
          reloadData();
          scrollPending = true;
        }
      });

      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
          // Updates the "n/total" counter, e.g. selecting page index 1 of 5 shows 2/5, and reloads
          // that page's image.
          if (i < imageUrls.size()) {
            currentImageIndex = i;
            positionText.setText(currentImageIndex + 1 + "/" + pageViews.size());
            loadImageCover(pageViews.get(i), i);
          }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
      });
    }

    public void bindHeader(TopicDetailBean.DataBean dataBean, int position) {
      if (dataBean != null && isAdded()) {
        // All page state is rebuilt on each bind, so rebinding the header does not duplicate
        // pages.
        pageViews.clear();
        imageUrls.clear();
        imageInfos.clear();
        currentImageIndex = 0;
        if (commentSort == 2) {
          newestText.setTextColor(Color.parseColor("#F9627D"));
          hottestText.setTextColor(Color.parseColor("#999999"));
        } else {
          hottestText.setTextColor(Color.parseColor("#F9627D"));
          newestText.setTextColor(Color.parseColor("#999999"));
        }
        // Only image posts (type 2) with image JSON get the pager. Entries that fail to parse or
        // have no res are dropped, and a parse error leaves whatever entries were read before it.
        if (dataBean.getType() == 2
            && !TextUtils.isEmpty(dataBean.getImageInfo())) {
          picLayout.setVisibility(View.VISIBLE);

          JsonParser jsonParser = new JsonParser();
          JsonArray jsonElements = null;
          List<ImageInfoBean> imageInfoBeans =
              new ArrayList<>();
          Gson gSon = new Gson();
          try {
            jsonElements = jsonParser.parse(dataBean.getImageInfo()).getAsJsonArray();
            for (JsonElement jsonElement : jsonElements) {
              ImageInfoBean imageInfoBean =
                  gSon.fromJson(jsonElement, ImageInfoBean.class);
              if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                imageInfoBeans.add(imageInfoBean);
              }
            }
          } catch (Exception e) {

          }

          int count = 0;
          for (ImageInfoBean imageInfoBean : imageInfoBeans) {
            if (imageInfoBean == null
                || TextUtils.isEmpty(imageInfoBean.getRes())) {
              continue;
            }
            // The first image sets the pager size from its aspect ratio w/h. Below 7/8 the pager
            // is 4:3 tall, above 8/7 it is 3:4 wide, and otherwise it is square. Width 1080 with a
            // 600x900 image (ratio 0.667) gives height 1440. Missing sizes keep it square.
            if (count == 0) {
              RelativeLayout.LayoutParams layoutParams =
                  (RelativeLayout.LayoutParams) viewPager
                      .getLayoutParams();
              if (layoutParams != null) {
                int width = ScreenUtils.getScreenWidth(getActivity());
                int height = width;
                if (imageInfoBean.getH() > 0 && imageInfoBean.getW() > 0) {
                  float ratio = (float) imageInfoBean.getW() / (float) imageInfoBean.getH();
                  if (ratio < 7f / 8f) {
                    height = (int) (width * 4.0f / 3.0f);
                  } else if (ratio > 8f / 7f) {
                    height = (int) (width * 3.0f / 4.0f);
                  }
                }
                layoutParams.width = width;
                layoutParams.height = height;
                viewPager.setLayoutParams(layoutParams);
              }
              coverImageUrl = imageInfoBean.getRes();
            }
            View pageView = layoutInflater
                .inflate(R.layout.pic_dynamic_pic_item, null, false);
            pageViews.add(pageView);

            imageUrls.add(imageInfoBean.getRes());
            imageInfos.add(imageInfoBean);

            // Each page's own index opens the full-screen viewer over all image URLs, starting at
            // that image.
            final int index = count;
            pageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (index < imageUrls.size()) {
                  List<BigCardBean> dataList = new ArrayList<>();
                  for (String s : imageUrls) {
                    BigCardBean cardBean = new BigCardBean();
                    cardBean.setCardUrl(s);
                    dataList.add(cardBean);
                  }
                  A13FragmentManager.getInstance()
                      .openBiPicActivityNew(getActivity(), view, dataList,
                          index);
                }
              }
            });
            // The first image is also loaded into the cover view, which the wx and wb targets turn
            // into the share thumbnail.
            if (count == 0) {
              ImageLoadManager.getInstance()
                  .loadGameDynamicThumCover(getActivity(),
                      imageInfoBean.getRes(), mImgCoverImg, imageInfoBean.getW(),
                      imageInfoBean.getH());
            }
            loadImageCover(pageView, count);
            count++;
          }
          try {
            viewPager.setAdapter(pagerAdapter);
          } catch (Exception e) {

          }
          positionText.setText(currentImageIndex + 1 + "/" + pageViews.size());
          CommonUtil.setGradientBackground(positionText, getActivity(), 50, "#60000000");
          // The counter is hidden for a single image but keeps its space.
          if (pageViews.size() <= 1) {
            positionText.setVisibility(View.INVISIBLE);
          }
        } else {
          picLayout.setVisibility(View.GONE);
        }

        if (dataBean.getType() == 4) {
          mImgCoverImg.setImageResource(R.drawable.message_voice_icon);
        }

        // Voice posts bind the first audio entry that has a res and stop there; playback continues
        // while scrolling until onPause turns that off.
        if (dataBean.getType() == 4 && !TextUtils
            .isEmpty(dataBean.getAudioInfo())) {
          voiceLine.setVisibility(View.VISIBLE);
          Gson gSon = new Gson();
          try {
            JsonArray jsonArray = new JsonParser().parse(dataBean.getAudioInfo()).getAsJsonArray();

            for (JsonElement jsonElement : jsonArray) {
              AudioInfoBean audioInfoBean =
                  gSon.fromJson(jsonElement, AudioInfoBean.class);
              if (audioInfoBean != null && !TextUtils.isEmpty(audioInfoBean.getRes())) {
                voiceLine
                    .setAudio(dataBean.getId(), audioInfoBean.getRes(), audioInfoBean.getDuration());
                voiceLine.setScrollNoStop(true);
                break;
              }
            }
          } catch (Exception e) {

          }
        } else {
          voiceLine.setVisibility(View.GONE);
        }

        warningLayout.setVisibility(View.GONE);
        if (dataBean.getReviewStatus() == -1) {
          warningLayout.setVisibility(View.VISIBLE);
          warningInfo.setText("该动态违规");
        }

        // Admin deletion is checked after the review status, so its message replaces the violation
        // message when both apply.
        if (dataBean.getIsDelete() == 1) {
          warningLayout.setVisibility(View.VISIBLE);
          warningInfo.setText("该动态已被管理员删除");
        }

        canModify = dataBean.isCanModify();
        mAuthorImg.setVisibility(View.VISIBLE);
        mIcShare.setVisibility(View.VISIBLE);
        mLikeStatus.setVisibility(View.VISIBLE);

        String content = dataBean.getContent();
        contentView.setVisibility(View.VISIBLE);
        // The content is rendered only when its HTML-stripped text is non-empty; otherwise the
        // rich view is hidden.
        if (!TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getContent()))) {
          contentView.clearContent();
          contentView.render(content, 0);
          contentView.setVisibility(View.VISIBLE);
        } else {
          contentView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dataBean.getTitle())) {
          titleText.setText(dataBean.getTitle());
          titleText.setVisibility(View.VISIBLE);
        } else {
          titleText.setVisibility(View.GONE);
        }
        // One tag per theme: themes with gameId <= 0 get the topic icon and the others the game
        // icon. Tapping a tag logs the click and opens that theme's page.
        if (dataBean.getThemes() != null && dataBean.getThemes().size() > 0) {
          tagContainer.removeAllViews();

          for (int i = 0; i < dataBean.getThemes().size(); i++) {
            View view = layoutInflater
                .inflate(R.layout.topic_detail_theme_tag, tagContainer, false);
            TextView textView = (TextView) view.findViewById(R.id.title);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            final ThemeTopicBean.DataBean theme =
                dataBean.getThemes().get(i);
            if (theme != null) {
              if (TextUtils.isEmpty(theme.getName())) {
                theme.setName("");
              }
              textView.setText(theme.getName());

              int color = Color.parseColor("#369EFF");
              textView.setTextColor(color);
              if (theme.getGameId() <= 0) {
                imageView.setImageResource(R.drawable.blue_topic_tag);
              } else {
                imageView.setImageResource(R.drawable.blue_game_tag);
              }

              view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  A13LogManager.getInstance()
                      .logPageClick(
                          3,
                          "http://portal.example/topic/detail/" + topicDetail.getId(),
                          "http://portal.example/topic/theme/" + theme.getId(),
                          "topic_detail",
                          "topic_theme_detail",
                          "COMMUNITY",
                          "COMMUNITY",
                          null,
                          A13LogManager.TOPIC_SESSION_ID,
                          theme.getId());
                  A13FragmentManager.getInstance().startShareActivity(getActivity(),
                      new DynamicTopicDetailFragment(theme.getId(), false));
                }
              });
              tagContainer.addView(view);
            }
          }
          tagScrollView.setVisibility(View.VISIBLE);
        } else {
          tagScrollView.setVisibility(View.GONE);
        }
        if (dataBean.getCommentCount() <= 0) {
          this.noReplyView.setVisibility(View.VISIBLE);
        } else {
          this.noReplyView.setVisibility(View.GONE);
        }
        commentNumText.setText(new StringBuilder("(").append(dataBean.getCommentCount())
            .append(")"));

        timeText.setText(CommonUtil.longTimeToDate(dataBean.getCreateTime()));
        StringBuilder jobBuilder = new StringBuilder();
        // Verification info takes precedence. Otherwise position1, position2 and position3 are
        // joined with " · ", skipping empty parts, e.g. "A · C" when position2 is empty.
        if (dataBean.getAuthor() != null && !TextUtils
            .isEmpty(dataBean.getAuthor().getVerificationInfo())) {
          mJobLayout.setVisibility(View.VISIBLE);
          jobBuilder = jobBuilder.append(dataBean.getAuthor().getVerificationInfo());
          mJob.setText(jobBuilder.toString());
        } else if (!TextUtils.isEmpty(dataBean.getPosition1())) {
          mJobLayout.setVisibility(View.VISIBLE);
          jobBuilder.append(dataBean.getPosition1());
          if (!TextUtils.isEmpty(dataBean.getPosition2())) {
            jobBuilder.append(" · ").append(dataBean.getPosition2());
          }
          if (!TextUtils.isEmpty(dataBean.getPosition3())) {
            jobBuilder.append(" · ").append(dataBean.getPosition3());
          }

          mJob.setText(jobBuilder.toString());
        } else {
          mJobLayout.setVisibility(View.GONE);
        }

        int vip = 0;
        if (dataBean.getAuthor() != null) {
          vip = dataBean.getAuthor().getVip();
        }
        mAuthorImg.setAvatar(dataBean.getAuthorAvatar(),
            dataBean.getAuthorAvatarAttachmentUrl(), vip);

        updateFocusButton(dataBean, mLikeStatus);

        mTitleTextLayout.setVisibility(View.VISIBLE);
        setTitleText(dataBean.getAuthorName(), true);

        if (dataBean.isLike()) {
          mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
          mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        if (dataBean.isFavorite()) {
          mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
          mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        mLikeNum.setText(CommonUtil.buildNum(dataBean.getLikeCount()));
        mCollectNum.setText(CommonUtil.buildNum(dataBean.getFavoriteCount()));
        mTopCommentNum.setText(CommonUtil.buildNum(dataBean.getCommentCount()));
        mIcLike.setSelected(dataBean.isLike());
        // The like guide is considered only when the post is not yet liked.
        if (!dataBean.isLike()) {
          updateTipsVisibility();
        }
        mIcCollect.setSelected(dataBean.isFavorite());

        // Seeds the local collect state and counts from the server detail; the collect button and
        // bindComment read these later.
        collected = dataBean.isFavorite();
        collectCount = dataBean.getFavoriteCount();
        commentCount = dataBean.getCommentCount();
      }
    }

    private void loadImageCover(View view, int position) {
      // Skips positions beyond the parsed images, so a selection outside the list loads nothing.
      if (view != null
          && imageInfos.size() > position) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ImageLoadManager.getInstance()
            .loadGameDynamicThumCover(getActivity(),
                imageInfos.get(position).getRes(), imageView,
                imageInfos.get(position).getW(), imageInfos.get(position).getH());
      }
    }

    /**
     * Serves the prebuilt page views by position. Because instantiateItem returns the view itself,
     * isViewFromObject can compare by identity.
     */
    class PageAdapter extends PagerAdapter {

      @Override
      public int getCount() {
        return pageViews.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object o) {
        return view == o;
      }

      @Override
      public void destroyItem(View container, int position, Object object) {
        try {
          ((ViewPager) container).removeView(pageViews.get(position));
        } catch (Exception e) {

        }
      }

      @Override
      public Object instantiateItem(View container, int position) {
        try {
          ((ViewPager) container).addView(pageViews.get(position));
        } catch (Exception e) {

        }
        return pageViews.get(position);
      }
    }
  }

  class CommentViewHolder extends BaseViewHolder {

    public CommentViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * The last comment row carries the list footer: state 1 once all pages are loaded, or state 2
     * with a load-more click that advances commentOffset by pageSize (0, 10, 20…) and fetches that
     * page. Other rows get state 0. The total comment count is refreshed from the detail before
     * binding.
     */
    public void bindComment(final TopicCommentBean.DataBean item, int position) {

      if (topicDetail != null) {
        commentCount = topicDetail.getCommentCount();
      }
      ((TopicCommentItemView) view).bind(item, position, commentCount, null);
      if (commentsEnded) {
        if (position == comments.size() - 1) {
          ((TopicCommentItemView) view).setFooterState(1, null);
        } else {
          ((TopicCommentItemView) view).setFooterState(0, null);
        }
      } else {
        if (position == comments.size() - 1) {
          ((TopicCommentItemView) view).setFooterState(2,
              new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                  commentOffset = commentOffset + pageSize;
                  loadComments(commentOffset, pageSize);
                }
              });
        } else {
          ((TopicCommentItemView) view).setFooterState(0, null);
        }
      }
    }
  }

  class DynamicItemViewHolder extends BaseViewHolder {

    public DynamicItemViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * The item's view is given the last adapter position as well as its own.
     */
    public void bindItem(TopicListBean.DataBean.ListBean item, int position) {
      if (item != null && view != null && isAdded()) {
        ((DynamicItemView) view).bindData(item, position, adapter.getItemCount() - 1);
      }
    }
  }

  class LoadingViewHolder extends BaseViewHolder {

    public LoadingViewHolder(View itemView) {
      super(itemView);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // wx and wxp shares set the pending flag; the completion report is sent when the fragment
    // resumes after returning from the share.
    if (pendingShareLog) {
      reportShare();
      pendingShareLog = false;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops audio when the page leaves the foreground and turns off scroll-through playback.
    if (voicePlayLine != null) {
      voicePlayLine.setScrollNoStop(false);
      voicePlayLine.stopPlay();
    }
  }

  @Override
  protected void onDataReady() {

  }

  /**
   * Synchronized because the flags it reads are set from several callbacks. It posts
   * checkDeletedTask only when all three flags and the handler are present, and it is called again
   * on first-page related failure.
   */
  private synchronized void checkLoadReady() {
    if (loadingStarted && commentsLoaded && handler != null && checkDeletedTask != null
        && relatedLoaded) {
      handler.post(checkDeletedTask);
    }
  }

  @Override
  protected void refreshData() {
    loadingStarted = true;
    commentsEnded = false;
    relatedLoaded = false;
    commentsLoaded = false;
    // For a deleted post both loads count as done, so the check below posts the deleted state
    // right away; the comment request still runs.
    if (isDeleted) {
      commentsLoaded = true;
      relatedLoaded = true;
    }
    commentOffset = 0;
    checkLoadReady();

    try {
      // Comments are cleared before the reload, and the adapter is told on the UI thread so it
      // stops reading the old rows.
      comments.clear();
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          } catch (Exception e) {

          }
        }
      });
    } catch (Exception e) {

    }
    loadComments(commentOffset, pageSize);
  }

  private void loadComments(final long offset, long limit) {
    final String url = "http://portal.example/avg-portal-api/topic/" + topicId + "/comment/new";
    HashMap<String, String> params = new HashMap<>();
    params.put("offset", String.valueOf(offset));
    params.put("limit", String.valueOf(limit));
    // Each comment carries at most 5 children; sort follows the selected tab.
    params.put("childrenLimit", String.valueOf(5));
    params.put("sort", String.valueOf(commentSort));
    HttpClient.getInstance()
        .request(url, params, new HttpCallback<TopicCommentBean>() {
          @Override
          public void onResponse(TopicCommentBean topicCommentBean) {
            // The flag is set on failure too, so a failed comment load still lets the page finish
            // loading.
            commentsLoaded = true;
            if (topicCommentBean != null && topicCommentBean.getData() != null) {
              // A short page marks the end, e.g. 7 entries with pageSize 10.
              if (topicCommentBean.getData().size() < pageSize) {
                commentsEnded = true;
              }

              try {
                comments.addAll(topicCommentBean.getData());
              } catch (Exception e) {

              }

              if (scrollPending) {
                scrollToCommentsDelayed();
              }

              // Only later pages refresh the adapter here; the first page is shown once related
              // items arrive and checkLoadReady fires.
              if (offset != 0 && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      if (adapter != null) {
                        adapter.notifyDataSetChanged();
                      }
                    } catch (Exception e) {

                    }
                  }
                });
              }
            }
            // The first related page is requested only after the first comment page, success or
            // failure, so related rows are always laid out after the comments.
            if (offset == 0) {
              loadRelated(0, 20);
            }
          }

          @Override
          public void onFailure(String error) {
            commentsLoaded = true;
            if (offset == 0) {
              loadRelated(0, 20);
            }
          }
        });
  }

  private void loadRelated(final long offset, final long limit) {
    final String url = "http://portal.example/avg-portal-api/topic/" + topicId + "/related";
    HashMap<String, String> params = new HashMap<>();
    params.put("offset", String.valueOf(offset));
    params.put("limit", String.valueOf(limit));
    params.put("childrenLimit", String.valueOf(5));
    HttpClient.getInstance()
        .request(url, params, new HttpCallback<TopicListBean>() {
          @Override
          public void onResponse(TopicListBean topicListBean) {
            // Both outcomes clear loadingNextPage so the loading footer can request again. An
            // empty or missing list is passed as an empty list so the base class still finishes
            // the page.
            relatedLoaded = true;
            loadingNextPage = false;
            if (topicListBean != null && topicListBean.getData() != null
                && topicListBean.getData().getList() != null) {
              setListData(topicListBean.getData().getList());
            } else {
              setListData(new ArrayList<TopicListBean.DataBean.ListBean>());
            }
          }

          @Override
          public void onFailure(String error) {
            relatedLoaded = true;
            loadingNextPage = false;
            // Only first-page failure calls checkLoadReady, so the post and comments still show
            // without related items.
            if (offset == 0) {
              checkLoadReady();
            }
          }
        });
  }

  /**
   * No related post still shows the post and its comments, not the empty view.
   */
  @Override
  protected void onPageEmpty() {
    showEmptyView(false);
  }

  private void scrollToCommentsDelayed() {
    // The 500 ms delay gives the rebuilt list time to lay out the header whose height
    // scrollToFirstTask reads.
    if (scrollPending && handler != null && scrollToFirstTask != null) {
      handler.postDelayed(scrollToFirstTask, 500);
    }
  }

  long lastShareTime;

  public void reportShare() {
    // Reports at most once per second; abs also covers a clock that moved backwards. Calls at t=0
    // and t=400 ms send one report.
    if (Math.abs(System.currentTimeMillis() - lastShareTime) >= 1000) {
      lastShareTime = System.currentTimeMillis();
      hasShared = true;
      if (getActivity() != null) {
        A13LogManager.getInstance().topicShare(topicId);
        // The fifth argument is 1 for a logged-in user and 0 otherwise; the fourth is 1 here,
        // where the listener sends 0 when a share starts.
        if (!AppTokenUtil.hasLogin()) {
          A13LogManager.getInstance()
              .logShare(1, topicId, shareChannel, 1, 0, shareSession);
        } else {
          A13LogManager.getInstance()
              .logShare(1, topicId, shareChannel, 1, 1, shareSession);
        }
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregisters from EventBus and removes every queued handler task so none runs against a
    // destroyed view.
    EventBus.getDefault().unregister(this);
    if (handler != null && checkDeletedTask != null) {
      handler.removeCallbacks(checkDeletedTask);
    }
    if (handler != null && likeTask != null) {
      handler.removeCallbacks(likeTask);
    }
    if (handler != null && collectTask != null) {
      handler.removeCallbacks(collectTask);
    }
    if (handler != null && scrollToFirstTask != null) {
      handler.removeCallbacks(scrollToFirstTask);
    }

    // Leaving without any action counts one more browse toward the like guide threshold of 9; any
    // action resets it.
    if (!userActed) {
      GuideWordsUtil.setBrowse(GuideWordsUtil.getBrowse() + 1);
    } else {
      GuideWordsUtil.setBrowse(0);
    }
    if (runningAnimator != null) {
      runningAnimator.cancel();
    }

    try {
      ImmersionBar.with(this).destroy();
    } catch (Exception e) {

    }

  }

  @Override
  public void onRefresh() {

  }

  View shareRewardView;

  private void createShareListener() {
    // Handles every popup entry. Share targets bump the collection guide counter, fill a ShareInfo
    // and fall through to logging and dispatch. copy_link, report_1, cancel_share and report
    // return early, so they are never logged as shares. Nothing happens unless the popup, detail
    // and rich view all exist.
    shareClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ShareInfo info = new ShareInfo();
        StringBuilder builder = new StringBuilder("");
        if (sharePopup != null && topicDetail != null && richView != null) {
          ClipboardManager cmb = (ClipboardManager) getActivity()
              .getSystemService(Context.CLIPBOARD_SERVICE);
          StringBuilder host = new StringBuilder("http://portal.example");
          String content = topicDetail.getContent();

          switch (v.getId()) {
            case R.id.wx:
              GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
              GuideWordsUtil.setBrowse(0);
              userActed = true;
              // The counters are bumped before the install check, so a missing client still counts
              // as an action.
              if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
                ToastUtil.getInstance().toast("未安装微信客户端");
                return;
              }
              pendingShareLog = true;
              shareChannel = 0;
              // Thumbnail source by type: image posts use the cover view, voice posts a voice
              // image, and other posts the rich view's cover.
              if (topicDetail.getType() == 2) {
                shareBitmap = CommonUtil.buildWxBitmap(getActivity(), mImgCoverImg);
              } else if (topicDetail.getType() == 4) {
                shareBitmap = CommonUtil.buildVoiceBitmap(getActivity());
              } else {
                shareBitmap = CommonUtil.buildWxBitmap(getActivity(), richView.coverImageView);
              }
              String exportText = "我在易次元社区发现一篇不错的内容，分享给你";
              if (!TextUtils.isEmpty(topicDetail.getTitle())) {
                exportText = topicDetail.getTitle();
              }

              // Share text is built from at most the first 5 content lines, HTML stripped,
              // skipping lines that consist of one specific placeholder character.
              try {
                String[] array = null;
                if (!TextUtils.isEmpty(content)) {
                  array = content.split("\\n");
                }
                if (array != null && array.length != 0) {
                  for (int i = 0; i < array.length && i < 5; i++) {
                    String line = CommonUtil.fromHtml(array[i]).toString();
                    if (!line.equals(String.valueOf((char) 65532))) {
                      builder.append(line.replaceAll("\\n", " "));
                    }
                  }
                }
              } catch (Exception e) {

              }

              String shareText = builder.toString();
              if (!TextUtils.isEmpty(shareText)) {
                // Text longer than 100 characters is cut to 98, e.g. 150 characters become 98; 100
                // or fewer stay unchanged.
                if (shareText.length() > 100) {
                  shareText = shareText.substring(0, 98);
                }
              }
              info.setShareChannel(101);
              info.setTitle(exportText);
              info.setText(CommonUtil.changePicString(shareText));
              info.setDesc("");
              info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/detail/"
                  + topicDetail.getId() + AppConfig.wxShareParam));
              info.setShareThumb(shareBitmap);
              sharePopup.dismiss();
              break;
            case R.id.wxp:
              GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
              GuideWordsUtil.setBrowse(0);
              userActed = true;
              if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
                ToastUtil.getInstance().toast("未安装微信客户端");
                return;
              }
              pendingShareLog = true;
              shareChannel = 1;
              if (topicDetail.getType() == 2) {
                shareBitmap = CommonUtil.buildWxBitmap(getActivity(), mImgCoverImg);
              } else if (topicDetail.getType() == 4) {
                shareBitmap = CommonUtil.buildVoiceBitmap(getActivity());
              } else {
                shareBitmap = CommonUtil.buildWxBitmap(getActivity(), richView.coverImageView);
              }
              String exportText1 = "我在易次元社区发现一篇不错的内容，分享给你";
              if (!TextUtils.isEmpty(topicDetail.getTitle())) {
                exportText1 = topicDetail.getTitle();
              }
              info.setShareChannel(102);
              info.setTitle(exportText1);
              // The wxp target sends no body text, only the title, link and thumbnail.
              info.setText("");
              info.setDesc("");
              info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/detail/"
                  + topicDetail.getId() + AppConfig.wxTimelineShareParam));
              info.setShareThumb(shareBitmap);
              sharePopup.dismiss();
              break;
            case R.id.qqhy:
              GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
              GuideWordsUtil.setBrowse(0);
              userActed = true;
              shareChannel = 2;
              String exportText2 = "我在易次元社区发现一篇不错的内容，分享给你";
              if (!TextUtils.isEmpty(topicDetail.getTitle())) {
                exportText2 = topicDetail.getTitle();
              }

              try {
                String[] array = null;
                if (!TextUtils.isEmpty(content)) {
                  array = content.split("\\n");  //换行区分
                }
                if (array != null && array.length != 0) {
                  for (int i = 0; i < array.length && i < 5; i++) {
                    String line = CommonUtil.fromHtml(array[i]);
                    if (!line.equals(String.valueOf((char) 65532))) {
                      builder.append(line.replaceAll("\\n", " "));
                    }
                  }
                }
              } catch (Exception e) {

              }

              String shareText1 = builder.toString();
              if (!TextUtils.isEmpty(shareText1)) {
                if (shareText1.length() > 100) {
                  shareText1 = shareText1.substring(0, 98);
                }
              }
              info.setShareChannel(105);
              info.setTitle(exportText2);
              info.setText(CommonUtil.changePicString(shareText1));
              info.setDesc("");
              // QQ targets send an image URL instead of a bitmap: the first image, a voice image,
              // or the rich view's cover, with the app image as fallback when the URL is empty.
              if (topicDetail.getType() == 2) {
                if (TextUtils.isEmpty(coverImageUrl)) {
                  info.setImage(CommonUtil.getAppImg(getActivity()));
                } else {
                  info.setImage(coverImageUrl);
                }
              } else if (topicDetail.getType() == 4) {
                info.setImage(CommonUtil.getVoiceImg(getActivity()));
              } else {
                if ((TextUtils.isEmpty(richView.coverUrl))) {
                  info.setImage(CommonUtil.getAppImg(getActivity()));
                } else {
                  info.setImage(richView.coverUrl);
                }
              }
              info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/detail/"
                  + topicDetail.getId() + AppConfig.qqShareParam));
              info.setShareThumb(null);
              sharePopup.dismiss();
              break;
            case R.id.qqzn:
              GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
              GuideWordsUtil.setBrowse(0);
              userActed = true;
              shareChannel = 3;
              String exportText3 = "我在易次元社区发现一篇不错的内容，分享给你";
              if (!TextUtils.isEmpty(topicDetail.getTitle())) {
                exportText3 = topicDetail.getTitle();
              }
              info.setShareChannel(106);
              info.setTitle(exportText3);
              // Unlike the other targets, qqzn sends the whole HTML-stripped content rather than
              // the first five lines.
              info.setText(CommonUtil.changePicString(
                  CommonUtil.fromHtml(topicDetail.getContent())));
              info.setDesc("");
              if (topicDetail.getType() == 2) {
                if (TextUtils.isEmpty(coverImageUrl)) {
                  info.setImage(CommonUtil.getAppImg(getActivity()));
                } else {
                  info.setImage(coverImageUrl);
                }
              } else if (topicDetail.getType() == 4) {
                info.setImage(CommonUtil.getVoiceImg(getActivity()));
              } else {
                if ((TextUtils.isEmpty(richView.coverUrl))) {
                  info.setImage(CommonUtil.getAppImg(getActivity()));
                } else {
                  info.setImage(richView.coverUrl);
                }
              }
              info.setLink(CommonUtil.checkUrl("http://portal.example/m/topic/detail/"
                  + topicDetail.getId() + AppConfig.qqZoneShareParam));
              info.setShareThumb(null);
              sharePopup.dismiss();
              break;
            case R.id.wb:
              GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
              GuideWordsUtil.setBrowse(0);
              userActed = true;
              shareChannel = 4;
              if (topicDetail.getType() == 2) {
                shareBitmap = CommonUtil.buildSinaBitmap(getActivity(), mImgCoverImg);
              } else {
                shareBitmap = CommonUtil
                    .buildSinaBitmap(getActivity(), richView.coverImageView);
              }
              // Weibo takes one text field, so the link is appended to either the title or the
              // default text.
              String exportText4 = "我在易次元社区发现一篇不错的内容，分享给你传送门：";
              if (TextUtils.isEmpty(topicDetail.getTitle())) {
                exportText4 = exportText4 + CommonUtil.checkUrl("http://portal.example/m/topic/detail/"
                    + topicDetail.getId() + AppConfig.weiboShareParam);
              } else {
                exportText4 = topicDetail.getTitle() + CommonUtil.checkUrl(
                    "http://portal.example/m/topic/detail/"
                        + topicDetail.getId() + AppConfig.weiboShareParam);
              }
              info.setShareChannel(100);
              info.setText(exportText4);
              info.setTitle("");
              info.setDesc("");
              info.setShareThumb(shareBitmap);
              sharePopup.dismiss();
              break;
            case R.id.copy_link:
              StringBuilder sb = new StringBuilder(host);
              sb.append("/topic/detail/").append(topicId);
              cmb.setText(CommonUtil.checkUrl(sb.toString()));
              ToastUtil.getInstance().toast("复制成功");
              sharePopup.dismiss();
              return;
            case R.id.report_1:
              // Owners get a delete confirmation that closes the page and posts
              // DynamicChangedEvent on success. Others opened with source 1 get a dialog to remove
              // the post from the work. Anyone else copies the link.
              if (topicDetail != null && topicDetail.isCanModify()) {
                deleteDialog = new ConfirmDialog(getContext(),
                    "是否删除该条动态", new ConfirmDialog.ConfirmListener() {
                  @Override
                  public void cancel() {

                  }

                  @Override
                  public void ok() {
                    UserDeleteManager.getInstance()
                        .delete(getActivity(), 1, topicId,
                            0,
                            new UserDeleteManager.UserDeleteListener() {
                              @Override
                              public void success(String msg) {
                                A13FragmentManager.getInstance()
                                    .popTopFragment(getActivity());
                                ToastUtil.getInstance().toast("删除成功");
                                EventBus.getDefault().post(new DynamicChangedEvent());
                              }

                              @Override
                              public void fail(String msg) {
                                ToastUtil.getInstance().toast(msg);
                              }
                            });
                  }
                });

                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.show();
              } else {
                if (source == 1) {
                  removeDialog = new AlertDialog.Builder(getContext()).setTitle("移除动态")
                      .setMessage("确定将此动态从作品下移除吗？")
                      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          UserDeleteManager.getInstance().remove(getActivity(), topicId, workId,
                              new UserDeleteManager.UserDeleteListener() {
                                @Override
                                public void success(String msg) {
                                  ToastUtil.getInstance().toast("移除成功");
                                  EventBus.getDefault().post(new TopicRemovedEvent(topicId));
                                  A13FragmentManager.getInstance()
                                      .popTopFragment(getActivity());
                                }

                                @Override
                                public void fail(String msg) {
                                  ToastUtil.getInstance().toast(msg);
                                }
                              });
                        }
                      }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                        }
                      }).create();
                  removeDialog.setCanceledOnTouchOutside(false);
                  removeDialog.show();
                  // Restyling the dialog buttons runs after show(), when the views exist; any
                  // failure leaves the default styling.
                  try {
                    Button btn1 = (Button) removeDialog.findViewById(android.R.id.button1);
                    btn1.setTextColor(Color.parseColor("#F9627D"));
                    Button btn2 = (Button) removeDialog.findViewById(android.R.id.button2);
                    btn2.setTextColor(Color.parseColor("#999999"));
                    TextView message = (TextView) removeDialog.findViewById(android.R.id.message);
                    message.setTextColor(Color.parseColor("#999999"));
                  } catch (Exception e) {

                  }
                } else {
                  StringBuilder sb1 = new StringBuilder(host);
                  sb1.append("/topic/detail/").append(topicId);
                  cmb.setText(CommonUtil.checkUrl(sb1.toString()));
                  ToastUtil.getInstance().toast("复制成功");
                }
              }
              sharePopup.dismiss();
              return;
            case R.id.cancel_share:
              sharePopup.dismiss();
              return;
            case R.id.report:
              // Owners open the editor that matches the post type (image, voice, or article for
              // other types) after a click log. Others open the report page for this topic.
              if (topicDetail.isCanModify()) {
                if (topicDetail.getType() == 2) {
                  A13LogManager.getInstance()
                      .logPageClick(
                          0,
                          "http://portal.example/topic/detail/" + topicDetail.getId(),
                          "http://portal.example/topic/add/image/edit",
                          "topic_detail",
                          "topic_add_image_edit",
                          "COMMUNITY",
                          "COMMUNITY",
                          null,
                          A13LogManager.TOPIC_SESSION_ID,
                          topicId);
                  A13FragmentManager.getInstance().startActivity(getActivity(),
                      new AddPicsFragment(topicDetail));
                } else if (topicDetail.getType() == 4) {
                  A13LogManager.getInstance()
                      .logPageClick(
                          0,
                          "http://portal.example/topic/detail/" + topicDetail.getId(),
                          "http://portal.example/topic/add/voice/edit",
                          "topic_detail",
                          "topic_add_voice_edit",
                          "COMMUNITY",
                          "COMMUNITY",
                          null,
                          A13LogManager.TOPIC_SESSION_ID,
                          topicId);
                  A13FragmentManager.getInstance().startActivity(getActivity(),
                      new AddVoiceFragment(topicDetail));
                } else {
                  A13LogManager.getInstance()
                      .logPageClick(
                          0,
                          "http://portal.example/topic/detail/" + topicDetail.getId(),
                          "http://portal.example/topic/article/create",
                          "topic_detail",
                          "topic_add_article_edit",
                          "COMMUNITY",
                          "COMMUNITY",
                          null,
                          A13LogManager.TOPIC_SESSION_ID, topicId);
                  A13FragmentManager.getInstance()
                      .startActivity(getActivity(), new AddPicTextFragment(topicDetail));
                }
              } else {
                A13FragmentManager.getInstance()
                    .startActivity(getContext(),
                        new ReportFragment(4, topicId, topicDetail.getContent()));
              }
              sharePopup.dismiss();
              return;
            default:
              break;
          }

          // A new session ties this start log to the later completion log sent by reportShare.
          shareSession = DeviceUtils.getShareSession();
          if (AppTokenUtil.hasLogin()) {
            A13LogManager.getInstance()
                .logShare(1, topicId, shareChannel, 0, 1, shareSession);
          } else {
            A13LogManager.getInstance()
                .logShare(1, topicId, shareChannel, 0, 0, shareSession);
          }
          // Dispatch by target: wb needs the client installed, QQ targets report back through this
          // fragment's IUiListener, and both wx targets go through shareWx.
          if (v.getId() == R.id.wb) {
            if (!CommonUtil.isWbInstall(getContext().getApplicationContext())) {
              ToastUtil.getInstance().toast("未安装微博客户端");
            } else {
              CommonUtil.shareWB(getActivity(), info.getText(), info.getShareThumb());
            }
          } else if (v.getId() == R.id.qqhy || v.getId() == R.id.qqzn) {
            CommonUtil.shareQQ(getActivity(), info, PicTextDynamicDetailFragment.this);
          } else {
            CommonUtil.shareWx(1, getActivity(), info);
          }
        }
      }
    };
  }

  @Override
  public void onComplete(Object o) {
    reportShare();
  }

  @Override
  public void onError(UiError uiError) {

  }

  @Override
  public void onCancel() {

  }

  private void recordLikeOnce() {
    // Only the first successful like in this fragment bumps the like counter and resets browsing;
    // later like/unlike cycles do not count again.
    if (!likeCounted) {
      GuideWordsUtil.setLike(GuideWordsUtil.getLike() + 1);
      GuideWordsUtil.setBrowse(0);
      userActed = true;
    }
    likeCounted = true;
  }
}
