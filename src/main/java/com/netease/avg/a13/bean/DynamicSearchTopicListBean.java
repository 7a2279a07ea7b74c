/*
 * Maps a response whose data holds maxSize and topicList, reusing TopicListBean.DataBean.ListBean
 * for each topic so both responses parse topics by the same keys.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicSearchTopicListBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * maxSize is parsed independently of topicList and is not its length.
         */
        @SerializedName(value = "maxSize")
        private int maxSize;
        @SerializedName(value = "topicList")
        private List<TopicListBean.DataBean.ListBean> topicList;

        public int getMaxSize() {
            return maxSize;
        }

        public List<TopicListBean.DataBean.ListBean> getTopicList() {
            return topicList;
        }
    }
}
