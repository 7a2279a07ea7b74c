/*
 * Stand-in for Tencent (Tencent QQ SDK): sends nothing. A share to QQ or Qzone is reported done at
 * once through the listener; no result comes back through onActivityResult, so the result
 * handlers have nothing to report. The last share's parameters stay in lastShare.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    /** The parameters of the last share to QQ or Qzone. */
    public static Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        if (listener != null) {
            listener.onComplete(new JSONObject());
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        if (listener != null) {
            listener.onComplete(new JSONObject());
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
