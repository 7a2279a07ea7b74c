/*
 * Base class for the SDK's login screens. It inflates a default layout, wires an optional back
 * button and status-bar spacer in initView, and runs one progress dialog through a single
 * replaceable show-or-dismiss runnable on mHandler. Subclasses call mobileSignIn or channelLogin
 * to post credentials to the SDK sign-in endpoint. A reply with data stores the account id and
 * session through TextInfoUtil, then calls login, which posts a second sign-in to the portal and
 * reports to AVG.mLoginCallback. mHandler and mProgressDialog only exist after onViewCreated, and
 * onDestroyView removes the runnables still pending.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.AVG;
import com.netease.a13.CaptchaManager;
import com.netease.a13.activity.LoginMainActivity;
import com.netease.a13.activity.MyProgressDialog;
import com.netease.a13.bean.BindAccountParam;
import com.netease.a13.bean.ChannelLoginBean;
import com.netease.a13.bean.LoginCallbackBean;
import com.netease.a13.bean.LoginParam;
import com.netease.a13.bean.SessionLoginBean;
import com.netease.a13.event.VivoLoginEvent;
import com.netease.a13.net.OkHttpManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base Fragment，封装了一些基础方法
 *
 */
@SuppressLint("ValidFragment")
public abstract class BaseFragment extends Fragment implements CaptchaManager.InitListener {
    /**
     * Created in onViewCreated. Every post in this class checks it for null, so dialog requests
     * made before that are dropped.
     */
    protected Handler mHandler;
    /**
     * Text for the progress dialog. It stays null until setMessage gets a non-empty string, and an
     * empty argument keeps the previous text.
     */
    private String mDialogMessage;


