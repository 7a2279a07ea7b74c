/*
 * Carries the pay parameters that Gson parses from JSON, each field filled from the key of the
 * same name; with getters only, values come from parsing alone.
 */
package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class A13PayParamBean {

    @SerializedName(value = "payMethodId")
    private int payMethodId;
    @SerializedName(value = "goodsId")
    private String goodsId;
    @SerializedName(value = "number")
    private int number;

    public int getPayMethodId() {
        return payMethodId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getNumber() {
        return number;
    }
}
