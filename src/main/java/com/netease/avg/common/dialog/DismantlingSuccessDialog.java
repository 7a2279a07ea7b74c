/*
 * Plays a full-screen star sand reward animation with a caption chosen by the caller. A frame
 * animation starts at once, and four Runnables on one Handler fade in the star sand image at 2320
 * ms and the caption at 2800 ms. At 3320 ms they hide the effect and show a wallet hint toast.
 * Tapping the click area posts a RefreshWalletEvent and dismisses, and dismiss() removes whatever
 * tasks are still pending.
 */
package com.netease.avg.common.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.RefreshWalletEvent;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class DismantlingSuccessDialog extends Dialog {
    private ImageView starSandImage;
    private ImageView effectImage;
    private TextView starSandText;
    private Context context;
    /**
     * Caption set on starSandText, e.g. 获得60星砂 as built by the dismantling dialogs.
     */
    private String text;
    private AnimationDrawable effectAnim;
    private ObjectAnimator starSandFadeIn;
    private ObjectAnimator textFadeIn;
    private Runnable fadeInStarTask;
    private Runnable fadeInTextTask;
    private Runnable hideEffectTask;
    private Runnable showHintTask;
    private Handler handler;
    private View clickArea;

    public DismantlingSuccessDialog(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dismantling_success_layout);
        getWindow().setDimAmount(0.76f);
        starSandImage = (ImageView) findViewById(R.id.star_sand);
        effectImage = (ImageView) findViewById(R.id.te_xiao);
        starSandText = (TextView) findViewById(R.id.get_star_num);
        clickArea = findViewById(R.id.ccc);
        starSandText.setText(text);
        handler = new Handler();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The context must be an Activity for this cast; the window is then sized to the full
        // display.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);
        effectAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.dismantling_sticker_tx);
        effectImage.setImageDrawable(effectAnim);
        effectImage.setClickable(false);
        // Both fades are built up front so the tasks only start them. Each lasts 480 ms, so the
        // image is fully visible at 2800 ms, just as the caption begins, and the caption at 3280
        // ms, just before the effect is hidden.
        starSandFadeIn = ObjectAnimator.ofFloat(starSandImage, "alpha", 0, 1f);
        starSandFadeIn.setDuration(480);
        textFadeIn = ObjectAnimator.ofFloat(starSandText, "alpha", 0, 1f);
        textFadeIn.setDuration(480);
        fadeInStarTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (starSandFadeIn != null) {
                        starSandFadeIn.start();
                    }
                } catch (Exception e) {

                }
            }
        };
        fadeInTextTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (textFadeIn != null) {
                        textFadeIn.start();
                    }
                } catch (Exception e) {

                }
            }
        };
        hideEffectTask = new Runnable() {
            @Override
            public void run() {
                try {
                    effectImage.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        };
        showHintTask = new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().toast("请前往个人中心-钱包查看余额哦");
            }
        };
        effectAnim.start();
        // Fade in the star sand and text while the effect plays, then hide the effect
        handler.postDelayed(fadeInStarTask, 2320);
        handler.postDelayed(fadeInTextTask, 2800);
        handler.postDelayed(hideEffectTask, 3320);
        handler.postDelayed(showHintTask, 3320);
        // If the drawable is not running right after start(), the effect view is hidden at once
        // instead of waiting for hideEffectTask.
        if (!effectAnim.isRunning()) {
            effectImage.setVisibility(View.GONE);
        }
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tap posts the wallet refresh; closing the dialog any other way skips
                // it.
                EventBus.getDefault().post(new RefreshWalletEvent());
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Removal happens after the window closes; the checks cover a dismiss() made before
        // onCreate has created the handler and tasks.
        super.dismiss();
        if (handler != null && fadeInStarTask != null) {
            handler.removeCallbacks(fadeInStarTask);
        }
        if (handler != null && fadeInTextTask != null) {
            handler.removeCallbacks(fadeInTextTask);
        }
        if (handler != null && hideEffectTask != null) {
            handler.removeCallbacks(hideEffectTask);
        }

        if (handler != null && showHintTask != null) {
            handler.removeCallbacks(showHintTask);
        }
    }

}
