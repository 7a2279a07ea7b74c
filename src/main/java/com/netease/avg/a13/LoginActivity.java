package com.netease.avg.a13;

import android.app.Activity;
import android.os.Bundle;

import com.netease.ntunisdk.base.SdkMgr;

/**
 * The 360 channel's login screen: it starts the channel login from its own activity and closes.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkMgr.getInst().ntLogin();
        finish();
        overridePendingTransition(0, 0);
    }
}
