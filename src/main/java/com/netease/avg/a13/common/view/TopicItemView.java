/*
 * Renders one topic row in a list: the author's avatar and name, a title row with pinned and
 * essential tags, a summary led by a coloured game tag, the first attached picture, up to three
 * equipped cards, role labels, the time, and like and comment counts. Only the one-argument
 * constructor inflates the layout, looks up the child views and creates the Handler, so bindItem
 * depends on it. bindItem runs on every bind of a reused row and sets most visibilities in both
 * branches, so the previous topic's state does not carry over. It hands work to
 * showCardEquipments, setSummary, setRoleTexts and loadFirstPicture. A like request posts a
 * Runnable to the Handler, which updates the bean and, while the row still shows that bean, the
 * views; detaching removes that pending Runnable.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.TopicItemBean;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicItemView extends RelativeLayout {

    /**
     * Same object as this row, because View.inflate with a non-null root returns that root; used
     * for child lookups and the row click listener.
     */
    private View rootView;

    /**
     * Set only by the one-argument constructor; card clicks and like requests use it, and the like
     * request casts it to Activity.
     */
    private Context context;

    ImageView userIcon;

    TextView userName;

    TextView topTitle;

    AutoTextview summary;

    TextView summaryTag;

    LinearLayout topicImageLayout;

    LinearLayout headerLayout;

    TextView commentNum;

    TextView allTopicNum;

    TextView showAll;

    TextView allTopic;

    ImageView likeIcon;

    RelativeLayout commentLayout;

    TextView likeNum;

    TextView createTime;

    TextView listBottom;

    RelativeLayout likeLayout;

    ImageView topicImageView;

    private View iconLayout;

    private View tagView;

    private View tagView1;

    View deleteLayout;

    View deleteButton;

    /**
     * Created on the thread that runs the constructor, so posted like updates run on that thread's
     * looper.
     */
    private Handler handler;

    /**
     * Holds the most recently posted like update, so onDetachedFromWindow can remove it if it has
     * not run yet.
     */
    private Runnable likeRunnable;

    /**
     * Topic this row currently shows; the like callback compares it by identity and skips view
     * updates once the row has been rebound to another topic.
     */
    private TopicItemBean.DataBean boundBean;

    /**
     * Chosen by bindItem from type only for types 2, 4 and 5; for other types it keeps the value
     * from the previous bind.
     */
    private String linkUrl;

    View contentLayout;

    private View topicTitleLayout;

    LinearLayout jobLayout;

    TextView job1;

    TextView job2;

    TextView job3;

    /**
     * Slots for the first three equipped cards; showCardEquipments hides all three before it shows
     * the ones that have data.
     */
    PageCardView card1;

    PageCardView card2;

    PageCardView card3;

    /**
     * Leaves the layout uninflated, and every view field, context and handler null; only the other
     * constructor prepares the row for bindItem.
     */
    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the row layout into this view, caches each child view and creates the Handler used
     * for like updates.
     */
    public TopicItemView(Context context) {
        super(context);
        this.context = context;
        rootView = View.inflate(context, R.layout.view_topic_item_layout, this);
        userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
        userName = (TextView) rootView.findViewById(R.id.user_name);
        topTitle = (TextView) rootView.findViewById(R.id.top_title);
        summary = (AutoTextview) rootView.findViewById(R.id.summary);
        summaryTag = (TextView) rootView.findViewById(R.id.summary_tag);
        topicImageLayout = (LinearLayout) rootView.findViewById(R.id.topic_image);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        commentNum = (TextView) rootView.findViewById(R.id.comment_num);
        allTopicNum = (TextView) rootView.findViewById(R.id.all_topic_num);
        showAll = (TextView) rootView.findViewById(R.id.show_all);
        allTopic = (TextView) rootView.findViewById(R.id.all_topic);
        likeIcon = (ImageView) rootView.findViewById(R.id.ic_like);
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.comment_layout);
        likeNum = (TextView) rootView.findViewById(R.id.like_num);
        createTime = (TextView) rootView.findViewById(R.id.create_time);
        listBottom = (TextView) rootView.findViewById(R.id.list_bottom);
        likeLayout = (RelativeLayout) rootView.findViewById(R.id.like_layout);
        topicImageView = (ImageView) rootView.findViewById(R.id.topic_image_view);
        iconLayout = rootView.findViewById(R.id.icon_layout);
        tagView = rootView.findViewById(R.id.tag);
        tagView1 = rootView.findViewById(R.id.tag1);
        deleteLayout = rootView.findViewById(R.id.delete_layout);
        deleteButton = rootView.findViewById(R.id.delete_button);
        contentLayout = rootView.findViewById(R.id.content_layout);
        topicTitleLayout = rootView.findViewById(R.id.topic_title_layout);
        jobLayout = (LinearLayout) rootView.findViewById(R.id.job_layout);
        job1 = (TextView) rootView.findViewById(R.id.job_1);
        job2 = (TextView) rootView.findViewById(R.id.job_2);
        job3 = (TextView) rootView.findViewById(R.id.job_3);
        card1 = (PageCardView) rootView.findViewById(R.id.card_1);
        card2 = (PageCardView) rootView.findViewById(R.id.card_2);
        card3 = (PageCardView) rootView.findViewById(R.id.card_3);
        handler = new Handler();
    }

    /**
     * Builds cardList from every non-null equipped card, copying ten fields, for the full-screen
     * viewer. It then binds the first three entries to the small slots using only id, cover, file
     * type and property. Each slot opens the viewer on the shared list at its own index: with
     * three cards, tapping the second opens index 1 of the three-item list.
     */
    private void showCardEquipments(TopicItemBean.DataBean bean) {
        // A null card1 means the layout was never inflated, so the method returns and does
        // nothing.
        if (bean == null || card1 == null || context == null) {
            return;
        }
        // Hidden first so that slots filled by an earlier, longer card list do not stay visible on
        // a reused row.
        card1.setVisibility(GONE);
        card2.setVisibility(GONE);
        card3.setVisibility(GONE);
        // Final so the three click listeners below can capture it; every slot opens the same list.
        final List<GameBoxBean.DataBean.BoxesBean.CardsBean> cardList = new ArrayList<>();
        CommonUtil.boldText(allTopic);
        if (bean.getCardEquipments() != null) {
            for (GameCommentBean.DataBean.CardEquipmentsBean card : bean.getCardEquipments()) {
                if (card != null) {
                    GameBoxBean.DataBean.BoxesBean.CardsBean c = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    c.setId(card.getId());
                    c.setCover(card.getCover());
                    c.setFileType(card.getFileType());
                    c.setProperty(card.getProperty());
                    c.setCardUrl(card.getCardUrl());
                    c.setUserName(card.getUserName());
                    c.setName(card.getName());
                    c.setGameCardBoxId(card.getGameCardBoxId());
                    c.setDescription(card.getDescription());
                    c.setGameId(card.getGameId());
                    cardList.add(c);
                }
            }
        }
        if (bean.getCardEquipments() != null && bean.getCardEquipments().size() > 0) {
            // 有卡片
            if (bean.getCardEquipments().size() >= 1 && bean.getCardEquipments().get(0) != null) {
                card1.setVisibility(VISIBLE);
                GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                card.setId(bean.getCardEquipments().get(0).getId());
                card.setCover(bean.getCardEquipments().get(0).getCover());
                card.setFileType(bean.getCardEquipments().get(0).getFileType());
                card.setProperty(bean.getCardEquipments().get(0).getProperty());
                card1.bindCard(card, 25);
                card1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13FragmentManager.getInstance().startShareActivity(context, new MainBigPageCardFragment(cardList, 0, 2));
                    }
                });
            }
            if (bean.getCardEquipments().size() >= 2 && bean.getCardEquipments().get(1) != null) {
                card2.setVisibility(VISIBLE);
                GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                card.setId(bean.getCardEquipments().get(1).getId());
                card.setCover(bean.getCardEquipments().get(1).getCover());
                card.setFileType(bean.getCardEquipments().get(1).getFileType());
                card.setProperty(bean.getCardEquipments().get(1).getProperty());
                card2.bindCard(card, 25);
                card2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13FragmentManager.getInstance().startShareActivity(context, new MainBigPageCardFragment(cardList, 1, 2));
                    }
                });
            }
            if (bean.getCardEquipments().size() >= 3 && bean.getCardEquipments().get(2) != null) {
                card3.setVisibility(VISIBLE);
                GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                card.setId(bean.getCardEquipments().get(2).getId());
                card.setCover(bean.getCardEquipments().get(2).getCover());
                card.setFileType(bean.getCardEquipments().get(2).getFileType());
                card.setProperty(bean.getCardEquipments().get(2).getProperty());
                card3.bindCard(card, 25);
                card3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        A13FragmentManager.getInstance().startShareActivity(context, new MainBigPageCardFragment(cardList, 2, 2));
                    }
                });
            }
        }
    }

    /**
     * Fills the row from bean. position and count are the row's index and the list size: with
     * count 5 and a listener given, position 0 shows the header with "(5)", and position 4 shows
     * listBottom. type chooses linkUrl, and type 7 skips the role labels. listener is attached to
     * showAll and also controls the header; with a null listener the header keeps its old
     * visibility.
     */
    public void bindItem(final int type, final TopicItemBean.DataBean bean, int position, int count, OnClickListener listener) {
        // Recorded before any async work starts, so the like callback can tell whether this row
        // still shows bean.
        boundBean = bean;

        switch (type) {
            case 2:
                linkUrl = "http://games.example/game/detail/";
                break;
            case 4:
                linkUrl = "http://games.example/me/collection#topic";
                break;
            case 5:
                linkUrl = "http://games.example/home/search";
                break;

        }
        // Falls back to the default avatar so that a reused row never keeps the previous author's
        // image.
        if (!TextUtils.isEmpty(bean.getAuthorAvatar())) {
            ImageLoadManager.getInstance().loadUserUrlImage(getContext(), bean.getAuthorAvatar(),
                    userIcon);
        } else {
            ImageLoadManager.getInstance().loadLocalImage(getContext(), R.drawable.default_user_icon,
                    userIcon);
        }
        if (listener != null) {
            if (position == 0) {
                allTopicNum.setText("(" + count + ")");
                headerLayout.setVisibility(VISIBLE);
            } else {
                headerLayout.setVisibility(GONE);
            }
        }
        // True only for the last row; with count 0 no position matches, so the footer stays
        // hidden.
        if (count - 1 == position) {
            listBottom.setVisibility(VISIBLE);
        } else {
            listBottom.setVisibility(GONE);
        }

        showCardEquipments(bean);

        if (bean.getTopOrder() > 0) {
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }

        if (bean.getIsEssential() > 0) {
            tagView1.setVisibility(VISIBLE);
        } else {
            tagView1.setVisibility(GONE);
        }

        // The title row is hidden only when there is no title and neither the pinned tag nor the
        // essential tag applies; either tag alone keeps it visible.
        if (TextUtils.isEmpty(bean.getTitle()) && bean.getIsEssential() <= 0 && bean.getTopOrder() <= 0) {
            topicTitleLayout.setVisibility(GONE);
        } else {
            topicTitleLayout.setVisibility(VISIBLE);
        }

        // pictures holds comma-separated entries, and only the first is loaded into
        // topicImageView.
        if (TextUtils.isEmpty(bean.getPictures())) {
            topicImageLayout.setVisibility(GONE);
        } else {
            topicImageLayout.setVisibility(VISIBLE);
            loadFirstPicture(bean.getPictures());
        }
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null && type != 7) {
                }
            }
        });
        userName.setText(bean.getAuthorName());
        topTitle.setText(bean.getTitle());
        CommonUtil.boldText1(topTitle);
        setSummary(summary, summaryTag, bean);
        // Type 7 skips setRoleTexts, so jobLayout keeps the visibility and labels left by earlier
        // binds of this row.
        if (type != 7) {
            setRoleTexts(bean);
        }
        createTime.setText(CommonUtil.longTimeToDate(bean.getCreateTime()));
        likeNum.setText(String.valueOf(bean.getLikeCount()));

        // The liked state sets both the count colour here and the icon's selected state below.
        if (bean.isIsLike()) {
            likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        commentNum.setText(String.valueOf(bean.getCommentCount()));
        likeIcon.setSelected(bean.isIsLike());

        // A like can be added but not removed; an already-liked topic shows a toast instead of
        // sending a request.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bean.isIsLike()) {
                    // Casts context to Activity, so the row must be built with an Activity
                    // context.
                    UserLikeManager.getInstance().userLike("", (Activity) context, UserLikeManager.TYPE_TOPIC, true, bean
                                    .getId(),
                            new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String msg) {
                                    // Marks the bean as liked and adds one to its count so a later
                                    // bind shows the liked state, e.g. 7 becomes 8. The views are
                                    // updated only while this row still shows the same topic.
                                    likeRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bean != null) {
                                                bean.setIsLike(true);
                                                bean.setLikeCount(bean.getLikeCount() + 1);
                                            }
                                            if (bean != null && bean == boundBean && likeIcon != null && likeNum !=
                                                    null) {
                                                likeIcon.setSelected(true);
                                                likeNum.setTextColor(getResources().getColor(R
                                                        .color.main_theme_color));
                                                likeNum.setText(String.valueOf(bean.getLikeCount()));
                                            }
                                        }
                                    };
                                    // Posted rather than run directly so the update runs on the
                                    // handler's thread. Only the newest runnable is kept, so
                                    // detaching cancels that one alone.
                                    if (handler != null && likeRunnable != null) {
                                        handler.post(likeRunnable);
                                    }
                                }

                                // On failure the server's message is shown and the bean and views
                                // are left unchanged.
                                @Override
                                public void fail(String msg) {
                                    ToastUtil.getInstance().toast(msg);
                                }
                            });
                } else {
                    ToastUtil.getInstance().toast("不可取消点赞");
                }
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Attached only when non-null; with a null listener, showAll keeps whatever listener an
        // earlier bind set.
        if (listener != null) {
            showAll.setOnClickListener(listener);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        listBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Shows up to three role labels from position1 to position3. An empty position1 hides the
     * whole group even if the others are set. Otherwise job2 and job3 start hidden, and each
     * appears only when its own value is non-empty: values "a", "", "c" show job1 and job3.
     */
    private void setRoleTexts(TopicItemBean.DataBean bean) {
        if (jobLayout == null || bean == null || job1 == null)
            return;
        if (TextUtils.isEmpty(bean.getPosition1())) {
            jobLayout.setVisibility(GONE);
            return;
        } else {
            job2.setVisibility(GONE);
            job3.setVisibility(GONE);
            jobLayout.setVisibility(VISIBLE);
            job1.setText(bean.getPosition1());
            if (!TextUtils.isEmpty(bean.getPosition2())) {
                job2.setVisibility(VISIBLE);
                job2.setText(bean.getPosition2());
            }
            if (!TextUtils.isEmpty(bean.getPosition3())) {
                job3.setVisibility(VISIBLE);
                job3.setText(bean.getPosition3());
            }
        }
        // Colouring runs on all three labels, hidden ones included, and is skipped when the early
        // return hid the group.
        CommonUtil.buildRoleTextColor(job1);
        CommonUtil.buildRoleTextColor(job2);
        CommonUtil.buildRoleTextColor(job3);
    }

    /**
     * Shows the content abstract with line breaks removed. When a game name is present, the text
     * is prefixed with "#name#" in the theme colour, and tagView shows the same prefix and opens
     * that game's detail page when tapped. Example: game "X" and abstract "hi\nthere" give
     * "#X#hithere", with its first 3 characters coloured.
     */
    private void setSummary(TextView textView, TextView tagView, final TopicItemBean.DataBean
            bean) {
        if (textView == null || tagView == null) {
            return;
        }
        // Cleared first so a reused row never shows an old game tag. When the abstract is null,
        // the summary is cleared and both views are hidden.
        tagView.setText("");
        if (bean == null || bean.getContentAbstract() == null) {
            textView.setText("");
            textView.setVisibility(GONE);
            tagView.setVisibility(GONE);
            return;
        }

        // An empty abstract takes this plain branch and leaves empty text, which the check below
        // then hides.
        if (TextUtils.isEmpty(bean.getGameName()) || TextUtils.isEmpty(bean.getContentAbstract())) {
            textView.setText(bean.getContentAbstract().replaceAll("\n", ""));
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("#").append(bean.getGameName()).append("#");
            StringBuilder ssb = new StringBuilder(builder).append(bean
                    .getContentAbstract().replace("\n", ""));
            tagView.setText(builder);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(bean
                            .getGameId(), bean.getGameName()));
                }
            });
            SpannableString styledSpan = new SpannableString(ssb);
            ForegroundColorSpan mSpan = new ForegroundColorSpan(getResources().getColor(R.color
                    .main_theme_color));
            // The span covers only the prefix length, so the abstract keeps the default colour;
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            styledSpan.setSpan(mSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(styledSpan);
        }

        // Text made only of spaces also hides both views, since "   " is empty once spaces are
        // removed. When a game name is set, the text always contains the prefix, so both views
        // stay visible.
        if (TextUtils.isEmpty(textView.getText()) || TextUtils.isEmpty(textView.getText()
                .toString().replaceAll(" ", ""))) {
            textView.setVisibility(GONE);
            tagView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            tagView.setVisibility(VISIBLE);
        }

    }

    /**
     * Loads only the first comma-separated entry, so "a.jpg,b.jpg" loads a.jpg. The length check
     * matters because a string of only commas, such as ",", splits into an empty array.
     */
    private void loadFirstPicture(String imageStr) {
        String[] split = imageStr.split(",");
        if (split.length >= 1 && getContext() != null) {
            ImageLoadManager.getInstance().loadTopicItemImage((Activity) getContext(),
                    split[0],
                    topicImageView);
        }
    }

    /**
     * Removes a pending like update so it does not touch this row after it leaves the window; the
     * bean's liked state and count are then not updated either.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && likeRunnable != null) {
            handler.removeCallbacks(likeRunnable);
        }
    }
}
