/*
 * Compresses a bitmap to JPEG bytes, lowering the quality in steps until the result fits the size
 * cap.
 */
package com.netease.a14.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Share thumbnails, which WeChat takes as JPEG bytes of at most 32 KB.
 */
public class ThumbUtil {
    private static final int MAX_BYTES = 32 * 1024;

    public static byte[] toBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80 and so on down to 10, which is at most eight more passes; if 10 is
        // still over 32 KB, those larger bytes are returned anyway.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            // reset throws away the previous attempt, so each size check measures a single
            // encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            // The bitmap is recycled only after the last compress, because the loop needs its
            // pixels until then.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
