/*
 * Renders one game comment as a list row: author, avatar, time, identity line, up to three badges,
 * rich text, a picture or card grid, like state and up to two reply previews. The two-argument
 * constructor inflates the layout and caches the child views. bindData then fills them from a
 * GameCommentBean.DataBean and reinstalls its click listeners, so one instance can be rebound to
 * another comment. A like tap goes through UserLikeManager, and on success the bean and views are
 * updated through a Handler; a pending update is removed when the view detaches. Grid cells come
 * from the inner CardGridAdapter, which opens either the picture viewer or the big card page.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.CommentLikeEvent;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.common.span.CenterImageSpan;
import com.netease.avg.a13.common.span.HighlightSpan;
import com.netease.avg.a13.common.bigpic.util.DensityUtil;
import com.netease.avg.a13.common.bigpic.activity.showPicture.ShowPictureActivity;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.common.dialog.BadgeDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds references to the inflated child views so bindData can reset and refill them on every bind
 * instead of looking them up again.
 */
public class GameCommentItemView extends RelativeLayout {
    View rootView;
    TextView authorName;
    TextView authorNameTag;
    UserIconView authorIcon;
    TextView createTime;
    MyGridView1 gridView;
    A13RichView content;
    LinearLayout replyLayout;
    TextView reply1;
    TextView reply2;
    TextView showAllReply;
    TextView commentText;
    TextView headerText;
    ImageView likeIcon;
    TextView likeNum;
    View listBottom;
    View listBottom1;
    View lineDp;
    View authorLayout;
    View noReply;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Latest like-success update posted to handler, kept so onDetachedFromWindow can remove it if
     * it has not run yet.
     */
    private Runnable likeRunnable;
    LinearLayout jobLayout;
    TextView job1;
    TextView commentNumTag;
    PageCardView card1;
    PageCardView card2;
    PageCardView card3;
    private int gameId;
    /**
     * Set once in the constructor. It decides whether the divider shows, whether row and
     * blank-grid taps open the detail page, whether reply previews appear, and whether a like is
     * broadcast.
     */
    boolean canOpenDetail;

    /**
     * Inflates nothing and looks up no views, so every view field and handler stay null; only the
     * two-argument constructor prepares the view for bindData.
     */
    public GameCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The context must be an Activity, because it is cast directly and later used for badge
     * dialogs and the big card page.
     */
    public GameCommentItemView(Context context, boolean canOpenDetail) {
        super(context);
        this.canOpenDetail = canOpenDetail;
        activity = (Activity) context;
        // Inflating with this as the root attaches the layout to this RelativeLayout, so rootView
        // is this view itself and every findViewById below searches its children.
        rootView = View.inflate(context, R.layout.fragment_game_detail_comment_layout, this);
        inflater = LayoutInflater.from(context);
        authorIcon = (UserIconView) rootView.findViewById(R.id.author_image);
        authorName = (TextView) rootView.findViewById(R.id.author_name);
        authorNameTag = (TextView) rootView.findViewById(R.id.author_name_tag);
        createTime = (TextView) rootView.findViewById(R.id.create_time);
        content = (A13RichView) rootView.findViewById(R.id.content);
        replyLayout = (LinearLayout) rootView.findViewById(R.id.reply_layout);
        reply1 = (TextView) rootView.findViewById(R.id.reply_1);
        reply2 = (TextView) rootView.findViewById(R.id.reply_2);
        showAllReply = (TextView) rootView.findViewById(R.id.show_all_reply);
        commentText = (TextView) rootView.findViewById(R.id.comment);
        headerText = (TextView) rootView.findViewById(R.id.header_text);
        likeIcon = (ImageView) rootView.findViewById(R.id.ic_like);
        likeNum = (TextView) rootView.findViewById(R.id.like_num);
        noReply = rootView.findViewById(R.id.no_reply);
        lineDp = rootView.findViewById(R.id.line_dp);
        listBottom = rootView.findViewById(R.id.list_bottom);
        listBottom1 = rootView.findViewById(R.id.list_bottom_1);
        authorLayout = rootView.findViewById(R.id.author_layout);
        // A Handler built with no arguments uses the looper of the constructing thread, so like
        // updates posted to it run on that thread, normally the UI thread.
        handler = new Handler();
        gridView = (MyGridView1) rootView.findViewById(R.id.grid_view);
        jobLayout = (LinearLayout) rootView.findViewById(R.id.job_layout);
        job1 = (TextView) rootView.findViewById(R.id.job_1);
        card1 = (PageCardView) rootView.findViewById(R.id.card_1);
        card2 = (PageCardView) rootView.findViewById(R.id.card_2);
        card3 = (PageCardView) rootView.findViewById(R.id.card_3);
        commentNumTag = (TextView) rootView.findViewById(R.id.comment_num_tag);
    }

