/*
 * Shows one video topic full-screen, with the player, the author and text panel, like, collect and
 * comment counters, a paged comment popup and a share sheet. onViewCreated builds the
 * detailUpdater runnable, which renders whatever topicData holds, or the deleted state. That
 * runnable is posted once at start for data given to the constructor, again after the detail
 * request returns, and again after a matching TopicDetailEvent. Like, collect and follow requests
 * go through manager singletons whose success callbacks change topicData and then repaint the
 * views through the handler. Each share button fills a ShareInfo and logs the attempt under a
 * fresh session id, and recordShareLog logs the completion.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.CloseVideoPlayEvent;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.view.ExpansionView;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.TopicCommentItemView;
import com.netease.avg.a13.common.view.TopicShareView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.event.DynamicChangedEvent;
import com.netease.avg.a13.event.TopicDeletedEvent;
import com.netease.avg.a13.event.TopicDetailEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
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
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IUiListener so that CommonUtil.shareQQ and the Tencent result forwarding in
 * onActivityResult can report back here; only onComplete does anything, and it records the share.
 */
public class VideoDynamicDetailFragment extends BaseFragment implements IUiListener {

    /**
     * Butter Knife binds these fields to the views with the given ids, so they are only usable
     * between binding and view destruction; several lifecycle methods wrap their use in try blocks
     * for that reason.
     */
    @BindView(R.id.video_play_layout)
    FrameLayout mVideoLayout;
    /**
     * Two cover images are loaded from the same coverUrl: this one is the source for share
     * thumbnails and falls back to the app icon when coverUrl is empty, while mVideoCoverImgShow
     * is handed to the player as its cover.
     */
    @BindView(R.id.video_cover)
    ImageView mVideoCoverImg;
    @BindView(R.id.video_cover_show)
    ImageView mVideoCoverImgShow;
    @BindView(R.id.loading)
    View mVideoLoading;
    @BindView(R.id.video_pause)
    ImageView mVideoPause;
    @BindView(R.id.header_layout)
    View mHeaderView;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    /**
     * Public so code outside this class can show or hide the info panel; mask_view_1 clicks toggle
     * it together with the player controls, and onResume reads its visibility.
     */
    @BindView(R.id.info_layout)
    public View mInfoView;
    @BindView(R.id.mask_view)
    View mMaskView;
    @BindView(R.id.info_title)
    TextView mInfoTitle;
    @BindView(R.id.author_img)
    UserIconView mAuthorImg;
    @BindView(R.id.author_name)
    TextView mAuthorName;
    @BindView(R.id.job_layout)
    LinearLayout mJobLayout;
    @BindView(R.id.job)
    TextView mJob;
    @BindView(R.id.info)
    ExpansionView mInfo;
    @BindView(R.id.tag)
    LinearLayout mTag;
    @BindView(R.id.right_icon_text)
    RightIconText mRightIconText;
    @BindView(R.id.like_status)
    TextView mLikeStatus;
    @BindView(R.id.ic_share)
    View mIcShare;
    @BindView(R.id.left_icon_text)
    LeftIconText mLeftIconText;
    @BindView(R.id.ic_like)
    ImageView mIcLike;
    @BindView(R.id.ic_collect)
    ImageView mIcCollect;
    @BindView(R.id.like_num)
    TextView mLikeNum;
    @BindView(R.id.collect_num)
    TextView mCollectNum;
    @BindView(R.id.comment_num)
    TextView mCommentNum;
    @BindView(R.id.warning_layout)
    View mWarningLayout;
    @BindView(R.id.warning_info)
    TextView mWarningText;
    @BindView(R.id.video_time)
    TextView mVideoTime;
    @BindView(R.id.duration_progressbar)
    SeekBar mDurationBar;

    /**
     * Kept as fields so the delete confirmation and the remove-from-work dialog built in the share
     * listener stay referenced after show() returns.
     */
    private ConfirmDialog deleteDialog;
    private AlertDialog removeDialog;

