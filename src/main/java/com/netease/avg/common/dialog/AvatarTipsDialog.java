/*
 * Shows a one-button message dialog that is four-fifths of the activity's display width and closes
 * when OK is tapped. The showInfo flag decides where the text goes: into the info view with the
 * title shown, or into the title view with the info view hidden.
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

/**
 * The context must be an Activity, because onCreate casts it to read the display width.
 */
public class AvatarTipsDialog extends Dialog {

    private TextView okButton;
    private TextView infoText;
    private TextView titleText;
    private Context context;
    private String text;
    private boolean showInfo;

    public AvatarTipsDialog(Context context, String text, boolean showInfo) {
        super(context);
        this.context = context;
        this.text = text;
        this.showInfo = showInfo;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.avatar_tips_dialog);
        infoText = (TextView) findViewById(R.id.info);
        titleText = (TextView) findViewById(R.id.title_text);
        // When showInfo is true, the title keeps whatever text the layout gives it and the
        // supplied text becomes the body. When it is false, the supplied text replaces the title
        // and the body is removed from layout with GONE.
        if (showInfo) {
            infoText.setText(text);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(text);
            infoText.setVisibility(View.GONE);
        }
        Display display = ((Activity) (context)).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For example, a 720 px wide display gives a 576 px wide dialog.
        layoutParams.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(layoutParams);
        okButton = (TextView) findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvatarTipsDialog.this.dismiss();
            }
        });

    }

}
