/*
 * Base activity shared by the app's screens. It registers on the EventBus, counts open detail
 * pages, clears the app badge on resume, shows a mobile-network confirmation before game downloads
 * and updates, and sets up push. Once the server reports push as open, a Handler runs either a
 * login Runnable or a push-subscribe Runnable after a delay; onDestroy removes both, dismisses the
 * dialog, unregisters from EventBus and undoes the detail-page count. The detail counters are
 * static AppConfig fields, so each activity's create and destroy have to pair up to keep them
 * balanced. The static current fragment in A13FragmentManager is read at creation and cleared on
 * destroy when its class matches this activity's fragment.
 */
package com.netease.avg.a13;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import com.google.gson.Gson;
import com.netease.avg.a13.event.DetailPageEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.DismissDialogEvent;
import com.netease.avg.a13.event.DownloadActionEvent;
import com.netease.avg.a13.event.LogoutEvent;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.PushInfoBean;
import com.netease.avg.a13.bean.SubscribeBean;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.StatusBarUtil;
import com.netease.pushclient.PushManager;
import com.netease.a14.ChannelInfo;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity implements LoginManager.LoginFinish {

    /**
     * Created in onCreate on the main thread; posts and removals check it for null, so they do
     * nothing before onCreate has run.
     */
    private Handler handler;
    private Runnable loginRunnable;
    /**
     * Starts true and is set to false by onStart; readable by subclasses.
     */
    protected boolean isStopped = true;
    /**
     * Lets onResume skip badge clearing on the first resume after creation.
     */
    private boolean justCreated = false;
    private Runnable subscribePushRunnable;
    /**
     * Makes sure a repeated push-init success starts the server check only once per activity.
     */
    private boolean pushSubscribed = false;
    /**
     * Holds the single mobile-network dialog. Each qualifying download event replaces it, and
     * destroy, a type-2 dismiss event or a type-3 download event closes it.
     */
    private AlertDialog networkDialog;
    private boolean initialized = true;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
        isStopped = true;
        justCreated = true;
        handler = new Handler();
        AppConfig.noActivityCreated = false;
        StatusBarUtil.StatusBarLightMode(this);
        // For A13FragmentActivity this runs inside its super.onCreate, so the fragment counted
        // here is the one its onCreate then adds.
        countDetailPageOpen();
        subscribePushRunnable = new Runnable() {
            @Override
            public void run() {
                subscribePush();
            }
        };
        loginRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs only when LoginManager has an instance; this activity serves as both the
                // context and the login-finish callback.
                if (LoginManager.getInstance() != null) {
                    Log.e("SSSSSS:","1");
                    LoginManager.getInstance().login(BaseActivity.this, BaseActivity.this);
                }
            }
        };
        confirmDialog = new ConfirmDialog(
                false,
                this,
                "该账号异常", new ConfirmDialog.ConfirmListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void ok() {
                // ok() clears the login flag and both tokens and drops the current user. It then
                // posts a logged-out state, starts login again and posts a logout event, in that
                // order.
                AppTokenUtil.setHasLogin(false);
                AppTokenUtil.setA13Token("");
                AppTokenUtil.setToken("");
                AppConfig.currentUser = null;
                EventBus.getDefault().post(new LoginStateEvent(false));
                LoginManager.getInstance().loginIn(BaseActivity.this);
                EventBus.getDefault().post(new LogoutEvent());
            }
        }, "确定", "#F9627D");
    }

    /**
     * 计算当前显示的fragment的详情页个数
     */
    private void countDetailPageOpen() {
        // Each of the four detail types has its own static counter. Once a counter passes 3 (the
        // fourth open page of that type and each after it), a DetailPageEvent is posted with code
        // 4, 2, 1 or 3 respectively.
        if (A13FragmentManager.getCurrentFragment() != null) {
            if (A13FragmentManager.getCurrentFragment() instanceof MainDynamicDetailFragment) {
                AppConfig.mainDynamicDetailCount += 1;
                if (AppConfig.mainDynamicDetailCount > 3) {
                    EventBus.getDefault().post(new DetailPageEvent(4));
                }
            } else if (A13FragmentManager.getCurrentFragment() instanceof GameDetailFragment) {
                AppConfig.gameDetailCount += 1;
                if (AppConfig.gameDetailCount > 3) {
                    EventBus.getDefault().post(new DetailPageEvent(2));
                }
            } else if (A13FragmentManager.getCurrentFragment() instanceof PersonInfoFragment) {
                AppConfig.personInfoCount += 1;
                if (AppConfig.personInfoCount > 3) {
                    EventBus.getDefault().post(new DetailPageEvent(1));
                }
            } else if (A13FragmentManager.getCurrentFragment() instanceof DynamicTopicDetailFragment) {
                AppConfig.topicDetailCount += 1;
                if (AppConfig.topicDetailCount > 3) {
                    EventBus.getDefault().post(new DetailPageEvent(3));
                }
            }
        }
    }

    /**
     * 计算当前显示的fragment的详情页个数
     */
    private void countDetailPageClose(Fragment fragment) {
        // Only the four counted types are decremented; a null or other fragment changes nothing.
        if (fragment != null) {
            if (fragment instanceof MainDynamicDetailFragment) {
                AppConfig.mainDynamicDetailCount -= 1;
            } else if (fragment instanceof GameDetailFragment) {
                AppConfig.gameDetailCount -= 1;
            } else if (fragment instanceof PersonInfoFragment) {
                AppConfig.personInfoCount -= 1;
            } else if (fragment instanceof DynamicTopicDetailFragment) {
                AppConfig.topicDetailCount -= 1;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate is skipped. Later resumes reset a positive stored
        // message count to 0 and clear the launcher badge, and any exception there is swallowed so
        // resume continues.
        if (!justCreated) {
            try {
                if (AppTokenUtil.getAppMessageNum() > 0) {
                    AppTokenUtil.setAppMessageNum(0);
                    CommonUtil.setBadgeNum(this, 0);
                }
            } catch (Exception e) {

            }
        }
        justCreated = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissDialogEvent event) {
        // Only type 2 closes the network dialog; other types are ignored.
        if (event != null && event.type == 2) {
            try {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadActionEvent event) {
        // Type 3 closes any showing dialog and returns without building a new one. The dialog
        // buttons post type 3 after acting, so every registered BaseActivity closes its dialog.
        if (event != null && event.type == 3) {
            try {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
                return;
            } catch (Exception e) {

            }
        }
        try {
            // H5PlayGameActivity shows no dialog and posts type 3 instead; that event comes back
            // here, takes the type-3 branch and returns, so it does not loop.
            if (this instanceof H5PlayGameActivity) {
                EventBus.getDefault().post(new DownloadActionEvent(null, false, 3));
            } else {
                if (event != null && event.gameInfo != null) {
                    NetWorkUtils.NetWorkType netWorkType = NetWorkUtils.getNetWorkType(this);
                    // Confirmation is asked only on mobile data; on any other network type no
                    // dialog is built and nothing is queued here.
                    if (netWorkType == NetWorkUtils.NetWorkType.MOBILE) {
                        // Type 0 builds a download prompt whose positive button queues the game
                        // with flag 0; any other non-3 type builds an update prompt that uses flag
                        // 1.
                        if (event.type == 0) {
                            networkDialog = new AlertDialog.Builder(this).setTitle("网络提示")
                                    .setMessage(CommonUtil.buildDownloadString(event.gameInfo.gameName, event.packageSize, (int) event.gameInfo.gameId))
                                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The game is added to the DB only if the download
                                            // manager exists, but type 3 is posted either way,
                                            // which closes the dialog.
                                            if (DownLoadService.getDownLoadManager() != null) {
                                                DownLoadService.getDownLoadManager().addGameInfoToDB((int) event.gameInfo.gameId,
                                                        event.gameInfo.getGameVersion(), event.gameInfo.gameName, event.gameInfo.getGameCover(), 0, null, false);
                                            }
                                            EventBus.getDefault().post(new DownloadActionEvent(null, false, 3));

                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling also calls stopAllGame(null) on the
                                            // download manager when one exists.
                                            dialog.dismiss();
                                            EventBus.getDefault().post(new DownloadActionEvent(null, false, 3));
                                            if (DownLoadService.getDownLoadManager() != null) {
                                                DownLoadService.getDownLoadManager().stopAllGame(null);
                                            }

                                        }
                                    }).create();
                        } else {
                            networkDialog = new AlertDialog.Builder(this).setTitle("网络提示")
                                    .setMessage(CommonUtil.buildUpdateString(event.gameInfo.gameName, event.packageSize, (int) event.gameInfo.gameId))
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (DownLoadService.getDownLoadManager() != null) {
                                                DownLoadService.getDownLoadManager().addGameInfoToDB((int) event.gameInfo.gameId,
                                                        event.gameInfo.getGameVersion(), event.gameInfo.gameName, event.gameInfo.getGameCover(), 1, null, false);
                                            }
                                            EventBus.getDefault().post(new DownloadActionEvent(null, false, 3));

                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            EventBus.getDefault().post(new DownloadActionEvent(null, false, 3));
                                            if (DownLoadService.getDownLoadManager() != null) {
                                                DownLoadService.getDownLoadManager().stopAllGame(null);
                                            }
                                        }
                                    }).create();
                        }
                        // The button views exist only after show(), so they are looked up and
                        // recoloured afterwards.
                        networkDialog.show();
                        Button btnPositive = (Button) networkDialog.findViewById(android.R.id.button1);
                        Button btnNegative = (Button) networkDialog.findViewById(android.R.id.button2);
                        btnPositive.setTextColor(Color.parseColor("#F9627D"));
                        btnNegative.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending delayed runnables stops a login or subscribe call from running
        // after the activity is gone.
        if (handler != null && subscribePushRunnable != null) {
            handler.removeCallbacks(subscribePushRunnable);
        }
        if (handler != null && loginRunnable != null) {
            handler.removeCallbacks(loginRunnable);
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        CommonUtil.fixInputMethodManagerLeak(this);
        // The first attached fragment is taken as this activity's page. Its detail count is
        // undone, and the static current fragment is cleared only when it has the same class.
        if (getSupportFragmentManager() != null
                && getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() > 0
                && getSupportFragmentManager().getFragments().get(0) != null) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(0);
            countDetailPageClose(fragment);
            if (A13FragmentManager.getCurrentFragment() != null) {
                if (A13FragmentManager.getCurrentFragment().getClass() == fragment.getClass()) {
                    A13FragmentManager.setCurrentFragment(null);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set to false on every start; nothing in this class sets it back to true.
        isStopped = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this request code closes the activity, whatever the result code or data.
        if (requestCode == 35624) {
            finish();
        }
    }

    /**
     * Empty here; subclasses can override it to react to login results.
     */
    @Override
    public void loginFinish(boolean success) {

    }

    protected void initPush() {
        // On success it starts the push service with sound off, vibration on and repeat protection
        // off, and stores the device id. It starts the server check once per activity, only when
        // the id is non-empty; failures are only logged.
        PushManager.init(this, new PushManager.PushManagerCallback() {
            @Override
            public void onInitSuccess() {

                PushManager.startService();
                PushManager.enableSound(false);
                PushManager.enableVibrate(true);
                PushManager.enableRepeatProtect(false);
                String id = PushManager.getDevId();
                AppTokenUtil.setPushId(id);
                try {
                    Log.e("1avg_id", "SSSSSS:" + id);
                } catch (Exception e) {

                }

                if (!pushSubscribed) {
                    if (!TextUtils.isEmpty(id)) {
                        subscribePushWithCheck();
                        pushSubscribed = true;
                    }
                }
            }

            @Override
            public void onInitFailed(String errstr) {
                try {
                    Log.e("2avg_id", "SSSSSS:" + errstr);
                } catch (Exception e) {

                }
            }
        });
    }

    private void subscribePush() {

        // Sends the stored push id as regid in a JSON body, and an empty id sends nothing. The
        // response is only checked for a non-null state, and failures are ignored.
        String pushId = AppTokenUtil.getPushId();
        if (!TextUtils.isEmpty(pushId)) {
            Log.e("avg_id23: ", pushId);
            SubscribeBean subscribeBean = new SubscribeBean();
            subscribeBean.setRegid(pushId);
            Gson gson = new Gson();
            String s = gson.toJson(subscribeBean);
            HttpClient.getInstance().post("http://api.example/avg-portal-api/ngpush/subscribe", s, new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    handleSubscribeResponse(response);
                }

                @Override
                public void onFailure(String errorMsg) {

                }

                public void handleSubscribeResponse(BaseBean baseBean) {
                    if (baseBean == null || baseBean.getState() == null) {
                        return;
                    } else {
                        Log.e("111", "111");
                    }
                }
            });
        }
    }

    private void subscribePushWithCheck() {

        // Posts with no params and lets the response decide the next step. With push open, a
        // logged-in user gets the login runnable after 600 ms and anyone else gets the subscribe
        // runnable after 600 ms; null data or push closed only logs.
        HttpClient.getInstance().postParams("http://api.example/avg-portal-api/ngpush/subscribe", null, new HttpCallback<PushInfoBean>() {
            @Override
            public void onResponse(PushInfoBean response) {
                handlePushInfo(response);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            public void handlePushInfo(PushInfoBean pushInfoBean) {
                if (pushInfoBean != null && pushInfoBean.getData() != null) {
                    if (pushInfoBean.getData().isIsPushOpen()) {
                        // All three exist only after onCreate, so a response arriving earlier
                        // schedules nothing.
                        if (handler != null && subscribePushRunnable != null && loginRunnable != null) {
                            if (AppTokenUtil.hasLogin()) {
                                // On these three channels a logged-in user gets neither runnable.
                                if (!ChannelInfo.channel.equals("baidu")
                                        && !ChannelInfo.channel.equals("nearme_vivo")
                                        && !ChannelInfo.channel.equals("360_assistant")) {
                                    handler.postDelayed(loginRunnable, 600);
                                }
                            } else {
                                handler.postDelayed(subscribePushRunnable, 600);
                            }
                        }
                    } else {
                        Log.e("111", "wwww");
                    }
                    Log.e("111", "wwwwwwwwww");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("wwww", "wwwww");
    }
}
