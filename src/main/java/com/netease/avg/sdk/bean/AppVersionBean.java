package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.avg.a13.bean.BaseBean;

public class AppVersionBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName(value = "engine")
        private EngineBean engine;

        public EngineBean getEngine() {
            return engine;
        }

        public static class EngineBean {
            @SerializedName(value = "version")
            private String version;
            @SerializedName(value = "url")
            private String url;

            public String getVersion() {
                return version;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
