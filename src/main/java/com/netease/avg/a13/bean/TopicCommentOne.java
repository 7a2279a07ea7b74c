/*
 * Wraps a single comment whose data key is parsed as TopicCommentBean's DataBean; it is null when
 * the key is absent.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class TopicCommentOne extends BaseBean {
    @SerializedName(value = "data")
    private TopicCommentBean.DataBean data;

    public TopicCommentBean.DataBean getData() {
        return data;
    }

    public void setData(TopicCommentBean.DataBean data) {
        this.data = data;
    }
}
