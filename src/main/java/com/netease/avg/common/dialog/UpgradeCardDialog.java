/*
 * Plays a full-screen card effect in a dialog, choosing the sequence by mode and style, and shows
 * a toast with the stored text when the dialog is dismissed. onCreate sizes the window to the
 * display, binds the views, loads the card images from data and builds two fade animators. It then
 * picks a frame animation and a delay from style. Mode 1 plays that animation and dismisses after
 * the delay, mode 2 starts the upgrade sequence at once, and mode 3 plays the animation and starts
 * the upgrade sequence after the delay. In the upgrade sequence the card images fade in, the end
 * of cardBg1's fade triggers scaling, and the end of cardBg's scale reveals the header and bottom
 * images. A Handler created in onCreate times all of these steps.
 */
package com.netease.avg.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.OneCardBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.ToastUtil;

public class UpgradeCardDialog extends Dialog {
    /**
     * Cast from the constructor's context, so both constructors throw ClassCastException unless
     * given an Activity.
     */
    private Activity activity;
    private ImageView cardBg, cardBg1, cardEffect, headerImg, bottomImg, songTang;
    private View upgradeView;
    /**
     * Supplies the painting and decoration URLs; when null, neither card image is loaded.
     */
    private OneCardBean.DataBean data;
    /**
     * Shown by the dismiss listener; the two-argument constructor leaves it null.
     */
    private String text;
    private AnimationDrawable upgradeAnim, songTangAnim;

    /**
     * Both fades run alpha 0 to 1 over 950 ms; only cardBg1's animator has a listener, and that
     * listener drives the rest of the upgrade sequence.
     */
    private ObjectAnimator cardBgAlphaAnimator;
    private ObjectAnimator cardBg1AlphaAnimator;
    /**
     * Created in onCreate, so posting before onCreate has run would throw a NullPointerException.
     */
    private Handler handler;
    //1 送糖
    //2 升级
    //3 送糖后升级
    private int mode = 1;
    /**
     * Values outside 1 to 7 fall through to the default branch, which matches style 1.
     */
    private int style = 1;
    /**
     * Milliseconds until dismissal in mode 1 or until the upgrade starts in mode 3; it is set only
     * in the style switch.
     */
    private int delay = 0;

    public UpgradeCardDialog(Context context, OneCardBean.DataBean data) {
        super(context);
        activity = (Activity) context;
        this.data = data;
        // Forces the upgrade-only sequence; style keeps its default of 1, but only its drawable is
        // used, since mode 2 never reads delay.
        mode = 2;
    }

    /**
     * A mode other than 1, 2 or 3 starts no animation and changes no visibility, because the mode
     * switch has no default branch.
     */
    public UpgradeCardDialog(Context context, OneCardBean.DataBean data, int mode, int style, String text) {
        super(context);
        activity = (Activity) context;
        this.data = data;
        this.mode = mode;
        this.style = style;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upgrade_card_texiao_layout);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        getWindow().setAttributes(p);
        handler = new Handler();
        cardBg = findViewById(R.id.card_bg);
        cardBg1 = findViewById(R.id.card_bg_1);
        cardEffect = findViewById(R.id.card_tx);
        headerImg = findViewById(R.id.header_img);
        bottomImg = findViewById(R.id.bottom_img);
        songTang = findViewById(R.id.song_tang);
        upgradeView = findViewById(R.id.up_grade);

