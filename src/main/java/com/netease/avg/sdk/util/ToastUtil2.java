/*
 * Shows short toasts from any thread by posting them to a handler created in init, with error
 * texts mapped or suppressed first.
 */
package com.netease.avg.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil2 {
    private static Context appContext;
    private static Handler mainHandler;

    public static void init(Context context) {
        appContext = context;
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, normally the main thread, before any toast is shown.
        mainHandler = new Handler();
    }

    private ToastUtil2() {}

    /**
     * The holder is loaded on the first getInstance call, which makes the lazy creation
     * thread-safe.
     */
    private static class Holder {//静态内部类
        private static ToastUtil2 instance = new ToastUtil2();
    }

    public static ToastUtil2 getInstance() {
        return ToastUtil2.Holder.instance;
    }

    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }else{
            if(TextUtils.isEmpty(message)){
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    public void showErrorToast(String s) {
        if(TextUtils.isEmpty(s))return;
        // Host-not-found errors and timeouts are replaced by short network messages; texts
        // containing the order, account or login phrases below are dropped with no toast.
        if(s.contains("UnknownHostException")){
            s = "网络未连接";
        }
        if(s.contains("Timeout")){
            s = "网络异常";
        }
        if(s.contains("订单不存在") || s.contains("账号异常") || s.contains("未登陆")){
            return;
        }
        String message = s;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }
}
