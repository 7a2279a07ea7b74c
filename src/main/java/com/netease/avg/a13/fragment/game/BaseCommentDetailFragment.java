/*
 * Shows one comment as a list header above its replies and lets the user send a reply. Subclasses
 * supply the comment type, how to reload it, and the ids a reply needs. Loading runs from loadData
 * to the subclass's requestComment, then to showComment, which stores the reloaded comment and
 * passes its replies to showList. A sent reply calls requestFirstPage to reload the list. The
 * comment field is shared by the adapter, the header and the click handlers, and loadData,
 * sendReply, the report tap and the adapter check it for null.
 */
package com.netease.avg.a13.fragment.game;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.CommentInfo;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserReplyManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment with its replies, and a box to reply to it: the screen of GameCommentDetailFragment
 * and topic.CommentDetailFragment, which say through the hooks below whose comment it is. The
 * comment is shown as given and then reloaded with its replies.
 */
public abstract class BaseCommentDetailFragment<C extends CommentInfo, T extends CommentInfo.Reply> extends BasePageRecyclerViewFragment<T> {

    protected EditText mEditText;
    protected A13EmojiInputView mA13EmojiView;

    /**
     * Null means there is nothing to show: loadData shows an empty list without a request, no
     * header row is added, and report and reply taps do nothing.
     */
    protected C comment;
    /**
     * The user the box hints at ("回复 name"); empty for none.
     */
    protected String hintUserName;

    /**
     * Reloads the comment and hands it to showComment, or fails through onLoadFailed.
     */
    protected abstract void requestComment();

    /**
     * The replies of comment; null for none.
     */
    protected abstract List<T> getReplies();

    /**
     * ReportFragment's type for the comment.
     */
    protected abstract int getReportType();

    /**
     * UserReplyManager's type and the ids a reply is sent with.
     */
    protected abstract int getReplyType();

    protected abstract int getTargetId();

    protected abstract int getReplyId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_comment_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditText = (EditText) view.findViewById(R.id.edit_text);
        mA13EmojiView = (A13EmojiInputView) view.findViewById(R.id.a13_emoji);
        mA13EmojiView.setEditText(mEditText);
        // The hint is set only when hintUserName was filled before the view was created; otherwise
        // the layout's own hint stays.
        if (!TextUtils.isEmpty(hintUserName)) {
            mEditText.setHint("回复 " + hintUserName);
        }
    }

    @Override
    protected void initRecyclerView() {
        // ReplyAdapter reads comment directly, so the header follows whatever showComment last
        // stored.
        adapter = new ReplyAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Without a comment there is no id to request, so the list is shown empty at once.
        if (comment == null) {
            showList(new ArrayList<T>());
            return;
        }
        requestComment();
    }

    /**
     * Shows the reloaded comment (null: the one shown so far) and its replies.
     */
    protected void showComment(C reloaded) {
        // A null reloaded keeps the earlier comment, so its replies are shown again instead of the
        // screen going blank.
        if (reloaded != null) {
            comment = reloaded;
        }
        // getReplies reads from comment, so it must run after the assignment above to see the
        // reloaded replies.
        List<T> replies = getReplies();
        if (replies != null) {
            showList(replies);
        } else {
            showList(new ArrayList<T>());
        }
    }

    /**
     * No reply yet still shows the comment, not the empty view.
     */
    @Override
    protected void onPageEmpty() {
        // With a comment the header row is still in the adapter, so the empty view is hidden to
        // keep the header visible. With no comment this override does nothing, and it never calls
        // the superclass version.
        if (comment != null) {
            showEmptyView(false);
        }
    }

    /**
     * Handles the ids below and ignores any other id. A subclass can catch further ids first and
     * then call this.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.edit_text:
                mA13EmojiView.setVisibility(View.GONE);
                break;
            case R.id.ic_more:
                if (comment != null) {
                    // The report screen gets the subclass's report type plus the comment's id and
                    // content.
                    A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(getReportType(), comment.getId(), comment.getContent()));
                }
                break;
            case R.id.face:
                // Swaps between emoji panel and keyboard: hiding the panel reopens the keyboard,
                // and the keyboard is hidden before the panel is shown.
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
        String content = mEditText.getText().toString().trim();
        // Nothing is sent until a comment exists, because its id is part of the reply.
        if (comment == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().toast("输入为空");
            return;
        }
        // The reply is addressed with the subclass's type, target id and reply id plus this
        // comment's id, and the trimmed text is sent as typed.
        UserReplyManager.getInstance().userReply("", getActivity(), getReplyType(), UserReplyManager.REPLY_COMMENT,
                content, getTargetId(), comment.getId(), getReplyId(), 0, new UserReplyManager.UserReplyManagerListener() {
                    @Override
                    public void success(String str) {
                        // The callback may fire after the fragment is detached; in that case its
                        // views are left alone.
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtil.getInstance().toast("回复成功");
                        // The box is cleared and the panel and keyboard closed, then the first
                        // page is reloaded so the new reply appears in the list.
                        mEditText.setText("");
                        mA13EmojiView.setVisibility(View.GONE);
                        CommonUtil.hideSoftInput(mEditText, getActivity());
                        requestFirstPage();
                    }

                    @Override
                    public void fail(String str) {
                        // On failure the typed text stays in the box, so it can be sent again.
                        ToastUtil.getInstance().toast(str);
                    }

                    @Override
                    public void again(String str) {
                    }
                }, null);
    }

    /**
     * Puts the comment as a header row at position 0 when it exists, followed by the replies.
     */
    class ReplyAdapter extends BaseRecyclerAdapter<T> {

        public ReplyAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            // The header exists only with a comment, because HeaderHolder.bind reads comment
            // without a null check.
            return comment != null;
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // TYPE_HEADER comes from BaseRecyclerAdapter; every other view type becomes a reply
            // row.
            if (viewType == TYPE_HEADER) {
                return new HeaderHolder(inflater.inflate(R.layout.comment_detail_header_layout, parent, false));
            }
            return new ReplyHolder(inflater.inflate(R.layout.comment_reply_item_layout, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            // The -1 skips the header row, so adapter position 3 binds dataList index 2. This
            // relies on hasHeader being true whenever replies are listed.
            if (holder instanceof BaseCommentDetailFragment.HeaderHolder) {
                ((HeaderHolder) holder).bind();
            } else if (holder instanceof BaseCommentDetailFragment.ReplyHolder) {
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

        /**
         * The reply count comes from the comment's own count, not from the size of the loaded
         * list.
         */
        public void bind() {
            authorText.setText(comment.getAuthorName());
            timeText.setText(CommonUtil.longTimeToDate(comment.getCreateTime()));
            // The content is rendered through CommonUtil.fromHtml rather than shown as raw text.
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

        public void bind(T reply) {
            // A null entry leaves the row with whatever text it showed before.
            if (reply == null) {
                return;
            }
            // Builds author, the reply marker and target, then the separator and content. For
            // example, A replying to B with "hi" gives "A 回复 B：hi", and without a reply name it
            // gives "A：hi". A null author name becomes empty.
            StringBuilder text = new StringBuilder(reply.getAuthorName() == null ? "" : reply.getAuthorName());
            if (!TextUtils.isEmpty(reply.getReplyName())) {
                text.append(" 回复 ").append(reply.getReplyName());
            }
            text.append("：").append(CommonUtil.fromHtml(reply.getContent()));
            contentText.setText(text.toString());
        }
    }
}
