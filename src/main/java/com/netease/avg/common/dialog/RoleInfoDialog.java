/*
 * Shows a given text in a title-less dialog four fifths of the screen wide, with an ok button that
 * only dismisses it. The text passed to the constructor is stored and put into the info view in
 * onCreate, which Dialog runs on the first show.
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

public class RoleInfoDialog extends Dialog {

    private Context context;
    private TextView okButton;
    private String info;
    private TextView infoText;

    public RoleInfoDialog(Context context, String info) {
        super(context);
        this.context = context;
        this.info = info;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.role_info_dialog_layoug);
        // The context must be an Activity for this cast; on a 720-pixel display the width becomes
        // 720*4/5 = 576.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(params);
        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        infoText = findViewById(R.id.info);
        infoText.setText(info);
    }
}
