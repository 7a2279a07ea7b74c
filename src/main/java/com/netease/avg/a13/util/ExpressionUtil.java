package com.netease.avg.a13.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoticon codes like "[name]" in a text into images: a code shows the drawable of that
 * name, at size x size pixels; codes without such a drawable stay text.
 */
public class ExpressionUtil {
    private static final Pattern EXPRESSION = Pattern.compile("\\[([a-zA-Z0-9_]+)\\]");

    public static SpannableString getExpressionString(Context context, String text, int size) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (context == null || text == null) {
            return spannable;
        }
        Matcher matcher = EXPRESSION.matcher(text);
        while (matcher.find()) {
            int id = context.getResources().getIdentifier(matcher.group(1), "drawable",
                    context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
