/*
 * Gson target for a response whose data object carries one token string; a missing key leaves data
 * or token null.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class FilePickerBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
