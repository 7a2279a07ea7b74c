/*
 * Shows one game from a recommend group as a large cover card, taking everything from the first
 * detail entry. The Activity constructor inflates the layout, finds the child views and records
 * the base view's layout height. bindData then either restores that height and fills the status
 * label, score, tags, description and cover, or sets the height to 0 when there is no usable first
 * entry. getIds applies the same first-entry test. A tap on the card logs a page click and opens
 * the game detail screen, and a tap on the yu_yue view starts the game through the fragment
 * manager.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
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

public class GameBigPicItem extends LinearLayout implements RecommendItem {
    private int boardId;
    Activity activity;
    RoundImageView gameImage;
    View recommendLayout;
    TextView recommendText;
    View scoreLayout;
    View topicLayout;
    TextView topicTitle;
    TextView score;
    TextView gameName;
    TextView gameInfo;
    TextView yuYue;
    TextView reasonName;
    TextView themeTag;
    TextView statusTag;
    private View baseView;
    /**
     * Height of base_view as inflated, captured once in the constructor. bindData puts it back, so
     * a bind with data makes the card visible again after an earlier empty bind set the height to
     * 0.
     */
    private int baseHeight;
    NewHomeDataBean.DataBean.RecommendGroupBean recommendGroup;
    View itemView;

    /**
     * This constructor only calls super and finds no child views. bindData and the click handlers
     * rely on the fields that the Activity constructor fills.
     */
    public GameBigPicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public List<Integer> getIds() {
        // Returns at most one id, the game id of the first detail entry. The list is empty when
        // the group, its detail list or that first entry is missing, which is the same case in
        // which bindData collapses the card.
        List<Integer> idList = new ArrayList<Integer>();
        if (recommendGroup != null && recommendGroup.getRecommendDetail() != null &&
                recommendGroup.getRecommendDetail().size() > 0 && recommendGroup.getRecommendDetail().get(0) != null) {
            idList.add(recommendGroup.getRecommendDetail().get(0).getGameId());
        }
        return idList;
    }

    public GameBigPicItem(Activity context) {
        super(context);
        this.activity = context;
        // Because this item is passed as the root, the layout is attached to it and the call
        // returns this item, so view and itemView both refer to this LinearLayout.
        View view = View.inflate(context, R.layout.item_big_pic_layout, this);
        baseView = view.findViewById(R.id.base_view);
        baseHeight = baseView.getLayoutParams().height;
        itemView = view;
        gameImage = view.findViewById(R.id.game_image);
        recommendLayout = view.findViewById(R.id.recommend_layout);
        recommendText = view.findViewById(R.id.recommend_text);
        scoreLayout = view.findViewById(R.id.score_layout);
        topicLayout = view.findViewById(R.id.topic_layout);
        topicTitle = view.findViewById(R.id.topic_title);
        score = view.findViewById(R.id.score);
        gameName = view.findViewById(R.id.game_name);
        gameInfo = view.findViewById(R.id.game_info);
        yuYue = view.findViewById(R.id.yu_yue);
        reasonName = view.findViewById(R.id.reason_name);
        themeTag = view.findViewById(R.id.theme_tag);
        statusTag = view.findViewById(R.id.status_tag);
    }

    @Override
    public void bindData(NewHomeDataBean.DataBean.RecommendGroupBean recommendGroup, int boardId) {
        this.recommendGroup = recommendGroup;
        this.boardId = boardId;
        if (recommendGroup != null && recommendGroup.getRecommendDetail() != null &&
                recommendGroup.getRecommendDetail().size() > 0 && recommendGroup.getRecommendDetail().get(0) != null) {
            // The cast needs base_view's parent in item_big_pic_layout to be a RelativeLayout.
            // Height is written back only when it differs, which avoids an extra layout request on
            // repeated binds.
            RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            if (baseParams.height != baseHeight) {
                baseParams.height = baseHeight;
                baseView.setLayoutParams(baseParams);
            }
            if (recommendGroup != null && recommendGroup.getRecommendDetail() != null) {
                final NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean detail =
                        recommendGroup.getRecommendDetail().get(0);
                // Visibility is reset on every bind before the checks below, so a rebound card
                // does not keep the topic or status state of an earlier group.
                recommendLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(GONE);
                if (!TextUtils.isEmpty(recommendGroup.getTopic())) {
                    topicLayout.setVisibility(VISIBLE);
                    topicTitle.setText(recommendGroup.getTopic());
                }

                // Status label rules: currentStatusName wins if set. Otherwise getIsFinish() == 1
                // shows 完结 ("finished"). Otherwise the text is cleared and the whole recommend
                // layout is hidden.
                if (!TextUtils.isEmpty(detail.getCurrentStatusName())) {
                    recommendText.setText(detail.getCurrentStatusName());
                } else {
                    if (detail.getIsFinish() == 1) {
                        recommendText.setText("完结");
                    } else {
                        recommendText.setText("");
                        recommendLayout.setVisibility(View.GONE);
                    }
                }

                // Caps the displayed score at 10. A score of 12 shows as "10", and anything lower
                // prints as returned.
                if (detail.getScore() >= 10) {
                    score.setText(String.valueOf(10));
                } else {
                    score.setText(String.valueOf(detail.getScore()));
                }
                scoreLayout.setVisibility(View.GONE);
                // The reason and theme tags each appear only when their name is non-empty, and
                // buildTextColor styles them only in that case.
                if (!TextUtils.isEmpty(detail.getRecommendReasonName())) {
                    reasonName.setText(detail.getRecommendReasonName());
                    reasonName.setVisibility(VISIBLE);
                    CommonUtil.buildTextColor(reasonName, activity);
                } else {
                    reasonName.setVisibility(GONE);
                }

                if (TextUtils.isEmpty(detail.getThemeName())) {
                    themeTag.setVisibility(GONE);
                } else {
                    CommonUtil.buildTextColor(themeTag, activity);
                    themeTag.setVisibility(VISIBLE);
                    themeTag.setText(detail.getThemeName());
                }
                gameName.setText(detail.getGameName());
                setGameInfo(gameInfo, detail);
                ImageLoadManager.getInstance().loadGameBigImage(activity, detail.getCoverUrl(), gameImage);

                yuYue.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail != null) {
                            A13FragmentManager.getInstance().playGame(activity, detail.getGameId(), detail.getGameName());
                        }
                    }
                });

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is logged with model COMMUNITY while a topic session id is set
                        // (openTopicsPage in HorizontalScrollDynamicItem assigns one), and WEBSITE
                        // otherwise. The detail screen is opened after the log call.
                        String model = "WEBSITE";
                        if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                            model = "COMMUNITY";
                        }
                        A13LogManager.getInstance().logPageClick(1, "http://portal.example/home",
                                "http://portal.example/game/detail/", "", "", model, "WEBSITE", "",
                                A13LogManager.TOPIC_SESSION_ID, detail.getGameId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new GameDetailFragment(detail.getGameId(), detail.getGameName()));
                    }
                });
            }
        } else {
            // With no usable first entry the card stays in the layout but takes no height, and no
            // views or listeners are updated.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseView.getLayoutParams();
            params.height = 0;
            baseView.setLayoutParams(params);
        }
    }

    /**
     * Sets the description line. A non-empty recommendation text is used as is. Otherwise the
     * comma-separated tags are packed into a short line with a dot image drawn between each pair
     * of tags.
     */
    private void setGameInfo(TextView view, NewHomeDataBean.DataBean.RecommendGroupBean.RecommendDetailBean detailBean) {
        if (view == null || detailBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailBean.getRecommendation())) {
            view.setText(detailBean.getRecommendation());
        } else {
            StringBuilder tagStringBuilder = new StringBuilder("");
            SpannableString recommendSpan = new SpannableString("");
            try {
                if (!TextUtils.isEmpty(detailBean.getTags())) {
                    String[] typeArray = detailBean.getTags().split(",");
                    int typeIndex = 0;
                    if (typeArray.length > 0) {
                        for (int i = 0; i < typeArray.length; i++) {
                            // A tag is added with its "·" separator only while the builder length
                            // plus the tag plus one stays at most 14, and the first tag that fails
                            // the test ends the loop. For "abcde,fghij,klmno": 0+5+1=6 fits,
                            // 6+5+1=12 fits, and 12+5+1=18 stops the loop, so typeIndex is 2.
                            if (tagStringBuilder.length() + typeArray[i].length() + 1 > 14) {
                                break;
                            } else {
                                tagStringBuilder.append(typeArray[i]).append("·");
                                typeIndex = i + 1;
                            }
                        }
                    }
                    if (tagStringBuilder.length() > 0) {
                        // Drops the trailing separator. The example becomes "abcde·fghij", 11
                        // characters long.
                        recommendSpan = new SpannableString(tagStringBuilder.toString()
                                .substring(0, tagStringBuilder.length() - 1));
                        int lengthCount = 0;
                        // Covers each remaining separator with a point_112 image span, skipping
                        // the one that was dropped. In the example there is one pass: lengthCount
                        // becomes 5, the span covers [5,6), and lengthCount becomes 6.
                        for (int i = 0; i < typeIndex - 1; i++) {
                            CenterImageSpan span = new CenterImageSpan(getContext(),
                                    R.drawable.point_112);
                            lengthCount = lengthCount + typeArray[i].length();
                            recommendSpan.setSpan(span, lengthCount, lengthCount + 1, Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                            lengthCount = lengthCount + 1;
                        }
                    }
                }
            } catch (Exception e) {

            }
            // If an exception occurs, the text set here is whatever span was built before it, and
            // it is empty if the failure came first.
            view.setText(recommendSpan);
        }
    }

}
