/*
 * Renders the lower, scrollable part of a game detail page as one vertical RecyclerView. It holds
 * a header item, then a comment item when any comment list has entries, then one item per topic.
 * bindDetail stores the game and starts four HTTP loads: topics, excellent comments (falling back
 * to latest), the bulletin and card boxes. Each callback fills its list, marks its loaded flag and
 * calls notifyIfReady, which posts a single adapter refresh on the main handler once every flag is
 * set. EventBus events reload data, scroll the preview strip or drop removed topics, and
 * FragmentHandler resets the role voice icons when playback messages arrive.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.widget.HeaderScrollHelper.ScrollableContainer;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewFragment;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.bigpic.util.DensityUtil;
import com.netease.avg.a13.common.bigpic.activity.showPicture.ShowPictureActivity;
import com.netease.avg.common.dialog.BadgeDialog;
import com.netease.avg.common.dialog.CardRuleDialog;
import com.netease.avg.common.dialog.RoleInfoDialog;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.GameTopicItem;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.BulletinRefreshEvent;
import com.netease.avg.a13.event.ClearCommentEvent;
import com.netease.avg.a13.event.CommentPageEvent;
import com.netease.avg.a13.event.DynamicUpdatedEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ScrollToPreviewEvent;
import com.netease.avg.a13.event.ShowMoreEvent;
import com.netease.avg.a13.event.TopicRemovedEvent;
import com.netease.avg.a13.event.UserFocusEvent;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.home.HorizontalRecyclerView;
import com.netease.avg.a13.fragment.person.AuthorInfoFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏页-底部浮层
 */

public class GameDetailBottomFragment extends BaseRecyclerViewFragment<GameDetailBean.DataBean> implements ScrollableContainer {

    /**
     * The one vertical list holding header, comment and topic items. getScrollableView returns it
     * so the surrounding header-scroll container can coordinate nested scrolling with it.
     */
    @BindView(R.id.base_recycler_view)
    MyVRecyclerView mRecyclerView;
    @BindView(R.id.main)
    View mMainView;
    /**
     * Created in initRecyclerView. Callbacks and event handlers check it for null because network
     * results or events can arrive before the list is set up.
     */
    private MainAdapter mainAdapter;
    /**
     * Set only through bindDetail. While it is null, MainAdapter.getItemCount returns 0, so the
     * list stays empty until a game is bound.
     */
    private GameDetailBean.DataBean detail;
    /**
     * Card box response data. It is null before loading and when the game reports no boxes, and
     * the header then hides the box section. Boxes with a badge get an extra first card inserted
     * in loadCardBoxes.
     */
    private GameBoxBean.DataBean boxData;
    /**
     * Nothing in this class changes it, so every comment, bulletin and topic request asks for the
     * first page at offset 0.
     */
    private int offset = 0;
    /**
     * Page size for the excellent and latest comment requests only. The bulletin request uses 1
     * and the topic request uses 6.
     */
    private int limit = 5;
    /**
     * The three comment lists feed one comment item. Their combined size decides whether position
     * 1 is a comment item, the item count, and the offset that topic positions are shifted by.
     */
    private List<GameCommentBean.DataBean> latestComments = new ArrayList<>();
    private List<GameCommentBean.DataBean> bulletinComments = new ArrayList<>();
    private List<GameCommentBean.DataBean> excellentComments = new ArrayList<>();
    private int commentCount;
    private List<TopicListBean.DataBean.ListBean> topicList = new ArrayList<>();
    private int topicCount;
    /**
     * Each loaded flag is set to true when its request ends in any way: data, empty body or
     * failure. notifyIfReady is therefore still reached after errors. None of the flags is reset,
     * so after the first full round every later completion posts a refresh by itself.
     */
    private boolean commentsLoaded = false;
    private boolean bulletinLoaded = false;
    private boolean topicsLoaded = false;
    private boolean cardBoxLoaded = false;
    /**
     * -1 means no game is bound yet. loadData skips all requests while it holds this value.
     */
    private int gameId = -1;
    /**
     * Log-once guards. Each module exposure event is sent the first time its item is bound, and
     * not again for the life of this fragment instance.
     */
    private boolean commentModuleLogged = false;
    private boolean topicModuleLogged = false;
    /**
     * Index into the leading role list of the clip now playing, or -1 when none is. A voice tap
     * compares it with the tapped index to choose between pausing and playing.
     */
    private int playingIndex = -1;
    /**
     * Voice icons of the role cards, in the order they were bound. It is cleared and refilled on
     * every header bind so resetPlayIcons only touches current views.
     */
    private List<ImageView> playIcons = new ArrayList<>();
    /**
     * Created in initRecyclerView and used for two things: posting refreshTask, and delaying voice
     * toggles by 100 ms.
     */
    private Handler handler;
    private Runnable refreshTask;
    /**
     * Assigned in the HeaderViewHolder constructor, so it points at the preview strip of the
     * latest header holder. ScrollToPreviewEvent scrolls it.
     */
    private HorizontalScrollView previewScrollView;
    private LayoutInflater inflater;
    /**
     * Width of one preview thumbnail and its side padding, read from dimension resources. They
     * give the horizontal step used to scroll the preview strip back to a picture.
     */
    private int previewItemWidth;
    private int previewPadding;
    private CardRuleDialog cardRuleDialog;
    private RoleInfoDialog roleInfoDialog;
    private int isThemeGameAuthor;
    private int themeId;
    /**
     * Passed to the audio play manager so playback messages are delivered back to FragmentHandler.
     */
    private FragmentHandler audioHandler;
    /**
     * A single animation drawable shared by whichever voice icon is playing. Starting one role
     * moves the animation onto that role's icon.
     */
    private AnimationDrawable playAnimation;
    /**
     * Time of the last CommentPageEvent post. The bottom-of-list scroll check only posts again
     * after more than 1000 ms have passed.
     */
    private long lastClickTime;
    private BagCardAdapter bagCardAdapter;
    private BagAdapter bagAdapter;
    private RecyclerView bagRecycler;
    /**
     * Id of the box whose cards are shown. It is updated together with selectedBoxIndex on every
     * selection.
     */
    private int selectedBoxId = 0;
    /**
     * Fade masks on the right and left edges of the box selector strip. The strip's scroll
     * listener shows each one only while there is more content past that edge.
     */
    View moreMask;
    View moreMask1;
    private boolean topicShowLogged = false;
    /**
     * Index in boxData's box list of the selected box. updateBagSection resets it to 0. It drives
     * the selector highlight and the target of the "more" button.
     */
    private int selectedBoxIndex = 0;
    /**
     * Set only by the second constructor. With the no-argument constructor it stays null, and the
     * bulletin and comment "more" taps do nothing.
     */
    private OnSectionClickListener sectionClickListener;
    /**
     * Large-card copies (url, file type, property) of the selected box's cards. It is rebuilt
     * whenever the selection changes or the box section is refilled.
     */
    private List<BigCardBean> bigCards = new ArrayList<>();

    /**
     * Used when the framework recreates the fragment through its no-argument constructor. In that
     * case no section click listener is attached.
     */
    @SuppressLint("ValidFragment")
    public GameDetailBottomFragment() {
    }

    /**
     * Takes the listener that receives section taps. The lint suppression is needed because
     * fragments are expected to have only a no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public GameDetailBottomFragment(OnSectionClickListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    /**
     * Callback for jumping to a section of the host page. Both the bulletin and the comment "more"
     * buttons pass section 0.
     */
    public interface OnSectionClickListener {
        void onSectionClick(int section);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * A null detail is ignored. The adapter is refreshed at once, which moves getItemCount from 0
     * to at least 1, so the header appears before any request returns. The four loads then start
     * and complete in any order. The topic and theme values copied here are read later when topic
     * items are created.
     */
    public void bindDetail(GameDetailBean.DataBean detail) {
        if (detail != null) {
            this.detail = detail;
            gameId = detail.getId();
            commentCount = this.detail.getCommentCount();
            topicCount = this.detail.getTopicCount();
            if (mainAdapter != null)
                mainAdapter.notifyDataSetChanged();
            isThemeGameAuthor = detail.getIsThemeGameAuthor();
            themeId = detail.getTopicThemeId();
            loadTopics();
            loadExcellentComments();
            loadBulletin();
            loadCardBoxes();
        }
    }

