/*
 * Stand-in for WbShareHandler (Sina Weibo SDK): sends nothing. A share is reported done at once to
 * the activity, when it is a WbShareCallback; no result intent comes back, so doResultIntent has
 * nothing to report.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (mActivity instanceof WbShareCallback) {
            ((WbShareCallback) mActivity).onWbShareSuccess();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
