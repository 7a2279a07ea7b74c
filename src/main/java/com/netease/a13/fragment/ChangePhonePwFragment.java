package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.a13.CaptchaManager;
import com.netease.a13.Config;
import com.netease.a13.bean.GetSmsParamBean;
import com.netease.a13.bean.PhoneRegisterBean;
import com.netease.a13.bean.PhoneRegisterRePanse;
import com.netease.a13.bean.SmsResponBean;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

/**
 * Sets a new password for the phone account: an SMS code sent to the phone, then the new
 * password.
 */
public class ChangePhonePwFragment extends BaseFragment {

    private String mSmsRequestId;
    private String mPhone;
    private EditText mNumEdit;
    private EditText mPasswordEdit;
    private TextView mTimeText;
    private TimeCount mTimeCount;
    private CaptchaManager mCaptchaManager;

    @SuppressLint("ValidFragment")
    public ChangePhonePwFragment() {
    }

    @SuppressLint("ValidFragment")
    public ChangePhonePwFragment(String phone) {
        mPhone = phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_change_pw_layout"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("修改密码");
        mNumEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "num_edit"));
        mPasswordEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "password_edit"));
        mTimeText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "time"));
        TextView phoneText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "text"));
        phoneText.setText("手机号：" + (mPhone == null ? "" : mPhone));
        mCaptchaManager = new CaptchaManager(getContext(), this);
        mTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeText.isClickable()) {
                    getSms();
                }
            }
        });
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        String code = mNumEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(mSmsRequestId)) {
            ToastUtil.getInstance().toast("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().toast("请输入验证码和新密码");
            return;
        }
        PhoneRegisterBean param = new PhoneRegisterBean();
        param.setMobile(mPhone);
        param.setPassword(CommomUtil.md5(password));
        param.setRequestId(mSmsRequestId);
        param.setSmsCode(code);
        showDialog();
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/account/mobile/password", new Gson().toJson(param), new ResultCallback<PhoneRegisterRePanse>() {
            @Override
            public void onFailure(String message) {
                dissDialog();
            }

            @Override
            public void onResponse(PhoneRegisterRePanse response) {
                dissDialog();
                if (response != null && response.getData() != null) {
                    ToastUtil.getInstance().toast("修改密码成功");
                    CommomUtil.hideSoftInput(mPasswordEdit, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    private void getSms() {
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.getInstance().toast("手机号为空");
            return;
        }
        GetSmsParamBean param = new GetSmsParamBean();
        param.setMobile(mPhone);
        param.setSmsType(3);
        param.setOsName("android");
        param.setDunToken(watchman.getToken(Config.ZuoBiId));
        if (mCaptchaManager != null) {
            param.setValidate(mCaptchaManager.getmValidate());
        }
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/mobile/sms", new Gson().toJson(param), new ResultCallback<SmsResponBean>() {
            @Override
            public void onFailure(String message) {
                dissDialog();
            }

            @Override
            public void onResponse(SmsResponBean response) {
                dissDialog();
                if (response != null && response.getData() != null) {
                    ToastUtil.getInstance().toast("获取验证码成功");
                    mSmsRequestId = response.getData().getRequestId();
                    if (mTimeCount != null) {
                        mTimeCount.cancel();
                    }
                    mTimeCount = new TimeCount(60 * 1000, 1000);
                    mTimeCount.start();
                } else if (response != null && response.getState() != null
                        && (response.getState().getCode() == 505003 || response.getState().getCode() == 505001)) {
                    if (mCaptchaManager != null) {
                        mCaptchaManager.startCaptcha();
                    }
                } else if (response != null && response.getState() != null) {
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
                mTimeText.setText(TextUtils.isEmpty(mSmsRequestId) ? "获取验证码" : "重新获取");
                mTimeText.setClickable(true);
                mTimeText.setTextColor(Color.parseColor("#288CFF"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTimeText != null) {
                mTimeText.setTextColor(Color.parseColor("#333333"));
                mTimeText.setClickable(false);
                mTimeText.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }
}
