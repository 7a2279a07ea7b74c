/*
 * Stand-in for SdkBase (NetEase UniSDK), the channel SDK that the app talks to through SdkMgr and
 * that channel plug-ins extend. It keeps the properties it is given. Sign-in signs in at once the
 * account configured for the server stand-in: UIN from System property "a13.stub.account" (default
 * "10001") and SESSION from "a13.stub.token" (default "stub-token-10001"). An order check answers
 * unpaid (status 3) unless a test has called setStubOrderStatus. No account manager, float button
 * or announcement is shown; a sign-in's end goes to the listener given to setLoginListener and an
 * order check's to the one given to setOrderListener, no other results are sent to listeners.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkBase {

    static final String STUB_VERSION = "stub";
    private static final int ORDER_NOT_PAID = 3;
    private static int sOrderStatus = ORDER_NOT_PAID;

    protected Context myCtx;
    private final Map<String, String> mProps = new HashMap<>();
    private final String mUdid = UUID.randomUUID().toString();
    private int mLoginStat;
    /** Kept across the channel plug-ins that SdkMgr may load. */
    private static OnLoginDoneListener sLoginListener;
    private OnOrderCheckListener mOrderListener;

    public SdkBase(Context context) {
        myCtx = context;
    }

    public static void setStubOrderStatus(int orderStatus) {
        sOrderStatus = orderStatus;
    }

    public String getPropStr(String key) {
        String value = mProps.get(key);
        return value == null ? "" : value;
    }

    public void setPropStr(String key, String value) {
        mProps.put(key, value);
    }

    public void setPropInt(String key, int value) {
        mProps.put(key, String.valueOf(value));
    }

    public String getUdid() {
        String udid = getPropStr("UDID");
        return udid.isEmpty() ? mUdid : udid;
    }

    /** handlerType picks the thread the SDK calls the listener on; the stand-in calls it at once. */
    public void setLoginListener(OnLoginDoneListener listener, int handlerType) {
        sLoginListener = listener;
    }

    /** handlerType as for setLoginListener. */
    public void setOrderListener(OnOrderCheckListener listener, int handlerType) {
        mOrderListener = listener;
    }

    public void ntLogin() {
        login();
    }

    public void ntCheckOrder(OrderInfo order) {
        checkOrder(order);
    }

    public void ntOpenManager() {
        openManager();
    }

    public void ntGetAnnouncementInfo() {
    }

    public void init(OnFinishInitListener listener) {
        listener.finishInit(0);
    }

    public void login() {
        setPropStr("UIN", System.getProperty("a13.stub.account", "10001"));
        setPropStr("SESSION", System.getProperty("a13.stub.token", "stub-token-10001"));
        setLoginStat(1);
        loginDone(0);
    }

    public String getLoginSession() {
        return getPropStr("SESSION");
    }

    public String getLoginUid() {
        return getPropStr("UIN");
    }

    public void checkOrder(OrderInfo order) {
        order.setOrderStatus(sOrderStatus);
        checkOrderDone(order);
    }

    public void logout() {
        resetCommonProp();
        logoutDone(0);
    }

    public void openManager() {
    }

    public void upLoadUserInfo() {
    }

    public void setFloatBtnVisible(boolean visible) {
    }

    public void sdkOnResume() {
    }

    public void sdkOnPause() {
    }

    public String getSDKVersion() {
        return STUB_VERSION;
    }

    protected String getUniSDKVersion() {
        return STUB_VERSION;
    }

    public String getChannel() {
        return getPropStr("APP_CHANNEL");
    }

    public void extendFunc(String json) {
    }

    protected boolean hasLogin() {
        return mLoginStat == 1;
    }

    protected void setLoginStat(int loginStat) {
        mLoginStat = loginStat;
    }

    protected void resetCommonProp() {
        mProps.remove("UIN");
        mProps.remove("SESSION");
        mLoginStat = 0;
    }

    protected void loginDone(int code) {
        if (sLoginListener != null) {
            sLoginListener.loginDone(code);
        }
    }

    protected void logoutDone(int code) {
    }

    protected void checkOrderDone(OrderInfo order) {
        if (mOrderListener != null) {
            mOrderListener.orderCheckDone(order);
        }
    }

    protected void extendFuncCall(String json) {
    }

    protected void saveClientLog(String tag, String json) {
    }
}
