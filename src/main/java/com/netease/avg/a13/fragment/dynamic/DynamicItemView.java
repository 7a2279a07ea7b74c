/*
 * Renders one community post as a card in a staggered grid and handles taps on its like button and
 * on the card itself. bindData first resets the optional views, then sorts the item into an image
 * card (square, vertical or horizontal, chosen from the first media entry's width-to-height
 * ratio), a text card, or a recommended-theme card, and shows only that layout's views. It also
 * attaches like and open listeners that capture the item. A successful like updates both the item
 * and the views. Opening a video on mobile data may first show a confirmation dialog;
 * openTopicDetail then logs the click according to sourceType and starts the matching detail
 * screen. onDetachedFromWindow releases both audio lines.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.span.CenterImageSpan;
import com.netease.avg.a13.common.view.CircleImageView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.GuideWordsUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The inflated layout is attached to this view itself, so rootLayout refers to this same object.
 * Its layout params are therefore the ones the grid assigns to the card.
 */
public class DynamicItemView extends RelativeLayout {

    Activity activity;
    RelativeLayout rootLayout;
    LayoutInflater layoutInflater;
    public RoundImageView firstImage;
    public RoundImageView secondImage;
    public UserIconView authorIcon;
    public RoundImageView thirdImage;
    TextView title;
    TextView authorName;
    TextView likeNum;
    ImageView likeImg;
    View likeLayout;
    View videoTag;
    View infoLayout;
    TextView info;
    TextView infoSecond;
    View line;
    ImageView bgView;
    ImageView statusTagAlt;
    ImageView statusTag;
    TextView topicTitle;
    TextView topicDesc;
    View iconInfoLayout;
    VoicePlayLineView1 voiceLine;

    View pureVoiceLayout;
    CircleImageView pureVoiceImage;
    ImageView purePlayStatus;
    VoicePlayLineView1 purePlayLine;
    TextView pureVoiceDuration;
    View themeLayout;
    ImageView themeImg;
    TextView themeName;
    View themeLayout2;
    ImageView themeImg2;
    TextView themeName2;
    /**
     * Extra overlay that is inflated only for recommended-theme cards. It is kept so a later bind
     * can detach it from rootLayout.
     */
    View addItemView;

    boolean infoExpanded = false;
    /**
     * Identifies the hosting page. It picks the like page name and the log branch in
     * openTopicDetail. It stays 0 with the one-argument constructor, which maps to "home".
     */
    private int sourceType = 0;
    /**
     * canRemove and workId are only forwarded to MainDynamicDetailFragment when a non-theme card
     * is opened. They stay 0 until setCanRemove is called.
     */
    private int canRemove;
    private int workId;
    /**
     * Extra id that is appended to some logged page paths (sourceType 3, 6, 7, 8, 10 and 12). It
     * is 0 unless the three-argument constructor is used.
     */
    int extraId;
    private AlertDialog dialog;
    /**
     * Non-null while the pure-voice avatar is rotating. It is reset to null when playback stops,
     * so the next play loads and starts a fresh animation.
     */
    private Animation rotateAnimation;


    public DynamicItemView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * sourceType is assigned after initViews. Nothing in initViews reads it, so the order does not
     * matter.
     */
    public DynamicItemView(Context context, int type) {
        super(context);
        initViews(context);
        sourceType = type;
    }

    public DynamicItemView(Context context, int type, int id) {
        super(context);
        initViews(context);
        sourceType = type;
        extraId = id;
    }

    /**
     * Stores values that openTopicDetail passes on to the detail fragment. Call this before the
     * card can be tapped, or 0 is passed for both.
     */
    public void setCanRemove(int canRemove, int workId) {
        this.canRemove = canRemove;
        this.workId = workId;
    }

