/*
 * Shows short toasts on the thread whose Looper was current when init was called, using a context
 * stored at that time. A single instance is created lazily through a holder class, but the handler
 * and context are static, so init must run before any toast method is used. toast rewrites some
 * network error texts into friendly messages and drops a few others before posting.
 */
package com.netease.avg.a13.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.a14.ChannelConfig;
import com.netease.avg.a13.R;

/**
 * Toast单例
 */

public class ToastUtil {
    /**
     * Bound by init to the Looper of the calling thread; toast methods post through it and fail if
     * init was never called.
     */
    private static Handler mHandler;

    public static void init(Context context) {
        sContext = context;
        mHandler = new Handler();
    }

    private ToastUtil() {
    }

    private static Context sContext;

    public static ToastUtil getInstance() {
        return ToastUtil.SingletonHolder.sInstance;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance lazily
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static ToastUtil sInstance = new ToastUtil();
    }


    /**
     * 没有版本号
     */
    public void toastNoVersion(final String errorTip) {
        // On one channel a specific success text is suppressed; any other non-empty text is
        // toasted.
        if (!TextUtils.isEmpty(errorTip) &&
                !("360_assistant".equals(ChannelConfig.channel) && errorTip.equals("充值成功"))) {
            if (TextUtils.isEmpty(errorTip)) {
                return;
            }
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        Toast.makeText(sContext, errorTip, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    public void toastJifen(final int count) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        // The cast needs the context given to init to be an Activity; if it is
                        // not, the exception is caught and no toast appears.
                        LayoutInflater inflater = ((Activity) sContext).getLayoutInflater();
                        View view = inflater.inflate(R.layout.ji_fen_layout, null);
                        TextView text = (TextView) view.findViewById(R.id.text);
                        text.setText("今日首次分享，次元券+" + count);
                        Toast toast = new Toast(sContext);
                        // Shown at bottom centre, lifted by the dp_75 dimension.
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, CommonUtil.getDimens(sContext, R.dimen.dp_75));
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(view);
                        toast.show();
                    }catch (Exception e){

                    }
                }
            });

        }
    }

    public void toastA13(String errorTip) {
        if (mHandler == null || !TextUtils.isEmpty(errorTip)) {
        }
    }

    public void toast(String errorTip) {
        if (!TextUtils.isEmpty(errorTip)) {
            // The rewrites run in order, so a text containing both UnknownHostException and
            // Timeout ends up with the timeout message.
            if (errorTip.contains("UnknownHostException")) {
                errorTip = "网络未连接";
            }
            if (errorTip.contains("Timeout")) {
                errorTip = "网络异常";
            }
            // These checks run after the rewrites, so messages containing any of these phrases are
            // never shown.
            if (errorTip.contains("订单不存在") || errorTip.contains("账号异常") ||
                    errorTip.contains("未登陆")) {
                return;
            }
            // The parameter is reassigned above, so a final copy is needed for the runnable.
            final String str = errorTip;
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        Toast.makeText(sContext, str, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){

                    }

                }
            });
        }
    }
}
