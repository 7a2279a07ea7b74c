/*
 * Shows a topic detail as the first page of a vertical pager and, when that topic is type 3 (which
 * the code treats as video), appends more type-3 topics fetched page by page so the user can swipe
 * through them. loadDetail stores the starting topic in currentTopic and the shared topics list.
 * For a first, non-refresh load of a video topic it then calls loadMore, whose endpoint depends on
 * fromPage, and onPageSelected calls loadMore again when the last page is reached.
 * VerticalViewPagerAdapter builds one child fragment per entry of topics, and preloadVideo
 * downloads a topic's first video resource on a background thread into a temp directory, then
 * moves it to a done directory. EventBus events refresh the detail or close the page.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.DetailPageEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.CommentUpdateEvent;
import com.netease.avg.a13.event.DynamicUpdatedEvent;
import com.netease.avg.a13.event.TopicDetailEvent;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicDetailBean.DataBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.TopicListBean.DataBean.ListBean;
import com.netease.avg.a13.bean.TopicListBeanPerson;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.sdk.download.path.DownloadPaths;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribes to the default EventBus only between onViewCreated and onDestroyView. Every
 * subscriber below runs on the main thread.
 */
public class MainDynamicDetailFragment extends BaseFragment {

    /**
     * Hidden in onViewCreated and on a successful refresh. Made visible when a detail request
     * fails or the topic is reported deleted.
     */
    @BindView(R.id.header_layout)
    View mHeader;
    @BindView(R.id.view_pager)
    VerticalViewPager mViewPager;

    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Last selected page. Updated only while currentTopic is type 3.
     */
    private int currentPosition = 0;
    /**
     * Backing list for the adapter. Index 0 is the topic from the first loadDetail and later
     * entries are appended by loadMore. Each change happens inside a UI-thread runnable followed
     * by notifyDataSetChanged, so the adapter count and the list stay in step.
     */
    private List<DataBean> topics = new ArrayList<>();
    /**
     * Set once a detail response carries state code 522003. From then on the adapter builds
     * picture-text fragments with the deleted flag, and no paging is started.
     */
    private boolean topicDeleted = false;
    /**
     * Set when a list page failed, so that a retry asks for that page again.
     */
    private boolean listFailed = false;
    /**
     * Paging offset sent to the list endpoints. It advances by limit before a follow-up page is
     * requested, and while it is 0 the first kept entry of a page is preloaded with the longer
     * delay.
     */
    private long offset = 0;
    /**
     * Page size sent as the limit query value.
     */
    private long limit = 20;
    /**
     * Static and never assigned in this class, so one value is shared by every instance. loadMore
     * places it in the query or the path of the list request.
     */
    public static int userId;
    /**
     * When true, onDestroyView clears the topic session id.
     */
    private boolean fromSession = false;

    private VerticalViewPagerAdapter pagerAdapter;
    /**
     * Data from the latest successful detail response. Its type decides whether paging, video
     * preloading on page change and video release in onDestroy happen.
     */
    private DataBean currentTopic;
    /**
     * Id used by loadDetail. It starts as topicId and then follows the selected page in
     * onPageSelected, so a later refresh re-requests the topic on screen.
     */
    private int currentTopicId;
    /**
     * Pending delayed preload. Scheduling a new one removes the previous callback from the
     * handler, so at most one preload waits at a time. A download thread that has already started
     * keeps running.
     */
    private Runnable preloadTask;
    /**
     * Passed unchanged, together with workId, to every child fragment the adapter builds.
     */
    private int canRemove;
    private int workId;


