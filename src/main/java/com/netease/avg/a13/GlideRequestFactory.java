package com.netease.avg.a13;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide image requests tied to a fragment's, an activity's or a view's lifecycle.
 */
public final class GlideRequestFactory {

    private GlideRequestFactory() {
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
