package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserReplyManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One game comment with its replies, and a box to reply to it. The comment is shown as given and
 * then reloaded with its replies.
 */
public class GameCommentDetailFragment extends BasePageRecyclerViewFragment<GameCommentBean.DataBean.ReplyListBean> {

    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.ic_more)
    ImageView mIcMore;
    @BindView(R.id.ic_share)
    ImageView mIcShare;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.send_reply)
    View mSendReply;

    private GameCommentBean.DataBean comment;
    private String gameName;
    private String description;
    private boolean showInput;
    private String fromUserName;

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
        this.fromUserName = fromUserName;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/game/comment/detail/" + (comment == null ? 0 : comment.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_comment_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(TextUtils.isEmpty(gameName) ? "评价详情" : gameName, true);
        mA13EmojiView.setEditText(mEditText);
        if (!TextUtils.isEmpty(fromUserName)) {
            mEditText.setHint("回复 " + fromUserName);
        }
        if (showInput) {
            CommonUtil.showSoftInput(mEditText, getActivity());
        }
    }

    @Override
    protected void initRecyclerView() {
        adapter = new ReplyAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        if (comment == null) {
            showList(new ArrayList<GameCommentBean.DataBean.ReplyListBean>());
            return;
        }
        HttpClient.getInstance().get("http://app.example/avg-portal-api/game/comment/" + comment.getId(), new HashMap<String, String>(), new HttpCallback<GameCommentOne>() {
            @Override
            public void onResponse(GameCommentOne response) {
                if (response != null && response.getData() != null) {
                    comment = response.getData();
                }
                if (comment.getReplyList() != null) {
                    showList(comment.getReplyList());
                } else {
                    showList(new ArrayList<GameCommentBean.DataBean.ReplyListBean>());
                }
            }

            @Override
            public void onFailure(String message) {
                onLoadFailed();
            }
        });
    }

    /**
     * No reply yet still shows the comment, not the empty view.
     */
    @Override
    protected void onPageEmpty() {
        if (comment != null) {
            showEmptyView(false);
        }
    }

    @OnClick({R.id.edit_text, R.id.ic_more, R.id.ic_share, R.id.face, R.id.send_reply, R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.edit_text:
                mA13EmojiView.setVisibility(View.GONE);
                break;
            case R.id.ic_more:
                if (comment != null) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(2, comment.getId(), comment.getContent()));
                }
                break;
            case R.id.ic_share:
                if (comment != null) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new ShareGameCommentFragment(gameName, description, comment.getScore(), comment));
                }
                break;
            case R.id.face:
                if (mA13EmojiView.getVisibility() == View.VISIBLE) {
                    mA13EmojiView.setVisibility(View.GONE);
                    CommonUtil.showSoftInput(mEditText, getActivity());
                } else {
                    CommonUtil.hideSoftInput(mEditText, getActivity());
                    mA13EmojiView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_reply:
                sendReply();
                break;
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    private void sendReply() {
        final String content = mEditText.getText().toString().trim();
        if (comment == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().toast("输入为空");
            return;
        }
        UserReplyManager.getInstance().userReply("", getActivity(), UserReplyManager.TYPE_GAME, UserReplyManager.REPLY_COMMENT,
                content, comment.getGameId(), comment.getId(), 0, 0, new UserReplyManager.UserReplyManagerListener() {
                    @Override
                    public void success(String str) {
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtil.getInstance().toast("回复成功");
                        mEditText.setText("");
                        mA13EmojiView.setVisibility(View.GONE);
                        CommonUtil.hideSoftInput(mEditText, getActivity());
                        requestFirstPage();
                    }

                    @Override
                    public void fail(String str) {
                        ToastUtil.getInstance().toast(str);
                    }

                    @Override
                    public void again(String str) {
                    }
                }, null);
    }

    class ReplyAdapter extends BaseRecyclerAdapter<GameCommentBean.DataBean.ReplyListBean> {

        public ReplyAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return comment != null;
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new HeaderHolder(inflater.inflate(R.layout.comment_detail_header_layout, parent, false));
            }
            return new ReplyHolder(inflater.inflate(R.layout.comment_reply_item_layout, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).bind();
            } else if (holder instanceof ReplyHolder) {
                ((ReplyHolder) holder).bind(dataList.get(position - 1));
            }
        }
    }

    class HeaderHolder extends BaseViewHolder {
        private TextView authorText;
        private TextView timeText;
        private TextView contentText;
        private TextView replyNumText;

        public HeaderHolder(View itemView) {
            super(itemView);
            authorText = (TextView) itemView.findViewById(R.id.author_name);
            timeText = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content);
            replyNumText = (TextView) itemView.findViewById(R.id.reply_num);
        }

        public void bind() {
            authorText.setText(comment.getAuthorName());
            timeText.setText(CommonUtil.longTimeToDate(comment.getCreateTime()));
            contentText.setText(CommonUtil.fromHtml(comment.getContent()));
            replyNumText.setText("回复 " + comment.getReplyCount());
        }
    }

    class ReplyHolder extends BaseViewHolder {
        private TextView contentText;

        public ReplyHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.content);
        }

        public void bind(GameCommentBean.DataBean.ReplyListBean reply) {
            if (reply == null) {
                return;
            }
            StringBuilder text = new StringBuilder(reply.getAuthorName() == null ? "" : reply.getAuthorName());
            if (!TextUtils.isEmpty(reply.getReplyName())) {
                text.append(" 回复 ").append(reply.getReplyName());
            }
            text.append("：").append(CommonUtil.fromHtml(reply.getContent()));
            contentText.setText(text.toString());
        }
    }
}
