/*
 * Carries a Bitmap reference as given; the pixels themselves are not copied.
 */
package com.netease.avg.a13.event;

import android.graphics.Bitmap;

public class CoverBitmapEvent {
    public Bitmap bitmap;

    public CoverBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
