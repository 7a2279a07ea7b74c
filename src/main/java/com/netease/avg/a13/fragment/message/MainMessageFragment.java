package com.netease.avg.a13.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.MessageCountBean;
import com.netease.avg.a13.event.ActionEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.MessageNumEvent;
import com.netease.avg.a13.fragment.UserCenterFragment;
import com.netease.avg.a13.fragment.dynamic.FanListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * The message tab of MainFragment: replies (game, topic and @), likes, new followers and activity
 * notices, each with its unread count. The counts reload whenever the tab resumes and when a kind
 * was marked read (ActionEvent).
 */
public class MainMessageFragment extends BaseFragment {

    private View mReplyNumLayout, mLikeNumLayout, mFansNumLayout, mNoticeNumLayout;
    private TextView mReplyNum, mLikeNum, mFansNum, mNoticeNum;
    private MessageCountBean.DataBean messageCount;

    public MainMessageFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/message";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_message_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        mReplyNumLayout = view.findViewById(R.id.reply_num_layout);
        mLikeNumLayout = view.findViewById(R.id.like_num_layout);
        mFansNumLayout = view.findViewById(R.id.fans_num_layout);
        mNoticeNumLayout = view.findViewById(R.id.notice_num_layout);
        mReplyNum = (TextView) view.findViewById(R.id.reply_num_text);
        mLikeNum = (TextView) view.findViewById(R.id.like_num_text);
        mFansNum = (TextView) view.findViewById(R.id.fans_num_text);
        mNoticeNum = (TextView) view.findViewById(R.id.notice_num_text);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getId());
            }
        };
        view.findViewById(R.id.reply_layout).setOnClickListener(listener);
        view.findViewById(R.id.like_layout).setOnClickListener(listener);
        view.findViewById(R.id.fans_layout).setOnClickListener(listener);
        view.findViewById(R.id.notice_layout).setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessageCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (event != null) {
            loadMessageCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent event) {
        loadMessageCount();
    }

    private void open(int id) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(getActivity());
            return;
        }
        MessageCountBean.DataBean count = messageCount != null ? messageCount : new MessageCountBean.DataBean();
        switch (id) {
            case R.id.reply_layout:
                int tab = count.getGameMsgCount() > 0 ? 0 : count.getTopicMsgCount() > 0 ? 1 : count.getAtCount() > 0 ? 2 : 0;
                A13FragmentManager.getInstance().startActivity(getContext(),
                        new MainReplyFragment(count.getGameMsgCount(), count.getTopicMsgCount(), count.getAtCount(), tab));
                break;
            case R.id.like_layout:
                A13FragmentManager.getInstance().startActivity(getContext(), new LikeMessageFragment());
                break;
            case R.id.fans_layout:
                A13FragmentManager.getInstance().startActivity(getContext(), new FanListFragment());
                break;
            case R.id.notice_layout:
                // The match list marks the matches read; the platform's notices counted here are read now.
                HttpClient.getInstance().post(Constant.READ_MESSAGE_PLATFORM, "", new HttpCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
                A13FragmentManager.getInstance().startActivity(getContext(), new MatchMessageFragment());
                break;
        }
    }

    private void loadMessageCount() {
        if (!CommonUtil.checkLogon()) {
            showCount(new MessageCountBean.DataBean());
            return;
        }
        HttpClient.getInstance().get("http://app.example/avg-portal-api/message/count", new HashMap<String, String>(), new HttpCallback<MessageCountBean>() {
            @Override
            public void onResponse(MessageCountBean response) {
                if (response != null && response.getData() != null) {
                    showCount(response.getData());
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void showCount(MessageCountBean.DataBean count) {
        if (!isAdded() || mReplyNumLayout == null) {
            return;
        }
        messageCount = count;
        UserCenterFragment.messageCount = count;
        CommonUtil.buildMessageNum(getActivity(), mReplyNumLayout, mReplyNum, count.getGameMsgCount() + count.getTopicMsgCount() + count.getAtCount());
        CommonUtil.buildMessageNum(getActivity(), mLikeNumLayout, mLikeNum, count.getLikeCount());
        CommonUtil.buildMessageNum(getActivity(), mFansNumLayout, mFansNum, count.getFollowerCount());
        CommonUtil.buildMessageNum(getActivity(), mNoticeNumLayout, mNoticeNum, count.getActivityCount() + count.getAppPosition1MsgCount());
        MessageNumEvent event = new MessageNumEvent();
        event.num = count.getActivityCount() + count.getAppPosition1MsgCount() + count.getGameMsgCount() + count.getLikeCount() + count.getTopicMsgCount();
        EventBus.getDefault().post(event);
    }
}
