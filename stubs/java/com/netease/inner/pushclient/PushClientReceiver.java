/*
 * Stand-in for PushClientReceiver (NetEase push SDK): makes the broadcasts by which a push
 * platform hands the SDK a new id, a message, or a tap on a notification.
 */
package com.netease.inner.pushclient;

import android.content.Intent;

public class PushClientReceiver {

    public static Intent createNewIDIntent() {
        return new Intent("com.netease.inner.pushclient.NEW_ID");
    }

    public static Intent createMessageIntent() {
        return new Intent("com.netease.inner.pushclient.MESSAGE");
    }

    public static Intent createChannelNotiClick() {
        return new Intent("com.netease.inner.pushclient.NOTIFICATION_CLICK");
    }
}
