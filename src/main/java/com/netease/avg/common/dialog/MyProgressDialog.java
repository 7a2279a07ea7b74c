/*
 * Shows a title-less progress layout whose message text can be changed after the dialog has been
 * created.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.netease.avg.a13.R;

public class MyProgressDialog extends Dialog{
    private Context context;
    private TextView messageView;
    
    public MyProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_progress_dialog_layout);
        ((Activity) context).getWindowManager();
        messageView = (TextView) findViewById(R.id.text);
    }

    /**
     * messageView is null until onCreate runs on the first show, and until then the text is
     * silently dropped.
     */
    public void setProgressText(String text) {
        if(messageView != null) {
            messageView.setText(text);
        }
    }


    /**
     * This does exactly what setProgressText does.
     */
    public void setText(String text) {
        setProgressText(text);
    }
}
