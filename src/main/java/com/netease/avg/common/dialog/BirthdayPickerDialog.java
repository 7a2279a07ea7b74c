/*
 * Lets the user pick a date in a dialog four fifths of the screen wide, optionally starting from
 * the birthday stored in the user bean, and reports the choice as a long. onCreate inflates the
 * layout and wires the buttons, and show() seeds the picker afterwards. Confirm builds a
 * year-month-day string from the picker, converts it with CommonUtil.dateToLong and passes it to
 * the listener before dismissing; cancel only dismisses.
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
import android.widget.DatePicker;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.util.CommonUtil;

import java.util.Calendar;

public class BirthdayPickerDialog extends Dialog{

    private Context context;
    private DateSelectListener listener;
    private DatePicker datePicker;
    private TextView cancelButton;
    private TextView confirmButton;
    private UserInfoBean.DataBean userInfo;

    public interface DateSelectListener{
        void onDateSelected(long date);
    }

    public BirthdayPickerDialog(Context context, UserInfoBean.DataBean data, DateSelectListener l) {
        super(context);
        this.context = context;
        this.listener = l;
        this.userInfo = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker_layout);
        // The context is cast to Activity to read the display, so the dialog must be built with an
        // Activity; on a 1080-pixel-wide display the width becomes 1080*4/5 = 864.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth()* 4/5;
        getWindow().setAttributes(params);

        datePicker = (DatePicker)findViewById(R.id.date_picker);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onDateSelected(selectedDateMillis());
                }

                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() comes first because Dialog runs onCreate on the first show, and datePicker
        // is only assigned there; seeding the picker before it would use a null field.
        super.show();

        // A stored birthday of 10000 or less leaves the picker on its own default date.
        if(userInfo.getBirthday() > 10000l){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(userInfo.getBirthday());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            datePicker.init(year, month, day, null);
        }
    }

    private long selectedDateMillis(){
        int year = datePicker.getYear();
        // DatePicker months start at 0, so one is added: 5 January 2000 gives "2000-1-5", with no
        // zero padding.
        int month = datePicker.getMonth()+1;
        int day = datePicker.getDayOfMonth();
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(month).append("-").append(day);
        return CommonUtil.dateToLong(builder.toString());
    }
}
