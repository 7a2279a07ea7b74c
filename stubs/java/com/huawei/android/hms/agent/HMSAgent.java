/*
 * Stand-in for HMSAgent (com.huawei.android.hms.agent), the Huawei Mobile Services helper. It
 * answers at once: connect, update check, push token and player info succeed; sign-in hands back
 * the account configured for the server stand-in, read from System property "a13.stub.account"
 * (default "10001") with the token in "a13.stub.token" (default "stub-token-10001"); pay and order
 * queries answer unpaid, unless a test has called Pay.setStubResultCode(0). The push token is handed
 * to the app's PushReceiver by the REGISTRATION broadcast, as HMS does, once init has been given
 * the app.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {

    private static Context sContext;

    public static boolean init(Activity activity) {
        sContext = activity.getApplicationContext();
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity) {
    }

    public static final class Hwid {

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            String account = System.getProperty("a13.stub.account", "10001");
            String token = System.getProperty("a13.stub.token", "stub-token-10001");
            handler.onResult(0, new SignInHuaweiId(account, account, token));
        }

        public static void signOut(SignOutHandler handler) {
            handler.onResult(0, new SignOutResult());
        }
    }

    public static final class Pay {

        private static final int NOT_PAID = -1;
        private static int sResultCode = NOT_PAID;

        public static void setStubResultCode(int resultCode) {
            sResultCode = resultCode;
        }

        public static void pay(PayReq payReq, PayHandler handler) {
            handler.onResult(sResultCode, sResultCode == 0 ? new PayResultInfo() : null);
        }

        public static void getOrderDetail(OrderRequest orderRequest, GetOrderHandler handler) {
            handler.onResult(sResultCode, new OrderResult(sResultCode));
        }
    }

    public static final class Push {

        /** The token this device's HMS gives the app. */
        private static final String TOKEN = "hms-" + java.util.UUID.randomUUID();

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(0);
            if (sContext != null) {
                sContext.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                        .setPackage(sContext.getPackageName()).putExtra("device_token", TOKEN));
            }
        }
    }

    public static final class Game {

        public static void savePlayerInfo(GamePlayerInfo playerInfo, SaveInfoHandler handler) {
            handler.onResult(0);
        }
    }
}
