/*
 * Builds a two-choice confirmation dialog whose layout and views are found by name through
 * CommomUtil. The message, ok label and window colour are kept from the constructor and applied in
 * onCreate. A tap on cancel or ok calls the listener's matching method and does not close the
 * dialog, so the listener decides when to dismiss it.
 */
package com.netease.a13.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.a13.util.CommomUtil;

/**
 * A message with two choices; the listener hears which one was tapped. The layout is the
 * module's make_sure_dialog_layout (ids title, cancel, ok).
 */
public class MakeSureDialog extends Dialog {

    public interface Listener {
        void cancel();

        void ok();
    }

    /**
     * These four values are fixed at construction and are only read in onCreate.
     */
    private final String mMessage;
    private final Listener mListener;
    private final String mOkText;
    private final String mBackgroundColor;

    /**
     * okText is the label of the ok choice; backgroundColor ("#AARRGGBB") fills the window behind
     * the layout.
     */
    public MakeSureDialog(Activity activity, String message, Listener listener, String okText,
                          String backgroundColor) {
        super(activity);
        mMessage = message;
        mListener = listener;
        mOkText = okText;
        mBackgroundColor = backgroundColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommomUtil.getLayoutResourceId(getContext(), "make_sure_dialog_layout"));
        // Color.parseColor throws on a null or malformed colour string, so a bad backgroundColor
        // stops the dialog from being built.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(mBackgroundColor)));
        ((TextView) findViewById(CommomUtil.getIdResourceId(getContext(), "title"))).setText(mMessage);
        TextView ok = (TextView) findViewById(CommomUtil.getIdResourceId(getContext(), "ok"));
        ok.setText(mOkText);
        findViewById(CommomUtil.getIdResourceId(getContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, both buttons do nothing when tapped.
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ok();
                }
            }
        });
    }
}
