package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.OpenFuDaiBean;

/**
 * Result of opening one lucky bag: one sticker. "再开一个" hands the dialog to the listener, which
 * opens the next bag and closes this dialog.
 */
public class SingleFuDaiDialog extends RewardDialog {

    public interface OnOkListener {
        void ok(Dialog dialog);
    }

    private final OpenFuDaiBean.DataBean mResult;
    private final OnOkListener mListener;

    public SingleFuDaiDialog(Activity activity, OpenFuDaiBean.DataBean result, OnOkListener listener) {
        super(activity);
        mResult = result;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showImage().setImageResource(R.drawable.open_bag_bag_1);
        setTexts("恭喜获得", mResult == null ? "" : "1张贴纸");
        showGoButton("再开一个", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ok(SingleFuDaiDialog.this);
                }
            }
        });
    }
}
