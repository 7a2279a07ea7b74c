/*
 * Receives HMS push callbacks and turns them into broadcasts for the app's own package. onToken
 * stores the token through PushManager and announces it. onPushMsg decodes the payload as UTF-8
 * and hands it to handleMessage, which parses the JSON into a NotifyMessageImpl. onEvent handles
 * notification opens and button clicks the same way. Every broadcast is limited to context's
 * package via setPackage and carries the message serialized by writeToJsonString under the
 * "message" extra.
 */
package com.netease.inner.pushclient.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.inner.pushclient.PushManager;
import com.netease.ntunisdk.base.PatchPlaceholder;
import com.netease.push.utils.Crypto;
import com.netease.push.utils.NotifyMessageImpl;
import com.netease.push.utils.PushLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends PushReceiver {
    private static final String TAG = ("NGPush_Huawei_" + MessageReceiver.class.getSimpleName());
    /**
     * Most recent token from onToken; kept on this instance only and reused for the save and the
     * broadcast.
     */
    private String mRegId;

    private void patchPlaceholder() {
        PushLog.i(TAG, PatchPlaceholder.class.getSimpleName());}

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        PushLog.i(TAG,"onToken");
        // belongId is only logged, never forwarded.
        String belongId = extras.getString("belongId");
        PushLog.d(TAG,"token:"+token);
        PushLog.d(TAG,"belongId:"+belongId);
        PushLog.d(TAG,"extras:"+extras);
        mRegId = token;
        PushLog.d(TAG,"mRegId=" + mRegId);

        //save regid
        PushManager.getInstance().setRegistrationID(context, "hms", mRegId);
        //broadcast
        broadcastRegid(context, mRegId);
    }

    //data包含title，msg等字段
    @Override
    public boolean onPushMsg(Context context, byte[] data, Bundle extras) {
        PushLog.i(TAG, "onPushMsg");
        String content = "";
        // If decoding fails, content stays "" and handleMessage's JSON parse fails on it and
        // returns without broadcasting.
        try {
            content = new String(data, "UTF-8");
        } catch (Exception e) {
            PushLog.e(TAG, "onPushMsg exception:" + e.toString());
        }
        PushLog.d(TAG,"content:"+content);
        PushLog.d(TAG,"bundle:"+extras);
        //消息处理
        handleMessage(context, content, extras);
        // The result does not depend on whether handleMessage parsed or broadcast anything.
        return false;
    }

    @Override
    // 判断是否被点击
    public void onEvent(Context context, Event event, Bundle extras) {
        PushLog.i(TAG,"onEvent");
        PushLog.d(TAG,"event:"+event);
        PushLog.d(TAG,"extras:"+extras);
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id gives 0, and 0 means nothing is cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            PushLog.d(TAG, "notifyId" + notifyId);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = extras.getString("pushMsg");
            PushLog.d(TAG, "custom msg:" + content);
        }

        // Everything below runs only for the two click events above.
        if (!Event.NOTIFICATION_OPENED.equals(event) && !Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            super.onEvent(context, event, extras);
            return;
        }
        int notifyid = extras.getInt("pushNotifyId", 0);
        String reqid = "";
        JSONObject passJson = new JSONObject();

        try {
            // A missing "pushMsg" defaults to "[]". The keys of all array objects merge into one
            // flat passJson, and later objects overwrite earlier ones: [{"a":"1"},{"a":"2"}] gives
            // {"a":"2"}.
            JSONArray jr = new JSONArray(extras.getString("pushMsg", "[]"));
            for (int i = 0; i < jr.length(); i++) {
                JSONObject myjObject = jr.getJSONObject(i);
                Iterator<String> iterator = myjObject.keys();
                // 遍历jsonobject数据，添加到passJson
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = myjObject.getString(key);
                    passJson.put(key, value);
                }
            }
            // With an empty array this throws JSONException, which is caught, leaving passJson as
            // {} while the click broadcast still goes out.
            JSONObject param = jr.getJSONObject(0);
            PushLog.d(TAG, "华为pushMsg:" + param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ext = "";   //传回的业务参数，暂未透传

        // Clicks carry no title, msg, ext or reqid. Only the notify id and the merged pushMsg
        // fields are sent.
        NotifyMessageImpl message = new NotifyMessageImpl("", "", ext, notifyid, reqid, "", "huawei", passJson.toString());
        String sMessage = "";
        try {
            sMessage = message.writeToJsonString();
        } catch (Exception e) {
            PushLog.e(TAG, "writeToJsonString exception:"+e);
            e.printStackTrace();
            // On a serialization failure it returns before both the broadcast and super.onEvent.
            return;
        }

        Intent NotifyIntent = PushClientReceiver.createChannelNotiClick();
        NotifyIntent.putExtra("message", sMessage);
        NotifyIntent.setPackage(context.getPackageName());
        context.sendBroadcast(NotifyIntent);
        PushLog.d(TAG, "NotificationMessageClicked, sendBroadcast");
        // The super call runs after the broadcast.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        PushLog.i(TAG,"onPushState");
        PushLog.d(TAG,"pushState:"+pushState);
    }

    private void handleMessage(Context context, String data, Bundle extras) {
        PushLog.i(TAG,"handleMessage");
        PushLog.d(TAG,"message=" + data);
        PushLog.d(TAG,"bundle=" + extras);

        String title;
        String msg;
        String ext;
        int notifyid = 0;
        String reqid;
        JSONObject passJson;
        try {
            // Any parse error in this block, including on an empty string, ends the method with no
            // broadcast.
            JSONObject jsonObj = new JSONObject(data);

            title = jsonObj.optString("title");
            msg = jsonObj.optString("msg");
            ext = jsonObj.optString("ext");

            String strNotifyid = jsonObj.optString("notify_id");
            reqid = jsonObj.optString("reqid", "");

            if (!TextUtils.isEmpty(strNotifyid)) {
                try {
                    // Numeric ids are used as they are, "42" gives 42. Non-numeric ids such as
                    // "abc" throw here and fall back to Crypto.getUniqueInteger, so a non-empty id
                    // still yields an int. An empty or missing id leaves 0.
                    notifyid = Integer.parseInt(strNotifyid);
                } catch (Exception e) {
                    PushLog.e(TAG, "parseInt exception:" + e.toString());
                    notifyid = Crypto.getUniqueInteger(strNotifyid);
                }
            }

            passJson = new JSONObject();
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString turns non-string values into text, so nested objects are passed on as
                // strings.
                String value = jsonObj.optString(key);
                // These five keys already have their own fields in NotifyMessageImpl. They are
                // left out so that passJson holds only the extra fields: {"title":"t","k":"v"}
                // gives passJson {"k":"v"}.
                if ("title".equals(key) || "msg".equals(key) || "ext".equals(key) || "notify_id".equals(key) || "reqid".equals(key)) {
                    continue;
                }
                passJson.put(key, value);
                PushLog.d(TAG, "key: "+key+",value:"+value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.e(TAG, "parse huawei push message error:" + e.toString());
            return;
        }

        PushLog.d(TAG,"title="+title);
        PushLog.d(TAG,"msg="+msg);
        PushLog.d(TAG,"ext="+ext);
        PushLog.d(TAG,"notifyid="+notifyid);
        PushLog.d(TAG,"reqid="+reqid);
        NotifyMessageImpl message = new NotifyMessageImpl(title, msg, ext, notifyid, reqid, "", "huawei", passJson.toString());
        String sMessage;
        try {
            sMessage = message.writeToJsonString();
        } catch (Exception e) {
            PushLog.e(TAG, "writeToJsonString exception:" + e);
            e.printStackTrace();
            return;
        }

        Intent intent = PushClientReceiver.createMessageIntent();
        intent.putExtra("message", sMessage);
        // Seconds, not milliseconds. Integer division drops the remainder, so 5999 ms becomes 5.
        intent.putExtra("lasttime", System.currentTimeMillis()/1000);
        intent.setPackage(context.getPackageName());
        PushLog.d(TAG, "handleMessage, sendBroadcast");
        context.sendBroadcast(intent);
    }

    private void broadcastRegid(Context context, String regid) {
        Intent intent = PushClientReceiver.createNewIDIntent();
        // The token goes under the "devid" extra of the new-ID intent.
        intent.putExtra("devid", regid);
        intent.setPackage(context.getPackageName());
        PushLog.d(TAG,"broadcast regid:" + regid);
        context.sendBroadcast(intent);
    }
}
