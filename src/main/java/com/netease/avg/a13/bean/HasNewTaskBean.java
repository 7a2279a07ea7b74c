/*
 * Gson response model whose "data" object holds one int status. If "data" is absent, getData()
 * returns null; if status is absent, it reads as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class HasNewTaskBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "status")
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
