/*
 * Runs the first step of a phone-number change: the user proves control of the current number with
 * an SMS code before going on to enter a new one. Constructor values are copied into the arguments
 * Bundle and read back in onCreate, so mPhone, mSmsRequestId, mSsmType and mPassword survive the
 * system rebuilding the fragment. initView starts a 60-second TimeCount that keeps the resend text
 * locked; once it ends, tapping it calls getSms, which stores a fresh request id and restarts the
 * countdown, or opens the captcha for two state codes. Typing a code enables the next button,
 * whose checkSms sends the code with the current request id and, on success, stores the session in
 * TextInfoUtil and opens ChangePhoneFragment1. login signs the SDK session in to the portal,
 * reports through AVG.mLoginCallback and closes the activity.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.AVG;
import com.netease.a13.CaptchaManager;
import com.netease.a13.Config;
import com.netease.a13.activity.LoginMainActivity;
import com.netease.a13.bean.BindAccountParam;
import com.netease.a13.bean.GetSmsParamBean;
import com.netease.a13.bean.LoginCallbackBean;
import com.netease.a13.bean.LoginParam;
import com.netease.a13.bean.PhoneRegisterBean;
import com.netease.a13.bean.PhoneRegisterRePanse;
import com.netease.a13.bean.SessionLoginBean;
import com.netease.a13.bean.SmsResponBean;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.a13.view.MakeSureDialog;
import com.netease.mobsecurity.rjsb.watchman;

public class ChangePhoneFragment extends BaseFragment{
    private EditText mNumEdit;
    private TimeCount mTimeCount;
    private TextView mNumText;
    private TextView mPhText;
    private TextView mForgotPh;
    private TextView mGetNetx;
    private MakeSureDialog mDialog;
    /**
     * Starts as the constructor value and is overwritten by every successful getSms, so checkSms
     * always sends the id of the most recent SMS request.
     */
    private String mSmsRequestId;
    private int mSsmType;
    private CaptchaManager mCaptchaManager;
    private String mPassword;
    private String mPhone;

    @SuppressLint("ValidFragment")
    public ChangePhoneFragment() {
    }

    /**
     * Writing the values to the arguments Bundle as well as the fields matters because a recreated
     * fragment comes back through the no-argument constructor, and only onCreate's Bundle read
     * restores them.
     */
    @SuppressLint("ValidFragment")
    public ChangePhoneFragment(int ssmType, String smsRequestId, String phone, String password) {
        mSmsRequestId = smsRequestId;
        mSsmType = ssmType;
        mPhone = phone;
        mPassword = password;
        Bundle args = new Bundle();
        args.putString("mSmsRequestId", mSmsRequestId);
        args.putInt("mSsmType", mSsmType);
        args.putString("mPhone", mPhone);
        args.putString("mPassword", mPassword);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the no-argument constructor was used directly; the strings then
        // stay null and mSsmType stays 0.
        if (getArguments() != null) {
            mSmsRequestId = getArguments().getString("mSmsRequestId");
            mSsmType = getArguments().getInt("mSsmType");
            mPhone = getArguments().getString("mPhone");
            mPassword = getArguments().getString("mPassword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is looked up by its name at runtime through CommomUtil, not through a
        // generated R constant; the views below are found the same way.
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(),"fragment_change_phone_fragment"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("修改账号");
        mNumEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "num_edit"));
        mNumText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "time"));
        mPhText = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "text"));
        mForgotPh = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "forget_phone"));
        mGetNetx = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next"));
        mNumText.setClickable(false);
        initClickListener();
        // This has to come after initClickListener, because View.setOnClickListener makes a
        // non-clickable view clickable again; without it the next button would work before any
        // code is typed.
        mGetNetx.setClickable(false);
        mTimeCount = new TimeCount(60 * 1000, 1000);
        // Starting the timer right away also locks mNumText: the first onTick arrives at start and
        // sets it non-clickable, which undoes the clickable state set by attaching its listener.
        mTimeCount.start();
        // getSms reads this manager's validate value into its request, and it launches the captcha
        // when the server asks for one.
        mCaptchaManager = new CaptchaManager(getContext(),this);
        mDialog = new MakeSureDialog(getActivity(), "请联系客服  55500000", new MakeSureDialog.Listener() {

            @Override
            public void cancel() {
                // The cancel button is relabelled as a copy action in the forgot-phone listener,
                // so this callback copies the contact number from the dialog text to the clipboard
                // and then closes the dialog.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("55500000");
                ToastUtil.getInstance().toast("已复制到粘贴板");
                dissDialog();
            }

            @Override
            public void ok() {
                dissDialog();
            }

        }, "删除", "#00000000");
    }



    private void initClickListener() {
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field gives the button its disabled background and makes it
                // non-clickable; any non-empty text switches both back.
                if (TextUtils.isEmpty(charSequence)) {
                    mGetNetx.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_no_bg"));
                    mGetNetx.setClickable(false);
                } else if (mNumEdit.getText() != null && !TextUtils.isEmpty(mNumEdit.getText().toString())) {
                    mGetNetx.setBackgroundResource(CommomUtil.getDrawableResourceId(getActivity(), "login_a13_btn_bg"));
                    mGetNetx.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handlers check isClickable because the countdown and the text watcher
                // toggle that flag to stand for the enabled state.
                if (mNumText.isClickable()) {
                    getSms();
                }
            }
        });

        mGetNetx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGetNetx.isClickable()) {
                    checkSms();
                }
            }
        });

        mForgotPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button views exist only once the dialog is shown, so relabelling follows
                // show(); if a lookup or cast fails, the exception is swallowed and the dialog
                // keeps its default labels.
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                    try {
                        TextView cancel = (TextView) mDialog.findViewById(CommomUtil.getIdResourceId(getContext(), "cancel"));
                        cancel.setTextColor(Color.parseColor("#F9627D"));
                        cancel.setText("复制号码");
                        TextView ok = (TextView) mDialog.findViewById(CommomUtil.getIdResourceId(getContext(), "ok"));
                        ok.setTextColor(Color.parseColor("#999999"));
                        ok.setText("知道了");
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops TimeCount callbacks from writing into mNumText after the view is gone;
        // the null checks in TimeCount don't help, because the field is never cleared.
        if(mTimeCount!=null){
            mTimeCount.cancel();
        }

    }

    /**
     * Posts mobile, the MD5 of mPassword, the stored request id and the typed code; on success it
     * builds a LoginCallbackBean with login method MOBILE from the returned id and session and
     * passes it to login.
     */
    private void findPw() {
        PhoneRegisterBean registerBean = new PhoneRegisterBean();
        registerBean.setMobile(mPhone);
        registerBean.setPassword(CommomUtil.md5(mPassword));
        registerBean.setRequestId(mSmsRequestId);
        registerBean.setSmsCode(mNumEdit.getText().toString());
        String s = new Gson().toJson(registerBean);
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/account/mobile/password", s, new ResultCallback<PhoneRegisterRePanse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                Log.e("findPw_fail", msg);
                dissDialog();
            }

            @Override
            public void onResponse(PhoneRegisterRePanse response) {
                // A null response or missing data ends the flow: the dialog is closed and, if a
                // state is present, its server message is shown.
                if (response == null || response.getData() == null) {
                    dissDialog();
                    if (response != null && response.getState() != null)
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    return;
                }
                ToastUtil.getInstance().toast("找回密码成功");

                LoginCallbackBean loginCallbackBean = new LoginCallbackBean();
                loginCallbackBean.setState(response.getState());
                LoginCallbackBean.DataBean dataBean = new LoginCallbackBean.DataBean();
                dataBean.setId(response.getData().getId());
                dataBean.setSessionId(response.getData().getSessionId());
                dataBean.setLoginMethod("MOBILE");
                loginCallbackBean.setData(dataBean);
                login(AVG.sDeviceId, response.getData().getId(), response.getData().getSessionId(), loginCallbackBean);
            }
        });
    }


    @Override
    protected void login(final String deviceId, final int uid, final String sdkSessionId, final LoginCallbackBean bean) {
        // The device id, SDK uid and SDK session are stored before the request is sent, so they
        // are kept even when the portal sign-in fails.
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

        // The payload is the Gson serialization of LoginParam with the client info nested inside
        // it.
        String s = gson.toJson(loginParam);
        OkHttpManager.getInstance().postAsyn("https://api.example/avg-portal-api/session/signin", s, new ResultCallback<SessionLoginBean>() {
            @Override
            public void onFailure(String msg) {
                // A transport failure is only passed to the global login callback; the screen
                // stays open.
                AVG.mLoginCallback.onError(msg);
            }

            @Override
            public void onResponse(SessionLoginBean response) {
                // A missing body or data reports the fixed error "login_a13 fail" to the callback,
                // after showing the server message if there is one.
                if (response == null || response.getData() == null) {
                    if (response != null && response.getState() != null)
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    AVG.mLoginCallback.onError("login_a13 fail");
                    return;
                }

                // The callback receives the bean passed in by the caller, not this response; the
                // portal ids are stored afterwards, then the keyboard is hidden and the activity
                // finishes with RESULT_CLOSE.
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

    /*    验证旧手机的验证码，通过后再换新手机号*/
    private void checkSms() {
        // The Dun token comes from watchman.getToken with Config.ZuoBiId and is sent with the
        // mobile, the typed code and the current request id.
        BindAccountParam param = new BindAccountParam();
        param.setLoginMethod("MOBILE");
        param.setMobile(mPhone);
        param.setSmsCode(mNumEdit.getText().toString());
        param.setRequestId(mSmsRequestId);
        param.setOsName("android");
        param.setDunToken(watchman.getToken(Config.ZuoBiId));
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/signin", new Gson().toJson(param), new ResultCallback<LoginCallbackBean>() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }

            @Override
            public void onResponse(LoginCallbackBean response) {
                // On success the returned id and session are stored in TextInfoUtil, then the
                // new-number screen opens with no arguments.
                if (response != null && response.getData() != null) {
                    TextInfoUtil.setID(String.valueOf(response.getData().getId()));
                    TextInfoUtil.setSessionId(response.getData().getSessionId());
                    A13SdkFragmentManager.getInstance().startActivity(getActivity(), new ChangePhoneFragment1());
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

    /*    获取验证码*/
    private void getSms() {
        final GetSmsParamBean getSmsParamBean = new GetSmsParamBean();
        getSmsParamBean.setMobile(mPhone);
        getSmsParamBean.setSmsType(mSsmType);
        getSmsParamBean.setOsName("android");
        getSmsParamBean.setDunToken(watchman.getToken(Config.ZuoBiId));
        if (mCaptchaManager != null) {
            // The validate value is whatever the captcha manager holds at this moment, so a retry
            // after a solved captcha carries its result.
            getSmsParamBean.setValidate(mCaptchaManager.getmValidate());
        }
        String s = new Gson().toJson(getSmsParamBean);
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/mobile/sms", s, new ResultCallback<SmsResponBean>() {
            @Override
            public void onFailure(String msg) {
                Log.e("GET_SMS_fail", msg);
                dissDialog();
                ToastUtil.getInstance().toast(TextUtils.isEmpty(msg) ? "获取验证码失败" : msg);
            }

            @Override
            public void onResponse(SmsResponBean response) {
                if (response != null && response.getData() != null) {
                    ToastUtil.getInstance().toast("获取验证码成功");
                    mSmsRequestId = response.getData().getRequestId();
                    dissDialog();
                    // Posting through mHandler creates and starts the new timer on that handler's
                    // thread, since a CountDownTimer delivers its ticks on the looper of the
                    // thread that builds it.
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mNumText != null) {
                                    mTimeCount = null;
                                    mTimeCount = new TimeCount(60 * 1000, 1000);
                                    mTimeCount.start();
                                    mNumText.setClickable(false);
                                }

                            }
                        });
                    }
                } else if (response != null && response.getState() != null && (response.getState().getCode() == 505003 ||
                        response.getState().getCode() == 505001)) {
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
                } else if (response != null && response.getState() != null && (response.getState().getCode() == 501003 ||
                        response.getState().getCode() == 505002)) {
                    dissDialog();
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                } else {
                    dissDialog();
                }
            }
        });
    }

    /**
     * Drives the resend text in mNumText: each tick shows the remaining seconds in grey and keeps
     * it locked, and the finish re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (mNumText != null) {
                // After the countdown the text turns blue, reads as a resend prompt and becomes
                // clickable, so the next tap calls getSms.
                mNumText.setText("重新获取");
                mNumText.setClickable(true);
                mNumText.setTextColor(Color.parseColor("#288CFF"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (mNumText != null) {
                mNumText.setTextColor(Color.parseColor("#333333"));
                mNumText.setClickable(false);
                // Integer division truncates the remaining time: 59 980 ms shows "59s" and 999 ms
                // shows "0s", just before onFinish.
                mNumText.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }
}
