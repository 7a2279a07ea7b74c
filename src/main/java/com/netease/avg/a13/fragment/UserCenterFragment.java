/*
 * Runs the user centre screen. It switches between logged-in and logged-out layouts, fetches the
 * profile, app config, link whitelist, star-sand price config and avatar attachments over HTTP,
 * and routes menu taps either to pages or to login. Profile data goes from loadUserInfo through
 * handleUserInfo, which caches it in the newer DAO, and on to bindUserInfo on the main Handler;
 * failures fall back to loadCachedUserInfo and then loadRealmUserInfo. Channel login chains
 * thirdPartyLogin, sessionSignIn and handleSignInResult, which posts LoginStateEvent(true) so
 * updateLoginState redraws. State is shared through static fields on AppTokenUtil, AppConfig and
 * ChannelConfig, and EventBus registration spans onViewCreated to onDestroyView.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a14.ChannelConfig;
import com.netease.a14.SdkInitState;
import com.netease.a14.SdkSettings;
import me.iwf.photopicker.widget.LoadingDialog;
import com.netease.a14.bean.AccountResponse;
import com.netease.a14.bean.LoginResult;
import com.netease.a14.bean.SessionLoginResult;
import com.netease.a14.bean.SessionSigninRequest;
import com.netease.a14.bean.SigninRequest;
import com.netease.a14.event.ChannelForceLoginEvent;
import com.netease.a14.event.ChannelLoginEvent;
import com.netease.a14.event.SdkLoginSuccessEvent;
import com.netease.a13.fragment.BindHadAccountFragment;
import com.netease.a14.network.SdkHttpCallback;
import com.netease.a14.util.ChannelUtil;
import com.netease.a14.util.ErrorReporter;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.Html5Activity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ActionEvent;
import com.netease.avg.a13.event.ChargeSuccessEvent;
import com.netease.avg.a13.event.ConfigRefreshEvent;
import com.netease.avg.a13.event.DismissDialogEvent;
import com.netease.avg.a13.event.FocusChangedEvent2;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.UserInfoLoadedEvent;
import com.netease.avg.a13.event.UserInfoUpdatedEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.MessageCountBean;
import com.netease.avg.a13.bean.StarSandConfigBean;
import com.netease.avg.a13.bean.SubscribeBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.bean.WhiteUrlBean;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.db.NewUserInfoDaoUtils;
import com.netease.avg.a13.db.UserInfoDaoUtils;
import com.netease.avg.a13.db.entity.RealmUserInfoBean;
import com.netease.avg.a13.db.entity.UserInfoBeanNew;
import com.netease.avg.a13.fragment.dynamic.FanListFragment;
import com.netease.avg.a13.fragment.person.PersonFocusFragment;
import com.netease.avg.a13.fragment.usercenter.CacheListFragment;
import com.netease.avg.a13.fragment.usercenter.CollectGamesFragment;
import com.netease.avg.a13.fragment.usercenter.DynamicCollectFragment;
import com.netease.avg.a13.fragment.usercenter.DynamicPublishFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.fragment.usercenter.MyWalletFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.fragment.usercenter.ScanHistoryFragment;
import com.netease.avg.a13.fragment.usercenter.SettingFragment;
import com.netease.avg.a13.fragment.usercenter.TopicDraftListFragment;
import com.netease.avg.a13.fragment.usercenter.UserBagFragment;
import com.netease.avg.a13.fragment.usercenter.UserInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ClientInfoManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Many methods null-check the bound views first, because they also run from network callbacks,
 * EventBus events and runnables posted to uiHandler, which can arrive when the views are not
 * bound.
 */
public class UserCenterFragment extends BaseFragment {

