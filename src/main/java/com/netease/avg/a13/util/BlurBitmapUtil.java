/*
 * Blurs a bitmap by shrinking it by SCALE, running two rounds of box blur (rows, then columns) on
 * its pixels, and returning the small ARGB_8888 result.
 */
package com.netease.avg.a13.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A blurred copy of a bitmap: scaled down by four, box-blurred twice in each direction, and
 * returned at the small size (views stretch it back).
 */
public class BlurBitmapUtil {
    private static final int SCALE = 4;

    public static Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        // At least 1, so images smaller than 4 pixels on a side still work.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is scaled to the small image, with a minimum of 1: 25 gives round(6.25) = 6,
        // and 2 gives round(0.5) = 1.
        int r = Math.max(1, Math.round(radius / SCALE));
        int[] buffer = new int[pixels.length];
        // Each round blurs rows from pixels into buffer and columns from buffer back into pixels,
        // so the result always ends up in pixels.
        for (int pass = 0; pass < 2; pass++) {
            blur(pixels, buffer, width, height, r, true);
            blur(buffer, pixels, width, height, r, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with r neighbours on both sides along rows (horizontal) or columns.
     */
    private static void blur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the edges and count shrinks with it: at i = 0 with r =
                // 6, only 7 pixels are averaged.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0-255 for pixels whose top bit is set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    count++;
                }
                // Integer division rounds each average down.
                out[horizontal ? line * width + i : i * width + line] = ((a / count) << 24)
                        | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
            }
        }
    }
}
