/*
 * Supplies the topic-specific parts to BaseCommentDetailFragment. The comment passed to the
 * constructor drives them all: requestComment fetches it again by id and hands the result to
 * showComment, while getReplies, getTargetId and getReplyId read from it. These methods
 * dereference comment without a check, so they need a non-null comment; getPageUrl alone tolerates
 * null.
 */
package com.netease.avg.a13.fragment.topic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.fragment.game.BaseCommentDetailFragment;
import com.netease.avg.a13.manager.UserReplyManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.HashMap;
import java.util.List;

/**
 * One comment of a topic with its replies, and a box to reply to it (BaseCommentDetailFragment).
 */
public class CommentDetailFragment extends BaseCommentDetailFragment<TopicCommentBean.DataBean, TopicCommentBean.DataBean.ChildrenBean> {

    @SuppressLint("ValidFragment")
    public CommentDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommentDetailFragment(TopicCommentBean.DataBean comment) {
        this.comment = comment;
    }

    /**
     * userName is the user the message came from; the box hints at them. "" for none.
     */
    @SuppressLint("ValidFragment")
    public CommentDetailFragment(TopicCommentBean.DataBean comment, int userId, String userName) {
        this.comment = comment;
        this.hintUserName = userName;
    }

    @Override
    protected String getPageUrl() {
        // With no comment, id 0 is used instead of throwing.
        return "http://app.example/topic/comment/detail/" + (comment == null ? 0 : comment.getId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("评论详情", true);
        // The share icon is hidden on this screen.
        view.findViewById(R.id.ic_share).setVisibility(View.GONE);
        // One listener forwards taps on back, more, emoji, send and the edit text to click(View),
        // which receives the tapped view.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v);
            }
        };
        view.findViewById(R.id.ic_back).setOnClickListener(listener);
        view.findViewById(R.id.ic_more).setOnClickListener(listener);
        view.findViewById(R.id.face).setOnClickListener(listener);
        view.findViewById(R.id.send_reply).setOnClickListener(listener);
        mEditText.setOnClickListener(listener);
    }

    @Override
    protected void requestComment() {
        // Reloads the comment by its id with an empty parameter map. comment must be non-null
        // here.
        HttpClient.getInstance().get("http://app.example/avg-portal-api/topic/comment/" + comment.getId(), new HashMap<String, String>(), new HttpCallback<TopicCommentOne>() {
            @Override
            public void onResponse(TopicCommentOne response) {
                // A null response is passed on as null, leaving showComment to handle a missing
                // comment.
                showComment(response != null ? response.getData() : null);
            }

            @Override
            public void onFailure(String message) {
                // Any request failure goes to onLoadFailed, and the failure message is not used.
                onLoadFailed();
            }
        });
    }

    @Override
    protected List<TopicCommentBean.DataBean.ChildrenBean> getReplies() {
        // Replies are read from the comment field, which must be non-null.
        return comment.getChildren();
    }

    @Override
    protected int getReportType() {
        return 5;
    }

    @Override
    protected int getReplyType() {
        return UserReplyManager.TYPE_TOPIC;
    }

    @Override
    protected int getTargetId() {
        // The reply target is the topic the comment belongs to, while getReplyId gives the
        // comment's own id.
        return comment.getTopicId();
    }

    @Override
    protected int getReplyId() {
        return comment.getId();
    }
}
