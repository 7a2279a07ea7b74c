package com.netease.a13;

import android.content.Context;

import com.netease.avg.a13.manager.A13CaptchaManager;

/**
 * The account pages' captcha: the app's A13CaptchaManager under this module's names.
 */
public class CaptchaManager extends A13CaptchaManager {

    public interface InitListener extends A13CaptchaManager.InitListener {
    }

    public CaptchaManager(Context context, InitListener listener) {
        super(context, listener);
    }
}
