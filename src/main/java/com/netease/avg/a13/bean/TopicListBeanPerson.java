/*
 * Parses a response whose data key is a bare array of topic entries; DataBean adds nothing of its
 * own and reuses every field of TopicListBean's ListBean.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicListBeanPerson extends BaseBean {
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends TopicListBean.DataBean.ListBean {
    }
}
