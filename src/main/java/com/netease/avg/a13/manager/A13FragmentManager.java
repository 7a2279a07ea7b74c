/*
 * Routes navigation requests to host activities and fragment transactions. Most start methods put
 * the target fragment in the static sCurrentFragment slot and then launch a fixed activity through
 * an Intent that carries no extras, so the fragment is handed over through this slot. playGame
 * sets listeners on the static NTAvg fields and picks its path from the network type and cached
 * game config. addFragment and replaceFragment act on the support FragmentManager of
 * AppConfig.currentActivity. init() must run before a ForbidInfoFragment is opened, because only
 * init() assigns the shared Handler.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.netease.avg.a13.A13FragmentActivity;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.RechargeActivity;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.common.dialog.BiPicDialog;
import com.netease.avg.common.dialog.BiPicDialogNew;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.FirstOpenFragment;
import com.netease.avg.a13.fragment.ForbidInfoFragment;
import com.netease.avg.a13.fragment.MainFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddProductUrlFragment;
import com.netease.avg.a13.fragment.dynamic.add.AtUserFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.fragment.person.PersonActivity;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.StatusBarUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.sdk.NTAvg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class A13FragmentManager {
    private FragmentManager mFragmentManager;
    /**
     * Static handoff slot: each start method writes the fragment here just before it calls
     * startActivity.
     */
    public static Fragment sCurrentFragment;
    /**
     * Must be called before the delayed ForbidInfoFragment launch, because mHandler stays null
     * until this runs.
     */
    public static void init() {
        mHandler = new Handler();
    }
    private A13FragmentManager() {
    }

    public static A13FragmentManager getInstance() {
        return SingletonHolder.sInstance;
    }
    private static Handler mHandler;

    public static Fragment getCurrentFragment() {
        return sCurrentFragment;
    }

    public static void setCurrentFragment(Fragment fragment) {
        sCurrentFragment = fragment;
    }

    private static class SingletonHolder {
        private static A13FragmentManager sInstance = new A13FragmentManager();
    }

    /**
     * Time of the last accepted AtUserFragment open, used as a 400 ms debounce.
     */
    private long mLastOpenTime;



    /**
     * Opens targetFragment inside A13FragmentActivity, first applying per-type guards: no network
     * blocks AddProductUrlFragment, repeat taps block AtUserFragment, and ForbidInfoFragment runs
     * at most once while the flag stays set.
     */
    public void startActivity(Context targetActivity, Fragment targetFragment) {
        if (targetActivity == null) {
            return;
        }
        if (targetFragment == null) {
            return;
        }
        if (targetFragment instanceof AddProductUrlFragment) {
            NetWorkUtils.NetWorkType type = NetWorkUtils.getNetWorkType(targetActivity);
            if (NetWorkUtils.NetWorkType.NONE == type) {
                ToastUtil.getInstance().toast("网络未连接");
                return;
            }
        }
        if (targetFragment instanceof AtUserFragment) {
            long currentTime = System.currentTimeMillis();
            // Math.abs also tolerates the clock moving backwards; for example, a last open at 1000
            // and a tap at 1300 gives 300, which is below 400, so the tap is dropped.
            if (Math.abs(currentTime - mLastOpenTime) < 400) {
                return;
            }
            mLastOpenTime = System.currentTimeMillis();
        }

        if (targetFragment instanceof ForbidInfoFragment) {
            // The flag is set before any launch, so a second ForbidInfoFragment request is ignored
            // even during the 200 ms delay.
            if (AppConfig.forbidInfoShown) {
                return;
            }
            AppConfig.forbidInfoShown = true;
            // Clears the login state and all stored tokens, then broadcasts logged-out through
            // EventBus so subscribers update before the screen opens.
            AppTokenUtil.setHasLogin(false);
            AppTokenUtil.setA13Token("");
            AppTokenUtil.setToken("");
            EventBus.getDefault().post(new LoginStateEvent(false));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from the delayed launch are swallowed, for example if the context
                    // can no longer start activities.
                    try {
                        Intent intent = new Intent();
                        intent.setClass(targetActivity, A13FragmentActivity.class);
                        setCurrentFragment(targetFragment);
                        targetActivity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }, 200);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(targetActivity, A13FragmentActivity.class);
        setCurrentFragment(targetFragment);
        targetActivity.startActivity(intent);
    }

    /**
     * Shows BiPicDialog for data starting at pos; animView is not read by this method.
     */
    public void openBiPicActivity(Activity targetActivity, View animView, List<BigCardBean> data, int pos) {
        if (targetActivity == null) {
            return;
        }
        if (data == null) {
            return;
        }
        BiPicDialog biPicDialog = new BiPicDialog(targetActivity, data, pos);
        biPicDialog.show();
    }

    public void openBiPicActivityNew(Activity targetActivity, View animView, List<BigCardBean> data, int pos) {
        // Proceeds unless both arguments are null; a null activity with a non-null animView still
        // reaches the dialog constructor.
        if (targetActivity == null && animView == null) {
            return;
        }
        if (data == null) {
            return;
        }
        BiPicDialogNew biPicDialogNew = new BiPicDialogNew(targetActivity, data, pos);
        biPicDialogNew.show();
    }

    /**
     * Same handoff as startActivity but into RechargeActivity, with no per-type guards.
     */
    public void startRechargeActivity(Context targetActivity, Fragment targetFragment) {
        if (targetActivity == null) {
            return;
        }
        if (targetFragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(targetActivity, RechargeActivity.class);
        setCurrentFragment(targetFragment);
        targetActivity.startActivity(intent);
    }

    /**
     * Time of the last accepted playGame call; calls within 1000 ms of it (inclusive) are ignored.
     */
    long mLastClickTime;
    /**
     * Starts a game through NTAvg after a 1 s debounce, branching on the network type: with no
     * network it offers a settings dialog, on mobile it asks for confirmation unless the cached
     * config has status 2, and any other type plays at once.
     */
    public void playGame(Activity activity, int gameId, String packageName) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        long cTime = System.currentTimeMillis();
        if (Math.abs(cTime - mLastClickTime) <= 1000) {
            return;
        }
        mLastClickTime = cTime;
        // The listeners are installed on the static NTAvg fields before the network check, so they
        // are replaced even when the game does not start.
        PlayerListener playerListener = new PlayerListener(activity);
        NTAvg.mOnShowLoginListener = playerListener;
        NTAvg.mOnPayListener = playerListener;
        NTAvg.mOnA13PayListener = playerListener;
        // May be null when no config is cached for gameId; that case falls through to the mobile
        // confirmation dialog.
        GameConfigBean gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
        NetWorkUtils.NetWorkType type = NetWorkUtils.getNetWorkType(activity);
        if (NetWorkUtils.NetWorkType.NONE == type) {
            mNoNetDialog = new AlertDialog.Builder(activity)
                    .setTitle("网络提示")
                    .setMessage("网络未连接")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.SETTINGS");
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            mNoNetDialog.show();
            // Dialog buttons exist only after show(), so the recoloring follows it; the catch
            // covers a missing button.
            try {
                Button btn1 = (Button) mNoNetDialog.findViewById(android.R.id.button1);
                btn1.setTextColor(Color.parseColor("#F9627D"));

                Button btn2 = (Button) mNoNetDialog.findViewById(android.R.id.button2);
                btn2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
            return;
        }
        if (NetWorkUtils.NetWorkType.MOBILE == type){
            // Cached status 2 skips the mobile-data prompt.
            if (gameConfigBean != null && gameConfigBean.status == 2) {
                NTAvg.playGame(activity, gameId, packageName, null);
            } else {
                mPlayMobileNetDialog = new AlertDialog.Builder(activity)
                        .setTitle("网络提示")
                        .setMessage("当前为非wifi环境，是否确定继续开始？")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NTAvg.playGame(activity, gameId, packageName, null);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                mPlayMobileNetDialog.show();
                try {
                    Button btn1 = (Button) mPlayMobileNetDialog.findViewById(android.R.id.button1);
                    btn1.setTextColor(Color.parseColor("#F9627D"));

                    Button btn2 = (Button) mPlayMobileNetDialog.findViewById(android.R.id.button2);
                    btn2.setTextColor(Color.parseColor("#999999"));
                } catch (Exception e) {

                }
            }
            return;
        }
        // Reached for any connected type other than mobile.
        NTAvg.playGame(activity, gameId, packageName, null);
    }
    private AlertDialog mNoNetDialog;
    private AlertDialog mPlayMobileNetDialog;

    /**
     * Resets the stored last game id to 0 before anything else, so the reset happens even when an
     * argument is null and no activity starts.
     */
    public void startShareActivity(Context targetActivity, Fragment targetFragment) {
        try {
            AppTokenUtil.setLastGameId(0);
        } catch (Exception e) {

        }
        if (targetActivity == null) {
            return;
        }
        if (targetFragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(targetActivity, ShareActivity.class);
        setCurrentFragment(targetFragment);
        targetActivity.startActivity(intent);
    }

    public void startPersonActivity(Context targetActivity, Fragment targetFragment) {
        if (targetActivity == null) {
            return;
        }
        if (targetFragment == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(targetActivity, PersonActivity.class);
        setCurrentFragment(targetFragment);
        targetActivity.startActivity(intent);
    }

    /**
     * Adds fragment to containerId in AppConfig.currentActivity, which must be a FragmentActivity
     * or the cast fails.
     */
    public void addFragment(int containerId, BaseFragment fragment, boolean addToBackStack) {
        if (fragment instanceof GameDetailFragment) {
            // Only GameDetailFragment gets a translucent status bar; every other fragment resets
            // it.
            StatusBarUtil.setTranslucentStatus(AppConfig.currentActivity, true);
        } else {
            StatusBarUtil.setTranslucentStatus(AppConfig.currentActivity, false);
        }
        mFragmentManager = ((FragmentActivity) AppConfig.currentActivity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // MainFragment and FirstOpenFragment appear without the slide-in animation.
        if ((!(fragment instanceof MainFragment)) && (!(fragment instanceof FirstOpenFragment))) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
        }
        fragmentTransaction.add(containerId, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // Only MainFragment may commit with state loss, and only while getAllowStateLoss() is at
        // least 0; all other fragments use commit().
        if (fragment instanceof MainFragment && AppTokenUtil.getAllowStateLoss() >= 0) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.commit();
        }
    }

    /**
     * Same preparation as addFragment, but swaps out the container's current fragment and always
     * commits allowing state loss.
     */
    public void replaceFragment(int containerId, BaseFragment fragment, boolean addToBackStack) {
        if (fragment instanceof GameDetailFragment) {
            StatusBarUtil.setTranslucentStatus(AppConfig.currentActivity, true);
        } else {
            StatusBarUtil.setTranslucentStatus(AppConfig.currentActivity, false);
        }
        mFragmentManager = ((FragmentActivity)AppConfig.currentActivity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if ((!(fragment instanceof MainFragment)) && (!(fragment instanceof FirstOpenFragment))) {

            fragmentTransaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
        }
        fragmentTransaction.replace(containerId, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Finishes the entire activity rather than popping a back-stack entry, after hiding the
     * keyboard from the focused view.
     */
    public void popTopFragment(Activity activity) {
        if (activity != null) {
            CommonUtil.hideSoftInput(activity.getCurrentFocus(), activity);
            activity.finish();
        }
    }
}
