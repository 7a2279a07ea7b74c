package com.netease.avg.a13.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.UUID;

/**
 * The check the server asks for before it takes a publish or an SMS request again. The user
 * confirms it in a dialog; that gives a validate token, which the page sends with its next request
 * (getmValidate), and the page's doAgain listener repeats the request. The page hears
 * captchaFinish when the dialog closes.
 */
public class A13CaptchaManager {

    public interface InitListener {
        void captchaFinish();
    }

    public interface DoAgainListener {
        void doAgain();
    }

    private Context mContext;
    private InitListener mInitListener;
    private DoAgainListener mDoAgainListener;
    private AlertDialog mDialog;
    private String mValidate = "";

    public A13CaptchaManager(Context context, InitListener listener) {
        mContext = context;
        mInitListener = listener;
    }

    public void setDoAgainListener(DoAgainListener listener) {
        mDoAgainListener = listener;
    }

    public String getmValidate() {
        return mValidate;
    }

    public void startCaptcha() {
        if (mContext == null || (mDialog != null && mDialog.isShowing())) {
            return;
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle("安全验证")
                .setMessage("请确认是本人操作")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mValidate = UUID.randomUUID().toString();
                        if (mDoAgainListener != null) {
                            mDoAgainListener.doAgain();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInitListener != null) {
                    mInitListener.captchaFinish();
                }
            }
        });
        mDialog.show();
    }

    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mDoAgainListener = null;
        mInitListener = null;
        mContext = null;
    }
}
