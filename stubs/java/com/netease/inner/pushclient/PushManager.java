/*
 * Stand-in for the inner PushManager (NetEase push SDK): keeps the registration id that each push
 * platform hands out.
 */
package com.netease.inner.pushclient;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final Map<String, String> mRegistrationIds = new HashMap<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setRegistrationID(Context context, String platform, String registrationId) {
        mRegistrationIds.put(platform, registrationId);
    }
}
