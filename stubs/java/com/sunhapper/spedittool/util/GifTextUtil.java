/*
 * Stand-in for GifTextUtil (com.sunhapper.spedittool): puts spanned text into a TextView. Image
 * spans are shown as they are; GIF frames in them are not animated.
 */
package com.sunhapper.spedittool.util;

import android.widget.TextView;

public class GifTextUtil {

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }
}
