/*
 * Gson target for a response whose data is a single comment object, reusing
 * GameCommentBean.DataBean.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class GameCommentOne extends BaseBean {

    @SerializedName(value = "data")
    private GameCommentBean.DataBean data;

    public GameCommentBean.DataBean getData() {
        return data;
    }
}
