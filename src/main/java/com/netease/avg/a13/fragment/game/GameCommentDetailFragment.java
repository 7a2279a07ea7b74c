/*
 * Specializes BaseCommentDetailFragment for game comments. The constructors provide the comment
 * and the game's name and description. requestComment fetches the comment by id over HttpClient,
 * and the other hooks supply the game as reply target and the report type. click adds a share
 * action for ic_share and passes every other id to the base handler. One constructor opens the
 * keyboard, and another puts a user's name into the reply hint.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserReplyManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * One game comment with its replies, and a box to reply to it (BaseCommentDetailFragment), under
 * the game's name; the comment can be shared.
 */
public class GameCommentDetailFragment extends BaseCommentDetailFragment<GameCommentBean.DataBean, GameCommentBean.DataBean.ReplyListBean> {

    @BindView(R.id.ic_more)
    ImageView mIcMore;
    @BindView(R.id.ic_share)
    ImageView mIcShare;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.send_reply)
    View mSendReply;

    /**
     * gameName is the title, and together with description it is passed to the share screen.
     */
    private String gameName;
    private String description;
    private boolean showInput;

    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment(GameCommentBean.DataBean comment, String gameName, String description) {
        this.comment = comment;
        this.gameName = gameName;
        this.description = description;
    }

    /**
     * showInput opens the reply box with the keyboard.
     */
    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment(GameCommentBean.DataBean comment, String gameName, String description, boolean showInput) {
        this(comment, gameName, description);
        this.showInput = showInput;
    }

    /**
     * Opened from a reply message: the box hints at the user who replied.
     */
    @SuppressLint("ValidFragment")
    public GameCommentDetailFragment(GameCommentBean.DataBean comment, String gameName, String description, int fromUserId, String fromUserName) {
        this(comment, gameName, description);
        this.hintUserName = fromUserName;
    }

    @Override
    protected String getPageUrl() {
        // With no comment the page URL ends in 0.
        return "http://app.example/game/comment/detail/" + (comment == null ? 0 : comment.getId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty or null game name falls back to a fixed title.
        setTitle(TextUtils.isEmpty(gameName) ? "评价详情" : gameName, true);
        // While showInput is true, the keyboard opens each time the view is created.
        if (showInput) {
            CommonUtil.showSoftInput(mEditText, getActivity());
        }
    }

    @Override
    protected void requestComment() {
        // comment is not null here, because the base loadData calls this only when a comment
        // exists. The request carries no parameters.
        HttpClient.getInstance().get("http://app.example/avg-portal-api/game/comment/" + comment.getId(), new HashMap<String, String>(), new HttpCallback<GameCommentOne>() {
            @Override
            public void onResponse(GameCommentOne response) {
                // A null response passes null, so showComment keeps the comment shown so far.
                showComment(response != null ? response.getData() : null);
            }

            @Override
            public void onFailure(String message) {
                // Failures go to the base class's handling through onLoadFailed.
                onLoadFailed();
            }
        });
    }

    @Override
    protected List<GameCommentBean.DataBean.ReplyListBean> getReplies() {
        // This may return null, and showComment turns that into an empty list.
        return comment.getReplyList();
    }

    @Override
    protected int getReportType() {
        return 2;
    }

    @Override
    protected int getReplyType() {
        return UserReplyManager.TYPE_GAME;
    }

    @Override
    protected int getTargetId() {
        // Replies are sent against the game the comment belongs to.
        return comment.getGameId();
    }

    @Override
    protected int getReplyId() {
        return 0;
    }

    /**
     * These six ids are routed here. The override catches ic_share, which the base switch does not
     * handle, and sends the rest to super.click.
     */
    @OnClick({R.id.edit_text, R.id.ic_more, R.id.ic_share, R.id.face, R.id.send_reply, R.id.ic_back})
    @Override
    public void click(View view) {
        if (view.getId() == R.id.ic_share) {
            if (comment != null) {
                // The share screen gets the game name, the description, the comment's score and
                // the comment itself.
                A13FragmentManager.getInstance().startShareActivity(getContext(), new ShareGameCommentFragment(gameName, description, comment.getScore(), comment));
            }
            return;
        }
        super.click(view);
    }
}
