/*
 * Bridges the UniSDK base class to the Huawei HMS agent. Init connects to HMS, and login signs in
 * with a Huawei ID, storing its openId and access token as the UIN and SESSION properties.
 * checkOrder builds an RSA-signed payment request from channel properties and verifies the signed
 * result with the public key. extendFunc can query an order's status on a background thread. Every
 * outcome goes back through base-class callbacks (finishInit, loginDone, checkOrderDone,
 * logoutDone, extendFuncCall), and login and payment also write a client log entry. App id,
 * merchant id and both keys are read from string properties each time a request is built.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Sdkigamecool extends SdkBase {
    private static final String TAG = "UniSDK igamecool";
    private static final String CST_CHANNEL = "igamecool";
    /**
     * Returned unchanged by both getSDKVersion and getUniSDKVersion, so the two always report the
     * same string.
     */
    private static final String CST_SDK_VERSION = "2.6.0.301";

    public Sdkigamecool(Context ctx) {
        super(ctx);
    }

    @Override
    public void init(final OnFinishInitListener initListner) {
        UniSdkUtils.i(TAG, "begin init ... ");
        // Both HMS calls cast myCtx to Activity, so constructing this class with a non-Activity
        // Context makes init throw ClassCastException.
        HMSAgent.checkUpdate((Activity) myCtx);
        HMSAgent.connect((Activity) myCtx, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                UniSdkUtils.i(TAG, "HMS connect end:" + rst);
                // finishInit(0) is reported whatever rst is, so a failed HMS connect still
                // completes init; the connect result appears only in the log.
                initListner.finishInit(0);
            }
        });
    }

    @Override
    public void login() {
        UniSdkUtils.i(TAG, "begin login ... ");
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId hwidInfo) {
                // Success needs both a zero code and a non-null account; any other case clears
                // stored properties with resetCommonProp and reports loginDone(10).
                if (rtnCode == 0 && hwidInfo != null) {
                    // 登录成功
                    UniSdkUtils.i(TAG, "登录成功=========");
                    UniSdkUtils.i(TAG, "昵称:"+hwidInfo.getDisplayName());
                    UniSdkUtils.i(TAG, "openid:"+hwidInfo.getOpenId());
                    UniSdkUtils.i(TAG, "头像url:"+hwidInfo.getPhotoUrl());

                    String token = hwidInfo.getAccessToken();
                    String uid = hwidInfo.getOpenId();
                    UniSdkUtils.i(TAG, "uid:" + uid);

                    //必须字段
                    //uin && TOKEN
                    setPropStr("UIN", uid);
                    // getLoginSession and getLoginUid read these two properties back.
                    setPropStr("SESSION", token);

                    // Properties and login state are set before loginDone(0), so code that runs
                    // from that callback already sees the uid and token.
                    setLoginStat(1);

                    JSONObject extraJson = new JSONObject();
                    try {
                        extraJson.putOpt("func", "LoginCallback.onLoginSuccess");
                        extraJson.putOpt("step", "loginDone");
                        extraJson.putOpt("unisdk_code", "0");
                        extraJson.putOpt("raw_code", "onLoginSuccess");
                    } catch (JSONException e) {
                        // A JSONException only leaves log fields out; the log is still saved and
                        // login still completes.
                        UniSdkUtils.d(TAG, "extraJson:" + e.getMessage());
                    }
                    saveClientLog(null, extraJson.toString());

                    loginDone(0);

                } else {
                    UniSdkUtils.e(TAG, "登录---error: " + rtnCode);
                    resetCommonProp();
                    loginDone(10);
                }
            }
        });
    }

    @Override
    public String getLoginSession() {
        // Before login this returns the literal "not_login" rather than an empty string, unlike
        // getLoginUid, which returns "".
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    @Override
    public String getLoginUid() {
        return hasLogin() ? getPropStr("UIN") : "";
    }

    @Override
    public void checkOrder(final OrderInfo order) {
        UniSdkUtils.i(TAG, "begin checkOrder ... ");



        // The request is built and signed synchronously; the outcome arrives later in the
        // PayHandler callback.
        PayReq payReq = createPayReq(order);
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                if (retCode == 0 && payInfo != null) {
                    // 支付成功的相关逻辑
                    String pay_pub_key = getPropStr("RSA_PUBLIC"); // 填写应用的公钥,用于验证支付结果签名
                    UniSdkUtils.i(TAG, "pay_pub_key : " + pay_pub_key);
                    boolean checkRst = PaySignUtil.checkSign(payInfo, pay_pub_key); // 验证签名
                    UniSdkUtils.i(TAG, "game pay: onResult: pay success and checksign=" + checkRst);
                    // Only a zero code whose signature verifies gives status 2. A zero code with a
                    // failed check gets status 4 and reason "checkRst false", the same status as
                    // the undetermined codes below.
                    if (checkRst) {
                        // 对code=0,支付成功的结果进行验签成功，可以认为支付成功了
                        order.setOrderStatus(2);
                    } else {
                        order.setOrderErrReason("checkRst " + checkRst);
                        order.setOrderStatus(4);
                    }
                } else {
                    // These three codes map to status 4. Every other non-zero code, or a zero code
                    // with a null payInfo, maps to status 3.
                    if(retCode == -1005 || retCode == 30002 ||  retCode == 30005){
                        // 支付结果未确定
                        order.setOrderErrReason("retCode=" + retCode);
                        order.setOrderStatus(4);
                    }else{
                        // 支付失败的相关逻辑
                        UniSdkUtils.e(TAG, "game pay: onResult: pay fail=" + retCode);
                        order.setOrderStatus(3);
                        order.setOrderErrReason("retCode=" + retCode);
                    }
                }

                // The log is built after the status is set, so unisdk_code carries the final
                // status and raw_code the HMS code.
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.putOpt("func", "payCallback.onFinish");
                    extraJson.putOpt("step", "checkOrderDone");
                    extraJson.putOpt("unisdk_code", "" + order.getOrderStatus());
                    extraJson.putOpt("raw_code", ""+retCode);
                    extraJson.putOpt("raw_msg", order.getOrderErrReason());
                } catch (JSONException e) {
                    UniSdkUtils.d(TAG, "extraJson:" + e.getMessage());
                }
                saveClientLog(null, extraJson.toString());

                // Reached on every branch, so each pay attempt ends in exactly one checkOrderDone.
                checkOrderDone(order);
            }
        });

    }

    /**
     * 定义请求支付
     */
    private PayReq createPayReq(final OrderInfo order) {

        PayReq payReq = new PayReq();
        payReq.productName = order.getProductName();
        UniSdkUtils.i(TAG, "payReq.productName : " + payReq.productName);
        payReq.productDesc = order.getOrderDesc();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the product name.
        if (TextUtils.isEmpty(payReq.productDesc)) {
            // 商品描述为空时用商品名代替
            payReq.productDesc = order.getProductName();
        }
        UniSdkUtils.i(TAG, "payReq.productDesc : " + payReq.productDesc);

        String appId = getPropStr("APPID"); // 填写应用id
        String merchantId = getPropStr("USER_ID"); // 填写商户号
        UniSdkUtils.i(TAG, String.format("appId=%s,merchantId=%s", appId, merchantId));

        payReq.merchantId = merchantId;
        payReq.applicationID = appId;
        // The amount is unit price times count, formatted with two decimals under Locale.US so the
        // separator is always a dot. For example, price 6.0 and count 3 give "18.00".
        payReq.amount = String.format(java.util.Locale.US, "%.2f", order.getProductCurrentPrice() * order.getCount()); // 金额 = 单价 * 数量
        UniSdkUtils.i(TAG, "payReq.amount : " + payReq.amount);
        // 商户侧保存的订单号
        payReq.requestId = order.getOrderId();
        UniSdkUtils.i(TAG, "payReq.requestId : " + payReq.requestId);

        // 国家码，遵循ISO 3166-1alpha-2标准
        String country = getPropStr("COUNTRY_CODE");
        // An unset country code falls back to "CN", while currency stays fixed at "CNY" whatever
        // the country.
        if(TextUtils.isEmpty(country)){
            country = "CN";
        }
        payReq.country = country;
        UniSdkUtils.i(TAG, "payReq.country : " + payReq.country);
        // 订单支付的币种，遵循ISO 4217标准
        payReq.currency = "CNY";
        UniSdkUtils.i(TAG, "payReq.currency : " + payReq.currency);
        // 支付渠道来源
        payReq.sdkChannel = 1;
        UniSdkUtils.i(TAG, "payReq.sdkChannel : " + payReq.sdkChannel);
        payReq.urlVer = "2";

        String userName = getPropStr("USR_NAME");
        UniSdkUtils.i(TAG, "userName : " + userName);
        if(TextUtils.isEmpty(userName)){
            // Used only when USR_NAME is null or empty, so a real merchant name should be
            // configured.
            userName = "示例商户";
        }
        payReq.merchantName = userName;
        UniSdkUtils.i(TAG, "payReq.merchantName : " + payReq.merchantName); // 在页面中展示发货方
        payReq.serviceCatalog = "X5";
        payReq.extReserved = order.getOrderId(); // extReserved字段建议填写订单号
        UniSdkUtils.i(TAG, "payReq.extReserved : " + payReq.extReserved);
        // 加密签名
        String pay_priv_key = getPropStr("RSA_PRIVATE"); // 填写应用私钥,用于签名支付请求

        // The signature covers the fields read by getStringForSign, so it must be computed after
        // every field is set; changing a field after this line would make the signature stale.
        payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), pay_priv_key);

        return payReq;
    }

    @Override
    public void logout() {
        UniSdkUtils.i(TAG, "begin logout ... ");
        UniSdkUtils.i(TAG, "HMSAgent.Hwid.signOut");
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int rtnCode, SignOutResult rtnInfo) {
                // On failure nothing else happens: logoutDone is not called and the stored UIN and
                // SESSION stay in place.
                if (rtnCode == 0 && rtnInfo != null) {
                    // 解绑成功;
                    resetCommonProp();
                    logoutDone(0);
                } else {
                    // 解绑失败;
                    UniSdkUtils.e(TAG, "退出登录失败:" + rtnCode);
                }
            }
        });

    }

    @Override
    public void openManager() {
    }

    @Override
    public void upLoadUserInfo() {
        UniSdkUtils.i(TAG, "begin upLoadUserInfo ... ");
        String stage = getPropStr("USERINFO_STAGE");
        UniSdkUtils.i(TAG, "stage : " + stage);
        // Only the enter-server and level-up stages upload player info; other stages do nothing,
        // and the save result is only logged.
        if ("USERINFO_STAGE_ENTER_SERVER".equals(stage)
                || "USERINFO_STAGE_LEVEL_UP".equals(stage)) {
            GamePlayerInfo gpi = new GamePlayerInfo();
            gpi.area = getPropStr("USERINFO_HOSTNAME");       //区服
            gpi.rank = getPropStr("USERINFO_GRADE");          //等级
            gpi.role = getPropStr("USERINFO_NAME");          //角色
            gpi.sociaty = getPropStr("USERINFO_ORG");         //角色公会
            HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {
                @Override
                public void onResult(int retCode) {
                    UniSdkUtils.i(TAG, "game savePlayerInfo: onResult=" + retCode);
                }
            });

        }
    }

    @Override
    public void setFloatBtnVisible(boolean v) {
        UniSdkUtils.i(TAG, "begin setFloatBtnVisible, v:" + v);
    }


    //------------------------------
    // 以下是生命周期函数及版本等信息
    @Override
    public void sdkOnResume() {
        // setFloatBtnVisible only logs, so resume and pause have no other effect here.
        setFloatBtnVisible(true);
    }

    @Override
    public void sdkOnPause() {
        setFloatBtnVisible(false);
    }

    @Override
    public String getSDKVersion() {
        return CST_SDK_VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        return CST_SDK_VERSION;
    }

    @Override
    public String getChannel() {
        return CST_CHANNEL;
    }

    @Override
    public void extendFunc(String json) {
        UniSdkUtils.i(TAG, "extendFunc ,json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String methodId = jsonObject.optString("methodId");
            // methodId is matched ignoring case; other method ids and an empty reqId produce no
            // reply.
            if ("getOrderDetail".equalsIgnoreCase(methodId)) {
                final String reqId = jsonObject.optString("reqId");
                if (!TextUtils.isEmpty(reqId)) {
                    // The order query runs on a new thread, so extendFunc returns at once and the
                    // answer arrives later through extendFuncCall.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getOrderDetail(reqId);
                        }
                    }).start();

                }
            }
        } catch (Exception e) {
        }
    }

    private void getOrderDetail(final String reqId) {
        OrderRequest orderReq = new OrderRequest();
        UniSdkUtils.i(TAG, "game checkPay: begin=" + reqId);
        // 必填字段
        orderReq.setRequestId(reqId); // 查询的订单号
        //  必填字段, 当前时间戳
        orderReq.setTime(String.valueOf(System.currentTimeMillis()));
        // 必填字段
        orderReq.setKeyType("1");
        // 必填字段, 商户id
        String merchantId = getPropStr("USER_ID");
        orderReq.setMerchantId(merchantId);
        // 必填字段,签名字段
        String pay_priv_key = getPropStr("RSA_PRIVATE");
        // As in createPayReq, the signature is computed only after every field is set.
        orderReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(orderReq), pay_priv_key);
        HMSAgent.Pay.getOrderDetail(orderReq, new GetOrderHandler() {
            @Override
            public void onResult(int retCode, OrderResult checkPayResult) {
                UniSdkUtils.i(TAG, "game checkPay: requId=" + reqId + "  retCode=" + retCode);
                // The result counts only when its own return code equals the callback code; a null
                // result or a mismatch replies with false.
                if (checkPayResult != null && checkPayResult.getReturnCode() == retCode) {
                    // This is the only path to a true reply: a zero code plus a signature that
                    // verifies with RSA_PUBLIC. Every non-zero code replies false, whichever
                    // branch it takes.
                    if (retCode == 0) {
                        String pay_pub_key = getPropStr("RSA_PUBLIC");
                        boolean checkRst = PaySignUtil.checkSign(checkPayResult, pay_pub_key);
                        if (checkRst) {
                            extendFuncRep(true, reqId);
                        } else {
                            extendFuncRep(false, reqId);
                        }
                    } else if (retCode == 30012 ||
                            retCode == 30013 ||
                            retCode == 30002) {
                        extendFuncRep(false, reqId);
                    } else if (retCode == 30005) {
                        extendFuncRep(false, reqId);
                    } else {
                        extendFuncRep(false, reqId);
                    }
                } else {
                    extendFuncRep(false, reqId);
                }
            }
        });
    }

    /**
     * The reply JSON echoes reqId under methodId "doGetVerifiedInfo", with success as the string
     * "1" or "0" rather than a boolean. If building it throws, no reply is sent.
     */
    private void extendFuncRep(boolean success, String reqId) {
        JSONObject res = new JSONObject();
        try {
            res.put("methodId", "doGetVerifiedInfo");
            res.put("reqId", reqId);
            res.put("success", success ? "1" : "0");
            extendFuncCall(res.toString());
        } catch (Exception e) {
        }
    }
}
