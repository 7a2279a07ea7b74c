/*
 * Shows one remote image in a linear layout inflated from its own layout, and starts loading it as
 * a bitmap through Glide as soon as the view is built. A progress spinner is posted on a handler
 * to appear only if loading takes longer than 500 ms. The success and failure callbacks both
 * cancel that pending task and hide the spinner, so a fast load never shows it. An empty URL skips
 * all of this, leaving the image and spinner as the layout defines them.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.avg.a13.GlideApp;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class ImageFragment extends LinearLayout {

    private ImageView imageView;
    private ProgressBar progressBar;
    private String imageUrl;
    private Handler handler;
    private Runnable showProgressTask;

    private Activity activity;

    @SuppressLint("ValidFragment")
    public ImageFragment(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        this.imageUrl = url;
        // The handler binds to the looper of the constructing thread, so the delayed spinner task
        // runs there, which is the UI thread as for any view construction.
        handler = new Handler();
        LayoutInflater.from(activity).inflate(R.layout.fragment_image_layout, this);
        imageView = findViewById(R.id.img);
        progressBar = findViewById(R.id.progressBar1);
        loadImage();
    }

    private void loadImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The task only makes the spinner visible, and any error from the view while doing so is
        // swallowed.
        showProgressTask = new Runnable() {
            @Override
            public void run() {
                try {
                    progressBar.setVisibility(VISIBLE);
                } catch (Exception e) {

                }
            }
        };
        if (handler != null) {
            handler.removeCallbacks(showProgressTask);
            handler.postDelayed(showProgressTask, 500);
        }
        // The spinner task is already posted at this point; only the Glide request is skipped when
        // the activity is no longer alive.
        if (!CommonUtil.isActivityLived(activity)) {
            return;
        }
        GlideApp.with(this).asBitmap().load(imageUrl).into(new SimpleTarget() {

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showBitmap((Bitmap) resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Failure cancels the pending spinner and hides it if it is already shown, leaving
                // the image view untouched.
                if (handler != null && showProgressTask != null) {
                    handler.removeCallbacks(showProgressTask);
                }
                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                } catch (Exception e) {

                }
            }

            // The pending spinner is cancelled before the image is set, so it cannot appear over a
            // picture that has already loaded.
            public void showBitmap(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                if (handler != null && showProgressTask != null) {
                    handler.removeCallbacks(showProgressTask);
                }
                try {
                    imageView.setImageBitmap(resource);
                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


}
