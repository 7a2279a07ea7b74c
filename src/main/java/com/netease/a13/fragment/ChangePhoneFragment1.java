/*
 * Runs the step where the user types the new phone number after the old one was verified. A text
 * watcher keeps the clear icon and the next button in step with whether the field is empty; the
 * clear icon empties the field, and that in turn resets both. Tapping next opens CheckNumFragment
 * with type 3, empty request id and password, and the typed number, so the SMS check for the new
 * number happens there. login signs an SDK session in to the portal, reports through
 * AVG.mLoginCallback and closes the activity with RESULT_CLOSE.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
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
import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.AVG;
import com.netease.a13.CaptchaManager;
import com.netease.a13.activity.LoginMainActivity;
import com.netease.a13.bean.LoginCallbackBean;
import com.netease.a13.bean.LoginParam;
import com.netease.a13.bean.SessionLoginBean;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;
import com.netease.avg.a13.util.ToastUtil;

public class ChangePhoneFragment1 extends BaseFragment {
    private EditText mNumEdit;
    private View mPhoneClear;
    private TextView mGetNetx;
    private CaptchaManager mCaptchaManager;
    private String mPhone;
    private String mPassword;

    @SuppressLint("ValidFragment")
    public ChangePhoneFragment1() {
    }

    @SuppressLint("ValidFragment")
    public ChangePhoneFragment1(String phone) {
    }

    @SuppressLint("ValidFragment")
    public ChangePhoneFragment1(int ssmType, String smsRequestId, String phone, String password) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(),"fragment_change_phone_fragment1"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("更换手机号");
        // Views are found by resource names resolved at runtime through CommomUtil.
        mNumEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_edit"));
        mPhoneClear = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_clear"));
        mGetNetx = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next"));
        initClickListener();
        // Placed after initClickListener because attaching a click listener makes the view
        // clickable again; this keeps next disabled until a number is typed.
        mGetNetx.setClickable(false);
        mCaptchaManager = new CaptchaManager(getContext(),this);
    }


    private void initClickListener() {
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the clear icon and disables next; any text shows the icon and
                // enables next with the active background.
                if (TextUtils.isEmpty(charSequence)) {
                    mPhoneClear.setVisibility(View.GONE);
                    mGetNetx.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_no_bg"));
                    mGetNetx.setClickable(false);
                } else {
                    mPhoneClear.setVisibility(View.VISIBLE);
                    if (mNumEdit.getText() != null && !TextUtils.isEmpty(mNumEdit.getText().toString())) {
                        mGetNetx.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_bg"));
                        mGetNetx.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNumEdit != null) {
                    // Setting empty text fires onTextChanged with an empty sequence, which hides
                    // this icon and disables next again.
                    mNumEdit.setText("");
                }
            }
        });


        mGetNetx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGetNetx.isClickable()) {
                    // For a typed number such as 13800000000 this opens CheckNumFragment(3, "",
                    // "13800000000", ""), with no request id or password.
                    A13SdkFragmentManager.getInstance().startActivity(getActivity(), new CheckNumFragment(3, "", mNumEdit.getText().toString(), ""));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void login(final String deviceId, final int uid, final String sdkSessionId, final LoginCallbackBean bean) {
        // The SDK device id, uid and session are stored before the request, so they remain set
        // even if the portal sign-in fails.
        TextInfoUtil.setUniId(deviceId);
        TextInfoUtil.setChannelUid(String.valueOf(uid));
        TextInfoUtil.setChannelSessionId(sdkSessionId);

        Gson gson = new Gson();
        LoginParam loginParam = new LoginParam();
        LoginParam.ClientInfoBean clientInfoBean = new LoginParam.ClientInfoBean();
        clientInfoBean.setAppChannel(AVG.mChannel);
        clientInfoBean.setDeviceId(deviceId);
        clientInfoBean.setDeviceHeight(AVG.mHeight);
        clientInfoBean.setDeviceWidth(AVG.mWidth);
        clientInfoBean.setAppVersion(Build.VERSION.RELEASE);
        clientInfoBean.setPayChannel(AVG.mChannel);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setLoginChannel("a13_sdk");
        clientInfoBean.setAppVersion(AVG.mVersionCode);
        loginParam.setClientInfo(clientInfoBean);
        loginParam.setSdkSessionId(sdkSessionId);
        loginParam.setSdkUid(uid);
        loginParam.setIsA13sdkChannel(1);

        String s = gson.toJson(loginParam);
        // The Gson-serialized LoginParam with nested client info is posted to the portal session
        // sign-in endpoint.
        OkHttpManager.getInstance().postAsyn("https://api.example/avg-portal-api/session/signin", s, new ResultCallback<SessionLoginBean>() {
            @Override
            public void onFailure(String msg) {
                AVG.mLoginCallback.onError(msg);
            }

            @Override
            public void onResponse(SessionLoginBean response) {
                // A null response or missing data shows the server message when there is one and
                // reports "login_a13 fail" to the global callback.
                if (response == null || response.getData() == null) {
                    if (response != null && response.getState() != null)
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    AVG.mLoginCallback.onError("login_a13 fail");
                    return;
                }

                // The success callback gets the caller's bean; the portal ids are then stored, the
                // keyboard is hidden and the activity finishes with RESULT_CLOSE.
                AVG.mLoginCallback.onSuccess(bean);
                TextInfoUtil.setAId(String.valueOf(response.getData().getMatrixAid()));
                TextInfoUtil.setHostId(response.getData().getHostId());
                TextInfoUtil.setRoleId(String.valueOf(response.getData().getId()));
                CommomUtil.hideSoftInput(mNumEdit, getActivity());
                getActivity().setResult(LoginMainActivity.RESULT_CLOSE);
                getActivity().finish();
            }
        });
    }

}
