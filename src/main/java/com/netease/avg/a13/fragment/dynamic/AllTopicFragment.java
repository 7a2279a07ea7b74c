/*
 * Shows topic themes as tabs over a view pager, with one TopicListFragment per theme that has a
 * positive id, opening on a given tab. Themes come from the constructor, or from a single
 * theme-category request when none were given. In both cases the tab titles use the same filter,
 * and names longer than 12 characters are cut to their first 12. showTopicPager builds the pages
 * in a task posted to handler, and onDestroyView removes that task if it has not run yet.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.RefreshEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.TopicThemeListBean;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllTopicFragment extends BaseFragment {

    private TopicPagerAdapter pagerAdapter;

    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.tabs)
    A13SimpleViewpagerIndicator mTabs;
    @BindView(R.id.viewpager)
    FixBugViewpager mViewPager;

    /**
     * Stays in step with topicFragments because both skip the same null or non-positive-id
     * entries, in the same order. For example, a 15-character name becomes its first 12
     * characters, while an 8-character name is kept whole.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> topicFragments = new ArrayList<>();
    /**
     * Tab selected once the pager is built. It is set to 0 when themes come from the network.
     */
    private int initialTabIndex;

    /**
     * Kept so that onDestroyView can remove it from handler.
     */
    private Runnable pendingPagerSetup;

    /**
     * Holds every entry given or received, including those skipped for tabs. The pager loop
     * filters them again.
     */
    List<TopicThemeListBean.DataBean> topics = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public AllTopicFragment(List<TopicThemeListBean.DataBean> topics, int tabIndex) {
        if (topics != null) {
            for (TopicThemeListBean.DataBean bean : topics) {
                if (bean == null || bean.getId() <= 0) {
                    continue;
                }
                if (bean.getName().length() > 12) {
                    tabTitles.add(bean.getName().substring(0, 12));
                } else {
                    tabTitles.add(bean.getName());
                }
            }
            this.topics.addAll(topics);
        }
        this.initialTabIndex = tabIndex;

    }

    @SuppressLint("ValidFragment")
    public AllTopicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_topic_layout, container, false);
    }

    @Override
    protected String getPageUrl() {
        // Also sets the base-class fields pageTopic and pageSource each time the page URL is
        // requested.
        pageTopic = "COMMUNITY";
        pageSource = "topic_search_theme";
        return "http://avg.163.com/topic/search/theme/";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matches the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        // Sizes the status-bar spacer to the real status-bar height. On API 21 and below it also
        // gets a solid background color.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams lp = statusBarFix.getLayoutParams();
            lp.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(lp);
            if(Build.VERSION.SDK_INT <= 21) {
                statusBarFix.setBackgroundColor(getResources().getColor(R.color.text_color_cc));
            }
        }
        CommonUtil.boldText(mTitle);

        // Themes passed to the constructor skip the network request.
        if (topics.size() > 0) {
            showTopicPager();
        } else {
            loadTopicThemes();
        }

        // Retry fetches only while no themes are held, so a tap after a successful load does
        // nothing.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topics.size() <= 0) {
                    loadTopicThemes();
                }
            }
        });
    }

    private void showTopicPager() {
        // set up the viewpager in a task posted to the handler
        pendingPagerSetup = new Runnable() {
            @Override
            public void run() {
                // The task runs later on the handler, so it rechecks that the fragment is attached
                // and the pager is bound before touching views.
                if (!isAdded() || isDetached() || mViewPager == null) {
                    // Fragment 已被销毁或视图未就绪，跳过
                    return;
                }
                try {
                    // Cleared first so that building again does not append duplicate pages.
                    topicFragments.clear();
                    for (TopicThemeListBean.DataBean bean : topics) {
                        if (bean == null || bean.getId() <= 0) {
                            continue;
                        }
                        TopicListFragment fragment = new TopicListFragment(bean.getId(), 0);
                        topicFragments.add(fragment);
                    }
                    // Uses the child fragment manager because the pages are nested inside this
                    // fragment.
                    pagerAdapter = new TopicPagerAdapter(getChildFragmentManager());
                    mViewPager.setAdapter(pagerAdapter);
                    mTabs.setViewPager(mViewPager);
                    // Keeps one page on each side of the current page alive.
                    mViewPager.setOffscreenPageLimit(1);
                    mViewPager.setCurrentItem(initialTabIndex, true);
                } catch (Exception e) {
                    // ignore adapter setup exceptions
                }
            }
        };
        if (handler != null) {
            handler.post(pendingPagerSetup);
        }
    }

    private void loadTopicThemes() {
        // Fetches every theme in one request with offset 0 and limit 500. No further pages are
        // requested.
        showLoadingAfter(500);
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        params.put("limit", String.valueOf(500));
        HttpClient.getInstance().get("http://avg.163.com/avg-portal-api/topic/theme/category", params, new HttpCallback<TopicThemeListBean>() {
            @Override
            public void onResponse(TopicThemeListBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                showNetworkEmpty();
            }

            public void handleResponse(TopicThemeListBean data) {
                // A response with no body or no data is treated the same as a network failure.
                if (data == null || data.getData() == null) {
                    hideLoading();
                    showNetworkEmpty();
                    return;
                }
                if (data != null) {
                    List<TopicThemeListBean.DataBean> topicThemeList = data.getData();
                    if (topicThemeList != null) {
                        hideLoading();
                        showEmptyView(false);
                        for (TopicThemeListBean.DataBean bean : topicThemeList) {
                            if (bean == null || bean.getId() <= 0) {
                                continue;
                            }
                            if (bean.getName().length() > 12) {
                                tabTitles.add(bean.getName().substring(0, 12));
                            } else {
                                tabTitles.add(bean.getName());
                            }
                        }
                        // Replaces topics with the whole response, including entries skipped for
                        // titles. showTopicPager filters them the same way, so pages and titles
                        // still line up.
                        topics.clear();
                        topics.addAll(data.getData());
                        // loadTopicThemes 里重新设置时，从第一个开始
                        initialTabIndex = 0;
                        showTopicPager();
                    }
                }
            }
        });
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (event == null) {
            return;
        }
        hideLoadingAfter(200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes the posted setup if it has not run yet, so it cannot touch the destroyed view.
        if (handler != null && pendingPagerSetup != null) {
            handler.removeCallbacks(pendingPagerSetup);
        }
    }

    class TopicPagerAdapter extends FragmentStatePagerAdapter {

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the built fragments, so it is 0 until the posted setup has
            // run.
            return topicFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to a fixed title when no title exists at that position.
            return tabTitles.size() > position ? tabTitles.get(position) : "自然";
        }

        @Override
        public Fragment getItem(int position) {
            return topicFragments.get(position);
        }
    }
}
