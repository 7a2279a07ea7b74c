/*
 * MainLoginFragment opens this page with type 1, an empty request id and the phone. With no
 * request id the page starts with the send text ready instead of a countdown, so the first code
 * goes out only when the user taps it. With an id, the 60 s countdown starts at once. On next,
 * type 1 builds a MOBILE BindAccountParam and signs in through the inherited mobileSignIn; any
 * other type opens SetPasswordFragment with the request id, the phone and the code.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.Config;
import com.netease.a13.bean.BindAccountParam;
import com.netease.a13.util.CommomUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

/**
 * Takes the SMS code sent to phone (of type ssmType) and goes on to SetPasswordFragment with it;
 * a code to sign in with (type 1) signs in.
 * The code can be sent again once the 60 s countdown ends.
 */
public class CheckNumFragment extends SmsCodeFragment {

    private int mSsmType;
    private EditText mNumEdit;
    private TextView mNext;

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
        mNext = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next"));
        TextView phoneText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "text"));
        phoneText.setText(TextUtils.isEmpty(mPhone) ? "" : "验证码已发送至 " + mPhone);
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "forget_phone")).setVisibility(View.GONE);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mNumEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().toast("请输入验证码");
                    return;
                }
                CommomUtil.hideSoftInput(mNumEdit, getActivity());
                // Type 1 signs in right here. The request id is the one from the last code that
                // getSms sent, or the empty id from the constructor if none was sent.
                if (mSsmType == 1) {
                    BindAccountParam param = new BindAccountParam();
                    param.setLoginMethod("MOBILE");
                    param.setMobile(mPhone);
                    param.setSmsCode(code);
                    param.setRequestId(mSmsRequestId);
                    param.setOsName("android");
                    param.setDunToken(watchman.getToken(Config.ZuoBiId));
                    // mCaptchaManager is created in SmsCodeFragment.initView before this listener
                    // can run, so it is not null here.
                    param.setValidate(mCaptchaManager.getmValidate());
                    mobileSignIn(param, mCaptchaManager);
                    return;
                }
                // Every type other than 1 only carries the code forward; it is not checked with
                // the server on this page.
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new SetPasswordFragment(mSmsRequestId, mPhone, code));
            }
        });
        // A 0 ms timer is never started. Calling onFinish directly sets the text to "获取验证码" (the
        // id is empty) and makes it clickable. Keeping the object gives onDestroyView something to
        // cancel.
        if (TextUtils.isEmpty(mSmsRequestId)) {
            mTimeCount = new TimeCount(0, 1000);
            mTimeCount.onFinish();
        } else {
            // An id from the caller means a code has already been sent, so a resend waits the full
            // 60 s.
            startCountDown();
        }
    }

    @Override
    protected int getSmsType() {
        // Resends use the same type the page was opened with, so a sign-in page asks for type 1
        // again.
        return mSsmType;
    }
}
