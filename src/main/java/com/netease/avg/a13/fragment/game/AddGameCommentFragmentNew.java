/*
 * Lets the user write one comment and publish it through UserCommentManager. gameId above 0
 * comments on the game; otherwise the comment goes on topicId. onViewCreated wires the text box, a
 * character counter, the emoji panel and one shared click listener, then raises the keyboard.
 * publish trims the text and blocks empty input and double sends; on success it posts a
 * CommentAddedEvent and finishes the activity. mIsPublishing is the only state shared between a
 * click and the asynchronous result.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.event.CommentAddedEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserCommentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Writes a comment on a game (gameId above 0) or, with gameId -1, on the topic topicId.
 */
public class AddGameCommentFragmentNew extends BaseFragment {

    /**
     * A value above 0 selects game mode in the title, hint, page URL and comment type; any other
     * value, such as -1 or 0, selects topic mode.
     */
    private int gameId;
    private int topicId;
    private EditText mEditText;
    private TextView mTextNum;
    private A13EmojiInputView mA13EmojiView;
    /**
     * True while a send awaits its result. It is set in publish and reset only by fail, since
     * success ends the activity.
     */
    private boolean mIsPublishing;

    @SuppressLint("ValidFragment")
    public AddGameCommentFragmentNew() {
    }

    /**
     * authorId is the game's author, -1 for a topic.
     */
    @SuppressLint("ValidFragment")
    public AddGameCommentFragmentNew(int gameId, int topicId, int authorId) {
        this.gameId = gameId;
        this.topicId = topicId;
    }

    @Override
    protected String getPageUrl() {
        return gameId > 0 ? "http://app.example/game/comment/add" : "http://app.example/topic/comment/add";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_comment_new_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText.setText(gameId > 0 ? "写评价" : "写评论");
        mEditText = (EditText) view.findViewById(R.id.edit_text);
        mTextNum = (TextView) view.findViewById(R.id.text_num);
        mA13EmojiView = (A13EmojiInputView) view.findViewById(R.id.a13_emoji);
        mA13EmojiView.setEditText(mEditText);
        mEditText.setHint(gameId > 0 ? "说说你对这部作品的看法吧~" : "说点什么吧~");
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length over 500: 12 characters give "12/500". This watcher
                // only displays the count and does not cut the text.
                mTextNum.setText(s.length() + "/500");
            }
        });
        // One listener serves back, publish, face and the text box, choosing by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ic_back:
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                        break;
                    case R.id.publish:
                        publish();
                        break;
                    case R.id.face:
                        // The face button swaps between the emoji panel and the soft keyboard.
                        // Hiding the panel reopens the keyboard, and the keyboard is hidden before
                        // the panel is shown.
                        if (mA13EmojiView.getVisibility() == View.VISIBLE) {
                            mA13EmojiView.setVisibility(View.GONE);
                            CommonUtil.showSoftInput(mEditText, getActivity());
                        } else {
                            CommonUtil.hideSoftInput(mEditText, getActivity());
                            mA13EmojiView.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Tapping the text box closes the emoji panel.
                    case R.id.edit_text:
                        mA13EmojiView.setVisibility(View.GONE);
                        break;
                }
            }
        };
        view.findViewById(R.id.ic_back).setOnClickListener(listener);
        view.findViewById(R.id.publish).setOnClickListener(listener);
        view.findViewById(R.id.face).setOnClickListener(listener);
        mEditText.setOnClickListener(listener);
        // The keyboard opens as soon as the screen is shown.
        CommonUtil.showSoftInput(mEditText, getActivity());
    }

    private void publish() {
        // Because of the trim, text of only spaces counts as empty and gets the toast.
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().toast("输入为空");
            return;
        }
        // While a send is awaiting its result, further taps do nothing.
        if (mIsPublishing) {
            return;
        }
        // Signed out, addComment only opens the sign-in, so nothing is being sent.
        mIsPublishing = CommonUtil.checkLogon();
        // For example, gameId 0 with topicId 7 sends TYPE_TOPIC with target 7, while gameId 15
        // sends TYPE_GAME with target 15 and ignores topicId.
        int type = gameId > 0 ? UserCommentManager.TYPE_GAME : UserCommentManager.TYPE_TOPIC;
        int targetId = gameId > 0 ? gameId : topicId;
        // The trimmed text passes through CommonUtil.htmlReplace1 before it is sent.
        UserCommentManager.getInstance().addComment(getActivity(), type, 0, CommonUtil.htmlReplace1(content), targetId, new UserCommentManager.UserCommentListener() {
            @Override
            public void success(String msg, int id) {
                // The result can arrive after the fragment has left its activity, and then nothing
                // is shown.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.getInstance().toast("发布成功");
                // Screens subscribed on the default EventBus can react to the new comment through
                // CommentAddedEvent.
                EventBus.getDefault().post(new CommentAddedEvent());
                CommonUtil.hideSoftInput(mEditText, getActivity());
                getActivity().finish();
            }

            @Override
            public void fail(String msg) {
                // Resetting the flag lets the user tap publish again after a failure.
                mIsPublishing = false;
                ToastUtil.getInstance().toast(msg);
            }
        });
    }
}