    /**
     * This fragment reports no page url of its own.
     */
    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_detail_bottom_layout, container, false);
    }

    /**
     * Registers for EventBus here, and onDestroyView unregisters. A second register without that
     * pairing would throw, so the two calls must stay balanced. It also reads preview dimensions,
     * prepares the shared play animation and creates the audio handler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        previewItemWidth = CommonUtil.getDimens(getContext(), R.dimen.game_preview_item_width);
        previewPadding = CommonUtil.getDimens(getContext(), R.dimen.game_preview_left_padding);
        playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_music);
        audioHandler = new FragmentHandler(this);
    }

    /**
     * Sets up the list, the main-thread handler, the inflater and refreshTask. All of these must
     * exist before any load result calls notifyIfReady, which checks handler and refreshTask for
     * null.
     */
    @Override
    protected void initRecyclerView() {
        mainAdapter = new MainAdapter(getActivity());
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mainAdapter);
        handler = new Handler();
        inflater = LayoutInflater.from(getActivity());
        // Redraws the whole list only when card boxes, comments and topics have all finished.
        // notifyIfReady has also required the bulletin before posting this task.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (cardBoxLoaded && commentsLoaded && topicsLoaded) {
                    if (mainAdapter != null) {
                        mainAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // When the list can no longer scroll down and topics are present, posts a CommentPageEvent
        // carrying the last topic index. The 1000 ms gap stops repeated idle-state callbacks at
        // the bottom from posting a burst of events.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && topicList.size() > 0) {
                    if (Math.abs(lastClickTime - System.currentTimeMillis()) > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        EventBus.getDefault().post(new CommentPageEvent(topicList.size() - 1));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Reloads all four data sources for the bound game. The EventBus handlers call it to refresh
     * after boxes, bulletins, dynamics or follows change. It does nothing before bindDetail has
     * set gameId.
     */
    @Override
    protected void loadData() {
        if (gameId != -1) {
            loadBulletin();
            loadExcellentComments();
            loadTopics();
            loadCardBoxes();
        }
    }

    /**
     * Left empty: the page shows one fixed first page of each source and does no paging itself.
     */
    @Override
    public void loadMore() {

    }

    @Override
    public void refresh() {

    }

    /**
     * Holds the header views. Its constructor also writes fragment fields (previewScrollView,
     * bagRecycler, moreMask, moreMask1, bagCardAdapter, bagAdapter), so whichever header holder
     * was created last owns them.
     */
    class HeaderViewHolder extends BaseViewHolder {
        LinearLayout mainCreatorLayout;
        LinearLayout mainPersonLayout;
        LinearLayout previewLayout;
        TextView gameDescription;
        TextView gameDescription1;
        LinearLayout descriptionDetailLayout;
        LinearLayout updateLayout;
        ImageView showAllDescription;
        HorizontalScrollView previewView;
        View mainCreatorContainer;
        View mainPersonContainer;
        View previewContainer;
        LinearLayout activityLayout;
        TextView mainCreatorText;
        TextView mainPersonText;
        TextView previewText;
        TextView summaryText;
        TextView showMore;
        ImageView cardTips;
        View fudaiLayout;
        View moreLayout;
        TextView fudaiText;
        RecyclerView fudaiRecycler;
        LinearLayoutManager bagLayoutManager;
        LinearLayoutManager fudaiLayoutManager;
        TextView jianText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mainPersonLayout = itemView.findViewById(R.id.linear_main_person_layout);
            previewLayout = itemView.findViewById(R.id.linear_preview_layout);
            mainCreatorLayout = itemView.findViewById(R.id.linear_main_creator_layout);
            gameDescription = itemView.findViewById(R.id.game_description);
            gameDescription1 = itemView.findViewById(R.id.game_description1);
            descriptionDetailLayout = itemView.findViewById(R.id.description_detail_layout);
            updateLayout = itemView.findViewById(R.id.update_layout);
            showAllDescription = itemView.findViewById(R.id.show_all_description);
            previewView = itemView.findViewById(R.id.preview_view);
            previewScrollView = previewView;
            mainCreatorContainer = itemView.findViewById(R.id.main_creator_layout);
            mainPersonContainer = itemView.findViewById(R.id.main_person_layout);
            previewContainer = itemView.findViewById(R.id.preview_layout);
            activityLayout = itemView.findViewById(R.id.activity_layout);
            mainCreatorText = itemView.findViewById(R.id.main_creator_text);
            mainPersonText = itemView.findViewById(R.id.main_person_text);
            previewText = itemView.findViewById(R.id.preview_text);
            summaryText = itemView.findViewById(R.id.summary_text);
            showMore = itemView.findViewById(R.id.show_more);
            cardTips = itemView.findViewById(R.id.card_tips);
            fudaiLayout = itemView.findViewById(R.id.fudai_layout);
            moreLayout = itemView.findViewById(R.id.more_layout);
            fudaiText = itemView.findViewById(R.id.fudai_text);
            bagRecycler = itemView.findViewById(R.id.bag_recycler);
            fudaiRecycler = itemView.findViewById(R.id.fudai_recycler);
            moreMask = itemView.findViewById(R.id.more_mask);
            moreMask1 = itemView.findViewById(R.id.more_mask_1);
            jianText = itemView.findViewById(R.id.jian);
            CommonUtil.setTextViewBlod(mainCreatorText);
            CommonUtil.setTextViewBlod(mainPersonText);
            CommonUtil.setTextViewBlod(previewText);
            CommonUtil.setTextViewBlod(fudaiText);
            CommonUtil.setTextViewBlod(jianText);
            // The box section title size is set in pixels from an sp value computed by a helper,
            // so it does not depend on the layout's text size.
            fudaiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(getActivity(), 15));
            // Horizontal list of the selected box's cards, fed by bagCardAdapter.
            bagLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            bagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bagRecycler.setLayoutManager(bagLayoutManager);
            bagCardAdapter = new BagCardAdapter(getActivity());
            bagRecycler.setAdapter(bagCardAdapter);

            // Horizontal box selector, fed by bagAdapter. Tapping a box swaps the cards shown in
            // bagRecycler.
            fudaiLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            fudaiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            fudaiRecycler.setLayoutManager(fudaiLayoutManager);
            bagAdapter = new BagAdapter(getActivity());
            fudaiRecycler.setAdapter(bagAdapter);
            fudaiRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (moreMask1 != null && moreMask != null) {
                        // canScrollHorizontally(1) tests for content to the right and -1 for
                        // content to the left. For example, a strip scrolled fully left shows
                        // moreMask and hides moreMask1.
                        if (fudaiRecycler.canScrollHorizontally(1)) {
                            moreMask.setVisibility(View.VISIBLE);
                        } else {
                            moreMask.setVisibility(View.GONE);
                        }
                        if (fudaiRecycler.canScrollHorizontally(-1)) {
                            moreMask1.setVisibility(View.VISIBLE);
                        } else {
                            moreMask1.setVisibility(View.GONE);
                        }
                    }
                }
            });
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds and null checks guard against a selectedBoxIndex that no longer
                    // fits the box list after a reload. The tap opens the detail page of the
                    // selected box.
                    if (boxData != null && boxData.getBoxes() != null && boxData.getBoxes().size() > selectedBoxIndex && boxData.getBoxes().get(selectedBoxIndex) != null) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new
                                CardBoxDetailFragment(boxData.getBoxes().get(selectedBoxIndex).getId()));
                    }
                }
            });
        }

        /**
         * Hides the section when there are no boxes. Otherwise it refills both adapters, selects
         * the first box and rebuilds bigCards from that box's cards. Every header rebind therefore
         * resets the selection to the first box.
         */
        private void updateBagSection() {
            if (fudaiLayout != null) {
                if (boxData == null || boxData.getBoxes() == null || boxData.getBoxes().size() == 0) {
                    fudaiLayout.setVisibility(View.GONE);
                } else {
                    fudaiLayout.setVisibility(View.VISIBLE);
                    bagAdapter.clearData();
                    bagAdapter.addData(boxData.getBoxes());
                    bagCardAdapter.clearData();
                    bagCardAdapter.addData(boxData.getBoxes().get(0).getCards());
                    bigCards.clear();
                    if (boxData.getBoxes().get(0) != null) {
                        selectedBoxIndex = 0;
                        selectedBoxId = boxData.getBoxes().get(0).getId();
                        for (GameBoxBean.DataBean.BoxesBean.CardsBean card : boxData.getBoxes().get(0).getCards()) {
                            BigCardBean bigCardBean = new BigCardBean();
                            bigCardBean.setCardUrl(card.getCardUrl());
                            bigCardBean.setFileType(card.getFileType());
                            bigCardBean.setProperty(card.getProperty());
                            bigCards.add(bigCardBean);
                        }
                    }
                }
            }
        }

        /**
         * The box section is refreshed before the dataBean null check, so box data updates even
         * when there is no detail to draw. The attach check comes before any resource or context
         * use.
         */
        public void bind(GameDetailBean.DataBean dataBean, int position) {
            if (isAdded() && !isDetached()) {
                updateBagSection();
            }
            if (dataBean == null) return;
            if (!isAdded() || isDetached()) return;
            // The activity banner is built only when both the global config and its greeting
            // config have isShow equal to 1. In every other case the banner layout is hidden.
            if (AppConfig.config != null && AppConfig.config.getIsShow() == 1) {
                if (AppConfig.config.getGreetConfig() != null && AppConfig.config.getGreetConfig().getIsShow() == 1) {
                    CommonUtil.buildMidActivityView(activityLayout, AppConfig.config.getGreetConfig().getTitle(),
                            AppConfig.config.getGreetConfig().getHelpUrl(), getActivity(),
                            AppConfig.config.getGreetConfig().getUrl(), AppConfig.config.getGreetConfig().getNeedLogin(),
                            AppConfig.config.getGreetConfig().getBgImg());
                } else {
                    activityLayout.setVisibility(View.GONE);
                }
            } else {
                activityLayout.setVisibility(View.GONE);
            }
            // The same description goes into the collapsed text, the expanded text and the
            // summary. The expand toggle switches between the first two.
            gameDescription.setText(dataBean.getDescription());
            gameDescription1.setText(dataBean.getDescription());
            summaryText.setText(dataBean.getDescription());
            showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ShowMoreEvent());
                }
            });
            cardTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardRuleDialog == null) {
                        cardRuleDialog = new CardRuleDialog(getContext(), 0);
                    }
                    if (!cardRuleDialog.isShowing()) {
                        cardRuleDialog.show();
                    }
                }
            });
            // Toggles between collapsed and expanded text. Version rows are inflated only on the
            // first expand, when updateLayout has no children, so toggling again does not add
            // duplicate rows. Null version entries are skipped.
            showAllDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (descriptionDetailLayout.getVisibility() == View.GONE) {
                        descriptionDetailLayout.setVisibility(View.VISIBLE);
                        gameDescription.setVisibility(View.GONE);
                        List<GameDetailBean.DataBean.VersionListBean> versions = dataBean.getVersionList();
                        if (versions != null && versions.size() > 0 && updateLayout.getChildCount() == 0) {
                            for (int i = 0; i < versions.size(); i++) {
                                if (versions.get(i) == null) continue;
                                RelativeLayout line = (RelativeLayout) inflater.inflate(R.layout.game_detail_update_line_item_layout, updateLayout, false);
                                TextView updateTime = (TextView) line.findViewById(R.id.item_update_time);
                                updateTime.setText(CommonUtil.longTimeToDate(versions.get(i).getOnlineTime()));
                                TextView updateDetail = (TextView) line.findViewById(R.id.item_update_detail);
                                updateDetail.setText(versions.get(i).getVersionDescription());
                                updateLayout.addView(line);
                            }
                        }
                    } else {
                        descriptionDetailLayout.setVisibility(View.GONE);
                        gameDescription.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The preview strip is rebuilt on every bind. Its container stays hidden unless at
            // least one comma-separated video or picture entry exists. Videos come first, then
            // pictures, in string order.
            previewLayout.removeAllViews();
            previewContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dataBean.getPreviewVideos())) {
                // Each video entry gets a thumbnail loaded from the video url. A tap opens a
                // player page for that url.
                String[] videos = dataBean.getPreviewVideos().split(",");
                for (int i = 0; i < videos.length; i++) {
                    previewContainer.setVisibility(View.VISIBLE);
                    View view = inflater.inflate(R.layout.game_preview_video_card_layout, previewLayout, false);
                    final String videoUrl = videos[i];
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    ImageLoadManager.getInstance().loadVideoUrlImage(GameDetailBottomFragment.this,
                            videos[i], image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(),
                                    new VideoPlayFragment(videoUrl));
                        }
                    });
                    previewLayout.addView(view);
                }
            }
            if (!TextUtils.isEmpty(dataBean.getPreviewPictures())) {
                String[] pictures = dataBean.getPreviewPictures().split(",");
                // Every thumbnail's listener holds the same list object. By the time any tap
                // happens the loop has finished, so the viewer always gets every picture url, not
                // only those before the tapped one.
                final List<String> picturesData = new ArrayList<>();
                for (int i = 0; i < pictures.length; i++) {
                    previewContainer.setVisibility(View.VISIBLE);
                    RoundImageView image = (RoundImageView) inflater.inflate(R.layout.game_preview_card_layout, previewLayout, false);
                    final int pictureIndex = i;
                    picturesData.add(pictures[i]);
                    ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), pictures[i], image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers which picture was opened and where the strip was scrolled.
                            // onEventMainThread(ScrollToPreviewEvent) needs both to scroll the
                            // strip to match the picture the viewer ends on.
                            clickedPreviewIndex = pictureIndex;
                            clickedScrollX = previewView.getScrollX();
                            Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                            Bundle bundle = new Bundle();
                            // The bundle gives the viewer the thumbnail's window position and
                            // size, the JSON array of all urls, and the start index. The key
                            // strings must match what ShowPictureActivity reads.
                            int[] sizes = new int[2];
                            v.getLocationInWindow(sizes);
                            int x = sizes[0], y = sizes[1];
                            bundle.putInt("x", x);
                            bundle.putInt("y", y);
                            bundle.putInt("width", v.getWidth());
                            bundle.putInt("hight", v.getHeight());
                            bundle.putString("imgdatas", new Gson().toJson(picturesData));
                            bundle.putInt("position", pictureIndex);
                            bundle.putInt("column_num", 3);
                            bundle.putInt("from_type", 1);
                            bundle.putInt("horizontal_space", DensityUtil.dip2px(getContext(), 0));
                            bundle.putInt("vertical_space", DensityUtil.dip2px(getContext(), 0));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    previewLayout.addView(image);
                }
            }
            // The roles section stays hidden unless the role list has entries. Role cards and
            // playIcons are rebuilt from scratch on each bind.
            mainPersonContainer.setVisibility(View.GONE);
            final List<GameDetailBean.DataBean.LeadingRoleListBean> roleList = dataBean.getLeadingRoleList();
            if (roleList != null && roleList.size() > 0) {
                mainPersonContainer.setVisibility(View.VISIBLE);
                mainPersonLayout.removeAllViews();
                playIcons.clear();
                for (int i = 0; i < roleList.size(); i++) {
                    if (roleList.get(i) == null) continue;
                    View view = inflater.inflate(R.layout.game_main_person_card_layout, mainPersonLayout, false);
                    GameDetailBean.DataBean.LeadingRoleListBean role = roleList.get(i);
                    ImageView personImage = (ImageView) view.findViewById(R.id.person_image);
                    ImageView bg = (ImageView) view.findViewById(R.id.bg);
                    bg.setImageResource(R.drawable.default_drawble_1);
                    ImageLoadManager.getInstance().loadCardDerc(getActivity(), role.getDecoration(), bg);

                    ImageView roleVoice = (ImageView) view.findViewById(R.id.role_voice);
                    final FrameLayout roleVoiceLayout = (FrameLayout) view.findViewById(R.id.role_voice_layout);
                    TextView roleNameText = (TextView) view.findViewById(R.id.person_name);
                    CommonUtil.setTextViewBlod(roleNameText);
                    TextView likeNumText = (TextView) view.findViewById(R.id.person_like_num);
                    LinearLayout likeLayout = (LinearLayout) view.findViewById(R.id.person_like_layout);
                    // The voice icon is hidden for roles without an audio url but is still added
                    // to playIcons, so resetPlayIcons reaches every card's icon.
                    if (TextUtils.isEmpty(roleList.get(i).getAudio())) {
                        roleVoice.setVisibility(View.GONE);
                    } else {
                        roleVoice.setVisibility(View.VISIBLE);
                    }
                    playIcons.add(roleVoice);
                    roleVoice.setImageDrawable(getResources().getDrawable(R.drawable.play_normai_bg));
                    final int playIndex = i;
                    // A tap first resets every icon, then after 100 ms decides the action. Tapping
                    // the playing role clears playingIndex and pauses. Tapping any other role
                    // moves the shared animation to its icon and plays its clip. Exceptions from
                    // playback are swallowed.
                    roleVoiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetPlayIcons();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (playingIndex == playIndex) {
                                            playingIndex = -1;
                                            resetPlayIcons();
                                            A13AudioPlayManager.getInstance(audioHandler).pause();
                                        } else {
                                            roleVoice.setImageDrawable(playAnimation);
                                            playAnimation.start();
                                            playingIndex = playIndex;
                                            A13AudioPlayManager.getInstance(audioHandler).playUrl(roleList.get(playIndex).getAudio());
                                        }
                                    } catch (Exception ignore) {
                                    }
                                }
                            }, 100);
                        }
                    });
                    // Horizontal padding of the like badge depends on likeCount: above 100 uses
                    // dp_13, 11 to 100 uses dp_17, and 10 or less uses dp_20. For example, 50
                    // likes gives dp_17. The badge text shows the getSugar value.
                    int padding = CommonUtil.getDimens(getContext(), R.dimen.dp_4);
                    int leftPadding;
                    if (roleList.get(i).getLikeCount() > 100) {
                        leftPadding = CommonUtil.getDimens(getContext(), R.dimen.dp_13);
                    } else if (roleList.get(i).getLikeCount() > 10) {
                        leftPadding = CommonUtil.getDimens(getContext(), R.dimen.dp_17);
                    } else {
                        leftPadding = CommonUtil.getDimens(getContext(), R.dimen.dp_20);
                    }
                    likeLayout.setPadding(leftPadding, padding, leftPadding, padding);
                    roleNameText.setText(roleList.get(i).getRoleName());
                    likeNumText.setText(roleList.get(i).getSugar() + "");
                    ImageLoadManager.getInstance().loadCardImage(getActivity(), roleList.get(i).getPainting(), personImage);
                    final int roleIndex = i;
                    // A tap anywhere on the card opens that role's card page by role id.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startShareActivity(getContext(), new MainRoleCardFragment(roleList.get(roleIndex).getId()));
                        }
                    });
                    mainPersonLayout.addView(view);
                }
            }
            // Builds the creator cards from a copy of the certification author list. When the
            // bound detail has a studio name, an empty placeholder is inserted at index 0 to
            // reserve the first slot for the studio card.
            mainCreatorContainer.setVisibility(View.GONE);
            mainCreatorLayout.removeAllViews();
            final List<GameDetailBean.DataBean.CertificationAuthor> dataList = new ArrayList<>();
            if (dataBean.getCertificationAuthors() != null) {
                dataList.addAll(dataBean.getCertificationAuthors());
            }
            GameDetailBean.DataBean.CertificationAuthor author = new GameDetailBean.DataBean.CertificationAuthor();
            if (GameDetailBottomFragment.this.detail != null
                    && !TextUtils.isEmpty(GameDetailBottomFragment.this.detail.getStudioName())) {
                dataList.add(0, author);
            }
            if (dataList.size() == 0) {
                mainCreatorLayout.setVisibility(View.GONE);
            } else {
                mainCreatorLayout.setVisibility(View.VISIBLE);
            }
            // Slot 0 becomes the studio card when a studio name exists, built from detail's studio
            // fields. Every other slot is a certified author card, and null authors are skipped.
            // The section container becomes visible as soon as one card is added.
            for (int i = 0; i < dataList.size(); i++) {
                if (!TextUtils.isEmpty(GameDetailBottomFragment.this.detail.getStudioName()) && i == 0) {
                    mainCreatorContainer.setVisibility(View.VISIBLE);
                    View view = inflater.inflate(R.layout.game_main_creator_layout, mainCreatorLayout, false);
                    TableLayout table = (TableLayout) view.findViewById(R.id.table);
                    UserIconView creatorImage = (UserIconView) view.findViewById(R.id.creator_image);
                    TextView typeNameText = (TextView) view.findViewById(R.id.type_name);
                    TextView creatorNameText = (TextView) view.findViewById(R.id.creator_name);
                    TextView likeStatus = (TextView) view.findViewById(R.id.like_status);
                    creatorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), new
                                    AuthorInfoFragment(GameDetailBottomFragment.this.detail.getStudioId()));
                        }
                    });
                    creatorNameText.setText(GameDetailBottomFragment.this.detail.getStudioName());
                    typeNameText.setText("工作室");
                    CommonUtil.setTextViewBlod(creatorNameText);
                    creatorImage.setAvatar(GameDetailBottomFragment.this.detail.getStudioLogo(), "", 0);
                    CommonUtil.bindFoucsStatus(GameDetailBottomFragment.this.detail.getIsStudioFocus(), likeStatus);
                    // Tapping the card body opens a dialog with the studio description. Nothing
                    // happens when the description is empty or no detail is bound.
                    table.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GameDetailBottomFragment.this.detail == null
                                    || TextUtils.isEmpty(GameDetailBottomFragment.this.detail.getStudioDescription())) {
                                return;
                            }
                            roleInfoDialog = new RoleInfoDialog(getContext(), GameDetailBottomFragment.this.detail.getStudioDescription());
                            if (!roleInfoDialog.isShowing()) {
                                roleInfoDialog.show();
                            }
                        }
                    });
                    likeStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // wasFocused is the current studio focus state. The request asks for the
                            // opposite state, and on success the stored flag is flipped to match.
                            final boolean wasFocused;
                            if (dataBean.getIsStudioFocus() == 0) {
                                wasFocused = false;
                            } else {
                                wasFocused = true;
                            }
                            UserLikeManager.getInstance().userFoucsStudio(getActivity(),
                                    !wasFocused, GameDetailBottomFragment.this.detail.getStudioId(),
                                    new UserLikeManager.UserLikeManagerListener() {
                                        @Override
                                        public void success(String tip) {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The request returns asynchronously. The update is
                                                        // skipped if the fragment was removed meanwhile, so
                                                        // views of a detached fragment are not touched.
                                                        if (!GameDetailBottomFragment.this.isAdded() || likeStatus == null || mainAdapter == null)
                                                            return;
                                                        if (!wasFocused) {
                                                            dataBean.setIsStudioFocus(1);
                                                        } else {
                                                            dataBean.setIsStudioFocus(0);
                                                        }
                                                        CommonUtil.bindFoucsStatus(dataBean.getIsStudioFocus(), likeStatus);
                                                        if (mainAdapter != null) mainAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void fail(String tip) {
                                            ToastUtil.getInstance().toast(tip);
                                        }
                                    });
                        }
                    });
                    mainCreatorLayout.addView(view);
                } else {
                    // One certified author card. A tip marker appears when the author has a
                    // remark, and tapping the card body then shows the remark in a dialog.
                    final GameDetailBean.DataBean.CertificationAuthor author1 = dataList.get(i);
                    if (author1 != null) {
                        mainCreatorContainer.setVisibility(View.VISIBLE);
                        View view = inflater.inflate(R.layout.game_main_creator_layout, mainCreatorLayout, false);
                        TableLayout table = (TableLayout) view.findViewById(R.id.table);
                        UserIconView creatorImage = (UserIconView) view.findViewById(R.id.creator_image);
                        TextView typeNameText = (TextView) view.findViewById(R.id.type_name);
                        TextView creatorNameText = (TextView) view.findViewById(R.id.creator_name);
                        View tips = view.findViewById(R.id.tips);
                        if (!TextUtils.isEmpty(author1.getRemark())) {
                            tips.setVisibility(View.VISIBLE);
                        } else {
                            tips.setVisibility(View.GONE);
                        }
                        // The avatar and the name both open the author's personal page by user id.
                        creatorImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                A13FragmentManager.getInstance().startPersonActivity(getActivity(), new
                                        PersonInfoFragment(author1.getUserId()));
                            }
                        });
                        creatorNameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                A13FragmentManager.getInstance().startPersonActivity(getActivity(), new
                                        PersonInfoFragment(author1.getUserId()));
                            }
                        });
                        table.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(author1.getRemark())) {
                                    roleInfoDialog = new RoleInfoDialog(getContext(), author1.getRemark());
                                    if (!roleInfoDialog.isShowing()) {
                                        roleInfoDialog.show();
                                    }
                                }
                            }
                        });
                        CommonUtil.setTextViewBlod(creatorNameText);
                        TextView likeStatus = (TextView) view.findViewById(R.id.like_status);
                        creatorNameText.setText(author1.getUserName());
                        // Subtitle rule: a null action shows the position; an empty action shows
                        // the work detail; otherwise it shows action plus a space plus work
                        // detail. For example, action "Writer" with work detail "Chapter 2" gives
                        // "Writer Chapter 2". A missing fallback value gives an empty subtitle.
                        if (author1.getAction() == null) {
                            if (!TextUtils.isEmpty(author1.getPosition())) {
                                typeNameText.setText(author1.getPosition());
                            } else {
                                typeNameText.setText("");
                            }
                        } else {
                            if (TextUtils.isEmpty(author1.getAction())) {
                                if (!TextUtils.isEmpty(author1.getWorkDetail())) {
                                    typeNameText.setText(author1.getWorkDetail());
                                } else {
                                    typeNameText.setText("");
                                }
                            } else {
                                if (!TextUtils.isEmpty(author1.getWorkDetail())) {
                                    typeNameText.setText(author1.getAction() + " " + author1.getWorkDetail());
                                } else {
                                    typeNameText.setText(author1.getAction() + " ");
                                }
                            }
                        }
                        CommonUtil.bindFoucsStatus(author1.getIsUserFocus(), likeStatus);
                        creatorImage.setAvatar(author1.getUserAvatar(), author1.getUserAvatarAttachmentUrl(), author1.getUserVip());
                        likeStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same toggle pattern as the studio card. On success the new flag
                                // is written to this author and to every entry in the detail's
                                // author list with the same user id, so duplicate entries for one
                                // user stay in step on the next bind.
                                final boolean wasFocused;
                                if (author1.getIsUserFocus() == 0) {
                                    wasFocused = false;
                                } else {
                                    wasFocused = true;
                                }
                                UserLikeManager.getInstance().userFoucs(getActivity(),
                                        !wasFocused, author1.getUserId(),
                                        new UserLikeManager.UserLikeManagerListener() {
                                            @Override
                                            public void success(String tip) {
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!GameDetailBottomFragment.this.isAdded() || likeStatus == null || mainAdapter == null)
                                                                return;
                                                            if (!wasFocused) {
                                                                author1.setIsUserFocus(1);
                                                                if (dataBean.getCertificationAuthors() != null) {
                                                                    for (GameDetailBean.DataBean.CertificationAuthor author : dataBean.getCertificationAuthors()) {
                                                                        if (author == null) continue;
                                                                        if (author.getUserId() == author1.getUserId()) {
                                                                            author.setIsUserFocus(1);
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                author1.setIsUserFocus(0);
                                                                if (dataBean.getCertificationAuthors() != null) {
                                                                    for (GameDetailBean.DataBean.CertificationAuthor author : dataBean.getCertificationAuthors()) {
                                                                        if (author == null) continue;
                                                                        if (author.getUserId() == author1.getUserId()) {
                                                                            author.setIsUserFocus(0);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            CommonUtil.bindFoucsStatus(author1.getIsUserFocus(), likeStatus);
                                                            if (mainAdapter != null) mainAdapter.notifyDataSetChanged();
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void fail(String tip) {
                                                ToastUtil.getInstance().toast(tip);
                                            }
                                        });
                            }
                        });
                        mainCreatorLayout.addView(view);
                    }
                }
            }
        }
    }

    /**
     * One box thumbnail in the box selector. Selection is drawn from the fragment-wide
     * selectedBoxIndex, not from state stored in the holder.
     */
    class BagViewHolder extends BaseViewHolder {
        View itemView;
        RoundImageView bagImage;
        View bagSelected;

        public BagViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bagImage = itemView.findViewById(R.id.bag_img);
            bagSelected = itemView.findViewById(R.id.bag);
        }

        public void bind(final GameBoxBean.DataBean.BoxesBean box, final int position, final int count) {
            if (box == null || bagImage == null || !isAdded()) return;
            ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), box.getId(), gameId, bagImage, box.getCover());
            // INVISIBLE rather than GONE keeps every item the same size whether or not it is
            // selected.
            if (selectedBoxIndex == position) {
                bagSelected.setVisibility(View.VISIBLE);
            } else {
                bagSelected.setVisibility(View.INVISIBLE);
            }
            // Spacing is 7.5sp between items and 4sp at the top. The first item has no left
            // padding and the last no right padding. For example, with three boxes the middle one
            // gets 7.5sp on both sides.
            int left = CommonUtil.sp2px(getContext(), 7.5f);
            int top = CommonUtil.sp2px(getContext(), 4f);
            if (position == 0) {
                itemView.setPadding(0, top, left, 0);
            } else if (position == count - 1) {
                itemView.setPadding(left, top, 0, 0);
            } else {
                itemView.setPadding(left, top, left, 0);
            }
            // A tap makes this box the selection, rebuilds bigCards from its cards, redraws the
            // selector for the new highlight, scrolls the card list to the start and swaps in this
            // box's cards. It does nothing if the box has no card list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bagCardAdapter == null || bagAdapter == null || box == null || box.getCards() == null
                            || bagRecycler == null) {
                        return;
                    }
                    selectedBoxIndex = position;
                    selectedBoxId = box.getId();
                    bigCards.clear();
                    for (GameBoxBean.DataBean.BoxesBean.CardsBean card : box.getCards()) {
                        BigCardBean bigCardBean = new BigCardBean();
                        bigCardBean.setCardUrl(card.getCardUrl());
                        bigCardBean.setFileType(card.getFileType());
                        bigCardBean.setProperty(card.getProperty());
                        bigCards.add(bigCardBean);
                    }
                    bagAdapter.notifyDataSetChanged();
                    bagRecycler.scrollToPosition(0);
                    bagCardAdapter.clearData();
                    bagCardAdapter.addData(box.getCards());
                }
            });
        }
    }

    /**
     * One card in the selected box's card list. It is drawn at size 93, and a tap opens the detail
     * page of the box the card belongs to.
     */
    class BagCardViewHolder extends BaseViewHolder {
        View itemView;
        PageCardView cardImage;
        TextView cardName;

        public BagCardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardImage = itemView.findViewById(R.id.card_image);
            cardName = itemView.findViewById(R.id.card_name);
        }

        public void bind(final GameBoxBean.DataBean.BoxesBean.CardsBean card, int position) {
            if (card == null || !isAdded()) return;
            cardImage.bindCard(card, 93);
            cardName.setText(card.getName());
            cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(card.getGameCardBoxId()));
                }
            });
        }
    }

    /**
     * Holds the comment item: a pinned bulletin block and a horizontal strip of comments, each
     * with its own "more" button.
     */
    class CommentViewHolder extends BaseViewHolder {
        View rootView;
        LinearLayout bulletinLayout;
        LinearLayout commentLayout;
        TextView commentTitle;
        TextView allCommentNum;
        TextView bulletinTitle;
        View showMoreBulletin;
        TextView allCommentTitle;//评论
        View showMoreComments;
        HorizontalRecyclerView commentRecycler;
        LinearLayoutManager linearLayoutManager;
        CommentItemAdapter commentAdapter;
        UserIconView authorImage;
        TextView authorName;
        A13RichView bulletinInfo;
        View pageCardLayout;
        PageCardView pageCard1;
        PageCardView pageCard2;
        PageCardView pageCard3;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bulletinLayout = itemView.findViewById(R.id.bulletin_layout);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            commentTitle = itemView.findViewById(R.id.comment_title);
            allCommentNum = itemView.findViewById(R.id.all_comment_num);
            bulletinTitle = itemView.findViewById(R.id.bulletin_title);
            showMoreBulletin = itemView.findViewById(R.id.show_more1);
            allCommentTitle = itemView.findViewById(R.id.all_comment_title);
            showMoreComments = itemView.findViewById(R.id.show_more2);
            commentRecycler = itemView.findViewById(R.id.comment_recyclerview);
            authorImage = itemView.findViewById(R.id.author_image);
            authorName = itemView.findViewById(R.id.author_name);
            bulletinInfo = itemView.findViewById(R.id.bulletin_info);
            pageCardLayout = itemView.findViewById(R.id.page_card_layout);
            pageCard1 = itemView.findViewById(R.id.page_card_1);
            pageCard2 = itemView.findViewById(R.id.page_card_2);
            pageCard3 = itemView.findViewById(R.id.page_card_3);
        }

        /**
         * Only the first bulletin is shown. If its content is empty once HTML is stripped, up to
         * three attached cards are shown in place of the text. Otherwise the rich text view shows
         * the bulletin.
         */
        public void bindComments() {
            if (!isAdded() || getActivity() == null || commentTitle == null || bulletinComments == null)
                return;
            CommonUtil.boldText(commentTitle);
            CommonUtil.boldText(bulletinTitle);
            CommonUtil.boldText(allCommentTitle);
            allCommentNum.setText("(" + detail.getCommentCount() + ")");
            bulletinInfo.setVisibility(View.VISIBLE);
            if (bulletinComments.size() > 0 && bulletinComments.get(0) != null) {
                final GameCommentBean.DataBean comment = bulletinComments.get(0);
                bulletinLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(CommonUtil.fromHtml(comment.getContent()))) {
                    bulletinInfo.setVisibility(View.GONE);
                    pageCardLayout.setVisibility(View.VISIBLE);
                    pageCard1.setVisibility(View.GONE);
                    pageCard2.setVisibility(View.GONE);
                    pageCard3.setVisibility(View.GONE);
                    // Each attached card is copied into a CardsBean with id, cover, file type and
                    // property so PageCardView can draw it at size 110. Cards past the third are
                    // not shown.
                    if (comment.getCards().size() >= 1 && comment.getCards().get(0) != null) {
                        pageCard1.setVisibility(View.VISIBLE);
                        final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        card.setId(comment.getCards().get(0).getId());
                        card.setCover(comment.getCards().get(0).getCover());
                        card.setFileType(comment.getCards().get(0).getFileType());
                        card.setProperty(comment.getCards().get(0).getProperty());
                        pageCard1.bindCard(card, 110);
                    }
                    if (comment.getCards().size() >= 2 && comment.getCards().get(1) != null) {
                        pageCard2.setVisibility(View.VISIBLE);
                        final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        card.setId(comment.getCards().get(1).getId());
                        card.setCover(comment.getCards().get(1).getCover());
                        card.setFileType(comment.getCards().get(1).getFileType());
                        card.setProperty(comment.getCards().get(1).getProperty());
                        pageCard2.bindCard(card, 110);
                    }
                    if (comment.getCards().size() >= 3 && comment.getCards().get(2) != null) {
                        pageCard3.setVisibility(View.VISIBLE);
                        final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        card.setId(comment.getCards().get(2).getId());
                        card.setCover(comment.getCards().get(2).getCover());
                        card.setFileType(comment.getCards().get(2).getFileType());
                        card.setProperty(comment.getCards().get(2).getProperty());
                        pageCard3.bindCard(card, 110);
                    }
                } else {
                    pageCardLayout.setVisibility(View.GONE);
                    bulletinInfo.setVisibility(View.VISIBLE);
                }
                // Tapping the bulletin opens the comment detail page with the game's name and
                // description.
                bulletinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail != null) {
                            A13FragmentManager.getInstance().startActivity(getContext(), new
                                    GameCommentDetailFragment(comment, detail.getGameName(), detail.getDescription()));
                        }
                    }
                });
                authorImage.setAvatar(comment.getStudioAvatar(), "", 0);
                authorImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startShareActivity(getActivity(), new
                                AuthorInfoFragment(detail.getStudioId()));
                    }
                });

                authorName.setText(comment.getStudioName());
                CommonUtil.boldText(authorName);
                bulletinInfo.setBulletinHtmlString(comment.getContent());
                showMoreBulletin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail != null && sectionClickListener != null) {
                            sectionClickListener.onSectionClick(0);
                        }
                    }
                });
            } else {
                bulletinLayout.setVisibility(View.GONE);
            }
            // Excellent comments win over latest ones, and the title names whichever list is used.
            // The section is hidden when both are empty. A new adapter is created on every bind,
            // so the strip always shows the current list.
            List<GameCommentBean.DataBean> commentList = new ArrayList<>();
            if (excellentComments.size() > 0) {
                allCommentTitle.setText("精彩评论");
                commentList.addAll(excellentComments);
            } else if (latestComments.size() > 0) {
                allCommentTitle.setText("最新评论");
                commentList.addAll(latestComments);
            }
            if (commentList.size() > 0) {
                showMoreComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sectionClickListener != null) {
                            sectionClickListener.onSectionClick(0);
                        }
                    }
                });
                commentLayout.setVisibility(View.VISIBLE);
                linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                commentRecycler.setLayoutManager(linearLayoutManager);
                commentAdapter = new CommentItemAdapter(getActivity());
                commentRecycler.setAdapter(commentAdapter);
                commentAdapter.addData(commentList);
            } else {
                commentLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Adapter for the horizontal comment strip. It has no footer, empty view or load-more row,
         * and only one view type.
         */
        class CommentItemAdapter extends BaseRecyclerAdapter<GameCommentBean.DataBean> {

            public CommentItemAdapter(Context context) {
                super(context);
            }

            @Override
            public boolean hasFooter() {
                return false;
            }

            @Override
            public boolean hasEmptyView() {
                return false;
            }

            @Override
            public boolean hasLoadMore() {
                return false;
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder commentViewHolder;
                View view;
                switch (viewType) {
                    default:
                        view = mInflater.inflate(R.layout
                                .fragment_game_detail_bottom_comment_simple_item, parent, false);
                        commentViewHolder = new
                                CommentItemViewHolder(view);
                }
                return commentViewHolder;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                if (holder instanceof CommentItemViewHolder) {
                    GameCommentBean.DataBean bean = mDataList.get(position);
                    ((CommentItemViewHolder) holder).bind(bean, position);
                }
            }

            class CommentItemViewHolder extends BaseViewHolder {
                View rootView;
                UserIconView authorImage;
                TextView authorName;
                TextView authorTag;
                LinearLayout jobLayout;
                TextView jobText;
                ExpandTextView contentText;
                ExpandTextView contentPreview;
                PageCardView card1;
                PageCardView card2;
                PageCardView card3;
                View pageCardLayout;
                PageCardView pageCard1;
                PageCardView pageCard2;
                PageCardView pageCard3;

                public CommentItemViewHolder(View itemView) {
                    super(itemView);
                    this.rootView = itemView;
                    authorImage = itemView.findViewById(R.id.author_image);
                    authorName = itemView.findViewById(R.id.author_name);
                    authorTag = itemView.findViewById(R.id.author_name_tag);
                    contentText = itemView.findViewById(R.id.content);
                    contentPreview = itemView.findViewById(R.id.content1);
                    jobLayout = itemView.findViewById(R.id.job_layout);
                    jobText = itemView.findViewById(R.id.job_1);
                    card1 = itemView.findViewById(R.id.card_1);
                    card2 = itemView.findViewById(R.id.card_2);
                    card3 = itemView.findViewById(R.id.card_3);
                    pageCardLayout = itemView.findViewById(R.id.page_card_layout);
                    pageCard1 = itemView.findViewById(R.id.page_card_1);
                    pageCard2 = itemView.findViewById(R.id.page_card_2);
                    pageCard3 = itemView.findViewById(R.id.page_card_3);
                }

                /**
                 * Binds one comment card. It exits early if the strip's adapter is not set or the
                 * fragment is detached.
                 */
                public void bind(final GameCommentBean.DataBean comment, final int position) {
                    if (commentAdapter == null || comment == null || !isAdded()) {
                        return;
                    }
                    int vip = 0;
                    if (comment.getAuthor() != null) {
                        vip = comment.getAuthor().getVip();
                    }
                    authorImage.setAvatar(comment.getAuthorAvatar(), comment.getAuthorAvatarAttachmentUrl(), vip);
                    // A null author name is replaced with an empty string on the bean itself
                    // before it is displayed.
                    if (comment.getAuthorName() == null) {
                        comment.setAuthorName("");
                    }
                    CommonUtil.boldText(authorTag);
                    CommonUtil.boldText(authorName);
                    authorTag.setVisibility(View.GONE);
                    authorName.setText(comment.getAuthorName());
                    if (comment.getIsGameAuthor() == 1) {
                        CommonUtil.bindAuthorText(getActivity(), authorTag);
                    }
                    // Both text views wrap at a fixed 277sp width and show at most 5 lines, so the
                    // expand views measure line breaks the same way on every card.
                    int w = CommonUtil.sp2px(getContext(), 277);
                    contentPreview.initWidth(w);
                    contentText.initWidth(w);
                    contentPreview.setMaxLines(5);
                    contentText.setMaxLines(5);
                    contentPreview.setOriginalText(A13RichView.htmlToPlainText("<p>\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97[\u5f00\u6000\u7b11]\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253\u7b97\u6253</p>"), false);
                    // The comment's HTML is turned into plain text, then passed through
                    // changePicString before display.
                    contentText.setOriginalText(CommonUtil.changePicString(A13RichView.htmlToPlainText(comment.getContent())), false);
                    contentText.setVisibility(View.VISIBLE);
                    // A comment with no text after HTML stripping shows up to three attached cards
                    // at size 90 in place of the text. A comment with text hides the card row.
                    if (TextUtils.isEmpty(CommonUtil.fromHtml(comment.getContent()))) {
                        pageCardLayout.setVisibility(View.VISIBLE);
                        contentText.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(CommonUtil.fromHtml(comment.getContent()))) {
                            pageCardLayout.setVisibility(View.VISIBLE);
                            pageCard1.setVisibility(View.GONE);
                            pageCard2.setVisibility(View.GONE);
                            pageCard3.setVisibility(View.GONE);
                            if (comment.getCards().size() >= 1 && comment.getCards().get(0) != null) {
                                pageCard1.setVisibility(View.VISIBLE);
                                final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                card.setId(comment.getCards().get(0).getId());
                                card.setCover(comment.getCards().get(0).getCover());
                                card.setFileType(comment.getCards().get(0).getFileType());
                                card.setProperty(comment.getCards().get(0).getProperty());
                                pageCard1.bindCard(card, 90);
                            }
                            if (comment.getCards().size() >= 2 && comment.getCards().get(1) != null) {
                                pageCard2.setVisibility(View.VISIBLE);
                                final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                card.setId(comment.getCards().get(1).getId());
                                card.setCover(comment.getCards().get(1).getCover());
                                card.setFileType(comment.getCards().get(1).getFileType());
                                card.setProperty(comment.getCards().get(1).getProperty());
                                pageCard2.bindCard(card, 90);
                            }
                            if (comment.getCards().size() >= 3 && comment.getCards().get(2) != null) {
                                pageCard3.setVisibility(View.VISIBLE);
                                final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                card.setId(comment.getCards().get(2).getId());
                                card.setCover(comment.getCards().get(2).getCover());
                                card.setFileType(comment.getCards().get(2).getFileType());
                                card.setProperty(comment.getCards().get(2).getProperty());
                                pageCard3.bindCard(card, 90);
                            }
                        }
                    } else {
                        pageCardLayout.setVisibility(View.GONE);
                    }
                    bindBadges(comment);
                    bindJob(comment);
                    CommonUtil.setGradientBackground(rootView, getActivity(), 4, "#F6F7F9");
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detail != null) {
                                A13FragmentManager.getInstance().startActivity(getContext(), new
                                        GameCommentDetailFragment(comment, detail.getGameName(), detail.getDescription()));
                            }
                        }
                    });
                    // Margins are 12sp on the left of the first card and 10sp on the left of the
                    // others. Only the last card gets a 12sp right margin. For example, in a strip
                    // of three, the cards get 12/0, 10/0 and 10/12.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    if (params != null) {
                        int left = CommonUtil.sp2px(getActivity(), 12);
                        if (position != 0) {
                            left = CommonUtil.sp2px(getActivity(), 10);
                        }
                        int right = 0;
                        if (position + 1 == commentAdapter.getItemCount()) {
                            right = CommonUtil.sp2px(getActivity(), 12);
                        }
                        params.leftMargin = left;
                        params.rightMargin = right;
                        rootView.setLayoutParams(params);
                    }
                    // The tag, the name and the avatar all open the author's profile with the
                    // source label "game_comment".
                    authorTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.openPersonInfo(getContext(), comment.getAuthorId(), "game_comment");
                        }
                    });
                    authorName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.openPersonInfo(getContext(), comment.getAuthorId(), "game_comment");
                        }
                    });
                    authorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.openPersonInfo(getContext(), comment.getAuthorId(), "game_comment");
                        }
                    });
                }

                /**
                 * Shows up to three badges at size 25. Each badge opens a BadgeDialog with the
                 * full badge list, starting at that badge's index. All three badge views are
                 * hidden first so a recycled card does not keep badges from an earlier comment.
                 */
                private void bindBadges(GameCommentBean.DataBean comment) {
                    if (comment == null || card1 == null || getActivity() == null)
                        return;
                    card1.setVisibility(View.GONE);
                    card2.setVisibility(View.GONE);
                    card3.setVisibility(View.GONE);
                    List<GameBoxBean.DataBean.BoxesBean.CardsBean> badgeCardList = new ArrayList<>();
                    if (comment != null && comment.getBadgeEquipments() != null) {
                        for (BadgeItemBean bean : comment.getBadgeEquipments()) {
                            if (bean == null) continue;
                            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card.setId(bean.getId());
                            card.setCover(bean.getIconUrl());
                            card.setName(bean.getName());
                            card.setGameCardBoxId(bean.getGameCardBoxId());
                            card.setGameId(bean.getGameId());
                            badgeCardList.add(card);
                        }
                    }
                    if (comment != null && comment.getBadgeEquipments() != null
                            && comment.getBadgeEquipments().size() > 0) {
                        if (comment.getBadgeEquipments().size() >= 1 && comment.getBadgeEquipments().get(0) != null) {
                            card1.setVisibility(View.VISIBLE);
                            final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card.setId(comment.getBadgeEquipments().get(0).getId());
                            card.setCover(comment.getBadgeEquipments().get(0).getIconUrl());
                            card1.bindCard(card, 25);
                            card1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BadgeDialog dialog = new BadgeDialog(getActivity(), comment.getBadgeEquipments(), 0);
                                    dialog.show();
                                }
                            });
                        }
                        if (comment.getBadgeEquipments().size() >= 2 && comment.getBadgeEquipments().get(1) != null) {
                            card2.setVisibility(View.VISIBLE);
                            final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card.setId(comment.getBadgeEquipments().get(1).getId());
                            card.setCover(comment.getBadgeEquipments().get(1).getIconUrl());
                            card2.bindCard(card, 25);
                            card2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BadgeDialog dialog = new BadgeDialog(getActivity(), comment.getBadgeEquipments(), 1);
                                    dialog.show();
                                }
                            });
                        }
                        if (comment.getBadgeEquipments().size() >= 3 && comment.getBadgeEquipments().get(2) != null) {
                            card3.setVisibility(View.VISIBLE);
                            final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card.setId(comment.getBadgeEquipments().get(2).getId());
                            card.setCover(comment.getBadgeEquipments().get(2).getIconUrl());
                            card3.bindCard(card, 25);
                            card3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BadgeDialog dialog = new BadgeDialog(getActivity(), comment.getBadgeEquipments(), 2);
                                    dialog.show();
                                }
                            });
                        }
                    }
                }

                /**
                 * Verification info takes priority. Without it, position1 is required and any
                 * non-empty position2 and position3 are appended with " · ". For example,
                 * positions "A", "" and "C" give "A · C". The row is hidden when there is no
                 * verification info and no first position.
                 */
                private void bindJob(GameCommentBean.DataBean dataBean) {
                    if (jobLayout == null || dataBean == null || jobText == null) return;
                    StringBuilder jobStr = new StringBuilder();
                    if (dataBean.getAuthor() != null
                            && !TextUtils.isEmpty(dataBean.getAuthor().getVerificationInfo())) {
                        jobLayout.setVisibility(View.VISIBLE);
                        jobText.setText(jobStr.append(dataBean.getAuthor().getVerificationInfo()).toString());
                    } else {
                        if (!TextUtils.isEmpty(dataBean.getPosition1())) {
                            jobLayout.setVisibility(View.VISIBLE);
                            jobStr.append(dataBean.getPosition1());
                            if (!TextUtils.isEmpty(dataBean.getPosition2())) {
                                jobStr.append(" · ").append(dataBean.getPosition2());
                            }
                            if (!TextUtils.isEmpty(dataBean.getPosition3())) {
                                jobStr.append(" · ").append(dataBean.getPosition3());
                            }
                            jobText.setText(jobStr.toString());
                        } else {
                            jobLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Holds one topic row. The item view is the GameTopicItem that MainAdapter creates in code.
     */
    class TopicViewHolder extends BaseViewHolder {

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TopicListBean.DataBean.ListBean dataBean, int position, int count) {
            if (dataBean == null || itemView == null || !isAdded()) {
                return;
            }
            GameTopicItem item = (GameTopicItem) itemView;
            item.bind(dataBean, position, count);
        }
    }

    /**
     * Picture index and strip scroll offset captured on the last preview tap.
     */
    private int clickedPreviewIndex, clickedScrollX;

    /**
     * Scrolls the preview strip by whole item steps from the remembered offset. For example,
     * scrollX 100, clicked index 1, event position 3, width 200 and padding 10 give 100 + 2 × 220
     * = 540.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToPreviewEvent event) {
        if (event == null) return;
        int move = clickedScrollX + (event.position - clickedPreviewIndex) * (previewItemWidth + previewPadding * 2);
        previewScrollView.scrollTo(move, 0);
    }

    /**
     * Only redraws the list from the data it already holds. Exceptions are swallowed.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCommentEvent event) {
        if (event == null) {
            return;
        }
        try {
            mainAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }

    /**
     * Ignores ids of 0 or less. It finds the topic with the given id (the last match if several),
     * removes it and redraws, so the topic disappears without a reload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRemovedEvent event) {
        if (event == null) {
            return;
        }
        if (event.topicId <= 0) return;
        try {
            TopicListBean.DataBean.ListBean removeBean = null;
            for (TopicListBean.DataBean.ListBean bean : topicList) {
                if (bean == null) continue;
                if (bean.getId() == event.topicId) {
                    removeBean = bean;
                }
            }
            topicList.remove(removeBean);
            mainAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }

    /**
     * Positions: 0 is always the header; 1 is the comment item when any comment list has entries;
     * every later position is a topic.
     */
    class MainAdapter extends BaseListAdapter {
        public final int TYPE_HEADER = 0;
        public final int TYPE_COMMENT = 1;
        public final int TYPE_TOPIC = 2;

        public MainAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == 1 && (excellentComments.size() + bulletinComments.size() + latestComments.size() > 0)) {
                return TYPE_COMMENT;
            }
            return TYPE_TOPIC;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder commentViewHolder;
            View view;
            switch (viewType) {
                case TYPE_HEADER:
                    view = mInflater.inflate(R.layout.fragment_game_detail_header_layout, parent, false);
                    commentViewHolder = new HeaderViewHolder(view);
                    break;
                case TYPE_COMMENT:
                    view = mInflater.inflate(R.layout.fragment_game_detail_bottom_comment_item, parent, false);
                    commentViewHolder = new CommentViewHolder(view);
                    break;
                case TYPE_TOPIC:
                    // Topic views are created in code rather than inflated, with the game id and
                    // the theme values copied in bindDetail.
                    GameTopicItem item = new GameTopicItem(getContext(), 4, gameId, isThemeGameAuthor, themeId);
                    commentViewHolder = new TopicViewHolder(item);
                    break;
                default:
                    view = mInflater.inflate(R.layout.fragment_game_detail_header_layout, parent, false);
                    commentViewHolder = new HeaderViewHolder(view);
                    break;
            }
            return commentViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bind(detail, position);
            } else if (holder instanceof CommentViewHolder) {
                // The comment module exposure is logged only once, however often the item is
                // rebound.
                if (!commentModuleLogged) {
                    commentModuleLogged = true;
                    A13LogManager.getInstance().gameModuleShow(gameId, "2", "作品评论");
                }
                try {
                    ((CommentViewHolder) holder).bindComments();
                } catch (Exception ignore) {
                }
            } else if (holder instanceof TopicViewHolder) {
                try {
                    if (!topicShowLogged) {
                        topicShowLogged = true;
                        List<Integer> topicIds = new ArrayList<>();
                        for (int i = 3; topicList != null && i < topicList.size(); i++) {
                            if (topicList.get(i) == null) {
                                continue;
                            }
                            topicIds.add(topicList.get(i).getId());
                        }
                        // The entry label is "COMMUNITY" when a topic session id exists, and
                        // "WEBSITE" otherwise. The exposure is logged once per fragment.
                        String entry = "WEBSITE";
                        if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                            entry = "COMMUNITY";
                        }
                        A13LogManager.getInstance().topicShow("http://portal.example/game/detail/" + gameId,
                                "game_detail", entry, A13LogManager.TOPIC_SESSION_ID, topicIds);
                    }
                } catch (Exception ignore) {
                }
                if (!topicModuleLogged) {
                    topicModuleLogged = true;
                    A13LogManager.getInstance().gameModuleShow(gameId, "3", "作品话题");
                }
                // Topic index is the position minus the rows above the topics: 1 without a comment
                // item, 2 with one. For example, with comments, position 2 binds topic 0. The last
                // topic index is passed as the count argument.
                try {
                    int index = 1;
                    if (excellentComments.size() + bulletinComments.size() + latestComments.size() > 0) {
                        index = 2;
                    }
                    ((TopicViewHolder) holder).bind(topicList.get(position - index), position - index, topicList.size() - 1);
                } catch (Exception ignore) {
                }
            }
        }

        /**
         * Returns 0 until a detail is bound. Otherwise it is 1 for the header, plus 1 if any
         * comment list has entries, plus the topic count. For example, comments and 6 topics give
         * 8.
         */
        @Override
        public int getItemCount() {
            if (detail == null) {
                return 0;
            } else {
                if (excellentComments.size() + bulletinComments.size() + latestComments.size() > 0) {
                    if (topicList.size() > 0) {
                        return 2 + topicList.size();
                    } else {
                        return 2;
                    }
                } else {
                    if (topicList.size() > 0) {
                        return 1 + topicList.size();
                    } else {
                        return 1;
                    }
                }
            }
        }
    }

    /**
     * Fallback used only when excellent comments fail or come back empty. It marks comments as
     * loaded in every outcome so the refresh gate can open.
     */
    private void loadLatestComments() {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/game");
        url.append("/").append(gameId).append("/comment/all/new");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("replyLimit", String.valueOf(0));
        HttpClient.getInstance().get(url.toString(), params, new HttpCallback<GameCommentBean>() {
            @Override
            public void onResponse(GameCommentBean data) {
                handleResult(data);
            }

            @Override
            public void onFailure(String msg) {
                commentsLoaded = true;
                notifyIfReady();
            }

            public void handleResult(GameCommentBean bean) {
                if (bean == null || bean.getData() == null) {
                    commentsLoaded = true;
                    notifyIfReady();
                    return;
                }
                latestComments.clear();
                latestComments.addAll(bean.getData());
                commentsLoaded = true;
                notifyIfReady();
            }
        });
    }

    /**
     * Excellent comments with data mark comments as loaded. An empty result clears the list and
     * hands over to loadLatestComments. A failure also hands over, and the fallback then sets the
     * flag.
     */
    private void loadExcellentComments() {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/game");
        url.append("/").append(gameId).append("/comment/excellent");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("replyLimit", String.valueOf(0));
        HttpClient.getInstance().get(url.toString(), params, new HttpCallback<GameCommentBean>() {
            @Override
            public void onResponse(GameCommentBean data) {
                handleResult(data);
            }

            @Override
            public void onFailure(String msg) {
                loadLatestComments();
            }

            public void handleResult(GameCommentBean bean) {
                if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                    excellentComments.clear();
                    loadLatestComments();
                    return;
                }
                excellentComments.clear();
                excellentComments.addAll(bean.getData());
                commentsLoaded = true;
                notifyIfReady();
            }
        });
    }

    /**
     * Posts refreshTask once all four sources have finished. Removing any pending copy first folds
     * several completions in a row into one refresh. It is synchronized because callbacks may run
     * on different threads.
     */
    private synchronized void notifyIfReady() {
        if (cardBoxLoaded && topicsLoaded && bulletinLoaded && commentsLoaded && handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    /**
     * Asks for a single bulletin, since only the first one is displayed.
     */
    private void loadBulletin() {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/game");
        url.append("/").append(gameId).append("/comment/bulletin-board");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(1));
        params.put("replyLimit", String.valueOf(0));
        HttpClient.getInstance().get(url.toString(), params, new HttpCallback<GameCommentBean>() {
            @Override
            public void onResponse(GameCommentBean data) {
                handleResult(data);
            }

            @Override
            public void onFailure(String msg) {
                bulletinLoaded = true;
                notifyIfReady();
            }

            public void handleResult(GameCommentBean bean) {
                if (bean == null || bean.getData() == null) {
                    bulletinLoaded = true;
                    notifyIfReady();
                    return;
                }
                bulletinComments.clear();
                bulletinComments.addAll(bean.getData());
                bulletinLoaded = true;
                notifyIfReady();
            }
        });
    }

    /**
     * Asks for the first 6 topics with sort 1 and no child replies. A null data or list keeps the
     * previous topics but still marks topics as loaded.
     */
    private void loadTopics() {
        StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/topic");
        url.append("/game");
        url.append("/").append(gameId).append("/topics");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(6));
        params.put("sort", String.valueOf(1));
        params.put("childrenLimit", String.valueOf(0));
        HttpClient.getInstance().get(url.toString(), params, new HttpCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                handleResult(data);
            }

            @Override
            public void onFailure(String msg) {
                topicsLoaded = true;
                notifyIfReady();
            }

            public void handleResult(TopicListBean bean) {
                if (bean == null || bean.getData() == null || bean.getData().getList() == null) {
                    topicsLoaded = true;
                    notifyIfReady();
                    return;
                }
                topicList.clear();
                topicList.addAll(bean.getData().getList());
                topicsLoaded = true;
                notifyIfReady();
            }
        });
    }

    /**
     * When the bound detail reports zero boxes, the request is skipped and boxData is cleared so
     * the section hides. With no detail bound, or a nonzero count, the boxes are fetched.
     */
    private void loadCardBoxes() {
        if (detail != null && detail.getCardBoxCount() == 0) {
            boxData = null;
            cardBoxLoaded = true;
            notifyIfReady();
        } else {
            StringBuilder url = new StringBuilder("http://portal.example/avg-portal-api/game");
            url.append("/").append(gameId).append("/card-box");
            HashMap<String, String> params = new HashMap<>();
            HttpClient.getInstance().get(url.toString(), params, new HttpCallback<GameBoxBean>() {
                @Override
                public void onResponse(GameBoxBean data) {
                    handleResult(data);
                }

                @Override
                public void onFailure(String msg) {
                    cardBoxLoaded = true;
                    notifyIfReady();
                }

                public void handleResult(GameBoxBean bean) {
                    if (bean == null || bean.getData() == null || bean.getData().getBoxes() == null) {
                        cardBoxLoaded = true;
                        notifyIfReady();
                        return;
                    }
                    boxData = bean.getData();
                    // the box badge is shown as the first card of its box
                    for (GameBoxBean.DataBean.BoxesBean box : boxData.getBoxes()) {
                        // Only boxes that have both a card list and a badge get the extra entry.
                        // Inserting it into the response list makes the badge the first card shown
                        // and the first entry of bigCards.
                        if (box != null && box.getCards() != null && box.getBadge() != null) {
                            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            card.setCardUrl(box.getBadge().getIconUrl());
                            card.setCover(box.getBadge().getIconUrl());
                            card.setName(box.getBadge().getName());
                            card.setGameCardBoxId(box.getBadge().getGameCardBoxId());
                            box.getCards().add(0, card);
                        }
                    }
                    cardBoxLoaded = true;
                    notifyIfReady();
                }
            });
        }
    }

    /**
     * Unregisters from EventBus, matching onViewCreated, and drops any pending refresh so it
     * cannot run against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Box, bulletin, dynamic and follow changes each trigger a full reload of all four sources
     * through loadData.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(BoxChangedEvent event) {
        if (event != null) {
            loadData();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread2(BulletinRefreshEvent event) {
        if (event != null) {
            loadData();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread3(DynamicUpdatedEvent event) {
        if (event != null) {
            loadData();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread4(UserFocusEvent event) {
        if (event != null) {
            loadData();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread7(LoginStateEvent2 event) {
    }

    /**
     * Holds the fragment only weakly, so queued playback messages do not keep a closed page in
     * memory. Message codes 0 and 5 both clear the playing index, reset the icons and stop the
     * animation. Failures, including a cleared reference, are swallowed.
     */
    static class FragmentHandler extends Handler {
        WeakReference<GameDetailBottomFragment> fragmentRef;

        FragmentHandler(GameDetailBottomFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                case 5:
                    try {
                        Log.e("SSSS", "SSSSSS11");
                        fragmentRef.get().playingIndex = -1;
                        fragmentRef.get().resetPlayIcons();
                        fragmentRef.get().playAnimation.stop();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * Puts every voice icon back to the idle drawable. Null entries are skipped.
     */
    private void resetPlayIcons() {
        if (playIcons == null) return;
        for (ImageView imageView : playIcons) {
            if (imageView != null) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.play_normai_bg));
            }
        }
    }

    /**
     * Adapter for the box selector. It passes the list size to each holder so the first and last
     * items get their edge padding.
     */
    class BagAdapter extends BaseRecyclerAdapter<GameBoxBean.DataBean.BoxesBean> {

        public BagAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasEmptyView() {
            return false;
        }

        @Override
        public boolean hasLoadMore() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BagViewHolder viewHolder;
            View view;
            switch (viewType) {
                default:
                    view = mInflater.inflate(R.layout
                            .detail_bag_item, parent, false);
                    viewHolder = new BagViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof BagViewHolder) {
                GameBoxBean.DataBean.BoxesBean bean = mDataList.get(position);
                ((BagViewHolder) holder).bind(bean, position, mDataList.size());
            }
        }
    }

    /**
     * Adapter for the selected box's cards. Its data is replaced whenever a box is selected or the
     * box section is refilled.
     */
    class BagCardAdapter extends BaseRecyclerAdapter<GameBoxBean.DataBean.BoxesBean.CardsBean> {

        public BagCardAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasEmptyView() {
            return false;
        }

        @Override
        public boolean hasLoadMore() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BagCardViewHolder viewHolder;
            View view;
            switch (viewType) {
                default:
                    view = mInflater.inflate(R.layout
                            .detail_bag_card_item, parent, false);
                    viewHolder = new BagCardViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof BagCardViewHolder) {
                GameBoxBean.DataBean.BoxesBean.CardsBean bean = mDataList.get(position);
                ((BagCardViewHolder) holder).bind(bean, position);
            }
        }
    }

    /**
     * Jumps the list back to the header. It does nothing before the view is bound.
     */
    public void scrollToTop() {
        if (mRecyclerView == null) return;
        mRecyclerView.scrollToPosition(0);
    }

}
