/*
 * Builds a two-button confirmation dialog. The constructors only store the title, the confirm
 * label and the confirm color, and onCreate applies them once the layout is inflated. Either
 * button first calls the matching method of the stored ConfirmListener, if there is one, and then
 * dismisses the dialog. The OnConfirmListener constructors wrap their listener with adapt, so both
 * callback styles reach the same ok/cancel path. The width comes from the hosting Activity's
 * display, so the context must be an Activity.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.avg.a13.R;

public class ConfirmDialog extends Dialog{
    private TextView cancelButton;
    private TextView okButton;
    private TextView titleView;
    private Context context;
    private String title;
    /**
     * These defaults apply to the three-argument constructors. Any buttonColor passed in must be a
     * string that Color.parseColor accepts, such as this #RRGGBB form.
     */
    private String buttonText = "删除";
    private String buttonColor = "#F9627D";
    /**
     * When true the dialog takes 2/5 of the display width instead of 4/5.
     */
    private boolean narrow = false;
    private boolean boldTitle = true;

    public interface ConfirmListener{
        void ok();
        void cancel();
    }
    private ConfirmListener listener;
    /**
     * Only the boolean-first constructor clears this, and that hides the cancel button.
     */
    private boolean showCancel = true;
    public ConfirmDialog(Context context, String title, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public ConfirmDialog(Context context, String title, ConfirmListener listener, String buttonText, String buttonColor) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.buttonText = buttonText;
        this.buttonColor = buttonColor;
    }

    public ConfirmDialog(Context context, String title, ConfirmListener listener, String buttonText, String buttonColor,boolean narrow) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.buttonText = buttonText;
        this.buttonColor = buttonColor;
        this.narrow = narrow;
    }

    /**
     * The value of flag is never read, so choosing this overload alone makes the dialog
     * confirm-only.
     */
    public ConfirmDialog(boolean flag,Context context, String title, ConfirmListener listener, String buttonText, String buttonColor) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.buttonText = buttonText;
        this.buttonColor = buttonColor;
        showCancel = false;
    }

    /**
     * titleView is assigned only in onCreate, so call this after show(); the guard tests the
     * stored title, not the view.
     */
    public void setTitleText(String title) {
        if(this.title != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.make_sure_dialog_layout);
        // The cast throws ClassCastException for a non-Activity context. Example: a 1080 px
        // display gives 432 px when narrow and 864 px otherwise.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if(narrow) {
            layoutParams.width = display.getWidth() * 2 / 5;
        } else {
            layoutParams.width = display.getWidth() * 4 / 5;
        }
        getWindow().setAttributes(layoutParams);


        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);
        okButton.setText(buttonText);
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string, so a
        // bad buttonColor fails here during creation.
        okButton.setTextColor(Color.parseColor(buttonColor));
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        if(!boldTitle) {
            TextPaint tp = titleView.getPaint();
            tp.setFakeBoldText(false);
        }
        if(!showCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        // The listener runs before dismiss, so its callback runs while the dialog is still
        // showing; with a null listener the tap only dismisses.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.ok();
                }
                dismiss();
            }
        });

    }

    /**
     * This is a second callback shape, and the constructors that take it route it through adapt.
     */
    public interface OnConfirmListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * It adds no methods, so any ConfirmDialogListener can go wherever an OnConfirmListener is
     * accepted.
     */
    public interface ConfirmDialogListener extends OnConfirmListener {
    }

    /**
     * ok maps to onConfirm and cancel maps to onCancel. A null listener still yields a non-null
     * adapter whose methods do nothing, so the buttons then only dismiss.
     */
    private static ConfirmListener adapt(final OnConfirmListener listener) {
        return new ConfirmListener() {
            @Override
            public void ok() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void cancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
    }

    /**
     * Both listener types are interfaces, so a literal null argument is ambiguous at compile time;
     * cast it to choose an overload.
     */
    public ConfirmDialog(Context context, String title, OnConfirmListener listener) {
        this(context, title, adapt(listener));
    }

    public ConfirmDialog(Context context, String title, OnConfirmListener listener, String buttonText, String buttonColor) {
        this(context, title, adapt(listener), buttonText, buttonColor);
    }

    public ConfirmDialog(Context context, String title, OnConfirmListener listener, String buttonText, String buttonColor, boolean narrow) {
        this(context, title, adapt(listener), buttonText, buttonColor, narrow);
    }
}
