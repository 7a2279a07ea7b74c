/*
 * Shows the account's phone number and offers two actions: changing the password opens
 * ChangePhonePwFragment, while changing the phone first requests an SMS code. The number comes in
 * through the constructor, is stored in the arguments bundle and is read back in onCreate, so it
 * is set before onViewCreated writes it into the label. initView creates the CaptchaManager that
 * getSms reads a validate value from, and the response code decides whether to open
 * ChangePhoneFragment, start a captcha or show the server message.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AccountBindFragment2 extends BaseFragment {
    private View mChangePw, mChangePh;
    private TextView mPhoneNumber;
    private CaptchaManager mCaptchaManager;
    private String mPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores mPhone from the bundle so a fragment recreated through the no-argument
        // constructor still knows the number; with no arguments the field keeps whatever a
        // constructor set.
        if (getArguments() != null) {
            mPhone = getArguments().getString("mPhone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_account_bind_layout2"), container, false);
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        setTitle("账号和账号绑定设置");
        // Created here with this fragment, so getSms can attach its validate value and the captcha
        // branch can start it.
        mCaptchaManager = new CaptchaManager(getContext(),this);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChangePw = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "change_pw"));
        mChangePh = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "change_phone"));
        mPhoneNumber = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(),"phone_number"));
        // Relies on onCreate having filled mPhone; if it is null, string concatenation puts the
        // text null after the prefix.
        mPhoneNumber.setText("电话号码："+mPhone);
        initListener();
    }

    private void initListener(){
        mChangePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13SdkFragmentManager.getInstance().startActivity(getActivity(),new ChangePhonePwFragment(mPhone));
            }
        });
        mChangePh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSms();
            }
        });
    }

    /**
     * Stores the number in the field and in the arguments bundle under the key mPhone, the same
     * key onCreate reads back.
     */
    @SuppressLint("ValidFragment")
    public AccountBindFragment2(String phoneNumber) {
        mPhone = phoneNumber;
        Bundle args = new Bundle();
        args.putString("mPhone", mPhone);
        setArguments(args);
    }

    @SuppressLint("ValidFragment")
    public AccountBindFragment2() {
    }

    /**
     * Builds the request with SMS type 3, the same type later passed to ChangePhoneFragment, plus
     * a watchman token and, once the captcha manager exists, its current validate value.
     */
    private void getSms() {
        GetSmsParamBean getSmsParamBean = new GetSmsParamBean();
        getSmsParamBean.setMobile(mPhone);
        getSmsParamBean.setSmsType(3);
        getSmsParamBean.setOsName("android");
        getSmsParamBean.setDunToken(watchman.getToken(Config.ZuoBiId));
        if (mCaptchaManager != null){
            getSmsParamBean.setValidate(mCaptchaManager.getmValidate());
        }
        Gson gson = new Gson();
        String json = gson.toJson(getSmsParamBean);
        String phoneSms = "https://api.example/a13-sdk-api/mobile/sms";
        OkHttpManager.getInstance().postAsyn(phoneSms, json, new ResultCallback<SmsResponBean>() {
            @Override
            public void onFailure(String paramString) {
                // Falls back to a fixed message when the failure text is empty.
                Log.e("GET_SMS_fail", paramString);
                dissDialog();
                ToastUtil.getInstance().toast(TextUtils.isEmpty(paramString) ? "获取验证码失败" : paramString);
            }

            @Override
            public void onResponse(final SmsResponBean response) {
                // Data in the response means the code was sent: the returned request id and the
                // phone go to ChangePhoneFragment with type 3 and an empty last argument.
                if(response != null && response.getData() != null){
                    dissDialog();
                    A13SdkFragmentManager.getInstance().startActivity(getActivity(), new ChangePhoneFragment(3,response.getData().getRequestId(),mPhone,""));
                }else if(response != null && response.getState() != null && (response.getState().getCode() == 505003 || response.getState().getCode() == 505001)){
                    // The server asks for a captcha before sending the SMS
                    if(mHandler != null){
                        // Posted through mHandler so the captcha starts on that handler's thread
                        // instead of inside the network callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mCaptchaManager != null){
                                    mCaptchaManager.startCaptcha();
                                }
                            }
                        });
                    }
                }else if(response != null && response.getState() != null && (response.getState().getCode() == 501003 || response.getState().getCode() == 505002)){
                    // Codes 501003 and 505002 show the server's message; every other outcome,
                    // including a null response, only dismisses the dialog.
                    dissDialog();
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }else {
                    dissDialog();
                }
            }
        });
    }
}
