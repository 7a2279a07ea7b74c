/*
 * Stand-in for HuaweiApiClient (Huawei Mobile Services): a client that is connected once asked to.
 */
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiClient {

    private boolean mConnected;

    public boolean isConnected() {
        return mConnected;
    }

    public void connect(Activity activity) {
        mConnected = true;
    }
}
