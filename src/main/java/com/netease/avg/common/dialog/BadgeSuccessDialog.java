/*
 * Shows a full-screen badge award: the badge image is loaded from a URL, a one-shot effect
 * animation plays at once, and five Runnables posted to one Handler stage the rest of the reveal
 * on fixed delays. The badge scales and fades in starting at 1560 ms. At 3200 ms the second image
 * fades in, a looping effect starts on a second effect view and a hint toast appears. At 5335 ms
 * the first effect view is hidden. dismiss() removes every pending Runnable so none fires after
 * the dialog has closed.
 */
package com.netease.avg.common.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.R;
import com.netease.avg.a13.util.ToastUtil;

public class BadgeSuccessDialog extends Dialog {
    private ImageView badgeImage;
    private ImageView getBadgeImage;
    private ImageView effectImageOne;
    private ImageView effectImageTwo;
    private View closeArea;
    private String imageUrl;
    private AnimationDrawable effectAnim;
    private AnimationDrawable showEffectAnim;
    private ObjectAnimator fadeInBadgeAnim;
    private ObjectAnimator scaleXAnim;
    private ObjectAnimator scaleYAnim;
    private ObjectAnimator fadeInGetAnim;
    /**
     * The five tasks share this dialog's handler and are only created in onCreate, so they stay
     * null until then, which is why dismiss() checks each one.
     */
    private Runnable animateBadgeTask;
    private Runnable fadeInGetTask;
    private Runnable showEffectTask;
    private Runnable hideEffectTask;
    private Runnable toastTask;
    private Activity activity;
    private Handler handler;

    public BadgeSuccessDialog(Activity context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.composite_badge_success_layout);
        getWindow().setDimAmount(0.76f);
        badgeImage = (ImageView) findViewById(R.id.badge_img);
        getBadgeImage = (ImageView) findViewById(R.id.get_badge);
        effectImageOne = (ImageView) findViewById(R.id.te_xiao1);
        effectImageTwo = (ImageView) findViewById(R.id.te_xiao2);
        // closeArea looks up the same id as effectImageTwo, so the dismiss listener set below is
        // attached to the second effect view.
        closeArea = findViewById(R.id.te_xiao2);
        handler = new Handler();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Sizes the window to the full display in pixels, e.g. 1080×1920, so the transparent
        // background and the 0.76 dim cover the whole screen.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);
        Glide.with(activity).load(imageUrl).into(badgeImage);
        // One-shot means the frames play once and stop on the last one; hideEffectTask later
        // removes this view.
        effectAnim = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.composite_badge_tx);
        effectAnim.setOneShot(true);
        effectImageOne.setImageDrawable(effectAnim);
        effectImageOne.setClickable(false);
        // Builds the animators when it runs at 1560 ms. With its 960 ms start delay, the badge
        // fade begins about 2520 ms after onCreate and ends about 4040 ms, while the scale-up from
        // zero runs from 1560 to 2080 ms.
        animateBadgeTask = new Runnable() {
            @Override
            public void run() {
                try {
                    fadeInBadgeAnim = ObjectAnimator.ofFloat(badgeImage, "alpha", 0.2f, 1.0f);
                    fadeInBadgeAnim.setDuration(1520);
                    fadeInBadgeAnim.setStartDelay(960);
                    // fadeInGetAnim is only created here, so fadeInGetTask depends on this task
                    // having run first; otherwise the null start throws and its catch swallows it.
                    fadeInGetAnim = ObjectAnimator.ofFloat(getBadgeImage, "alpha", 0f, 1.0f);
                    fadeInGetAnim.setDuration(360);
                    scaleXAnim = ObjectAnimator.ofFloat(badgeImage, "scaleX", 0f, 1.0f);
                    scaleXAnim.setDuration(520);
                    scaleYAnim = ObjectAnimator.ofFloat(badgeImage, "scaleY", 0f, 1.0f);
                    scaleYAnim.setDuration(520);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(fadeInBadgeAnim).with(scaleXAnim).with(scaleYAnim);
                    animSet.start();
                }catch (Exception e){

                }
            }
        };
        fadeInGetTask = new Runnable() {
            @Override
            public void run() {
                try {
                    fadeInGetAnim.start();
                }catch (Exception e){

                }
            }
        };
        showEffectTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh looping drawable is inflated here; it keeps cycling until the dialog
                    // closes.
                    showEffectAnim = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.show_badge_tx);
                    showEffectAnim.setOneShot(false);
                    effectImageTwo.setImageDrawable(showEffectAnim);
                    effectImageTwo.setClickable(true);
                    showEffectAnim.start();
                }catch (Exception e){

                }
            }
        };
        hideEffectTask = new Runnable() {
            @Override
            public void run() {
                try {
                    effectImageOne.setVisibility(View.GONE);
                }catch (Exception e){

                }
            }
        };
        toastTask = new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().toast("请前往个人中心-展柜查看哦");
            }
        };
        effectAnim.start();
        // Staged reveal: badge animation, then the looping effect and the hint
        handler.postDelayed(animateBadgeTask, 1560);
        handler.postDelayed(fadeInGetTask, 3200);
        handler.postDelayed(showEffectTask, 3200);
        // 5335 ms removes the one-shot effect view, after the looping effect has already been
        // playing since 3200 ms.
        handler.postDelayed(hideEffectTask, 5335);
        handler.postDelayed(toastTask, 3200);
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Callbacks are removed after the window closes; handler and the tasks are still null if
        // dismiss() runs before onCreate, hence the checks.
        super.dismiss();
        if (handler != null && animateBadgeTask != null) {
            handler.removeCallbacks(animateBadgeTask);
        }
        if (handler != null && fadeInGetTask != null) {
            handler.removeCallbacks(fadeInGetTask);
        }
        if (handler != null && showEffectTask != null) {
            handler.removeCallbacks(showEffectTask);
        }
        if (handler != null && hideEffectTask != null) {
            handler.removeCallbacks(hideEffectTask);
        }
        if (handler != null && toastTask != null) {
            handler.removeCallbacks(toastTask);
        }
    }
}
