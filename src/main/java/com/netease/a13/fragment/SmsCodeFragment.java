/*
 * Subclasses supply getSmsType and set mPhone, plus mSmsRequestId when a code has already been
 * sent. initView here must run before either subclass uses mTimeText or mCaptchaManager. getSms
 * posts the phone, the type, the dunToken and the last captcha validate. An answer with data
 * stores the new request id and restarts the countdown. TimeCount greys and disables mTimeText on
 * each tick and makes it blue and tappable when it ends. The timer is cancelled in onDestroyView
 * so no more callbacks run for a view that is gone.
 */
package com.netease.a13.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.a13.CaptchaManager;
import com.netease.a13.Config;
import com.netease.a13.bean.GetSmsParamBean;
import com.netease.a13.bean.SmsResponBean;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

/**
 * A page that sends an SMS code (of type getSmsType) to mPhone: a tap on the "time" text sends it,
 * then the text counts 60 s down before the code can be sent again. An answer of 505001 or 505003
 * asks for the captcha first. ChangePhonePwFragment and CheckNumFragment.
 */
public abstract class SmsCodeFragment extends BaseFragment {

    /**
     * Set only by a successful SMS answer or by a subclass constructor; it is later sent along
     * with the typed code.
     */
    protected String mSmsRequestId;
    protected String mPhone;
    protected TextView mTimeText;
    protected TimeCount mTimeCount;
    protected CaptchaManager mCaptchaManager;

    protected abstract int getSmsType();

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTimeText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "time"));
        mCaptchaManager = new CaptchaManager(getContext(), this);
        mTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTick clears clickable while counting down; this check keeps getSms from
                // running in that time even if onClick is reached.
                if (mTimeText.isClickable()) {
                    getSms();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from writing to the text after the view is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Counts 60 s down on the time text, from now.
     */
    protected void startCountDown() {
        // The old timer is cancelled first so two timers never write to the same text.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // 60 000 ms in steps of 1 000 ms: the text counts seconds down, then onFinish re-enables
        // it.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        mTimeCount.start();
    }

    private void getSms() {
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.getInstance().toast("手机号为空");
            return;
        }
        GetSmsParamBean param = new GetSmsParamBean();
        param.setMobile(mPhone);
        param.setSmsType(getSmsType());
        param.setOsName("android");
        param.setDunToken(watchman.getToken(Config.ZuoBiId));
        // validate is whatever the last finished captcha left in the manager, or null before any
        // captcha.
        if (mCaptchaManager != null) {
            param.setValidate(mCaptchaManager.getmValidate());
        }
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/mobile/sms", new Gson().toJson(param), new ResultCallback<SmsResponBean>() {
            @Override
            public void onFailure(String message) {
                dissDialog();
                ToastUtil.getInstance().toast(TextUtils.isEmpty(message) ? "获取验证码失败" : message);
            }

            @Override
            public void onResponse(SmsResponBean response) {
                dissDialog();
                if (response != null && response.getData() != null) {
                    ToastUtil.getInstance().toast("获取验证码成功");
                    // The new id replaces any older one, so the code the user types must come from
                    // this latest SMS.
                    mSmsRequestId = response.getData().getRequestId();
                    startCountDown();
                } else if (response != null && response.getState() != null
                        && (response.getState().getCode() == 505003 || response.getState().getCode() == 505001)) {
                    // Codes 505001 and 505003 start the captcha and do not retry; the next getSms
                    // sends whatever validate the manager holds at that time.
                    if (mCaptchaManager != null) {
                        mCaptchaManager.startCaptcha();
                    }
                } else if (response != null && response.getState() != null) {
                    // Any other state shows the server's message; an answer without state shows
                    // nothing and leaves the text as it was.
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mTimeText != null) {
                // The label depends on whether a code has gone out yet: with an empty id it reads
                // 获取验证码, otherwise 重新获取.
                mTimeText.setText(TextUtils.isEmpty(mSmsRequestId) ? "获取验证码" : "重新获取");
                mTimeText.setClickable(true);
                // Blue marks the text as tappable again; onTick sets it back to grey.
                mTimeText.setTextColor(Color.parseColor("#288CFF"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTimeText != null) {
                mTimeText.setTextColor(Color.parseColor("#333333"));
                mTimeText.setClickable(false);
                // Integer division drops the remainder, so 45 300 ms left shows "45s".
                mTimeText.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }
}
