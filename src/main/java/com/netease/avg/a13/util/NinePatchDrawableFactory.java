package com.netease.avg.a13.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a NinePatchDrawable from a bitmap decoded from a ".9.png" file: a compiled one carries
 * its chunk; a raw one has the 1-pixel border whose black pixels mark the stretchable parts (top
 * row, left column) and the content area (bottom row, right column).
 */
public class NinePatchDrawableFactory {
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable convertBitmap(Resources resources, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null) {
            return new NinePatchDrawable(resources, bitmap, chunk, new Rect(), srcName);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        List<Integer> xDivs = marks(bitmap, 1, width - 1, true, 0);
        List<Integer> yDivs = marks(bitmap, 1, height - 1, false, 0);
        List<Integer> xPadding = marks(bitmap, 1, width - 1, true, height - 1);
        List<Integer> yPadding = marks(bitmap, 1, height - 1, false, width - 1);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        Rect padding = new Rect();
        if (xPadding.size() >= 2) {
            padding.left = xPadding.get(0);
            padding.right = width - 2 - xPadding.get(xPadding.size() - 1);
        }
        if (yPadding.size() >= 2) {
            padding.top = yPadding.get(0);
            padding.bottom = height - 2 - yPadding.get(yPadding.size() - 1);
        }
        return new NinePatchDrawable(resources, content, chunk(xDivs, yDivs, padding), padding, srcName);
    }

    /**
     * Start and end (exclusive), relative to the content, of each black run along one border line.
     */
    private static List<Integer> marks(Bitmap bitmap, int from, int to, boolean row, int line) {
        List<Integer> divs = new ArrayList<>();
        boolean inside = false;
        for (int i = from; i < to; i++) {
            int pixel = row ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            boolean black = Color.alpha(pixel) == 255 && (pixel & 0xffffff) == 0;
            if (black != inside) {
                divs.add(i - 1);
                inside = black;
            }
        }
        if (inside) {
            divs.add(to - 1);
        }
        return divs;
    }

    /**
     * The serialized Res_png_9patch layout: header, padding, divs and one colour per region.
     */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int div : xDivs) {
            buffer.putInt(div);
        }
        for (int div : yDivs) {
            buffer.putInt(div);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
