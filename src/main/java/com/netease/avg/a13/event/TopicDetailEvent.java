/*
 * Carries one TopicDetailBean.DataBean stored in both topicDetail and data, so both fields name
 * the same object.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.TopicDetailBean;

public class TopicDetailEvent {
    public TopicDetailBean.DataBean topicDetail;
    public TopicDetailBean.DataBean data;

    public TopicDetailEvent(TopicDetailBean.DataBean topicDetail) {
        this.topicDetail = topicDetail;
        this.data = topicDetail;
    }
}
