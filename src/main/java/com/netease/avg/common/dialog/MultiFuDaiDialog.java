package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.OpenFuDaiBean;

/**
 * Result of opening a lucky bag that gave several stickers. "再开一个" hands the dialog to the
 * listener, which opens the next bag and closes this dialog.
 */
public class MultiFuDaiDialog extends RewardDialog {

    public interface OnOkListener {
        void ok(Dialog dialog);
    }

    private final OpenFuDaiBean mResult;
    private final OnOkListener mListener;

    public MultiFuDaiDialog(Activity activity, OpenFuDaiBean result, OnOkListener listener) {
        super(activity);
        mResult = result;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = mResult == null || mResult.getData() == null ? 0 : mResult.getData().size();
        showImage().setImageResource(R.drawable.open_bag_bag_1);
        setTexts("恭喜获得", count + "张贴纸");
        showGoButton("再开一个", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ok(MultiFuDaiDialog.this);
                }
            }
        });
    }
}
