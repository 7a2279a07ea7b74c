/*
 * Shows a title-less waiting dialog with a message and a spinning image. The rotation is loaded
 * once in onCreate and started again on every show.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;

public class RechargeDialog extends Dialog{
    private Context context;
    private TextView messageText;
    private ImageView loadingImage;
    RotateAnimation loadingAnimation;
    
    public RechargeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recharge_dialog_layout);
        // The cast requires the anim resource to have a rotate root; any other animation type
        // throws ClassCastException here.
        loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.__picker_loading_bg);
        ((Activity) context).getWindowManager();
        messageText = (TextView) findViewById(R.id.text);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
    }

    /**
     * This is ignored until the dialog has been shown once, since messageText is assigned in
     * onCreate.
     */
    public void setMessageText(String text) {
        if(messageText != null) {
            messageText.setText(text);
        }
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, so loadingImage and loadingAnimation
        // exist before the animation starts.
        super.show();
        loadingImage.startAnimation(loadingAnimation);
    }
}
