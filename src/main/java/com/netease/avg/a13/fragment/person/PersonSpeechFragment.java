/*
 * Shows a paged list of one space's posts, fetched from the portal API by space id and drawn in a
 * RecyclerView. loadData asks for the first page. Binding the load-more footer row advances the
 * shared offset by pageSize and asks for the next page, and each response goes to onDataLoaded in
 * the base fragment. SpeechAdapter picks the row holder class from currentTab when rows are
 * created: game comments, topic comments or topics. A header of tab buttons swaps in a fresh
 * adapter and reloads. Each row wires its own taps to like requests, detail pages fetched by id,
 * and card grids whose items open a card detail page.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.widget.HeaderScrollHelper;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.PersonSayItemBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.bean.TopicItemBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.AutoTextview;
import com.netease.avg.a13.common.view.MyGridView1;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.TopicItemView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.card.MainPageDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.ClearCommentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ScrollableContainer so an enclosing header-scroll layout can reach the list through
 * getScrollableView.
 */
public class PersonSpeechFragment extends BasePageRecyclerViewFragment<PersonSayItemBean.DataBean>
        implements HeaderScrollHelper.ScrollableContainer {
    /**
     * Filled by view binding from the layout inflated in onCreateView; getScrollableView hands it
     * out and scrollToTop scrolls it.
     */
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Path segment in every space request URL; set by the one-argument constructor and read back
     * from the arguments in onCreate.
     */
    private int spaceId;
    /**
     * Decides which holder class onCreateViewHolder builds for view type 1 and which label
     * bindTabs highlights: 1 topic comments, 2 game comments, any other value topics. loadComments
     * sets it to 2 whenever it runs.
     */
    private int currentTab = 2;
    /**
     * Visibility flags for the three header tabs, read by bindTabs; they start false, and bindTabs
     * hides every tab whose flag is false.
     */
    private boolean showTopicTab = false;
    private boolean showTopicCommentTab = false;
    private boolean showGameCommentTab = false;
    /**
     * Used by TopicItemViewHolder to turn one bean type into another through a JSON round trip.
     */
    Gson gson = new Gson();

    /**
     * The system recreates fragments through the no-argument constructor; onCreate then reads
     * spaceId back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public PersonSpeechFragment() {
    }

    /**
     * Besides setting the field, stores spaceId in the arguments bundle, so an instance recreated
     * through the no-argument constructor can read it back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public PersonSpeechFragment(int spaceId) {
        this.spaceId = spaceId;
        Bundle args = new Bundle();
        args.putInt("spaceId", spaceId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, spaceId keeps the value it already has, which is the field
        // default on a fresh instance.
        if (getArguments() != null) {
            spaceId = getArguments().getInt("spaceId");
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected String getEmptyText() {
        return "";
    }

    @Override
    protected void initView() {
        // Page size for both the first request in loadData and each step of loadNextPage.
        pageSize = 10;
        // Registers for ClearCommentEvent; the matching unregister is in onDestroyView, so each
        // registration here pairs with one view teardown.
        EventBus.getDefault().register(this);
        adapter = new SpeechAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setEmptyHint("这家伙很懒~~");
        setEmptyIcon(com.netease.avg.a13.R.drawable.empty_1);
        // Kept for the card grid adapters, whose getView inflates with it; it must be set before
        // any card grid is drawn.
        layoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * View types come from the base adapter. Type 1, and any type not listed, maps to the row
     * class chosen by currentTab at the moment the holder is created.
     */
    class SpeechAdapter extends BaseRecyclerAdapter<PersonSayItemBean.DataBean> {

        public SpeechAdapter(Context context) {
            super(context);
        }

        /**
         * Advances the shared offset before requesting. With pageSize 10, the first footer bind
         * asks for offset 10 and limit 10, and the next asks for offset 20. Each call moves the
         * offset, so every footer bind issues a new request.
         */
        public void loadNextPage() {
            offset = offset + pageSize;
            loadComments(offset, pageSize);
        }

        /**
         * Refresh and footer are switched off in the base adapter; paging runs through the
         * load-more holder and hasMore instead.
         */
        @Override
        public boolean isRefreshEnabled() {
            return false;
        }

        @Override
        public boolean hasMoreData() {
            return hasMore;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 is the load-more row and type 0 the tab header; every other value, including
            // 1, builds a content row.
            BaseViewHolder holder;
            switch (viewType) {
                case 1:
                default: {
                    if (currentTab == 1) {
                        View root = inflater.inflate(R.layout.person_topic_comment_layout, parent, false);
                        holder = new TopicCommentViewHolder(root);
                    } else if (currentTab == 2) {
                        View root = inflater.inflate(R.layout.person_comment_item_layout, parent, false);
                        holder = new CommentViewHolder(root);
                    } else {
                        // Topic rows use a TopicItemView built in code rather than an inflated
                        // layout; TopicItemViewHolder casts mView back to that class.
                        View view = new TopicItemView(getContext());
                        holder = new TopicItemViewHolder(view);
                    }
                    break;
                }
                case 2: {
                    View root = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(root);
                    break;
                }
                case 0: {
                    View root = inflater.inflate(R.layout.person_say_header_layout, parent, false);
                    holder = new TabHeaderViewHolder(root);
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Content rows index dataList with the adapter position directly; the size check skips
            // binding when the position is past the end of the data.
            if (holder instanceof TopicItemViewHolder) {
                if (dataList.size() > position) {
                    PersonSayItemBean.DataBean dataBean = dataList.get(position);
                    ((TopicItemViewHolder) holder).bindData(dataBean, position);
                }
            } else if (holder instanceof TopicCommentViewHolder) {
                if (dataList.size() > position) {
                    PersonSayItemBean.DataBean dataBean = dataList.get(position);
                    ((TopicCommentViewHolder) holder).bindData(dataBean, position);
                }
            } else if (holder instanceof CommentViewHolder) {
                if (dataList.size() > position) {
                    PersonSayItemBean.DataBean dataBean = dataList.get(position);
                    ((CommentViewHolder) holder).bindData(dataBean, position);
                }
            } else if (holder instanceof TabHeaderViewHolder) {
                ((TabHeaderViewHolder) holder).bindTabs();
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the footer requests the next page
                loadNextPage();
            }
        }

        @Override
        public void onViewRecycled(BaseViewHolder holder) {
            super.onViewRecycled(holder);
        }

    }

    /**
     * Header row with three tab labels; bindTabs restyles them on every bind and installs the
     * click handlers that switch currentTab.
     */
    class TabHeaderViewHolder extends BaseViewHolder {
        TextView tabTopic;
        TextView tabTopicComment;
        TextView tabGameComment;

        public TabHeaderViewHolder(View itemView) {
            super(itemView);
            tabTopic = (TextView) itemView.findViewById(R.id.tab_topic);
            tabTopicComment = (TextView) itemView.findViewById(R.id.tab_topic_comment);
            tabGameComment = (TextView) itemView.findViewById(R.id.tab_game_comment);
        }

        /**
         * Returns early once the fragment is detached, since getResources needs an attached
         * fragment. Otherwise it resets all three labels to the light colour and hides them, shows
         * the flagged ones, then bolds and darkens the label for currentTab, so no highlight from
         * an earlier tab is left behind.
         */
        public void bindTabs() {
            if (!isAdded() || tabTopic == null) {
                return;
            }
            CommonUtil.boldText1(tabTopic);
            CommonUtil.boldText1(tabTopicComment);
            CommonUtil.boldText1(tabGameComment);
            tabTopic.setTextColor(getResources().getColor(R.color.text_color_99));
            tabTopicComment.setTextColor(getResources().getColor(R.color.text_color_99));
            tabGameComment.setTextColor(getResources().getColor(R.color.text_color_99));
            tabTopic.setVisibility(View.GONE);
            tabTopicComment.setVisibility(View.GONE);
            tabGameComment.setVisibility(View.GONE);
            if (showTopicTab) {
                tabTopic.setVisibility(View.VISIBLE);
            }
            if (showTopicCommentTab) {
                tabTopicComment.setVisibility(View.VISIBLE);
            }
            if (showGameCommentTab) {
                tabGameComment.setVisibility(View.VISIBLE);
            }
            // Same tab numbering as onCreateViewHolder: 1 and 2 each have their own label, and any
            // other value highlights the topic label.
            if (currentTab == 1) {
                CommonUtil.boldText(tabTopicComment);
                tabTopicComment.setTextColor(getResources().getColor(R.color.text_color_33));
            } else if (currentTab == 2) {
                CommonUtil.boldText(tabGameComment);
                tabGameComment.setTextColor(getResources().getColor(R.color.text_color_33));
            } else {
                CommonUtil.boldText(tabTopic);
                tabTopic.setTextColor(getResources().getColor(R.color.text_color_33));
            }
            // Each tab click replaces the adapter instead of notifying the old one. View type 1
            // maps to a holder class picked from currentTab, so holders built for the previous tab
            // must not be reused for the new one. reload then starts over from the first page.
            tabTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentTab = 0;
                    adapter = new SpeechAdapter(getActivity());
                    mRecyclerView.setAdapter(adapter);
                    reload();
                }
            });

            tabTopicComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentTab = 1;
                    adapter = new SpeechAdapter(getActivity());
                    mRecyclerView.setAdapter(adapter);
                    reload();
                }
            });
            tabGameComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentTab = 2;
                    adapter = new SpeechAdapter(getActivity());
                    mRecyclerView.setAdapter(adapter);
                    reload();
                }
            });
        }
    }

    /**
     * Topic row that binds through TopicItemView, which takes a TopicItemBean rather than the
     * person bean.
     */
    class TopicItemViewHolder extends BaseViewHolder {
        public TopicItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(final PersonSayItemBean.DataBean data, int position) {
            if (data == null || adapter == null) {
                return;
            }
            TopicItemBean.DataBean dataBean = null;
            try {
                // Serialising the person bean and parsing the JSON as a topic bean carries over
                // every field whose JSON name exists in both classes. A failed conversion is
                // swallowed and the row is left unbound.
                dataBean = gson.fromJson(gson.toJson(data), TopicItemBean.DataBean.class);
            } catch (Exception e) {
            }
            if (dataBean != null) {
                ((TopicItemView) mView).bindItem(7, dataBean, position, adapter.getItemCount() - 1, null);
            }
        }
    }

    /**
     * Row for a topic comment, showing the comment itself plus a summary of the topic it belongs
     * to, with like, open and card grid actions.
     */
    class TopicCommentViewHolder extends BaseViewHolder {
        ImageView userIcon;
        TextView userName;
        TextView topicTitle;
        ImageView topicImage;
        ImageView topicAuthorIcon;
        TextView topicInfo;
        AutoTextview summary;
        TextView createTime;
        TextView commentNum;
        TextView likeNum;
        ImageView likeIcon;
        MyGridView1 cardGrid;
        RelativeLayout commentLayout;
        TextView listBottom;
        View commentLayout1;
        View commentLayout2;
        View topicLayout;
        View iconLayout;
        View detailLayout;
        TextView hadDelete;
        RelativeLayout likeLayout;
        /**
         * Holds the most recent like-update task posted to the handler; each successful like
         * replaces it.
         */
        Runnable likeRunnable;

        public TopicCommentViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.userIcon = (ImageView) itemView.findViewById(R.id.user_icon);
            this.userName = (TextView) itemView.findViewById(R.id.user_name);
            this.topicTitle = (TextView) itemView.findViewById(R.id.topic_title);
            this.summary = (AutoTextview) itemView.findViewById(R.id.summary);
            this.commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            this.likeIcon = (ImageView) itemView.findViewById(R.id.ic_like);
            this.cardGrid = (MyGridView1) itemView.findViewById(R.id.grid_view);
            this.commentLayout = (RelativeLayout) itemView.findViewById(R.id.comment_layout);
            this.likeNum = (TextView) itemView.findViewById(R.id.like_num);
            this.createTime = (TextView) itemView.findViewById(R.id.create_time);
            this.listBottom = (TextView) itemView.findViewById(R.id.list_bottom);
            this.likeLayout = (RelativeLayout) itemView.findViewById(R.id.like_layout);
            this.topicImage = (ImageView) itemView.findViewById(R.id.topic_image_view);
            topicAuthorIcon = (ImageView) itemView.findViewById(R.id.topic_author_icon);
            topicInfo = (TextView) itemView.findViewById(R.id.topic_info);
            this.listBottom = (TextView) itemView.findViewById(R.id.list_bottom);
            commentLayout1 = itemView.findViewById(R.id.comment_layout1);
            commentLayout2 = itemView.findViewById(R.id.comment_layout2);
            topicLayout = itemView.findViewById(R.id.topic_layout);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            detailLayout = itemView.findViewById(R.id.detail_layout);
            hadDelete = (TextView) itemView.findViewById(R.id.had_delete);
        }

        /**
         * Rebinds every field and listener on each call because holders are recycled. Returns
         * early when data is null or the fragment is detached, since image loading and resources
         * need a context.
         */
        public void bindData(final PersonSayItemBean.DataBean data, int position) {
            if (data == null || !isAdded()) {
                return;
            }
            // When an avatar URL is empty, both the comment author and the topic author fall back
            // to the bundled default icon.
            if (!TextUtils.isEmpty(data.getAuthorAvatar())) {
                ImageLoadManager.getInstance().loadUserUrlImage(getContext(), data.getAuthorAvatar(),
                        userIcon);
            } else {
                ImageLoadManager.getInstance().loadLocalImage(getContext(), R.drawable.default_user_icon,
                        userIcon);
            }
            if (!TextUtils.isEmpty(data.getTopicAuthorAvatar())) {
                ImageLoadManager.getInstance().loadUserUrlImage(getContext(), data.getTopicAuthorAvatar(),
                        topicAuthorIcon);
            } else {
                ImageLoadManager.getInstance().loadLocalImage(getContext(), R.drawable.default_user_icon,
                        topicAuthorIcon);
            }
            // The grid's SimpleAdapter gets one map per card, holding only the card's index, so
            // its item count equals the card count; TopicCardAdapter draws the cards itself from
            // the card list.
            if (data.getCards() != null && data.getCards().size() > 0) {
                cardGrid.setVisibility(View.VISIBLE);
                String[] from = {"image"};
                int[] to = {R.id.image};
                List<Map<String, Integer>> items = new ArrayList<>();
                for (int i = 0; i < data.getCards().size(); i++) {
                    Map<String, Integer> item = new HashMap<>();
                    item.put("image", i);
                    items.add(item);
                }
                TopicCardAdapter adapter = new TopicCardAdapter(getContext(), items,
                        R.layout.new_comment_card_item, from, to, data.getCards());
                cardGrid.setAdapter(adapter);
            } else {
                cardGrid.setVisibility(View.GONE);
            }
            // A null topic author name is read as a removed topic: the detail block is hidden and
            // the removed label is shown instead.
            if (data.getTopicAuthorName() != null) {
                detailLayout.setVisibility(View.VISIBLE);
                hadDelete.setVisibility(View.GONE);
            } else {
                detailLayout.setVisibility(View.GONE);
                hadDelete.setVisibility(View.VISIBLE);
            }
            // Worked case: a ten-letter name with 3 comments becomes its first 8 letters plus
            // '...', then ' /3评论 /' and the formatted topic time. A null name shows just '~'.
            String topicAuthorName = data.getTopicAuthorName();
            if (topicAuthorName == null) {
                topicAuthorName = "~";
            } else {
                if (topicAuthorName != null && topicAuthorName.length() > 8) {
                    topicAuthorName = topicAuthorName.substring(0, 8) + "...";
                }
                topicAuthorName = topicAuthorName + " /" + data.getTopicCommentCount() + "评论"
                        + " /" + CommonUtil.longTimeToDate1(data.getTopicCreateTime());
            }
            topicInfo.setText(topicAuthorName);
            // Topic pictures come as a comma-separated string and only the first is loaded.
            // String.split drops trailing empty strings, so a value such as ',' gives an empty
            // array and takes the placeholder branch.
            if (!TextUtils.isEmpty(data.getTopicPictures())) {
                String[] pictures = data.getTopicPictures().split(",");
                if (pictures != null && pictures.length > 0) {
                    String url = pictures[0];
                    ImageLoadManager.getInstance().loadUrlImage(getContext(), url, topicImage);
                } else {
                    ImageLoadManager.getInstance().loadLocalImage1(getContext(), R.drawable.img_topic12, topicImage);
                }
            } else {
                ImageLoadManager.getInstance().loadLocalImage1(getContext(), R.drawable.img_topic12, topicImage);
            }
            userName.setText(data.getAuthorName());
            topicTitle.setText(data.getTopicTitle());
            if (TextUtils.isEmpty(data.getContent())) {
                summary.setVisibility(View.GONE);
            } else {
                summary.setVisibility(View.VISIBLE);
            }
            CommonUtil.setFaceText1(getContext(), data.getContent(), summary);
            createTime.setText(CommonUtil.longTimeToDate(data.getCreateTime()));
            likeNum.setText(String.valueOf(data.getLikeCount()));
            // The like flag drives both the count colour here and the icon's selected state just
            // below.
            if (data.isLike()) {
                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            commentNum.setText(String.valueOf(data.getReplyCount()));
            likeIcon.setSelected(data.isLike());
            // Likes can only be added: a tap on an already liked comment shows a toast and sends
            // nothing.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.isLike()) {
                        UserLikeManager.getInstance().userCommentLike("", getActivity(), 1,
                                true, data.getTopicId(), data.getId(), new UserLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String url) {
                                        // The view change is posted to the fragment's handler
                                        // instead of being applied inside the callback. It marks
                                        // the bean liked and shows one more than the stored
                                        // likeCount, while the stored count itself is not changed.
                                        likeRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                if (data != null && likeIcon != null && likeNum != null) {
                                                    data.setLike(true);
                                                    likeIcon.setSelected(true);
                                                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                    likeNum.setText(String.valueOf(data.getLikeCount() + 1));
                                                }
                                            }
                                        };
                                        if (handler != null && likeRunnable != null) {
                                            handler.post(likeRunnable);
                                        }
                                    }

                                    @Override
                                    public void fail(String error) {
                                        ToastUtil.getInstance().toast(error);
                                    }
                                });
                    } else {
                        ToastUtil.getInstance().toast("不可取消点赞");
                    }
                }
            });
            // Shared by the icon and both comment blocks. It fetches the comment by its id and
            // opens the detail page; a response without data is treated as a deleted comment, and
            // only a toast is shown.
            View.OnClickListener topicClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpClient.getInstance().request("http://app.example/portal-api/topic/comment/" + data.getId(),
                            (HashMap<String, String>) null, new HttpCallback<TopicCommentOne>() {

                        @Override
                        public void onResponse(TopicCommentOne response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtil.getInstance().toast("打开失败，请检查网络");
                        }

                        public void handleResponse(TopicCommentOne response) {
                            if (response != null && response.getData() != null) {
                                A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(response.getData()));
                            } else {
                                ToastUtil.getInstance().toast("内容已删除");
                            }
                        }
                    });
                }
            };
            iconLayout.setOnClickListener(topicClickListener);
            commentLayout1.setOnClickListener(topicClickListener);
            commentLayout2.setOnClickListener(topicClickListener);
            // Taps on empty grid space, rather than on a card, run the same lookup as
            // topicClickListener.
            cardGrid.setOnTouchBlankPositionListener(new MyGridView1.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlankPosition(MotionEvent event) {
                    try {
                        HttpClient.getInstance().request("http://app.example/portal-api/topic/comment/" + data.getId(),
                                (HashMap<String, String>) null, new HttpCallback<TopicCommentOne>() {

                            @Override
                            public void onResponse(TopicCommentOne response) {
                                handleResponse(response);
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.getInstance().toast("打开失败，请检查网络");
                            }

                            public void handleResponse(TopicCommentOne response) {
                                if (response != null && response.getData() != null) {
                                    A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(response.getData()));
                                } else {
                                    ToastUtil.getInstance().toast("内容已删除");
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
            // Setting a listener, even an empty one, makes the view clickable, so taps on it are
            // consumed there.
            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The bottom label shows only on the second-to-last adapter item: with 12 items, only
            // position 10 shows it.
            if (adapter != null && adapter.getItemCount() == position + 2) {
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        /**
         * Card grid adapter for a topic comment. Its getView inflates its own item layout, so the
         * resource and from/to mapping passed to SimpleAdapter only supply the item count.
         */
        class TopicCardAdapter extends SimpleAdapter {
            private List<Map<String, Integer>> itemMaps = new ArrayList<>();
            /**
             * All cards in server order, null entries included, so its indexes match grid
             * positions.
             */
            private List<GameCommentBean.DataBean.CardsBean> cardList = new ArrayList<>();
            /**
             * Only the non-null cards, copied into the bean type that MainPageDetailFragment
             * takes; this is the list handed to that page on a click.
             */
            private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCardList = new ArrayList<>();

            public TopicCardAdapter(Context context, List<Map<String, Integer>> cardData,
                                    int resource, String[] from, int[] to, List<GameCommentBean.DataBean.CardsBean> cards) {
                super(context, cardData, resource, from, to);
                itemMaps.addAll(cardData);
                cardList.clear();
                // Copies the caller's list into this adapter's own list. cards must not be null,
                // and the caller only builds this adapter for a non-empty card list.
                cardList.addAll(cards);
                // Null cards are kept in cardList but left out of boxCardList. A click passes the
                // grid position less the null cards before it into boxCardList.
                if (cardList != null) {
                    for (GameCommentBean.DataBean.CardsBean cardsBean : cardList) {
                        if (cardsBean != null) {
                            GameBoxBean.DataBean.BoxesBean.CardsBean boxesBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            boxesBean.setId(cardsBean.getId());
                            boxesBean.setCover(cardsBean.getCover());
                            boxesBean.setFileType(cardsBean.getFileType());
                            boxesBean.setProperty(cardsBean.getProperty());
                            boxesBean.setCardUrl(cardsBean.getCardUrl());
                            boxesBean.setUserName(cardsBean.getUserName());
                            boxesBean.setGameCardBoxId(cardsBean.getGameCardBoxId());
                            boxesBean.setName(cardsBean.getName());
                            boxesBean.setDescription(cardsBean.getDescription());
                            boxCardList.add(boxesBean);
                        }
                    }
                }
            }

            /**
             * A recycled convertView is reused as it is. A card is drawn and given a click handler
             * only when its position holds a non-null card, and only id, cover, file type and
             * property are copied for the thumbnail.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.person_speech_card_item, null);
                }
                PageCardView pageCardView = (PageCardView) convertView.findViewById(R.id.image);
                if (pageCardView != null && cardList != null && cardList.size() > position
                        && cardList.get(position) != null) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean data = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    data.setId(cardList.get(position).getId());
                    data.setCover(cardList.get(position).getCover());
                    data.setFileType(cardList.get(position).getFileType());
                    data.setProperty(cardList.get(position).getProperty());
                    pageCardView.bindCard(data, 2 * 53 + 1);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Worked case: with cards [A, null, B], tapping position 2 subtracts
                            // the one null before it, which gives index 1, and that is B in
                            // boxCardList.
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), new MainPageDetailFragment(boxCardList,
                                    position - Collections.frequency(cardList.subList(0, position), null)));
                        }
                    });
                }
                return convertView;
            }
        }
    }

    /**
     * Row for a game comment: author, content capped at three lines, game name, reply and like
     * counts, and a card grid. Taps open the comment, the game or a card.
     */
    class CommentViewHolder extends BaseViewHolder {
        View rootView;
        UserIconView authorIcon;
        TextView authorName;
        TextView createTime;
        AutoTextview content;
        TextView commentText;
        TextView gameName;
        TextView commentNum;
        ImageView likeIcon;
        TextView likeNum;
        MyGridView1 cardGrid;
        View bottomDivider;
        View authorLayout;
        TableLayout nameTable;
        Runnable likeRunnable;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            authorIcon = (UserIconView) itemView.findViewById(R.id.author_image);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            content = (AutoTextview) itemView.findViewById(R.id.content);
            commentNum = (TextView) itemView.findViewById(R.id.all_comment_num);
            commentText = (TextView) itemView.findViewById(R.id.comment);
            likeIcon = (ImageView) itemView.findViewById(R.id.ic_like);
            likeNum = (TextView) itemView.findViewById(R.id.like_num);
            // commentNum is looked up twice; this second lookup is the one kept, so the field
            // refers to R.id.comment_num.
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            authorLayout = itemView.findViewById(R.id.author_layout);
            nameTable = (TableLayout) itemView.findViewById(R.id.name_table);
            cardGrid = (MyGridView1) itemView.findViewById(R.id.grid_view);
            // Set once per holder; bindData does not change the line cap.
            content.setMaxLines(3);
        }

        public void bindData(final PersonSayItemBean.DataBean data, int position) {
            if (data == null || !isAdded()) {
                return;
            }
            createTime.setText(CommonUtil.longTimeToDate(data.getCreateTime()));
            // vip stays 0 when the bean has no author object.
            int vip = 0;
            if (data.getAuthor() != null) {
                vip = data.getAuthor().getVip();
            }
            authorIcon.bindAvatar(data.getAuthorAvatar(),
                    data.getAuthorAvatarAttachmentUrl(), vip);
            // The author block, blank grid space and the whole row all call openCommentDetail with
            // the same three values.
            authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentDetail(data.getId(), data.getGameId(), data.getGameName());
                }
            });
            if (data.getCards() != null && data.getCards().size() > 0) {
                cardGrid.setVisibility(View.VISIBLE);
                String[] from = {"image"};
                int[] to = {R.id.image};
                List<Map<String, Integer>> items = new ArrayList<>();
                for (int i = 0; i < data.getCards().size(); i++) {
                    Map<String, Integer> item = new HashMap<>();
                    item.put("image", i);
                    items.add(item);
                }
                CommentCardAdapter adapter = new CommentCardAdapter(getContext(), items,
                        R.layout.new_comment_card_item, from, to, data.getCards());
                cardGrid.setAdapter(adapter);
            } else {
                cardGrid.setVisibility(View.GONE);
            }
            gameName.setText(data.getGameName());
            CommonUtil.setGradientBackground(nameTable, getActivity(), 4,
                    "#F6F7F9");
            commentNum.setText(String.valueOf(data.getReplyCount()));
            authorName.setText(data.getAuthorName());
            if (TextUtils.isEmpty(data.getContent())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
            }
            CommonUtil.setFaceText1(getContext(), data.getContent(), content);
            likeNum.setText(String.valueOf(data.getLikeCount()));
            // Tapping the game name block logs the click, then opens the game's detail page. The
            // logged source is COMMUNITY when A13LogManager holds a topic session id and WEBSITE
            // otherwise.
            nameTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String topicSource = "WEBSITE";
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        topicSource = "COMMUNITY";
                    }
                    A13LogManager.getInstance().logPageClick(1,
                            "http://app.example/user/",
                            "http://app.example/game/detail/",
                            "",
                            "game_detail",
                            topicSource,
                            "WEBSITE",
                            "",
                            A13LogManager.TOPIC_SESSION_ID, data.getId());
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(data.getGameId(),""));
                }
            });
            cardGrid.setOnTouchBlankPositionListener(new MyGridView1.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlankPosition(MotionEvent event) {
                    openCommentDetail(data.getId(), data.getGameId(), data.getGameName());
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentDetail(data.getId(), data.getGameId(), data.getGameName());
                }
            });
            // Unlike the topic comment row, the divider marks the very last adapter item: with 12
            // items, only position 11 shows it.
            if (adapter != null && adapter.getItemCount() == position + 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }
            if (data.isLike()) {
                likeIcon.setSelected(true);
                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                likeIcon.setSelected(false);
                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            // Only the icon takes like taps here. An already liked comment ignores the tap without
            // a toast, and a failed like is dropped without a message.
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.isLike()) {
                        UserLikeManager.getInstance().userCommentLike("", getActivity(), 2,
                                true, data.getGameId(), data.getId(), new UserLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String url) {
                                        // Increments the stored likeCount before showing it, so a
                                        // later rebind of this bean shows the same number: 4 likes
                                        // become 5 both on screen and in the data.
                                        likeRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                if (data != null && likeIcon != null) {
                                                    data.setLike(true);
                                                    data.setLikeCount(data.getLikeCount() + 1);
                                                    likeIcon.setSelected(true);
                                                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                    likeNum.setText(String.valueOf(data.getLikeCount()));
                                                }
                                            }
                                        };
                                        handler.post(likeRunnable);
                                    }

                                    @Override
                                    public void fail(String error) {
                                    }
                                });
                    }
                }
            });
        }

        /**
         * Fetches the full game comment by id and opens its detail page, passing gameName through.
         * A response without data is treated as a deleted comment.
         */
        private void openCommentDetail(int id, int gameId, final String gameName) {
            HttpClient.getInstance().request("http://app.example/portal-api/game/comment/" + id,
                    (HashMap<String, String>) null, new HttpCallback<GameCommentOne>() {

                @Override
                public void onResponse(GameCommentOne response) {
                    handleResponse(response);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.getInstance().toast("打开失败，请检查网络");
                }

                public void handleResponse(GameCommentOne response) {
                    if (response != null && response.getData() != null) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new GameCommentDetailFragment(response.getData(), gameName, ""));
                    } else {
                        ToastUtil.getInstance().toastNoVersion("内容已删除");
                    }
                }
            });
        }

        /**
         * Same construction, null handling and click index mapping as TopicCardAdapter, used for
         * the game comment grid.
         */
        class CommentCardAdapter extends SimpleAdapter {
            private List<Map<String, Integer>> itemMaps = new ArrayList<>();
            private List<GameCommentBean.DataBean.CardsBean> cardList = new ArrayList<>();
            private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCardList = new ArrayList<>();

            public CommentCardAdapter(Context context, List<Map<String, Integer>> cardData,
                                      int resource, String[] from, int[] to, List<GameCommentBean.DataBean.CardsBean> cards) {
                super(context, cardData, resource, from, to);
                itemMaps.addAll(cardData);
                cardList.clear();
                cardList.addAll(cards);
                if (cardList != null) {
                    for (GameCommentBean.DataBean.CardsBean cardsBean : cardList) {
                        if (cardsBean != null) {
                            GameBoxBean.DataBean.BoxesBean.CardsBean boxesBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            boxesBean.setId(cardsBean.getId());
                            boxesBean.setCover(cardsBean.getCover());
                            boxesBean.setFileType(cardsBean.getFileType());
                            boxesBean.setProperty(cardsBean.getProperty());
                            boxesBean.setCardUrl(cardsBean.getCardUrl());
                            boxesBean.setUserName(cardsBean.getUserName());
                            boxesBean.setGameCardBoxId(cardsBean.getGameCardBoxId());
                            boxesBean.setName(cardsBean.getName());
                            boxesBean.setDescription(cardsBean.getDescription());
                            boxCardList.add(boxesBean);
                        }
                    }
                }
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.person_speech_card_item, null);
                }
                PageCardView pageCardView = (PageCardView) convertView.findViewById(R.id.image);
                if (pageCardView != null && cardList != null && cardList.size() > position
                        && cardList.get(position) != null) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean data = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    data.setId(cardList.get(position).getId());
                    data.setCover(cardList.get(position).getCover());
                    data.setFileType(cardList.get(position).getFileType());
                    data.setProperty(cardList.get(position).getProperty());
                    pageCardView.bindCard(data, 2 * 53 + 1);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            A13FragmentManager.getInstance().startShareActivity(getActivity(), new MainPageDetailFragment(boxCardList,
                                    position - Collections.frequency(cardList.subList(0, position), null)));
                        }
                    });
                }
                return convertView;
            }
        }
    }

    /**
     * Requests one page from the space endpoint, sends offset and limit as string parameters, and
     * hands the returned list to onDataLoaded.
     */
    private void loadComments(long offset, long limit) {
        // The list always shows game comments; the tab is reset before each request
        currentTab = 2;
        StringBuilder builder = new StringBuilder("http://app.example/portal-api/space/").append(spaceId);
        if (currentTab == 1) {
            builder.append("/topicComment");
        } else if (currentTab == 2) {
            builder.append("/gameComment");
        } else {
            builder.append("/topic");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request(builder.toString(), params, new HttpCallback<PersonSayItemBean>() {

            @Override
            public void onResponse(PersonSayItemBean response) {
                handleResponse(response);
            }

            // A network failure shows the base fragment's network-empty state instead of adding
            // rows.
            @Override
            public void onFailure(String message) {
                showNetworkEmpty();
            }

            // A null response or null data is ignored: no rows are added and no empty state is
            // shown.
            public void handleResponse(PersonSayItemBean response) {
                if (response != null && response.getData() != null) {
                    onDataLoaded(response.getData());
                }
            }
        });
    }

    /**
     * First page: offset 0 and limit pageSize, which initView sets to 10.
     */
    @Override
    protected void loadData() {
        loadComments(0, pageSize);
    }

    @Override
    protected void onLoadComplete() {

    }

    /**
     * Pull-to-refresh does nothing here; the adapter also reports refresh as disabled.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCommentEvent event) {
        // The person page posts it when its tab changes: rebinds the rows, as its other tabs do.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from EventBus to pair with the register in initView, so a destroyed view no
     * longer receives ClearCommentEvent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The inflated layout must contain R.id.base_recycler_view for the bound mRecyclerView field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_collect_layout, container, false);
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the fragment is attached, the list and adapter exist and there is at
        // least one item.
        if (isAdded() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Set in initView from the fragment context and used by both card adapters' getView.
     */
    LayoutInflater layoutInflater;
}
