/*
 * Stand-in for ScaleRatingBar (com.willy.ratingbar): the rating bar of BaseRatingBar, without the
 * library's scale animation on a change.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