    private void initViews(Context context) {
        // The context must be an Activity. The cast throws a ClassCastException for any other
        // context. The stored activity is later used for image loading, dialogs and runOnUiThread.
        activity = (Activity) context;
        // Because a non-null root is passed, the layout is attached to this view and the call
        // returns this view. Every findViewById below therefore searches this card's own subtree.
        rootLayout = (RelativeLayout) View.inflate(context, R.layout.dynamic_item_pic_1, this);
        layoutInflater = LayoutInflater.from(context);

        firstImage = (RoundImageView) rootLayout.findViewById(R.id.image1);
        secondImage = (RoundImageView) rootLayout.findViewById(R.id.image2);
        thirdImage = (RoundImageView) rootLayout.findViewById(R.id.image3);
        title = (TextView) rootLayout.findViewById(R.id.title);
        authorName = (TextView) rootLayout.findViewById(R.id.author_name);
        likeNum = (TextView) rootLayout.findViewById(R.id.like_num);
        authorIcon = (UserIconView) rootLayout.findViewById(R.id.author_img);
        videoTag = rootLayout.findViewById(R.id.video_tag);
        infoLayout = rootLayout.findViewById(R.id.info_layout);
        info = (TextView) rootLayout.findViewById(R.id.info);
        infoSecond = (TextView) rootLayout.findViewById(R.id.info_2);
        line = rootLayout.findViewById(R.id.line);
        likeLayout = rootLayout.findViewById(R.id.like_layout);
        likeImg = (ImageView) rootLayout.findViewById(R.id.like_img);
        bgView = (ImageView) rootLayout.findViewById(R.id.bg_view);
        statusTagAlt = (ImageView) rootLayout.findViewById(R.id.status_tag1);
        statusTag = (ImageView) rootLayout.findViewById(R.id.status_tag);
        topicTitle = (TextView) rootLayout.findViewById(R.id.topic_title);
        topicDesc = (TextView) rootLayout.findViewById(R.id.topic_des);
        iconInfoLayout = rootLayout.findViewById(R.id.icon_info_layout);
        voiceLine = (VoicePlayLineView1) rootLayout.findViewById(R.id.voice_line);
        purePlayLine = (VoicePlayLineView1) rootLayout.findViewById(R.id.purely_voice_line);
        pureVoiceLayout = rootLayout.findViewById(R.id.purely_voice_layout);
        pureVoiceDuration = (TextView) rootLayout.findViewById(R.id.purely_voice_duration);
        pureVoiceImage = (CircleImageView) rootLayout.findViewById(R.id.purely_voice_image);
        purePlayStatus = (ImageView) rootLayout.findViewById(R.id.purely_play_status);

        themeLayout = rootLayout.findViewById(R.id.theme_layout);
        themeImg = (ImageView) rootLayout.findViewById(R.id.theme_img);
        themeName = (TextView) rootLayout.findViewById(R.id.theme_name);

        themeLayout2 = rootLayout.findViewById(R.id.theme_layout_2);
        themeImg2 = (ImageView) rootLayout.findViewById(R.id.theme_img_2);
        themeName2 = (TextView) rootLayout.findViewById(R.id.theme_name_2);
    }

