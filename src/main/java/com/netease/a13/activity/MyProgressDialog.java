package com.netease.a13.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.netease.a13.R;

/**
 * Progress dialog of the account screens: one line of message text.
 */
public class MyProgressDialog extends Dialog {

    private TextView mMessageView;
    private String mMessage;

    public MyProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_progress_dialog_layout);
        mMessageView = (TextView) findViewById(R.id.text);
        mMessageView.setText(mMessage);
    }

    /**
     * Text set before the first show() is kept and shown once the view exists.
     */
    public void setMessage(String message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }
}
