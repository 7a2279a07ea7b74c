package com.netease.avg.a13.common.bigpic;

import android.content.Context;

/**
 * The app's confirmation dialog (com.netease.avg.common.dialog.ConfirmDialog) under the name the
 * home screen uses, with a "确定" button.
 */
public class ConfirmDialog extends com.netease.avg.common.dialog.ConfirmDialog {

    public ConfirmDialog(Context context, String title, ConfirmDialogListener listener) {
        super(context, title, listener, "确定", "#F9627D");
    }
}
