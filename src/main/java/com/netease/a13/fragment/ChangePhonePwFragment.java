/*
 * The phone number comes from the constructor, and the code is requested through SmsCodeFragment
 * with type 3, which fills mSmsRequestId. changePassword refuses to run until that id exists and
 * both fields are filled. It then posts the mobile, the hashed password, the request id and the
 * code. An answer that carries data closes the whole activity.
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

import com.google.gson.Gson;
import com.netease.a13.bean.PhoneRegisterBean;
import com.netease.a13.bean.PhoneRegisterRePanse;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.avg.a13.util.ToastUtil;

/**
 * Sets a new password for the phone account: an SMS code sent to the phone, then the new
 * password.
 */
public class ChangePhonePwFragment extends SmsCodeFragment {

    /**
     * num_edit holds the SMS code, not the phone number.
     */
    private EditText mNumEdit;
    private EditText mPasswordEdit;

    @SuppressLint("ValidFragment")
    public ChangePhonePwFragment() {
    }

    /**
     * The number is kept only in this field; a fragment the system rebuilds through the empty
     * constructor has mPhone null, and the page then shows an empty number.
     */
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
        TextView phoneText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "text"));
        phoneText.setText("手机号：" + (mPhone == null ? "" : mPhone));
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    @Override
    protected int getSmsType() {
        // Sent as smsType in the SMS request; the sign-in path of CheckNumFragment sends 1
        // instead.
        return 3;
    }

    private void changePassword() {
        String code = mNumEdit.getText().toString().trim();
        // The code is trimmed but the password is not, so leading or trailing spaces become part
        // of the new password.
        String password = mPasswordEdit.getText().toString();
        // mSmsRequestId is set only after a successful SMS answer, so this stops a request that
        // would carry no id.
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
        // Each callback calls dissDialog first, so the dialog closes whether the request fails or
        // returns.
        showDialog();
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/account/mobile/password", new Gson().toJson(param), new ResultCallback<PhoneRegisterRePanse>() {
            @Override
            public void onFailure(String message) {
                dissDialog();
                ToastUtil.getInstance().toast(message);
            }

            @Override
            public void onResponse(PhoneRegisterRePanse response) {
                dissDialog();
                if (response != null && response.getData() != null) {
                    ToastUtil.getInstance().toast("修改密码成功");
                    // The keyboard is hidden before finish, while the activity still exists.
                    CommomUtil.hideSoftInput(mPasswordEdit, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (response != null && response.getState() != null) {
                    // An answer that has neither data nor state shows nothing and leaves the page
                    // open.
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }
}
