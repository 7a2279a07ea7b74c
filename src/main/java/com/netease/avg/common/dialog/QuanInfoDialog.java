/*
 * Shows a fixed informational dialog at 4/5 of the hosting Activity's display width, with a
 * hard-coded title and one button that dismisses it.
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

public class QuanInfoDialog extends Dialog{

    private TextView okButton;
    private boolean enabled = false;
    private Context context;
    public QuanInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quan_info_dialog_layout);
        // The context must be an Activity for this cast. Example: a 1080 px wide display gives an
        // 864 px dialog, because the multiplication happens before the integer division.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(layoutParams);

        okButton = (TextView) findViewById(R.id.ok);
        TextView titleView = (TextView) findViewById(R.id.title);
        // This code-set title replaces any text the layout gives the title view.
        titleView.setText("次元券Q&A");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