    @BindView(R.id.login_in_layout)
    View mLoginIn;
    @BindView(R.id.edit_user)
    ImageView mEditUser;
    @BindView(R.id.add_money)
    LinearLayout mAddMoney;
    @BindView(R.id.header_layout1)
    RelativeLayout mMainHeaderLayout;
    @BindView(R.id.user_icon)
    UserIconView mUserIcon;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_name1)
    TextView mUserName1;
    @BindView(R.id.bi_num)
    TextView mUserBi;
    @BindView(R.id.quan_num)
    TextView mUserQuan;
    @BindView(R.id.login_out_layout)
    View mLoginOut;
    @BindView(R.id.like_num)
    TextView mLikeNum;
    @BindView(R.id.topic_num)
    TextView mTopicNum;
    @BindView(R.id.fan_num)
    TextView mFanNum;
    @BindView(R.id.dynamic_num)
    TextView mDynamicNum;
    @BindView(R.id.job_layout)
    LinearLayout mJobLayout;
    @BindView(R.id.job)
    TextView mJob;
    @BindView(R.id.get_friend_layout)
    View mInviteOtherLayout;
    @BindView(R.id.invite_other)
    TextView mInviteOther;
    @BindView(R.id.get_friend_layout_line)
    View mInviteOtherLine;
    @BindView(R.id.bind_layout)
    RelativeLayout mBindLayout;
    @BindView(R.id.video_item_layout)
    LinearLayout mVideoItemLayout;
    @BindView(R.id.video_activity_info)
    TextView mVideoActivityInfo;
    @BindView(R.id.video_activity_layout)
    View mVideoActivityLayout;
    @BindView(R.id.video_layout_line)
    View mVideoLayoutLine;
    /**
     * Re-reads the invite tip and the video activity section from AppTokenUtil. handleConfig posts
     * it after storing fresh config, so the views change on the main thread only once the new
     * values are saved.
     */
    private Runnable inviteTipRunnable;
    /**
     * Profile currently shown. handleUserInfo sets it at once, while the cache loaders set it only
     * when their posted runnable runs. The wallet, edit, recharge and own-profile taps read it,
     * and the recharge and own-profile taps do nothing while it is null.
     */
    private UserInfoBean.DataBean userInfo;
    /**
     * Static unread-message counters shared with the rest of the app; this class only reads them,
     * inside msgCountRunnable.
     */
    public static MessageCountBean.DataBean messageCount;
    /**
     * Created in onViewCreated with the no-argument constructor, so it posts to the main looper;
     * every runnable in this class that touches views goes through it.
     */
    private Handler uiHandler;
    /**
     * Reloads the first page of ten avatar attachments and then the profile; onPause removes any
     * pending post of it.
     */
    private Runnable refreshRunnable2;
    /**
     * Set when the bind row is tapped while logged in. The next onResume reads it to tell whether
     * the A13 token vanished during the bind or manager flow, then clears it.
     */
    private boolean bindPending = false;
    /**
     * Holds only the latest binding runnable. Each profile load replaces it, so onDestroyView can
     * cancel just the most recent pending bind.
     */
    private Runnable userInfoRunnable;
    /**
     * Older store, read only as the last fallback by loadRealmUserInfo.
     */
    private UserInfoDaoUtils userInfoDao;
    /**
     * Newer store holding the whole profile response as one JSON row; handleUserInfo deletes all
     * rows before inserting, so at most one row comes from this class.
     */
    private NewUserInfoDaoUtils newUserInfoDao;
    private Runnable msgCountRunnable;
    /**
     * Created in onViewCreated; in this class it is only closed, through hideLoadingDialog.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Time of the last thirdPartyLogin call that passed both attempt checks; the 500 ms throttle
     * compares against it.
     */
    private long lastLoginTime;
    /**
     * Pending dismissal, kept so hideLoadingDialog can cancel an earlier one before posting a new
     * one.
     */
    private Runnable dismissLoadingRunnable;
    /**
     * Attachment URL whose id matched the profile's avatarAttachmentId; when non-null it overrides
     * the profile's own attachment URL in bindUserInfo.
     */
    private String avatarUrl;
    /**
     * True from onViewCreated until the end of the first onResume. That first resume skips a
     * second profile fetch, because updateLoginState already started one when logged in.
     */
    private boolean needRefresh = false;
    /**
     * Used by updateVideoActivity to inflate welfare item views; it must be set before that method
     * first runs.
     */
    private LayoutInflater inflater;

    @SuppressLint("ValidFragment")
    public UserCenterFragment() {

    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_layout, container, false);
    }

    /**
     * Order matters here. uiHandler, loadingDialog and both DAOs are created before
     * updateLoginState, because that can call loadUserInfo, whose callbacks use newUserInfoDao and
     * uiHandler. inflater is set before updateVideoActivity, which inflates item views with it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // statusBarFix comes from BaseFragment; its height is set to the real status bar height so
        // the header sits below it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix
                    .getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        // Marks the first resume to come, so onResume does not fetch the profile a second time.
        needRefresh = true;
        uiHandler = new Handler();
        loadStarSandConfig();
        inflater = LayoutInflater.from(getContext());
        loadingDialog = new LoadingDialog(getActivity());
        userInfoDao = new UserInfoDaoUtils(getContext());
        newUserInfoDao = new NewUserInfoDaoUtils(getContext());
        // Stroking the fill draws the name text thicker, by AppConfig.titleStrokeWidth;
        // bindUserInfo applies the same paint again after setting the text.
        mUserName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        mUserName.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        mUserName.getPaint().setStrokeWidth(AppConfig.titleStrokeWidth);

        // The invite row and its divider are shown first and hidden only when no invite tip is
        // stored, so a stored tip shows at once without waiting for config.
        mInviteOtherLayout.setVisibility(View.VISIBLE);
        mInviteOtherLine.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(AppTokenUtil.getPointInviteTip())) {
            mInviteOtherLayout.setVisibility(View.GONE);
            mInviteOtherLine.setVisibility(View.GONE);
        } else {
            mInviteOther.setText(AppTokenUtil.getPointInviteTip());
        }

        updateVideoActivity();
        // Runs later, from handleConfig, after the fragment may have been detached or its views
        // unbound, hence the isAdded and view checks. It applies the same empty-tip rule as the
        // setup above and also redraws the video section.
        inviteTipRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded()
                        && mInviteOther != null
                        && mInviteOtherLayout != null
                        && mInviteOtherLine != null) {
                    if (TextUtils.isEmpty(AppTokenUtil.getPointInviteTip())) {
                        mInviteOtherLayout.setVisibility(View.GONE);
                        mInviteOtherLine.setVisibility(View.GONE);
                    } else {
                        mInviteOtherLayout.setVisibility(View.VISIBLE);
                        mInviteOtherLine.setVisibility(View.VISIBLE);
                        mInviteOther.setText(AppTokenUtil.getPointInviteTip());
                    }
                    updateVideoActivity();
                }
            }
        };

        // Applies the current login state; when logged in this starts the first profile fetch.
        updateLoginState();
        CommonUtil.boldText(mUserName1);
        // Registered here and unregistered in onDestroyView, so the subscriber methods only fire
        // while the view exists.
        EventBus.getDefault().register(this);

        // Offset 0 with limit 10 asks for the first ten attachments, then the profile is
        // refetched.
        refreshRunnable2 = new Runnable() {
            @Override
            public void run() {
                loadAvatarAttachments(0, 10);
                loadUserInfo();
            }
        };
        // Runs when posted from onResume or from a logged-out LoginStateEvent. It does nothing
        // unless the fragment is attached, messageCount is set and the user is logged in.
        msgCountRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (messageCount != null && getActivity() != null
                        && AppTokenUtil.hasLogin()) {


                    // Adds the five counters, e.g. 2 activity + 0 position + 1 game + 3 like + 4
                    // topic messages = 10.
                    int count = messageCount.getActivityCount()
                            + messageCount.getAppPosition1MsgCount()
                            + messageCount.getGameMsgCount()
                            + messageCount.getLikeCount()
                            + messageCount.getTopicMsgCount();

                } else if (isAdded() && getActivity() != null) {

                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(ActionEvent event) {

    }

    /**
     * Rebuilds the video welfare section from the JSON that handleConfig stored. The section shows
     * only when the version flag is exactly "1" and at least one welfare item exists; otherwise
     * the section and its divider are hidden. Any exception, e.g. malformed JSON, is swallowed and
     * the views stay as they were.
     */
    private void updateVideoActivity() {
        try {
            if (!isAdded()) {
                return;
            }
            if (mVideoActivityLayout == null
                    || mVideoActivityInfo == null
                    || mVideoItemLayout == null
                    || mVideoLayoutLine == null) {
                return;
            }
            ConfigAppBean.DataBean.VideoMemberActiviryBean activirBean = null;
            // An empty stored string leaves the bean null, which hides the section below.
            if (!TextUtils.isEmpty(AppTokenUtil.getVideoActivityInfo())) {
                Gson gson = new Gson();
                activirBean = gson.fromJson(AppTokenUtil.getVideoActivityInfo(), ConfigAppBean.DataBean.VideoMemberActiviryBean.class);
            }
            // A null flag or any value other than "1" counts as off.
            boolean showVideo = "1".equals(AppTokenUtil.getVersonShowVideo());
            if (!showVideo
                    || activirBean == null
                    || activirBean.getWelfareItems() == null
                    || activirBean.getWelfareItems().size() <= 0) {
                mVideoActivityLayout.setVisibility(View.GONE);
                mVideoLayoutLine.setVisibility(View.GONE);
                return;
            }
            mVideoActivityLayout.setVisibility(View.VISIBLE);
            mVideoLayoutLine.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(activirBean.getWelfareInfo())) {
                mVideoActivityInfo.setText("");
            } else {
                mVideoActivityInfo.setText(activirBean.getWelfareInfo());
            }
            // Old item views are cleared first so that repeated calls, one per config refresh, do
            // not stack duplicates.
            mVideoItemLayout.removeAllViews();
            for (ConfigAppBean.DataBean.VideoMemberActiviryBean.WelfareItemsBean item : activirBean.getWelfareItems()) {
                if (item == null) {
                    continue;
                }
                // Inflating with the parent but attachToRoot false gives the view LinearLayout
                // params, which is what makes the cast two lines down valid.
                View view = inflater.inflate(R.layout.user_welfare_video_item, mVideoItemLayout, false);
                mVideoItemLayout.addView(view);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (getActivity() != null) {
                    int width = ScreenUtils.getScreenWidth(getActivity());
                    // Each item gets a third of the screen width, e.g. 1080 px gives 360 px.
                    // Widths of 100 or less keep the layout's own width.
                    if (width > 100) {
                        layoutParams.width = width / 3;
                    }
                }
                view.setLayoutParams(layoutParams);
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                TextView name = (TextView) view.findViewById(R.id.name);
                ImageLoadManager.getInstance().loadVideoCoverImg(getActivity(), item.getIcon(), icon);
                name.setText(item.getName());
                // The listener captures this loop's item, so each view opens its own URL through
                // the debounced openUrl.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUrl(item.getUrl());
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * Time of the last accepted openUrl call, shared by every welfare item.
     */
    private long lastClickTime = 0;

    /**
     * Ignores calls within one second of the last accepted one; the absolute difference also
     * covers a clock set backwards. For example, taps at 5000 ms and 5600 ms give 600 < 1000, so
     * the second is dropped, and a tap at 6100 ms goes through. The timestamp is updated before
     * the network and URL checks, so a tap while offline still starts a new one-second window. The
     * relative URL is appended to the portal host, passed through CommonUtil.checkUrl and opened
     * in Html5Activity.
     */
    private void openUrl(String url) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }
        if (getActivity() != null
                && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), Html5Activity.class);
            intent.putExtra("url", CommonUtil.checkUrl("http://app.example" + url));
            getActivity().startActivity(intent);
        }
    }


    /**
     * Redraws the header for the current login state and returns early if any checked view is
     * unbound. The bind row depends on the A13 token, while the rest of the layout depends on
     * AppTokenUtil.hasLogin. When logged in it also starts loadUserInfo.
     */
    private void updateLoginState() {
        if (mAddMoney == null
                || mEditUser == null
                || mLoginIn == null
                || mLoginOut == null
                || mUserIcon == null
                || mUserName == null
                || mBindLayout == null) {
            return;
        }
        // The bind row appears only with a non-empty A13 token and a channel name outside the two
        // excluded names; onResume repeats the same rule.
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            if ("baidu".equals(AppConfig.channelName) || "360_assistant".equals(AppConfig.channelName)) {
                mBindLayout.setVisibility(View.GONE);
            } else {
                mBindLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mBindLayout.setVisibility(View.GONE);
        }
        if (AppTokenUtil.hasLogin()) {
            loadUserInfo();
            mAddMoney.setVisibility(View.VISIBLE);
            mEditUser.setVisibility(View.VISIBLE);
            mLoginIn.setVisibility(View.VISIBLE);
            mLoginOut.setVisibility(View.GONE);
        } else {
            // Logged out: placeholder avatar, no job line, and every counter and balance shown as
            // "0", so no figures from the previous account remain.
            mUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_out_ic));
            mAddMoney.setVisibility(View.GONE);
            mEditUser.setVisibility(View.GONE);
            mLoginIn.setVisibility(View.GONE);
            mLoginOut.setVisibility(View.VISIBLE);
            mJobLayout.setVisibility(View.GONE);
            mTopicNum.setText(String.valueOf(0));
            mDynamicNum.setText(String.valueOf(0));
            mLikeNum.setText(String.valueOf(0));
            mFanNum.setText(String.valueOf(0));
            mUserBi.setText(String.valueOf(0));
            mUserQuan.setText(String.valueOf(0));
        }
    }

    /**
     * Another screen changed the profile, so it is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdatedEvent event) {
        if (event == null) {
            return;
        }
        loadUserInfo();
    }

    /**
     * Config is refetched; handleConfig then posts inviteTipRunnable to redraw the invite and
     * video sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigRefreshEvent event) {
        if (event == null) {
            return;
        }
        loadAppConfig();
    }

    /**
     * Refetches the profile so the follow count, which bindUserInfo builds from following plus
     * followed topics, stays current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FocusChangedEvent2 event) {
        if (event == null) {
            return;
        }
        loadUserInfo();
    }

    /**
     * Always redraws for the new state. When the event reports logged out, it also resubscribes
     * the push id and re-runs the unread-count runnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(LoginStateEvent event) {
        Log.e("login", "login");
        updateLoginState();
        if (!event.isLogin()) {
            subscribePush();
            if (uiHandler != null && msgCountRunnable != null) {
                uiHandler.post(msgCountRunnable);
            }
        }
    }

    /**
     * Sends the stored push id wrapped in a SubscribeBean as JSON. Without a push id nothing is
     * sent, and request failures are ignored.
     */
    private void subscribePush() {
        String pushId = AppTokenUtil.getPushId();
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        Log.e("avg_id34: ", pushId);
        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.setRegid(pushId);
        Gson gson = new Gson();
        String json = gson.toJson(subscribeBean);
        HttpClient.getInstance().post("http://app.example/avg-portal-api/ngpush/subscribe", json, new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                handleBaseBean(response);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Returns at once for a null response or null state; otherwise it only writes a log line.
     */
    private void handleBaseBean(BaseBean bean) {
        if (bean == null || bean.getState() == null) {
            return;
        }
        Log.e("111", "111");
    }


    /**
     * Marks the user logged in and rebroadcasts LoginStateEvent(true), which this fragment also
     * receives, so updateLoginState runs and the profile is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread7(SdkLoginSuccessEvent event) {
        AppTokenUtil.setHasLogin(true);
        EventBus.getDefault().post(new LoginStateEvent(true));
    }

    /**
     * A completed charge changes the coin balance, so the profile is fetched again to update it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread2(ChargeSuccessEvent event) {
        loadUserInfo();
    }

    /**
     * Asks the SDK account endpoint about the channel session id and user id; the reply decides
     * which SDK page opens. Failures are ignored, so the tap then has no visible effect.
     */
    private void checkAccountBind() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", ChannelUtil.getSessionId());
        map.put("id", ChannelUtil.getUserId());
        String url = "http://app.example/a13-sdk-api/account";
        HttpClient.getInstance().get(url, map, new HttpCallback<AccountResponse>() {
            @Override
            public void onResponse(AccountResponse response) {
                handleAccountResponse(response);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * A non-empty bindAccount opens the account manager; otherwise the bind page opens. It does
     * nothing for a null response or data, or once the fragment has no activity.
     */
    private void handleAccountResponse(AccountResponse response) {
        if (response == null
                || response.getData() == null
                || getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getData().getBindAccount())) {
            ChannelConfig.openAccountManager(getActivity());
        } else {
            ChannelConfig.openBindAccount(getActivity());
        }

    }


    /**
     * One handler for every bound row. Most entries need AppTokenUtil.hasLogin, and those that
     * pass the current user's id also need AppConfig.currentUser, which handleUserInfo sets;
     * failing that they start LoginManager login. Navigations are logged with logPageClick before
     * the page starts.
     */
    @OnClick({R.id.bag_layout, R.id.user_icon, R.id.login_out_layout,
            R.id.edit_user, R.id.add_money, R.id.dynamic_num_layout,
            R.id.topic_num_layout, R.id.fan_num_layout, R.id.wallet_layout, R.id.setting_layout,
            R.id.join_us_layout, R.id.history_layout, R.id.game_collect_layout,
            R.id.collect_card_layout, R.id.collect_dynamic_layout, R.id.topic_draft_layout,
            R.id.get_friend_layout, R.id.game_download_layout, R.id.feedback_layout,
            R.id.bind_layout})
    public void click(View view) {
        switch (view.getId()) {
            // Both checks are logged separately before the combined check decides between the bag
            // page and login.
            case R.id.bag_layout:
                if (AppTokenUtil.hasLogin()) {
                    Log.e("SSSSSSSSSSSSS", "1111");
                } else {
                    Log.e("SSSSSSSSSSSSS", "2222");
                }
                if (AppConfig.currentUser != null) {
                    Log.e("SSSSSSSSSSSSS", "3333");
                } else {
                    Log.e("SSSSSSSSSSSSS", "4444");
                }
                if (AppTokenUtil.hasLogin()
                        && AppConfig.currentUser != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/my_board",
                            "me", "my_board",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new UserBagFragment(AppConfig.currentUser.getId(),
                            AppConfig.currentUser.getAvatarAttachmentId()));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.game_collect_layout:
                if (AppTokenUtil.hasLogin()) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/me/collection",
                            "me", "http://app.example/me/collection",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new CollectGamesFragment());
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.collect_card_layout:
                if (AppTokenUtil.hasLogin()
                        && AppConfig.currentUser != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/myidol",
                            "me", "myidol",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new MyCardFragment(AppConfig.currentUser.getId()));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.setting_layout:
                A13LogManager.getInstance().logPageClick(0,
                        "http://app.example/me", "http://app.example/app_set",
                        "me", "app_set",
                        "WEBSITE", "WEBSITE", "",
                        A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startActivity(getContext(), new SettingFragment());
                break;
            case R.id.collect_dynamic_layout:
                if (AppTokenUtil.hasLogin()
                        && AppConfig.currentUser != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/me/collection#topic",
                            "me", "http://app.example/me/collection#topic",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new DynamicCollectFragment(AppConfig.currentUser.getId(), 2));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.topic_draft_layout:
                if (AppTokenUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new TopicDraftListFragment());
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            // Needs a host activity; a logged-out user is sent to login instead of the invite
            // page.
            case R.id.get_friend_layout:
                if (getActivity() != null) {
                    if (AppTokenUtil.hasLogin()) {
                        A13LogManager.getInstance().logPageClick(0,
                                "http://app.example/me", "http://app.example/#webView",
                                "me", "in_app_webview",
                                "WEBSITE", "WEBSITE", "",
                                A13LogManager.TOPIC_SESSION_ID, 0);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Html5Activity.class);
                        intent.putExtra("url", CommonUtil.checkUrl("http://app.example/invite/index.html"));
                        getActivity().startActivity(intent);
                    } else {
                        LoginManager.getInstance().loginIn(getActivity());
                    }
                }
                break;
            // Open to logged-out users; the extra "from" value 1 goes to Html5Activity with the
            // page URL.
            case R.id.join_us_layout:
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Html5Activity.class);
                    intent.putExtra("url", CommonUtil.checkUrl("http://app.example/followPage.html"));
                    intent.putExtra("from", 1);
                    getActivity().startActivity(intent);
                }
                break;
            // No login needed; only a host activity is required.
            case R.id.feedback_layout:
                if (getActivity() != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/app_help",
                            "me", "app_help",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Html5Activity.class);
                    intent.putExtra("url", CommonUtil.checkUrl("http://app.example/appHelp/index.html"));
                    getActivity().startActivity(intent);
                }
                break;
            // The download cache list is open without login.
            case R.id.game_download_layout:
                A13LogManager.getInstance().logPageClick(0,
                        "http://app.example/me", "http://app.example/my_download",
                        "me", "my_download",
                        "WEBSITE", "WEBSITE", "",
                        A13LogManager.TOPIC_SESSION_ID, 0);
                A13FragmentManager.getInstance().startActivity(getContext(), new CacheListFragment());
                break;
            case R.id.history_layout:
                if (AppTokenUtil.hasLogin()) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/me/history",
                            "me", "http://app.example/me/history",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new ScanHistoryFragment());
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.wallet_layout:
                if (AppTokenUtil.hasLogin()) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/me/wallet",
                            "me", "http://app.example/me/wallet",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new MyWalletFragment(userInfo));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.fan_num_layout:
                if (AppTokenUtil.hasLogin()
                        && AppConfig.currentUser != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/me/follower",
                            "me", "me_follower",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new FanListFragment(0, AppConfig.currentUser.getId()));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.topic_num_layout:
                if (AppTokenUtil.hasLogin()
                        && AppConfig.currentUser != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/focus_topic",
                            "me", "http://app.example/focus_topic",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new PersonFocusFragment(0, AppConfig.currentUser.getId()));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.dynamic_num_layout:
                if (AppTokenUtil.hasLogin()
                        && AppConfig.currentUser != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/me/topic",
                            "me", "me_topic",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startActivity(getContext(), new DynamicPublishFragment(AppConfig.currentUser.getId(), 0));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            // Ignored until a profile is loaded; the recharge page receives the current coin
            // balance.
            case R.id.add_money:
                if (userInfo != null) {
                    A13LogManager.getInstance().logPageClick(0,
                            "http://app.example/me", "http://app.example/recharge",
                            "me", "recharge",
                            "WEBSITE", "WEBSITE", "",
                            A13LogManager.TOPIC_SESSION_ID, 0);
                    A13FragmentManager.getInstance().startRechargeActivity(getContext(), new RechargeFragment(userInfo.getCoin()));
                }
                break;
            // bindPending is set before leaving the screen so that onResume can react if the token
            // is cleared meanwhile.
            case R.id.bind_layout:
                if (AppTokenUtil.hasLogin()) {
                    bindPending = true;
                    // These channels check the account on the server instead of opening the SDK manager
                    if ("igamecool".equals(ChannelConfig.channelCode)
                            || "nearme_vivo".equals(ChannelConfig.channelCode)
                            || "baidu".equals(ChannelConfig.channelCode)
                            || "360_assistant".equals(ChannelConfig.channelCode)) {
                        checkAccountBind();
                    } else {
                        SdkMgr.getInst().ntOpenManager();
                    }
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            // The click is logged even when logged out. Offline logged-out users get a toast
            // instead of a login attempt.
            case R.id.edit_user:
                A13LogManager.getInstance().logPageClick(0,
                        "http://app.example/me", "http://app.example/me/edit",
                        "me", "http://app.example/me/edit",
                        "WEBSITE", "WEBSITE", "",
                        A13LogManager.TOPIC_SESSION_ID, 0);
                if (AppTokenUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new UserInfoFragment(userInfo));
                } else {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查网络！");
                    } else {
                        LoginManager.getInstance().loginIn(getActivity());
                    }
                }
                break;
            // Logged in, the icon opens the user's own profile once it is loaded. Logged out,
            // ChannelConfig.loginCount is reset to 0 before login, which restarts
            // thirdPartyLogin's attempt limits.
            case R.id.user_icon:
            case R.id.login_out_layout:
                if (AppTokenUtil.hasLogin()) {
                    if (userInfo != null) {
                        CommonUtil.openPersonInfo(getContext(), userInfo.getId(), "http://app.example/me");
                    }
                } else {
                    ChannelConfig.loginCount = 0;
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Cancels the pending runnables that touch views, then unregisters from EventBus to match the
     * register call in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uiHandler != null && userInfoRunnable != null) {
            uiHandler.removeCallbacks(userInfoRunnable);
        }
        if (uiHandler != null && inviteTipRunnable != null) {
            uiHandler.removeCallbacks(inviteTipRunnable);
        }
        if (uiHandler != null && msgCountRunnable != null) {
            uiHandler.removeCallbacks(msgCountRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the page as offset and limit strings, with showUserAll fixed at "0". A failed request
     * shows BaseFragment's network-empty state.
     */
    private void loadAvatarAttachments(long pageNum, long pageSize) {
        StringBuilder stringBuilder = new StringBuilder("http://app.example/avg-portal-api/user/avatar-attachment");
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(pageNum));
        map.put("limit", String.valueOf(pageSize));
        int showMe = 0;
        map.put("showUserAll", String.valueOf(showMe));
        HttpClient.getInstance().get(stringBuilder.toString(), map, new HttpCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean response) {
                handleAvatarList(response);
            }

            @Override
            public void onFailure(String error) {
                showNetworkEmpty();
            }
        });
    }

    /**
     * Scans the list and keeps the URL of the entry whose id equals the profile's
     * avatarAttachmentId; with several matches the last one wins. Nothing changes when userInfo is
     * not loaded yet. The new URL is used the next time bindUserInfo runs.
     */
    private void handleAvatarList(AvatarEquipListBean bean) {
        new ArrayList<>();
        if (bean != null && bean.getData() != null
                && bean.getData().getList() != null && userInfo != null) {
            for (AvatarEquipListBean.DataBean.ListBean itemBean : bean.getData().getList()) {
                if (itemBean.getId() == userInfo.getAvatarAttachmentId()) {
                    avatarUrl = itemBean.getUrl();
                }
            }
        }
    }

    /**
     * Fetches the profile with no parameters. Success goes to handleUserInfo, and any failure
     * falls back to the cached copy.
     */
    private void loadUserInfo() {
        String url = "http://app.example/avg-portal-api/user/info";
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().get(url, map, new HttpCallback<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean response) {
                handleUserInfo(response);
            }

            @Override
            public void onFailure(String error) {
                loadCachedUserInfo();
            }
        });
    }

    /**
     * Fetched on every resume and on ConfigRefreshEvent; a failure keeps the previously stored
     * values.
     */
    private void loadAppConfig() {
        String url = "http://app.example/avg-portal-api/config/app";
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().get(url, map, new HttpCallback<ConfigAppBean>() {
            @Override
            public void onResponse(ConfigAppBean response) {
                handleConfig(response);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Stores config fields in AppTokenUtil, then posts inviteTipRunnable so the views read the new
     * values. An empty invite tip is stored as "", which hides the row. An empty avatar-layer
     * value keeps the old one. Missing video or getMidAutumn blocks are stored as "". A null bean
     * or data stores nothing and posts nothing.
     */
    private void handleConfig(ConfigAppBean bean) {
        if (bean != null && bean.getData() != null) {
            if (TextUtils.isEmpty(bean.getData().getPointInviteTip())) {
                AppTokenUtil.setPointInviteTip("");
            } else {
                AppTokenUtil.setPointInviteTip(bean.getData().getPointInviteTip());
            }

            if (!TextUtils.isEmpty(bean.getData().getGetAvatarLayerQQ())) {
                AppTokenUtil.setAvatarLayerQq(bean.getData().getGetAvatarLayerQQ());
            }
            if (bean.getData().getVideoMemberActiviry() != null) {
                Gson gson = new Gson();
                AppTokenUtil.setVideoActivityInfo(gson.toJson(bean.getData().getVideoMemberActiviry()));
            } else {
                AppTokenUtil.setVideoActivityInfo("");
            }
            if (bean.getData().getMidAutumn() != null) {
                Gson gson = new Gson();
                // The block is kept both as stored JSON and as the live object in
                // AppConfig.midAutumnConfig.
                AppTokenUtil.setAppConfigMid(gson.toJson(bean.getData().getMidAutumn()));
                AppConfig.midAutumnConfig = bean.getData().getMidAutumn();
            } else {
                AppTokenUtil.setAppConfigMid("");
            }
            if (uiHandler != null
                    && inviteTipRunnable != null) {
                uiHandler.post(inviteTipRunnable);
            }
        }
    }

    /**
     * Called on every resume; failures leave AppConfig.whitelist as it is.
     */
    private void loadUrlWhitelist() {
        String url = "http://app.example/avg-portal-api/link/whitelist";
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().get(url, map, new HttpCallback<WhiteUrlBean>() {
            @Override
            public void onResponse(WhiteUrlBean response) {
                handleWhitelist(response);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * addAll appends to the shared whitelist instead of replacing it.
     */
    private void handleWhitelist(WhiteUrlBean bean) {
        if (bean != null && bean.getData() != null) {
            AppConfig.whitelist.addAll(bean.getData());
        }
    }

    /**
     * The statics are set synchronously, so click handlers see AppConfig.currentUser at once,
     * while drawing is posted to uiHandler. The app user id is stored with a prefix, e.g. id 42
     * becomes "AVG_LOGIN_USER_ID=42". The whole response is saved as JSON after deleteAll, and
     * UserInfoLoadedEvent is then broadcast. A null response or data falls back to the cache.
     */
    private void handleUserInfo(UserInfoBean bean) {
        if (bean != null && bean.getData() != null) {
            AppConfig.currentUser = bean.getData();
            userInfo = bean.getData();
            AppTokenUtil.setMoneyNum(userInfo.getCoin());
            AppTokenUtil.setAppUserId("AVG_LOGIN_USER_ID=" + userInfo.getId());
            AppTokenUtil.setAppUserId1(userInfo.getId());
            Gson gson = new Gson();
            UserInfoBeanNew userInfoNew = new UserInfoBeanNew(gson.toJson(bean));
            newUserInfoDao.deleteAll();
            newUserInfoDao.insertData(userInfoNew);
            userInfoRunnable = new Runnable() {
                @Override
                public void run() {
                    bindUserInfo(bean.getData());
                }
            };
            uiHandler.post(userInfoRunnable);
            EventBus.getDefault().post(new UserInfoLoadedEvent());
        } else {
            loadCachedUserInfo();
        }
    }

    /**
     * Every resume refreshes config and the whitelist, posts the unread count, resets the bind row
     * and hides the keyboard. From the second resume on, it also refetches the profile when logged
     * in.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAppConfig();
        loadUrlWhitelist();
        if (uiHandler != null && msgCountRunnable != null) {
            uiHandler.post(msgCountRunnable);
        }
        // Without a bound view, the rest of the method is skipped, including the bindPending reset
        // and the profile refresh.
        if (mBindLayout == null) {
            return;
        }
        // A token present uses the same row visibility rule as updateLoginState.
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            if ("baidu".equals(AppConfig.channelName)
                    || "360_assistant".equals(AppConfig.channelName)) {
                mBindLayout.setVisibility(View.GONE);
            } else {
                mBindLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Token was cleared while the bind page was open: treat as logged out
            if (bindPending) {
                // Clears the login flag and both tokens, then broadcasts LoginStateEvent(false),
                // which redraws the logged-out layout here.
                mBindLayout.setVisibility(View.GONE);
                AppTokenUtil.setHasLogin(false);
                AppTokenUtil.setA13Token("");
                AppTokenUtil.setToken("");
                EventBus.getDefault().post(new LoginStateEvent(false));
            }
        }
        bindPending = false;
        // Any exception, e.g. from getActivity returning null, is swallowed, since hiding the
        // keyboard is optional.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mMainHeaderLayout.getWindowToken(),
                    0);
        } catch (Exception e) {
        }
        // For example, the first resume has needRefresh true and skips the fetch started by
        // updateLoginState, while every later resume fetches.
        if (!needRefresh) {
            if (AppTokenUtil.hasLogin()) {
                loadUserInfo();
            }
        }
        needRefresh = false;
    }

    /**
     * Stops a pending refreshRunnable2 so no reload runs while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (uiHandler != null && refreshRunnable2 != null) {
            uiHandler.removeCallbacks(refreshRunnable2);
        }
    }

    @Override
    public void startPageLog() {

    }

    @Override
    public void reportHeartbeat() {

    }

    /**
     * Reads the single row saved by handleUserInfo and parses it back into a UserInfoBean. With no
     * row, or a failed read, it falls back to the older store. Unlike handleUserInfo it does not
     * set AppConfig.currentUser, and userInfo is assigned only when the posted runnable runs.
     */
    private synchronized void loadCachedUserInfo() {
        UserInfoBeanNew bean = null;
        if (newUserInfoDao.queryAll() != null
                && newUserInfoDao.queryAll().size() > 0) {
            try {
                bean = newUserInfoDao.queryAll().get(0);
            } catch (Exception e) {
                bean = null;
            }
        }
        if (bean != null) {

        } else {
            loadRealmUserInfo();
            return;
        }
        UserInfoBean info = bean.getData();
        if (info == null || info.getData() == null) {
            return;
        }
        userInfoRunnable = new Runnable() {
            @Override
            public void run() {
                userInfo = info.getData();
                bindUserInfo(info.getData());
            }
        };
        uiHandler.post(userInfoRunnable);
    }


    /**
     * Last fallback: converts the older store's first row with CommonUtil.toUserInfoBean. When
     * nothing is found the screen keeps whatever it already shows.
     */
    private void loadRealmUserInfo() {
        RealmUserInfoBean bean = null;
        if (userInfoDao.queryAll() != null
                && userInfoDao.queryAll().size() > 0) {
            try {
                bean = userInfoDao.queryAll().get(0);
            } catch (Exception e) {
                bean = null;
            }
        }
        if (bean != null) {

        } else {
            return;
        }
        UserInfoBean info = CommonUtil.toUserInfoBean(bean);
        if (info == null || info.getData() == null) {
            return;
        }
        userInfoRunnable = new Runnable() {
            @Override
            public void run() {
                userInfo = info.getData();
                bindUserInfo(info.getData());
            }
        };
        uiHandler.post(userInfoRunnable);
    }

    /**
     * Type 0 is ignored; any other type refetches the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissDialogEvent event) {
        if (event == null || event.type == 0) {
            return;
        }
        loadUserInfo();
    }

    /**
     * Reports how long the image picker stayed open, under the topic image-pick page, through
     * A13LogManager.heartHeat; a zero duration is not reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(me.iwf.photopicker.event.PickDurationEvent event) {
        if (event == null || event.duration == 0) {
            return;
        }
        A13LogManager.getInstance().heartHeat(0,
                "http://app.example/topic/add/image/pick",
                event.duration, "COMMUNITY",
                "topic_add_image_pick",
                0);
    }

    /**
     * Draws a profile, but only while logged in, so a late cached bind cannot fill a logged-out
     * header. Counts pass through CommonUtil.buildNum, while coins and credits are shown raw.
     */
    private void bindUserInfo(UserInfoBean.DataBean bean) {
        if (!AppTokenUtil.hasLogin()
                || mUserBi == null
                || mUserIcon == null
                || mUserName == null
                || bean == null) {
            return;
        }
        mUserName.setText(bean.getUserName());
        mUserName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        mUserName.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        mUserName.getPaint().setStrokeWidth(AppConfig.titleStrokeWidth);
        CommonUtil.boldText(mUserName);
        mLikeNum.setText(CommonUtil.buildNum(bean.getLikeCount()));
        mDynamicNum.setText(CommonUtil.buildNum(bean.getTopicCount()));
        // The follow count adds followed users and followed topic themes, e.g. 12 + 3 gives
        // buildNum(15).
        mTopicNum.setText(CommonUtil.buildNum(bean.getFollowingCount()
                + bean.getFocusTopicThemeCount()));
        mFanNum.setText(CommonUtil.buildNum(bean.getFollowerCount()));
        mUserBi.setText(String.valueOf(bean.getCoin()));
        mUserQuan.setText(String.valueOf(bean.getCreditTotal()));
        // The attachment URL matched by handleAvatarList takes precedence over the one in the
        // profile.
        if (avatarUrl != null) {
            mUserIcon.showAvatar(bean.getAvatar(),
                    avatarUrl,
                    bean.getVip());
        } else {
            mUserIcon.showAvatar(bean.getAvatar(),
                    bean.getAvatarAttachmentUrl(),
                    bean.getVip());
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Verification info takes precedence and gets a label prefix. Otherwise position1 starts
        // the line and non-empty position2 and position3 are joined with " · ", e.g. "A", "", "C"
        // gives "A · C". With neither, the line is hidden.
        if (!TextUtils.isEmpty(bean.getVerificationInfo())) {
            mJobLayout.setVisibility(View.VISIBLE);
            stringBuilder.append("认证信息：").append(bean.getVerificationInfo());
            mJob.setText(stringBuilder.toString());
        } else if (!TextUtils.isEmpty(bean.getPosition1())) {
            mJobLayout.setVisibility(View.VISIBLE);
            stringBuilder.append(bean.getPosition1());
            if (!TextUtils.isEmpty(bean.getPosition2())) {
                stringBuilder.append(" · ").append(bean.getPosition2());
            }
            if (!TextUtils.isEmpty(bean.getPosition3())) {
                stringBuilder.append(" · ").append(bean.getPosition3());
            }
            mJob.setText(stringBuilder.toString());
        } else {
            mJobLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A normal channel login, sent as sign-in type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread4(ChannelLoginEvent event) {
        if (event == null) {
            return;
        }
        thirdPartyLogin(event.uid, event.token, event.extra, event.channel, false);
    }

    /**
     * A forced channel login, sent as sign-in type 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread5(ChannelForceLoginEvent event) {
        if (event == null) {
            return;
        }
        thirdPartyLogin(event.uid, event.token, event.extra, event.channel, true);
    }

    protected void thirdPartyLogin(String uid, String token, String extra,
                                   String channel, boolean isForceSignIn) {
        // The counter rises on every call, including rejected ones. Once it passes 5, calls within
        // 500 ms of the last accepted one are dropped, e.g. a sixth call 300 ms after the fifth.
        // Past 10, every call is dropped until the login row tap resets it. Empty uid or token
        // return only after lastLoginTime is updated.
        ChannelConfig.loginCount++;
        // Throttle repeated login callbacks and give up after too many attempts
        if (Math.abs(System.currentTimeMillis() - lastLoginTime) < 500
                && ChannelConfig.loginCount > 5) {
            return;
        }
        Log.e("login time13", ":" + ChannelConfig.loginCount);
        if (ChannelConfig.loginCount > 10) {
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Local login state and both tokens are cleared before the request, so a failed sign-in
        // leaves the app logged out locally.
        AppTokenUtil.setHasLogin(false);
        AppTokenUtil.setToken("");
        AppTokenUtil.setA13Token("");
        // A failure to read the udid keeps the previous ChannelConfig.udid.
        try {
            ChannelConfig.udid = SdkMgr.getInst().getUdid();
        } catch (Exception e) {

        }
        SigninRequest signinRequest = new SigninRequest();
        // Only these four channel codes get a union type; any other channel leaves it unset.
        switch (channel) {
            case "360_assistant":
                signinRequest.setUnionType("QIHOO_UNION");
                break;
            case "igamecool":
                signinRequest.setUnionType("HUAWEI_UNION");
                break;
            case "baidu":
                signinRequest.setUnionType("BAIDU_UNION");
                break;
            case "nearme_vivo":
                signinRequest.setUnionType("VIVO_UNION");
                break;
        }
        signinRequest.setChannel(channel);
        signinRequest.setAppChannel(channel);
        signinRequest.setSource("ad");
        signinRequest.setUid(uid);
        signinRequest.setToken(token);
        signinRequest.setUdid(ChannelConfig.udid);
        signinRequest.setExtra(extra);
        // Forced sign-in sends type 0, and normal sign-in sends type 1.
        if (isForceSignIn == true) {
            signinRequest.setSigninType(0);
        } else {
            signinRequest.setSigninType(1);
        }

        Gson gson = new Gson();
        HttpClient.getInstance().post(
                "http://app.example/a13-sdk-api/signin",
                gson.toJson(signinRequest),
                new SdkHttpCallback<LoginResult>() {
                    @Override
                    public void onFailure(String reason) {
                        hideLoadingDialog();
                    }

                    // Success stores the SDK uid, account and access token, then starts the
                    // session sign-in with ChannelConfig.udid as the unified account. Code 501008
                    // opens BindHadAccountFragment with the same credentials. Codes 505003 and
                    // 505001 take no action here. The three listed codes show the server message.
                    // Any other outcome shows the message when present and reports failure to
                    // ChannelConfig.loginCallback.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (loginResult != null
                                && loginResult.getData() != null) {
                            ChannelUtil.setSdkUid(String.valueOf(loginResult.getData().getUid()));
                            ChannelUtil.setSdkAccount(loginResult.getData().getAccount());
                            ChannelUtil.setSdkToken(loginResult.getData().getAccessToken());
                            hideLoadingDialog();
                            sessionSignIn(ChannelConfig.udid, loginResult.getData().getUid(),
                                    loginResult.getData().getAccessToken(),
                                    loginResult);
                        } else if (loginResult != null
                                && loginResult.getError() != null
                                && loginResult.getError().getCode() == 501008) {
                            hideLoadingDialog();
                            SdkInitState.getInstance().showFragment(getActivity(),
                                    new BindHadAccountFragment(uid, token, extra, channel));
                        } else if (loginResult != null
                                && loginResult.getError() != null
                                && (loginResult.getError().getCode() == 505003
                                || loginResult.getError().getCode() == 505001)) {

                        } else if (loginResult != null
                                && loginResult.getError() != null &&
                                (loginResult.getError().getCode() == 501003
                                        || loginResult.getError().getCode() == 505002
                                        || loginResult.getError().getCode() == 501007)) {
                            hideLoadingDialog();
                            ErrorReporter.getInstance().showToast(loginResult.getError().getMessage());
                        } else {
                            hideLoadingDialog();
                            if (loginResult != null
                                    && loginResult.getError() != null) {
                                ErrorReporter.getInstance().showToast(loginResult.getError().getMessage());
                            }
                            if (ChannelConfig.loginCallback != null) {
                                ChannelConfig.loginCallback.onError("login_a13_channel fail");
                            }
                        }
                    }
                });
    }

    /**
     * Stores the result in AppConfig.cardPriceConfig; a failure or null data keeps the previous
     * value.
     */
    private void loadStarSandConfig() {
        String url = "http://app.example/avg-portal-api/card-box/card/star-sand/config";
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().get(url, map, new HttpCallback<StarSandConfigBean>() {
            @Override
            public void onResponse(StarSandConfigBean response) {
                handleStarSand(response);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void handleStarSand(StarSandConfigBean bean) {
        if (bean != null && bean.getData() != null) {
            AppConfig.cardPriceConfig = bean.getData();
        }
    }

    /**
     * Saves the unified account, user id and access token in ChannelUtil before the request, then
     * sends client info with the access token. When ClientInfoManager.mVersionCode is empty, the
     * app version falls back to the OS release string. A push id is sent only when one is stored.
     * The security token comes from watchman.getToken with SdkSettings.tokenKey. Failures are
     * ignored.
     */
    protected void sessionSignIn(String uniAccount, int loginUid,
                                 String accessToken, LoginResult loginResult) {
        ChannelUtil.setUniAccount(uniAccount);
        ChannelUtil.setUserId(String.valueOf(loginUid));
        Log.e("I2IIIII", "" + loginUid);
        ChannelUtil.setAccessToken(accessToken);
        Gson gson = new Gson();
        SessionSigninRequest request = new SessionSigninRequest();
        SessionSigninRequest.ClientInfo info = new SessionSigninRequest.ClientInfo();
        info.setChannel(ChannelConfig.channelCode);
        info.setUdid(uniAccount);
        info.setAppId(ChannelConfig.appId);
        info.setProductId(ChannelConfig.productId);
        if (!TextUtils.isEmpty(ClientInfoManager.mVersionCode)) {
            info.setAppVersion(ClientInfoManager.mVersionCode);
        } else {
            info.setAppVersion(Build.VERSION.RELEASE);
        }
        info.setAppChannel(ChannelConfig.channelCode);
        info.setPlatform("android");
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setSdkName("a13_sdk");
        info.setSdkVersion(ChannelConfig.sdkVersion);
        request.setClientInfo(info);
        request.setAccessToken(accessToken);
        request.setLoginUid(loginUid);
        request.setCpId(ChannelConfig.cpId);
        request.setOsType(ChannelConfig.osType);
        request.setSdkFlag(ChannelConfig.sdkFlag);
        String pushId = AppTokenUtil.getPushId();
        if (!TextUtils.isEmpty(pushId)) {
            Log.e("savg_id_1: ", pushId);
            request.setPushId(pushId);
        }
        request.setLoginType(1);

        request.setSecurityToken(watchman.getToken(SdkSettings.tokenKey));
        String body = gson.toJson(request);
        Log.e("login channel", info.getChannel() + info.getAppVersion() + info.getUdid());

        HttpClient.getInstance().post("http://app.example/avg-portal-api/session/signin", body, new HttpCallback<SessionLoginResult>() {
            @Override
            public void onResponse(SessionLoginResult response) {
                handleSignInResult(response);
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }


    /**
     * Code 502106 opens ForbidInfoFragment with the returned user name and id and stops before any
     * login state is saved. With data present, it shows the pending success toast once, stores the
     * user id, session token and login time, marks the user logged in and broadcasts
     * LoginStateEvent(true).
     */
    private void handleSignInResult(SessionLoginResult loginResultNew) {
        if (loginResultNew != null
                && loginResultNew.getError() != null
                && loginResultNew.getError().getCode() == 502106) {
            if (getActivity() != null
                    && loginResultNew.getData() != null) {
                A13FragmentManager.getInstance().startActivity(getActivity(),
                        new ForbidInfoFragment(loginResultNew.getData().getUserName(),
                                String.valueOf(loginResultNew.getData().getUserId())));
            }
            return;
        }
        if (loginResultNew != null
                && loginResultNew.getData() != null) {
            if (!AppConfig.signinFlag) {
                AppConfig.signinFlag = false;
            }
            // The flag is cleared before the toast, so the toast shows only once for each time the
            // flag is set.
            if (AppConfig.loginToastPending) {
                AppConfig.loginToastPending = false;
                ErrorReporter.getInstance().showToast("登录成功");
            }
            ChannelUtil.setAvgUserId(
                    String.valueOf(loginResultNew.getData().getUserId()));
            ChannelUtil.setSessionToken(loginResultNew.getData().getSessionToken());
            ChannelUtil.setLoginTime(String.valueOf(loginResultNew.getData().getTime()));
            AppTokenUtil.setHasLogin(true);
            EventBus.getDefault().post(new LoginStateEvent(true));
        } else {
            Log.e("IIIIII", "" +
                    loginResultNew.getError().getMessage());
        }

    }

    /**
     * Cancels any dismissal still pending and posts a new one, so several calls from sign-in
     * callbacks lead to one dismissal on the main looper. The isShowing check skips a dialog that
     * is already closed.
     */
    protected void hideLoadingDialog() {
        if (uiHandler != null && dismissLoadingRunnable != null) {
            uiHandler.removeCallbacks(dismissLoadingRunnable);
        }
        dismissLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        if (uiHandler != null) {
            uiHandler.post(dismissLoadingRunnable);
        }
    }
}
