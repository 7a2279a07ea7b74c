/*
 * Shows a three-choice gender picker for the given user data, sized to 3/5 of the hosting
 * Activity's display width. The radio buttons cannot be clicked directly; taps on their
 * surrounding layouts drive them. Each layout checks its own button, clears the other two and
 * reports 1, 2 or -1 to the listener. Both onCreate and show re-check the button matching
 * userData's gender. With null userData no button is checked and no tap handlers are attached.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.UserInfoBean;

public class GenderPickerDialog extends Dialog{
    private Context context;
    private UserInfoBean.DataBean userData;
    public interface OnGenderSelectedListener{
        void onGenderSelected(int gender);
    }
    private OnGenderSelectedListener listener;
    private RadioButton boyRadio;
    private RadioButton girlRadio;
    private RadioButton unknownRadio;
    private RelativeLayout boyLayout;
    private RelativeLayout girlLayout;
    private RelativeLayout unknownLayout;
    /**
     * The context must be an Activity, because onCreate casts it to size the window.
     */
    public GenderPickerDialog(Context context,UserInfoBean.DataBean userData,OnGenderSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.userData = userData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gender_picker_layout);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth() * 3 / 5;
        getWindow().setAttributes(layoutParams);
        boyRadio = (RadioButton) findViewById(R.id.boy);
        girlRadio = (RadioButton) findViewById(R.id.girl);
        unknownRadio = (RadioButton) findViewById(R.id.unknown);

        // With direct clicks off, every selection change goes through the layout handlers below
        // and so reaches the listener.
        boyRadio.setClickable(false);
        girlRadio.setClickable(false);
        unknownRadio.setClickable(false);
        boyRadio.setChecked(false);
        girlRadio.setChecked(false);
        unknownRadio.setChecked(false);
        if (userData != null) {
            // Gender 1 and 2 check their own buttons; any other stored value, such as 0, falls to
            // the third option.
            if (userData.getGender() == 1) {
                boyRadio.setChecked(true);
            } else if (userData.getGender() == 2) {
                girlRadio.setChecked(true);
            } else {
                unknownRadio.setChecked(true);
            }
            boyLayout = (RelativeLayout) findViewById(R.id.boy_layout);
            girlLayout = (RelativeLayout) findViewById(R.id.girl_layout);
            unknownLayout = (RelativeLayout) findViewById(R.id.unknown_layout);
            // Taps never write back to userData, so the next show() restores the stored gender
            // unless the caller updates it in the listener.
            boyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boyRadio.setChecked(true);
                    girlRadio.setChecked(false);
                    unknownRadio.setChecked(false);
                    if(listener != null){
                        listener.onGenderSelected(1);
                    }
                }
            });
            girlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boyRadio.setChecked(false);
                    girlRadio.setChecked(true);
                    unknownRadio.setChecked(false);
                    if(listener != null){
                        listener.onGenderSelected(2);
                    }
                }
            });
            unknownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boyRadio.setChecked(false);
                    girlRadio.setChecked(false);
                    unknownRadio.setChecked(true);
                    if(listener != null){
                        // The third option reports -1, although any stored value other than 1 or 2
                        // also displays as this option.
                        listener.onGenderSelected(-1);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // On the first display super.show() runs onCreate, so the radio fields are assigned before
        // the code below uses them.
        super.show();
        if (userData == null) {
            return;
        }
        boyRadio.setChecked(false);
        girlRadio.setChecked(false);
        unknownRadio.setChecked(false);
        if (userData.getGender() == 1) {
            boyRadio.setChecked(true);
        } else if (userData.getGender() == 2) {
            girlRadio.setChecked(true);
        } else {
            unknownRadio.setChecked(true);
        }
    }
}
