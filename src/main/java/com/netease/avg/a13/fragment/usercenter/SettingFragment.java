/*
 * Settings screen that shows and clears the cache size, switches push notifications on the server,
 * signs the user out, opens account pages, and switches the stored network environment and
 * log-print flag. onViewCreated loads the cache size, builds the cache and logout dialogs,
 * requests the current push state and syncs the environment checkboxes; click then handles every
 * tap by view id. Network callbacks update views by posting Runnables to the inherited handler,
 * and onDestroyView removes the latest of these Runnables. Login state is stored in AppTokenUtil,
 * and every logout path clears its token, A13 token and has-login flag.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.a14.ChannelConfig;
import com.netease.a14.bean.AccountResponse;
import com.netease.avg.a13.event.LogoutEvent;
import com.netease.a14.util.ChannelUtil;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.PushInfoBean;
import com.netease.avg.a13.bean.SubscribeBean;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.HashMap;

import me.iwf.photopicker.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.cache_size)
    TextView mCacheSize;
    @BindView(R.id.clear_cache_layout)
    View mClearCacheLayout;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.account_set)
    View mAccountSet;
    @BindView(R.id.login_out)
    View mLoginOutLayout;
    @BindView(R.id.release_box)
    CheckBox mReleaseBox;
    @BindView(R.id.debug_box)
    CheckBox mDebugBox;
    @BindView(R.id.log_print_box)
    CheckBox mLogBox;
    @BindView(R.id.test_box)
    CheckBox mTestBox;
    @BindView(R.id.net_change_info)
    View mNetChangeInfo;
    /**
     * A loading dialog that cannot be cancelled, shown while caches are cleared and dismissed by
     * clearCacheRunnable.
     */
    protected LoadingDialog clearCacheDialog;
    @BindView(R.id.message_switch)
    Switch mMessageSwitch;
    /**
     * The sign-out confirmation dialog, built once in onViewCreated and shown from click only when
     * the user is logged in.
     */
    private ConfirmDialog logoutDialog;
    /**
     * These hold the latest Runnables posted to handler so onDestroyView can remove them; each new
     * action replaces the field, so only the most recent Runnable of each kind is tracked.
     */
    private Runnable clearCacheRunnable;
    private Runnable pushSwitchRunnable;

    @Override
    protected String getPageUrl() {
        return "http://portal.example/app_set";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCacheSize();
        clearCacheDialog = new LoadingDialog(getActivity());
        clearCacheDialog.setMessage("清理缓存中...");
        // setDimAmount(0) leaves the screen behind the dialog undimmed, and the two cancel flags
        // keep the dialog up until the clear finishes.
        clearCacheDialog.getWindow().setDimAmount(0);
        clearCacheDialog.setCanceledOnTouchOutside(false);
        clearCacheDialog.setCancelable(false);
        logoutDialog = new ConfirmDialog(getContext(), "确定退出账号？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void ok() {
                // The shared logout marker in ChannelConfig is set before the request is sent,
                // whether or not the sign-out later succeeds.
                ChannelConfig.logoutState = 1;
                HttpClient.getInstance().post("http://portal.example/avg-portal-api/session/signout", "", new HttpCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        handleSignOut(response);
                    }

                    @Override
                    public void onFailure(String e) {
                        ToastUtil.getInstance().toast(e);
                        Log.e("wwww", "wwwww");
                    }

                    public void handleSignOut(BaseBean baseInfo) {
                        // Only state code 200000 counts as success. A null body or null state
                        // shows no toast, while any other code shows the server's message.
                        if (baseInfo == null || baseInfo.getState() == null || baseInfo.getState().getCode() != 200000) {
                            //注销账户失败的情况下
                            Log.e("wwww", "wwwww2");
                            if (baseInfo != null && baseInfo.getState() != null) {
                                ToastUtil.getInstance().toast(baseInfo.getState().getMessage());
                            }
                        } else {
                            ToastUtil.getInstance().toast("退出成功");
                            // Stored login is cleared before LoginStateEvent(false) is broadcast,
                            // so listeners that react to the event already see a logged-out state;
                            // the host activity is finished only if it is still attached.
                            AppTokenUtil.setHasLogin(false);
                            AppTokenUtil.setA13Token("");
                            AppTokenUtil.setToken("");
                            AppConfig.currentUser = null;
                            Log.e("wwww", "wwwww1");
                            EventBus.getDefault().post(new LoginStateEvent(false));
                            if (getActivity() != null) {
                                Log.e("wwww", "wwwww3");
                                getActivity().finish();
                            }
                        }
                    }
                });
            }
        }, "退出", "#F9627D");
        // The push state is requested asynchronously, and the answer reaches the switch later
        // through updateMessageSwitch.
        loadPushState();
        refreshNetTypeBoxes();
    }

    /**
     * Shows the environment notice for any net type other than 0, then checks only the box that
     * matches the type: 1 checks debug, 2 checks test and 3 checks release. Any other value,
     * including 0, leaves all three boxes unchecked.
     */
    private void refreshNetTypeBoxes() {
        if (AppTokenUtil.getNetType() != 0) {
            mNetChangeInfo.setVisibility(View.VISIBLE);
        } else {
            mNetChangeInfo.setVisibility(View.GONE);
        }
        mReleaseBox.setChecked(false);
        mDebugBox.setChecked(false);
        mTestBox.setChecked(false);
        switch (AppTokenUtil.getNetType()) {
            case 1:
                mDebugBox.setChecked(true);
                break;
            case 2:
                mTestBox.setChecked(true);
                break;
            case 3:
                mReleaseBox.setChecked(true);
                break;
        }
    }

    private void loadCacheSize() {
        if (getContext() == null) {
            return;
        }
        // The size of Glide's photo cache directory arrives in a callback, which checks isAdded
        // and mCacheSize because it may run after the view is gone; an empty result is shown as
        // 0M.
        ImageCatchUtil.getCacheSize(Glide.getPhotoCacheDir(getContext()), new ImageCatchUtil.DeleteFileListener() {
            @Override
            public void finish(String size) {
                if (SettingFragment.this.isAdded() && mCacheSize != null) {
                    if (TextUtils.isEmpty(size)) {
                        mCacheSize.setText("0M");
                    } else {
                        mCacheSize.setText(size);
                    }
                }
            }
        });
    }

    @OnClick({2131624124, 2131625060, 2131625052, 2131625053, 2131625056, 2131625057, 2131625058, 2131625066,
            2131625062, 2131625068, 2131625059, 2131625055, 2131625064})
    public void click(View view) {
        // One handler serves all the bound taps and tells them apart by view.getId().
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.message_switch:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查网络！");
                    // The switch has already flipped by the time click runs, so setting it to
                    // !isChecked undoes the user's tap while offline.
                    mMessageSwitch.setChecked(!mMessageSwitch.isChecked());
                    return;
                }
                // When logged in, turning push on requires a push id, and without one the switch
                // is reset to off and no request is sent. The chosen state is saved before the
                // server answers, and enablePush or disablePush reverts it if the request fails.
                if (AppTokenUtil.hasLogin()) {
                    if (mMessageSwitch.isChecked()) {
                        if (TextUtils.isEmpty(AppTokenUtil.getPushId())) {
                            mMessageSwitch.setChecked(false);
                            return;
                        }
                        enablePush();
                        ToastUtil.getInstance().toast("打开消息通知");
                    } else {
                        disablePush();
                        ToastUtil.getInstance().toast("关闭消息通知");
                    }
                    AppTokenUtil.setGetMessage(mMessageSwitch.isChecked());
                } else {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查网络！");
                        mMessageSwitch.setChecked(!mMessageSwitch.isChecked());
                        return;
                    }
                    // When not logged in, the tap is undone and login starts, so the switch only
                    // changes on a tap made while logged in.
                    mMessageSwitch.setChecked(!mMessageSwitch.isChecked());
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
            case R.id.clear_cache:
                // A new Runnable is created for each clear; it dismisses the dialog only while the
                // fragment is added and the dialog is showing, then shows 0M.
                clearCacheRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (SettingFragment.this.isAdded()&& clearCacheDialog != null && clearCacheDialog.isShowing()) {
                            clearCacheDialog.dismiss();
                        }
                        ToastUtil.getInstance().toastNoVersion("清理成功");
                        if (mCacheSize != null) {
                            mCacheSize.setText("0M");
                        }
                    }
                };
                // The dialog is shown before any clearing starts, and only DBCacheManager's
                // completion callback ends it; the two ImageCatchUtil calls report nothing back
                // here.
                clearCacheDialog.show();
                clearCacheDialog.setMessage("清理缓存中...");
                clearCacheDialog.getWindow().setDimAmount(0);
                clearCacheDialog.setCanceledOnTouchOutside(false);
                clearCacheDialog.setCancelable(false);
                ImageCatchUtil.clearVideoAll();
                ImageCatchUtil.clearImageDiskCache(getActivity());
                DBCacheManager.getInstance().deleteFreeFile(new DBCacheManager.DeleteFileListener() {
                    @Override
                    public void finish() {
                        // The Runnable is posted through handler rather than run directly, so
                        // onDestroyView can still remove it if the view goes first.
                        if (handler != null && clearCacheRunnable != null) {
                            handler.post(clearCacheRunnable);
                        }
                    }
                });
                break;
            case R.id.account_set:
                // The four listed channels use the account lookup in openAccountPage, and every
                // other channel opens SdkMgr's manager page.
                if ("igamecool".equals(ChannelConfig.channel) || "nearme_vivo".equals(ChannelConfig.channel) || "baidu".equals(ChannelConfig.channel) || "360_assistant".equals(ChannelConfig.channel)) {
                    openAccountPage();
                } else {
                    SdkMgr.getInst().ntOpenManager();
                }
                break;
            case R.id.user_talk:
                ToastUtil.getInstance().toast("需求待确定");
                break;
            case R.id.platform_agreement:
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment());
                break;
            case R.id.about_us:
                A13FragmentManager.getInstance().startActivity(getContext(), new AboutUsFragment());
                break;
            case R.id.login_out:
                // Even when not logged in, leftover tokens are cleared so the stored state matches
                // the logged-out screen.
                if (AppTokenUtil.hasLogin()) {
                    logoutDialog.show();
                } else {
                    AppTokenUtil.setHasLogin(false);
                    AppTokenUtil.setA13Token("");
                    AppTokenUtil.setToken("");
                    ToastUtil.getInstance().toast("未登录");
                }
                break;
            case R.id.release:
                // The release, debug and testing taps map to net types 3, 1 and 2; log_print flips
                // a stored flag, and the box is re-read from storage so it shows the saved value.
                switchNetType(3);
                break;
            case R.id.log_print:
                AppTokenUtil.setDoPrintLog(!AppTokenUtil.getDoPrintLog());
                mLogBox.setChecked(AppTokenUtil.getDoPrintLog());
                ToastUtil.getInstance().toast("切换成功，请重启app！");
                break;
            case R.id.debug:
                switchNetType(1);
                break;
            case R.id.testing:
                switchNetType(2);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // State is re-read every time the page resumes, because login or the log flag may have
        // changed on other screens.
        mLogBox.setChecked(AppTokenUtil.getDoPrintLog());
        // A non-empty A13 token counts as logged in and shows the logout row. An empty token
        // clears any remaining login state, broadcasts logged out and sends a sign-out request
        // whose result is only logged.
        if (!TextUtils.isEmpty(AppTokenUtil.getA13Token())) {
            mLoginOutLayout.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.GONE);
            if (!"baidu".equals(AppConfig.channel) && !"360_assistant".equals(AppConfig.channel)) {
                mAccountSet.setVisibility(View.GONE);
            } else {
                mAccountSet.setVisibility(View.GONE);
            }
        } else {
            mLoginOutLayout.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
            mAccountSet.setVisibility(View.GONE);
            AppTokenUtil.setHasLogin(false);
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
            EventBus.getDefault().post(new LoginStateEvent(false));
            HttpClient.getInstance().post("http://portal.example/avg-portal-api/session/signout", "", new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    handleSignOut(response);
                }

                @Override
                public void onFailure(String e) {
                    Log.e("login out", "login out fail");
                }

                public void handleSignOut(BaseBean baseInfo) {
                    Log.e("login out", "login out success");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending Runnables are removed so that neither the cache-clear result nor a push switch
        // update runs after the view is destroyed.
        if (handler != null && clearCacheRunnable != null) {
            handler.removeCallbacks(clearCacheRunnable);
        }
        if (handler != null && pushSwitchRunnable != null) {
            handler.removeCallbacks(pushSwitchRunnable);
        }
    }

    /**
     * Saves the new environment, rechecks the boxes in the same way as refreshNetTypeBoxes, then
     * clears login state and broadcasts LoginStateEvent(false); for example, switchNetType(2)
     * leaves only mTestBox checked.
     */
    private void switchNetType(int netType) {
        AppTokenUtil.setNetType(netType);
        mReleaseBox.setChecked(false);
        mDebugBox.setChecked(false);
        mTestBox.setChecked(false);
        switch (netType) {
            case 1:
                mDebugBox.setChecked(true);
                break;
            case 2:
                mTestBox.setChecked(true);
                break;
            case 3:
                mReleaseBox.setChecked(true);
                break;
        }
        AppTokenUtil.setHasLogin(false);
        ToastUtil.getInstance().toast("切换成功，请重启app！");
        EventBus.getDefault().post(new LoginStateEvent(false));
        AppTokenUtil.setA13Token("");
        AppTokenUtil.setToken("");
    }

    /**
     * EventBus delivers this on the main thread; a non-null LogoutEvent clears login state,
     * broadcasts logged out and finishes the host activity if one is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        if (event != null) {
            AppTokenUtil.setHasLogin(false);
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
            EventBus.getDefault().post(new LoginStateEvent(false));
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sends the session id and user id to look up the account: a non-empty bound account opens the
     * bound-account page, and otherwise the bind page opens. A failure, null data or a detached
     * fragment leaves the screen unchanged.
     */
    private void openAccountPage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", ChannelUtil.getSessionId());
        params.put("id", ChannelUtil.getUserId());
        HttpClient.getInstance().get("http://portal.example/a13-sdk-api/account", params, new HttpCallback<AccountResponse>() {
            @Override
            public void onResponse(AccountResponse response) {
                handleAccount(response);
            }

            @Override
            public void onFailure(String e) {

            }

            public void handleAccount(AccountResponse accountResponse) {
                if (accountResponse != null && accountResponse.getData() != null) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(accountResponse.getData().getBoundAccount())) {
                        ChannelConfig.openBoundAccountPage(getActivity());
                    } else {
                        ChannelConfig.openBindAccountPage(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Each call replaces pushSwitchRunnable with a new Runnable and posts it, so the switch is set
     * through handler; the null check on mMessageSwitch covers a post that runs after unbinding.
     */
    private void updateMessageSwitch(boolean isOpen) {
        pushSwitchRunnable = new Runnable() {
            @Override
            public void run() {
                if (mMessageSwitch != null) {
                    mMessageSwitch.setChecked(isOpen);
                }
            }
        };
        if (handler != null && pushSwitchRunnable != null) {
            handler.post(pushSwitchRunnable);
        }
    }

    /**
     * The push state is fetched with no query parameters. When data is present, isIsPushOpen sets
     * the switch, and a failure or missing data leaves the switch unchanged.
     */
    private void loadPushState() {
        String pushId = AppTokenUtil.getPushId();
        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.setRegid(pushId);
        Gson gson = new Gson();
        gson.toJson(subscribeBean);
        HttpClient.getInstance().get("http://portal.example/avg-portal-api/ngpush/subscribe", (HashMap) null, new HttpCallback<PushInfoBean>() {
            @Override
            public void onResponse(PushInfoBean response) {
                // success
                handlePushInfo(response);
            }

            @Override
            public void onFailure(String e) {
                // fail
            }

            public void handlePushInfo(PushInfoBean pushInfoBean) {
                if (pushInfoBean != null && pushInfoBean.getData() != null) {
                    updateMessageSwitch(pushInfoBean.getData().isIsPushOpen());
                    Log.e("111", "111");
                }
            }
        });
    }

    /**
     * POSTs the push id as JSON to subscribe, or does nothing when there is no push id. On failure
     * the saved flag and the switch go back to off, while a response only logs its message.
     */
    private void enablePush() {
        String pushId = AppTokenUtil.getPushId();
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        Log.e("avg_id234: ", pushId);
        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.setRegid(pushId);
        Gson gson = new Gson();
        String json = gson.toJson(subscribeBean);
        HttpClient.getInstance().post("http://portal.example/avg-portal-api/ngpush/subscribe", json, new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // success
                handleSubscribeResponse(response);
            }

            @Override
            public void onFailure(String e) {
                // fail
                AppTokenUtil.setGetMessage(false);
                updateMessageSwitch(false);
            }

            public void handleSubscribeResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    Log.e("111", "111" + response.getState().getMessage());
                }
            }
        });
    }

    /**
     * Works like enablePush but sends a DELETE to unsubscribe; a failure sets the flag and the
     * switch back to on.
     */
    private void disablePush() {
        String pushId = AppTokenUtil.getPushId();
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        Log.e("avg_i23d: ", pushId);
        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.setRegid(pushId);
        Gson gson = new Gson();
        String json = gson.toJson(subscribeBean);
        HttpClient.getInstance().delete("http://portal.example/avg-portal-api/ngpush/subscribe", json, new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // success
                handleSubscribeResponse(response);
            }

            @Override
            public void onFailure(String e) {
                // fail
                AppTokenUtil.setGetMessage(true);
                updateMessageSwitch(true);
            }

            public void handleSubscribeResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    Log.e("111", "111" + response.getState().getMessage());
                }
            }
        });
    }
}
