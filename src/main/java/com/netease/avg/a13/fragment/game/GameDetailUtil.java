/*
 * Returns the system status bar height in pixels from the platform's status_bar_height dimension,
 * or 0 when the context is null or the resource is not found.
 */
package com.netease.avg.a13.fragment.game;

import android.content.Context;

public class GameDetailUtil {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }
}
