/*
 * Renders one topic comment as a list row: the boolean constructor inflates the layout into this
 * view and caches its children, and bind fills them from a TopicCommentBean.DataBean with the
 * author, time, rich content, card grid, badge cards, job line, up to two reply previews and the
 * like state. Taps on the row, the reply mask, the comment text or a blank grid area open
 * CommentDetailFragment only when detailEnabled was set at construction. A like tap goes through
 * UserLikeManager, and on success a runnable posted to the view's Handler updates both the views
 * and the bean and then posts a CommentLikeEvent.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.CommentLikeEvent;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.common.dialog.BadgeDialog;
import com.netease.avg.a13.common.span.BoldSpan;
import com.netease.avg.a13.common.span.DrawableSpan;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicCommentItemView extends RelativeLayout {
    View itemView;
    Activity activity;
    UserIconView authorIcon;
    TextView authorName;
    TextView createTime;
    A13RichView content;
    TextView commentNum;
    RelativeLayout replyLayout;
    View replyMask;
    LinearLayout headerLayout;
    TextView reply1;
    TextView reply2;
    View authorLayout;
    TextView showAllReply;
    TextView commentText;
    ImageView likeIcon;
    TextView likeNum;
    View likeLayout;
    TextView listBottom;
    View divider;
    MyGridView1 gridView;
    LinearLayout jobLayout;
    TextView job1;

    PageCardView card1;
    PageCardView card2;
    PageCardView card3;
    TextView commentNumTag;
    LayoutInflater inflater;
    /**
     * Created in the boolean constructor with the no-argument Handler constructor, so it runs like
     * updates on the Looper of the thread that built the view.
     */
    private Handler handler;
    /**
     * Holds the runnable built by the latest like success; each success overwrites it before
     * posting.
     */
    private Runnable pendingLikeAction;
    private boolean recommendShown = false;
    /**
     * Fixed at construction; every click path that opens CommentDetailFragment checks it, so a
     * false value turns those taps into no-ops.
     */
    private boolean detailEnabled;

    /**
     * Only calls the superclass: no layout is inflated and every view field stays null, so bind,
     * setFooterState and the like flow depend on the boolean constructor.
     */
    public TopicCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicCommentItemView(Context context, boolean detailEnabled) {
        super(context);
        // With a non-null root, View.inflate attaches the layout to this view and returns the
        // root, so itemView ends up being this view itself.
        View view = View.inflate(context, R.layout.topic_comment_item_layout, this);
        // The context must be an Activity or this cast throws; activity is later passed to
        // BadgeDialog and to the full-screen card page.
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        itemView = view;
        this.detailEnabled = detailEnabled;
        authorIcon = (UserIconView) view.findViewById(R.id.author_image);
        authorName = (TextView) view.findViewById(R.id.author_name);
        createTime = (TextView) view.findViewById(R.id.create_time);
        content = (A13RichView) view.findViewById(R.id.content);
        commentNum = (TextView) view.findViewById(R.id.comment_num);
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        replyLayout = (RelativeLayout) view.findViewById(R.id.reply_layout);
        replyMask = view.findViewById(R.id.reply_layout_mask);
        reply1 = (TextView) view.findViewById(R.id.reply_1);
        reply2 = (TextView) view.findViewById(R.id.reply_2);
        authorLayout = (View) view.findViewById(R.id.author_layout);
        showAllReply = (TextView) view.findViewById(R.id.show_all_reply);
        commentText = (TextView) view.findViewById(R.id.comment);
        likeIcon = (ImageView) view.findViewById(R.id.ic_like);
        likeNum = (TextView) view.findViewById(R.id.like_num);
        likeLayout = (View) view.findViewById(R.id.like_layout1);
        listBottom = (TextView) view.findViewById(R.id.list_bottom);
        divider = (View) view.findViewById(R.id.line);
        gridView = (MyGridView1) view.findViewById(R.id.grid_view);
        jobLayout = (LinearLayout) view.findViewById(R.id.job_layout);
        job1 = (TextView) view.findViewById(R.id.job_1);
        card1 = (PageCardView) view.findViewById(R.id.card_1);
        card2 = (PageCardView) view.findViewById(R.id.card_2);
        card3 = (PageCardView) view.findViewById(R.id.card_3);
        commentNumTag = (TextView) view.findViewById(R.id.comment_num_tag);
        handler = new Handler();
    }

    public void setShowRecommend() {
        this.recommendShown = true;
    }

    /**
     * Shows up to three badge cards, one per non-null entry among the first three equipments. Each
     * card's tap opens BadgeDialog with the full list and that entry's list index, not its visible
     * place. Example: equipments [A, null, C] show card1 and card3, and tapping card3 opens the
     * dialog at index 2.
     */
    private void bindBadgeCards(final TopicCommentBean.DataBean data) {
        if (data == null || card1 == null || activity == null) {
            return;
        }
        // The view is re-bound for different comments, so all cards are hidden first; otherwise
        // badges from an earlier comment would stay visible when this one has fewer.
        card1.setVisibility(GONE);
        card2.setVisibility(GONE);
        card3.setVisibility(GONE);
        if (data.getBadgeEquipments() != null && data.getBadgeEquipments().size() > 0) {
            if (data.getBadgeEquipments().size() >= 1 && data.getBadgeEquipments().get(0) != null) {
                card1.setVisibility(VISIBLE);
                // A box card bean is built only to carry the id and icon URL, since bindCard takes
                // that type.
                GameBoxBean.DataBean.BoxesBean.CardsBean temp = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                temp.setId(data.getBadgeEquipments().get(0).getId());
                temp.setCover(data.getBadgeEquipments().get(0).getIconUrl());
                card1.bindCard(temp, 25);
                card1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures data, so the list is read again from the bean at
                        // tap time.
                        BadgeDialog badgeDialog = new BadgeDialog(activity, data.getBadgeEquipments(), 0);
                        badgeDialog.show();
                    }
                });
            }

            if (data.getBadgeEquipments().size() >= 2 && data.getBadgeEquipments().get(1) != null) {
                card2.setVisibility(VISIBLE);
                GameBoxBean.DataBean.BoxesBean.CardsBean temp = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                temp.setId(data.getBadgeEquipments().get(1).getId());
                temp.setCover(data.getBadgeEquipments().get(1).getIconUrl());
                card2.bindCard(temp, 25);
                card2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BadgeDialog badgeDialog = new BadgeDialog(activity, data.getBadgeEquipments(), 1);
                        badgeDialog.show();
                    }
                });
            }

            if (data.getBadgeEquipments().size() >= 3 && data.getBadgeEquipments().get(2) != null) {
                card3.setVisibility(VISIBLE);
                GameBoxBean.DataBean.BoxesBean.CardsBean temp = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                temp.setId(data.getBadgeEquipments().get(2).getId());
                temp.setCover(data.getBadgeEquipments().get(2).getIconUrl());
                card3.bindCard(temp, 25);
                card3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BadgeDialog badgeDialog = new BadgeDialog(activity, data.getBadgeEquipments(), 2);
                        badgeDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Verification info wins over positions. Otherwise the line is position1 followed by position2
     * and position3 when they are non-empty, joined with " · ": position1 "A", empty position2 and
     * position3 "C" give "A · C". An empty position1 hides the layout even when the other two are
     * set.
     */
    private void bindJobInfo(final TopicCommentBean.DataBean data) {
        if (jobLayout == null || data == null || job1 == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (data.getAuthor() != null && !TextUtils.isEmpty(data.getAuthor().getVerificationInfo())) {
            jobLayout.setVisibility(VISIBLE);
            builder.append(data.getAuthor().getVerificationInfo());
            job1.setText(builder.toString());
        } else if (!TextUtils.isEmpty(data.getPosition1())) {
            jobLayout.setVisibility(VISIBLE);
            builder.append(data.getPosition1());
            if (!TextUtils.isEmpty(data.getPosition2())) {
                builder.append(" · ").append(data.getPosition2());
            }
            if (!TextUtils.isEmpty(data.getPosition3())) {
                builder.append(" · ").append(data.getPosition3());
            }
            job1.setText(builder.toString());
        } else {
            jobLayout.setVisibility(GONE);
        }
    }

    /**
     * State 0 hides the footer; 1 shows one fixed text and color, and any other value, negatives
     * included, shows the other. The listener is set only in the visible cases and stays attached
     * after a later 0. Because bind also sets this footer's visibility, call this after bind or
     * bind's choice wins.
     */
    public void setFooterState(int state, OnClickListener listener) {
        if (state == 0) {
            listBottom.setVisibility(GONE);
        } else if (state == 1) {
            listBottom.setVisibility(VISIBLE);
            listBottom.setText("没有更多内容~");
            listBottom.setTextColor(Color.parseColor("#767676"));
            listBottom.setOnClickListener(listener);
        } else {
            listBottom.setVisibility(VISIBLE);
            listBottom.setText("展开更多评论");
            listBottom.setTextColor(Color.parseColor("#F9627D"));
            listBottom.setOnClickListener(listener);
        }
    }

    /**
     * size controls several parts: the footer shows only when position + 1 equals size (position 4
     * of 5), -1 hides the divider, and replies show only when size is above zero. onHeaderClick,
     * when non-null, replaces the default comment-text tap.
     */
    public void bind(final TopicCommentBean.DataBean data, int position, int size, OnClickListener onHeaderClick) {
        if (data == null) {
            return;
        }
        // Each map only stores the card's index; CardGridAdapter overrides getView without calling
        // super, so the maps serve just to give the adapter one row per card, null cards included.
        if (data.getCards() != null && data.getCards().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            String[] from = {"image"};
            int[] to = {R.id.image};
            List<Map<String, Integer>> list = new ArrayList<>();
            for (int i = 0; i < data.getCards().size(); i++) {
                Map<String, Integer> imageIds = new HashMap<>();
                imageIds.put("image", i);
                list.add(imageIds);
            }
            final CardGridAdapter adapter = new CardGridAdapter(getContext(), list, R.layout.new_comment_card_item, from, to, data.getCards());
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        // Set on every bind even when the grid is hidden, so the listener always refers to the
        // current bean.
        gridView.setOnTouchBlankPositionListener(new MyGridView1.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlankPosition(MotionEvent ev) {
                if (detailEnabled) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data));
                }
            }
        });
        bindJobInfo(data);
        bindBadgeCards(data);
        CommonUtil.boldText(commentNumTag);
        // Example: position 4 with size 5 shows the footer; every other row hides it.
        if (position + 1 == size) {
            listBottom.setVisibility(VISIBLE);
        } else {
            listBottom.setVisibility(GONE);
        }
        // The comment text is shown on both branches; only the divider depends on size being -1.
        if (size == -1) {
            commentText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        if (onHeaderClick != null) {
            commentText.setOnClickListener(onHeaderClick);
        } else {
            // The default tap opens the detail page for this bean, gated by detailEnabled like the
            // row tap.
            commentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailEnabled) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data));
                    }
                }
            });
        }
        authorIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Opens the author's profile with "topic_comment" as the source tag.
                    CommonUtil.openPersonInfo(getContext(), data.getAuthorId(), "topic_comment");
                }
            }
        });
        authorName.setText(data.getAuthorName());
        CommonUtil.boldText(authorName);
        // Falls back to vip 0 when the author object is missing.
        int authorVip = 0;
        if (data.getAuthor() != null) {
            authorVip = data.getAuthor().getVip();
        }
        authorIcon.bindAvatar(data.getAuthorAvatar(), data.getAuthorAvatarAttachmentUrl(), authorVip);
        createTime.setText(CommonUtil.longTimeToDate(data.getCreateTime()));
        String stringContent = data.getContent();
        // Empty content hides the rich view, but it is still cleared and rendered below, so no
        // earlier comment's content lingers in a reused view.
        if (TextUtils.isEmpty(stringContent)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
        }
        content.clearContent();
        content.render(stringContent, 0);
        likeNum.setText(String.valueOf(data.getLikeCount()));
        // itemView is this view, so a tap anywhere on the row not taken by a child opens the
        // detail page.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailEnabled) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data));
                }
            }
        });
        replyMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailEnabled) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(data));
                }
            }
        });
        // The initial icon state and count color come from the bean's liked flag.
        if (data.isIsLike()) {
            likeIcon.setSelected(true);
            likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            likeIcon.setSelected(false);
            likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target state is the opposite of the bean's flag at click time. Two quick
                // taps before any success both read the old flag and ask for the same state; the
                // second runnable then finds the flag already matches and skips, so the count
                // changes once.
                final boolean like = !data.isIsLike();
                // The like request carries the topic type, the topic id and this comment's id; the
                // context is cast to Activity again here.
                UserLikeManager.getInstance().userCommentLike("topic_detail", (Activity) getContext(), UserLikeManager.TYPE_TOPIC, like,
                        data.getTopicId(), data.getId(), new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String result) {
                                // The success callback only builds this runnable. It is posted to
                                // the handler from the constructor, so the like count and icon
                                // change on the thread that built the view. It compares the
                                // state asked for at the click with the liked flag when it runs.
                                pendingLikeAction = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (likeNum != null && like != data.isIsLike()) {
                                            // The shown count, the icon and the bean's count and
                                            // flag change together, so a later bind of the same
                                            // bean shows the same state. Example: a count of 7,
                                            // not liked, becomes 8 and liked. A success that asks
                                            // for the state already shown changes nothing.
                                            if (!data.isIsLike()) {
                                                likeNum.setText(String.valueOf(data.getLikeCount() + 1));
                                                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                data.setLikeCount(data.getLikeCount() + 1);
                                                likeIcon.setSelected(true);
                                                data.setIsLike(true);

                                                EventBus.getDefault().post(new CommentLikeEvent(data.getId()));
                                            } else {
                                                likeNum.setText(String.valueOf(data.getLikeCount() - 1));
                                                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                                data.setLikeCount(data.getLikeCount() - 1);
                                                likeIcon.setSelected(false);
                                                data.setIsLike(false);

                                                EventBus.getDefault().post(new CommentLikeEvent(data.getId()));
                                            }
                                        }
                                    }
                                };
                                // The handler is set in the boolean constructor, so the post
                                // happens whenever that constructor was used.
                                if (handler != null && pendingLikeAction != null) {
                                    handler.post(pendingLikeAction);
                                }
                            }

                            @Override
                            public void fail(String errorMessage) {
                                // On failure only the error message is shown; the icon, count and
                                // bean keep their values.
                                ToastUtil.getInstance().toast(errorMessage);
                            }
                        });
            }
        });
        // Both reply areas are hidden before each bind and shown again only when this comment has
        // replies.
        headerLayout.setVisibility(GONE);
        replyLayout.setVisibility(GONE);
        List<TopicCommentBean.DataBean.ChildrenBean> children = data.getChildren();
        if (children != null && children.size() > 0 && size > 0) {
            replyLayout.setVisibility(VISIBLE);
            // The "show all" line appears only for more than two children, and its count comes
            // from getReplyCount, not the list size. Example: replyCount 12 builds "共12条回复 1", and
            // the span covers the last character, length - 1 to length.
            if (children.size() > 2) {
                showAllReply.setVisibility(View.VISIBLE);
                // the trailing placeholder character is replaced by an arrow icon
                StringBuilder stringBuilder = new StringBuilder("共").append(data.getReplyCount()).append("条回复").append(" 1");
                SpannableString ss = new SpannableString(stringBuilder);
                ss.setSpan(new DrawableSpan(getContext(), R.drawable.ic_common_to2_normal_2x), stringBuilder.length() - 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showAllReply.setText(ss);
            } else {
                showAllReply.setVisibility(GONE);
            }
            // Any exception while binding replies is caught and ignored, leaving the reply lines
            // as far as binding got. One child hides reply2; two or more show only the first two.
            try {
                if (children.size() == 1) {
                    TopicCommentBean.DataBean.ChildrenBean child = children.get(0);
                    bindReply(reply1, child);
                    reply2.setVisibility(GONE);
                    reply1.setVisibility(VISIBLE);
                } else {
                    reply2.setVisibility(VISIBLE);
                    TopicCommentBean.DataBean.ChildrenBean child = children.get(0);
                    bindReply(reply1, child);
                    TopicCommentBean.DataBean.ChildrenBean child2 = children.get(1);
                    bindReply(reply2, child2);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds one reply line from styled pieces. With a reply name it reads author, the reply_text
     * string, then the reply name with a full-width colon and the content, each piece with its own
     * color and the names bold. Without one it reads author with a colon, then the content with no
     * color span. A null child leaves the earlier text in place; a null author name becomes "null"
     * through string concatenation.
     */
    private void bindReply(TextView textView, TopicCommentBean.DataBean.ChildrenBean child) {
        if (child != null) {
            if (!TextUtils.isEmpty(child.getReplyName())) {
                CharSequence author = child.getAuthorName() + " ";
                CharSequence replyStr = "" + getContext().getString(R.string.reply_text);
                CharSequence reply = child.getReplyName() + "：";
                String content = CommonUtil.fromHtml(child.getContent());
                SpannableString authorSpan = new SpannableString(author);
                SpannableString replyTextSpan = new SpannableString(replyStr);
                SpannableString replyNameSpan = new SpannableString(reply);
                // Spans cover each piece's whole length, so styling never leaks into the next
                // appended piece.
                authorSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                authorSpan.setSpan(new BoldSpan(), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyNameSpan.setSpan(new BoldSpan(), 0, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyTextSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_66)), 0, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString contentSpan = new SpannableString(content);
                contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_3f)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText replaces the earlier text and the appends follow in order, so the pieces
                // read left to right as built.
                textView.setText(authorSpan);
                textView.append(replyTextSpan);
                textView.append(replyNameSpan);
                textView.append(contentSpan);
            } else {
                CharSequence author = child.getAuthorName() + "：";
                String content = CommonUtil.fromHtml(child.getContent());
                SpannableString authorSpan = new SpannableString(author);
                SpannableString contentSpan = new SpannableString(content);
                authorSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                authorSpan.setSpan(new BoldSpan(), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(authorSpan);
                textView.append(contentSpan);
            }
        }
    }

    /**
     * Builds a list of box cards from the non-null cards. The full-screen card page opens with
     * this list and the tapped card's place in it.
     */
    class CardGridAdapter extends SimpleAdapter {
        /**
         * Copies of the grid's index maps and the raw card list, kept alongside SimpleAdapter's
         * own data.
         */
        private List<Map<String, Integer>> itemMaps = new ArrayList<>();
        private List<TopicCommentBean.DataBean.CardsBean> cardBeans = new ArrayList<>();
        /**
         * Holds box-card copies of only the non-null cards, in order, so it can be shorter than
         * cardBeans; the full-screen page receives this list.
         */
        final List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<GameBoxBean.DataBean.BoxesBean.CardsBean>();

        public CardGridAdapter(Context context, List<Map<String, Integer>> data, int resource, String[] from, int[] to, List<TopicCommentBean.DataBean.CardsBean> cards) {
            super(context, data, resource, from, to);
            this.itemMaps.addAll(data);
            cardBeans.clear();
            cardBeans.addAll(cards);
            if (cardBeans != null) {
                // Null cards are skipped here, which is why tap positions need converting into
                // this list's indexes.
                for (TopicCommentBean.DataBean.CardsBean card : cardBeans) {
                    if (card != null) {
                        GameBoxBean.DataBean.BoxesBean.CardsBean temp = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        temp.setId(card.getId());
                        temp.setCover(card.getCover());
                        temp.setFileType(card.getFileType());
                        temp.setProperty(card.getProperty());
                        temp.setCardUrl(card.getCardUrl());
                        temp.setUserName(card.getUserName());
                        temp.setName(card.getName());
                        temp.setGameCardBoxId(card.getGameCardBoxId());
                        temp.setDescription(card.getDescription());
                        temp.setGameId(card.getGameId());
                        boxCards.add(temp);
                    }
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.new_comment_card_item, null);
            }
            PageCardView imageView = (PageCardView) view.findViewById(R.id.image);
            // Positions past the card list or with a null card return the view without binding a
            // card or setting a listener.
            if (imageView != null && cardBeans != null && cardBeans.size() > position) {
                if (cardBeans.get(position) != null) {
                    // The thumbnail only needs id, cover, file type and property; the fuller copy
                    // is in boxCards.
                    GameBoxBean.DataBean.BoxesBean.CardsBean temp = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    temp.setId(cardBeans.get(position).getId());
                    temp.setCover(cardBeans.get(position).getCover());
                    temp.setFileType(cardBeans.get(position).getFileType());
                    temp.setProperty(cardBeans.get(position).getProperty());
                    imageView.bindCard(temp, 95);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Turns the grid position into an index in boxCards by subtracting the
                            // nulls before it. Example: cardBeans [A, null, B] gives boxCards [A,
                            // B]; tapping B at position 2 counts one null in the first two
                            // entries, giving index 1, which is B.
                            A13FragmentManager.getInstance().startShareActivity(activity, new MainBigPageCardFragment(boxCards,
                                    position - Collections.frequency(cardBeans.subList(0, position), null), 2));
                        }
                    });
                }
            }
            return view;
        }
    }
}
