/*
 * Binds an account, given as user name and password, to the SDK account already signed in. The
 * bind button is enabled only while both fields hold text. Tapping it asks URSdk to log in with
 * those credentials, and a success in newSdkCallback calls bindAccount. bindAccount PUTs the
 * stored SDK id and session, the user name, an MD5 of the password, a security token and any
 * captcha result to the bind endpoint. State 200000 closes the host activity with RESULT_CLOSE,
 * while other states show the server message.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.netease.a13.CaptchaManager;
import com.netease.a13.Config;
import com.netease.a13.activity.LoginMainActivity;
import com.netease.a13.bean.BindAccountParam;
import com.netease.a13.bean.LoginCallbackBean;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.mobsecurity.rjsb.watchman;

/**
 * 网易邮箱账号绑定界面
 */
public class BindEmailFragment extends BaseFragment {

    private EditText mAccountText;
    private EditText mPasswordText;
    private View mPhoneClear;
    private View mPasswordClear;
    private TextView mLogin;
    private TextView mForgetPw;
    /**
     * Built at the end of initView with this fragment as its listener, so captchaFinish hides the
     * dialog. Its validate value is sent with each bind request.
     */
    private CaptchaManager mCaptchaManager;

    @SuppressLint("ValidFragment")
    public BindEmailFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the login form layout instead of the base layout. The base initView still finds
        // the shared back and title views in it.
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_email_login_layout"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("网易邮箱账号绑定");
        mAccountText = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_edit"));
        mPasswordText = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "password_edit"));
        mPhoneClear = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_clear"));
        mPasswordClear = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "password_clear"));
        mLogin = (TextView)view.findViewById(CommomUtil.getIdResourceId(getActivity(),"login"));
        mForgetPw = (TextView)view.findViewById(CommomUtil.getIdResourceId(getActivity(),"forget_pw"));
        // The forgot-password link is hidden and the button relabelled, turning the login form
        // into a bind form.
        mForgetPw.setVisibility(View.GONE);
        mLogin.setText("绑定");
        initClickListener();
        // This must come after initClickListener, because setOnClickListener makes a view
        // clickable again. In the other order, the button would start enabled with empty fields.
        mLogin.setClickable(false);
        // URSdk is initialised with newSdkCallback as its listener before any login is requested.
        URSdk.attach(newSdkCallback).requestInitMobApp();
        mCaptchaManager =  new CaptchaManager(getContext(), this);
    }
    private void initClickListener() {

        // The keyboard opens on the account field 200 ms after setup. mHandler already exists
        // because the base creates it before initView, and onDestroyView removes this runnable if
        // the view goes first.
        mShowKeyRunnable = new Runnable() {
            @Override
            public void run() {
                CommomUtil.showSoftInput(mAccountText,getActivity());
            }
        };
        if (mHandler != null && mShowKeyRunnable != null) {
            mHandler.postDelayed(mShowKeyRunnable, 200);
        }
        mAccountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling needs both fields non-empty, but emptying this field disables the
                // button at once. The password watcher below mirrors this with the fields swapped.
                if(!TextUtils.isEmpty(s)){
                    mPhoneClear.setVisibility(View.VISIBLE);
                    if(mPasswordText.getText()!=null&&!TextUtils.isEmpty(mPasswordText.getText().toString())){
                        mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(),"login_a13_btn_bg"));
                        mLogin.setClickable(true);
                    }
                }else{
                    mLogin.setClickable(false);
                    mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(),"login_a13_btn_no_bg"));
                    mPhoneClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    mPasswordClear.setVisibility(View.VISIBLE);
                    if(mAccountText.getText()!=null&&!TextUtils.isEmpty(mAccountText.getText().toString())){
                        mLogin.setClickable(true);
                        mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(),"login_a13_btn_bg"));

                    }
                }else{
                    mLogin.setClickable(false);
                    mLogin.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(),"login_a13_btn_no_bg"));
                    mPasswordClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAccountText!=null){
                    mAccountText.setText("");
                }
            }
        });
        mPasswordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPasswordText!=null){
                    mPasswordText.setText("");
                }
            }
        });
        mForgetPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse( "http://account.example/naq/findPassword#/verifyAccount" );
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLogin.isClickable()){
                    boolean flag;
                    // Both fields are read again at tap time. If either is empty, only a prompt
                    // toast is shown and nothing is sent.
                    if(mAccountText.getText()!=null&&!TextUtils.isEmpty(mAccountText.getText().toString())&&mPasswordText.getText()!=null&&!TextUtils.isEmpty(mPasswordText.getText().toString())){
                        flag=true;
                    }else{
                        flag=false;
                    }
                    if(flag){
                        showDialog();
                        // The credentials are checked by URSdk first. The bind request itself is
                        // sent only from newSdkCallback.onSuccess.
                        URSdk.attach(newSdkCallback).requestURSLogin(mAccountText.getText().toString(), mPasswordText.getText().toString());
                    }else{
                        ToastUtil.getInstance().toast("请输入账号和密码");
                    }
                }
            }
        });
    }
    /**
     * Listener for both the URSdk init request and the login request. onSuccess proceeds only when
     * callBackType is non-null.
     */
    private URSAPICallback newSdkCallback = new URSAPICallback() {
        @Override
        public void onSuccess(URSAPI api, Object callBackType, Object obj) {
            if (null != callBackType) {
               bindAccount();
            }
        }

        @Override
        public void onError(URSAPI api, int operateType, int errorCode, Object callBackType, Object extra) {
            dissDialog();
            // 420 and 460 show a wrong-credentials toast, and 2002 a network toast. Any other code
            // only closes the dialog.
            if (errorCode == 420 || errorCode == 460) {
                ToastUtil.getInstance().toast("账号或密码错误");
            }
            if (errorCode == 2002) {
                ToastUtil.getInstance().toast("网络异常");
            }
        }
    };
    /**
     * Builds the bind request from the SDK id and session saved by an earlier sign-in.
     * Integer.parseInt throws NumberFormatException if the stored id is null or not numeric.
     */
    private void bindAccount() {
        showDialog();
        BindAccountParam accountParam = new BindAccountParam();
        accountParam.setOsName("android");
        accountParam.setLoginMethod("NETEASE");
        accountParam.setId(Integer.parseInt(TextInfoUtil.getID()));
        accountParam.setSessionId(TextInfoUtil.getSessionId());
        // Spaces are stripped from the user name, so "ab c" becomes "abc". The password is sent
        // only as its MD5 hash.
        accountParam.setUrsUsername(mAccountText.getText().toString().replaceAll(" ",""));
        // The token comes from the imported watchman class, keyed by Config.ZuoBiId.
        accountParam.setDunToken(watchman.getToken(Config.ZuoBiId));
        accountParam.setUrsPassword(CommomUtil.md5(mPasswordText.getText().toString()));
        if(mCaptchaManager!=null){
            accountParam.setValidate(mCaptchaManager.getmValidate());
        }
        String json = new Gson().toJson(accountParam);
        OkHttpManager.getInstance().putAsyn("https://api.example/a13-sdk-api/account/bind", json, new ResultCallback<LoginCallbackBean>() {
            @Override
            public void onFailure(String message) {
                // Apart from whatever ResultCallback.onFailure does, a transport failure only
                // closes the dialog.
                super.onFailure(message);
                dissDialog();
            }

            @Override
            public void onResponse(LoginCallbackBean loginResult) {
                // Only state 200000 counts as bound, and the data block is not checked.
                // getActivity is called without a null check here.
                if(loginResult!=null&&loginResult.getState()!=null&&loginResult.getState().getCode()==200000){
                    dissDialog();
                    ToastUtil.getInstance().toast("绑定成功");
                    getActivity().setResult(LoginMainActivity.RESULT_CLOSE);
                    getActivity().finish();
                }else if((loginResult!=null&&loginResult.getState()!=null&&(loginResult.getState().getCode() ==501003||loginResult.getState().getCode()==505002||loginResult.getState().getCode()==501007))){
                    dissDialog();
                    ToastUtil.getInstance().toast(loginResult.getState().getMessage());
                }else{
                    dissDialog();
                    if(loginResult!=null&&loginResult.getState()!=null)
                        ToastUtil.getInstance().toast(loginResult.getState().getMessage());
                    if(AVG.mLoginCallback!=null)
                        AVG.mLoginCallback.onError("login_a13_channel fail");
                }
            }
        });

    }

}
