package com.netease.avg.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner with a message shown while a game starts.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
