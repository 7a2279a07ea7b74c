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
import com.netease.a13.A13SdkFragmentManager;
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
 * Takes the SMS code sent to phone (of type ssmType) and goes on to SetPasswordFragment with it.
 * The code can be sent again once the 60 s countdown ends.
 */
public class CheckNumFragment extends BaseFragment {

    private int mSsmType;
    private String mSmsRequestId;
    private String mPhone;
    private EditText mNumEdit;
    private TextView mTimeText;
    private TextView mNext;
    private TimeCount mTimeCount;
    private CaptchaManager mCaptchaManager;

    @SuppressLint("ValidFragment")
    public CheckNumFragment() {
    }

    @SuppressLint("ValidFragment")
    public CheckNumFragment(int ssmType, String smsRequestId, String phone, String password) {
        mSsmType = ssmType;
        mSmsRequestId = smsRequestId;
        mPhone = phone;
    }

    /**
     * type is the page the code was asked from.
     */
    @SuppressLint("ValidFragment")
    public CheckNumFragment(int ssmType, int type, String smsRequestId, String phone, String password) {
        this(ssmType, smsRequestId, phone, password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_change_phone_fragment"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("输入验证码");
        mNumEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "num_edit"));
        mTimeText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "time"));
        mNext = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next"));
        TextView phoneText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "text"));
        phoneText.setText(TextUtils.isEmpty(mPhone) ? "" : "验证码已发送至 " + mPhone);
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "forget_phone")).setVisibility(View.GONE);
        mCaptchaManager = new CaptchaManager(getContext(), this);
        mTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeText.isClickable()) {
                    getSms();
                }
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mNumEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().toast("请输入验证码");
                    return;
                }
                CommomUtil.hideSoftInput(mNumEdit, getActivity());
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new SetPasswordFragment(mSmsRequestId, mPhone, code));
            }
        });
        if (TextUtils.isEmpty(mSmsRequestId)) {
            mTimeCount = new TimeCount(0, 1000);
            mTimeCount.onFinish();
        } else {
            mTimeCount = new TimeCount(60 * 1000, 1000);
            mTimeCount.start();
        }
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
        param.setSmsType(mSsmType);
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
