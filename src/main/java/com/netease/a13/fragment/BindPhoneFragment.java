/*
 * Collects a phone number for binding and requests an SMS code for it. A text watcher toggles the
 * next button's clickable state, and the click listener uses that state as its enabled flag.
 * Tapping sends the number, sms type 2, a watchman token and the captcha validate value as JSON.
 * The reply is then sorted by outcome: returned data opens CheckNumFragment, codes 505003 or
 * 505001 start the captcha, and any other reply shows the server's message when one is present.
 * initView must run first, because it creates mCaptchaManager and binds the views.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

public class BindPhoneFragment extends BaseFragment {
    private EditText mNumEdit;
    private View mPhoneClear;
    private TextView mGetNetx;
    private CaptchaManager mCaptchaManager;

    @SuppressLint("ValidFragment")
    public BindPhoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_change_phone_fragment1"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("手机号绑定");
        mNumEdit = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_edit"));
        mPhoneClear = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_clear"));
        mGetNetx = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next"));

        mNumEdit.setHint("请输入手机号");
        mNumEdit.setMaxEms(11);
        mNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        initClickListener();
        // setOnClickListener inside initClickListener makes mGetNetx clickable, so this reset has
        // to come after it or the button would start enabled with an empty field.
        mGetNetx.setClickable(false);

        mCaptchaManager = new CaptchaManager(getContext(), this);
    }

    private void initClickListener() {
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty input enables the button; the number's length and format are not
                // checked before the request.
                if (!TextUtils.isEmpty(s)) {
                    mPhoneClear.setVisibility(View.VISIBLE);
                    if (mNumEdit.getText() != null && !TextUtils.isEmpty(mNumEdit.getText().toString())) {
                        mGetNetx.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_bg"));
                        mGetNetx.setClickable(true);
                    }

                } else {
                    mPhoneClear.setVisibility(View.GONE);
                    mGetNetx.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_no_bg"));
                    mGetNetx.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNumEdit != null) {
                    // Clearing the text fires onTextChanged with an empty value, which hides this
                    // clear button and disables next again.
                    mNumEdit.setText("");
                }
            }
        });
        mGetNetx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clickable flag set by the watcher is the only gate, so an empty field never
                // sends a request.
                if (mGetNetx.isClickable()) {
                    getSms();
                }
            }
        });
    }

    private void getSms() {
        GetSmsParamBean sParamBean = new GetSmsParamBean();

        sParamBean.setMobile(mNumEdit.getText().toString());
        // The same 2 is passed as the first argument to CheckNumFragment when the request
        // succeeds.
        sParamBean.setSmsType(2);
        sParamBean.setOsName("android");
        sParamBean.setDunToken(watchman.getToken(Config.ZuoBiId));
        if (mCaptchaManager != null ) {
            // The validate value is read from the captcha manager at send time, so a retry made
            // after a finished captcha carries whatever value the manager holds then.
            sParamBean.setValidate(mCaptchaManager.getmValidate());
        }
        String smsJson = new Gson().toJson(sParamBean);
        OkHttpManager.getInstance().postAsyn("https://sdk-api.example/a13-sdk-api/mobile/sms", smsJson, new ResultCallback<SmsResponBean>() {
            @Override
            public void onFailure(String errorMsg) {
                Log.e("GET_SMS_fail", errorMsg);
                dissDialog();
                // Falls back to a fixed message when the failure text is null or empty.
                ToastUtil.getInstance().toast(TextUtils.isEmpty(errorMsg) ? "获取验证码失败" : errorMsg);

            }

            @Override
            public void onResponse(final SmsResponBean response) {

                // A present data object counts as success; its requestId, the typed number and an
                // empty string go to the code-entry screen.
                if (response != null && response.getData() != null) {
                    dissDialog();

                    // The callback can arrive after the view changed, so the edit is checked again
                    // before its text is read.
                    if (mNumEdit != null && mNumEdit.getText() != null) {
                        A13SdkFragmentManager.getInstance().startActivity(getActivity(), new CheckNumFragment(2,5,response.getData().getRequestId(), mNumEdit.getText().toString(), ""));
                    }
                } else if(response != null && response.getState() != null
                        && (response.getState().getCode() == 505003 || response.getState().getCode() == 505001)) {
                    // captcha verification required before the SMS can be sent
                    if (mHandler != null) {
                        // The captcha is started through mHandler rather than directly inside the
                        // network callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCaptchaManager != null) {
                                    mCaptchaManager.startCaptcha();
                                }
                            }
                        });
                    }

                } else if(response != null && response.getState() != null
                        && (response.getState().getCode() == 501003 || response.getState().getCode() == 505002)) {
                    // Codes 501003 and 505002 close the dialog and show the server's message as it
                    // is.
                    dissDialog();
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                } else {
                    // A null response, or one without a state, only closes the dialog and logs,
                    // with no toast.
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    dissDialog();
                    Log.e("GET_SMS_fail", "fail");
                }
            }
        });
    }
}
