/*
 * One home-page recommendation block that shows up to six game tiles in rows of two, or up to four
 * for category 7. bindData sets the title and the "more" links, hides all six tiles, shows rows
 * according to the entry count, and then fills each non-null slot. Each slot's views are found by
 * building numbered R.id field names and reading them by reflection. getIds returns the game ids
 * of the group bound last. An empty group collapses the base view to height 0, and the next
 * non-empty bind restores the height captured at construction.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.NewHomeDataBean;
import com.netease.avg.a13.common.span.CenterImageSpan;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FourGameItem extends RelativeLayout implements RecommendItem {
    NewHomeDataBean.DataBean.RecommendGroupBean recommendGroup;
    TextView titleView;
    TextView showMoreView;
    View rightView;
    Activity activity;

    private View rootView;
    private View baseView;
    /**
     * Height from the inflated layout, kept so that a block collapsed to 0 by an empty bind can be
     * restored.
     */
    private int baseHeight;
    private int boardId;
    int itemCount;

    /**
     * This constructor does not inflate the layout, so rootView, baseView and activity stay unset;
     * only the Activity constructor builds the views.
     */
    public FourGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourGameItem(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.item_four_layout, this);
        baseView = rootView.findViewById(R.id.base_view);
        baseHeight = baseView.getLayoutParams().height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public List<Integer> getIds() {
        // Ids follow list order and skip null entries. The list is empty until a group has been
        // bound.
        List<Integer> ids = new ArrayList<>();
        if (recommendGroup != null && recommendGroup.getRecommendDetail().size() > 0) {
            for (int i = 0; i < recommendGroup.getRecommendDetail().size(); i++) {
                if (recommendGroup.getRecommendDetail().get(i) != null) {
                    ids.add(recommendGroup.getRecommendDetail().get(i).getGameId());
                }
            }
        }
        return ids;
    }

    @Override
    public void bindData(final NewHomeDataBean.DataBean.RecommendGroupBean recommendGroup, int boardId) {
        if (recommendGroup != null && recommendGroup.getRecommendDetail() != null && recommendGroup.getRecommendDetail().size() > 0) {
            this.boardId = boardId;
            // A height of 0 means an earlier empty bind collapsed the block, so the saved height
            // is put back.
            if (baseView != null && baseView.getLayoutParams().height == 0) {
                RelativeLayout.LayoutParams baseParams = (LayoutParams) baseView.getLayoutParams();
                baseParams.height = baseHeight;
                baseView.setLayoutParams(baseParams);
            }
            try {
                // Category 7 limits the block to four tiles; every other category allows six.
                int showItemCount = 6;
                if (recommendGroup.getCategory() == 7) {
                    showItemCount = 4;
                }
                // The group is stored before any view work, so getIds reflects it even if a later
                // step throws.
                this.recommendGroup = recommendGroup;
                this.itemCount = showItemCount;
                titleView = (TextView) findViewById(R.id.title);
                showMoreView = (TextView) findViewById(R.id.show_more);
                titleView.setText(recommendGroup.getTopic());
                CommonUtil.boldText(titleView);
                rightView = (View) findViewById(R.id.right);
                // The "more" text and the right arrow behave the same way. Category 16 opens the
                // join URL, and other categories open MoreInfoFragment with the category, boardId
                // and topic.
                showMoreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendGroup.getCategory() == 16) {
                            // 报名
                            if (activity != null) {
                                CommonUtil.openUrl(activity, recommendGroup.getJoinMatchUrl());
                            }
                        } else {
                            A13FragmentManager.getInstance().startShareActivity(activity,
                                    new MoreInfoFragment(recommendGroup.getCategory(), FourGameItem.this.boardId, recommendGroup.getTopic()));
                        }
                    }
                });
                rightView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendGroup.getCategory() == 16) {
                            // 报名
                            if (activity != null) {
                                CommonUtil.openUrl(activity, recommendGroup.getJoinMatchUrl());
                            }
                        } else {
                            A13FragmentManager.getInstance().startShareActivity(activity,
                                    new MoreInfoFragment(recommendGroup.getCategory(), FourGameItem.this.boardId, recommendGroup.getTopic()));
                        }
                    }
                });
                // 初始化隐藏
                for (int i = 0; i < 6; i++) {
                    // getInt is called on a static R.id field, so its argument is not used. A
                    // missing field name throws, and the catch below stops the rest of the
                    // binding.
                    int id = R.id.class.getDeclaredField("item" + (i + 1)).getInt(R.drawable.class);
                    rootView.findViewById(id).setVisibility(View.INVISIBLE);
                }

                // The loop runs min(showItemCount, entry count) times.
                for (int i = 0; i < showItemCount; i++) {
                    if (i >= recommendGroup.getRecommendDetail().size()) {
                        break;
                    }

                    // The rows are reset and chosen again on each pass with the same result. At
                    // least five entries with six slots shows three rows, at least three shows
                    // two, and otherwise one. For example, category 7 with six entries takes the
                    // two-row branch and shows four tiles, while five entries in six slots shows
                    // three rows with slot 6 still invisible.
                    rootView.findViewById(R.id.item_1_2).setVisibility(GONE);
                    rootView.findViewById(R.id.item_3_4).setVisibility(GONE);
                    rootView.findViewById(R.id.item_5_6).setVisibility(GONE);
                    if (showItemCount >= 5 && recommendGroup.getRecommendDetail().size() >= 5) {
                        rootView.findViewById(R.id.item_1_2).setVisibility(VISIBLE);
                        rootView.findViewById(R.id.item_3_4).setVisibility(VISIBLE);
                        rootView.findViewById(R.id.item_5_6).setVisibility(VISIBLE);
                    } else if (recommendGroup.getRecommendDetail().size() >= 3) {
                        rootView.findViewById(R.id.item_1_2).setVisibility(VISIBLE);
                        rootView.findViewById(R.id.item_3_4).setVisibility(VISIBLE);
                    } else {
                        if (recommendGroup.getRecommendDetail().size() < 1) {
                            rootView.setVisibility(GONE);
                            return;
                        } else {
                            rootView.findViewById(R.id.item_1_2).setVisibility(VISIBLE);
                        }
                    }
                    int imgId = R.id.class.getDeclaredField("game_image" + (i + 1)).getInt(R.drawable.class);
                    RoundImageView imgView = (RoundImageView) rootView.findViewById(imgId);
                    int gameNameId = R.id.class.getDeclaredField("game_name" + (i + 1)).getInt(R.drawable.class);
                    TextView gameNameTxt = (TextView) rootView.findViewById(gameNameId);
                    int gameTagId = R.id.class.getDeclaredField("game_tag" + (i + 1)).getInt(R.drawable.class);
                    TextView gameTagTxt = (TextView) rootView.findViewById(gameTagId);
                    int infoId = R.id.class.getDeclaredField("recommend_text" + (i + 1)).getInt(R.drawable.class);
                    TextView infoTxt = (TextView) rootView.findViewById(infoId);
                    int recommendId = R.id.class.getDeclaredField("recommend_layout" + (i + 1)).getInt(R.drawable.class);
                    View recommendLayout = rootView.findViewById(recommendId);
                    int scoreId = R.id.class.getDeclaredField("score_layout" + (i + 1)).getInt(R.drawable.class);
                    View scoreLayout = rootView.findViewById(scoreId);
                    int scoreTxtId = R.id.class.getDeclaredField("score" + (i + 1)).getInt(R.drawable.class);
                    TextView scoreTxt = (TextView) rootView.findViewById(scoreTxtId);
                    int itemId = R.id.class.getDeclaredField("item" + (i + 1)).getInt(R.drawable.class);
                    View item = rootView.findViewById(itemId);
                    // A slot is made visible only when its entry is not null. A null entry leaves
                    // the slot hidden.
                    final NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean recommendDetailBean
                            = recommendGroup.getRecommendDetail().get(i);
                    if (recommendDetailBean != null) {
                        item.setVisibility(VISIBLE);
                        recommendLayout.setVisibility(VISIBLE);

                        // A status name takes priority, then a finish flag of 1 gives the finished
                        // label. With neither, the label area is hidden.
                        if (!TextUtils.isEmpty(recommendDetailBean.getCurrentStatusName())) {
                            infoTxt.setText(recommendDetailBean.getCurrentStatusName());
                        } else if (recommendDetailBean.getIsFinish() == 1) {
                            infoTxt.setText("完结");
                        } else {
                            infoTxt.setText("");
                            recommendLayout.setVisibility(View.GONE);
                        }

                        // The score text is capped at 10, so 12 is shown as "10".
                        if (recommendDetailBean.getScore() >= 10) {
                            scoreTxt.setText(String.valueOf(10));
                        } else {
                            scoreTxt.setText(String.valueOf(recommendDetailBean.getScore()));
                        }

                        scoreLayout.setVisibility(View.GONE);
                        gameNameTxt.setText(recommendDetailBean.getGameName());
                        bindRecommendText(gameTagTxt, recommendDetailBean);
                        ImageLoadManager.getInstance().loadGameSecondImage(activity, recommendDetailBean.getCoverUrl(), imgView);

                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is logged with key COMMUNITY when a topic session id
                                // is set, and with WEBSITE otherwise. It then opens the game's
                                // detail page.
                                String key = "WEBSITE";
                                if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                                    key = "COMMUNITY";
                                }
                                A13LogManager.getInstance().logPageClick(1, "http://games.example/home", "http://games.example/game/detail/",
                                        "", "", key, "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, recommendDetailBean.getGameId());
                                A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(recommendDetailBean.getGameId(), recommendDetailBean.getGameName()));
                            }
                        });
                    }
                }

            } catch (Exception e) {
                // An exception ends the binding at that point, so tiles after it stay invisible.
                e.printStackTrace();
            }
        } else {
            // An empty or null group collapses the block to height 0 without changing the title or
            // tiles.
            RelativeLayout.LayoutParams params = (LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            baseView.setLayoutParams(params);
        }
    }

    /**
     * Uses the recommendation text when present. Otherwise it joins comma-separated tags with "·"
     * up to a 14-character budget and draws each separator as an image span.
     */
    private void bindRecommendText(TextView recommendText, NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean recommendDetailBean) {
        if (recommendText == null || recommendDetailBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(recommendDetailBean.getRecommendation())) {
            recommendText.setText(recommendDetailBean.getRecommendation());
        } else {
            String tags = "";
            SpannableString spanText = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(recommendDetailBean.getTags())) {

                    String[] splitTag = recommendDetailBean.getTags().split(",");
                    int tagCount = 0;
                    if (splitTag.length > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < splitTag.length; i++) {
                            // The budget counts each tag plus one separator. For tags
                            // "ab,cde,fghij,klmnop", the buffer grows to 3, 7 and 13 characters;
                            // the fourth tag would reach 20, so the loop stops with three tags.
                            if (stringBuffer.length() + splitTag[i].length() + 1 > 14) {
                                break;
                            }
                            tagCount++;
                            stringBuffer.append(splitTag[i]).append("·");
                        }
                        tags = stringBuffer.toString();
                    }
                    if (tags.length() > 0) {
                        // The trailing separator is cut, leaving "ab·cde·fghij". Spans then cover
                        // positions 2–3 and 6–7, the separators between the counted tags.
                        spanText = new SpannableString(tags.substring(0, tags.length() - 1));
                        int start = 0;
                        for (int i = 0; i < tagCount - 1; i++) {
                            CenterImageSpan span = new CenterImageSpan(getContext(), R.drawable.point_112);
                            spanText.setSpan(span, start + splitTag[i].length(), start + splitTag[i].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = start + splitTag[i].length() + 1;
                        }
                    }
                }
            } catch (Exception ee) {
            }
            // With empty tags, or when an exception was swallowed, the last assigned spanText is
            // shown, which may be empty.
            recommendText.setText(spanText);
        }
    }

}