        cardEffect.setClickable(true);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Every way of closing the dialog passes through here: a tap on the effect, a touch
        // outside, back, or the delayed dismiss in mode 1.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ToastUtil.getInstance().toast(text);
            }
        });
        if (data != null) {
            ImageLoadManager.getInstance().loadUrlImage3(activity, data.getPainting(), cardBg);
            // Shows a placeholder until the decoration image arrives.
            cardBg1.setImageResource(R.drawable.default_drawble_1);
            ImageLoadManager.getInstance().loadUrlImage3(activity, data.getDecoration(), cardBg1);
        }
        cardEffect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs from the 1000 ms post in startAlphaAnimations, so in mode 2 the cards are fully
        // visible at about 1950 ms.
        cardBgAlphaAnimator = ObjectAnimator.ofFloat(cardBg, "alpha", 0, 1);
        cardBgAlphaAnimator.setDuration(950);
        cardBg1AlphaAnimator = ObjectAnimator.ofFloat(cardBg1, "alpha", 0, 1);
        cardBg1AlphaAnimator.setDuration(950);
        cardBg1AlphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (cardEffect != null) {
                    cardEffect.setVisibility(View.VISIBLE);
                }
                        if (activity != null && cardBg != null && cardBg1 != null) {
                            // Each card view gets its own Animation instance; only cardBg's
                            // instance carries the listener, so the header and bottom images
                            // appear when cardBg finishes scaling.
                            Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.card_scale_ani);
                            scaleAnimation.setFillAfter(true);
                            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (activity != null && headerImg != null && bottomImg != null) {
                                        // One instance is started on both views, so they fade in
                                        // step.
                                        Animation textFadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.card_text_alph_ani);
                                        textFadeAnimation.setFillAfter(true);
                                        headerImg.setVisibility(View.VISIBLE);
                                        bottomImg.setVisibility(View.VISIBLE);
                                        headerImg.startAnimation(textFadeAnimation);
                                        bottomImg.startAnimation(textFadeAnimation);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            cardBg.startAnimation(scaleAnimation);
                            Animation secondScaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.card_scale_ani);
                            secondScaleAnimation.setFillAfter(true);
                            cardBg1.startAnimation(secondScaleAnimation);
                        }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Makes the window background transparent, so only the layout's own views are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // For example, style 5 gives a 4000 ms delay with song_tang_tx_bg_5; style 6 maps to the
        // bg_7 drawable and style 7 to bg_6.
        switch (style) {
            case 1:
                delay = 1400;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_1);
                break;
            case 2:
                delay = 2000;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_2);
                break;
            case 3:
                delay = 2000;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_3);
                break;
            case 4:
                delay = 1640;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_4);
                break;
            case 5:
                delay = 4000;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_5);
                break;
            case 6:
                delay = 2400;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_7);
                break;
            case 7:
                delay = 2400;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_6);
                break;
            default:
                delay = 1400;
                songTangAnim = (AnimationDrawable) activity.getResources().getDrawable(
                        R.drawable.song_tang_tx_bg_1);
                break;
        }
        // Assigned in every mode, but not started in mode 2.
        songTang.setImageDrawable(songTangAnim);
        upgradeAnim = (AnimationDrawable) activity.getResources().getDrawable(
                R.drawable.upgrade_te_xiao_ani);
        cardEffect.setImageDrawable(upgradeAnim);
        // Mode 3 with style 2: the frame animation starts at 0, the upgrade view appears at 2000
        // ms, the fades start at 3000 ms and end at 3950 ms, and then scaling begins.
        switch (mode) {
            case 1:
                songTang.setVisibility(View.VISIBLE);
                upgradeView.setVisibility(View.GONE);
                songTangAnim.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Swallows any exception from dismiss so this delayed callback cannot
                        // throw.
                        try {
                            dismiss();
                        } catch (Exception e) {

                        }
                    }
                }, delay);
                break;
            case 2:
                songTang.setVisibility(View.GONE);
                upgradeView.setVisibility(View.VISIBLE);
                upgradeAnim.start();
                startAlphaAnimations();
                break;
            case 3:
                songTang.setVisibility(View.VISIBLE);
                upgradeView.setVisibility(View.GONE);
                songTangAnim.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The upgrade view stays GONE until this runs, so the two effects
                            // never show at once.
                            if (upgradeAnim != null && upgradeView != null) {
                                upgradeView.setVisibility(View.VISIBLE);
                                upgradeAnim.start();
                                startAlphaAnimations();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, delay);
                break;
        }
    }

    /**
     * Waits 1000 ms, then starts both fades together; called at once in mode 2 and after the style
     * delay in mode 3.
     */
    private void startAlphaAnimations() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cardBgAlphaAnimator != null) {
                        cardBgAlphaAnimator.start();
                    }
                    if (cardBg1AlphaAnimator != null) {
                        cardBg1AlphaAnimator.start();
                    }
                } catch (Exception e) {
                    // Failures are only logged, and the rest of the sequence does not start.
                    Log.e("sds", "sd");
                }
            }
        }, 1000);
    }

}
