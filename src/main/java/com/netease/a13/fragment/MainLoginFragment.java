/*
 * Holds a CaptchaManager built with this page as its listener, and each sign-in reads that
 * manager's last validate. Password sign-in posts a MOBILE BindAccountParam through mobileSignIn
 * and passes the captcha manager along. SMS sign-in only checks the phone here and opens
 * CheckNumFragment with type 1 and no request id; the first code is sent from that page. Channel
 * events reach the page only while it is started, since it registers with EventBus in onStart and
 * unregisters in onStop. All three events go to channelLogin with the last argument true.
 */
package com.netease.a13.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.CaptchaManager;
import com.netease.a13.Config;
import com.netease.a13.bean.BindAccountParam;
import com.netease.a13.event.BDLoginEvent;
import com.netease.a13.event.HwLoginEvent;
import com.netease.a13.event.VivoEvent;
import com.netease.a13.util.CommomUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The account login of LoginMainActivity: phone number and password, or phone number and an SMS
 * code (CheckNumFragment, SMS type 1); the terms open from it (PlatformAgreeFragment). The end of a
 * channel's own sign-in (HwLoginEvent, VivoEvent, BDLoginEvent) signs its union account in here. A
 * signed-in account then signs in to the portal through BaseFragment.login.
 */
public class MainLoginFragment extends BaseFragment {

    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    /**
     * Created in initView; until then it is null, which signIn checks before reading validate.
     */
    private CaptchaManager mCaptchaManager;

    public MainLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_main_login_layout"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("登录");
        setMessage("登录中...");
        mPhoneEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "phone_edit"));
        mPasswordEdit = (EditText) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "password_edit"));
        mCaptchaManager = new CaptchaManager(getContext(), this);
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "get_next")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "sms_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.getInstance().toast("请输入手机号");
                    return;
                }
                // The empty request id makes CheckNumFragment start with the send text rather than
                // a countdown, so no code is sent until the user taps it there.
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new CheckNumFragment(1, "", phone, ""));
            }
        });
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new PlatformAgreeFragment());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so each start registers once; EventBus throws if
        // the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** The channel's own sign-in (Huawei) ended: its account signs in here, or is to be bound first. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HwLoginEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, whatever thread posted it, so
        // channelLogin can touch views.
        channelLogin(event.id, event.session, event.version, event.channel, true);
    }

    /** The vivo sign-in ended. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VivoEvent event) {
        // Same path as the Huawei event, with the vivo event's fields.
        channelLogin(event.id, event.session, event.version, event.channel, true);
    }

    /** The Baidu sign-in ended. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BDLoginEvent event) {
        // Same path again, with the Baidu event's fields.
        channelLogin(event.id, event.session, event.version, event.channel, true);
    }

    private void signIn() {
        String phone = mPhoneEdit.getText().toString().trim();
        // The password is not trimmed, so spaces typed around it are part of what gets hashed.
        String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().toast("请输入手机号和密码");
            return;
        }
        BindAccountParam param = new BindAccountParam();
        param.setLoginMethod("MOBILE");
        param.setMobile(phone);
        // Only the CommomUtil.md5 result of the password is put into the request.
        param.setPassword(CommomUtil.md5(password));
        param.setOsName("android");
        param.setDunToken(watchman.getToken(Config.ZuoBiId));
        // If signIn ran before initView had built the manager, validate stays null and Gson leaves
        // it out of the body.
        if (mCaptchaManager != null) {
            param.setValidate(mCaptchaManager.getmValidate());
        }
        mobileSignIn(param, mCaptchaManager);
    }
}
