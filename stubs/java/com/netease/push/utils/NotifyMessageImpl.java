/*
 * Stand-in for NotifyMessageImpl (NetEase push SDK): a push notification, written as JSON for the
 * broadcast that carries it. The keys are those the message receiver reads from a push.
 */
package com.netease.push.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyMessageImpl {

    private final String title;
    private final String msg;
    private final String ext;
    private final int notifyId;
    private final String reqId;
    private final String extra;
    private final String platform;
    private final String passJson;

    public NotifyMessageImpl(String title, String msg, String ext, int notifyId, String reqId, String extra,
                             String platform, String passJson) {
        this.title = title;
        this.msg = msg;
        this.ext = ext;
        this.notifyId = notifyId;
        this.reqId = reqId;
        this.extra = extra;
        this.platform = platform;
        this.passJson = passJson;
    }

    public String writeToJsonString() throws JSONException {
        return new JSONObject()
                .put("title", title)
                .put("msg", msg)
                .put("ext", ext)
                .put("notify_id", notifyId)
                .put("reqid", reqId)
                .put("extra", extra)
                .put("platform", platform)
                .put("pass_json", passJson)
                .toString();
    }
}
