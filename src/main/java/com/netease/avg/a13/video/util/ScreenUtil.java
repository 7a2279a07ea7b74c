/*
 * Screen width in pixels from the system resources, needing no Context.
 */
package com.netease.avg.a13.video.util;

import android.content.res.Resources;

public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
