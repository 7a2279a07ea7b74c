/*
 * Connects to HMS and asks it for a push token. checkHms initializes and connects HMSAgent on the
 * UI thread and reports the result to Huawei.getInst() as hmsSuccess or hmsFail. registerPush
 * should follow a successful connect. Its handler only logs the return code, and the token itself
 * arrives through MessageReceiver.onToken. getTokenSync fetches the token through the static
 * HuaweiApiClient on a background thread.
 */
package com.netease.inner.pushclient.huawei;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.netease.ntunisdk.base.PatchPlaceholder;
import com.netease.push.utils.PushLog;

public class PushClient {
    private static final String TAG = "NGPush_Huawei" + PushClient.class.getSimpleName();
    private static HuaweiApiClient client;

    private void patchPlaceholder() {
        PushLog.i(TAG, PatchPlaceholder.class.getSimpleName());}

    public PushClient(){
        PushLog.i(TAG, "PushClient constructed");
    }

    public static void checkHms(final Context ctx) {
        // check if HMS is available
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HMSAgent.init((Activity) ctx);
                HMSAgent.connect((Activity) ctx, new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {
                        PushLog.i(TAG, "HMS connect end:" + rst);
                        // A code of 0 counts as success, and any other value is reported as
                        // failure.
                        if (rst == 0) {
                            Huawei.getInst().hmsSuccess();
                        } else {
                            Huawei.getInst().hmsFail();
                        }
                    }
                });
            }
        });
    }

    public static void registerPush(final Context ctx) {
        //请在客户端调用HMSAgent.connect(activity,connectHandler)连接到
        //HMS agent之后，再进行轻享组件的getToken调用
        PushLog.i(TAG, "registerPush");
        PushLog.d(TAG, "ctx:"+ctx);
        // The handler's code only confirms the request. The token is not delivered here.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                PushLog.d(TAG, "get token: end" + rtnCode);
                PushLog.i("华为", "get token: end" + rtnCode);
            }
        });
    }

    private static void getTokenSync(final Context ctx) {
        // When not connected, this starts a connect and returns without a token, so another call
        // is needed once the connection is up.
        if (!client.isConnected()) {
            PushLog.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
            client.connect((Activity) ctx);
        } else {
            // await() blocks, so it runs on a new thread rather than the caller's.
            new Thread() {
                public void run() {
                    PushLog.i(TAG, "同步接口获取push token");
                    PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
                    TokenResult result = tokenResult.await();
                    // Only a zero return code is logged. The token comes back through the
                    // receiver's broadcast, not through this result.
                    if (result.getTokenRes().getRetCode() == 0) {
                        PushLog.i(TAG, "获取push token 成功，等待广播");
                    }
                };
            }.start();
        }
    }
}