    /**
     * Used when the system recreates the fragment. onCreate then restores the fields from the
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public MainDynamicDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_dynamic_detail_layout, container, false);
    }

    /**
     * Constructor values are also stored in the arguments, which onCreate reads back when the
     * system recreates the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public MainDynamicDetailFragment(int topicId, int fromPage, boolean fromSession) {
        Log.e("SSWWW::", ":" + topicId);
        this.topicId = topicId;
        this.fromPage = fromPage;
        this.fromSession = fromSession;
        Bundle args = new Bundle();
        args.putInt("topicId", topicId);
        args.putInt("fromPage", fromPage);
        args.putBoolean("fromSession", fromSession);
        setArguments(args);
    }

    /**
     * Same as the three-argument constructor, but also keeps canRemove and workId in the fields
     * and the arguments. Without them, onCreate reads both as 0 because Bundle.getInt returns 0
     * for a missing key.
     */
    @SuppressLint("ValidFragment")
    public MainDynamicDetailFragment(int topicId, int fromPage, boolean fromSession, int canRemove, int workId) {
        Log.e("SSWWW::", ":" + topicId);
        this.topicId = topicId;
        this.fromPage = fromPage;
        this.fromSession = fromSession;
        this.canRemove = canRemove;
        this.workId = workId;
        Bundle args = new Bundle();
        args.putInt("topicId", topicId);
        args.putInt("fromPage", fromPage);
        args.putBoolean("fromSession", fromSession);
        args.putInt("canRemove", canRemove);
        args.putInt("workId", workId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments overwrite whatever the constructor set. A missing int key reads as 0 and a
        // missing boolean as false.
        if (getArguments() != null) {
            topicId = getArguments().getInt("topicId");
            fromPage = getArguments().getInt("fromPage");
            fromSession = getArguments().getBoolean("fromSession");
            canRemove = getArguments().getInt("canRemove");
            workId = getArguments().getInt("workId");
        }
    }


    /**
     * Id of the starting topic. It is left out of the filtered list pages so the topic does not
     * appear twice, and CloseEditorEvent is matched against it.
     */
    private int topicId;
    /**
     * Origin code. It picks the log source strings in onResume, the my-topic detail path when it
     * is 4, and the list endpoint in loadMore.
     */
    private int fromPage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events only reach a fragment that has a
        // view.
        EventBus.getDefault().register(this);
        mHeader.setVisibility(View.GONE);
        // The first detail request is for the starting topic.
        currentTopicId = topicId;
        try {
            // Styling failures are swallowed so they cannot stop the view setup.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {
        }
        // statusBarFix comes from the base class and is resized to the status bar height only when
        // the layout provides it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
        // Not a refresh, so a successful result is appended to topics as page 0.
        loadDetail(false);
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the pager holds the topic, a retry asks again for what failed, the list
                // page or the refresh, and adds no page twice.
                if (listFailed) {
                    // The flag is cleared before retrying so that a new failure sets it again.
                    // offset is unchanged, so the same page is requested.
                    listFailed = false;
                    showEmptyView(false);
                    loadMore();
                } else {
                    // Uses refresh mode once topics holds the start page, so the topic is not
                    // appended a second time.
                    loadDetail(!topics.isEmpty());
                }
            }
        });
        // Child pages are added to the FragmentManager returned by getFragmentManager, into the
        // pager's own view id.
        pagerAdapter = new VerticalViewPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages alive on each side of the current one. Each of those pages is a
        // live child fragment.
        mViewPager.setOffscreenPageLimit(5);

        currentPosition = 0;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a type-3 start topic gets paging and preloading. For any other start topic
                // the pager holds a single page.
                if (currentTopic != null && currentTopic.getType() == 3) {
                    currentPosition = position;
                    if (position < topics.size()) {
                        currentTopicId = topics.get(position).getId();
                    }
                    // Preloads the next two entries when they exist. With 10 topics, position 7
                    // preloads 8 and 9, and position 8 preloads only 9. Each call replaces the
                    // pending preload, so the later one wins.
                    if (position < topics.size() - 1) {
                        preloadVideo(topics.get(position + 1), false);
                    }
                    if (position < topics.size() - 2) {
                        preloadVideo(topics.get(position + 2), false);
                    }
                    // True only on the last page. With 10 topics, position 8 gives 10 < 10, which
                    // is false, while position 9 gives 10 < 11, so offset goes from 0 to 20 and
                    // the next page is requested.
                    if (topics.size() < position + 2) {
                        offset += limit;
                        loadMore();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected String getPageUrl() {
        // Besides returning the page address, it sets the base class logging fields from topicId
        // as a side effect.
        pageTopic = "COMMUNITY";
        pageSource = "topic_detail";
        logSource = topicId;
        return "http://app.example/topic/detail/";
    }

    @Override
    public void onResume() {
        super.onResume();
        A13LogManager.sPageDetailType = "topic_detail";
        A13LogManager.sPageType = "COMMUNITY";
        // Maps fromPage to the previous-page log values. Any value not listed leaves the static
        // fields as an earlier page set them.
        if (fromPage == 0) {
            A13LogManager.sFromPageDetailType = "home";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromPage == 11) {
            A13LogManager.sFromPageDetailType = "topic_home_focus";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromPage == 13) {
            A13LogManager.sFromPageDetailType = "topic_home_cagtegory";
            A13LogManager.sFromPageType = "COMMUNITY";
        }else if (fromPage == 1) {
            A13LogManager.sFromPageDetailType = "topic_home";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromPage == 2) {
            A13LogManager.sFromPageDetailType = "topic_search_result";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromPage == 3) {
            A13LogManager.sFromPageDetailType = "game_detail";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromPage == 4) {
            A13LogManager.sFromPageDetailType = "me_topic";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromPage == 5) {
            A13LogManager.sFromPageDetailType = "me_topic_collect";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromPage == 6) {
            A13LogManager.sFromPageDetailType = "user_topic";
            A13LogManager.sFromPageType = "WEBSITE";
        } else if (fromPage == 7) {
            A13LogManager.sFromPageDetailType = "user_collect";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromPage == 8) {
            A13LogManager.sFromPageDetailType = "topic_theme_detail";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromPage == 9) {
            A13LogManager.sFromPageDetailType = "topic_add_theme";
            A13LogManager.sFromPageType = "COMMUNITY";
        } else if (fromPage == 10) {
            A13LogManager.sFromPageDetailType = "me_message";
            A13LogManager.sFromPageType = "WEBSITE";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoxChangedEvent boxChangedEvent) {
        if (boxChangedEvent != null) {
            // Each of these events re-requests currentTopicId in refresh mode, which only notifies
            // the adapter and broadcasts the new data.
            loadDetail(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicUpdatedEvent dynamicUpdatedEvent) {
        if (dynamicUpdatedEvent != null) {
            loadDetail(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        // Only a login triggers a refresh. A logout is ignored.
        if (loginStateEvent != null && loginStateEvent.isLogin()) {
            loadDetail(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentUpdateEvent commentUpdateEvent) {
        if (commentUpdateEvent != null) {
            loadDetail(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent closeEditorEvent) {
        // Compared with the starting topicId, not the page on screen, so only the editor of the
        // first topic closes this page.
        if (closeEditorEvent != null && closeEditorEvent.topicId == topicId) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * In non-refresh mode a successful result is appended to topics and, for a live video topic,
     * starts loadMore. In refresh mode the adapter is only notified and a TopicDetailEvent is
     * posted. Each UI change is posted with runOnUiThread and is skipped once the fragment has no
     * activity.
     */
    private void loadDetail(final boolean refresh) {
        showEmptyView(false);
        showLoadingAfter(200);
        StringBuilder urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic").append("/")
                .append(currentTopicId);
        // fromPage 4 asks for the my-topic variant of the detail path.
        if (fromPage == 4) {
            urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic").append("/").append("my-topic").append("/").append(currentTopicId);
        }
        HttpClient.getInstance().request(urlBuilder.toString(), null, new HttpCallback<TopicDetailBean>() {
            @Override
            public void onResponse(TopicDetailBean topicDetailBean) {
                handleDetail(topicDetailBean);
            }

            @Override
            public void onFailure(String message) {
                // Shows the network error state and the header. A retry from that state calls
                // loadDetail or loadMore again.
                showNetworkEmpty();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mHeader.setVisibility(View.VISIBLE);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }

            public void handleDetail(TopicDetailBean topicDetailBean) {
                if (topicDetailBean != null && topicDetailBean.getData() != null) {
                    try {
                        // Set before the UI runnable is posted, so the runnable reads whichever
                        // value is current when it runs.
                        currentTopic = topicDetailBean.getData();
                        if (!refresh) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list change and the notify run together on the UI
                                        // thread, which the pager requires for a consistent count.
                                        topics.add(currentTopic);
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // State code 522003 marks the topic deleted. The UI is only touched while the
                    // fragment is still added.
                    if (topicDetailBean != null && topicDetailBean.getState() != null
                            && topicDetailBean.getState().getCode() == 522003) {
                        topicDeleted = true;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (isAdded() && getActivity() != null) {
                                            setEmptyHint("动态已删除");
                                            setEmptyIcon(R.drawable.empty_3);
                                            showEmptyState(true, 0);
                                            mHeader.setVisibility(View.VISIBLE);
                                       }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                        // Returning here skips the refresh and paging steps, so a deleted topic
                        // never posts TopicDetailEvent or starts loadMore.
                        return;
                    } else {
                        // Any other missing-data response shows the generic empty view on the base
                        // class handler and then falls through to the steps below.
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showEmptyView(true);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                }
                // Refresh mode hides the header and the loading view and broadcasts currentTopic
                // to the child pages through TopicDetailEvent.
                if (refresh) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mHeader.setVisibility(View.GONE);
                                    hideLoading();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                    // Posted from the callback itself, not from the UI runnable.
                    EventBus.getDefault().post(new TopicDetailEvent(currentTopic));
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (MainDynamicDetailFragment.this.isAdded()) {
                                        hideLoadingAfter(500);
                                        boolean isVideo = currentTopic != null && currentTopic.getType() == 3;
                                        // A picture-text topic or a deleted topic stays a single
                                        // page. Only a live video topic goes on to request more
                                        // pages.
                                        if (topicDeleted || !isVideo) {
                                            hideLoadingAfter(500);
                                            return;
                                        }
                                        // DetailPageEvent is posted before the first list page is
                                        // requested.
                                        EventBus.getDefault().post(new DetailPageEvent(5));
                                        loadMore();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Chooses one of three list requests by fromPage. Failure of any of them sets listFailed so
     * that the retry repeats this call. An empty or null page appends nothing and ends the chain,
     * because no further request is made.
     */
    private void loadMore() {
        // The release list sends offset, limit and userId as query values.
        if (fromPage == 4) {
            HashMap<String, String> map = new HashMap<>();
            map.put("offset", String.valueOf(offset));
            map.put("limit", String.valueOf(limit));
            map.put("userId", String.valueOf(userId));
            StringBuilder urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/release");
            if (fromPage == 4) {
                urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/release");
            } else {
                urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/favorite/user").append("/").append(userId);
            }

            HttpClient.getInstance().request(urlBuilder.toString(), map, new HttpCallback<TopicListBeanPerson>() {
                @Override
                public void onResponse(TopicListBeanPerson topicListBeanPerson) {
                    handleResult(topicListBeanPerson);
                }

                @Override
                public void onFailure(String message) {
                    listFailed = true;
                    showNetworkEmpty();
                }

                public void handleResult(final TopicListBeanPerson topicListBeanPerson) {
                    if (topicListBeanPerson != null && topicListBeanPerson.getData() != null
                            && topicListBeanPerson.getData().size() > 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (MainDynamicDetailFragment.this.isAdded()) {
                                            hideLoadingAfter(500);
                                            Gson gson = new Gson();
                                            boolean hasNewData = false;
                                            int currentVideoNum = 0;
                                            for (TopicListBeanPerson.DataBean dataBean : topicListBeanPerson.getData()) {
                                                if (dataBean != null) {
                                                    // Converts each list item to a detail bean through a
                                                    // JSON round trip, so fields are matched by their
                                                    // serialized names and fields DataBean does not
                                                    // declare are dropped.
                                                    DataBean bean = gson.fromJson(gson.toJson(dataBean),
                                                            DataBean.class);
                                                    // Keeps only type-3 entries and drops the starting
                                                    // topic, which is already page 0.
                                                    if (bean.getType() == 3 && bean.getId() != topicId) {
                                                        hasNewData = true;
                                                        // Only the first kept entry of the first page
                                                        // (offset 0) is preloaded, and it uses the longer
                                                        // delay.
                                                        if (currentVideoNum == 0 && offset == 0) {
                                                            preloadVideo(bean, true);
                                                        }
                                                        topics.add(bean);
                                                        currentVideoNum++;
                                                    }
                                                }
                                            }
                                            // When a page yields no kept entry, the next page is
                                            // requested at once. For example, 20 non-video items
                                            // at offset 0 move offset to 20 and call loadMore
                                            // again, until a page keeps something or comes back
                                            // empty.
                                            if (!hasNewData) {
                                                offset += limit;
                                                loadMore();
                                            }
                                            pagerAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else if (fromPage == 5 || fromPage == 6 || fromPage == 7 || fromPage == 3 || fromPage == 8){
            // Covers fromPage 3, 5, 6, 7 and 8. userId goes into the path and offset and limit go
            // into the query. The space path is the default, used here only for 6.
            HashMap<String, String> map = new HashMap<>();
            map.put("offset", String.valueOf(offset));
            map.put("limit", String.valueOf(limit));
            StringBuilder urlBuilder = new StringBuilder("http://app.example/avg-portal-api/space").append("/").append(userId).append("/").append("topics/v2");
            if (fromPage == 5) {
                urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/favorite/user").append("/").append(userId);
            } else if (fromPage == 3) {
                urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/game").append("/").append(userId).append("/topics");
            } else if (fromPage == 7) {
                urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/favorite/user").append("/").append(userId);
            } else if (fromPage == 8) {
                urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic/theme").append("/").append(userId).append("/topics");
            }
            HttpClient.getInstance().request(urlBuilder.toString(), map, new HttpCallback<TopicListBean>() {
                @Override
                public void onResponse(TopicListBean topicListBean) {
                    handleResult(topicListBean);
                }

                @Override
                public void onFailure(String message) {
                    listFailed = true;
                    showNetworkEmpty();
                }

                public void handleResult(final TopicListBean topicListBean) {
                    if (topicListBean != null && topicListBean.getData() != null
                            && topicListBean.getData().getList() != null
                            && topicListBean.getData().getList().size() > 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (MainDynamicDetailFragment.this.isAdded()) {
                                            hideLoading();
                                            Gson gson = new Gson();
                                            boolean hasNewData = false;
                                            int currentVideoNum = 0;
                                            for (TopicListBean.DataBean.ListBean listBean : topicListBean.getData()
                                                    .getList()) {
                                                if (listBean != null) {
                                                    DataBean bean = gson.fromJson(gson.toJson(listBean),
                                                            DataBean.class);
                                                    // Same filter as the release list: type 3 only, and
                                                    // never the starting topic.
                                                    if (bean.getType() == 3 && bean.getId() != topicId) {
                                                        hasNewData = true;
                                                        if (currentVideoNum == 0 && offset == 0) {
                                                            preloadVideo(bean, true);
                                                        }
                                                        topics.add(bean);
                                                        currentVideoNum++;
                                                    }
                                                }
                                            }
                                            // Same skip-ahead rule: a page without a kept entry
                                            // advances offset by limit and requests again.
                                            if (!hasNewData) {
                                                offset += limit;
                                                loadMore();
                                            }
                                            pagerAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Every other fromPage value uses the video list, keyed by the starting topicId in the
            // query rather than by userId.
            StringBuilder urlBuilder = new StringBuilder("http://app.example/avg-portal-api/topic").append("/")
                    .append("video");
            HashMap<String, String> map = new HashMap<>();
            map.put("topicId", String.valueOf(topicId));
            map.put("limit", String.valueOf(limit));
            map.put("offset", String.valueOf(offset));
            HttpClient.getInstance().request(urlBuilder.toString(), map, new HttpCallback<TopicListBean>() {
                @Override
                public void onResponse(TopicListBean topicListBean) {
                    handleResult(topicListBean);
                }

                @Override
                public void onFailure(String message) {
                    listFailed = true;
                    showNetworkEmpty();
                }

                public void handleResult(final TopicListBean topicListBean) {
                    // A non-null list is enough here. An empty list appends nothing and requests
                    // nothing more.
                    if (topicListBean != null && topicListBean.getData() != null
                            && topicListBean.getData().getList() != null && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (MainDynamicDetailFragment.this.isAdded()) {
                                        hideLoading();
                                        Gson gson = new Gson();
                                        int currentVideoNum = 0;
                                        for (ListBean listBean : topicListBean.getData().getList()) {
                                            if (listBean != null) {
                                                DataBean bean = gson.fromJson(gson.toJson(listBean),
                                                        DataBean.class);
                                                // The counter also advances for null entries, so
                                                // only a non-null first entry of the offset-0 page
                                                // is preloaded.
                                                if (currentVideoNum == 0 && offset == 0) {
                                                    preloadVideo(bean, true);
                                                }
                                                // No type or id filter in this branch: every
                                                // non-null entry becomes a page.
                                                topics.add(bean);
                                            }
                                            currentVideoNum++;
                                        }
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // Finishes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (fromSession) {
            // The shared session id is cleared only when this page was opened from a session.
            A13LogManager.TOPIC_SESSION_ID = "";
        }
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all players only when the starting topic was type 3, which is the case where video
        // pages could have been built.
        if (currentTopic != null && currentTopic.getType() == 3) {
            try {
                GSYVideoManager.releaseAllVideos();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Fragment pager adapter over topics. Adds and removes from one update are gathered in a
     * single transaction that finishUpdate commits. Removed pages are dropped, not kept, so
     * scrolling back builds a new fragment.
     */
    public class VerticalViewPagerAdapter extends PagerAdapter {
        private FragmentTransaction transaction;
        private Fragment primaryFragment = null;
        private FragmentManager fragmentManager;

        public VerticalViewPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Opened lazily so that every instantiateItem and destroyItem call in one update
            // shares the same transaction.
            if (this.transaction == null) {
                this.transaction = this.fragmentManager.beginTransaction();
            }
            BaseFragment fragment = null;
            try {
                if (position < topics.size()) {
                    DataBean dataBean = topics.get(position);
                    if (dataBean != null) {
                        // Page 0 passes true to the video fragment and other pages pass false.
                        // Otherwise the two branches are the same.
                        if (position == 0) {
                            boolean isVideo = dataBean.getType() == 3;
                            // A deleted start topic forces a picture-text fragment at every
                            // position.
                            if (topicDeleted || !isVideo) {
                                fragment = new PicTextDynamicDetailFragment(topicDeleted, dataBean, canRemove, workId);
                            } else {
                                fragment = new VideoDynamicDetailFragment(dataBean, true, canRemove, workId);
                            }
                        } else {
                            boolean isVideo = dataBean.getType() == 3;
                            if (topicDeleted || !isVideo) {
                                fragment = new PicTextDynamicDetailFragment(topicDeleted, dataBean, canRemove, workId);
                            } else {
                                fragment = new VideoDynamicDetailFragment(dataBean, false, canRemove, workId);
                            }
                        }
                    }
                }
                // If no fragment was built because the position is past the list or the entry is
                // null, the exception these calls raise is caught and null is returned.
                transaction.add(viewGroup.getId(), fragment,
                        makeFragmentTag(viewGroup.getId(), position));
                // Each page starts hidden. setPrimaryItem later marks the current one visible.
                fragment.setUserVisibleHint(false);
            } catch (Exception e) {

            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            try {
                if (this.transaction == null) {
                    this.transaction = this.fragmentManager.beginTransaction();
                }
                // Detaching and then removing drops the fragment from the manager entirely, so its
                // state is not kept.
                transaction.detach((Fragment) object);
                transaction.remove((Fragment) object);
            } catch (Exception e) {

            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        /**
         * The view id and position are concatenated with no separator. For example, view id 100
         * and position 2 give the tag android:switcher:1002.
         */
        private String makeFragmentTag(int viewId, int position) {
            return "android:switcher:" + viewId + position;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                Fragment fragment = (Fragment) object;
                // Acts only when the primary page changes. The old page is hidden before the new
                // one is shown.
                if (fragment != this.primaryFragment) {
                    if (this.primaryFragment != null) {
                        this.primaryFragment.setMenuVisibility(false);
                        this.primaryFragment.setUserVisibleHint(false);
                    }
                    if (fragment != null) {
                        fragment.setMenuVisibility(true);
                        fragment.setUserVisibleHint(true);
                    }
                    this.primaryFragment = fragment;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                if (this.transaction != null) {
                    // Commits synchronously and tolerates a state that is already saved. Clearing
                    // the field makes the next update open a new transaction.
                    this.transaction.commitNowAllowingStateLoss();

                    this.transaction = null;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Takes the first entry of the topic's videoInfo JSON array that has a non-empty res and
     * schedules its download after 2 seconds, or 10 seconds when isFirst. Nothing is scheduled
     * when the handler is null, the bean is null or no URL is found.
     */
    private void preloadVideo(DataBean dataBean, boolean isFirst) {
        if (handler != null) {
            String url = "";
            if (dataBean != null && !TextUtils.isEmpty(dataBean.getVideoInfo())) {
                Gson gson = new Gson();
                try {
                    // A parse failure is swallowed and leaves url empty, so no download is
                    // scheduled.
                    JsonArray videoArray = new JsonParser().parse(dataBean.getVideoInfo()).getAsJsonArray();
                    for (JsonElement element : videoArray) {
                        VideoInfoBean videoInfoBean = gson.fromJson(element, VideoInfoBean.class);
                        if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getRes())) {
                            url = videoInfoBean.getRes();
                            break;
                        }

                    }
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(url)) {
                final String videoUrl = url;
                int timeInterval = 2000;
                if (isFirst) {
                    timeInterval = 10000;
                }
                // Cancels a preload that has not started yet, so a fast swipe keeps only the
                // latest target.
                if (preloadTask != null) {
                    handler.removeCallbacks(preloadTask);
                }
                preloadTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The download runs on its own thread so that network and file work
                            // stay off the handler's thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean success = false;
                                    // up to three download attempts
                                    for (int i = 0; i < 3; i++) {
                                        RandomAccessFile randomAccessFile = null;
                                        try {
                                            URL url = new URL(videoUrl);
                                            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                                                    .openConnection();
                                            // Both timeouts are in milliseconds.
                                            httpURLConnection.setConnectTimeout(500000);
                                            httpURLConnection.setReadTimeout(1000000);
                                            // The file name is the URL text after the last slash.
                                            // The same name is used in the temp and done
                                            // directories, so a repeat download of one URL
                                            // replaces the earlier file.
                                            String fileName = videoUrl
                                                    .substring(videoUrl.lastIndexOf("/") + 1);
                                            // HttpURLConnection returns -1 when the length is
                                            // unknown. Success below requires the byte count to
                                            // equal this value.
                                            long filesize = httpURLConnection.getContentLength();

                                            ensureTempDir();
                                            String filePath = tempDir + File.separator + fileName;
                                            // Mode rwd writes the file content to storage
                                            // synchronously on each write.
                                            randomAccessFile = new RandomAccessFile(filePath, "rwd");
                                            // 首先进行磁盘分配，将其初始化为你要下载的大小
                                            randomAccessFile.setLength(filesize);

                                            InputStream is = httpURLConnection.getInputStream();
                                            byte[] buffer = new byte[1024 << 2];
                                            int length = -1;
                                            long total = 0;
                                            while ((length = is.read(buffer)) != -1) {
                                                randomAccessFile.write(buffer, 0, length);
                                                total += length;
                                            }
                                            // A file counts as complete only when the bytes read
                                            // match the reported length. For example, 1048576
                                            // bytes reported and 256 full reads of 4096 bytes give
                                            // an equal total, so the file is moved.
                                            success = total == filesize;
                                            if (success) {
                                                // A failed move leaves success false, so the loop
                                                // tries the whole download again, up to three
                                                // attempts in all.
                                                success = moveTempToDone(fileName, fileName);
                                            }
                                            if (success) {
                                                break;
                                            }
                                        } catch (Exception e) {

                                        } finally {
                                            // Closed on every attempt, whether it succeeded or
                                            // not, before the loop continues or ends.
                                            if (randomAccessFile != null) {
                                                try {
                                                    randomAccessFile.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e) {

                        }

                    }
                };
                handler.postDelayed(preloadTask, timeInterval);
            }
        }
    }


    /**
     * Static paths shared by every instance and built once from DownloadPaths.baseDir. Files are
     * downloaded into tempDir and only moved into doneDir when complete.
     */
    private static String tempDir = DownloadPaths.baseDir + "/videopre/filetemp";
    private static String doneDir = DownloadPaths.baseDir + "/videopre/filedone";

    /**
     * Returns true when the directory exists or was created. It returns false if creation fails or
     * throws.
     */
    private static boolean ensureTempDir() {
        try {
            File file = new File(tempDir);
            if (file.exists()) {
                return true;
            }
            return file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes any existing done file of that name, creates the done directory if needed, and
     * returns the result of the rename. In this class both names are the same URL file name.
     */
    public static boolean moveTempToDone(String tempName, String doneName) {
        File doneFile = new File(doneDir + File.separator + doneName);
        if (doneFile.exists()) {
            doneFile.delete();
        }
        File file = new File(tempDir + File.separator + tempName);
        File doneDirFile = new File(doneDir);
        if (!doneDirFile.exists()) {
            doneDirFile.mkdirs();
        }
        return file.renameTo(doneFile);
    }

}
