/*
 * A single instance that passes messages to ToastUtil; report and showToast both just show a
 * toast, and nothing is logged or kept.
 */
package com.netease.a14.util;

import com.netease.avg.a13.util.ToastUtil;

/**
 * Shows sign-in and request messages to the user.
 */
public class ErrorReporter {
    private static final ErrorReporter sInstance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return sInstance;
    }

    public void showToast(String message) {
        ToastUtil.getInstance().toast(message);
    }

    public void report(String message) {
        showToast(message);
    }
}
