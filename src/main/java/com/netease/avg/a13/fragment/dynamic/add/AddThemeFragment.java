/*
 * Lets the user pick up to five discussion themes for a post, then publishes or updates that post
 * after uploading its media. Themes come from a debounced keyword search, or from a recommended
 * list when the box is empty, and are shown in a RecyclerView. The picks live in the static
 * selectedThemes list: constructors pre-fill it from an existing post, and it is cleared after a
 * successful publish or update. startPublish branches on type to upload editor images, an image
 * list, a video or an audio file, and each upload listener holds the fragment weakly and ends in
 * publishTopic or updateTopic. For video, the file-and-cover upload and a GIF preview upload run
 * separately, and handleVideoUploadPaths sends the post only after both finish; saveDraft can
 * store the same state locally instead.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AddTopicParam;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.CreateThemeResponBean;
import com.netease.avg.a13.bean.CreateThemeTopicBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.PublishTopicBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean.DataBean.ListBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.span.HighlightSpan;
import com.netease.avg.a13.common.view.FlowLayout;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.activity.ConvertProgressDialog;
import com.netease.mobsecurity.rjsb.watchman;
import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.utils.AnimatedGifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages of ListBean rows come from the base list fragment; GSYVideoGifSaveListener is the listener
 * type that encodeGif reports to through process and result.
 */
