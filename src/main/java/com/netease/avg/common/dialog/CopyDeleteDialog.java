/*
 * Small popup offering copy plus a second action that either deletes or reports, depending on
 * deleteMode. The tap is passed to an ActionListener and the dialog closes after either button.
 * setDeleteMode both stores the mode and calls show(), so it is the call that opens the dialog.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.avg.a13.R;

public class CopyDeleteDialog extends Dialog {

    private Context context;
    private TextView copyButton;
    private TextView deleteButton;
    private ActionListener listener;
    private boolean deleteMode;

    /**
     * Callbacks for the two buttons; whether onDelete or onReport fires is decided by deleteMode
     * at tap time.
     */
    public interface ActionListener {
        void onDelete();

        void onCopy();

        void onReport();
    }

    public CopyDeleteDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_copy_delete_layout);
        // The context must be an Activity or this cast throws; the width is three quarters of the
        // display, e.g. 1080 px gives 810.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth() * 3 / 4;
        getWindow().setAttributes(lp);
        copyButton = (TextView) findViewById(R.id.copy);
        deleteButton = (TextView) findViewById(R.id.delete);
        // Applies a mode set before the first show(), since setDeleteMode cannot reach the button
        // before the views exist.
        if (deleteMode) {
            deleteButton.setText("删除");
        } else {
            deleteButton.setText("举报");
        }
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopy();
                }
                dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    if(deleteMode) {
                        listener.onDelete();
                    }else {
                        listener.onReport();
                    }
                }
                dismiss();
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // deleteButton is null until onCreate has run, so on the first call only the field is
        // stored and onCreate sets the label.
        if (deleteButton != null) {
            if (this.deleteMode) {
                deleteButton.setText("删除");
            }
            else {
                deleteButton.setText("举报");
            }
        }
        show();
    }
}
