/*
 * Answer to an SMS request; SmsCodeFragment keeps data.requestId as mSmsRequestId and later sends
 * it with the typed code.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SmsResponBean extends BaseBean {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("requestId")
        private String requestId;

        public String getRequestId() {
            return requestId;
        }
    }
}
