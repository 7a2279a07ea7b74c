package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.avg.a13.bean.BaseBean;

public class CheckEngineTypeBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName(value = "updateFlag")
        private int updateFlag;

        public int getUpdateFlag() {
            return updateFlag;
        }
    }
}
