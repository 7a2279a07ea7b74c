package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ActionEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts three reply tabs (game, topic, at) in a ViewPager. Counts and the starting tab come from
 * the constructor, and each tab that was opened is reported as read to the server in
 * onDestroyView.
 */
public class MainReplyFragment extends BaseFragment {

    @BindView(R.id.game_text)
    TextView mGameText;
    @BindView(R.id.topic_text)
    TextView mTopicText;
    @BindView(R.id.at_text)
    TextView mAtText;
    @BindView(R.id.game_text_line)
    View mGameTextLine;
    @BindView(R.id.topic_text_line)
    View mTopicTextLine;
    @BindView(R.id.at_text_line)
    View mAtTextLine;
    @BindView(R.id.game_num_layout)
    View mGameNumLayout;
    @BindView(R.id.topic_num_layout)
    View mTopicNumLayout;
    @BindView(R.id.at_num_layout)
    View mAtNumLayout;
    @BindView(R.id.game_num_text)
    TextView mGameNum;
    @BindView(R.id.topic_num_text)
    TextView mTopicNum;
    @BindView(R.id.at_num_text)
    TextView mAtNum;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.read_all)
    TextView mReadAll;


    private ReplyPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private int gameNum;
    private int topicNum;
    private int atNum;
    private int initialTab;
    /**
     * These flags mark a tab as opened, or all tabs after "read all". This class never clears
     * them, so each flag sends at most one read request per onDestroyView.
     */
    private boolean gameReadPending;
    private boolean topicReadPending;
    private boolean atReadPending;

    private GameReplyMessageFragment gameReplyFragment;
    private TopicReplyMessageFragment topicReplyFragment;
    private AtMessageFragment atMessageFragment;

    @Override
    protected String getPageUrl() {
        return "";
    }

    @SuppressLint("ValidFragment")
    public MainReplyFragment() {

    }

    /**
     * Values are kept only in fields. An instance built with the no-arg constructor has all counts
     * at 0 and starts on tab 0.
     */
    @SuppressLint("ValidFragment")
    public MainReplyFragment(int gameNum, int topicNum, int atNum, int initialTab) {
        this.gameNum = gameNum;
        this.topicNum = topicNum;
        this.atNum = atNum;
        this.initialTab = initialTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.replys_message_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Collapses the inherited status bar spacer to zero height when the layout has one.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }

        // The children must exist before selectTab runs, because it calls scrollToTop on the
        // selected one.
        if (fragments.isEmpty()) {
            gameReplyFragment = new GameReplyMessageFragment();
            topicReplyFragment = new TopicReplyMessageFragment();
            atMessageFragment = new AtMessageFragment();

            // List order sets the page index: 0 game, 1 topic, 2 at. selectTab and click() both
            // depend on this order.
            fragments.add(gameReplyFragment);
            fragments.add(topicReplyFragment);
            fragments.add(atMessageFragment);
        }

        pagerAdapter = new ReplyPagerAdapter(getChildFragmentManager());
        // A limit of 3 covers both off-screen pages, so all three children stay attached while
        // switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        selectTab(initialTab);

        CommonUtil.buildMessageNum(getActivity(), mGameNumLayout, mGameNum, gameNum);

        CommonUtil.buildMessageNum(getActivity(), mTopicNumLayout, mTopicNum, topicNum);
        CommonUtil.buildMessageNum(getActivity(), mAtNumLayout, mAtNum, atNum);
        // The starting tab counts as opened. As in selectTab, any value other than 0 or 1 means
        // the at tab.
        if(initialTab == 0){
            markGameReadPending();
        } else if(initialTab == 1){
            markTopicReadPending();
        } else {
            markAtReadPending();
        }

        updateReadAllState();
    }


    /**
     * The alpha also serves as the button's enabled state. click() treats alpha below 1 as
     * disabled.
     */
    private void updateReadAllState() {
        if (topicNum + gameNum + atNum > 0) {
            mReadAll.setAlpha(1f);
        } else {
            mReadAll.setAlpha(0.5f);
        }
    }

    /**
     * Resets all three tabs to the unselected look, then highlights one. Any index other than 0 or
     * 1 selects page 2.
     */
    private void selectTab(int index) {
        mGameTextLine.setVisibility(View.INVISIBLE);
        mTopicTextLine.setVisibility(View.INVISIBLE);
        mAtTextLine.setVisibility(View.INVISIBLE);

        mGameText.setTextColor(getResources().getColor(R.color.color_99));
        mTopicText.setTextColor(getResources().getColor(R.color.color_99));
        mAtText.setTextColor(getResources().getColor(R.color.color_99));

        CommonUtil.boldText1(mGameText);
        CommonUtil.boldText1(mTopicText);
        CommonUtil.boldText1(mAtText);

        if (index == 0) {
            mGameTextLine.setVisibility(View.VISIBLE);
            mGameText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mGameText);
            gameReplyFragment.scrollToTop();
            mViewPager.setCurrentItem(0, true);
        } else if (index == 1) {
            mTopicTextLine.setVisibility(View.VISIBLE);
            mTopicText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mTopicText);
            topicReplyFragment.scrollToTop();
            mViewPager.setCurrentItem(1, true);
        } else {
            mAtTextLine.setVisibility(View.VISIBLE);
            mAtText.setTextColor(getResources().getColor(R.color.color_33));
            CommonUtil.boldText(mAtText);
            atMessageFragment.scrollToTop();
            mViewPager.setCurrentItem(2, true);
        }
    }

    class ReplyPagerAdapter extends FragmentPagerAdapter {

        public ReplyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 has its own title; every other position shares the second string.
            return position == 0 ? getResources().getString(R.string.community_hot_topic) :
                    getResources().getString(R.string.community_new_topic);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    @OnClick({R.id.ic_back, R.id.game_layout, R.id.topic_layout, R.id.at_layout, R.id.read_all})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.game_layout:
                // When offline, the tap only shows a toast and returns before the tab is switched
                // or flagged.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                markGameReadPending();
                selectTab(0);
                break;
            case R.id.topic_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                markTopicReadPending();
                selectTab(1);
                break;
            case R.id.at_layout:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                markAtReadPending();
                selectTab(2);
                break;
            case R.id.read_all:
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                // Reads back the alpha set by updateReadAllState, which is 0.5 when all three
                // counts are 0.
                if (mReadAll.getAlpha() < 1) {
                    return;
                }
                // Counts are zeroed first, so the updateReadAllState call at the end dims the
                // button to 0.5.
                gameNum = 0;
                topicNum = 0;
                atNum = 0;

                // Flags every tab so onDestroyView sends all three read requests. Badges are
                // cleared locally right away without waiting for the server.
                markGameReadPending();
                EventBus.getDefault().post(new ActionEvent(2));
                CommonUtil.buildMessageNum(getActivity(), mGameNumLayout, mGameNum, 0);

                markTopicReadPending();
                EventBus.getDefault().post(new ActionEvent(3));
                CommonUtil.buildMessageNum(getActivity(), mTopicNumLayout, mTopicNum, 0);

                markAtReadPending();
                EventBus.getDefault().post(new ActionEvent(3));
                CommonUtil.buildMessageNum(getActivity(), mAtNumLayout, mAtNum, 0);

                updateReadAllState();
                break;
            default:
                break;
        }
    }

    private void markGameReadPending() {
        gameReadPending = true;
    }

    private void markTopicReadPending() {
        topicReadPending = true;
    }

    private void markAtReadPending() {
        atReadPending = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Report the opened tabs as read when leaving the page
        if (topicReadPending) {
            // These requests are sent after the view is torn down. Their callbacks only post
            // EventBus events and touch no views.
            HttpClient.getInstance().post("http://portal.example/avg-portal-api/message/reply/topic/read", "", new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean returnObj) {
                    onTopicReadResponse(returnObj);
                }

                @Override
                public void onFailure(String errorString) {

                }
            });
        }
        if (gameReadPending) {
            HttpClient.getInstance().post("http://portal.example/avg-portal-api/message/reply/game/read", "", new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean returnObj) {
                    onGameReadResponse(returnObj);
                }

                @Override
                public void onFailure(String errorString) {

                }
            });
        }
        if (atReadPending) {
            HttpClient.getInstance().post("http://portal.example/avg-portal-api/message/at/read", "", new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean returnObj) {
                    onAtReadResponse(returnObj);
                }

                @Override
                public void onFailure(String errorString) {

                }
            });
        }
    }

    private void onAtReadResponse(BaseBean baseBean) {
        // A null response posts no event.
        if (baseBean != null) {
            EventBus.getDefault().post(new ActionEvent(2));
        }
    }

    private void onTopicReadResponse(BaseBean baseBean) {
        if (baseBean != null) {
            EventBus.getDefault().post(new ActionEvent(3));
        }
    }

    private void onGameReadResponse(BaseBean baseBean) {
        if (baseBean != null) {
            EventBus.getDefault().post(new ActionEvent(2));
        }
    }
}
