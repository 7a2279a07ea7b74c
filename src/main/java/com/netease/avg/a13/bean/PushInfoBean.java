/*
 * Gson model for a response that carries one boolean under data.isPushOpen; DataBean has no
 * setter, so the value comes only from Gson.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PushInfoBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults to false when the key is absent or null, the same as an explicit false.
         */
        @SerializedName(value = "isPushOpen")
        private boolean isPushOpen;

        public boolean isIsPushOpen() {
            return isPushOpen;
        }
    }
}
