package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.OpenFuDaiBean;

/**
 * Result of opening a lucky bag that gave several stickers. "再开一个" hands the dialog to the
 * listener, which opens the next bag and closes this dialog.
 */
public class MultiFuDaiDialog extends Dialog {

    public interface OnOkListener {
        void ok(Dialog dialog);
    }

    private final Activity mActivity;
    private final OpenFuDaiBean mResult;
    private final OnOkListener mListener;

    public MultiFuDaiDialog(Activity activity, OpenFuDaiBean result, OnOkListener listener) {
        super(activity);
        mActivity = activity;
        mResult = result;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        int count = mResult == null || mResult.getData() == null ? 0 : mResult.getData().size();
        ImageView image = (ImageView) findViewById(R.id.reward_img);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.open_bag_bag_1);
        ((TextView) findViewById(R.id.reward_title)).setText("恭喜获得");
        ((TextView) findViewById(R.id.reward_text)).setText(count + "张贴纸");
        TextView againButton = (TextView) findViewById(R.id.reward_go);
        againButton.setVisibility(View.VISIBLE);
        againButton.setText("再开一个");
        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ok(MultiFuDaiDialog.this);
                }
            }
        });
        findViewById(R.id.reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