    private View mBackPage;
    protected TextView mTitle;
    protected View mStatusBar;
    protected MyProgressDialog mProgressDialog;
    protected Runnable mShowKeyRunnable;
    protected Runnable mLoadDataRunnable;
    /**
     * The one pending show or dismiss task. Each showDialog or dissDialog call cancels it before
     * replacing it, so only the latest request runs.
     */
    private Runnable mRunnable;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mDialogMessage = message;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name at runtime through CommomUtil. Subclasses override this
        // with their own screen, and initView still looks for the shared ids in whatever was
        // inflated.
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "base_fragment_layout"), container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler is made before initView, so subclass initView code, such as the keyboard
        // runnable in BindEmailFragment, can already post on it.
        mHandler = new Handler();
        initView(view);
        // The dialog is bound to the host activity. The show and dismiss runnables check it for
        // null and for whether it is showing before acting.
        mProgressDialog = new MyProgressDialog(getActivity());
    }

    @Override
    public void captchaFinish() {
        // Called through CaptchaManager.InitListener when the captcha flow ends. It only hides the
        // dialog and does not resend any request.
        dissDialog();
    }
    /**
     * Cancels a pending show first, so a show still waiting out its short delay is dropped instead
     * of appearing after this dismiss.
     */
    protected void dissDialog() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if(mProgressDialog != null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }
        };
        if (mHandler != null) {
            mHandler.post(mRunnable);
        }
    }

    protected void showDialog() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if(mProgressDialog != null && !mProgressDialog.isShowing()){
                    mProgressDialog.show();
                    // The message is set after show() and read when the task runs, so a setMessage
                    // call made before then still applies.
                    mProgressDialog.setMessage(mDialogMessage);
                }
            }
        };
        if (mHandler != null) {
            // The show is delayed by 3 ms instead of run inline. A dissDialog within that window
            // removes it, so the dialog never appears.
            mHandler.postDelayed(mRunnable,3);
        }
    }

    /**
     * Looks up the shared back, title and status-bar views by resource name. A view the subclass
     * layout lacks leaves its field null, and the matching setup below is skipped.
     */
    protected void initView(View view) {
        try {
            mBackPage = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "ic_back"));
            mTitle = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "title_text"));
            mStatusBar = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "status_bar_fix"));
        } catch (Exception e) {
        }
        if (mStatusBar != null) {
            ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
            // The spacer is sized to the status bar height so that the content below starts under
            // it.
            params.height = CommomUtil.getStatusBarHeight(getActivity());
            mStatusBar.setLayoutParams(params);
        }

        // An empty click listener makes the root view clickable, so taps are consumed here and do
        // not fall through to views beneath this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (mBackPage != null) {
            mBackPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back closes the whole host activity, not just this fragment, after hiding
                    // the soft keyboard.
                    CommomUtil.hideSoftInput(mBackPage,getActivity());
                    getActivity().finish();
                }
            });
        }
    }


    /**
     * Does nothing when the layout has no title_text view.
     */
    protected void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes all three possible pending runnables so that none runs against a destroyed view.
        // mHandler is replaced on the next onViewCreated.
        super.onDestroyView();
        if (mHandler != null && mLoadDataRunnable != null) {
            mHandler.removeCallbacks(mLoadDataRunnable);
        }
        if (mHandler != null && mShowKeyRunnable != null) {
            mHandler.removeCallbacks(mShowKeyRunnable);
        }
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Second sign-in step. It stores the device id, SDK account id and session, then posts them
     * with device and user fields from AVG to the portal session endpoint. mlocalData is the
     * first-step response, and it is what onSuccess receives, not the portal reply. For example,
     * id 12345 is stored as the string "12345" and sent as the number sdkUid.
     */
    protected void login(String deviceId,int id,String sessionId,LoginCallbackBean mlocalData){
        TextInfoUtil.setUniId(deviceId);
       TextInfoUtil.setChannelUid(String.valueOf(id));
        TextInfoUtil.setChannelSessionId(sessionId);
        Gson gson =new Gson();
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
        // This later call replaces the OS release set just above, so the app version sent is
        // AVG.mVersionCode.
        clientInfoBean.setAppVersion(AVG.mVersionCode);
        loginParam.setClientInfo(clientInfoBean);
        loginParam.setSdkSessionId(sessionId);
        loginParam.setSdkUid(id);
        loginParam.setUserName(AVG.userName);
        loginParam.setAvatar(AVG.avatar);
        loginParam.setIsA13sdkChannel(1);
        loginParam.setGender(AVG.gender);
        String json = gson.toJson(loginParam);
        OkHttpManager.getInstance().postAsyn("https://api.example/avg-portal-api/session/signin", json, new ResultCallback<SessionLoginBean>() {
            @Override
            public void onFailure(String message) {
                if(AVG.mLoginCallback!=null)
                    AVG.mLoginCallback.onError(message);
            }

            @Override
            public void onResponse(SessionLoginBean loginResult) {
                // Success needs a non-null data block. Any other reply, including one carrying a
                // server error state, is reported as the fixed string "login_a13 fail" instead of
                // the server message.
                if(loginResult!=null&&loginResult.getData()!=null){
                    ToastUtil.getInstance().toast("登录成功");
                    if(AVG.mLoginCallback!=null)
                        AVG.mLoginCallback.onSuccess(mlocalData);
                    // The callback has already fired before these portal ids are stored, so code
                    // running inside onSuccess that reads TextInfoUtil does not yet see them.
                    TextInfoUtil.setAId(String.valueOf(loginResult.getData().getMatrixAid()));
                    TextInfoUtil.setHostId(loginResult.getData().getHostId());
                    TextInfoUtil.setRoleId(String.valueOf(loginResult.getData().getId()));
                    // The fragment may be detached by the time the reply arrives, so RESULT_CLOSE
                    // is set and the activity finished only while one is attached.
                    if(getActivity() != null){
                        getActivity().setResult(LoginMainActivity.RESULT_CLOSE);
                        getActivity().finish();
                    }
                    // For these two channel values an EventBus event is also posted, after the
                    // activity is closed.
                    if("nearme_vivo".equals(AVG.mChannel)||"igamecool".equals(AVG.mChannel)){
                        EventBus.getDefault().post(new VivoLoginEvent());
                    }
                }else if(AVG.mLoginCallback!=null)
                    AVG.mLoginCallback.onError("login_a13 fail");
            }
        });
    }

    /**
     * The account sign-in by phone (param: MOBILE with a password or an SMS code): the account and
     * its session are kept and the portal sign-in follows; a captcha asked for is shown.
     */
    protected void mobileSignIn(BindAccountParam param, final CaptchaManager captchaManager) {
        // The dialog shows before the request, and both callbacks dismiss it first, whatever the
        // outcome.
        showDialog();
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/signin", new Gson().toJson(param), new ResultCallback<LoginCallbackBean>() {
            @Override
            public void onFailure(String message) {
                dissDialog();
                ToastUtil.getInstance().toast(message);
                if (AVG.mLoginCallback != null)
                    AVG.mLoginCallback.onError(message);
            }

            @Override
            public void onResponse(LoginCallbackBean response) {
                dissDialog();
                if (response != null && response.getData() != null) {
                    // The id and session are saved and the method recorded as MOBILE before the
                    // portal step, which gets the same id and session as arguments.
                    TextInfoUtil.setID(String.valueOf(response.getData().getId()));
                    TextInfoUtil.setSessionId(response.getData().getSessionId());
                    TextInfoUtil.setLOGIN_METHOD("MOBILE");
                    login(AVG.sDeviceId, response.getData().getId(), response.getData().getSessionId(), response);
                } else if (response != null && response.getState() != null
                        && (response.getState().getCode() == 505003 || response.getState().getCode() == 505001)) {
                    if (captchaManager != null) {
                        captchaManager.startCaptcha();
                    }
                } else if (response != null && response.getState() != null) {
                    // Any other state only shows its message, and AVG.mLoginCallback is not told,
                    // unlike in onFailure. A null response shows nothing at all.
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

    /**
     * Signs in with a channel's own uid and session. With an empty uid or session it returns at
     * once, with no dialog and no callback. needBinding true sends skipBinding 0, and false sends
     * 1.
     */
    protected void channelLogin(String sdkUid, String sessionId, String sdkVersion , String channel , boolean needBinding){
        if(TextUtils.isEmpty(sdkUid)||TextUtils.isEmpty(sessionId)){
            return;
        }
        showDialog();
        ChannelLoginBean channelLoginBean = new ChannelLoginBean();
        // Maps the channel to a loginMethod, and a channel outside these four leaves it unset. A
        // null channel throws here, because a String switch calls hashCode.
        switch (channel){
            case "nearme_vivo":
                channelLoginBean.setLoginMethod("VIVO_UNION");
                break;
            case "360_assistant":
                channelLoginBean.setLoginMethod("QIHOO_UNION");
                break;
            case "igamecool":
                channelLoginBean.setLoginMethod("HUAWEI_UNION");
                break;
            case "baidu":
                channelLoginBean.setLoginMethod("BAIDU_UNION");
                break;
        }
        channelLoginBean.setAppChannel(channel);
        channelLoginBean.setLoginChannel(channel);
        channelLoginBean.setPlatform("ad");
        channelLoginBean.setSdkUid(sdkUid);
        channelLoginBean.setSessionId(sessionId);
        channelLoginBean.setDeviceId(AVG.sDeviceId);
        channelLoginBean.setSdkVersion(sdkVersion);
        if(needBinding){
            channelLoginBean.setSkipBinding(0);
        }else{
            channelLoginBean.setSkipBinding(1);
        }
        Gson gson = new Gson();
        OkHttpManager.getInstance().postAsyn("https://api.example/a13-sdk-api/signin", gson.toJson(channelLoginBean), new ResultCallback<LoginCallbackBean>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Apart from whatever ResultCallback.onFailure does, a transport failure only
                // closes the dialog.
                dissDialog();
            }

            @Override
            public void onResponse(LoginCallbackBean loginResult) {
                if(loginResult!=null&&loginResult.getData()!=null){
                    TextInfoUtil.setID(String.valueOf(loginResult.getData().getId()));
                    TextInfoUtil.setSessionId(loginResult.getData().getSessionId());
                    dissDialog();
                    // For this channel the portal login always runs. For every other channel it
                    // runs only while AVG.mLoginCallback is set, so without a callback the SDK
                    // session is saved but the portal step is skipped.
                    if("nearme_vivo".equals(channel)){
                        BaseFragment.this.login(AVG.sDeviceId,loginResult.getData().getId(),loginResult.getData().getSessionId(),loginResult);
                    }else{
                        if(AVG.mLoginCallback!=null)
                            BaseFragment.this.login(AVG.sDeviceId,loginResult.getData().getId(),loginResult.getData().getSessionId(),loginResult);
                    }
                }else if((loginResult!=null&&loginResult.getState()!=null&&loginResult.getState().getCode()==501008)){
                    // State 501008 hands the same uid, session, sdkVersion and channel to
                    // BindHadAccountFragment, started through A13SdkFragmentManager.
                    dissDialog();
                    A13SdkFragmentManager.getInstance().startActivity(getActivity(),new BindHadAccountFragment(sdkUid, sessionId, sdkVersion, channel));
                }else if(loginResult==null||loginResult.getState()==null||loginResult.getState().getCode()!=505003&&loginResult.getState().getCode()!=505001){
                    // Reached when data is missing and the state is not 501008, or when the reply
                    // or state is null. Codes 501003, 505002 and 501007 only show the server
                    // message. Anything else shows the message if there is one and reports a fixed
                    // error. The two captcha codes fall to the last branch, which only closes the
                    // dialog.
                    if (loginResult!=null&&loginResult.getState()!=null&&(loginResult.getState().getCode()==501003||loginResult.getState().getCode()==505002||loginResult.getState().getCode()==501007)) {
                        dissDialog();
                        ToastUtil.getInstance().toast(loginResult.getState().getMessage());
                    }else{
                        dissDialog();
                       if(loginResult!=null&&loginResult.getState()!=null)
                        ToastUtil.getInstance().toast(loginResult.getState().getMessage());
                        if(AVG.mLoginCallback!=null)
                            AVG.mLoginCallback.onError("login_a13_channel fail");
                    }
                }else{
                    dissDialog();
                }
            }
        });

    }

}
