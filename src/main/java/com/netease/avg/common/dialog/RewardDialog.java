package com.netease.avg.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;

/**
 * A dialog on R.layout.dialog_reward, four fifths of the screen wide: a picture (shown by
 * showImage), a title and a text, a second button (reward_go, shown by showGoButton) and the ok
 * button (reward_ok), which closes the dialog unless setOkButton gives it another task.
 */
public abstract class RewardDialog extends Dialog {

    public RewardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        setOkButton(null, null);
    }

    protected ImageView showImage() {
        ImageView image = (ImageView) findViewById(R.id.reward_img);
        image.setVisibility(View.VISIBLE);
        return image;
    }

    protected void setTexts(String title, String text) {
        ((TextView) findViewById(R.id.reward_title)).setText(title);
        ((TextView) findViewById(R.id.reward_text)).setText(text);
    }

    /**
     * Shows the second button with text; a tap runs listener (null: closes the dialog).
     */
    protected void showGoButton(String text, View.OnClickListener listener) {
        TextView goButton = (TextView) findViewById(R.id.reward_go);
        goButton.setVisibility(View.VISIBLE);
        goButton.setText(text);
        goButton.setOnClickListener(listener != null ? listener : dismissListener());
    }

    /**
     * The ok button's text (null: the layout's) and what a tap does (null: closes the dialog).
     */
    protected void setOkButton(String text, View.OnClickListener listener) {
        TextView okButton = (TextView) findViewById(R.id.reward_ok);
        if (text != null) {
            okButton.setText(text);
        }
        okButton.setOnClickListener(listener != null ? listener : dismissListener());
    }

    private View.OnClickListener dismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
