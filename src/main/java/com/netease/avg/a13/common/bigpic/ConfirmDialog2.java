package com.netease.avg.a13.common.bigpic;

import android.content.Context;

import com.netease.avg.common.dialog.ConfirmDialog;

/**
 * The app's confirmation dialog with an onCancel / onConfirm listener, as the editors and lists
 * use it; the buttons close the dialog after the listener ran.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public interface ConfirmListener extends ConfirmDialog.OnConfirmListener {
    }

    public ConfirmDialog2(Context context, String title, ConfirmListener listener, String buttonText, String buttonColor) {
        super(context, title, (OnConfirmListener) listener, buttonText, buttonColor);
    }
}
