package com.netease.avg.a13.bean;

/**
 * What a comment's detail screen shows of a game comment (GameCommentBean.DataBean) or a topic
 * comment (TopicCommentBean.DataBean).
 */
public interface CommentInfo {

    int getId();

    String getAuthorName();

    long getCreateTime();

    String getContent();

    int getReplyCount();

    /**
     * One reply under the comment: GameCommentBean.DataBean.ReplyListBean or
     * TopicCommentBean.DataBean.ChildrenBean.
     */
    interface Reply {

        String getAuthorName();

        String getReplyName();

        String getContent();
    }
}
