package com.netease.avg.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.netease.avg.a13.event.ChargeFailEvent;
import com.netease.avg.a13.event.OrderSuccessEvent;
import com.netease.avg.sdk.event.CloseEngineFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen window of the native (cocos2d-x) engine for the game named by GAME_ID and
 * GAME_VERSION. Mode 2 plays in portrait, any other mode in landscape. The engine draws into
 * mGameLayout.
 */
public class NativePlayGameActivity extends Activity {

    public static String GAME_ID = "game_id";
    public static String GAME_VERSION = "game_version";
    public static String GAME_MODE = "game_orientation_mode";
    /**
     * Pay method id of the charge the game last started.
     */
    public static int sPayType;

    private FrameLayout mGameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int gameMode = intent != null ? intent.getIntExtra(GAME_MODE, 1) : 1;
        if (gameMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mGameLayout = new FrameLayout(this);
        mGameLayout.setBackgroundColor(Color.BLACK);
        setContentView(mGameLayout);
        AvgSdkUtils.init(this);
        AvgSdkUtils.initGameInfo(intent != null ? intent.getIntExtra(GAME_ID, 0) : 0,
                intent != null ? intent.getIntExtra(GAME_VERSION, 0) : 0);
        EventBus.getDefault().register(this);
    }

    /** The engine reports that it has closed (closeCocosEngineFinish). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEngineFinishEvent event) {
        finish();
    }

    /** The charge that the game started was not paid. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChargeFailEvent event) {
        AvgSdkUtils.doPayFinish(false);
    }

    /** The charge that the game started was paid: its order's status is polled. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderSuccessEvent event) {
        AvgSdkUtils.checkOrderStatus();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
