/*
 * A single eagerly built instance that passes the activity and the fragment to
 * A13SdkFragmentManager's startActivity, keeping no state of its own.
 */
package com.netease.a14;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.netease.a13.A13SdkFragmentManager;

/**
 * Opens the account module's pages.
 */
public class SdkInitState {
    private static final SdkInitState sInstance = new SdkInitState();

    public static SdkInitState getInstance() {
        return sInstance;
    }

    public void showFragment(Activity activity, Fragment fragment) {
        A13SdkFragmentManager.getInstance().startActivity(activity, fragment);
    }
}
