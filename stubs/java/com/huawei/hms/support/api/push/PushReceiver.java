/*
 * Stand-in for PushReceiver (Huawei Mobile Services): the receiver that an app extends to get its
 * push token, messages and notification events. It turns the HMS broadcasts (REGISTRATION with
 * "device_token", RECEIVE with the message bytes in "msg_data", CLICK with the notification's
 * extras, PUSH_STATE with "push_state") into the callbacks; they do nothing unless overridden.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (String.valueOf(intent.getAction())) {
            case "com.huawei.android.push.intent.REGISTRATION":
                onToken(context, extras.getString("device_token"), extras);
                break;
            case "com.huawei.android.push.intent.RECEIVE":
                onPushMsg(context, extras.getByteArray("msg_data"), extras);
                break;
            case "com.huawei.android.push.intent.CLICK":
                onEvent(context, Event.NOTIFICATION_OPENED, extras);
                break;
            case "com.huawei.intent.action.PUSH_STATE":
                onPushState(context, extras.getBoolean("push_state"));
                break;
            default:
                break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