    /**
     * Binds one item and may be called again on the same view for a different item. It returns
     * early on a null item or missing views. All listeners set here capture this item, so a later
     * bind replaces them.
     */
    public void bindData(final TopicListBean.DataBean.ListBean item, int position, int itemCount) {

        if (item == null) {
            return;
        }

        if (rootLayout == null) {
            return;
        }

        if (firstImage == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        // The cast succeeds only when the params come from a StaggeredGridLayoutManager. In any
        // other parent the exception is swallowed and the margins are left as they are.
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        try {
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) rootLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // Only positions 0 and 1 get a top margin, 12 converted through sp2px; every card gets
            // a bottom margin of 7.
            if (position == 0 || position == 1) {
                layoutParams.topMargin = CommonUtil.sp2px(activity, 12);
            } else {
                layoutParams.topMargin = 0;
            }
            layoutParams.bottomMargin = CommonUtil.sp2px(activity, 7);
            rootLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }

        // Hides every optional view and restores the default line limits before the type-specific
        // code runs. Without this, views shown for a previous item would stay visible after the
        // view is reused.
        themeLayout2.setVisibility(View.GONE);
        themeLayout.setVisibility(View.GONE);
        voiceLine.setVisibility(View.GONE);
        purePlayLine.setVisibility(View.GONE);
        pureVoiceLayout.setVisibility(View.GONE);
        pureVoiceDuration.setVisibility(View.GONE);
        pureVoiceImage.setVisibility(View.GONE);
        infoSecond.setMaxLines(6);
        info.setMaxLines(6);
        CommonUtil.boldText(title);

        // Clears the three image slots so an earlier item's picture is not shown while the new one
        // loads.
        firstImage.setImageDrawable(null);
        secondImage.setImageDrawable(null);
        thirdImage.setImageDrawable(null);

        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
        thirdImage.setVisibility(View.GONE);

        // 1 方图，2 竖图，3 横图，4 文字卡片
        int functionType = 1;
        // coverUrl, coverWidth and coverHeight end up describing the first media entry that has a
        // non-empty res. They stay "" and 0 when there is no such entry.
        String coverUrl = "";
        int coverWidth = 0;
        int coverHeight = 0;

        // This changes the item's type in place, so every later type check, and any rebind of this
        // same item, treats it as a theme card (-2).
        if (item.getRecommendTopicTheme() != null) {
            item.setType(-2);
        }

        if (item.getType() == 2) {

            // Only the first array element with a non-empty res is used; the loop breaks after it.
            // Malformed JSON is swallowed and leaves functionType at 1 with an empty cover.
            if (!TextUtils.isEmpty(item.getImageInfo())) {
                Gson gson = new Gson();
                List<ImageInfoBean> targetList = new ArrayList<>();
                try {
                    JsonArray array = new JsonParser().parse(item.getImageInfo()).getAsJsonArray();
                    for (JsonElement element : array) {
                        ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                            targetList.add(bean);
                            coverUrl = bean.getRes();
                            coverWidth = bean.getW();
                            coverHeight = bean.getH();
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                // Ratio example: w=700, h=1000 gives 0.7, below 0.875, so type 2. w=1600, h=900
                // gives about 1.78, above 1.1428572, so type 3. w=h gives 1.0, so type 1. A zero
                // or negative dimension skips the ratio and keeps 1.
                if (targetList.size() > 0 && targetList.get(0) != null && targetList.get(0).getH() > 0 && targetList.get(0).getW() > 0) {
                    //宽高比
                    float ratio = targetList.get(0).getW() / (targetList.get(0).getH() * 1.0f);
                    if (ratio < 0.875f) {
                        functionType = 2;
                    } else if (ratio > 1.1428572f) {
                        functionType = 3;
                    } else {
                        functionType = 1;
                    }
                }
            }
        } else if (item.getType() == 3) {

            // For videos the cover is the thumbnail, or the cover image when the thumbnail is
            // empty. coverWidth and coverHeight are not set here, so the image loader receives 0
            // and 0.
            if (!TextUtils.isEmpty(item.getVideoInfo())) {
                Gson gson = new Gson();
                List<VideoInfoBean> targetList = new ArrayList<>();
                try {
                    JsonArray array = new JsonParser().parse(item.getVideoInfo()).getAsJsonArray();
                    for (JsonElement element : array) {
                        VideoInfoBean bean = gson.fromJson(element, VideoInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                            targetList.add(bean);
                            if (TextUtils.isEmpty(bean.getThumbnail())) {
                                coverUrl = bean.getCover();
                            } else {
                                coverUrl = bean.getThumbnail();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                if (targetList.size() > 0 && targetList.get(0) != null && targetList.get(0).getH() > 0 && targetList.get(0).getW() > 0) {
                    //宽高比
                    float ratio = targetList.get(0).getW() / (targetList.get(0).getH() * 1.0f);
                    if (ratio < 0.875f) {
                        functionType = 2;
                    } else if (ratio > 1.1428572f) {
                        functionType = 3;
                    } else {
                        functionType = 1;
                    }
                }
            }
        } else if (item.getType() == -2) {

            // A theme card never falls through to type 4. It uses the first streamImage entry,
            // then background, then a default image keyed by the theme id.
            if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getStreamImage())) {
                Gson gson = new Gson();
                List<ImageInfoBean> targetList = new ArrayList<>();
                try {
                    JsonArray array = new JsonParser().parse(item.getRecommendTopicTheme().getStreamImage()).getAsJsonArray();
                    for (JsonElement element : array) {
                        ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                            targetList.add(bean);
                            coverUrl = bean.getRes();
                            coverWidth = bean.getW();
                            coverHeight = bean.getH();
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                if (targetList.size() > 0 && targetList.get(0) != null && targetList.get(0).getH() > 0 && targetList.get(0).getW() > 0) {
                    //宽高比
                    float ratio = targetList.get(0).getW() / (targetList.get(0).getH() * 1.0f);
                    if (ratio < 0.875f) {
                        functionType = 2;
                    } else if (ratio > 1.1428572f) {
                        functionType = 3;
                    } else {
                        functionType = 1;
                    }
                }
                // When streamImage parses to no usable entry, or is not a JSON array at all, the
                // raw string itself is used as the cover URL.
                if (targetList.size() <= 0) {
                    coverUrl = item.getRecommendTopicTheme().getStreamImage();
                }
            } else if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getBackground())) {
                coverUrl = item.getRecommendTopicTheme().getBackground();
            } else {
                coverUrl = CommonUtil.getDefaultTopicImg(item.getRecommendTopicTheme().getIdX());
            }

        } else {
            // Any other type starts as a text card (4). It becomes an image card only when
            // imageInfo yields an entry with a non-empty res.
            functionType = 4;
            if (!TextUtils.isEmpty(item.getImageInfo())) {
                Gson gson = new Gson();
                List<ImageInfoBean> targetList = new ArrayList<>();
                try {
                    JsonArray array = new JsonParser().parse(item.getImageInfo()).getAsJsonArray();
                    for (JsonElement element : array) {
                        ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                            targetList.add(bean);
                            coverUrl = bean.getRes();
                            coverWidth = bean.getW();
                            coverHeight = bean.getH();
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                if (targetList.size() > 0 && targetList.get(0) != null && targetList.get(0).getH() > 0 && targetList.get(0).getW() > 0) {
                    //宽高比
                    float ratio = targetList.get(0).getW() / (targetList.get(0).getH() * 1.0f);
                    if (ratio < 0.875f) {
                        functionType = 2;
                    } else if (ratio > 1.1428572f) {
                        functionType = 3;
                    } else {
                        functionType = 1;
                    }
                } else {
                    // An entry with a res but no positive width or height still makes a square
                    // card. The non-positive sizes are then passed to the loader.
                    if (targetList.size() > 0 && targetList.get(0) != null) {
                        functionType = 1;
                    }
                }
            }
        }

        // The video tag follows the item type rather than functionType, so a video without a
        // parsable cover still shows it over a text card.
        if (item.getType() == 3) {
            videoTag.setVisibility(View.VISIBLE);
        } else {
            videoTag.setVisibility(View.GONE);
        }

        // On the text-card paths below, this limit is set again to 5 or 6, so it only lasts for
        // image cards.
        if (infoExpanded) {
            infoSecond.setMaxLines(7);
        } else {
            infoSecond.setMaxLines(6);
        }


        // Image cards use statusTagAlt, and text cards use statusTag. Each branch hides both
        // first, then shows at most one. Deletion takes priority over a review status of -1.
        if (functionType == 1 || functionType == 2 || functionType == 3) {
            infoLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            statusTag.setVisibility(View.GONE);
            statusTagAlt.setVisibility(View.GONE);
            if (item.getIsDelete() == 1) {
                statusTagAlt.setVisibility(View.VISIBLE);
                statusTagAlt.setImageResource(R.drawable.dynamic_deled_tag);
            } else if (item.getReviewStatus() == -1) {
                // 审核失败
                statusTagAlt.setVisibility(View.VISIBLE);
                statusTagAlt.setImageResource(R.drawable.dynamic_warning_tag);
            }
            // Image cards fall back to the HTML-stripped abstract when the title is empty. Text
            // cards below do not, because their body text already shows the abstract.
            if (!TextUtils.isEmpty(item.getTitle()) && item.getType() != -2) {
                title.setVisibility(View.VISIBLE);
                title.setText(item.getTitle());
            } else {
                if (!TextUtils.isEmpty(CommonUtil.fromHtmlNoBreak(item.getContentAbstract())) && item.getType() != -2) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(CommonUtil.fromHtmlNoBreak(item.getContentAbstract()));
                } else {
                    title.setVisibility(View.GONE);
                }
            }

            // Theme cards replace the title and author row with the theme name and description.
            // Other image cards show the author row and hide both theme fields.
            if (item.getType() == -2) {
                title.setVisibility(View.GONE);
                iconInfoLayout.setVisibility(View.GONE);
                topicTitle.setVisibility(View.VISIBLE);
                topicDesc.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getRecommendTopicTheme().getName())) {
                    topicTitle.setVisibility(View.GONE);
                } else {
                    CommonUtil.boldText(topicTitle);
                    // The leading space is the placeholder that the tag image span replaces over
                    // range 0 to 1. Without it, the span would cover the first letter of the name.
                    StringBuilder builder = new StringBuilder(" ");
                    builder.append(item.getRecommendTopicTheme().getName());
                    SpannableString spannableString = new SpannableString(builder);
                    CenterImageSpan span = new CenterImageSpan(getContext(), R.drawable.topic_recommend_tag);
                    spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    topicTitle.setText(spannableString);
                }
                if (TextUtils.isEmpty(item.getRecommendTopicTheme().getDescription())) {
                    topicDesc.setVisibility(View.GONE);
                } else {
                    topicDesc.setText(item.getRecommendTopicTheme().getDescription());
                }

            } else {
                iconInfoLayout.setVisibility(View.VISIBLE);
                topicTitle.setVisibility(View.GONE);
                topicDesc.setVisibility(View.GONE);
            }

        } else {

            // Text cards show the body text area and divider line. The tag reset mirrors the image
            // branch but uses the other tag view.
            infoLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            statusTagAlt.setVisibility(View.GONE);
            statusTag.setVisibility(View.GONE);
            if (item.getIsDelete() == 1) {
                statusTag.setVisibility(View.VISIBLE);
                statusTag.setImageResource(R.drawable.dynamic_deled_tag);
            } else if (item.getReviewStatus() == -1) {
                // 审核失败
                statusTag.setVisibility(View.VISIBLE);
                statusTag.setImageResource(R.drawable.dynamic_warning_tag);
            }
            if (!TextUtils.isEmpty(item.getTitle()) && item.getType() != -2) {
                title.setVisibility(View.VISIBLE);
                title.setText(item.getTitle());
            } else {
                title.setVisibility(View.GONE);
            }

            // The audio layouts are reached only when functionType stayed 4, which means a type 4
            // item with a usable image is shown as an image card without any audio controls.
            if (item.getType() == 4) {
                // With no title, content or abstract, the card becomes a pure voice card: the text
                // area is hidden and the author's avatar acts as the play button.
                if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getContent()) && TextUtils.isEmpty(item.getContentAbstract())) {
                    // 纯语音
                    infoLayout.setVisibility(View.GONE);
                    voiceLine.setVisibility(View.GONE);
                    pureVoiceLayout.setVisibility(View.VISIBLE);
                    purePlayLine.setVisibility(View.VISIBLE);
                    pureVoiceDuration.setVisibility(View.VISIBLE);
                    pureVoiceImage.setVisibility(View.VISIBLE);
                    pureVoiceImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purePlayLine.togglePlay();
                        }
                    });
                    ImageLoadManager.getInstance().loadUserCircleImage(activity, item.getAuthorAvatar(), pureVoiceImage);
                    if (!TextUtils.isEmpty(item.getAudioInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonArray array = new JsonParser().parse(item.getAudioInfo()).getAsJsonArray();
                            for (JsonElement element : array) {
                                AudioInfoBean bean = gson.fromJson(element, AudioInfoBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                    // The duration is divided by 1000 and followed by two
                                    // apostrophes. Only the first audio entry with a non-empty res
                                    // is bound.
                                    pureVoiceDuration.setText(bean.getDuration() / 1000 + "''");
                                    purePlayLine.setAudio(item.getId(), bean.getRes(), bean.getDuration());
                                    purePlayLine.setPlayStatusListener(new VoicePlayLineView1.PlayStatusListener() {
                                        @Override
                                        public void onPlayStatusChanged(int status) {
                                            // Status 0 or 2 shows the stopped icon and stops the
                                            // rotation. Any other status shows the playing icon
                                            // and starts the rotation, unless rotateAnimation is
                                            // already non-null.
                                            if (status == 0 || status == 2) {
                                                purePlayStatus.setImageResource(R.drawable.purely_stop);
                                                pureVoiceImage.clearAnimation();
                                                rotateAnimation = null;
                                            } else {
                                                purePlayStatus.setImageResource(R.drawable.purely_play);
                                                if (rotateAnimation == null) {
                                                    rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.record_voice_tag_rotate_anim);
                                                    if (rotateAnimation != null) {
                                                        rotateAnimation.setInterpolator(new LinearInterpolator());
                                                        pureVoiceImage.startAnimation(rotateAnimation);
                                                    }
                                                }
                                            }
                                        }
                                    }, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Taps handed over by the play line are forwarded to
                                            // the card's own click listener, so they follow the
                                            // same open path as tapping the card.
                                            rootLayout.callOnClick();
                                        }
                                    });
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // Cards with text and an optional voice line allow 5 lines instead of 6 to
                    // make room for the line.
                    infoSecond.setMaxLines(5);
                    info.setMaxLines(5);
                    if (!TextUtils.isEmpty(item.getAudioInfo())) {
                        Gson gson = new Gson();
                        try {
                            JsonArray array = new JsonParser().parse(item.getAudioInfo()).getAsJsonArray();
                            for (JsonElement element : array) {
                                AudioInfoBean bean = gson.fromJson(element, AudioInfoBean.class);
                                if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                    voiceLine.setVisibility(View.VISIBLE);
                                    voiceLine.setAudio(item.getId(), bean.getRes(), bean.getDuration());
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else {
                voiceLine.setVisibility(View.GONE);
                infoSecond.setMaxLines(6);
                info.setMaxLines(6);
            }
        }

        // Text cards show the first top theme in themeLayout2, and image cards use themeLayout.
        // Only element 0 of getTopThemes is used, and an empty name clears the label.
        if (functionType != 1 && functionType != 2 && functionType != 3) {
            if (item.getTopThemes() != null && item.getTopThemes().size() > 0 && item.getTopThemes().get(0) != null) {
                themeLayout2.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadDynamicCover(activity, item.getTopThemes().get(0).getIconUrl(), themeImg2);
                if (!TextUtils.isEmpty(item.getTopThemes().get(0).getName())) {
                    themeName2.setText(item.getTopThemes().get(0).getName());
                } else {
                    themeName2.setText("");
                }
            } else {
                themeLayout2.setVisibility(View.GONE);
            }
        } else {
            if (item.getTopThemes() != null && item.getTopThemes().size() > 0 && item.getTopThemes().get(0) != null) {
                themeLayout.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadDynamicCover(activity, item.getTopThemes().get(0).getIconUrl(), themeImg);
                if (!TextUtils.isEmpty(item.getTopThemes().get(0).getName())) {
                    themeName.setText(item.getTopThemes().get(0).getName());
                } else {
                    themeName.setText("");
                }
            } else {
                themeLayout.setVisibility(View.GONE);
            }

            // Theme cards never show the top-theme row, even when the item carries top themes.
            if (item.getType() == -2) {
                themeLayout.setVisibility(View.GONE);
            }

        }

        // Only one of the three image slots is shown, picked by the ratio class. All three receive
        // the same cover URL and size.
        if (functionType == 1 || functionType == 2 || functionType == 3) {
            if (functionType == 1) {
                firstImage.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadDynamicThumCover(activity, coverUrl, firstImage, coverWidth, coverHeight);
            } else if (functionType == 2) {
                secondImage.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadDynamicThumCover(activity, coverUrl, secondImage, coverWidth, coverHeight);
            } else {
                thirdImage.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadDynamicThumCover(activity, coverUrl, thirdImage, coverWidth, coverHeight);
            }
        }

        // A fresh extra view is inflated and added on each bind of a recommended theme card. The
        // previous one is removed first, or below when this card is later bound to another type,
        // if that view is still attached to rootLayout.
        if (item.getType() == -2) {
            // 推荐主题卡片
            if (addItemView != null && addItemView.getParent() == rootLayout) {
                rootLayout.removeView(addItemView);
            }
            // Inflating with attachToRoot set to false returns the new view with rootLayout's
            // params applied. It is added to rootLayout only at the end of this block, after it is
            // filled.
            addItemView = layoutInflater.inflate(R.layout.dynamic_item_pic_1_add, rootLayout, false);
            ImageView bgImg = (ImageView) addItemView.findViewById(R.id.bg_img);
            ImageView icon1 = (ImageView) addItemView.findViewById(R.id.icon_1);
            ImageView icon2 = (ImageView) addItemView.findViewById(R.id.icon_2);
            ImageView icon3 = (ImageView) addItemView.findViewById(R.id.icon_3);
            // The placeholder icons are set first, so any of the three slots without a non-null
            // follower keeps its placeholder.
            icon1.setImageResource(R.drawable.theme_user_icon_1);
            icon2.setImageResource(R.drawable.theme_user_icon_2);
            icon3.setImageResource(R.drawable.theme_user_icon_3);
            TextView titleText = (TextView) addItemView.findViewById(R.id.title);
            TextView numText = (TextView) addItemView.findViewById(R.id.num);

            if (item.getRecommendTopicTheme() != null) {
                if (item.getRecommendTopicTheme().getFollowers() != null) {
                    for (int i = 0; i < item.getRecommendTopicTheme().getFollowers().size() && i < 3; i++) {
                        TopicListBean.DataBean.ListBean.RecommendTopicThemeBean.FollowersBean bean = item.getRecommendTopicTheme().getFollowers().get(i);
                        if (bean != null) {
                            switch (i) {
                                case 0:
                                    ImageLoadManager.getInstance().loadUserUrlImage(activity, bean.getAvatar(), icon1);
                                    break;
                                case 1:
                                    ImageLoadManager.getInstance().loadUserUrlImage(activity, bean.getAvatar(), icon2);
                                    break;
                                case 2:
                                    ImageLoadManager.getInstance().loadUserUrlImage(activity, bean.getAvatar(), icon3);
                                    break;
                            }
                        }
                    }
                }
                titleText.setText(item.getRecommendTopicTheme().getName());
                CommonUtil.boldText(titleText);
                // The click count is formatted by buildNum and followed by the suffix meaning
                // views.
                numText.setText(CommonUtil.buildNum(item.getRecommendTopicTheme().getClickCount()) + "次浏览");
                String url = "";
                if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getStreamImage())) {
                    Gson gson = new Gson();
                    try {
                        JsonArray array = new JsonParser().parse(item.getRecommendTopicTheme().getStreamImage()).getAsJsonArray();
                        for (JsonElement element : array) {
                            ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                            if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                                url = bean.getRes();
                                break;
                            }
                        }
                    } catch (Exception e) {

                    }

                    // Same fallback order as the cover above: parsed res, then the raw streamImage
                    // string, then background, then the default image for the theme id. The result
                    // is loaded blurred as the backdrop.
                    if (TextUtils.isEmpty(url)) {
                        url = item.getRecommendTopicTheme().getStreamImage();
                    }

                } else if (!TextUtils.isEmpty(item.getRecommendTopicTheme().getBackground())) {
                    url = item.getRecommendTopicTheme().getBackground();
                } else {
                    url = CommonUtil.getDefaultTopicImg(item.getRecommendTopicTheme().getIdX());
                }
                ImageLoadManager.getInstance().loadImageGlideBlurry(activity, url, bgImg);
            }

            rootLayout.addView(addItemView);
        } else {
            // Non-theme items detach any overlay left from an earlier theme bind. The field keeps
            // the view, but it is no longer shown.
            if (addItemView != null && addItemView.getParent() != null && addItemView.getParent() == rootLayout) {
                rootLayout.removeView(addItemView);
            }
        }

        // Only text cards show bgView, filled by bindDynamicBg according to the item id.
        if (functionType == 4) {
            bgView.setVisibility(View.VISIBLE);
            CommonUtil.bindDynamicBg(bgView, item.getId());
        } else {
            bgView.setVisibility(View.GONE);
        }

        // Applied on every bind, with a white color, regardless of card type.
        CommonUtil.setGradientBackground(rootLayout, activity, 4, "#ffffff");

        // A null author name is replaced with an empty string right after it is set.
        authorName.setText(item.getAuthorName());
        if (TextUtils.isEmpty(item.getAuthorName())) {
            authorName.setText("");
        }

        if (item.isLike()) {
            likeImg.setSelected(true);
            likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            likeImg.setSelected(false);
            likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }
        // A zero or negative count shows a single space instead of a number.
        if (item.getLikeCount() > 0) {
            likeNum.setText(CommonUtil.buildNum(item.getLikeCount()));
        } else {
            likeNum.setText(" ");
        }

        // The abstract is shown first; when it is empty, the full content is shown instead, passed
        // through the same HTML and picture-string conversion.
        info.setText(CommonUtil.changePicString(CommonUtil.fromHtml(item.getContentAbstract())));
        if (TextUtils.isEmpty(item.getContentAbstract())) {
            info.setText(CommonUtil.changePicString(CommonUtil.fromHtml(item.getContent())));
        }
        // vip stays 0 when the item has no author object.
        int vip = 0;
        if (item.getAuthor() != null) {
            vip = item.getAuthor().getVip();
        }
        authorIcon.bindUserIcon(item.getAuthorAvatar(), item.getAuthorAvatarAttachmentUrl(), vip);

        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps sourceType to the page name sent with the like request. Values outside the
                // listed ones send an empty name.
                String pageName = "";
                if (sourceType == 0) {
                    pageName = "home";
                } else if (sourceType == 11) {
                    pageName = "topic_home_focus";
                } else if (sourceType == 13) {
                    pageName = "topic_home_cagtegory";
                } else if (sourceType == 14) {
                    pageName = "character_detail";
                } else if (sourceType == 1) {
                    pageName = "topic_home";
                } else if (sourceType == 2) {
                    pageName = "topic_search_result";
                } else if (sourceType == 3) {
                    pageName = "game_detail";
                } else if (sourceType == 4) {
                    pageName = "me_topic";
                } else if (sourceType == 5) {
                    pageName = "me_topic_collect";
                } else if (sourceType == 6) {
                    pageName = "user_topic";
                } else if (sourceType == 7) {
                    pageName = "user_collect";
                } else if (sourceType == 8) {
                    pageName = "topic_theme_detail";
                } else if (sourceType == 9) {
                    pageName = "topic_add_theme";
                } else if (sourceType == 10) {
                    pageName = "me_message";
                } else if (sourceType == 12) {
                    pageName = "topic_detail";
                }

                // The like direction is the opposite of the item's state at tap time. Because the
                // item is only updated on success, repeated taps before a reply all send the same
                // direction.
                final boolean like;
                if (!item.isLike()) {
                    like = true;
                } else {
                    like = false;
                }
                UserLikeManager.getInstance().userLike(pageName, activity, 1, like, item.getId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String msg) {
                        if (activity != null) {
                            // The listener may be called off the UI thread, so view updates are
                            // posted to it. The item's like flag and count are changed together
                            // with the views, so a later bind shows the new state.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (likeImg != null && likeNum != null && activity != null) {
                                            if (like) {
                                                likeImg.setSelected(true);
                                                item.setLike(true);
                                                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                item.setLikeCount(item.getLikeCount() + 1);
                                                likeNum.setText(CommonUtil.buildNum(item.getLikeCount()));
                                                // A successful like increases the GuideWordsUtil
                                                // like counter and resets its browse counter to 0.
                                                // Unliking leaves both counters unchanged.
                                                GuideWordsUtil.setLike(GuideWordsUtil.getLike() + 1);
                                                GuideWordsUtil.setBrowse(0);
                                            } else {
                                                likeImg.setSelected(false);
                                                item.setLike(false);
                                                likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
                                                item.setLikeCount(item.getLikeCount() - 1);
                                                likeNum.setText(CommonUtil.buildNum(item.getLikeCount()));
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // On failure neither the item nor the views change; only a toast for the
                        // attempted action is shown.
                        if (like) {
                            ToastUtil.getInstance().toast("点赞失败");
                        } else {
                            ToastUtil.getInstance().toast("取消点赞失败");
                        }

                    }
                });
            }
        });

        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 已确认使用移动网络时直接打开
                if (AppConfig.mobileNetworkConfirmed) {
                    openTopicDetail(item);
                    return;
                }
                // Only video items (type 3) are checked, and the dialog appears only on a mobile
                // network. Other items, and videos on other networks, open immediately.
                if (activity != null && item.getType() == 3) {
                    NetWorkUtils.NetWorkType type = NetWorkUtils.getNetWorkType(activity);
                    if (type == NetWorkUtils.NetWorkType.MOBILE) {
                        dialog = new AlertDialog.Builder(activity).setTitle("网络提示").setMessage("非Wi-Fi网络，请注意流量").
                                setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppConfig.mobileNetworkConfirmed = true;
                                        openTopicDetail(item);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        dialog.show();
                        // Any lookup or color failure is swallowed, and the dialog stays visible
                        // with default button colors.
                        try {
                            // In AlertDialog, button1 is the positive button ("继续") and button2 is
                            // the negative one ("取消"). The continue button gets the pink color
                            // and cancel gets grey. The buttons can be looked up only after show().
                            Button continueButton = (Button) dialog.findViewById(android.R.id.button1);
                            Button cancelButton = (Button) dialog.findViewById(android.R.id.button2);
                            continueButton.setTextColor(Color.parseColor("#F9627D"));
                            cancelButton.setTextColor(Color.parseColor("#999999"));
                        } catch (Exception e) {

                        }
                        // Returning here leaves the opening to the dialog's positive button.
                        // Cancel only dismisses the dialog.
                        return;
                    }
                }
                openTopicDetail(item);
            }
        });
    }

    /**
     * Logs the click, then starts the detail screen. A null item or activity does nothing.
     */
    private void openTopicDetail(TopicListBean.DataBean.ListBean item) {
        if (item == null || activity == null) {
            return;
        }
        // A new share session id is created only when none exists. newSession tells the detail
        // fragment whether this open started the session.
        boolean newSession = false;
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
            newSession = true;
        }

        // Each known sourceType logs its own source page and category, with the item id as the
        // target. Any other value logs nothing, but the detail screen still opens.
        if (sourceType == 0) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/home", "http://avg.example/topic/detail/" + item.getId(), "home", "topic_detail", "WEBSITE", "COMMUNITY", "recommend", A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 11) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/topic/home#follow", "http://avg.example/topic/detail/" + item.getId(), "topic_home_focus", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 13) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/topic_home_cagtegory", "http://avg.example/topic/detail/" + item.getId(), "topic_home_cagtegory", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 14) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/character/", "http://avg.example/topic/detail/" + item.getId(), "character_detail", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 1) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/topic/home", "http://avg.example/topic/detail/" + item.getId(), "topic_home", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 2) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/topic/search/result", "http://avg.example/topic/detail/" + item.getId(), "topic_search_result", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 3) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/game/detail/" + extraId, "http://avg.example/topic/detail/" + item.getId(), "game_detail", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 4) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/me/topic", "http://avg.example/topic/detail/" + item.getId(), "me_topic", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 5) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/me/collection#topic", "http://avg.example/topic/detail/" + item.getId(), "me_topic_collect", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 6) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/user/" + extraId + "/topic", "http://avg.example/topic/detail/" + item.getId(), "user_topic", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 7) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/user/" + extraId + "/collect", "http://avg.example/topic/detail/" + item.getId(), "user_collect", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 8) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/topic/theme/" + extraId, "http://avg.example/topic/detail/" + item.getId(), "topic_theme_detail", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 9) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/topic/add/theme", "http://avg.example/topic/detail/" + item.getId(), "topic_add_theme", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 10) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/me/message" + extraId, "http://avg.example/topic/detail/" + item.getId(), "me_message", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        } else if (sourceType == 12) {
            A13LogManager.getInstance().logPageClick(2, "http://avg.example/topic/detail/" + extraId, "http://avg.example/topic/detail/" + item.getId(), "topic_detail", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
        }

        // 推荐主题打开主题详情，否则打开动态详情
        if (item.getRecommendTopicTheme() != null) {
            A13FragmentManager.getInstance().startShareActivity(getContext(), new DynamicTopicDetailFragment(item.getRecommendTopicTheme().getIdX(), newSession));
        } else {
            A13FragmentManager.getInstance().startShareActivity(getContext(), new MainDynamicDetailFragment(item.getId(), sourceType, newSession, canRemove, workId));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voiceLine != null && purePlayLine != null) {
            voiceLine.release();
            purePlayLine.release();
        }
    }
}
