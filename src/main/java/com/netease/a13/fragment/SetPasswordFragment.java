/*
 * Lets the user choose a password and binds it, with the phone number, request id and SMS code
 * passed to the constructor, to the account stored in TextInfoUtil. initView wires the password
 * field so the next button is enabled only while text is present. A click with at least six
 * characters calls bindChannelAccount. That method builds a BindAccountParam with the stored id
 * and session, the MD5 of the password, the SMS data, a token and the captcha manager's validate
 * value, then sends it as JSON in an asynchronous PUT. It branches on the response state code:
 * success closes the activity, two codes start a captcha, some show the server message, and the
 * rest also report an error to AVG.mLoginCallback.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.a13.AVG;
import com.netease.a13.CaptchaManager;
import com.netease.a13.Config;
import com.netease.a13.activity.LoginMainActivity;
import com.netease.a13.bean.BaseBean;
import com.netease.a13.bean.BindAccountParam;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

public class SetPasswordFragment extends BaseFragment {

    /**
     * Password input; its text is read fresh from the widget each time a request is built, not
     * cached in a field.
     */
    private EditText mNumEdit;
    private View mPhoneClear;
    private TextView mGetNetx;
    private String mPhone;
    /**
     * Created in initView with this fragment. Its validate value is copied into every bind
     * request, and startCaptcha runs when the server answers 505003 or 505001.
     */
    private CaptchaManager mCaptchaManager;
    private String mRequest;
    private String mPassword;
    private String mSmsCode;

    /**
     * Leaves mPhone, mRequest and mSmsCode null; a request built from such an instance carries
     * nulls, which Gson omits from the JSON by default.
     */
    @SuppressLint("ValidFragment")
    public SetPasswordFragment() {
    }


    /**
     * Stores the values from the previous step; they are sent unchanged in the bind request as
     * requestId, mobile and smsCode.
     */
    @SuppressLint("ValidFragment")
    public SetPasswordFragment(String requestId, String phone, String smsCode) {
        mPhone = phone;
        mRequest = requestId;
        mSmsCode = smsCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_set_pw_layout"), container, false);
    }

    @Override
    protected void initView(View inflate) {
        super.initView(inflate);
        setTitle("设置密码");
        mNumEdit = (EditText) inflate.findViewById(CommomUtil.getIdResourceId(getActivity(), "num_edit"));
        mPhoneClear = inflate.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_clear"));
        mGetNetx = (TextView) inflate.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next"));

        initClickListener();
        // This must follow initClickListener, because View.setOnClickListener turns clickable back
        // on; reversing the order would leave the button enabled while the field is empty.
        mGetNetx.setClickable(false);

        // Built after the views exist; the bind methods check it for null, since a response can
        // arrive before or after this point only if a request was sent.
        mCaptchaManager = new CaptchaManager(getContext(), this);
    }

    private void initClickListener() {
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Fires on every edit. Any text shows the clear button and enables the
                // green-styled button; empty text hides the clear button, swaps to the disabled
                // background and blocks clicks.
                if (!TextUtils.isEmpty(charSequence)) {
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
            public void afterTextChanged(Editable editable) {
            }
        });

        mPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNumEdit != null) {
                    // Clearing the text triggers onTextChanged with an empty sequence, which hides
                    // this button and disables the next button as well.
                    mNumEdit.setText("");
                }
            }
        });

        mGetNetx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clickable flag set by the text watcher doubles as the enabled state, so
                // clicks while the field is empty do nothing.
                if (mGetNetx.isClickable()) {
                    // The length is counted in chars of the raw text. For example, "12345" (5)
                    // shows the too-short toast, while "123456" (6) proceeds to the bind request.
                    if (mNumEdit != null && mNumEdit.getText() != null
                            && mNumEdit.getText().toString().length() >= 6) {
                        bindChannelAccount();
                    } else {
                        ToastUtil.getInstance().toast("密码不得少于6位");
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sends only the id, session and hashed password to the init-password endpoint. A response
     * code of 200000 is only logged, and failures get just ResultCallback's default handling.
     */
    private void initPW() {
        String url = "https://avg.example/a13-sdk-api/account/mobile/init-password";
        BindAccountParam accountParam = new BindAccountParam();

        // TextInfoUtil.getID returns "0" when nothing is stored, giving id 0; a stored value that
        // is not an integer makes parseInt throw NumberFormatException on the calling thread.
        accountParam.setId(Integer.parseInt(TextInfoUtil.getID()));
        accountParam.setSessionId(TextInfoUtil.getSessionId());
        String md5 = CommomUtil.md5(mNumEdit.getText().toString());
        accountParam.setPassword(md5);
        Gson gson = new Gson();
        String param = gson.toJson(accountParam);

        OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }

            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean != null && baseBean.getState().getCode() == 200000) {
                    Log.e("init pw", " ok");
                }
            }
        });
    }

    /**
     * Builds the same request as bindChannelAccount and handles the response the same way, but
     * PUTs to the account bind endpoint instead of the union-account one.
     */
    private void bindAccount() {
        String url = "https://avg.example/a13-sdk-api/account/bind";

        BindAccountParam accountParam = new BindAccountParam();

        accountParam.setId(Integer.parseInt(TextInfoUtil.getID()));
        accountParam.setSessionId(TextInfoUtil.getSessionId());
        accountParam.setLoginMethod("MOBILE");
        accountParam.setMobile(mPhone);

        String md5 = CommomUtil.md5(mNumEdit.getText().toString());
        accountParam.setPassword(md5);
        accountParam.setOsName("android");
        accountParam.setSmsCode(mSmsCode);
        accountParam.setRequestId(mRequest);
        // The token comes from watchman.getToken with Config.ZuoBiId and is sent as dunToken
        // alongside the captcha validate value.
        accountParam.setDunToken(watchman.getToken(Config.ZuoBiId));

        if (mCaptchaManager != null) {
            accountParam.setValidate(mCaptchaManager.getmValidate());
        }

        Gson gson = new Gson();
        String param = gson.toJson(accountParam);

        OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // A transport failure is only forwarded to the login callback when one is
                // registered. No dialog is dismissed and no toast is shown here.
                if (AVG.mLoginCallback != null) {
                    AVG.mLoginCallback.onError(error);
                }
            }

            @Override
            public void onResponse(BaseBean baseBean) {

                if (baseBean != null && baseBean.getState().getCode() == 200000) {

                    dissDialog();

                    ToastUtil.getInstance().toast("绑定成功");

                    getActivity().setResult(LoginMainActivity.RESULT_CLOSE);
                    getActivity().finish();

                } else if (baseBean != null && baseBean.getState() != null && (baseBean.getState().getCode() == 505003 || baseBean.getState().getCode() == 505001)) {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCaptchaManager != null) {
                                    mCaptchaManager.startCaptcha();
                                }
                            }
                        });
                    }
                } else if (baseBean != null && baseBean.getState() != null && (baseBean.getState().getCode() == 501003 || baseBean.getState().getCode() == 505002
                        || baseBean.getState().getCode() == 501007)) {
                    dissDialog();

                    ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                } else {
                    dissDialog();
                    if (baseBean != null && baseBean.getState() != null) {
                        ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                    }
                    if (AVG.mLoginCallback != null) {
                        AVG.mLoginCallback.onError("login_a13_channel fail");
                    }
                }
            }
        });
    }

    /**
     * The request sent by the next button: it binds the phone and hashed password through the
     * union-account endpoint, using the same fields as bindAccount.
     */
    private void bindChannelAccount() {
        String url = "https://avg.example/a13-sdk-api/unionaccount/mobilebind";

        BindAccountParam accountParam = new BindAccountParam();

        accountParam.setId(Integer.parseInt(TextInfoUtil.getID()));
        accountParam.setSessionId(TextInfoUtil.getSessionId());
        accountParam.setLoginMethod("MOBILE");
        accountParam.setMobile(mPhone);

        // Only the MD5 of the typed password is put in the request; the plain text is not added to
        // the parameter object.
        String md5 = CommomUtil.md5(mNumEdit.getText().toString());
        accountParam.setPassword(md5);
        accountParam.setOsName("android");
        accountParam.setSmsCode(mSmsCode);
        accountParam.setRequestId(mRequest);
        accountParam.setDunToken(watchman.getToken(Config.ZuoBiId));

        // This takes whatever validate value the manager holds when the request is built. A
        // request made after a captcha has completed can therefore carry its result, if the
        // manager stored one.
        if (mCaptchaManager != null) {
            accountParam.setValidate(mCaptchaManager.getmValidate());
        }

        Gson gson = new Gson();
        String param = gson.toJson(accountParam);

        // The PUT is asynchronous, so this method returns at once and every outcome is handled in
        // the callbacks below.
        OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                if (AVG.mLoginCallback != null) {
                    AVG.mLoginCallback.onError(error);
                }
            }

            @Override
            public void onResponse(BaseBean baseBean) {

                // On 200000 the dialog is closed and a toast is shown. RESULT_CLOSE is then set
                // before finish so the launching activity receives it. The getActivity check skips
                // both steps if the fragment was detached while the request was in flight.
                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {

                    dissDialog();

                    ToastUtil.getInstance().toast("绑定成功");

                    if (getActivity() != null) {
                        getActivity().setResult(LoginMainActivity.RESULT_CLOSE);
                        getActivity().finish();
                    }

                } else if (baseBean != null && baseBean.getState() != null && (baseBean.getState().getCode() == 505003 || baseBean.getState().getCode() == 505001)) {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCaptchaManager != null) {
                                    mCaptchaManager.startCaptcha();
                                }
                            }
                        });
                    }
                } else if (baseBean != null && baseBean.getState() != null && (baseBean.getState().getCode() == 501003 || baseBean.getState().getCode() == 505002
                        || baseBean.getState().getCode() == 501007)) {
                    dissDialog();

                    ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                } else {
                    dissDialog();
                    if (baseBean != null && baseBean.getState() != null) {
                        ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                    }
                    if (AVG.mLoginCallback != null) {
                        AVG.mLoginCallback.onError("login_a13_channel fail");
                    }
                }
            }
        });
    }
}