    /**
     * Appends the count in full-width brackets; for example count 5 gives "最新评论（5）". bindData only
     * overwrites this text for type 1.
     */
    public void setHeaderText(int count){
        if (headerText != null){
            headerText.setText(new StringBuilder("最新评论").append("（").append(count).append("）"));
        }
    }


    /**
     * Resets each view it touches before filling it, because the view may be recycled from another
     * comment. type selects the list style, and position and totalSize decide header and footer. A
     * non-null listener replaces the comment button's default action and hides the reply previews.
     * source and topic are passed through to the detail page.
     */
    public void bindData(GameCommentBean.DataBean data, int type, int position, int totalSize, View.OnClickListener listener, String source, String topic) {
        if (data != null){
            this.gameId = data.getGameId();
            // The header shows only on the first row of type 0 or 1. Type 1 forces the "精彩评论"
            // text, while type 0 keeps whatever text the header already has, such as one set by
            // setHeaderText.
            headerText.setVisibility(GONE);
            if ((type == 0 || type == 1) && position == 0){
                headerText.setVisibility(VISIBLE);
                if (type == 1){
                    headerText.setText("精彩评论");
                }
            }
            if (canOpenDetail){
                lineDp.setVisibility(VISIBLE);
            }else{
                lineDp.setVisibility(GONE);
            }
            // Both footers are hidden first; then only the last row of a type 0 or type 3 list
            // shows listBottom. For example, with totalSize 10 the row at position 9 gets it.
            listBottom.setVisibility(GONE);
            listBottom1.setVisibility(GONE);
            if (type == 0 || type == 1 || type == 3){
                if (position == totalSize - 1){
                    if (type == 0){
                        listBottom.setVisibility(VISIBLE);
                    }else if (type == 3){
                        listBottom.setVisibility(VISIBLE);
                    }
                }
            }
            listBottom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            listBottom1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Stays an empty list when the comment has no text, so the picture branch below treats
            // it the same as text without images.
            List<String> pics = new ArrayList<>();
            String contentText = data.getContent();
            if (TextUtils.isEmpty(contentText)){
                content.clearContent();
                content.setVisibility(GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.clearContent();
                // render lays out the rich text and returns the picture URLs found in it, which
                // feed the grid when the comment has no cards.
                pics = content.render(contentText, 11);
            }
            // Attached cards take priority: when any exist, pictures embedded in the text are not
            // put in the grid.
            if (data.getCards() != null && data.getCards().size() > 0) {
                gridView.setVisibility(VISIBLE);
                String keyString[] = {"image"};
                int idValue[] = {R.id.image };
                // Each map holds only its row index under "image"; the adapter reads the real data
                // from the card list by position, so these maps only set the row count.
                List<Map<String, Integer>> listItem = new ArrayList<Map<String, Integer>>();
                for (int i = 0; i < data.getCards().size(); i++) {
                    Map<String, Integer> map = new HashMap<String, Integer>();
                    map.put("image", i);
                    listItem.add(map);
                }
                CardGridAdapter adapter = new CardGridAdapter(getContext(), listItem, R.layout.new_comment_card_item, keyString, idValue, data.getCards());
                gridView.setAdapter(adapter);
            }else {
                // Without cards, embedded pictures are shown through the same adapter by wrapping
                // each URL in a CardsBean.
                if (pics != null && pics.size() > 0) {
                    gridView.setVisibility(VISIBLE);
                    String keyString[] = {"image"};
                    int idValue[] = {R.id.image};
                    List<Map<String, Integer>> listItem = new ArrayList<Map<String, Integer>>();
                    for (int i = 0; i < pics.size(); i++) {
                        Map<String, Integer> map = new HashMap<String, Integer>();
                        map.put("image", i);
                        listItem.add(map);
                    }
                    // Empty URLs are skipped here but still counted in listItem. Rows past the end
                    // of cardsBeans are left unbound by the size check in getView.
                    List<GameCommentBean.DataBean.CardsBean> cardsBeans = new ArrayList<>();
                    for (String url : pics){
                        if (!TextUtils.isEmpty(url)){
                            GameCommentBean.DataBean.CardsBean cardsBean = new GameCommentBean.DataBean.CardsBean();
                            cardsBean.setCardUrl(url);
                            cardsBean.setCover(url);
                            // Id -1 tells the adapter's click handler to open the picture viewer
                            // with the cover URLs instead of the card page.
                            cardsBean.setId(-1);
                            cardsBeans.add(cardsBean);
                        }
                    }
                    CardGridAdapter adapter = new CardGridAdapter(getContext(), listItem, R.layout.new_comment_card_item, keyString, idValue, cardsBeans);
                    gridView.setAdapter(adapter);
                }else{
                    gridView.setVisibility(GONE);
                }
            }
            createTime.setText(CommonUtil.longTimeToDate(data.getCreateTime()));
            bindJob(data);
            bindBadges(data);
            // A missing author object falls back to vip 0 for the avatar frame.
            int vip = 0;
            if (data.getAuthor() != null){
                vip = data.getAuthor().getVip();
            }
            authorIcon.setAvatar(data.getAuthorAvatar(), data.getAuthorAvatarAttachmentUrl(), vip);
            // Writes an empty name back into the bean, so later readers of this bean also see ""
            // instead of null.
            if (data.getAuthorName() == null){
                data.setAuthorName("");
            }
            authorNameTag.setVisibility(GONE);
            authorName.setText(data.getAuthorName());
            CommonUtil.boldText(authorNameTag);
            CommonUtil.boldText(authorName);
            // The author tag stays hidden unless the commenter is the game's author;
            // bindAuthorText is expected to fill and show it.
            if (data.getIsGameAuthor() == 1) {
                CommonUtil.bindAuthorText(activity, authorNameTag);
            }
            // The name, the author tag and the avatar each open the same profile page, with the
            // source label "game_comment".
            authorName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        CommonUtil.openPersonInfo(getContext(), data.getAuthorId(), "game_comment");
                    }
                }
            });
            authorNameTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        CommonUtil.openPersonInfo(getContext(), data.getAuthorId(), "game_comment");
                    }
                }
            });
            authorIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        CommonUtil.openPersonInfo(getContext(), data.getAuthorId(), "game_comment");
                    }
                }
            });
            likeNum.setText(String.valueOf(data.getLikeCount()));
            // Row taps open the detail page only when canOpenDetail is set; otherwise the click is
            // ignored.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canOpenDetail) {
                        A13FragmentManager.getInstance().startActivity(getContext(),
                                new GameCommentDetailFragment(data, source, topic));
                    }
                }
            });
            // Taps on the empty area of the grid behave like a row tap; any exception while
            // opening the detail page is swallowed.
            gridView.setOnTouchBlankPositionListener(new MyGridView1.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlankPosition(MotionEvent event) {
                    if (canOpenDetail) {
                        try {
                            A13FragmentManager.getInstance().startActivity(getContext(),
                                    new GameCommentDetailFragment(data, source, topic));
                        }catch (Exception e){}
                    }
                }
            });
            // Like state is re-applied on each bind so a recycled view does not keep the previous
            // comment's colour or selection.
            if (data.isIsLike()) {
                likeIcon.setSelected(true);
                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                likeIcon.setSelected(false);
                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            // Without a caller-supplied listener, the comment button opens the detail page with
            // the extra true argument, whatever canOpenDetail is.
            if (listener != null) {
                commentText.setOnClickListener(listener);
            } else {
                commentText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            A13FragmentManager.getInstance().startActivity(getContext(),
                                    new GameCommentDetailFragment(data, source, topic, true));
                        }catch (Exception e){}
                    }
                });
            }
            // Only an unliked comment sends a request; tapping an already liked one does nothing,
            // so there is no unlike here.
            likeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.isIsLike()) {
                        UserLikeManager.getInstance().userCommentLike("", (Activity) getContext(),
                                UserLikeManager.TYPE_GAME, true, data.getGameId(), data.getId(), new UserLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String result) {
                                        // Updates the bean before the views, so a later rebind of
                                        // the same bean shows the new state. For example, a count
                                        // of 4 becomes 5 and is redrawn in the theme colour.
                                        likeRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                if (data != null && likeIcon != null) {
                                                    data.setIsLike(true);
                                                    data.setLikeCount(data.getLikeCount() + 1);
                                                    likeIcon.setSelected(true);
                                                    likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                    likeNum.setText(String.valueOf(data.getLikeCount()));
                                                    // Rows that cannot open the detail page post a
                                                    // CommentLikeEvent with the comment id for other
                                                    // subscribers.
                                                    if (!canOpenDetail){
                                                        EventBus.getDefault().post(new CommentLikeEvent(data.getId()));
                                                    }
                                                }
                                            }
                                        };
                                        // Posting through the handler moves the view updates onto
                                        // the handler's thread whatever thread the callback
                                        // arrives on. Each success replaces the reference kept for
                                        // removal on detach.
                                        handler.post(likeRunnable);
                                    }

                                    // A failed like leaves the bean and the views unchanged.
                                    @Override
                                    public void fail(String msg) {

                                    }
                                });
                    }
                }
            });
            // Reply previews need a non-empty reply list, no external listener and canOpenDetail;
            // otherwise the block stays hidden.
            replyLayout.setVisibility(GONE);
            List<GameCommentBean.DataBean.ReplyListBean> replyList = data.getReplyList();
            if (replyList != null && replyList.size() >0 && listener == null && canOpenDetail) {
                replyLayout.setVisibility(VISIBLE);
                // The "show all" line appears only when more than two replies were returned. It
                // shows the server's reply count, not the list size.
                if (replyList.size() > 2) {
                    showAllReply.setVisibility(VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    // For a reply count of 7 this builds "共7条回复 1", a string of length 9, so the
                    // image span covers index 8 to 9, which is the final "1".
                    sb.append("共").append(data.getReplyCount()).append("条回复").append(" 1");
                    String result = sb.toString();
                    SpannableString spanText = new SpannableString(result);
                    // the trailing character is replaced by an arrow icon
                    spanText.setSpan(new CenterImageSpan(getContext(), R.drawable.ic_common_to2_normal_2x), sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showAllReply.setText(spanText);
                } else {
                    showAllReply.setVisibility(GONE);
                }
                // Shows the first one or two replies. reply2 is hidden for a single reply, and any
                // exception while binding is swallowed.
                try {
                    if (replyList.size() == 1) {
                        GameCommentBean.DataBean.ReplyListBean replyListBean1 = replyList.get(0);
                        bindReply(reply1, replyListBean1);
                        reply2.setVisibility(GONE);
                    } else {
                        reply2.setVisibility(VISIBLE);
                        GameCommentBean.DataBean.ReplyListBean replyListBean1 = replyList.get(0);
                        bindReply(reply1, replyListBean1);
                        GameCommentBean.DataBean.ReplyListBean replyListBean2 = replyList.get(1);
                        bindReply(reply2, replyListBean2);
                    }
                }catch (Exception e){

                }
            }
        }
    }

    /**=================================
     * 身份补丁
     * ================================*/
    private void bindJob(GameCommentBean.DataBean data) {
        // Bolds commentNumTag on each bind that passes the null checks, even though the identity
        // line may end up hidden.
        if (jobLayout != null && data != null && job1 != null) {
            CommonUtil.boldText(commentNumTag);
            StringBuilder stringBuilder = new StringBuilder();
            // A verification text takes priority and is shown alone; the position fields are read
            // only when it is absent.
            if (data.getAuthor()!= null && !TextUtils.isEmpty(data.getAuthor().getVerificationInfo())){
                jobLayout.setVisibility(VISIBLE);
                stringBuilder.append(data.getAuthor().getVerificationInfo());
                job1.setText(stringBuilder.toString());
            }else{
                // Position 1 must be present for any identity line. Positions 2 and 3 are appended
                // with " · " when non-empty, so "A", "", "C" gives "A · C".
                if (TextUtils.isEmpty(data.getPosition1())) {
                    jobLayout.setVisibility(GONE);
                } else {
                    jobLayout.setVisibility(VISIBLE);
                    stringBuilder.append(data.getPosition1());
                    if (!TextUtils.isEmpty(data.getPosition2())) {
                        stringBuilder.append(" · ").append(data.getPosition2());
                    }
                    if (!TextUtils.isEmpty(data.getPosition3())) {
                        stringBuilder.append(" · ").append(data.getPosition3());
                    }
                    job1.setText(stringBuilder.toString());
                }
            }
        }
    }

    /**=================================
     * 勋章
     * ================================*/
    private void bindBadges(final GameCommentBean.DataBean data) {
        // Needs card1 and activity to be non-null, and then uses card2 and card3 without its own
        // checks.
        if (data != null){
            if (card1 != null){
                if (activity != null){
                    // All three badge slots are hidden first so a recycled row never shows badges
                    // from an earlier comment.
                    card1.setVisibility(GONE);
                    card2.setVisibility(GONE);
                    card3.setVisibility(GONE);
                    // Shows at most three badges, one per slot by list index. A null entry leaves
                    // its slot hidden while the later slots still fill from their own indices.
                    if (data.getBadgeEquipments() != null && data.getBadgeEquipments().size() > 0){
                        if (data.getBadgeEquipments().size() >= 1){
                            if (data.getBadgeEquipments().get(0) != null){
                                card1.setVisibility(VISIBLE);
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(data.getBadgeEquipments().get(0).getId());
                                cardsBean.setCover(data.getBadgeEquipments().get(0).getIconUrl());
                                // Each badge is drawn by wrapping its id and icon URL in a box
                                // card bean at size 25.
                                card1.bindCard(cardsBean, 25);
                                card1.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog receives the whole badge list and the index
                                        // of the tapped badge, so it can open on that badge.
                                        BadgeDialog badgeDialog = new BadgeDialog(activity, data.getBadgeEquipments(), 0);
                                        badgeDialog.show();
                                    }
                                });
                            }
                        }
                        if (data.getBadgeEquipments().size() >= 2){
                            if (data.getBadgeEquipments().get(1) != null){
                                card2.setVisibility(VISIBLE);
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(data.getBadgeEquipments().get(1).getId());
                                cardsBean.setCover(data.getBadgeEquipments().get(1).getIconUrl());
                                card2.bindCard(cardsBean, 25);
                                card2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BadgeDialog badgeDialog = new BadgeDialog(activity, data.getBadgeEquipments(), 1);
                                        badgeDialog.show();
                                    }
                                });
                            }
                        }
                        if (data.getBadgeEquipments().size() >= 3){
                            if (data.getBadgeEquipments().get(2) != null){
                                card3.setVisibility(VISIBLE);
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(data.getBadgeEquipments().get(2).getId());
                                cardsBean.setCover(data.getBadgeEquipments().get(2).getIconUrl());
                                card3.bindCard(cardsBean, 25);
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
                }
            }
        }
    }

    /**=================================
     * 卡片适配器
     * ================================*/
    class CardGridAdapter extends SimpleAdapter {

        /**
         * Copy of the row maps passed to SimpleAdapter; the superclass also keeps the same data,
         * and its size sets the cell count.
         */
        private List<Map<String, Integer>> mapList = new ArrayList<>();
        private List<GameCommentBean.DataBean.CardsBean> cardList = new ArrayList<>();
        /**
         * Non-null cards converted for the big card page. Nulls are skipped, so indices here can
         * trail cardList indices.
         */
        private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCardList = new ArrayList<>();
        /**
         * Cover URLs of the same non-null cards, in the same order, serialised for the picture
         * viewer.
         */
        private List<String> coverList = new ArrayList<>();

        /**
         * @param context  The context where the View associated with this SimpleAdapter is running
         * @param data     A List of Maps. Each entry in the List corresponds to one row in the list. The
         *                 Maps contain the data for each row, and should include all the entries specified in
         *                 "from"
         * @param resource Resource identifier of a view layout that defines the views for this list
         *                 item. The layout file should include at least those named views defined in "to"
         * @param from     A list of column names that will be added to the Map associated with each
         *                 item.
         * @param to       The views that should display column in the "from" parameter.
         */
        public CardGridAdapter(Context context, List<Map<String, Integer>> data, int resource, String from[], int to[], List<GameCommentBean.DataBean.CardsBean> dataList) {
            // The from/to mapping given to SimpleAdapter is not used for drawing, because getView
            // below builds each cell itself without calling super.
            super(context, data, resource, from, to);
            mapList.addAll(data);
            cardList.clear();
            cardList.addAll(dataList);
            coverList.clear();
            // Each non-null comment card is converted field by field into the box card type the
            // big card page expects, and its cover is collected at the same time.
            if (cardList != null){
                for (GameCommentBean.DataBean.CardsBean cardsBean : cardList){
                    if (cardsBean != null){
                        GameBoxBean.DataBean.BoxesBean.CardsBean boxCardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        boxCardBean.setId(cardsBean.getId());
                        boxCardBean.setCover(cardsBean.getCover());
                        boxCardBean.setFileType(cardsBean.getFileType());
                        boxCardBean.setProperty(cardsBean.getProperty());
                        boxCardBean.setCardUrl(cardsBean.getCardUrl());
                        boxCardBean.setUserName(cardsBean.getUserName());
                        boxCardBean.setGameCardBoxId(cardsBean.getGameCardBoxId());
                        boxCardBean.setName(cardsBean.getName());
                        boxCardBean.setDescription(cardsBean.getDescription());
                        boxCardBean.setGameId(cardsBean.getGameId());
                        boxCardList.add(boxCardBean);
                        coverList.add(cardsBean.getCover());
                    }
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; a new one is inflated without a parent, so its layout
            // parameters come from the grid.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_comment_card_item, null);
            }
            // Binding happens only when the position has a non-null card. Otherwise the cell keeps
            // whatever it last showed.
            PageCardView imageView = (PageCardView) convertView.findViewById(R.id.image);
            if (imageView != null && cardList != null){
                if (cardList.size() > position){
                    if (cardList.get(position) != null){
                        final GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                        card.setId(cardList.get(position).getId());
                        card.setCover(cardList.get(position).getCover());
                        card.setFileType(cardList.get(position).getFileType());
                        card.setProperty(cardList.get(position).getProperty());
                        // Only id, cover, file type and property are needed to draw the thumbnail
                        // at size 95.
                        imageView.bindCard(card, 95);
                        // For real cards the page index is the position minus the nulls before it
                        // in cardList, to match boxCardList. For example, with cardList [A, null,
                        // B], tapping B at position 2 finds one null and opens index 1, which is
                        // B.
                        convertView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // id -1 marks a picture taken from the comment content
                                if (card.getId() == -1){
                                    // The viewer receives the tapped cell's window position and
                                    // size, every cover as JSON, the tapped position and fixed
                                    // layout settings for a three-column grid with zero spacing.
                                    if (coverList.size() > position && getContext() != null){
                                        Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                                        Bundle bundle = new Bundle();
                                        int location[] = new int[2];
                                        v.getLocationInWindow(location);
                                        int x = location[0];
                                        int y = location[1];
                                        bundle.putInt("x", x);
                                        bundle.putInt("y", y);
                                        bundle.putInt("width", v.getWidth());
                                        bundle.putInt("hight", v.getHeight());
                                        Gson gson = new Gson();
                                        // coverList indexes match positions here because picture
                                        // beans are built without nulls.
                                        String gsonString = gson.toJson(coverList);
                                        bundle.putString("imgdatas", gsonString);
                                        bundle.putInt("position", position);
                                        bundle.putInt("column_num", 3);
                                        bundle.putInt("from_type", 1);
                                        bundle.putInt("horizontal_space", DensityUtil.dpToPx(getContext(), 0.0F));
                                        bundle.putInt("vertical_space", DensityUtil.dpToPx(getContext(), 0.0F));
                                        bundle.putInt("show_down", 0);
                                        intent.putExtras(bundle);
                                        getContext().startActivity(intent);
                                    }
                                }else{
                                    // Other cards open the big card page with the full converted
                                    // list, starting at the tapped card.
                                    A13FragmentManager.getInstance().startShareActivity(activity,
                                            new MainBigPageCardFragment (boxCardList,
                                                    position - Collections.frequency(cardList.subList(0, position), null), 2));
                                }
                            }
                        });
                    }
                }
            }
            return convertView;
        }
    }

    /**================================================
     * 显示无评论
     * =============================================*/
    public void showNoReply(boolean isShow){
        // Hides the divider in both cases; only a later bindData with canOpenDetail set makes it
        // visible again.
        if (lineDp != null && noReply != null){
            if (isShow){
                lineDp.setVisibility(GONE);
                noReply.setVisibility(VISIBLE);
            }else{
                lineDp.setVisibility(GONE);
                noReply.setVisibility(GONE);
            }
        }
    }

    /**================================================
     * 绑定回复类型
     * =============================================*/
    private void bindReply(TextView textView, GameCommentBean.DataBean.ReplyListBean data) {
        // With a reply target the text reads author, the reply word, target and colon, then the
        // content. Without one it reads author, colon, then the content.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getReplyName())) {

                // Each part gets a trailing space or full-width colon so the appended spans read
                // as one sentence.
                String authorNameTagString = data.getAuthorName() + " ";
                String replyTag = getContext().getString(R.string.reply_text) + " ";
                String replyName = data.getReplyName() + "：";
                String content = data.getContent();
                content = CommonUtil.fromHtml(content);

                SpannableString authorNameTagSpan = new SpannableString(authorNameTagString);
                SpannableString replyTagSpan = new SpannableString(replyTag);
                SpannableString replyNameSpan = new SpannableString(replyName);
                // Author and target are grey and highlighted, the reply word uses the darker grey,
                // and the content carries no span.
                authorNameTagSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, authorNameTagString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                authorNameTagSpan.setSpan(new HighlightSpan(), 0, authorNameTagString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyNameSpan.setSpan(new HighlightSpan(), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString contentSpan = new SpannableString(content);
                replyTagSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_66)), 0, replyTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText with the first span followed by append keeps each part's styling in a
                // single TextView.
                textView.setText(authorNameTagSpan);
                textView.append(replyTagSpan);
                textView.append(replyNameSpan);
                textView.append(contentSpan);

            } else {
                // Same layout without a target; the content is still passed through fromHtml
                // before it is shown.
                String name = data.getAuthorName() + "：";
                String text = data.getContent();
                text = CommonUtil.fromHtml(text);
                SpannableString nameSpan = new SpannableString(name);
                SpannableString textSpan = new SpannableString(text);
                nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameSpan.setSpan(new HighlightSpan(), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(nameSpan);
                textView.append(textSpan);
            }
        }
    }

    /**
     * Created in the two-argument constructor and used only to post like updates.
     */
    private Handler handler;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a like update that has not run yet, so it does not touch the views or post an
        // event after detach.
        if (handler != null && likeRunnable != null) {
            handler.removeCallbacks(likeRunnable);
        }
    }
}
