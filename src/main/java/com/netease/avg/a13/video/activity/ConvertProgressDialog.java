/*
 * A title-less dialog with a message, a circular progress ring and a percentage label, which
 * VideoPreviewActivity shows while it transcodes a video. Its views are looked up in onCreate,
 * which runs on the first show(), so text or progress set before that is dropped.
 */
package com.netease.avg.a13.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cjt2325.cameralibrary.view.CircularProgressView;
import com.netease.avg.a13.R;

public class ConvertProgressDialog extends Dialog {

    private TextView messageText;
    private CircularProgressView progressView;
    private TextView numberText;

    public ConvertProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_progress_dialog_1);
        messageText = (TextView) findViewById(R.id.text);
        progressView = (CircularProgressView) findViewById(R.id.progress);
        numberText = (TextView) findViewById(R.id.number);
        progressView.setRingWidth(16);
    }

    public void setTipText(String text) {
        setMessage(text);
    }

    public void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so that isShowing() is already true and the label starts at 0%.
        setProgress(0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Takes a fraction from 0 to 1: 0.457 fills that much of the ring and shows 45%, because the
     * cast truncates 45.7. Calls made while hidden are ignored.
     */
    public void setProgress(float progress) {
        if (isShowing()) {
            if (progressView != null) {
                progressView.setProgress(progress);
                numberText.setText("" + (int) (progress * 100) + "%");
            }
        }
    }
}