    /**
     * Set by reply, comment, the first like, favoriting and every share button; onDestroyView uses
     * it to either add one to the browse counter or reset that counter to zero.
     */
    private boolean hasUserAction = false;
    /**
     * Set only by the wx and wxp share buttons and cleared in onResume after recordShareLog runs.
     */
    private boolean pendingShareLog;
    /**
     * Time of the last recorded share completion, in milliseconds, used by recordShareLog to drop
     * a second call that comes within one second.
     */
    private long lastShareTime;
    private boolean shareRecorded;
    /**
     * Log channel number written by each share button (0 to 4) and read by both the attempt log in
     * the share listener and the completion log in recordShareLog.
     */
    private int shareChannel;
    private Bitmap shareBitmap = null;
    /**
     * Replaced with a new DeviceUtils session id on every share attempt, so the attempt log and
     * the later completion log carry the same session.
     */
    private String shareSession = "";
    private View.OnClickListener shareClickListener;
    private String videoUrl, coverUrl;
    private PopupWindow sharePopup;
    /**
     * Built anew on every playVideo run and added to mVideoLayout; it stays null until the first
     * run, which is why onResume, onPause and onDestroy call it inside try blocks.
     */
    public EmptyControlVideo videoPlayer;
    /**
     * Passed through to TopicShareView; in the report_1 branch a value of 1 offers removing the
     * topic from the work identified by workId instead of copying the link.
     */
    private int shareMode;
    private int workId;
    /**
     * Holds the most recent UI update posted after a like or collect request succeeds;
     * onDestroyView removes it from the handler if it has not run yet.
     */
    private Runnable likeCollectRunnable;
    /**
     * Written by CommentPopupView.scheduleLoadingAnimation and removed from the handler by
     * hideCommentLoading and onDetachedFromWindow, so a fast response cancels the delayed loading
     * animation.
     */
    private Runnable loadingRunnable;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroyView; the two @Subscribe methods below only
        // receive events between these calls.
        EventBus.getDefault().register(this);
        // Sizes the statusBarFix spacer to the real status bar height so the header sits below the
        // system bar.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams lp = statusBarFix.getLayoutParams();
            lp.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(lp);
        }
        try {
            // Light status bar icons over the dark video; any exception from the bar library is
            // ignored so the page still opens.
            ImmersionBar.with(VideoDynamicDetailFragment.this).statusBarDarkFont(false, 1.0f).init();
        } catch (Exception e) {
        }
        // Decided once per page from the stored like_comment counter, before any data arrives.
        showCommentTip();
        mRightIconText.setText(GuideWordsUtil.getComments());
        mLeftIconText.setText(GuideWordsUtil.getTips());
        // The retry button shows the loading state after 500 ms and repeats the detail request,
        // whose callbacks then post detailUpdater or show the network-empty state again.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingAfter(500);
                loadTopicDetail();
            }
        });

        // Must run before any ic_share click, because the click passes shareClickListener into
        // TopicShareView; if it ran later, the sheet would get a null listener.
        initShareListener();
        // Runs on the handler each time topic state changes. It either shows the deleted empty
        // state or renders every field of topicData into the views; with neither topicDeleted nor
        // topicData set it does nothing.
        detailUpdater = new Runnable() {
            @Override
            public void run() {
                // The deleted check comes first, so once topicDeleted is true the empty state is
                // shown even if topicData was filled from the constructor.
                if (isAdded() && getActivity() != null && topicDeleted && mIcBack != null) {
                    mIcBack.setImageResource(R.drawable.ic_nav_back1_black);
                    setEmptyHint("动态已删除");
                    setEmptyIcon(R.drawable.empty_3);
                    showEmptyState(true, 0);
                } else if (isAdded() && mInfo != null && topicData != null && getActivity() != null) {
                    hideLoading();
                    mInfoView.setVisibility(View.VISIBLE);
                    mIcShare.setVisibility(View.VISIBLE);
                    updateFocusButton(topicData, mLikeStatus);
                    // The video info is a JSON array of VideoInfoBean objects; a parse failure is
                    // swallowed and leaves videoUrl and coverUrl at their earlier values.
                    if (!TextUtils.isEmpty(topicData.getVideoInfo())) {
                        List<VideoInfoBean> videoInfos = new ArrayList<>();
                        Gson gson = new Gson();
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray Jarray = parser.parse(topicData.getVideoInfo()).getAsJsonArray();
                            for (JsonElement obj : Jarray) {
                                VideoInfoBean gsonbean = gson.fromJson(obj, VideoInfoBean.class);
                                // The first element with a non-empty res wins and the loop stops,
                                // so its cover is always taken from the same element as the video
                                // URL.
                                if (gsonbean != null && !TextUtils.isEmpty(gsonbean.getRes())) {
                                    videoUrl = gsonbean.getRes();
                                    coverUrl = gsonbean.getCover();
                                    ImageLoadManager.getInstance().loadVideoCoverImg(getActivity(), coverUrl, mVideoCoverImg);
                                    ImageLoadManager.getInstance().loadVideoCoverImg1(getActivity(), coverUrl, mVideoCoverImgShow);
                                    // With no cover URL, the share-source image falls back to the
                                    // app icon so the share thumbnail is never blank.
                                    if (TextUtils.isEmpty(coverUrl)) {
                                        mVideoCoverImg.setImageResource(R.drawable.avg_app);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Plays only on the first render after construction with autoPlayVideo set;
                    // clearing the flag keeps later renders (the network response or a
                    // TopicDetailEvent) from restarting the video.
                    if (autoPlayVideo) {
                        playVideo();
                    }
                    autoPlayVideo = false;
                    // The warning is hidden first and then re-shown as needed; when both
                    // conditions hold, the isDelete text is written last and replaces the
                    // review-status text.
                    mWarningLayout.setVisibility(View.GONE);
                    if (topicData.getReviewStatus() == -1) {
                        mWarningLayout.setVisibility(View.VISIBLE);
                        mWarningText.setText("该动态违规");
                    }
                    if (topicData.getIsDelete() == 1) {
                        mWarningLayout.setVisibility(View.VISIBLE);
                        mWarningText.setText("该动态已被管理员删除");
                    }
                    // Only visibility is decided here, from the HTML-rendered content; a content
                    // that renders to an empty string hides the info view.
                    String infoStr = CommonUtil.fromHtmlNoBreak(topicData.getContent());
                    if (!TextUtils.isEmpty(infoStr)) {
                        mInfo.setVisibility(View.VISIBLE);
                    } else {
                        mInfo.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(topicData.getTitle())) {
                        mInfoTitle.setVisibility(View.GONE);
                    } else {
                        mInfoTitle.setText(topicData.getTitle());
                        mInfoTitle.setVisibility(View.VISIBLE);
                    }
                    mAuthorName.setText(topicData.getAuthorName());
                    CommonUtil.boldText(mAuthorName);
                    // Verification info takes priority over positions. Positions join with " · "
                    // and skip empty parts, so position1 "A", an empty position2 and position3 "C"
                    // give "A · C".
                    StringBuilder jobStringBuilder = new StringBuilder();
                    if (topicData.getAuthor() != null && !TextUtils.isEmpty(topicData.getAuthor().getVerificationInfo())) {
                        mJobLayout.setVisibility(View.VISIBLE);
                        jobStringBuilder.append(topicData.getAuthor().getVerificationInfo());
                        mJob.setText(jobStringBuilder.toString());
                    } else if (!TextUtils.isEmpty(topicData.getPosition1())) {
                        mJobLayout.setVisibility(View.VISIBLE);
                        jobStringBuilder.append(topicData.getPosition1());
                        if (!TextUtils.isEmpty(topicData.getPosition2())) {
                            jobStringBuilder.append(" · ").append(topicData.getPosition2());
                        }
                        if (!TextUtils.isEmpty(topicData.getPosition3())) {
                            jobStringBuilder.append(" · ").append(topicData.getPosition3());
                        }
                        mJob.setText(jobStringBuilder.toString());
                    } else {
                        mJobLayout.setVisibility(View.GONE);
                    }
                    // vip stays 0 when the author object is missing, so the avatar is drawn
                    // without a vip mark.
                    int vip = 0;
                    if (topicData.getAuthor() != null) {
                        vip = topicData.getAuthor().getVip();
                    }
                    mAuthorImg.setAvatar(topicData.getAuthorAvatar(), topicData.getAuthorAvatarAttachmentUrl(),
                            vip);

                    // Highlight colour means the current user has liked or favorited; the same
                    // colour rules are repeated in CommentPopupView.refreshComments for its bottom
                    // bar.
                    if (topicData.isLike()) {
                        mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    if (topicData.isFavorite()) {
                        mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    mLikeNum.setText(CommonUtil.buildNum(topicData.getLikeCount()));
                    mCollectNum.setText(CommonUtil.buildNum(topicData.getFavoriteCount()));
                    mCommentNum.setText(CommonUtil.buildNum(topicData.getCommentCount()));
                    mIcLike.setSelected(topicData.isLike());
                    // The browse tip is only considered when the topic is not yet liked.
                    if (!topicData.isLike()) {
                        showBrowseTip();
                    }
                    mIcCollect.setSelected(topicData.isFavorite());
                    // Cached for the comment item binding and the popup; CommentItemHolder.bind
                    // refreshes commentCount from topicData again before each bind.
                    commentCount = topicData.getCommentCount();
                    favoriteCount = topicData.getFavoriteCount();
                    // An open comment popup is reloaded from offset 0 so its list and bottom bar
                    // follow the new topicData.
                    if (commentView != null) {
                        commentView.refreshComments();
                    }
                    // The tag row is cleared before refilling, so reposting detailUpdater does not
                    // duplicate tags.
                    if (topicData.getThemes() != null && topicData.getThemes().size() > 0) {
                        //标签
                        mTag.removeAllViews();
                        for (int i = 0; i < topicData.getThemes().size(); i++) {
                            View tagView = layoutInflater.inflate(R.layout.topic_detail_theme_tag, mTag, false);
                            TextView title = (TextView) tagView.findViewById(R.id.title);
                            ImageView icon = (ImageView) tagView.findViewById(R.id.image);
                            title.setTextColor(Color.parseColor("#FFFFFF"));
                            CommonUtil.setGradientBackground(tagView, getActivity(), 30, "#4b000000");
                            final ThemeTopicBean.DataBean theme = topicData.getThemes().get(i);
                            if (theme != null) {
                                if (TextUtils.isEmpty(theme.getName())) {
                                    theme.setName("");
                                }
                                title.setText(theme.getName());
                                // Themes with a gameId of 0 or less get one tag icon; themes
                                // linked to a game get the other.
                                if (theme.getGameId() <= 0) {
                                    icon.setImageResource(R.drawable.topic_tag_white2);
                                } else {
                                    icon.setImageResource(R.drawable.topic_tag_white1);
                                }
                                // Each tag logs the click from this topic to the theme and opens
                                // that theme's detail page in a new activity.
                                tagView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        A13LogManager.getInstance().logPageClick(3, "http://community.example/topic/detail/" + topicData.getId(), "http://community.example/topic/theme/" + theme.getId(), "topic_detail", "topic_theme_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, theme.getId());
                                        A13FragmentManager.getInstance()
                                                .startShareActivity(getActivity(), new DynamicTopicDetailFragment(theme.getId(), false));
                                    }
                                });
                                mTag.addView(tagView);
                            }
                        }
                    }
                }
            }

        };
        // First render, using data passed to the constructor if there is any; the request below
        // renders again once the server answers.
        if (handler != null && detailUpdater != null) {
            handler.post(detailUpdater);
        }
        // A delay of 1 ms for the loading state; detailUpdater hides it again on a successful
        // render.
        showLoadingAfter(1);
        loadTopicDetail();
    }

    @SuppressLint("ValidFragment")
    public VideoDynamicDetailFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public VideoDynamicDetailFragment(TopicDetailBean.DataBean topicData, boolean autoPlayVideo, int shareMode, int workId) {
        super();
        this.topicData = topicData;
        this.autoPlayVideo = autoPlayVideo;
        if (this.topicData != null) {
            this.topicId = this.topicData.getId();
        }
        this.shareMode = shareMode;
        this.workId = workId;
    }

    @Override
    protected String getPageUrl() {
        // An empty page URL for the base class.
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_dynamic_layout, container, false);
    }

    /**
     * Returns early for missing data, a missing button or a detached fragment.
     */
    private void updateFocusButton(TopicDetailBean.DataBean data, TextView focusButton) {
        if (data == null || focusButton == null || !isAdded() || topicData == null) {
            return;
        }
        // The follow button is hidden only when the logged-in user wrote the topic; for a
        // logged-out user it always shows, and its click then goes through the manager.
        if (AppConfig.currentUser == null || AppConfig.currentUser.getId() != topicData.getAuthorId()) {
            focusButton.setVisibility(View.VISIBLE);
            // An isAuthorFocus of 1 shows the grey followed style; any other value shows the
            // follow style with the focus string.
            if (data.getIsAuthorFocus() == 1) {
                CommonUtil.setGradientBackground(focusButton, getActivity(), 50, "#F5F5F5");
                focusButton.setTextColor(Color.parseColor("#CCCCCC"));
                focusButton.setText("已关注");
            } else {
                focusButton.setBackgroundResource(R.drawable.play_online_color_bg);
                focusButton.setTextColor(Color.parseColor("#FFFFFF"));
                focusButton.setText(getString(R.string.focus));
            }
        } else {
            focusButton.setVisibility(View.GONE);
        }
    }

    /**
     * Path id for the detail and comment requests and the id passed to like, collect, delete,
     * remove, report and share logging.
     */
    private int topicId;
    /**
     * Public and replaced wholesale by the detail response and by matching TopicDetailEvents;
     * like, collect and follow callbacks change it in place.
     */
    public TopicDetailBean.DataBean topicData;
    private Runnable detailUpdater;
    private int commentCount;
    private int favoriteCount;
    /**
     * Set when the detail response carries state code 522003; detailUpdater then shows the deleted
     * empty state.
     */
    private boolean topicDeleted;
    /**
     * Set by the constructor and cleared by the first detailUpdater render, so autoplay happens at
     * most once per fragment.
     */
    private boolean autoPlayVideo;

    /**
     * Results reach the UI only through detailUpdater posts; a failure shows the network-empty
     * state with the retry listener set in onViewCreated.
     */
    private void loadTopicDetail() {
        // The id is copied into a local before the request is built.
        int topicId = this.topicId;
        HttpClient.getInstance().get(
                "http://community.example/avg-portal-api/topic/" + topicId, null,
                new HttpCallback<TopicDetailBean>() {

                    @Override
                    public void onFailure(String msg) {
                        showNetworkEmpty();
                    }

                    @Override
                    public void onResponse(TopicDetailBean obj) {
                        processResponse(obj);
                    }

                    // A response with data replaces topicData; a response without data but with
                    // code 522003 marks the topic deleted; any other response changes nothing and
                    // the loading state stays.
                    void processResponse(TopicDetailBean response) {
                        if (response != null && response.getData() != null) {
                            topicData = response.getData();
                            if (handler != null && detailUpdater != null) {
                                handler.post(detailUpdater);
                            }
                        } else if (response != null && response.getState() != null && response.getState().getCode() == 522003) {
                            topicDeleted = true;
                            if (handler != null && detailUpdater != null) {
                                handler.post(detailUpdater);
                            }
                        }
                    }
                }
        );
    }

    @OnClick({R.id.ic_back, R.id.info_layout_1, R.id.mask_view, R.id.like_status, R.id.ic_share, R.id.author_img, R.id.author_name,
            R.id.mask_view_1, R.id.comment, R.id.reply, R.id.ic_collect, R.id.ic_like, R.id.like_layout, R.id.collect_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.like_status:
                // Follows or unfollows the author; for the user's own topic nothing happens, since
                // the button is hidden anyway.
                if (AppConfig.currentUser == null || AppConfig.currentUser.getId() != topicData.getAuthorId()) {
                    // Captured before the request, so the callback flips the state from the value
                    // the user saw, not from later data.
                    final boolean isFcous = topicData.getIsAuthorFocus() == 0 ? false : true;
                    UserLikeManager.getInstance().userFoucs((Activity) getContext(), !isFcous, topicData.getAuthorId(), new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String msg) {
                            // The manager's callback may not run on the main thread, so the state
                            // change and the button repaint are moved there, and skipped if the
                            // fragment is gone.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded() && topicData != null) {
                                            if (!isFcous) {
                                                topicData.setIsAuthorFocus(1);
                                            } else {
                                                topicData.setIsAuthorFocus(0);
                                            }
                                            updateFocusButton(topicData, mLikeStatus);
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
            // Order matters: network check first, then login, and only a request that passes both
            // counts as a user action and hides the right-hand tip.
            case R.id.reply:
                mLeftIconText.setVisibility(View.GONE);
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                // Adding one to the comment counter and zeroing the browse counter marks this
                // visit as an action for the guide tips.
                GuideWordsUtil.setComment(GuideWordsUtil.getComment() + 1);
                GuideWordsUtil.setBrowse(0);
                hasUserAction = true;
                A13FragmentManager.getInstance().startActivity(
                        getContext(),
                        new AddGameCommentFragmentNew(-1, topicId, -1));
                mRightIconText.setVisibility(View.GONE);
                break;
            case R.id.comment:
                // Opening the comment list counts as an action even without posting, and needs
                // neither network nor login.
                mLeftIconText.setVisibility(View.GONE);
                GuideWordsUtil.setComment(GuideWordsUtil.getComment() + 1);
                GuideWordsUtil.setBrowse(0);
                hasUserAction = true;
                // A new popup view is built on every click and replaces commentView, so
                // detailUpdater refreshes only the latest one; its constructor loads the first
                // page.
                commentView = new CommentPopupView(getContext());
                commentPopup = CommonUtil.getSharePopupView(getActivity(), commentView);
                if (commentPopup != null) {
                    commentPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                mRightIconText.setVisibility(View.GONE);
                break;
            // Same network and login checks as reply; the request direction is the opposite of the
            // current like state.
            case R.id.like_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                if (topicData != null) {
                    // Captured before the request, so a success or failure message describes the
                    // action the user asked for.
                    final boolean liking = !topicData.isLike();
                    UserLikeManager.getInstance().userLike("topic_detail", getActivity(), 1, liking, topicId,
                            new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String msg) {
                                    // The repaint is posted to the handler so it runs on the main
                                    // thread; the count moves by exactly one, so 12 becomes 13 on
                                    // like and 12 becomes 11 on unlike.
                                    likeCollectRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAdded() && mIcLike != null && mLikeNum != null) {
                                                if (liking) {
                                                    // recordLikeGuide counts only the first like of this
                                                    // fragment, so like, unlike, like adds one to the
                                                    // like counter, not two.
                                                    recordLikeGuide();
                                                    mLeftIconText.setVisibility(View.GONE);
                                                    hasUserAction = true;
                                                    mIcLike.setSelected(true);
                                                    topicData.setLike(true);
                                                    mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                    topicData.setLikeCount(topicData.getLikeCount() + 1);
                                                    mLikeNum.setText(String.valueOf(topicData.getLikeCount()));
                                                    ToastUtil.getInstance().toast(GuideWordsUtil.getLikes());
                                                } else {
                                                    mIcLike.setSelected(false);
                                                    topicData.setLike(false);
                                                    topicData.setLikeCount(topicData.getLikeCount() - 1);
                                                    mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                                    mLikeNum.setText(CommonUtil.buildNum(topicData.getLikeCount()));
                                                }
                                            }
                                        }
                                    };
                                    if (handler != null) {
                                        handler.post(likeCollectRunnable);
                                    }
                                }

                                @Override
                                public void fail(String msg) {
                                    // A failure changes no state; only a toast chosen by the
                                    // requested direction is shown.
                                    if (liking) {
                                        ToastUtil.getInstance().toast("点赞失败");
                                    } else {
                                        ToastUtil.getInstance().toast("取消点赞失败");
                                    }
                                }
                            }
                    );
                }
                break;
            // The avatar and the name both open the author's profile page.
            case R.id.author_img:
            case R.id.author_name:
                if (topicData != null) {
                    A13FragmentManager.getInstance().startPersonActivity(getActivity(), new PersonInfoFragment(topicData.getAuthorId()));
                }
                break;
            case R.id.mask_view:
            case R.id.info_layout_1:
                // The info panel expands only when the mask is hidden and infoExpanded is clear.
                // Every other state hides the mask and collapses the text.
                if (mMaskView.getVisibility() != View.VISIBLE && !infoExpanded) {
                    mMaskView.setVisibility(View.VISIBLE);
                    mInfo.expand(topicData.getContent());
                    infoExpanded = true;
                } else {
                    mMaskView.setVisibility(View.GONE);
                    mInfo.collapse(topicData.getContent());
                    infoExpanded = false;
                }
                break;
            case R.id.mask_view_1:
                // The player's bottom controls are toggled on each tap; the info panel is shown
                // when the controls were visible before the tap and hidden when they were not, so
                // the two always end in opposite states.
                if (videoPlayer != null) {
                    if (videoPlayer.mBottomContainer != null && videoPlayer.mBottomContainer.getVisibility() == View.VISIBLE) {
                        mInfoView.setVisibility(View.VISIBLE);
                        videoPlayer.onClickUiToggle();
                    } else {
                        mInfoView.setVisibility(View.GONE);
                        videoPlayer.onClickUiToggle();
                    }
                }
                break;
            case R.id.ic_share:
                // Owners get mode 1, which makes TopicShareView offer edit and delete entries
                // wired to report and report_1 below.
                boolean isCanModify = topicData != null && topicData.isCanModify();
                // Topics deleted by an admin or failing review are flagged as report mode for the
                // share view.
                boolean isReport = topicData != null && (topicData.getIsDelete() == 1 || topicData.getReviewStatus() == -1);
                TopicShareView shareView = new TopicShareView(getContext(), shareClickListener, isCanModify ? 1 : 0, isReport, shareMode);
                sharePopup = CommonUtil.getSharePopupView(getActivity(), shareView);
                if (sharePopup != null) {
                    // Dims the window to 30% alpha while the share sheet is shown.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            // Same checks as like_layout; favoriting is the opposite of the current favorite
            // state.
            case R.id.collect_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                    return;
                }
                final boolean favoriting = !topicData.isFavorite();
                UserCollectManager.getInstance().userCollect("topic_detail", getActivity(), 1, favoriting, topicId,
                        new UserCollectManager.UserFavoriteListener() {
                            @Override
                            public void success(String msg) {
                                likeCollectRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // DynamicChangedEvent is posted before the isAdded check,
                                        // so listeners learn about the change even when this page
                                        // is already detached.
                                        EventBus.getDefault().post(new DynamicChangedEvent());
                                        if (isAdded() && mIcCollect != null && mCollectNum != null) {
                                            // Favoriting adds one to the count and the favorite
                                            // counter in GuideWordsUtil, and counts as a user
                                            // action; unfavoriting only subtracts one.
                                            if (favoriting) {
                                                GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                                                hasUserAction = true;
                                                topicData.setFavoriteCount(topicData.getFavoriteCount() + 1);
                                                mIcCollect.setSelected(true);
                                                topicData.setFavorite(true);
                                                mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                            } else {
                                                topicData.setFavoriteCount(topicData.getFavoriteCount() - 1);
                                                mIcCollect.setSelected(false);
                                                topicData.setFavorite(false);
                                                mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                            }
                                            topicData.setFavorite(favoriting);
                                            mCollectNum.setText(CommonUtil.buildNum(topicData.getFavoriteCount()));
                                        }
                                    }
                                };
                                if (handler != null) {
                                    handler.post(likeCollectRunnable);
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                if (favoriting) {
                                    ToastUtil.getInstance().toast("收藏失败");
                                } else {
                                    ToastUtil.getInstance().toast("取消收藏失败");
                                }
                            }
                        }
                );
                break;
            default:
                break;
        }
    }

    /**
     * Tracks whether the info text is expanded; playVideo always resets it to collapsed.
     */
    private boolean infoExpanded;

    /**
     * The work is delayed by 200 ms on the handler; with no handler nothing plays.
     */
    public void playVideo() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Collapses the description and shows the info panel so the video starts
                        // with the compact overlay.
                        mMaskView.setVisibility(View.GONE);
                        mInfo.collapse(topicData.getContent());
                        infoExpanded = false;
                        mInfoView.setVisibility(View.VISIBLE);
                        // Every other player is released and the old view removed before a new one
                        // is added, so only one player exists at a time.
                        GSYVideoManager.releaseAllVideos();
                        mVideoLayout.removeAllViews();
                        videoPlayer = new EmptyControlVideo(getActivity());
                        videoPlayer.setCover(mVideoCoverImgShow);
                        videoPlayer.setLoadingView(mVideoLoading);
                        mVideoLayout.addView(videoPlayer);
                        // The cache directory is handed to the player along with the looping flag
                        // before setUp.
                        File dir = new File(RichTextPaths.getVideoCacheDir());
                        videoPlayer.setLooping(true);
                        // A cached local file is played without caching; otherwise the remote URL
                        // is streamed with caching on into the same directory.
                        String localPath = CommonUtil.videoCachPath(videoUrl);
                        if (!TextUtils.isEmpty(localPath)) {
                            videoPlayer.setUp(localPath, false, dir, "视频");
                        } else {
                            videoPlayer.setUp(videoUrl, true, dir, "视频");
                        }
                        // Any exception, for example from views that are not bound yet, is
                        // swallowed and nothing plays.
                        videoPlayer.startPlayLogic();

                    } catch (Exception e) {
                    }
                }
            }, 200);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                playVideo();
            } else {
                showCoverImage();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Puts the cover back over the player; the try block covers the case where the view is not
     * bound.
     */
    public void showCoverImage() {
        try {
            if (mVideoCoverImgShow.getVisibility() != View.VISIBLE) {
                mVideoCoverImgShow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GuideWordsUtil.isTodayFirstDynamic()) {
            shakeView(mIcLike);
        }
        // The player is null until the first playVideo run; the try block turns that into a no-op.
        try {
            videoPlayer.onVideoResume();
        } catch (Exception e) {

        }
        try {
            // With the info panel visible, the player shows only its bottom progress instead of
            // the full controls.
            if (mInfoView.getVisibility() == View.VISIBLE) {
                videoPlayer.showBottomProgressOnly();
            }
        } catch (Exception e) {

        }
        // Coming back after a wx or wxp share records its completion once and clears the flag;
        // recordShareLog drops it if the SDK callback already logged it less than a second ago.
        if (pendingShareLog) {
            recordShareLog();
            pendingShareLog = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(TopicDetailEvent event) {
        if (event != null && event.data != null) {
            if (topicData != null && topicData.getId() == event.data.getId()) {
                topicData = event.data;
                topicId = topicData.getId();
                if (handler != null && detailUpdater != null) {
                    handler.post(detailUpdater);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(CloseVideoPlayEvent event) {
        if (event != null && !isResumed() && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            videoPlayer.onVideoPause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            GSYVideoManager.releaseAllVideos();
            videoPlayer.setVideoAllCallBack(null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        try {
            ImmersionBar.with(VideoDynamicDetailFragment.this).destroy();
        } catch (Exception e) {
        }
        if (handler != null && detailUpdater != null) {
            handler.removeCallbacks(detailUpdater);
        }
        if (handler != null && likeCollectRunnable != null) {
            handler.removeCallbacks(likeCollectRunnable);
        }
        // A visit with no action adds one to the browse counter, and any action resets it to zero;
        // showBrowseTip reads this counter.
        if (!hasUserAction) {
            GuideWordsUtil.setBrowse(GuideWordsUtil.getBrowse() + 1);
        } else {
            GuideWordsUtil.setBrowse(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == 10100) {
            // Only these result codes for request 10100 are passed to handleResultData as well.
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
        // A 1001 result for request 1000 closes this page.
        if (requestCode == 1000 && resultCode == 1001) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }

    }

    @Override
    public void onComplete(Object o) {
        recordShareLog();
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Shared by the popup's close button and its bottom comment area.
     */
    private void dismissCommentPopup() {
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
    }

    /**
     * Built once and handed to every TopicShareView. Each button fills shareInfo and sets
     * shareChannel; buttons that return inside the switch skip the shared logging and sending at
     * its end.
     */
    private void initShareListener() {
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareInfo shareInfo = new ShareInfo();
                // One builder serves both the wx and the qq branches; only one branch runs per
                // click, so text never mixes.
                StringBuilder wxShareDesc = new StringBuilder("");
                // With no open sheet or no topic data, a click does nothing.
                if (sharePopup != null && topicData != null) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    StringBuilder url = new StringBuilder("http://community.example");
                    String content = topicData.getContent();
                    switch (view.getId()) {
                        case R.id.wx:
                            // Every share button adds one to the collection counter, zeroes the
                            // browse counter and counts as a user action, even if the share later
                            // fails.
                            GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                            GuideWordsUtil.setBrowse(0);
                            hasUserAction = true;

                            // A missing client stops here, before pendingShareLog is set, and
                            // leaves the sheet open.
                            if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
                                ToastUtil.getInstance().toast("未安装微信客户端");
                                return;
                            }
                            // Only the WeChat paths set pendingShareLog, so coming back to this page
                            // through onResume counts as the WeChat share finishing and calls
                            // recordShareLog once.
                            pendingShareLog = true;
                            shareChannel = 0;
                            // The thumbnail is made from the share-source cover image, which may
                            // be the app icon fallback.
                            shareBitmap = CommonUtil.buildWxBitmap(getActivity(), mVideoCoverImg);
                            // A topic with no title uses the default share line.
                            String infoTitle = "我在易次元社区发现一篇不错的内容，分享给你";
                            if (!TextUtils.isEmpty(topicData.getTitle())) {
                                infoTitle = topicData.getTitle();
                            }
                            String[] infoStrs = null;
                            try {
                                if (!TextUtils.isEmpty(content)) {
                                    infoStrs = content.split("\\n");
                                }
                                if (infoStrs != null && infoStrs.length != 0) {
                                    for (int i = 0; i < infoStrs.length; i++) {
                                        if (i < 5) {
                                            String infoStr = CommonUtil.fromHtml(infoStrs[i]).toString();
                                            if (infoStr.equals("￼")) {
                                                continue;
                                            }
                                            wxShareDesc.append(infoStr.replaceAll("\\n", " "));
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // Descriptions longer than 100 characters are cut to the first 98, so
                            // 120 characters become 98 while exactly 100 stay as they are.
                            String content1 = wxShareDesc.toString();
                            if (!TextUtils.isEmpty(content1)) {
                                if (content1.length() > 100) {
                                    content1 = content1.substring(0, 98);
                                }
                            }
                            shareInfo.setShareChannel(101);
                            shareInfo.setTitle(infoTitle);
                            shareInfo.setText(content1);
                            shareInfo.setDesc("");
                            shareInfo.setLink(CommonUtil.checkUrl("http://community.example/m/topic/detail/" + topicData.getId() + AppConfig.SHARE_SUFFIX_WX));
                            shareInfo.setShareThumb(shareBitmap);
                            sharePopup.dismiss();
                            break;
                        // Same install check and pending log as wx, but the share carries only the
                        // title and link with an empty text.
                        case R.id.wxp:
                            GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                            GuideWordsUtil.setBrowse(0);
                            hasUserAction = true;

                            if (!CommonUtil.isWxInstall(getContext().getApplicationContext())) {
                                ToastUtil.getInstance().toast("未安装微信客户端");
                                return;
                            }
                            pendingShareLog = true;
                            shareChannel = 1;
                            shareBitmap = CommonUtil.buildWxBitmap(getActivity(), mVideoCoverImg);
                            String infoTitle1 = "我在易次元社区发现一篇不错的内容，分享给你";
                            if (!TextUtils.isEmpty(topicData.getTitle())) {
                                infoTitle1 = topicData.getTitle();
                            }
                            shareInfo.setShareChannel(102);
                            shareInfo.setTitle(infoTitle1);
                            shareInfo.setText("");
                            shareInfo.setDesc("");
                            shareInfo.setLink(CommonUtil.checkUrl("http://community.example/m/topic/detail/" + topicData.getId() + AppConfig.SHARE_SUFFIX_WX_TIMELINE));
                            shareInfo.setShareThumb(shareBitmap);
                            sharePopup.dismiss();
                            break;
                        // The link is appended to the text, with the title or the default line in
                        // front; there is no install check until after logging.
                        case R.id.wb:
                            GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                            GuideWordsUtil.setBrowse(0);
                            hasUserAction = true;
                            shareChannel = 4;
                            shareBitmap = CommonUtil.buildSinaBitmap(getActivity(), mVideoCoverImg);
                            String infoTitle3 = "我在易次元社区发现一篇不错的内容，分享给你传送门：" + CommonUtil.checkUrl("http://community.example/m/topic/detail/" + topicData.getId() + AppConfig.SHARE_SUFFIX_WEIBO);
                            if (!TextUtils.isEmpty(topicData.getTitle())) {
                                infoTitle3 = topicData.getTitle() + CommonUtil.checkUrl("http://community.example/m/topic/detail/" + topicData.getId() + AppConfig.SHARE_SUFFIX_WEIBO);
                            }
                            shareInfo.setShareChannel(100);
                            shareInfo.setText(infoTitle3);
                            shareInfo.setTitle("");
                            shareInfo.setDesc("");
                            shareInfo.setShareThumb(shareBitmap);
                            sharePopup.dismiss();
                            break;
                        // qqhy and qqzn share this branch; qqhy logs as channel 2 and qqzn
                        // switches to 3.
                        case R.id.qqhy:
                        case R.id.qqzn:
                            GuideWordsUtil.setCollection(GuideWordsUtil.getCollection() + 1);
                            GuideWordsUtil.setBrowse(0);
                            hasUserAction = true;
                            shareChannel = 2;
                            if (view.getId() == R.id.qqzn) {
                                shareChannel = 3;
                            }
                            String infoTitle2 = "我在易次元社区发现一篇不错的内容，分享给你";
                            if (!TextUtils.isEmpty(topicData.getTitle())) {
                                infoTitle2 = topicData.getTitle();
                            }
                            // Same five-line, 98-character description as the wx branch.
                            String[] infoStrs1 = null;
                            try {
                                if (!TextUtils.isEmpty(content)) {
                                    infoStrs1 = content.split("\\n");
                                }
                                if (infoStrs1 != null && infoStrs1.length != 0) {
                                    for (int i = 0; i < infoStrs1.length; i++) {
                                        if (i < 5) {
                                            String infoStr = CommonUtil.fromHtml(infoStrs1[i]).toString();
                                            if (infoStr.equals("￼")) {
                                                continue;
                                            }
                                            wxShareDesc.append(infoStr.replaceAll("\\n", " "));
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                            String content2 = wxShareDesc.toString();
                            if (!TextUtils.isEmpty(content2)) {
                                if (content2.length() > 100) {
                                    content2 = content2.substring(0, 98);
                                }
                            }
                            // qqhy sends the trimmed description; qqzn sends the whole
                            // HTML-rendered content. Both use coverUrl as the image, or the app
                            // image when coverUrl is empty.
                            if (view.getId() == R.id.qqhy) {
                                shareInfo.setShareChannel(105);
                                shareInfo.setTitle(infoTitle2);
                                shareInfo.setText(content2);
                                shareInfo.setDesc("");
                                if (TextUtils.isEmpty(coverUrl)) {
                                    shareInfo.setImage(CommonUtil.getAppImg(getActivity()));
                                } else {
                                    shareInfo.setImage(coverUrl);
                                }
                                shareInfo.setLink(CommonUtil.checkUrl("http://community.example/m/topic/detail/" + topicData.getId() + AppConfig.SHARE_SUFFIX_QQ));
                                shareInfo.setShareThumb(null);
                            } else {
                                shareInfo.setShareChannel(106);
                                shareInfo.setTitle(infoTitle2);
                                shareInfo.setText(CommonUtil.fromHtml(topicData.getContent()));
                                shareInfo.setDesc("");
                                if (TextUtils.isEmpty(coverUrl)) {
                                    shareInfo.setImage(CommonUtil.getAppImg(getActivity()));
                                } else {
                                    shareInfo.setImage(coverUrl);
                                }
                                shareInfo.setLink(CommonUtil.checkUrl("http://community.example/m/topic/detail/" + topicData.getId() + AppConfig.SHARE_SUFFIX_QZONE));
                                shareInfo.setShareThumb(null);
                            }
                            sharePopup.dismiss();
                            break;

                        // The plain detail link is copied to the clipboard; returning here skips
                        // the share logging and sending.
                        case R.id.copy_link:
                            StringBuilder url2 = new StringBuilder("http://community.example");
                            url2.append("/topic/detail/").append(topicId);
                            cmb.setText(CommonUtil.checkUrl(url2.toString()));
                            ToastUtil.getInstance().toast("复制成功");
                            sharePopup.dismiss();
                            return;

                        // Owners get a delete confirmation; otherwise shareMode 1 offers removal
                        // from the work, and any other mode copies the link.
                        case R.id.report_1:
                            if (topicData != null && topicData.isCanModify()) {
                                deleteDialog = new ConfirmDialog(getContext(), "是否删除该条动态", new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void ok() {
                                        // On success the page closes first, then TopicDeletedEvent
                                        // and DynamicChangedEvent tell other screens the topic is
                                        // gone.
                                        UserDeleteManager.getInstance().delete(getActivity(), 1, topicId,
                                                0, new UserDeleteManager.UserDeleteListener() {
                                                    @Override
                                                    public void success(String msg) {
                                                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                                                        ToastUtil.getInstance().toast("删除成功");
                                                        EventBus.getDefault().post(new TopicDeletedEvent(topicId));
                                                        EventBus.getDefault().post(new DynamicChangedEvent());
                                                    }

                                                    @Override
                                                    public void fail(String msg) {
                                                        ToastUtil.getInstance().toast(msg);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                deleteDialog.setCanceledOnTouchOutside(false);
                                deleteDialog.show();
                            } else {
                                // Removing needs both topicId and workId; on success
                                // TopicRemovedEvent is posted and the page closes.
                                if (shareMode == 1) {
                                    removeDialog = new AlertDialog.Builder(getContext())
                                            .setTitle("移除动态")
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
                                                                    A13FragmentManager.getInstance().popTopFragment(getActivity());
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
                                    // The dialog buttons and message are recoloured after show();
                                    // any view that cannot be found is skipped through the catch.
                                    try {
                                        Button nbutton = (Button) removeDialog.findViewById(android.R.id.button1);
                                        nbutton.setTextColor(Color.parseColor("#F9627D"));

                                        Button nbutton1 = (Button) removeDialog.findViewById(android.R.id.button2);
                                        nbutton1.setTextColor(Color.parseColor("#999999"));

                                        TextView message = (TextView) removeDialog.findViewById(android.R.id.message);
                                        message.setTextColor(Color.parseColor("#999999"));
                                    } catch (Exception e) {

                                    }
                                } else {
                                    StringBuilder url1 = new StringBuilder("http://community.example");
                                    url1.append("/topic/detail/").append(topicId);
                                    cmb.setText(CommonUtil.checkUrl(url1.toString()));
                                    ToastUtil.getInstance().toast("复制成功");
                                    sharePopup.dismiss();
                                }
                            }
                            // Dismisses the sheet and returns without share logging.
                            sharePopup.dismiss();
                            return;
                        case R.id.report:
                            // Owners open the video editor for this topic after a page-click log;
                            // others open the report page with the topic content.
                            if (topicData.isCanModify()) {
                                A13LogManager.getInstance().logPageClick(0, "http://community.example/topic/detail/" + topicData.getId(), "http://community.example/topic/add/video/edit", "topic_detail", "topic_add_video_edit", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, topicId);
                                AddVideoFragment addVideoFragment = new AddVideoFragment(topicData);
                                A13FragmentManager.getInstance().startActivity(getActivity(), addVideoFragment);
                            } else {
                                A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(4, topicId, topicData.getContent()));
                            }
                            sharePopup.dismiss();
                            return;
                        case R.id.cancel_share:
                            sharePopup.dismiss();
                            return;
                    }
                    // Only real share buttons reach here. A new session id is taken and the
                    // attempt is logged with 0 in the fourth argument, where recordShareLog later
                    // uses 1.
                    shareSession = DeviceUtils.getShareSession();

                    // The fifth logShare argument is 1 for a logged-in user and 0 otherwise.
                    if (AppTokenUtil.hasLogin()) {
                        A13LogManager.getInstance().logShare(1, topicId, shareChannel, 0, 1, shareSession);
                    } else {
                        A13LogManager.getInstance().logShare(1, topicId, shareChannel, 0, 0, shareSession);
                    }

                    // wb goes out through shareWB with the text and thumbnail, qqhy and qqzn
                    // through shareQQ with this fragment as listener, and wx and wxp through
                    // shareWx.
                    if (view.getId() == R.id.wb) {
                        if (!CommonUtil.isWbInstall(getContext().getApplicationContext())) {
                            ToastUtil.getInstance().toast("未安装微博客户端");
                        } else {
                            CommonUtil.shareWB(getActivity(), shareInfo.getText(), shareInfo.getShareThumb());
                        }
                    } else if (view.getId() == R.id.qqhy || view.getId() == R.id.qqzn) {
                        CommonUtil.shareQQ(getActivity(), shareInfo, VideoDynamicDetailFragment.this);
                    } else {
                        CommonUtil.shareWx(1, getActivity(), shareInfo);
                    }
                }
            }
        };
    }

    /**
     * Drops a call that comes within 1000 ms of the last recorded one, so the SDK callback and
     * onResume for the same share log once; at 500 ms apart only the first counts, at 1500 ms both
     * do.
     */
    public void recordShareLog() {
        if (Math.abs(System.currentTimeMillis() - lastShareTime) < 1000) {
            return;
        }
        lastShareTime = System.currentTimeMillis();
        // The time is stamped before the activity check, so a call with no activity still blocks
        // the next second.
        shareRecorded = true;
        if (getActivity() != null) {
            A13LogManager.getInstance().topicShare(topicId);
            if (!AppTokenUtil.hasLogin()) {
                A13LogManager.getInstance().logShare(1, topicId, shareChannel, 1, 0, shareSession);
            } else {
                A13LogManager.getInstance().logShare(1, topicId, shareChannel, 1, 1, shareSession);
            }
        }
    }

    /**
     * The open popup's view and window; both are replaced on every comment click.
     */
    private CommentPopupView commentView;
    private PopupWindow commentPopup;
    /**
     * Becomes true on the first successful like so the like counter in GuideWordsUtil moves only
     * once per fragment.
     */
    private boolean likeCounted;

    /**
     * Comment list shown in a popup, with its own like, collect and reply bar that mirrors the
     * fragment's counters. It reads and writes the fragment's topicData, topicId, handler and
     * likeCollectRunnable directly.
     */
    class CommentPopupView extends LinearLayout {
        protected LinearLayoutManager layoutManager;
        private RecyclerView recyclerView;
        private CommentAdapter commentAdapter;
        /**
         * Pages hold 15 comments; offset is the index of the next page's first comment and
         * sortType picks the order.
         */
        private int pageSize = 15;
        private int offset = 0;
        /**
         * Cleared by showComments when a page returns fewer than pageSize comments;
         * CommentAdapter.hasMore reads it.
         */
        private boolean hasMore = true;
        /**
         * Guards loadMore against a second request while one page is in flight; both request
         * callbacks clear it.
         */
        private boolean loadingMore = false;
        /**
         * 2 is set by the newest tab and 1 by the hottest tab; it starts at 2, so the newest order
         * is used first.
         */
        private int sortType = 2;
        private Runnable commentsRunnable;
        private ValueAnimator loadingAnimator;
        private RelativeLayout loadingView;
        private LottieAnimationView animationView;
        private TextView commentNumTag;
        private TextView commentViewNum;
        private View closeButton;
        private View replyButton;
        private View bottomCommentLayout;
        private TextView bottomCommentNum;
        private View bottomLikeLayout;
        private View bottomCollectLayout;
        private ImageView bottomLikeIcon;
        private ImageView bottomCollectIcon;
        private TextView bottomLikeNum;
        private TextView bottomCollectNum;
        private View emptyView;
        private TextView newestTab;
        private TextView hottestTab;

        /**
         * Binds the popup views, attaches the adapter and loads the first page through
         * refreshComments, which does nothing while topicData is null.
         */
        public CommentPopupView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.comment_pop_layout, this);
            loadingView = (RelativeLayout) findViewById(R.id.loading_view);
            animationView = (LottieAnimationView) findViewById(R.id.animation_view);
            commentNumTag = (TextView) findViewById(R.id.comment_num_tag);
            commentViewNum = (TextView) findViewById(R.id.comment_view_num);
            closeButton = findViewById(R.id.close);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            replyButton = findViewById(R.id.reply);
            bottomCommentLayout = findViewById(R.id.bottom_comment_layout);
            bottomCommentNum = (TextView) findViewById(R.id.bottom_comment_num);
            bottomLikeLayout = findViewById(R.id.bottom_like_layout);
            bottomCollectLayout = findViewById(R.id.bottom_collect_layout);
            bottomLikeIcon = (ImageView) findViewById(R.id.bottom_ic_like);
            bottomCollectIcon = (ImageView) findViewById(R.id.bottom_ic_collect);
            bottomLikeNum = (TextView) findViewById(R.id.bottom_like_num);
            bottomCollectNum = (TextView) findViewById(R.id.bottom_collect_num);
            emptyView = findViewById(R.id.empty_view);
            newestTab = (TextView) findViewById(R.id.newest);
            hottestTab = (TextView) findViewById(R.id.hottest);
            layoutManager = new WrapContentLinearLayoutManager(getActivity());
            commentAdapter = new CommentAdapter(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(commentAdapter);
            CommonUtil.boldText(commentNumTag);
            refreshComments();

        }

        /**
         * The runnable is stored in the fragment's loadingRunnable so hideCommentLoading can
         * cancel it; a response within the delay means the loading view never appears.
         */
        protected void scheduleLoadingAnimation(int delayMillis) {
            VideoDynamicDetailFragment.this.loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingContainer.setVisibility(View.VISIBLE);
                        if (loadingView == null || animationView == null) {
                            return;
                        }
                        loadingView.setVisibility(View.VISIBLE);
                        // The animator drives the Lottie progress from 0 to 1 over the animation's
                        // own duration and repeats forever until hideCommentLoading or detaching
                        // cancels it.
                        loadingAnimator = ValueAnimator.ofFloat(0, 1);
                        loadingAnimator.setDuration(animationView.getDuration());
                        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (animationView != null) {
                                    animationView.setProgress(lerp(0, 1, (float) animation.getAnimatedValue()));
                                }
                            }
                        });
                        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        loadingAnimator.start();
                    } catch (Exception e) {
                    }
                }
            };
            if (handler != null) {
                handler.postDelayed(VideoDynamicDetailFragment.this.loadingRunnable, delayMillis);
            }
        }

        /**
         * Resets paging to offset 0, clears the list, requests the first page and syncs the bottom
         * bar from topicData; the click listeners are set again on every refresh.
         */
        public void refreshComments() {
            if (topicData != null) {
                scheduleLoadingAnimation(200);
                offset = 0;
                hasMore = true;
                commentAdapter.clearData();
                loadComments(offset, pageSize);
                if (topicData.isLike()) {
                    bottomLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    bottomLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                if (topicData.isFavorite()) {
                    bottomCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    bottomCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                bottomLikeNum.setText(CommonUtil.buildNum(topicData.getLikeCount()));
                bottomCollectNum.setText(CommonUtil.buildNum(topicData.getFavoriteCount()));
                commentViewNum.setText(CommonUtil.buildNum(topicData.getCommentCount()));
                bottomCommentNum.setText(CommonUtil.buildNum(topicData.getCommentCount()));
                favoriteCount = topicData.getFavoriteCount();
                bottomLikeIcon.setSelected(topicData.isLike());
                bottomCollectIcon.setSelected(topicData.isFavorite());
                bottomLikeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same checks as the fragment's like button; a success updates this
                        // popup's bar and the fragment's like views together.
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                            return;
                        }
                        if (!CommonUtil.checkLogon()) {
                            LoginManager.getInstance().loginIn(getActivity());
                            return;
                        }
                        if (topicData != null) {
                            final boolean liking = !topicData.isLike();
                            UserLikeManager.getInstance().userLike("topic_detail", getActivity(), 1, liking, topicId,
                                    new UserLikeManager.UserLikeManagerListener() {
                                        @Override
                                        public void success(String msg) {
                                            likeCollectRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The count moves by one as in the fragment's
                                                    // handler; here the popup shows the raw number and
                                                    // the fragment view uses buildNum.
                                                    if (liking) {
                                                        bottomLikeIcon.setSelected(true);
                                                        topicData.setLike(true);
                                                        topicData.setLikeCount(topicData.getLikeCount() + 1);
                                                        bottomLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                        bottomLikeNum.setText(String.valueOf(topicData.getLikeCount()));
                                                        mIcLike.setSelected(true);
                                                        mLikeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                        mLikeNum.setText(CommonUtil.buildNum(topicData.getLikeCount()));
                                                    } else {
                                                        bottomLikeIcon.setSelected(false);
                                                        topicData.setLike(false);
                                                        topicData.setLikeCount(topicData.getLikeCount() - 1);
                                                        bottomLikeIcon.setSelected(false);
                                                        bottomLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                                        bottomLikeNum.setText(String.valueOf(topicData.getLikeCount()));
                                                        mIcLike.setSelected(false);
                                                        mLikeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                                        mLikeNum.setText(CommonUtil.buildNum(topicData.getLikeCount()));
                                                    }
                                                }
                                            };
                                            if (handler != null) {
                                                handler.post(likeCollectRunnable);
                                            }
                                        }

                                        @Override
                                        public void fail(String msg) {
                                            if (liking) {
                                                ToastUtil.getInstance().toast("点赞失败");
                                            } else {
                                                ToastUtil.getInstance().toast("取消点赞失败");
                                            }
                                        }
                                    }
                            );
                        }
                    }
                });

                bottomCollectLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                            return;
                        }
                        if (!CommonUtil.checkLogon()) {
                            LoginManager.getInstance().loginIn(getActivity());
                            return;
                        }
                        // A success posts DynamicChangedEvent and changes both the popup bar and
                        // the fragment's collect views; nothing changes on failure except a toast.
                        final boolean favoriting = !topicData.isFavorite();
                        UserCollectManager.getInstance().userCollect("topic_detail", getActivity(), 1, favoriting, topicId,
                                new UserCollectManager.UserFavoriteListener() {
                                    @Override
                                    public void success(String msg) {
                                        likeCollectRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBus.getDefault().post(new DynamicChangedEvent());
                                                if (isAdded() && bottomCollectIcon != null && bottomCollectNum != null) {
                                                    if (favoriting) {
                                                        topicData.setFavoriteCount(topicData.getFavoriteCount() + 1);
                                                        topicData.setFavorite(true);
                                                        bottomCollectIcon.setSelected(true);
                                                        bottomCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                        mIcCollect.setSelected(true);
                                                        mCollectNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                    } else {
                                                        topicData.setFavoriteCount(topicData.getFavoriteCount() - 1);
                                                        topicData.setFavorite(false);
                                                        bottomCollectIcon.setSelected(false);
                                                        bottomCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                                        mIcCollect.setSelected(false);
                                                        mCollectNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                                    }
                                                    bottomCollectNum.setText(CommonUtil.buildNum(topicData.getFavoriteCount()));
                                                    mCollectNum.setText(CommonUtil.buildNum(topicData.getFavoriteCount()));
                                                }
                                            }
                                        };
                                        if (handler != null) {
                                            handler.post(likeCollectRunnable);
                                        }
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        if (favoriting) {
                                            ToastUtil.getInstance().toast("收藏失败");
                                        } else {
                                            ToastUtil.getInstance().toast("取消收藏失败");
                                        }
                                    }
                                }
                        );
                    }
                });
                // Opens the comment editor for this topic after the network and login checks; the
                // popup stays open.
                replyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                            return;
                        }
                        if (!CommonUtil.checkLogon()) {
                            LoginManager.getInstance().loginIn(getActivity());
                            return;
                        }
                        A13FragmentManager.getInstance().startActivity(getContext(), new AddGameCommentFragmentNew(-1, topicId, -1));
                    }
                });
                // The close button and the bottom comment area both just dismiss the popup.
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCommentPopup();
                    }
                });
                bottomCommentLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCommentPopup();
                    }
                });
                // Switching sort always restarts at offset 0 with a cleared list, and the active
                // tab is highlighted.
                newestTab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortType = 2;
                        offset = 0;
                        hasMore = true;
                        newestTab.setTextColor(Color.parseColor("#F9627D"));
                        hottestTab.setTextColor(Color.parseColor("#999999"));
                        commentAdapter.clearData();
                        loadComments(offset, pageSize);
                    }
                });
                hottestTab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortType = 1;
                        offset = 0;
                        hasMore = true;
                        hottestTab.setTextColor(Color.parseColor("#F9627D"));
                        newestTab.setTextColor(Color.parseColor("#999999"));
                        commentAdapter.clearData();
                        loadComments(offset, pageSize);
                    }
                });
            }
        }

        /**
         * Requests one page of comments with up to 3 child replies each; results reach the list
         * through showComments, and failures only clear loadingMore.
         */
        private void loadComments(long offset, long limit) {
            int topicId = VideoDynamicDetailFragment.this.topicId;
            final HashMap params = new HashMap();
            params.put("offset", String.valueOf(offset));
            params.put("limit", String.valueOf(limit));
            params.put("childrenLimit", String.valueOf(3));
            params.put("sort", String.valueOf(sortType));

            HttpClient.getInstance().get(
                    "http://community.example/avg-portal-api/topic/" + topicId + "/comment/new", params,
                    new HttpCallback<TopicCommentBean>() {
                        @Override
                        public void onResponse(TopicCommentBean obj) {
                            loadingMore = false;
                            processResponse(obj);
                        }

                        @Override
                        public void onFailure(String obj) {
                            loadingMore = false;
                        }

                        // A response without data leaves the list, the loading view and the empty
                        // view as they were.
                        void processResponse(TopicCommentBean obj) {
                            if (obj != null && obj.getData() != null) {
                                showComments(obj.getData());
                            }
                        }
                    }
            );
        }

        /**
         * Adds load-more paging: binding the loading footer row requests the next page.
         */
        class CommentAdapter extends BaseRecyclerAdapter {

            public CommentAdapter(Context context) {
                super(context);
            }

            /**
             * The offset advances by one page each time, so requests go 0, 15, 30 and so on,
             * unless a page is already in flight.
             */
            public void loadMore() {
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                offset += pageSize;
                loadComments(offset, pageSize);
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }

            /**
             * View type 2 gets the bottom loading row; every other type, including 1, gets a
             * comment item.
             */
            @Override
            public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                switch (viewType) {
                    case 1:
                        TopicCommentItemView commentView = new TopicCommentItemView(CommentPopupView.this.getContext(), true);
                        holder = new CommentItemHolder(commentView);
                        break;
                    case 2:
                        View loadingMoreView = inflater.inflate(
                                R.layout.bottom_loading_more_layout, parent, false);
                        holder = new LoadingMoreHolder(loadingMoreView);
                        break;
                    default:
                        commentView = new TopicCommentItemView(CommentPopupView.this.getContext(), true);
                        holder = new CommentItemHolder(commentView);
                        break;
                }

                return holder;
            }

            /**
             * Binding the footer is the paging trigger, so scrolling to the end loads the next
             * page.
             */
            @Override
            public void onBindItemHolder(BaseViewHolder holder, int position) {
                if (holder instanceof CommentItemHolder) {
                    final TopicCommentBean.DataBean data = (TopicCommentBean.DataBean) dataList.get(position);
                    ((CommentItemHolder) holder).bind(data, position);
                } else if (holder instanceof LoadingMoreHolder) {
                    loadMore();
                }

            }

            @Override
            public boolean hasFooter() {
                return false;
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            /**
             * Reports the popup's flag to the base adapter.
             */
            @Override
            public boolean hasMore() {
                return CommentPopupView.this.hasMore;
            }
        }

        /**
         * Passes the item, its position and the current comment count to the comment item view.
         */
        class CommentItemHolder extends BaseViewHolder {

            public CommentItemHolder(View itemView) {
                super(itemView);
            }

            public void bind(TopicCommentBean.DataBean data, final int position) {
                if (topicData != null) {
                    commentCount = topicData.getCommentCount();
                }
                ((TopicCommentItemView) itemView).bind(data, position, commentCount, null);
            }
        }

        class LoadingMoreHolder extends BaseViewHolder {
            public LoadingMoreHolder(View v) {
                super(v);
            }
        }

        /**
         * Removes a still-pending loading runnable, then posts the hide so it runs after any start
         * already on the queue.
         */
        void hideCommentLoading() {
            if (handler != null && VideoDynamicDetailFragment.this.loadingRunnable != null) {
                handler.removeCallbacks(VideoDynamicDetailFragment.this.loadingRunnable);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingAnimator != null) {
                            loadingAnimator.cancel();
                        }
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Stops the delayed start and the endless animator once the popup leaves the window.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (handler != null && VideoDynamicDetailFragment.this.loadingRunnable != null) {
                handler.removeCallbacks(VideoDynamicDetailFragment.this.loadingRunnable);
            }
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
        }

        /**
         * Visibility is changed on the handler; the hint argument is not read.
         */
        void setEmptyVisible(final boolean visible, int hint) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (visible) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Posted to the handler because the response arrives in the HTTP callback; each page is
         * appended to what is already listed.
         */
        private void showComments(final List<TopicCommentBean.DataBean> comments) {
            commentsRunnable = new Runnable() {
                @Override
                public void run() {
                    hideCommentLoading();
                    if (goRefreshLayout != null) {
                        goRefreshLayout.finishRefresh();
                    }
                    if (comments != null) {
                        // A short page ends paging; with 40 comments the pages are 15, 15 and 10,
                        // and the third sets hasMore to false.
                        if (comments.size() < pageSize) {
                            hasMore = false;
                        }
                        commentAdapter.addData(comments);
                        if (goRefreshLayout != null) {
                            goRefreshLayout.finishRefresh();
                        }
                    }
                    // The empty view shows when commentAdapter.getItemCount() is 0 after the page
                    // is added.
                    if (commentAdapter.getItemCount() == 0) {
                        setEmptyVisible(true, 0);
                    } else {
                        setEmptyVisible(false, 0);
                    }
                }
            };
            if (handler != null) {
                handler.post(commentsRunnable);
            }
        }

    }

    /**
     * After nine pages closed with no action, the next unliked topic shows the left-hand tip and
     * resets the counter to zero.
     */
    private void showBrowseTip() {
        if (GuideWordsUtil.getBrowse() >= 9) {
            mLeftIconText.setVisibility(View.VISIBLE);
            GuideWordsUtil.setBrowse(0);
        } else {
            mLeftIconText.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates through 0, 30, -30, 30, -30 and 0 degrees over 1000 ms; one repeat makes the shake
     * run twice, about 2000 ms in all.
     */
    public void shakeView(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 30f, -30f, 30f, -30f, 0f);
        animator.setDuration(1000);
        animator.setRepeatCount(1);
        animator.start();
    }

    /**
     * Counts a like for the guide tips only once per fragment and marks the visit as a user
     * action.
     */
    private void recordLikeGuide() {
        if (!likeCounted) {
            GuideWordsUtil.setLike(GuideWordsUtil.getLike() + 1);
            GuideWordsUtil.setBrowse(0);
            hasUserAction = true;
        }
        likeCounted = true;
    }

    /**
     * A like_comment counter of 4 or more shows the right-hand tip once and resets the counter to
     * zero.
     */
    private void showCommentTip() {
        if (GuideWordsUtil.getLike_comment() >= 4) {
            mRightIconText.setVisibility(View.VISIBLE);
            GuideWordsUtil.setLike_comment(0);
        } else {
            mRightIconText.setVisibility(View.GONE);
        }
    }

}