public class AddThemeFragment extends BasePageRecyclerViewFragment<ListBean> implements
        GSYVideoGifSaveListener {
    @BindView(R.id.search_text_edit)
    EditText mEdit;
    @BindView(R.id.clear_edit_text)
    View mClear;
    @BindView(R.id.flow_layout)
    FlowLayout mFlowView;
    @BindView(R.id.add_topic_layout)
    View mAddView;
    @BindView(R.id.publish)
    TextView mPublish;

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Current text of the search box. Each search response is checked against it so that only the
     * answer for the latest text is shown, and bindItem uses it to choose the title style and the
     * highlighted part.
     */
    private String searchKeyword = "";
    private long lastSearchTime;
    private TopicDraftDaoUtils draftDao;
    /**
     * Image list that type 2 publishes. It may hold remote addresses and local files; saveDraft
     * also skips a "pic_dynamic_add" entry.
     */
    private List<String> imagePaths;
    /**
     * Mention names sent with the post. buildContentHtml replaces them with the editor's names
     * when the editor has any. publishTopic and updateTopic read the list only after their content
     * argument has been built, so editor posts send the current names.
     */
    private List<String> atUserNames;
    /**
     * Holds at most one VideoInfoBean during a video publish. startPublish clears and fills it,
     * and the two upload listeners complete its res, cover and thumbnail before it is serialized.
     */
    private List<VideoInfoBean> videoInfos;

    /**
     * Creates only the three lists; type stays 0 and every content field stays null.
     */
    @SuppressLint("ValidFragment")
    public AddThemeFragment() {
        super();
        imagePaths = new ArrayList<>();
        atUserNames = new ArrayList<>();
        videoInfos = new ArrayList<>();
    }

    /**
     * Post kind, sent as given. 1 reads the rich-text editor and its images, 2 the imagePaths
     * list, 3 a local or server video, and 4 an audio file; startPublish and saveDraft branch on
     * the same values.
     */
    private int type;
    private String title;
    private String draftId;
    /**
     * When true, saveDraft skips its limit of 20 drafts per user.
     */
    private boolean ignoreDraftLimit;
    private RichTextEditor editor;
    private String content;
    private String contentAbstract;
    /**
     * Local video file that MediaExtractor reads, VideoFileUploadTask uploads, GifGenerateTask
     * samples and saveDraft copies.
     */
    private String videoPath;
    private String extraValue;
    /**
     * Video already on the server; when it is set during an edit, startPublish reuses it and
     * uploads nothing.
     */
    private VideoInfoBean videoInfo;
    /**
     * Server video of the post being edited. It is kept only when no videoInfo was given, and
     * after a successful update of a video post its cover, thumbnail and file are deleted from the
     * server.
     */
    private VideoInfoBean editVideoInfo;
    /**
     * A topicId above zero sets isEdit, which makes every upload path finish in updateTopic (PUT)
     * instead of publishTopic (POST).
     */
    private int topicId;
    private boolean isEdit;
    /**
     * Static, so its value is set outside this class before publishing. VideoFileUploadTask
     * uploads it as the second path, and saveDraft copies it when it is a local file.
     */
    public static String videoCoverPath;
    /**
     * Static and shared by every instance, so a selection outlives this page. Constructors, row
     * taps and createTheme add to it, taps and createTheme stop at five, and it is cleared only
     * after a successful publish or update. Membership tests use ListBean's equals.
     */
    public static List<SearchTopicThemeBean.DataBean.ListBean> selectedThemes = new ArrayList<>();
    /**
     * publishTopic sends it as gameId only when it is above zero, and drafts store it; it is reset
     * to 0 after success.
     */
    public static int selectedGameId = 0;

    /**
     * Start of the GIF preview in milliseconds. generateGif multiplies it by 1000 for the frame
     * extractor, and drafts store it.
     */
    public static long videoCoverStartDuration = 0;

    /**
     * Supplies the video path, server video info and text for a video post. editVideoInfo is kept
     * only when videoInfo is null, so an edit that keeps its server video never deletes it after
     * updating. The post's themes are copied into selectedThemes, and any already contained is
     * skipped, so opening the page twice for one post adds no second tag.
     */
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int type, String title, String content, String contentAbstract,
                            String videoPath, String extraValue, List<String> atNames, VideoInfoBean videoInfo, int topicId,
                            List<ThemeTopicBean.DataBean> themes, VideoInfoBean editVideoInfo, String draftId, boolean
                                    ignoreDraftLimit) {
        super();
        imagePaths = new ArrayList<>();
        atUserNames = new ArrayList<>();
        videoInfos = new ArrayList<>();
        this.type = type;
        this.title = title;
        this.content = content;
        this.contentAbstract = contentAbstract;
        this.ignoreDraftLimit = ignoreDraftLimit;
        this.videoPath = videoPath;
        this.extraValue = extraValue;
        atUserNames.clear();
        if (atNames != null) {
            atUserNames.addAll(atNames);
        }

        this.draftId = draftId;
        this.videoInfo = videoInfo;
        if (this.videoInfo == null) {
            this.editVideoInfo = editVideoInfo;
        }
        this.topicId = topicId;
        if (this.topicId > 0) {
            isEdit = true;
        }
        if (themes != null) {
            for (ThemeTopicBean.DataBean theme : themes) {
                ListBean listBean = new ListBean();
                listBean.setId(theme.getId());
                listBean.setName(theme.getName());
                listBean.setGameId(theme.getGameId());
                listBean.setGameName(theme.getGameName());
                listBean.setRoleId(theme.getRoleId());
                if (!selectedThemes.contains(listBean)) {
                    selectedThemes.add(listBean);
                }
            }
        }
    }

    /**
     * Supplies the editor that types 1 and 4 read at publish time, plus the audio path and
     * duration that type 4 uploads. The editor reference is stored, not its items, so whatever it
     * holds when publishing starts is what gets sent. A topicDetail with an id above zero marks an
     * edit, and its themes are merged into selectedThemes as in the video constructor.
     */
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int type, String title, RichTextEditor editor, String audioPath, int audioDuration, TopicDetailBean.DataBean
            topicDetail, String draftId, boolean ignoreDraftLimit) {
        super();
        imagePaths = new ArrayList<>();
        atUserNames = new ArrayList<>();
        videoInfos = new ArrayList<>();
        this.type = type;
        this.title = title;
        this.draftId = draftId;
        this.ignoreDraftLimit = ignoreDraftLimit;
        this.editor = editor;
        this.topicDetail = topicDetail;
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        if (topicDetail != null) {
            topicId = topicDetail.getId();
            if (topicId > 0) {
                isEdit = true;
            }
            if (topicDetail.getThemes() != null) {
                for (ThemeTopicBean.DataBean dataBean : topicDetail.getThemes()) {
                    ListBean listBean = new ListBean();
                    listBean.setId(dataBean.getId());
                    listBean.setName(dataBean.getName());
                    listBean.setGameId(dataBean.getGameId());
                    listBean.setGameName(dataBean.getGameName());
                    listBean.setRoleId(dataBean.getRoleId());
                    if (!selectedThemes.contains(listBean)) {
                        selectedThemes.add(listBean);
                    }
                }
            }
        }
    }

    /**
     * Supplies the image list, text and abstract that type 2 publishes. The paths are added into a
     * new list, so later changes to the caller's list do not reach the upload. Edit detection and
     * theme merging follow topicDetail as in the editor constructor.
     */
    @SuppressLint("ValidFragment")
    public AddThemeFragment(int type, String title, String content, String contentAbstract,
                            List<String> imagePaths, List<String> atNames, TopicDetailBean.DataBean topicDetail, String draftId,
                            boolean ignoreDraftLimit) {
        super();
        this.imagePaths = new ArrayList<>();
        this.atUserNames = new ArrayList<>();
        this.videoInfos = new ArrayList<>();
        this.type = type;
        this.title = title;
        this.content = content;
        this.draftId = draftId;
        this.ignoreDraftLimit = ignoreDraftLimit;
        this.contentAbstract = contentAbstract;
        if (imagePaths != null) {
            this.imagePaths.addAll(imagePaths);
        }
        atUserNames.clear();
        if (atNames != null) {
            atUserNames.addAll(atNames);
        }
        this.topicDetail = topicDetail;
        if (topicDetail != null) {
            topicId = topicDetail.getId();
            if (topicId > 0) {
                isEdit = true;
            }
            if (topicDetail.getThemes() != null) {
                for (ThemeTopicBean.DataBean dataBean : topicDetail.getThemes()) {
                    ListBean listBean = new ListBean();
                    listBean.setId(dataBean.getId());
                    listBean.setName(dataBean.getName());
                    listBean.setGameId(dataBean.getGameId());
                    listBean.setGameName(dataBean.getGameName());
                    listBean.setRoleId(dataBean.getRoleId());
                    if (!selectedThemes.contains(listBean)) {
                        selectedThemes.add(listBean);
                    }
                }
            }
        }
    }

    /**
     * Sets pageTopic and pageSource for the base class and returns this page's address; the same
     * three values reappear in the logPageClick calls after publishing.
     */
    @Override
    protected String getPageUrl() {
        pageTopic = "COMMUNITY";
        pageSource = "topic_add_theme";
        return "http://app.example/topic/add/theme";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_theme_topic_layout, container, false);
    }

    /**
     * Runs once the views are bound. It builds the theme list, draws tags already in
     * selectedThemes, wires the debounced search, and prepares the loading dialog together with
     * the show and dismiss runnables that showUploadDialog and dismissUploadDialog post.
     */
    @Override
    protected void initView() {
        draftDao = new TopicDraftDaoUtils(getActivity());
        mAdapter = new ThemeAdapter(getActivity());
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initTitle("添加话题", true);
        setEmptyText("还没发表过话题呢，快去说说你的看法吧~");
        setEmptyImage(R.drawable.empty_1);
        // Tags left in the static selection by a constructor or an earlier visit appear before any
        // search runs.
        refreshTopicTags();
        mPublish.setText("发布");
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                searchKeyword = s.toString();
                if (TextUtils.isEmpty(s)) {
                    mClear.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
                isRefresh = true;
                // Each change cancels the search still waiting and schedules a new one 300 ms
                // later. Typing "a", "b", "c" within that time sends a single request for "abc".
                if (mHandler != null && searchRunnable != null) {
                    mHandler.removeCallbacks(searchRunnable);
                }
                searchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadSearchResults();
                    }
                };
                if (mHandler != null && searchRunnable != null) {
                    mHandler.postDelayed(searchRunnable, 300);
                }
            }
        });

        // Dimming is off and outside taps do not close it. The message set here is replaced by the
        // publishing text each time showLoadingRunnable shows the dialog.
        loadingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        loadingDialog.setMessage("正在插入图片");
        loadingDialog.getWindow().setDimAmount(0.0f);
        loadingDialog.setCanceledOnTouchOutside(false);
        dismissLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // Shows only when the dialog is not already visible; an exception from show is swallowed.
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setMessage("发布中");
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * The first load takes the same path as a search; with the empty starting keyword it fetches
     * the recommended themes.
     */
    @Override
    protected void loadData() {
        isRefresh = true;
        loadSearchResults();
    }

    /**
     * Left empty; the adapter also reports load-more as disabled, so nothing asks for a next page.
     */
    @Override
    protected void loadMoreData() {

    }

    /**
     * Back pops this fragment without saving. Clear empties the box, which through the watcher
     * also loads the recommended list again. Publish may first ask about mobile data, and
     * save-draft asks for confirmation.
     */
    @OnClick({R.id.ic_back, R.id.save_draft, R.id.clear_edit_text, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.clear_edit_text:
                mEdit.setText("");
                break;
            case R.id.publish:
                // Only video posts (type 3) on a mobile connection get the prompt, and only until
                // the user presses continue once, because that sets the global AppConfig flag for
                // every later publish.
                if (!AppConfig.allowMobileNetwork && getActivity() != null && type == 3 && NetWorkUtils.getNetWorkType
                        (getActivity()) == NetWorkUtils.NetWorkType.MOBILE) {
                    alertDialog = new AlertDialog.Builder(getActivity()).setTitle("网络提示").setMessage
                            ("非Wi-Fi网络，请注意流量").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig.allowMobileNetwork = true;
                            startPublish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    alertDialog.show();
                    // An AlertDialog's buttons can be looked up only after show(), so the colours
                    // are applied here; a failed lookup keeps the default colours.
                    try {
                        Button btn_sure = (Button) alertDialog.findViewById(android.R.id.button1);
                        Button btn_cancel = (Button) alertDialog.findViewById(android
                                .R.id.button2);
                        btn_sure.setTextColor(Color.parseColor("#F9627D"));
                        btn_cancel.setTextColor(Color.parseColor("#999999"));
                    } catch (Exception e) {
                    }
                    // The publish now starts from the continue button instead.
                    return;
                }
                startPublish();
                break;
            case R.id.save_draft:
                saveDraftConfirm();
                break;
            default:
                break;
        }

    }

    /**
     * Sends a search request when the keyword is non-empty and a recommended-list request when it
     * is empty. requestKeyword captures the text at send time, and each response is dropped unless
     * the box still holds that text, so a slow reply for "ab" cannot replace the results for
     * "abc". Failures call loadDataFail without that check.
     */
    private void loadSearchResults() {
        lastSearchTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        final String requestKeyword = searchKeyword;
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword);
            HttpClient.getInstance().get("http://app.example/portal-api/topic/theme/search", params, new
                    HttpCallback<SearchTopicThemeBean>() {
                        @Override
                        public void onResponse(SearchTopicThemeBean response) {
                            if (!requestKeyword.equals(searchKeyword)) {
                                return;
                            }
                            handleSearchResult(response);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            loadDataFail();
                        }

                        // Appends a creatable entry with id -1 when no result's name equals the
                        // keyword. Its name is cut to 20 characters while gameName keeps the whole
                        // keyword, so a 25-character keyword is listed by its first 20. An empty
                        // result list yields only that entry, and a missing body or data yields an
                        // empty list.
                        void handleSearchResult(SearchTopicThemeBean bean) {
                            isRefresh = true;
                            if (bean != null && bean.getData() != null) {
                                if (bean.getData().getList().size() > 0) {
                                    boolean hasSearchKeyword = false;
                                    for (ListBean listBean : bean.getData().getList()) {
                                        // The comparison is exact and case-sensitive: a result
                                        // named "Abc" still leads to a separate creatable entry
                                        // for "abc".
                                        if (listBean != null && searchKeyword.equals(listBean.getName())) {
                                            hasSearchKeyword = true;
                                            break;
                                        }
                                    }
                                    if (!hasSearchKeyword) {
                                        ListBean addBean = new ListBean();
                                        addBean.setName(searchKeyword);
                                        addBean.setGameName(searchKeyword);
                                        if (searchKeyword.length() > 20) {
                                            addBean.setName(searchKeyword.substring(0, 20));
                                        }
                                        addBean.setId(-1);
                                        bean.getData().getList().add(addBean);
                                    }
                                    loadDataSuccess(bean.getData().getList());
                                } else {
                                    List<ListBean> addList = new ArrayList<>();
                                    ListBean addBean = new ListBean();
                                    addBean.setName(searchKeyword);
                                    addBean.setGameName(searchKeyword);
                                    if (searchKeyword.length() > 20) {
                                        addBean.setName(searchKeyword.substring(0, 20));
                                    }
                                    addBean.setId(-1);
                                    addList.add(addBean);
                                    loadDataSuccess(addList);
                                }
                            } else {
                                List<ListBean> addList = new ArrayList<>();
                                loadDataSuccess(addList);
                            }
                        }
                    });
        } else {
            HttpClient.getInstance().get("http://app.example/portal-api/topic/theme/recommend", params, new
                    HttpCallback<ThemeTopicBean>() {
                        @Override
                        public void onResponse(ThemeTopicBean response) {
                            if (!requestKeyword.equals(searchKeyword)) {
                                return;
                            }
                            handleRecommendResult(response);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            loadDataFail();
                        }

                        // Converts each non-null recommended theme into a ListBean with the same
                        // id, names, game id and role id, and skips null entries. No creatable
                        // entry is added here, because this path runs only with an empty keyword.
                        void handleRecommendResult(ThemeTopicBean bean) {
                            isRefresh = true;
                            if (bean != null && bean.getData() != null) {
                                List<ListBean> addList = new ArrayList<>();
                                if (bean.getData().size() > 0) {
                                    for (ThemeTopicBean.DataBean dataBean : bean.getData()) {
                                        if (dataBean != null) {
                                            ListBean listBean = new ListBean();
                                            listBean.setGameId(dataBean.getGameId());
                                            listBean.setId(dataBean.getId());
                                            listBean.setName(dataBean.getName());
                                            listBean.setGameName(dataBean.getGameName());
                                            listBean.setRoleId(dataBean.getRoleId());
                                            addList.add(listBean);
                                        }
                                    }
                                }
                                loadDataSuccess(addList);
                            } else {
                                isRefresh = true;
                                List<ListBean> addList = new ArrayList<>();
                                loadDataSuccess(addList);
                            }
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * View type 2 inflates the load-more footer and any other type a theme row. Headers, footers
     * and load-more are all reported as off.
     */
    class ThemeAdapter extends BaseRecyclerAdapter {
        public ThemeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case 1:
                    View topicView = mInflater.inflate(R.layout.add_theme_topic_item, parent, false);
                    holder = new ThemeViewHolder(topicView);
                    break;
                case 2:
                    View loadingView = mInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(loadingView);
                    break;
                default:
                    View defaultView = mInflater.inflate(R.layout.add_theme_topic_item, parent, false);
                    holder = new ThemeViewHolder(defaultView);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Rows index mDataList directly by position, which matches because hasHeaderView
            // returns false.
            if (holder instanceof ThemeViewHolder) {
                ListBean dataBean = (ListBean) mDataList.get(position);
                ((ThemeViewHolder) holder).bindItem(dataBean, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadMore();
            }

        }

        @Override
        public boolean hasHeaderView() {
            return false;
        }

        public void loadMore() {
        }

        @Override
        public boolean hasFooterView() {
            return false;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }
    }

    /**
     * Binds one theme row: a header only on the first row, a title styled and highlighted by the
     * current keyword, a game or role tag, and a create button on the id -1 entry.
     */
    class ThemeViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView gameTagView;
        TextView roleTagView;
        TextView titleTagView;
        View createTagView;
        View headerView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            titleView = (TextView) itemView.findViewById(R.id.title);
            gameTagView = (TextView) itemView.findViewById(R.id.game_tag);
            roleTagView = (TextView) itemView.findViewById(R.id.role_tag);
            titleTagView = (TextView) itemView.findViewById(R.id.title_tag);
            createTagView = itemView.findViewById(R.id.create_tag);
            CommonUtil.boldText(titleTagView);
        }

        /**
         * Matching is case-sensitive and marks every start position, overlaps included: "aaa" with
         * "aa" highlights 0–2 and 1–3.
         */
        void highlightMatch(TextView tv, String text, String keyword) {
            if (tv != null && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {
                SpannableString ss = new SpannableString(text);

                for (int i = 0; i < text.length(); ++i) {
                    if (text.regionMatches(false, i, keyword, 0, keyword.length())) {
                        ss.setSpan(new HighlightSpan(), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Both spans cover the same range. getResources needs the fragment to be
                        // attached, which bindItem checks with isAdded before it calls here.
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_33))
                                , i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                tv.setText(ss);
            }
        }

        void bindItem(ListBean theme, int position) {
            // Rows bound while the fragment is detached are left as they are.
            if (theme != null && isAdded() && headerView != null) {
                if (position == 0) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
                // With no keyword the list holds recommendations: a bold dark title with the title
                // tag shown. With a keyword the title is lighter, uses the other bold style and
                // has its matches highlighted.
                if (TextUtils.isEmpty(searchKeyword)) {
                    CommonUtil.boldText(titleView);
                    titleTagView.setVisibility(View.VISIBLE);
                    titleView.setText(theme.getName());
                    titleView.setTextColor(Color.parseColor("#333333"));
                } else {
                    CommonUtil.boldText1(titleView);
                    titleTagView.setVisibility(View.GONE);
                    titleView.setTextColor(Color.parseColor("#666666"));
                    highlightMatch(titleView, theme.getName(), searchKeyword);
                }

                // Holders are recycled, so the listener and text are reset before this theme's
                // values are applied.
                gameTagView.setOnClickListener(null);
                gameTagView.setText("作品");
                // A role theme shows its game name in 《》, cut to six characters plus "..." when
                // longer, so a 9-character name shows its first 6 and the dots; the game tag is
                // then hidden. A theme with a game id shows only the game tag, and any other theme
                // shows neither. INVISIBLE keeps each tag's space in the row.
                if (theme.getRoleId() != 0) {
                    StringBuilder builder = new StringBuilder("《");
                    if (!TextUtils.isEmpty(theme.getGameName())) {
                        if (theme.getGameName().length() > 6) {
                            builder.append(theme.getGameName().substring(0, 6)).append("...");
                        } else {
                            builder.append(theme.getGameName());
                        }
                    }

                    builder.append("》");
                    roleTagView.setText(builder);
                    roleTagView.setVisibility(View.VISIBLE);
                    gameTagView.setVisibility(View.INVISIBLE);
                } else if (theme.getGameId() != 0) {
                    gameTagView.setVisibility(View.VISIBLE);
                    roleTagView.setVisibility(View.INVISIBLE);
                } else {
                    gameTagView.setVisibility(View.INVISIBLE);
                    roleTagView.setVisibility(View.INVISIBLE);
                }

                // The create button is hidden first for the same recycling reason and is shown
                // only on the id -1 entry. Creation is refused when the keyword contains a space
                // or '#', and the name sent is the entry's name, which may be cut to 20
                // characters.
                createTagView.setVisibility(View.INVISIBLE);
                if (theme.getId() == -1) {
                    createTagView.setVisibility(View.VISIBLE);
                    createTagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!searchKeyword.contains(" ") && !searchKeyword.contains("#")) {
                                createTheme(theme.getName());
                            } else {
                                ToastUtil.getInstance().toast("话题不能包含特殊字符");
                            }

                        }
                    });
                }

                // Tapping a row adds an existing theme. Rows with id -1 ignore the tap, and a
                // duplicate or a sixth theme is refused with a toast. A successful add redraws the
                // tags and clears the box, which brings the recommended list back.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (theme.getId() != -1) {
                            if (!selectedThemes.contains(theme)) {
                                if (selectedThemes.size() >= 5) {
                                    ToastUtil.getInstance().toast("最多添加5个话题");
                                } else {
                                    selectedThemes.add(theme);
                                    refreshTopicTags();
                                    mEdit.setText("");
                                }
                            } else {
                                ToastUtil.getInstance().toast("已添加此话题");
                            }
                        }

                    }
                });
            }

        }
    }

    /**
     * Rebuilds every tag view from selectedThemes rather than updating in place, so each change to
     * the list must be followed by a call. The tag area is hidden when nothing is selected.
     */
    public void refreshTopicTags() {
        mFlowView.removeAllViews();
        if (selectedThemes.size() > 0) {
            mAddView.setVisibility(View.VISIBLE);
        } else {
            mAddView.setVisibility(View.GONE);
        }

        for (int i = 0; i < selectedThemes.size(); ++i) {
            View addedView = layoutInflater.inflate(R.layout.added_topic_theme_layout, mFlowView, false);
            TextView titleView = (TextView) addedView.findViewById(R.id.title);
            ImageView imageView = (ImageView) addedView.findViewById(R.id.image);
            View deleteView = addedView.findViewById(R.id.del);
            ListBean theme = selectedThemes.get(i);
            if (theme != null) {
                // A null or empty name is written back as "" into the shared list, so the length
                // check below never sees null.
                if (TextUtils.isEmpty(theme.getName())) {
                    theme.setName("");
                }

                titleView.setText(theme.getName());
                titleView.setTextColor(Color.parseColor("#369EFF"));
                // Names longer than 11 characters show their first 10 plus "...": a 12-character
                // name becomes 10 characters and the dots, and an 11-character name is shown
                // whole.
                if (theme.getName() != null && theme.getName().length() > 11) {
                    titleView.setText((new StringBuilder(theme.getName().substring(0, 10))).append("..."));
                }

                // A game id of 0 or below gets the topic icon; any other game id gets the game
                // icon.
                if (theme.getGameId() <= 0) {
                    imageView.setImageResource(R.drawable.blue_topic_tag);
                } else {
                    imageView.setImageResource(R.drawable.blue_game_tag);
                }

                // The listener captures this tag's theme object, not its index, so earlier
                // removals do not change which theme it removes; the tags are redrawn afterwards.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedThemes.remove(theme);
                        refreshTopicTags();
                    }
                });
                mFlowView.addView(addedView);
            }
        }

    }

    /**
     * Creates a theme on the server by name. When the reply code is 200000, the theme is added to
     * the selection with the id the server returned, provided it is not already there and fewer
     * than five are selected. Any other reply shows the server's message, and a transport failure
     * shows nothing.
     */
    private void createTheme(final String name) {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }

        CreateThemeTopicBean bean = new CreateThemeTopicBean();
        bean.setName(name);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HttpClient.getInstance().post("http://app.example/portal-api/topic/theme", json, new
                HttpCallback<CreateThemeResponBean>() {
                    @Override
                    public void onResponse(final CreateThemeResponBean response) {
                        handleCreateResult(response);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }

                    void handleCreateResult(final CreateThemeResponBean response) {
                        if (isAdded() && getActivity() != null && response != null &&
                                response.getState() != null && response.getState().getCode() == 200000) {
                            ToastUtil.getInstance().toast("创建成功");
                            // UI work is moved to the main thread. The new theme has only an id
                            // and a name, so its game id is 0 and its tag shows the topic icon.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mEdit.setText("");
                                        ListBean listBean = new ListBean();
                                        listBean.setId(response.getData().getId());
                                        listBean.setName(name);
                                        if (!selectedThemes.contains(listBean)) {
                                            if (selectedThemes.size() < 5) {
                                                selectedThemes.add(listBean);
                                                refreshTopicTags();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else if (isAdded() && getActivity() != null && response != null &&
                                response.getState() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }
                });
    }

    /**
     * Joins the HTML of the editor's text items, leaves images out, and passes the result through
     * changeHtml; saveDraft uses it for audio drafts. buildA13Html gets true only for the list's
     * first item, so when that item is an image no text gets true. The outer loop returns after
     * one pass.
     */
    private String buildPlainHtml() {
        if (editor == null) {
            return "";
        } else {
            List<RichTextEditor.EditItem> mList = this.editor.getEditItems();
            StringBuilder sb = new StringBuilder();
            RichTextEditor.EditItem lastItem = null;
            Iterator iterator = mList.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    RichTextEditor.EditItem item = (RichTextEditor.EditItem) iterator.next();
                    if (item.text != null) {
                        if (lastItem == null) {
                            sb.append(CommonUtil.buildA13Html(item.text, true));
                        } else {
                            sb.append(CommonUtil.buildA13Html(item.text, false));
                        }
                    }

                    lastItem = item;
                }

                String content = sb.toString();
                return CommonUtil.changeHtml(content);
            }
        }
    }

    /**
     * Cancels a show that is still waiting out its 500 ms delay, then posts the dismissal, so a
     * request that finishes within the delay never shows the dialog. When nothing is shown it only
     * posts another dismiss.
     */
    private void dismissUploadDialog() {
        if (mHandler != null && showLoadingRunnable != null) {
            mHandler.removeCallbacks(showLoadingRunnable);
        }

        if (mHandler != null && dismissLoadingRunnable != null) {
            mHandler.post(dismissLoadingRunnable);
        }

    }

    /**
     * Posts the dismissal to the UI thread. If convertDialog was never created, the exception
     * stays inside the try.
     */
    private void dismissConvertDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        convertDialog.dismiss();
                    } catch (Exception e) {
                    }

                }
            });
        }

    }

    /**
     * Shows the loading dialog only after 500 ms; dismissUploadDialog removes this pending show.
     */
    private void showUploadDialog() {
        if (mHandler != null && showLoadingRunnable != null) {
            mHandler.postDelayed(showLoadingRunnable, 500L);
        }

    }

    /**
     * A new captcha manager is made on every resume. publishTopic and updateTopic attach its
     * validate value, and their captcha retry goes through it.
     */
    @Override
    public void onResume() {
        super.onResume();
        captchaManager = new A13CaptchaManager(getContext(), this);
    }

    /**
     * Entry point of publishing. After a one-second double-tap guard and a network check it shows
     * the matching progress UI and starts the upload path for the type. Each path ends in
     * publishTopic or updateTopic, called from an upload listener, or called directly when nothing
     * needs uploading.
     */
    private void startPublish() {
        // Math.abs also blocks when the clock has moved back by under a second. Two taps 400 ms
        // apart start only one publish.
        if (Math.abs(lastPublishTime - System.currentTimeMillis()) < 1000L) {
            return;
        }

        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }

        // Recorded only after both checks pass, so a tap without a network does not block the next
        // one.
        lastPublishTime = System.currentTimeMillis();
        // Video posts use the progress dialog that the upload listeners advance; other types use
        // the delayed loading dialog.
        if (type == 3) {
            convertDialog = new ConvertProgressDialog(getActivity());
            convertDialog.setCancelable(true);
            convertDialog.setCanceledOnTouchOutside(false);
            convertDialog.show();
            convertDialog.setTipText("发布中");
        } else {
            showUploadDialog();
        }

        List<String> inputPaths;
        // Images are taken from the editor in order. Remote images pass through; local images that
        // CommonUtil.isSmallPic rejects are downscaled and saved as new files, on the calling
        // thread. The listener gets the editor paths, not the resized ones, so it pairs the i-th
        // uploaded path with the editor's i-th image.
        if (type == 1) {
            inputPaths = getImagePaths();
            if (inputPaths.size() > 0) {
                ArrayList<String> smallPaths = new ArrayList<>();
                Bitmap bitmap;
                Iterator iterator = inputPaths.iterator();

                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    if (CommonUtil.isNetworkFile(path)) {
                        smallPaths.add(path);
                    } else if (!CommonUtil.isSmallPic(path)) {
                        bitmap = ImageUtils.getSmallBitmap(path);
                        smallPaths.add(RichTextPaths.saveBitmap(bitmap));
                        bitmap.recycle();
                    } else {
                        smallPaths.add(path);
                    }
                }

                ImageLoadManager.getInstance().upLoadImage(smallPaths, new ContentUploadListener
                        (this, inputPaths));
            } else if (isEdit) {
                // With no images, buildContentHtml(null, null) writes only text, and the abstract
                // is the editor's plain text.
                updateTopic(title, buildContentHtml(null, null), this
                        .getContentText(), "", "", "");
            } else {
                publishTopic(title, buildContentHtml(null, null), this
                        .getContentText(), "", "", "");
            }
        } else if (type == 2) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // Type 2 does the same resizing on a new thread, but here a path counts as
                    // remote when it starts with "http". The listener receives the resized paths,
                    // so image sizes are later read from those files.
                    ArrayList<String> smallPaths = new ArrayList<>();
                    Iterator iterator = imagePaths.iterator();

                    // The outer loop runs once and returns after starting the upload.
                    while (true) {
                        while (iterator.hasNext()) {
                            String path = (String) iterator.next();
                            Bitmap bitmap;
                            if (path.startsWith("http")) {
                                smallPaths.add(path);
                            } else if (!CommonUtil.isSmallPic(path)) {
                                bitmap = ImageUtils.getSmallBitmap(path);
                                smallPaths.add(RichTextPaths.saveBitmap(bitmap));
                                bitmap.recycle();
                            } else {
                                smallPaths.add(path);
                            }
                        }

                        ImageLoadManager.getInstance().upLoadImage(smallPaths, new
                                ImagesUploadListener(AddThemeFragment.this, smallPaths));
                        return;
                    }
                }
            })).start();

        } else if (type == 3) {
            // Both flags are reset so that handleVideoUploadPaths sends the post only after this
            // publish's two uploads finish.
            coverUploaded = false;
            videoUploaded = false;
            this.videoInfos.clear();
            VideoInfoBean bean;
            // During an edit with a server video already set, that video becomes the only entry
            // and the update is sent at once, with no upload.
            if (videoInfo != null && isEdit) {
                videoInfos.add(videoInfo);
                Gson gson = new Gson();
                updateTopic(title, content, this.contentAbstract, "", gson.toJson(this.videoInfos),
                        "");
            } else {
                // Reads the first track whose MIME type starts with "video/". A rotation of
                // exactly 90 swaps the sides, so a 1920×1080 track rotated 90 is recorded as
                // 1080×1920. A missing key throws into the empty catch and keeps whatever was read
                // before it.
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(videoPath);

                    for (int i = 0; i < extractor.getTrackCount(); ++i) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString("mime");
                        if (mime.startsWith("video/")) {
                            this.videoWidth = format.getInteger("width");
                            this.videoHeight = format.getInteger("height");
                            this.videoDurationUs = format.getLong("durationUs");

                            if (format.getInteger("rotation-degrees") == 90) {
                                int temp = this.videoWidth;
                                this.videoWidth = this.videoHeight;
                                this.videoHeight = temp;
                            }

                            break;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    extractor.release();
                }

                // When no height was read, 540×960 is used.
                if (videoHeight <= 0) {
                    this.videoWidth = 540;
                    this.videoHeight = 960;
                }

                bean = new VideoInfoBean();
                // The duration goes from microseconds to milliseconds: 15,500,000 us becomes
                // 15,500.
                bean.setDuration(this.videoDurationUs / 1000L);
                bean.setW(this.videoWidth);
                bean.setH(this.videoHeight);
                this.videoInfos.add(bean);
                // encodeGif rotates every preview frame by this value.
                this.videoRotation = CommonUtil.getBitmapOriention(videoPath);
                // The file-and-cover upload and the GIF preview run as two separate tasks.
                // gifScale goes back to 2.3 here because result() may have raised it on an earlier
                // attempt.
                new VideoFileUploadTask().execute(new String[0]);
                gifScale = 2.3D;
                new GifGenerateTask().execute(new String[0]);
            }
        } else if (type == 4) {
            // 音频动态
            List<String> audioPaths = new ArrayList<>();
            // The single audio file is uploaded; AudioUploadListener then builds the audio info
            // and sends the post.
            audioPaths.add(audioPath);
            List<AudioInfoBean> audioInfos = new ArrayList<>();
            ImageLoadManager.getInstance().upLoadFileToFp(2, audioPaths, new
                    AudioUploadListener(this, audioPaths, audioInfos));
        }

    }

    private void publishTopic(final String title, final String content, final String
            contentAbstract, String imageInfo, String videoInfo, String audioInfo) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        AddTopicParam param = new AddTopicParam();
        param.setTitle(title);
        param.setType(type);
        param.setFromPageType("COMMUNITY");
        param.setFromPageDetailType("topic_add_theme");
        param.setSessionId(A13LogManager.TOPIC_SESSION_ID);
        if (!TextUtils.isEmpty(content)) {
            // Both replaceAll calls remove newline characters from the HTML; null or empty content
            // is not sent.
            param.setContent(content.replaceAll("\\n", "").replaceAll("\n", ""));
        }

        param.setContentAbstract(contentAbstract);
        param.setImageInfo(imageInfo);
        param.setVideoInfo(videoInfo);
        param.setAudioInfo(audioInfo);
        // Empty names are dropped, so when every name is empty an empty list is still set.
        if (atUserNames != null && atUserNames.size() > 0) {
            List<AddTopicParam.AtUserBean> list = new ArrayList<>();
            for (String name : atUserNames) {
                if (!TextUtils.isEmpty(name)) {
                    AddTopicParam.AtUserBean bean = new AddTopicParam.AtUserBean();
                    bean.setUserName(name);
                    list.add(bean);
                }
            }
            param.setAtUsers(list);
        }

        if (selectedGameId > 0) {
            param.setGameId(selectedGameId);
        }

        // Only ids are sent. Entries with id -1 never get here, because their rows ignore taps and
        // createTheme stores the id the server returned.
        if (selectedThemes.size() > 0) {
            List<AddTopicParam.ThemeBean> list = new ArrayList<>();
            for (ListBean theme : selectedThemes) {
                AddTopicParam.ThemeBean bean = new AddTopicParam.ThemeBean();
                bean.setId(theme.getId());
                list.add(bean);
            }

            param.setThemes(list);
        }

        // A device token and the captcha manager's last validate value are attached; the retry
        // after a captcha sends the value it then holds.
        param.setDunToken(watchman.getToken(AppConfig.dunProductId));
        if (captchaManager != null) {
            param.setValidate(captchaManager.getmValidate());
        }

        String json = gson.toJson(param);
        HttpClient.getInstance().post("http://app.example/portal-api/topic", json, new
                HttpCallback<PublishTopicBean>() {
                    @Override
                    public void onResponse(PublishTopicBean response) {
                        handlePublishResult(response);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtil.getInstance().toast(errorMsg);
                        dismissUploadDialog();
                        dismissConvertDialog();
                    }

                    // Success is code 200000. Codes 522008, 522009 and 533003 post a task that
                    // starts the captcha and, when the captcha asks to try again, repeats
                    // publishTopic with the same arguments; 533003 skips the message toast. Other
                    // error codes try to delete the uploaded video files and show the server
                    // message, and a null reply only closes the dialogs.
                    void handlePublishResult(PublishTopicBean bean) {
                        dismissUploadDialog();
                        dismissConvertDialog();
                        if (bean == null || bean.getState() == null || bean.getState().getCode()
                                != 200000) {
                            if (bean != null && bean.getState() != null && (bean.getState()
                                    .getCode() == 522008 || bean.getState().getCode() == 522009 ||
                                    bean.getState().getCode() == 533003)) {
                                if (bean.getState().getCode() != 533003) {
                                    ToastUtil.getInstance().toast(bean.getState().getMessage());
                                }

                                // Posted through mHandler; the captcha starts only while the
                                // fragment is still attached.
                                pendingTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissUploadDialog();
                                        if (captchaManager != null && isAdded()) {
                                            captchaManager.setDoAgainListener(new A13CaptchaManager
                                                    .DoAgainListener() {
                                                @Override
                                                public void doAgain() {
                                                    publishTopic(title, content, contentAbstract,
                                                            imageInfo, videoInfo, audioInfo);
                                                }
                                            });
                                            captchaManager.startCaptcha();
                                        }

                                    }
                                };
                                if (mHandler != null) {
                                    mHandler.post(pendingTask);
                                }
                            } else if (bean != null && bean.getState() != null) {
                                // Release the files of the first uploaded video
                                try {
                                    // A videoInfo that is not a JSON array, such as the empty
                                    // string that non-video posts pass, makes parsing throw, so
                                    // nothing is deleted.
                                    JsonParser parser = new JsonParser();
                                    JsonArray array = parser.parse(videoInfo).getAsJsonArray();
                                    Gson gson = new Gson();
                                    for (JsonElement elem : array) {
                                        VideoInfoBean videoBean = gson.fromJson(elem, VideoInfoBean
                                                .class);
                                        // Only the first entry that has a thumbnail is cleaned up.
                                        if (videoBean != null && !TextUtils.isEmpty(videoBean
                                                .getThumbnail())) {
                                            // deleteRemoteFile sends a DELETE for remote paths only, so
                                            // any local entries are ignored.
                                            deleteRemoteFile("TOPIC_IMAGE", videoBean.getCover());
                                            deleteRemoteFile("TOPIC_IMAGE", videoBean.getThumbnail());
                                            deleteRemoteFile("TOPIC_VIDEO", videoBean.getRes());
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                dismissUploadDialog();
                                ToastUtil.getInstance().toast(bean.getState().getMessage());
                            }
                        } else if (getActivity() != null && isAdded()) {
                            // Resets the static selection and game id so the next post starts
                            // empty, then removes the matching draft: draftId first, otherwise the
                            // draft id stored with the edited post.
                            selectedThemes.clear();
                            selectedGameId = 0;
                            ToastUtil.getInstance().toast("发布成功");
                            if (!TextUtils.isEmpty(draftId)) {
                                draftDao.deleteItem(draftId);
                            } else if (topicDetail != null && !TextUtils.isEmpty(topicDetail
                                    .getDraftId())) {
                                draftDao.deleteItem(topicDetail.getDraftId());
                            }

                            // Clears the editing state kept in AddDynamicPopupView, closes the
                            // editor through CloseEditorEvent and leaves this page before opening
                            // the new post's detail.
                            AddDynamicPopupView.isEditing = false;
                            AddDynamicPopupView.editingContent = "";
                            dismissUploadDialog();
                            dismissConvertDialog();
                            CommonUtil.hideSoftInput(mEdit, getActivity());
                            ImageCatchUtil.clearVideoEdit();
                            EventBus.getDefault().post(new CloseEditorEvent());
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                            // Logging and the detail page both need the new post's id, so both are
                            // skipped when the reply has no data.
                            if (bean.getData() != null) {
                                A13LogManager.getInstance().logPageClick(2,
                                        "http://app.example/topic/add/theme",
                                        "http://app.example/topic/detail/" + bean.getData()
                                                .getId(), "topic_add_theme", "topic_detail",
                                        "COMMUNITY", "COMMUNITY", null,
                                        A13LogManager.TOPIC_SESSION_ID, bean.getData().getId());
                                A13FragmentManager.getInstance().startShareActivity(getContext(),
                                        new MainDynamicDetailFragment(bean.getData().getId(), 4,
                                                false));
                            }
                        }

                    }
                });
    }

    /**
     * Same request as publishTopic, but sent with PUT to the post's id; here the content keeps its
     * newlines and no game id is set. On success it removes replaced server video files and the
     * draft, resets the static selection, and opens the post's detail.
     */
    private void updateTopic(String title, String content, String contentAbstract, String
            imageInfo, String videoInfo, String audioInfo) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        AddTopicParam param = new AddTopicParam();
        param.setTitle(title);
        param.setType(type);
        param.setFromPageType("COMMUNITY");
        param.setFromPageDetailType("topic_add_theme");
        param.setSessionId(A13LogManager.TOPIC_SESSION_ID);
        param.setContent(content);
        param.setContentAbstract(contentAbstract);
        param.setImageInfo(imageInfo);
        param.setVideoInfo(videoInfo);
        param.setAudioInfo(audioInfo);
        if (atUserNames != null && atUserNames.size() > 0) {
            List<AddTopicParam.AtUserBean> list = new ArrayList<>();
            for (String name : atUserNames) {
                if (!TextUtils.isEmpty(name)) {
                    AddTopicParam.AtUserBean bean = new AddTopicParam.AtUserBean();
                    bean.setUserName(name);
                    list.add(bean);
                }
            }
            param.setAtUsers(list);
        }

        if (selectedThemes.size() > 0) {
            List<AddTopicParam.ThemeBean> list = new ArrayList<>();
            for (ListBean theme : selectedThemes) {
                AddTopicParam.ThemeBean bean = new AddTopicParam.ThemeBean();
                bean.setId(theme.getId());
                list.add(bean);
            }
            param.setThemes(list);
        }

        param.setDunToken(watchman.getToken(AppConfig.dunProductId));
        if (captchaManager != null) {
            param.setValidate(captchaManager.getmValidate());
        }

        String json = gson.toJson(param);
        // Captured at send time; the captcha retry calls updateTopic again and reads the field
        // anew.
        int id = topicId;
        HttpClient.getInstance().put("http://app.example/portal-api/topic/" + id, json, new
                HttpCallback<PublishTopicBean>() {
                    @Override
                    public void onResponse(PublishTopicBean response) {
                        handleUpdateResult(response);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtil.getInstance().toast(errorMsg);
                        dismissUploadDialog();
                        dismissConvertDialog();
                    }

                    // Error handling follows publishing: the same three codes lead to a captcha
                    // and a repeated updateTopic. Other error codes only show the server message
                    // and delete nothing.
                    void handleUpdateResult(PublishTopicBean bean) {
                        dismissUploadDialog();
                        dismissConvertDialog();
                        if (bean == null || bean.getState() == null || bean.getState().getCode()
                                != 200000) {
                            if (bean != null && bean.getState() != null && (bean.getState()
                                    .getCode() == 522008 || bean.getState().getCode() == 522009 ||
                                    bean.getState().getCode() == 533003)) {
                                if (bean.getState().getCode() != 533003) {
                                    ToastUtil.getInstance().toast(bean.getState().getMessage());
                                }

                                pendingTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissUploadDialog();
                                        if (captchaManager != null && isAdded()) {
                                            captchaManager.setDoAgainListener(new A13CaptchaManager
                                                    .DoAgainListener() {
                                                @Override
                                                public void doAgain() {
                                                    updateTopic(title, content, contentAbstract,
                                                            imageInfo, videoInfo, audioInfo);
                                                }
                                            });
                                            captchaManager.startCaptcha();
                                        }
                                    }
                                };
                                if (mHandler != null) {
                                    mHandler.post(pendingTask);
                                }
                            } else if (bean != null && bean.getState() != null) {
                                dismissUploadDialog();
                                ToastUtil.getInstance().toast(bean.getState().getMessage());
                            }
                        } else if (getActivity() != null && isAdded()) {
                            // editVideoInfo is set only when the constructor got no videoInfo, so
                            // the old server files are deleted only in that case.
                            if (type == 3 && editVideoInfo != null) {
                                deleteRemoteFile("TOPIC_IMAGE", editVideoInfo.getCover());
                                deleteRemoteFile("TOPIC_IMAGE", editVideoInfo.getThumbnail());
                                deleteRemoteFile("TOPIC_VIDEO", editVideoInfo.getRes());
                            }

                            ToastUtil.getInstance().toast("修改成功");
                            if (!TextUtils.isEmpty(draftId)) {
                                draftDao.deleteItem(draftId);
                            } else if (topicDetail != null && !TextUtils.isEmpty(topicDetail
                                    .getDraftId())) {
                                draftDao.deleteItem(topicDetail.getDraftId());
                            }

                            selectedThemes.clear();
                            selectedGameId = 0;
                            dismissUploadDialog();
                            CommonUtil.hideSoftInput(mEdit, getActivity());
                            ImageCatchUtil.clearVideoEdit();
                            // The detail page opens for topicDetail's id when the post came with
                            // details; a video edit built by the video constructor uses topicId
                            // instead. In the second test topicId is the field, because the local
                            // of the same name exists only inside the first branch.
                            if (topicDetail != null) {
                                int topicId = topicDetail.getId();
                                A13LogManager.getInstance().logPageClick(2,
                                        "http://app.example/topic/add/theme",
                                        "http://app.example/topic/detail/" + topicId,
                                        "topic_add_theme", "topic_detail", "COMMUNITY",
                                        "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID,
                                        topicId);
                                A13FragmentManager.getInstance().startShareActivity(getContext(),
                                        new MainDynamicDetailFragment(topicId, 4, false));
                            } else if (AddThemeFragment.this.videoInfo != null && topicId > 0) {
                                int topicId = AddThemeFragment.this.topicId;
                                A13LogManager.getInstance().logPageClick(2,
                                        "http://app.example/topic/add/theme",
                                        "http://app.example/topic/detail/" + topicId,
                                        "topic_add_theme", "topic_detail", "COMMUNITY",
                                        "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID,
                                        topicId);
                                A13FragmentManager.getInstance().startShareActivity(getContext(),
                                        new MainDynamicDetailFragment(topicId, 4, false));
                            }

                            // Unlike the publish path, this event carries the edited post's id.
                            EventBus.getDefault().post(new CloseEditorEvent(topicId));
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        }

                    }
                });
    }

    /**
     * Turns the editor items into post HTML and also copies the editor's mention names into
     * atUserNames when it has any. uploadInfos is matched to image items by position: imageIndex
     * counts every image item, so the n-th image always uses the n-th uploaded path, and an image
     * with no uploaded path is left out. With null arguments only text is written.
     */
    private String buildContentHtml(List<String> uploadInfos, List<ImageInfoBean> imageInfos) {
        if (editor == null) {
            return "";
        } else {
            if (editor.getAtUserNames() != null && editor.getAtUserNames().size() > 0) {
                atUserNames.clear();
                atUserNames.addAll(editor.getAtUserNames());
            }

            List<RichTextEditor.EditItem> mList = this.editor.getEditItems();
            StringBuffer htmlBuffer = new StringBuffer();
            int imageIndex = 0;
            boolean appliedA13Style = true;

            boolean showText;
            // showText ends false only for an empty text item that follows an image. For [text
            // "a", image, text "", text "b"], the empty text is skipped while "a" and "b" are
            // kept.
            for (int i = 0; i < mList.size(); ++i) {
                showText = false;
                if (i > 0 && mList.get(i - 1).imagePath != null) {
                    showText = true;
                }

                if (showText && TextUtils.isEmpty(mList.get(i).text)) {
                    showText = false;
                } else {
                    showText = true;
                }

                if (mList.get(i).text != null && showText) {
                    // The flag is true at the start and again after each written image, so "a",
                    // image, "b" passes true for both "a" and "b".
                    if (appliedA13Style) {
                        htmlBuffer.append(CommonUtil.buildA13Html(mList.get(i).text, true));
                        appliedA13Style = false;
                    } else {
                        htmlBuffer.append(CommonUtil.buildA13Html(mList.get(i).text, false));
                    }
                } else if (mList.get(i).imagePath != null) {
                    if (uploadInfos != null && uploadInfos.size() > imageIndex && !TextUtils
                            .isEmpty(uploadInfos.get(imageIndex))) {
                        // A remote image takes its width and height from imageInfos, matched by
                        // res after ImageLoadManager.COMPRESSION2 is removed from the editor path.
                        // A local image keeps the size its editor item already has.
                        if (CommonUtil.isNetworkFile(mList.get(i).imagePath)) {
                            if (imageInfos != null) {
                                Iterator iterator = imageInfos.iterator();

                                while (iterator.hasNext()) {
                                    ImageInfoBean bean = (ImageInfoBean) iterator.next();
                                    if (bean.getRes().equals(mList.get(i).imagePath.replaceAll
                                            (ImageLoadManager.COMPRESSION2, ""))) {
                                        mList.get(i).width = bean.getW();
                                        mList.get(i).height = bean.getH();
                                        break;
                                    }
                                }
                            }
                        }

                        // When both sizes are known the tag carries them twice: 800×600 gives
                        // width="800" height="600" style="width:800px;height:600px". Otherwise a
                        // bare img tag is written.
                        if (mList.get(i).width > 0 && mList.get(i).height > 0) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("width:").append(mList.get(i).width).append("px").append(";")
                                    .append("height:").append(mList.get(i).height).append("px");
                            htmlBuffer.append("<img src=\"").append(uploadInfos.get(imageIndex))
                                    .append("\" width=\"").append(mList.get(i).width).append("\" " +
                                    "height=\"").append(mList.get(i).height).append("\" style=\"")
                                    .append(sb).append("\"/>");
                        } else {
                            htmlBuffer.append("<img src=\"").append(uploadInfos.get(imageIndex))
                                    .append("\"/>");
                        }

                        appliedA13Style = true;
                    }

                    ++imageIndex;
                }
            }

            return CommonUtil.changeHtml(htmlBuffer.toString());
        }
    }

    /**
     * Image paths of the editor items in display order, the order that both the upload and
     * buildContentHtml rely on. Empty when there is no editor.
     */
    private List<String> getImagePaths() {
        List<String> list = new ArrayList<>();
        if (editor == null) {
            return list;
        } else {
            List<RichTextEditor.EditItem> mList = editor.getEditItems();
            if (mList != null) {
                Iterator iterator = mList.iterator();

                while (iterator.hasNext()) {
                    RichTextEditor.EditItem item = (RichTextEditor.EditItem) iterator.next();
                    if (item.imagePath != null) {
                        list.add(item.imagePath);
                    }
                }
            }

            return list;
        }
    }

    /**
     * Plain text of all text items, run through CommonUtil.fromHtml1 and joined with no separator.
     * It serves as the abstract of editor posts and as the draft abstract.
     */
    private String getContentText() {
        StringBuffer htmlBuffer = new StringBuffer();
        if (editor == null) {
            return "";
        } else {
            List<RichTextEditor.EditItem> mList = editor.getEditItems();

            for (RichTextEditor.EditItem richTextItem : mList) {
                if (richTextItem.text != null) {
                    htmlBuffer.append(CommonUtil.fromHtml1(richTextItem.text));
                }
            }

            return htmlBuffer.toString();
        }
    }

    /**
     * Asks the server to delete one file under the given loader, sending a JSON array that holds
     * the path. Empty arguments send nothing, and both the reply and failures are ignored.
     */
    private void deleteRemoteFile(String loader, String path) {
        if (!TextUtils.isEmpty(loader) && !TextUtils.isEmpty(path)) {
            if (CommonUtil.isNetworkFile(path)) {
                List<String> inputPaths = new ArrayList<>();
                inputPaths.add(path);
                Gson gson = new Gson();
                String json = gson.toJson(inputPaths);
                HttpClient.getInstance().delete("http://app.example/portal-api/filepicker/file/" + loader, json, new
                        HttpCallback<BaseBean>() {
                            @Override
                            public void onResponse(BaseBean response) {
                                handleBaseResult(response);
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                            }

                            void handleBaseResult(BaseBean response) {
                            }
                        });
            }

        }
    }

    /**
     * Progress dialog for video publishing. startPublish creates one per publish, and the video
     * and audio listeners set its progress.
     */
    private ConvertProgressDialog convertDialog;
    private TopicDetailBean.DataBean topicDetail;
    /**
     * Time of the last accepted publish, used by the one-second guard in startPublish.
     */
    private long lastPublishTime;
    private me.iwf.photopicker.widget.LoadingDialog loadingDialog;
    private Runnable dismissLoadingRunnable;
    private Runnable showLoadingRunnable;
    private Runnable searchRunnable;
    /**
     * Recreated on each resume and destroyed in onDestroyView.
     */
    private A13CaptchaManager captchaManager;
    private AlertDialog alertDialog;
    /**
     * Rotation in degrees read from the video file; encodeGif turns each frame by it.
     */
    private int videoRotation;
    /**
     * Video size and duration in microseconds from MediaExtractor, copied into the VideoInfoBean
     * that gets sent.
     */
    private int videoWidth;
    private int videoHeight;
    private long videoDurationUs;
    private String audioPath;
    private int audioDuration;
    /**
     * Divisor for frame size in encodeGif. It starts at 2.3 for each publish and grows in result()
     * while the GIF exceeds 3,000,000 bytes.
     */
    private double gifScale;
    /**
     * ContentUploadListener ignores a success that arrives within 300 ms of the previous one.
     */
    private long lastUploadTime;
    /**
     * Set by CoverUploadListener and VideoUploadListener; handleVideoUploadPaths sends the post
     * once both are true.
     */
    private boolean coverUploaded;
    private boolean videoUploaded;
    /**
     * File the current GIF is written to. generateGif picks a new name for each attempt, and
     * result() checks that file.
     */
    private String gifPath;
    private ConfirmDialog2 confirmDialog;

    /**
     * Receives GIF encoding progress; nothing is shown for it.
     */
    @Override
    public void process(int curr, int total) {
    }

    /**
     * encodeGif calls this once the GIF file is written. The file on disk decides what happens
     * next, not the success flag. A file of at most 3,000,000 bytes is uploaded; a missing file
     * ends the publish with a message. Otherwise the GIF is encoded again with gifScale multiplied
     * by size / 3,000,000. For example, a 6,000,000-byte GIF turns gifScale 2.3 into 4.6, which
     * halves each frame's width and height in encodeGif.
     */
    @Override
    public void result(boolean success, File file) {
        if (!TextUtils.isEmpty(this.gifPath)) {
            File gifFile = new File(this.gifPath);
            if (gifFile.exists() && gifFile.length() <= 3000000L) {
                List<String> inputPaths = new ArrayList<>();
                inputPaths.add(this.gifPath);
                ImageLoadManager.getInstance().upLoadFileToFp(0, inputPaths, new
                        CoverUploadListener(this, inputPaths));
            } else if (!gifFile.exists()) {
                dismissConvertDialog();
                ToastUtil.getInstance().toast("上传视频封面失败");
            } else {
                // Too large: regenerate with a scale adjusted by the file size
                gifScale *= gifFile.length() / 3000000.0D;
                (new GifGenerateTask()).execute(new String[0]);
            }
        }

    }

    /**
     * Cancels a waiting debounced search so it cannot run after the views are gone, and destroys
     * the captcha manager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null && searchRunnable != null) {
            mHandler.removeCallbacks(searchRunnable);
        }
        if (captchaManager != null) {
            captchaManager.destroy();
        }
    }

    /**
     * Both video listeners call this, in either order, hence synchronized. A two-path result comes
     * from the video upload: index 0 is the video file and index 1 the cover, in the order
     * VideoFileUploadTask listed them. A one-path result is the GIF, stored as the thumbnail. Each
     * listener sets its flag before calling, so whichever finishes second sends the post.
     */
    private synchronized void handleVideoUploadPaths(List<String> list) {
        if (list != null && this.videoInfos != null && this.videoInfos.size() > 0 && this
                .videoInfos.get(0) != null) {
            if (list.size() > 1) {
                this.videoInfos.get(0).setCover(list.get(1));
                this.videoInfos.get(0).setRes(list.get(0));
            } else if (list.size() == 1) {
                this.videoInfos.get(0).setThumbnail(list.get(0));
            }
        }

        if (videoUploaded && coverUploaded && this.videoInfos.size() > 0) {
            Gson gson = new Gson();
            if (isEdit) {
                updateTopic(title, content, contentAbstract, "", gson.toJson(videoInfos), "");
            } else {
                publishTopic(title, content, contentAbstract, "", gson.toJson(videoInfos), "");
            }
        }

    }

    /**
     * Encodes the frame files into one GIF held in memory, writes it to cacheFile at the end, and
     * reports to listener. Every frame is decoded twice: once for its bounds to work out the
     * target size, then fully for pixels.
     */
    public void encodeGif(File cacheFile, List<String> paths, int scale, double scaleSize,
                          GSYVideoGifSaveListener listener) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder animatedGifEncoder = new AnimatedGifEncoder();
        animatedGifEncoder.start(bos);
        // setRepeat(0) makes the GIF loop forever, and setDelay(100) shows each frame for 100 ms.
        animatedGifEncoder.setRepeat(0);
        animatedGifEncoder.setDelay(100);

        for (int i = 0; i < paths.size(); ++i) {
            BitmapFactory.Options defaultOptions = new BitmapFactory.Options();
            // inSampleSize also applies to the bounds-only decode, so scale 1 reports the full
            // size.
            defaultOptions.inSampleSize = scale;
            defaultOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), defaultOptions);
            // Each side is divided by scaleSize and the longer side capped at 700. A 1080×1920
            // frame with scaleSize 2.3 becomes about 469.6×834.8, then about 393.8×700, and
            // ThumbnailUtils crops the centre to 393×700.
            double realWidth = (double) defaultOptions.outWidth / scaleSize;
            double realHeight = (double) defaultOptions.outHeight / scaleSize;
            double change = realHeight > realWidth ? realHeight : realWidth;
            if (change > 700.0D) {
                realWidth = realWidth * 700.0D / change;
                realHeight = realHeight * 700.0D / change;
            }

            defaultOptions.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i), defaultOptions);
            // Any non-zero rotation turns the frame by that many degrees, and width and height are
            // swapped for 90 and 270. If the rotation fails, the frame keeps its decoded
            // orientation and its unswapped size.
            if (videoRotation != 0) {
                try {
                    Bitmap rotatedBitmap = CommonUtil.rotateBitmap(bitmap, videoRotation);
                    if (rotatedBitmap != null) {
                        bitmap = rotatedBitmap;
                        if (videoRotation == 90 || videoRotation == 270) {
                            double temp = realWidth;
                            realWidth = realHeight;
                            realHeight = temp;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Both bitmaps are recycled once the frame is added; process then reports i + 1 of the
            // total.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, (int) realWidth, (int) realHeight);
            animatedGifEncoder.addFrame(thumbnail);
            bitmap.recycle();
            thumbnail.recycle();
            listener.process(i + 1, paths.size());
        }

        animatedGifEncoder.finish();

        // An IOException reports false, but result() still goes by the file on disk.
        try {
            FileOutputStream fos = new FileOutputStream(cacheFile.getPath());
            bos.writeTo(fos);
            bos.flush();
            fos.flush();
            bos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            listener.result(false, cacheFile);
            return;
        }

        listener.result(true, cacheFile);
    }

    /**
     * Runs generateGif off the UI thread. Its post-execute hook does nothing, so all later work
     * runs through the frame callback and result().
     */
    private class GifGenerateTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object path) {
            this.onGifGenerated((String) path);
        }

        /**
         * The start time is converted from ms to us: a videoCoverStartDuration of 1500 becomes
         * 1,500,000 us. The decoder waits up to 100,000 us (100 ms) per buffer. encodeGif runs from
         * onAllFramesSaved, and result() then decides whether to upload. gifPath is returned even
         * when extraction throws.
         */
        protected String generateGif(String... params) {
            // Each attempt, including a regeneration started from result(), gets a new file name
            // from the current time.
            gifPath = RichTextPaths.getGifDir() + System.currentTimeMillis() + ".gif";
            final VideoFrameExtractor frameExtractor = new VideoFrameExtractor();
            frameExtractor.setStartTimeUs(1000L * videoCoverStartDuration);
            frameExtractor.setTimeoutUs(100000L);
            frameExtractor.setCallback(new VideoFrameExtractor.FrameCallback() {
                @Override
                public void onFrameSaved(int index) {
                }

                @Override
                public void onAllFramesSaved(List<String> files) {
                    File cacheFile = new File(gifPath);
                    // Frames are decoded at full size (scale 1) and reduced only by gifScale.
                    encodeGif(cacheFile, files, 1, gifScale, AddThemeFragment.this);
                }
            });

            try {
                frameExtractor.decodeVideo(videoPath);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return gifPath;
        }

        protected void onGifGenerated(String path) {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.generateGif((String[]) objects);
        }
    }

    /**
     * Receives the result of uploading the video file and its cover. It holds the fragment through
     * a WeakReference, so once the fragment is collected every callback does nothing. Success
     * needs one uploaded path per input; a count mismatch is reported like a failure.
     */
    public static class VideoUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> paths = new ArrayList<>();
        WeakReference<AddThemeFragment> fragmentRef;

        public VideoUploadListener(AddThemeFragment fragment, List<String> fs) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.paths.clear();
            if (fs != null) {
                this.paths.addAll(fs);
            }

        }

        @Override
        public void progress(int progress) {
            try {
                // Progress of 99 or more is lowered by one, so 98 and 99 both show as 0.98 and 100
                // as 0.99. A collected fragment or a missing dialog throws inside the try.
                int percent = progress >= 99 ? progress - 1 : progress;
                fragmentRef.get().convertDialog.setProgress((float) percent / 100.0F);
            } catch (Exception e) {
            }

        }

        @Override
        public void success(List<String> fpPaths) {
            if (fragmentRef.get() != null) {
                if (fpPaths != null && fpPaths.size() == this.paths.size()) {
                    fragmentRef.get().videoUploaded = true;
                    fragmentRef.get().handleVideoUploadPaths(fpPaths);
                } else {
                    fragmentRef.get().dismissConvertDialog();
                    ToastUtil.getInstance().toast("上传视频失败");
                }

            }
        }

        @Override
        public void fail(String errorMsg) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().dismissConvertDialog();
                ToastUtil.getInstance().toast("上传视频失败");
            }

        }
    }

    /**
     * Receives the GIF upload that result() starts. Success with the expected count sets
     * coverUploaded and stores the single path as the thumbnail through handleVideoUploadPaths;
     * any other outcome closes the progress dialog.
     */
    public static class CoverUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> paths = new ArrayList<>();
        WeakReference<AddThemeFragment> fragmentRef;

        public CoverUploadListener(AddThemeFragment fragment, List<String> fs) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.paths.clear();
            if (fs != null) {
                this.paths.addAll(fs);
            }

        }

        @Override
        public void progress(int progress) {
        }

        @Override
        public void success(List<String> fpPaths) {
            if (fragmentRef.get() != null) {
                if (fpPaths != null && fpPaths.size() == this.paths.size()) {
                    fragmentRef.get().coverUploaded = true;
                    fragmentRef.get().handleVideoUploadPaths(fpPaths);
                } else {
                    fragmentRef.get().dismissConvertDialog();
                    ToastUtil.getInstance().toast("上传视频封面失败");
                }

            }
        }

        @Override
        public void fail(String errorMsg) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().dismissConvertDialog();
                ToastUtil.getInstance().toast("上传视频封面失败");
            }

        }
    }

    /**
     * Finishes type 1 publishing. It pairs each editor image path with its uploaded path by index,
     * builds image infos and the final HTML, then publishes or updates. Remote images keep the
     * info stored with the edited post, and local ones get their pixel size from the file the
     * editor points to.
     */
    public static class ContentUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> paths = new ArrayList<>();
        WeakReference<AddThemeFragment> fragmentRef;

        public ContentUploadListener(AddThemeFragment fragment, List<String> fs) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.paths.clear();
            if (fs != null) {
                this.paths.addAll(fs);
            }

        }

        @Override
        public void progress(int progress) {
        }

        @Override
        public void success(List<String> fpPaths) {
            if (fragmentRef.get() != null) {
                // A second success within 300 ms of the previous one is only logged and dropped,
                // so the post is not sent twice.
                if (Math.abs(fragmentRef.get().lastUploadTime - System.currentTimeMillis()) < 300L) {
                    Log.e("SSS", "too quick");
                } else {
                    fragmentRef.get().lastUploadTime = System.currentTimeMillis();
                    List<ImageInfoBean> imageInfos = new ArrayList<>();
                    List<ImageInfoBean> apiList = new ArrayList<>();
                    // Stored image infos of the edited post, parsed from JSON. Entries without res
                    // are skipped, and a parse error leaves the list empty.
                    if (fragmentRef.get().topicDetail != null && !TextUtils.isEmpty
                            (fragmentRef.get().topicDetail.getImageInfo())) {
                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();

                        try {
                            JsonArray array = parser.parse(fragmentRef.get().topicDetail
                                    .getImageInfo()).getAsJsonArray();
                            Iterator iterator = array.iterator();

                            while (iterator.hasNext()) {
                                JsonElement item = (JsonElement) iterator.next();
                                ImageInfoBean bean = gson.fromJson(item, ImageInfoBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                    apiList.add(bean);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // A remote image with no stored info, or a local image whose size cannot be
                    // read, adds nothing to imageInfos. buildContentHtml still writes its img tag,
                    // with sizes only when the editor item already has them.
                    for (int i = 0; i < this.paths.size(); ++i) {
                        String inputPath = this.paths.get(i);
                        String outputPath = fpPaths.get(i);
                        if (!TextUtils.isEmpty(inputPath) && !TextUtils.isEmpty(outputPath)) {
                            if (CommonUtil.isNetworkFile(inputPath)) {
                                Iterator iterator = apiList.iterator();

                                while (iterator.hasNext()) {
                                    ImageInfoBean bean = (ImageInfoBean) iterator.next();
                                    if (bean.getRes().equals(inputPath.replaceAll
                                            (ImageLoadManager.COMPRESSION2, ""))) {
                                        imageInfos.add(bean);
                                        break;
                                    }
                                }
                            } else {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                // With inJustDecodeBounds the decode fills only outWidth and
                                // outHeight and returns no bitmap, so the recycle below normally
                                // has nothing to free.
                                Bitmap bitmap = BitmapFactory.decodeFile(inputPath, opts);
                                int height = opts.outHeight;
                                int width = opts.outWidth;
                                if (height > 0 && width > 0) {
                                    ImageInfoBean bean = new ImageInfoBean();
                                    bean.setRes(fpPaths.get(i));
                                    bean.setH(height);
                                    bean.setW(width);
                                    imageInfos.add(bean);
                                }

                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    Gson gson = new Gson();
                    String updateImageInfo = gson.toJson(imageInfos);
                    String updateContent = fragmentRef.get().buildContentHtml(fpPaths, imageInfos);
                    // When the HTML contains no img tag at all, the image info is sent as an empty
                    // string rather than as a list.
                    if (!updateContent.contains("<img src=") && !TextUtils.isEmpty(updateImageInfo)) {
                        updateImageInfo = "";
                    }

                    // The abstract is the editor's plain text.
                    if (fragmentRef.get().isEdit) {
                        fragmentRef.get().updateTopic(fragmentRef.get().title,
                                updateContent, fragmentRef.get().getContentText(),
                                updateImageInfo, "", "");
                    } else {
                        fragmentRef.get().publishTopic(fragmentRef.get().title,
                                updateContent, fragmentRef.get().getContentText(), updateImageInfo,
                                "", "");
                    }
                }

            }
        }

        @Override
        public void fail(String errorMsg) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().dismissUploadDialog();
                ToastUtil.getInstance().toast("上传图片失败");
            }

        }
    }

    /**
     * Finishes type 2 publishing. It holds the resized paths from startPublish, so local image
     * sizes are read from those files, and each res is the uploaded path. Unlike
     * ContentUploadListener it checks that the counts match and has no 300 ms guard, and it sends
     * the content and abstract given to the constructor.
     */
    public static class ImagesUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> paths = new ArrayList<>();
        WeakReference<AddThemeFragment> fragmentRef;

        public ImagesUploadListener(AddThemeFragment fragment, List<String> fs) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.paths.clear();
            if (fs != null) {
                this.paths.addAll(fs);
            }

        }

        @Override
        public void progress(int progress) {
        }

        @Override
        public void success(List<String> fpPaths) {
            if (fragmentRef.get() != null) {
                if (fpPaths != null && fpPaths.size() == this.paths.size()) {
                    List<ImageInfoBean> imageInfos = new ArrayList<>();
                    List<ImageInfoBean> apiList = new ArrayList<>();
                    if (fragmentRef.get().topicDetail != null && !TextUtils.isEmpty
                            (fragmentRef.get().topicDetail.getImageInfo())) {
                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();

                        try {
                            JsonArray array = parser.parse(fragmentRef.get().topicDetail
                                    .getImageInfo()).getAsJsonArray();

                            for (JsonElement item : array) {
                                ImageInfoBean bean = gson.fromJson(item, ImageInfoBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                    apiList.add(bean);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    for (int i = 0; i < this.paths.size(); ++i) {
                        String inputPath = this.paths.get(i);
                        String outputPath = fpPaths.get(i);
                        if (!TextUtils.isEmpty(inputPath) && !TextUtils.isEmpty(outputPath)) {
                            if (CommonUtil.isNetworkFile(inputPath)) {
                                Iterator iterator = apiList.iterator();

                                while (iterator.hasNext()) {
                                    ImageInfoBean bean = (ImageInfoBean) iterator.next();
                                    if (bean.getRes().equals(inputPath.replaceAll
                                            (ImageLoadManager.COMPRESSION2, ""))) {
                                        imageInfos.add(bean);
                                        break;
                                    }
                                }
                            } else {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                Bitmap bitmap = BitmapFactory.decodeFile(inputPath, opts);
                                int height = opts.outHeight;
                                int width = opts.outWidth;
                                if (height > 0 && width > 0) {
                                    ImageInfoBean bean = new ImageInfoBean();
                                    bean.setRes(fpPaths.get(i));
                                    bean.setH(height);
                                    bean.setW(width);
                                    imageInfos.add(bean);
                                }

                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    Gson gson = new Gson();
                    String updateImageInfo = gson.toJson(imageInfos);
                    if (fragmentRef.get().isEdit) {
                        fragmentRef.get().updateTopic(fragmentRef.get().title,
                                fragmentRef.get().content, fragmentRef.get().contentAbstract,
                                updateImageInfo, "", "");
                    } else {
                        fragmentRef.get().publishTopic(fragmentRef.get().title,
                                fragmentRef.get().content, fragmentRef.get().contentAbstract,
                                updateImageInfo, "", "");
                    }
                } else {
                    fragmentRef.get().dismissUploadDialog();
                    ToastUtil.getInstance().toast("上传图片失败");
                }

            }
        }

        @Override
        public void fail(String errorMsg) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().dismissUploadDialog();
                ToastUtil.getInstance().toast("上传图片失败");
            }

        }
    }

    /**
     * Finishes type 4 publishing. With one uploaded path per input, it records the first path with
     * the fragment's audioDuration, serializes the list, and sends the post with the editor's HTML
     * and plain text. Any other outcome closes both dialogs.
     */
    public static class AudioUploadListener implements ImageLoadManager.UploadImageListener {
        List<String> paths = new ArrayList<>();
        List<AudioInfoBean> audioInfos = new ArrayList<>();
        WeakReference<AddThemeFragment> fragmentRef;

        public AudioUploadListener(AddThemeFragment fragment, List<String> fs, List<AudioInfoBean> audioInfos) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.audioInfos.clear();
            this.paths.clear();
            if (fs != null) {
                this.paths.addAll(fs);
            }
            if (audioInfos != null) {
                this.audioInfos.addAll(audioInfos);
            }

        }

        @Override
        public void progress(int progress) {
            try {
                int percent = progress >= 99 ? progress - 1 : progress;
                fragmentRef.get().convertDialog.setProgress((float) percent / 100.0F);
            } catch (Exception e) {
            }

        }

        @Override
        public void success(List<String> fpPaths) {
            if (fragmentRef.get() != null) {
                if (fpPaths != null && fpPaths.size() == this.paths.size()) {
                    // startPublish passes an empty list, which the constructor copies, so
                    // audioInfos ends up holding only this entry.
                    AudioInfoBean audioInfoBean = new AudioInfoBean();
                    audioInfoBean.setRes(fpPaths.get(0));
                    audioInfoBean.setDuration(fragmentRef.get().audioDuration);
                    audioInfos.add(audioInfoBean);

                    Gson gson = new Gson();
                    String audioInfo = gson.toJson(this.audioInfos);
                    Log.e("SSSSSS", "WW" + audioInfo);
                    if (fragmentRef.get().isEdit) {
                        fragmentRef.get().updateTopic(fragmentRef.get().title, fragmentRef.get().buildContentHtml
                                (null, null), fragmentRef.get().getContentText(), "", "", audioInfo);
                    } else {
                        fragmentRef.get().publishTopic(fragmentRef.get().title, fragmentRef.get().buildContentHtml
                                (null, null), fragmentRef.get().getContentText(), "", "", audioInfo);
                    }
                } else {
                    fragmentRef.get().dismissConvertDialog();
                    fragmentRef.get().dismissUploadDialog();
                    ToastUtil.getInstance().toast("上传失败");
                }

            }
        }

        @Override
        public void fail(String errorMsg) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().dismissConvertDialog();
                fragmentRef.get().dismissUploadDialog();
                ToastUtil.getInstance().toast("上传失败");
            }

        }
    }

    /**
     * Its background step returns an empty string; the work happens in onUploadReady on the UI
     * thread. That method uploads videoPath, then videoCoverPath, the order handleVideoUploadPaths
     * reads back. An empty videoPath uploads an empty list.
     */
    private class VideoFileUploadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object path) {
            this.onUploadReady((String) path);
        }

        protected String runInBackground(String... params) {
            String path = "";
            return path;
        }

        protected void onUploadReady(String path) {
            List<String> inputPaths = new ArrayList<>();
            if (!TextUtils.isEmpty(videoPath)) {
                inputPaths.add(videoPath);
                inputPaths.add(videoCoverPath);
            }

            ImageLoadManager.getInstance().upLoadFileToFp(1, inputPaths, new
                    VideoUploadListener(AddThemeFragment.this, inputPaths));
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.runInBackground((String[]) objects);
        }
    }

    /**
     * Asks for confirmation before saveDraft; cancelling only closes the dialog.
     */
    private synchronized void saveDraftConfirm() {
        confirmDialog = new ConfirmDialog2(getContext(), "确定保存笔记至草稿箱？", new ConfirmDialog2
                .ConfirmListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                saveDraft();
            }
        }, "确定", "#F9627D");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Stores the current post as a draft under the user id and draftId, then closes the editor and
     * finishes the whole activity. Exceptions end the method in the outer catch, with no toast.
     */
    private synchronized void saveDraft() {

        try {
            Log.e("SSSSSSSSSS", "WW" + System.currentTimeMillis());
            // 保存草稿
            int userId = CommonUtil.getUserId();
            long freeSpace = 0;
            try {
                freeSpace = RichTextPaths.getAvailableSpace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At least 20 MiB (20,971,520 bytes) must be free. If the space query throws,
            // freeSpace stays 0 and the save is refused.
            if (freeSpace < 1024 * 1024 * 20) {
                ToastUtil.getInstance().toast("内存不足，无法保存");
                return;
            }

            List<TopicDraftDataBean> list = draftDao.queryAll(userId);
            // With 20 or more drafts the save is refused unless ignoreDraftLimit is set.
            if (list != null && list.size() >= 20 && !ignoreDraftLimit) {
                ToastUtil.getInstance().toast("草稿箱已满");
                return;
            }

            TopicDetailBean.DataBean dataBean = new TopicDetailBean.DataBean();
            dataBean.setType(type);
            // A draft of an edited post keeps that post's id.
            if (topicDetail != null) {
                dataBean.setId(topicDetail.getId());
            }

            dataBean.setTitle(title);
            dataBean.setGameId(selectedGameId);
            // The abstract defaults to the editor's plain text, which is empty without an editor;
            // types 2 and 3 overwrite it with the stored abstract.
            dataBean.setContentAbstract(this.getContentText());
            dataBean.setVideoCoverStartDuration(videoCoverStartDuration);
            Gson gson = new Gson();
            // Type 1 stores HTML with local image paths plus their infos; buildImageInfos reads
            // the image sizes again on each call.
            if (type == 1) {
                dataBean.setContent(buildHtmlContent());
                if (buildImageInfos() != null && buildImageInfos().size() > 0) {
                    dataBean.setImageInfo(gson.toJson(buildImageInfos()));
                }

            } else if (type == 2) {
                dataBean.setContent(content);
                dataBean.setContentAbstract(contentAbstract);
                if (imagePaths.size() > 0) {
                    List<ImageInfoBean> imageInfos = new ArrayList<>();
                    List<ImageInfoBean> eidtImageInfos = new ArrayList<>();
                    if (topicDetail != null && !TextUtils.isEmpty(topicDetail.getImageInfo())) {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(topicDetail.getImageInfo()).getAsJsonArray();

                        for (JsonElement item : array) {
                            ImageInfoBean bean = gson.fromJson(item, ImageInfoBean.class);
                            if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                eidtImageInfos.add(bean);
                            }
                        }
                    }

                    for (String inputPath : imagePaths) {
                        // The "pic_dynamic_add" entry is not an image. A remote image reuses the
                        // stored info of the edited post, and a local one records its local path
                        // and size.
                        if (!TextUtils.isEmpty(inputPath) && !"pic_dynamic_add".equals(inputPath)) {
                            if (CommonUtil.isNetworkFile(inputPath)) {
                                Iterator iterator = eidtImageInfos.iterator();

                                while (iterator.hasNext()) {
                                    ImageInfoBean bean = (ImageInfoBean) iterator.next();
                                    if (bean.getRes().equals(inputPath.replaceAll
                                            (ImageLoadManager.COMPRESSION2, ""))) {
                                        imageInfos.add(bean);
                                        break;
                                    }
                                }
                            } else {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = true;
                                Bitmap bitmap = BitmapFactory.decodeFile(inputPath, opts);
                                int height = opts.outHeight;
                                int width = opts.outWidth;
                                if (height > 0 && width > 0) {
                                    ImageInfoBean bean = new ImageInfoBean();
                                    bean.setRes(inputPath);
                                    bean.setH(height);
                                    bean.setW(width);
                                    imageInfos.add(bean);
                                }

                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    dataBean.setImageInfo(gson.toJson(imageInfos));
                }
            } else if (type == 3) {
                dataBean.setContentAbstract(contentAbstract);
                dataBean.setContent(content);
                List<VideoInfoBean> draftVideoInfos = new ArrayList<>();
                // A server video is stored as it is. A local one is copied into the draft folder
                // as draftId.mp4, and a local cover as draftId.jpg, so the draft keeps its own
                // copies.
                if (videoInfo != null) {
                    draftVideoInfos.add(videoInfo);

                } else if (!TextUtils.isEmpty(videoPath)) {
                    String videoPathDraft = RichTextPaths.getDraftDir() + draftId +
                            ".mp4";
                    CommonUtil.copyFile(videoPath, videoPathDraft);
                    VideoInfoBean bean = new VideoInfoBean();
                    bean.setRes(videoPathDraft);
                    if (!TextUtils.isEmpty(videoCoverPath) && !CommonUtil.isNetworkFile(videoCoverPath)) {
                        String coverPath = RichTextPaths.getDraftDir() + draftId +
                                ".jpg";
                        CommonUtil.copyFile(videoCoverPath, coverPath);
                        dataBean.setVideoCover(coverPath);
                    }

                    draftVideoInfos.add(bean);
                }

                dataBean.setVideoInfo(new Gson().toJson(draftVideoInfos));
            } else if (type == 4) {
                // 音频动态
                dataBean.setContent(buildPlainHtml());

                // Audio drafts store the editor text without images, plus the local audio path and
                // its duration.
                List<AudioInfoBean> audioInfos = new ArrayList<>();
                AudioInfoBean bean = new AudioInfoBean();
                bean.setDuration(audioDuration);
                bean.setRes(audioPath);
                audioInfos.add(bean);

                dataBean.setAudioInfo(gson.toJson(audioInfos));
            }

            // Themes are converted back to ThemeTopicBean.DataBean, the type the constructors
            // accept.
            if (selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> themes = new ArrayList<>();
                for (ListBean listBean : selectedThemes) {
                    ThemeTopicBean.DataBean theme = new ThemeTopicBean.DataBean();
                    theme.setId(listBean.getId());
                    theme.setName(listBean.getName());
                    theme.setGameId(listBean.getGameId());
                    theme.setGameName(listBean.getGameName());
                    theme.setRoleId(listBean.getRoleId());
                    themes.add(theme);
                }

                dataBean.setThemes(themes);
            }

            // On success the editor closes through CloseEditorEvent and the activity finishes, not
            // just this fragment. A false return only shows the failure toast.
            if (draftDao.insertData(userId, draftId, dataBean)) {
                ToastUtil.getInstance().toast("已保存至个人中心-草稿箱");
                EventBus.getDefault().post(new CloseEditorEvent());
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mEdit, getActivity());
                    if (editor != null) {
                        CommonUtil.hideSoftInput(editor.focusedEdit, getActivity());
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                ToastUtil.getInstance().toast("保存失败");
            }

        } catch (Exception e) {
        }
        Log.e("SSSSSSSSSS", "EE" + System.currentTimeMillis());
    }


    /**
     * Draft form of buildContentHtml: the same text rules apply, but each image is written with
     * its editor path and no size, and no upload list or mention update is involved.
     */
    private String buildHtmlContent() {
        if (editor == null) {
            return "";
        } else {
            List<RichTextEditor.EditItem> mList = this.editor.getEditItems();
            StringBuffer htmlBuffer = new StringBuffer();
            boolean applyA13Style = true;

            for (int i = 0; i < mList.size(); ++i) {
                boolean showText = false;
                if (i > 0 && mList.get(i - 1).imagePath != null) {
                    showText = true;
                }

                if (showText && TextUtils.isEmpty(mList.get(i).text)) {
                    showText = false;
                } else {
                    showText = true;
                }

                if (mList.get(i).text != null && showText) {
                    if (applyA13Style) {
                        htmlBuffer.append(CommonUtil.buildA13Html(mList.get(i).text, true));
                        applyA13Style = false;
                    } else {
                        htmlBuffer.append(CommonUtil.buildA13Html(mList.get(i).text, false));
                    }
                } else if (mList.get(i).imagePath != null) {
                    htmlBuffer.append("<img src=\"").append(mList.get(i).imagePath).append("\"/>");
                    applyA13Style = true;
                }
            }

            return CommonUtil.changeHtml(htmlBuffer.toString());
        }
    }

    /**
     * Image infos for a type 1 draft, in editor order. A remote image is kept only when the edited
     * post's stored infos hold a matching res, compared after ImageLoadManager.COMPRESSION2 is
     * removed, and the labelled continue moves on after the first match. A local image gets its
     * own path and the pixel size read from its bounds, and one whose size cannot be read is left
     * out.
     */
    private List<ImageInfoBean> buildImageInfos() {
        List<ImageInfoBean> imageInfos = new ArrayList<>();
        if (editor == null) {
            return imageInfos;
        } else {
            List<ImageInfoBean> eidtImageInfos = new ArrayList<>();
            if (topicDetail != null && !TextUtils.isEmpty(topicDetail.getImageInfo())) {
                JsonParser parser = new JsonParser();
                Gson gson = new Gson();

                try {
                    JsonArray array = parser.parse(topicDetail.getImageInfo()).getAsJsonArray();

                    for (JsonElement item : array) {
                        ImageInfoBean bean = gson.fromJson(item, ImageInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                            eidtImageInfos.add(bean);
                        }
                    }
                } catch (Exception e) {
                }
            }

            List<String> inputPaths = getImagePaths();
            nextPath:
            for (int i = 0; i < inputPaths.size(); ++i) {
                String inputPath = inputPaths.get(i);
                if (!TextUtils.isEmpty(inputPath)) {
                    if (CommonUtil.isNetworkFile(inputPath)) {
                        Iterator iterator = eidtImageInfos.iterator();

                        while (iterator.hasNext()) {
                            ImageInfoBean bean = (ImageInfoBean) iterator.next();
                            if (bean.getRes().equals(inputPath.replaceAll
                                    (ImageLoadManager.COMPRESSION2, ""))) {
                                imageInfos.add(bean);
                                continue nextPath;
                            }
                        }
                    } else {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(inputPath, opts);
                        int height = opts.outHeight;
                        int width = opts.outWidth;
                        if (height > 0 && width > 0) {
                            ImageInfoBean bean = new ImageInfoBean();
                            bean.setRes(inputPath);
                            bean.setH(height);
                            bean.setW(width);
                            imageInfos.add(bean);
                        }

                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }

            return imageInfos;
        }
    }
}
