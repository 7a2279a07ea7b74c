package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.avg.a13.AppConfig;

public class StarSandConfigBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The star sand that dismantling a normal or a flash card gives. */
    public static class DataBean extends AppConfig.CardPriceConfig {
    }
}
