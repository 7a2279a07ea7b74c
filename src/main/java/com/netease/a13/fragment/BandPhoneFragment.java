/*
 * Collects a phone number and password to bind to an account that came from a union channel login,
 * then sends the binding to the server. The four constructor values are kept in fields and reused
 * both in the PUT request and, on success, in channelLogin. Two text watchers keep the submit
 * button clickable only while both fields hold text, and the clear buttons empty their field.
 * Failures are reported through AVG.mLoginCallback, while the success code hands control to
 * channelLogin.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.a13.AVG;
import com.netease.a13.Config;
import com.netease.a13.R;
import com.netease.a13.bean.BandPhoneParam;
import com.netease.a13.bean.LoginCallbackBean;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

@SuppressLint("ValidFragment")
public class BandPhoneFragment extends BaseFragment {
    private String mId;
    private String mSession;
    private String mVersion;
    private String mChannel;
    TextView mTitle;
    EditText mPhoneEdit;
    View mPhoneClear;
    EditText mPassEdit;
    View mPassClear;
    TextView mLogin;

    /**
     * Leaves mId, mSession, mVersion and mChannel null; they are not saved in the arguments, so
     * only the four-argument constructor gives phoneBind its values.
     */
    @SuppressLint("ValidFragment")
    public BandPhoneFragment() {
    }

    public BandPhoneFragment(String id, String session, String version, String channel) {
        mId = id;
        mSession = session;
        mVersion = version;
        mChannel = channel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bind_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "title_text"));
        mPhoneEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_edit"));
        mPhoneClear = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_clear"));
        mPassEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "password_edit"));
        mPassClear = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "password_clear"));
        mLogin = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "login"));
        mTitle.setText("手机账号绑定");

        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a phone shows its clear button but enables the button only when the
                // password also has text; for example phone 1 with an empty password leaves it
                // unclickable.
                if (!TextUtils.isEmpty(s)) {
                    mPhoneClear.setVisibility(View.VISIBLE);
                    if (mPassEdit.getText() != null
                            && !TextUtils.isEmpty(mPassEdit.getText().toString())) {
                        mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_bt_bg"));
                        mLogin.setClickable(true);
                    }
                } else {
                    // Emptying the phone disables the button and restores the inactive background
                    // whatever the password holds.
                    mLogin.setClickable(false);
                    mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_no_bg"));
                    mPhoneClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher, so the button becomes clickable as soon as the second
                // of the two fields gets text.
                if (!TextUtils.isEmpty(s)) {
                    mPassClear.setVisibility(View.VISIBLE);
                    if (mPhoneEdit.getText() != null
                            && !TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
                        mLogin.setClickable(true);
                        mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_bt_bg"));
                    }
                } else {
                    mLogin.setClickable(false);
                    mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_no_bg"));
                    mPassClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mPassClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the password watcher, which hides this clear button and
                // disables the login.
                mPassEdit.setText("");
            }
        });

        mPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the phone watcher, which hides this clear button and
                // disables the login.
                mPhoneEdit.setText("");
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneBind();
            }
        });

    }

    /**
     * Requires mChannel to be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    private void phoneBind() {
        BandPhoneParam bandPhoneParam = new BandPhoneParam();
        // Map the union channel to its login method
        switch (mChannel) {
            case "igamecool":
                bandPhoneParam.setLoginMethod("HUAWEI_UNION");
                break;

            case "baidu":
                bandPhoneParam.setLoginMethod("BAIDU_UNION");
                break;
            case "360_assistant":
                bandPhoneParam.setLoginMethod("QIHOO_UNION");
                break;

            case "nearme_vivo":
                bandPhoneParam.setLoginMethod("VIVO_UNION");
                break;

            // Any other channel leaves the login method unset, while the channel itself is still
            // sent below.
            default:
                break;
        }
        // The same channel value fills both the login channel and the app channel.
        bandPhoneParam.setLoginChannel(mChannel);
        bandPhoneParam.setAppChannel(mChannel);

        bandPhoneParam.setPlatform("ad");
        bandPhoneParam.setSdkUid(mId);
        bandPhoneParam.setSessionId(mSession);
        bandPhoneParam.setDeviceId(AVG.sDeviceId);
        bandPhoneParam.setSdkVersion(mVersion);
        // Phone and password are set only when both edit views and their texts exist; otherwise
        // the request goes out without them.
        if (mPhoneEdit != null && mPhoneEdit.getText() != null && mPassEdit != null && mPassEdit.getText() != null) {
            bandPhoneParam.setMobile(mPhoneEdit.getText().toString());
            // The password is sent as the MD5 digest from CommomUtil, not as typed.
            bandPhoneParam.setPassword(CommomUtil.md5(mPassEdit.getText().toString()));
        }
        bandPhoneParam.setDunToken(watchman.getToken(Config.ZuoBiId));
        Gson gson = new Gson();
        // Sent with PUT as a JSON body that Gson builds from the parameter bean.
        OkHttpManager.getInstance().putAsyn("https://api.example/a13-sdk-api/unionaccount/bind", gson.toJson(bandPhoneParam), new ResultCallback<LoginCallbackBean>() {
            @Override
            public void onFailure(String paramString) {
                super.onFailure(paramString);
                // A transport failure passes its text to the login callback, if one is registered,
                // before the dialog is dismissed.
                if (AVG.mLoginCallback != null) {
                    AVG.mLoginCallback.onError(paramString);
                }
                dissDialog();
            }

            @Override
            public void onResponse(LoginCallbackBean loginCallbackBean) {
                // Only state code 200000 counts as success; it continues the login through
                // channelLogin with the same four values and false as the last argument.
                if (loginCallbackBean != null && loginCallbackBean.getState() != null && loginCallbackBean.getState().getCode() == 200000) {
                    dissDialog();
                    channelLogin(mId, mSession, mVersion, mChannel, false);

                } else {
                    // Every other response, including null, shows the server message when a state
                    // exists and reports a fixed error string to the callback.
                    dissDialog();
                    if (loginCallbackBean != null && loginCallbackBean.getState() != null) {
                        ToastUtil.getInstance().toast(loginCallbackBean.getState().getMessage());
                    }
                    if (AVG.mLoginCallback != null) {
                        AVG.mLoginCallback.onError("login_a13_channel fail");
                    }

                }
            }
        });
    }
}
