/*
 * Renders one topic post as a list row and wires its taps. A caller builds the row with a display
 * mode plus game and theme ids, then calls bind with a topic bean, its position and the last
 * index. bind shows the title and abstract and parses the bean's image, video or audio JSON into
 * one media layout. It then fills in author, like and comment data and installs click listeners
 * for the theme tag, the follow button, the like button and the whole row. After server success
 * those listeners change the same bean, so a later bind of that bean shows the new follow and like
 * state; row taps go through openDetail, and detaching the row releases the audio player.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.fragment.dynamic.DynamicTopicDetailFragment;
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
 * Row view for one topic; its children come from game_detail_topic_item_layout inflated into this
 * layout, so every lookup in initViews depends on those ids being present there.
 */
public class GameTopicItem extends RelativeLayout {
    View rootView;
    /**
     * Activity taken from the constructor context; bind returns early when it is null, and it is
     * used for image loading, dialogs, UI-thread posts and starting detail pages.
     */
    Activity activity;
    LayoutInflater layoutInflater;
    RoundImageView oneImage1;
    RoundImageView oneImage16;
    RoundImageView oneImage3;
    RoundImageView manyPic1;
    RoundImageView manyPic2;
    RoundImageView manyPic3;
    View onePicLayout;
    View manyPicLayout;
    UserIconView authorImg;
    TextView authorName;
    TextView topicTitle;
    TextView topicInfo;
    View homeLineHeader;
    TextView likeNum;
    ImageView likeImg;
    View likeLayout;
    TextView themeName;
    View themeLayout;
    TextView focusStatus;
    TextView commentNum;
    ImageView commentImg;
    View commentLayout;
    TextView topicText;
    View videoTag;
    View topicHeaderLayout;
    View topicHeaderLine;
    View topicDivider;
    /**
     * Audio line shown only for type 4 items with a usable audio entry; released in
     * onDetachedFromWindow.
     */
    VoicePlayLineView1 voiceLine;
    /**
     * Display mode chosen by the caller: 4 shows a header above the first row, 4 and 5 hide the
     * divider under the last row, and 5 changes what openDetail logs and passes to the detail
     * page. Any other value, including the default 0, gets none of these.
     */
    private int mode = 0;
    /**
     * Mobile-data warning built by a row tap; each such tap replaces it with a new dialog.
     */
    private android.support.v7.app.AlertDialog dialog;

    /**
     * Game id, theme-author flag and theme id are set only by the five-argument constructor; with
     * the one-argument constructor they stay 0 and reach the log and detail page as 0.
     */
    private int gameId;
    private int isThemeGameAuthor;
    private int themeId;

    /**
     * Leaves mode at 0, so none of the header or divider rules in bind apply.
     */
    public GameTopicItem(Context context) {
        super(context);
        initViews(context);
    }

    public GameTopicItem(Context context, int mode, int gameId, int isThemeGameAuthor, int themeId) {
        super(context);
        initViews(context);
        this.mode = mode;
        this.gameId = gameId;
        this.isThemeGameAuthor = isThemeGameAuthor;
        this.themeId = themeId;
    }

    /**
     * The context is cast to Activity, so the row must be created with an Activity context or this
     * throws.
     */
    private void initViews(Context context) {
        activity = (Activity) context;
        // Passing this as root attaches the inflated layout to the row, and inflate then returns
        // the root, so rootView is this row itself.
        rootView = View.inflate(context, R.layout.game_detail_topic_item_layout, this);
        layoutInflater = LayoutInflater.from(context);
        oneImage1 = (RoundImageView) rootView.findViewById(R.id.one_image1);
        oneImage16 = (RoundImageView) rootView.findViewById(R.id.one_image16);
        oneImage3 = (RoundImageView) rootView.findViewById(R.id.one_image3);
        onePicLayout = rootView.findViewById(R.id.one_pic_layout);
        manyPicLayout = rootView.findViewById(R.id.many_pic_layout);
        topicTitle = (TextView) rootView.findViewById(R.id.topic_title);
        homeLineHeader = rootView.findViewById(R.id.home_line_header);
        topicInfo = (TextView) rootView.findViewById(R.id.topic_info);
        manyPic1 = (RoundImageView) rootView.findViewById(R.id.many_pic_1);
        manyPic2 = (RoundImageView) rootView.findViewById(R.id.many_pic_2);
        manyPic3 = (RoundImageView) rootView.findViewById(R.id.many_pic_3);
        authorName = (TextView) rootView.findViewById(R.id.author_name);
        authorImg = (UserIconView) rootView.findViewById(R.id.author_img);
        videoTag = rootView.findViewById(R.id.video_tag);
        likeNum = (TextView) rootView.findViewById(R.id.like_num);
        likeLayout = rootView.findViewById(R.id.like_layout);
        likeImg = (ImageView) rootView.findViewById(R.id.like_img);
        commentImg = (ImageView) rootView.findViewById(R.id.comment_img);
        commentLayout = rootView.findViewById(R.id.comment_layout);
        commentNum = (TextView) rootView.findViewById(R.id.comment_num);
        voiceLine = (VoicePlayLineView1) rootView.findViewById(R.id.voice_line);
        topicText = (TextView) rootView.findViewById(R.id.game_topic_text);
        topicHeaderLayout = rootView.findViewById(R.id.game_topic_header_layout);
        topicHeaderLine = rootView.findViewById(R.id.game_topic_header_line);
        topicDivider = rootView.findViewById(R.id.line);
        themeName = (TextView) rootView.findViewById(R.id.theme_name);
        themeLayout = rootView.findViewById(R.id.theme_layout);

        focusStatus = (TextView) rootView.findViewById(R.id.focus_status);
    }

    /**
     * position and lastIndex only drive the header and divider rules for modes 4 and 5; the guards
     * make bind do nothing when the item, the activity or key views are null.
     */
    public void bind(final TopicListBean.DataBean.ListBean item, int position, int lastIndex) {
        if (item == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (topicText == null) {
            return;
        }
        if (manyPicLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Header, header line and home header start hidden and the divider visible, so a second
        // bind on this row does not keep the previous position's layout.
        CommonUtil.boldText(topicText);
        topicHeaderLayout.setVisibility(GONE);
        topicHeaderLine.setVisibility(GONE);
        topicDivider.setVisibility(VISIBLE);
        homeLineHeader.setVisibility(View.GONE);
        rootView.setPadding(0, CommonUtil.sp2px(getContext(), 0), 0, 0);

        // With mode 4 or 5, a row whose position equals lastIndex drops its divider: position 9
        // with lastIndex 9 hides it, position 8 keeps it.
        if (mode == 5 && position == 0) {
            homeLineHeader.setVisibility(GONE);
        }
        if (mode == 4 || mode == 5) {
            if (position == lastIndex) {
                topicDivider.setVisibility(GONE);
            }
        }

        if (mode == 4) {
            if (position == 0) {
                topicHeaderLayout.setVisibility(VISIBLE);
                topicHeaderLine.setVisibility(VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            topicTitle.setVisibility(VISIBLE);
            topicTitle.setText(item.getTitle());
            CommonUtil.boldText(topicTitle);
        } else {
            topicTitle.setVisibility(GONE);
        }

        // The abstract is converted from HTML and passed through changePicString twice, once for
        // the empty test and once for the text; the field is hidden when that result is empty.
        if (!TextUtils.isEmpty(CommonUtil.changePicString(CommonUtil.fromHtml(item.getContentAbstract())))) {
            topicInfo.setText(CommonUtil.changePicString(CommonUtil.fromHtml(item.getContentAbstract())));
            topicInfo.setVisibility(VISIBLE);
        } else {
            topicInfo.setVisibility(GONE);
        }


        // Sets the follow button state; the same method redraws it after a follow toggle succeeds.
        updateFocusButton(item, focusStatus);
        // resList and dataList receive the same beans in the same order, so index 0 agrees in
        // both; dataList is only read for the single-picture ratio check.
        final List<ImageInfoBean> resList = new ArrayList<>();
        final List<ImageInfoBean> dataList = new ArrayList<>();
        // Types 1 and 2 read imageInfo as a JSON array and keep each image bean with a non-empty
        // res. If parsing throws, entries added before the failure stay and the rest are dropped.
        if (item.getType() == 2 || item.getType() == 1) {
            if (!TextUtils.isEmpty(item.getImageInfo())) {
                Gson gson = new Gson();
                try {
                    JsonArray array = new JsonParser().parse(item.getImageInfo()).getAsJsonArray();
                    for (JsonElement jsonElement : array) {
                        ImageInfoBean imageInfoBean = gson.fromJson(jsonElement, ImageInfoBean.class);
                        if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                            dataList.add(imageInfoBean);
                            resList.add(imageInfoBean);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (item.getType() == 3) {
            // Type 3 keeps only the first video entry with a non-empty res, as an image bean built
            // from its size and its thumbnail or, when that is empty, its cover, so a video row
            // has at most one picture.
            if (!TextUtils.isEmpty(item.getVideoInfo())) {
                Gson gson = new Gson();
                try {
                    JsonArray array = new JsonParser().parse(item.getVideoInfo()).getAsJsonArray();
                    for (JsonElement jsonElement : array) {
                        VideoInfoBean videoInfoBean = gson.fromJson(jsonElement, VideoInfoBean.class);
                        if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getRes())) {
                            ImageInfoBean imageInfoBean = new ImageInfoBean();
                            imageInfoBean.setH(videoInfoBean.getH());
                            imageInfoBean.setW(videoInfoBean.getW());
                            if (!TextUtils.isEmpty(videoInfoBean.getThumbnail())) {
                                imageInfoBean.setRes(videoInfoBean.getThumbnail());
                            } else {
                                imageInfoBean.setRes(videoInfoBean.getCover());
                            }
                            resList.add(imageInfoBean);
                            dataList.add(imageInfoBean);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // layoutStatus picks the media layout: 4 audio, 5 no media, 0 up to three thumbnails, and
        // 1, 2 or 3 a single square, wide or tall picture.
        final int layoutStatus;
        if (item.getType() == 4) {
            layoutStatus = 4;
        } else {
            if (resList.size() == 0) {
                layoutStatus = 5;
            } else if (resList.size() == 1) {
                // A single picture is classed by width over height: 1280x720 gives 1.78, above
                // 1.28, so 2; 600x800 gives 0.75, below the lower bound, so 3; 1000x1000 gives
                // 1.0, so 1. Missing or non-positive sizes fall back to 2, and the float cast
                // keeps 600/800 from truncating to 0.
                if (dataList.get(0) != null && dataList.get(0).getH() > 0 && dataList.get(0).getW() > 0) {
                    if ((float) dataList.get(0).getW() / dataList.get(0).getH() > 1.28) {
                        layoutStatus = 2;
                    } else if ((float) dataList.get(0).getW() / dataList.get(0).getH() < 0.85714287F) {
                        layoutStatus = 3;
                    } else {
                        layoutStatus = 1;
                    }
                } else {
                    layoutStatus = 2;
                }
            } else {
                layoutStatus = 0;
            }
        }

        // The video tag follows type 3 alone, whether or not a thumbnail was parsed.
        if (item.getType() == 3) {
            videoTag.setVisibility(VISIBLE);
        } else {
            videoTag.setVisibility(GONE);
        }
        // Every media view is reset before the switch so only the chosen layout shows; the three
        // thumbnails use INVISIBLE so unused slots keep their space.
        voiceLine.setVisibility(GONE);
        manyPic1.setVisibility(View.INVISIBLE);
        manyPic2.setVisibility(View.INVISIBLE);
        manyPic3.setVisibility(View.INVISIBLE);
        onePicLayout.setVisibility(View.GONE);
        oneImage1.setVisibility(View.GONE);
        oneImage16.setVisibility(View.GONE);
        oneImage3.setVisibility(View.GONE);
        manyPicLayout.setVisibility(View.GONE);
        switch (layoutStatus) {
            case 0:
                // Fills slots in order and stops at three: two pictures show manyPic1 and manyPic2
                // and leave manyPic3 invisible but laid out, while a fourth picture is ignored.
                for (int i = 0; i < resList.size() && i < 3; i++) {
                    if (i == 0) {
                        manyPic1.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumCover(activity, resList.get(i).getRes(), manyPic1, resList.get(i).getW(), resList.get(i).getH());
                    } else if (i == 1) {
                        manyPic2.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumCover(activity, resList.get(i).getRes(), manyPic2, resList.get(i).getW(), resList.get(i).getH());
                    } else {
                        manyPic3.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumCover(activity, resList.get(i).getRes(), manyPic3, resList.get(i).getW(), resList.get(i).getH());
                    }
                }
                manyPicLayout.setVisibility(VISIBLE);
                break;
            case 1:
                for (int i = 0; i < resList.size() && i < 1; i++) {
                    if (i == 0) {
                        onePicLayout.setVisibility(VISIBLE);
                        oneImage1.setVisibility(VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumCover(activity, resList.get(i).getRes(), oneImage1, resList.get(i).getW(), resList.get(i).getH());
                    }
                }
                break;
            case 2:
                for (int i = 0; i < resList.size() && i < 1; i++) {
                    if (i == 0) {
                        onePicLayout.setVisibility(VISIBLE);
                        oneImage16.setVisibility(VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumCover(activity, resList.get(i).getRes(), oneImage16, resList.get(i).getW(), resList.get(i).getH());
                    }
                }
                // In this case resList holds one entry, so the loop has already shown onePicLayout
                // before this line.
                onePicLayout.setVisibility(VISIBLE);
                break;
            case 3:
                for (int i = 0; i < resList.size() && i < 1; i++) {
                    if (i == 0) {
                        onePicLayout.setVisibility(VISIBLE);
                        oneImage3.setVisibility(VISIBLE);
                        ImageLoadManager.getInstance().loadGameDynamicThumCover(activity, resList.get(i).getRes(), oneImage3, resList.get(i).getW(), resList.get(i).getH());
                    }
                }
                onePicLayout.setVisibility(VISIBLE);
                break;
            // Audio items ignore the picture lists; the first audio entry with a non-empty res
            // binds voiceLine with the item id, url and duration, and on a parse failure or no
            // such entry the line stays hidden.
            case 4:
                if (!TextUtils.isEmpty(item.getAudioInfo())) {
                    Gson gson = new Gson();
                    try {
                        JsonArray array = new JsonParser().parse(item.getAudioInfo()).getAsJsonArray();
                        for (JsonElement jsonElement : array) {
                            AudioInfoBean audioInfoBean = gson.fromJson(jsonElement, AudioInfoBean.class);
                            if (audioInfoBean != null && !TextUtils.isEmpty(audioInfoBean.getRes())) {
                                voiceLine.setVisibility(VISIBLE);
                                voiceLine.bindAudio(item.getId(), audioInfoBean.getRes(), audioInfoBean.getDuration());
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }


        CommonUtil.boldText(authorName);
        authorName.setText(item.getAuthorName());
        // A null or empty author name leaves the field as an empty string.
        if (TextUtils.isEmpty(item.getAuthorName())) {
            authorName.setText("");
        }
        // likeImg's selected state and the count color both follow item.isLike; the like handler
        // below keeps them in step after a toggle.
        if (item.isLike()) {
            likeImg.setSelected(true);
            likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            likeImg.setSelected(false);
            likeNum.setTextColor(getResources().getColor(R.color.text_color_99));
        }

        // Counts of zero or below show a single space instead of a number.
        if (item.getLikeCount() > 0) {
            likeNum.setText(CommonUtil.buildNum(item.getLikeCount()));
        } else {
            likeNum.setText(" ");
        }

        if (item.getCommentCount() > 0) {
            commentNum.setText(CommonUtil.buildNum(item.getCommentCount()));
        } else {
            commentNum.setText(" ");
        }
        // vip stays 0 when the bean has no author object.
        int vip = 0;
        if (item.getAuthor() != null) {
            vip = item.getAuthor().getVip();
        }
        authorImg.bindIcon(item.getAuthorAvatar(), item.getAuthorAvatarAttachmentUrl(), vip);

        // Only the first top theme is shown; the tag is also hidden when any of the theme or focus
        // views is missing.
        if (item.getTopThemes() != null && item.getTopThemes().size() > 0 && themeLayout != null && themeName != null && focusStatus != null) {
            themeLayout.setVisibility(VISIBLE);
            themeName.setText(item.getTopThemes().get(0).getName());
        } else {
            themeLayout.setVisibility(View.GONE);
        }

        // The first top theme's id is read at tap time, when the listener runs, not when bind
        // runs; the tag is visible only when topThemes has an entry.
        themeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startShareActivity(activity, new DynamicTopicDetailFragment(item.getTopThemes().get(0).getId(), false));
            }
        });

        focusStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the follow button on your own post does nothing; updateFocusButton also
                // hides it in that case.
                if (AppConfig.currentUser != null && AppConfig.currentUser.getId() == item.getAuthorId()) {
                    return;
                }
                // Any non-zero isAuthorFocus counts as followed here, and the request asks the
                // server for the opposite state.
                final boolean wasFocused;
                if (item.getIsAuthorFocus() == 0) {
                    wasFocused = false;
                } else {
                    wasFocused = true;
                }
                UserLikeManager.getInstance().userFoucs((Activity) getContext(), !wasFocused, item.getAuthorId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String message) {
                        if (activity != null) {
                            // The bean and button change inside runOnUiThread because views are
                            // touched; the flag flips only after the server reports success, so a
                            // failure leaves the UI alone and toasts the server message.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (item != null) {
                                        if (!wasFocused) {
                                            item.setIsAuthorFocus(1);
                                        } else {
                                            item.setIsAuthorFocus(0);
                                        }
                                        updateFocusButton(item, focusStatus);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String message) {
                        ToastUtil.getInstance().toast(message);
                    }
                });
            }
        });

        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // like is true when the item is not yet liked, so it holds the requested new
                // state, not the old one. Everything below, including the toast text, follows that
                // reading.
                final boolean like;
                if (item.isLike()) {
                    like = false;
                } else {
                    like = true;
                }
                // The request carries the "game_detail" source, the topic type, the requested
                // state and the topic id; nothing on screen changes until the callback.
                UserLikeManager.getInstance().userLike("game_detail", activity, UserLikeManager.TYPE_TOPIC, like, item.getId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String message) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (likeImg != null && likeNum != null && activity != null) {
                                            if (like) {
                                                likeImg.setSelected(true);
                                                item.setLike(true);
                                                likeNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                // Counts are adjusted locally by one instead of
                                                // refetched: liking at 12 shows 13, unliking at 13
                                                // shows 12. A successful like also raises
                                                // GuideWordsUtil's like counter and sets its browse
                                                // counter to 0.
                                                item.setLikeCount(item.getLikeCount() + 1);
                                                likeNum.setText(CommonUtil.buildNum(item.getLikeCount()));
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
                    public void fail(String message) {
                        // A failure leaves the bean and UI unchanged and toasts a like-failed or
                        // unlike-failed message chosen by the requested state.
                        if (like) {
                            ToastUtil.getInstance().toast("点赞失败");
                        } else {
                            ToastUtil.getInstance().toast("取消点赞失败");
                        }
                    }
                });
            }
        });

        // Since rootView is this row, a tap anywhere not taken by a child listener opens the
        // detail page.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warning appears only for video posts on a mobile network while the global
                // AppConfig.mobileDataAllowed is false; choosing continue sets it to true, so
                // later video taps in every row open directly while it stays true.
                if (!AppConfig.mobileDataAllowed && activity != null && item.getType() == 3 && NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.MOBILE) {
                    dialog = new android.support.v7.app.AlertDialog.Builder(activity).setTitle("网络提示").setMessage("非Wi-Fi网络，请注意流量").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppConfig.mobileDataAllowed = true;
                            openDetail(item);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
                    dialog.show();
                    // Button colors are applied after show(), once the dialog's buttons exist; if
                    // a lookup or cast fails, the error is swallowed and the default colors
                    // remain.
                    try {
                        Button btnPositive = (Button) dialog.findViewById(android.R.id.button1);
                        btnPositive.setTextColor(Color.parseColor("#F9627D"));
                        Button btnNegative = (Button) dialog.findViewById(android.R.id.button2);
                        btnNegative.setTextColor(Color.parseColor("#999999"));
                    } catch (Exception e) {
                    }
                } else {
                    openDetail(item);
                }

            }
        });
    }

    /**
     * Logs the click, then starts the topic detail page in the shared activity.
     */
    private void openDetail(TopicListBean.DataBean.ListBean item) {
        if (item == null || activity == null) {
            return;
        }
        // A13LogManager.TOPIC_SESSION_ID is a static session shared across rows; the first open
        // while it is empty creates one from DeviceUtils.getShareSession and flags the fragment as
        // first, and later opens reuse it with isFirst false.
        boolean isFirst = false;
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            isFirst = true;
            A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
        }
        // Mode 5 logs the click as coming from the topic category page and passes 13 to the detail
        // fragment; every other mode logs it as coming from this game's detail page with gameId
        // and passes 3. Both pass isThemeGameAuthor and themeId unchanged.
        if (mode == 5) {
            A13LogManager.getInstance().logPageClick(2, "http://portal.example/topic_home_cagtegory", "http://portal.example/topic/detail/" + item.getId(), "topic_home_cagtegory", "topic_detail", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
            A13FragmentManager.getInstance().startShareActivity(getContext(), new MainDynamicDetailFragment(item.getId(), 13, isFirst, isThemeGameAuthor, themeId));
        } else {
            A13LogManager.getInstance().logPageClick(2, "http://portal.example/game/detail/" + gameId, "http://portal.example/topic/detail/" + item.getId(), "game_detail", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, item.getId());
            A13FragmentManager.getInstance().startShareActivity(getContext(), new MainDynamicDetailFragment(item.getId(), 3, isFirst, isThemeGameAuthor, themeId));
        }
    }

    /**
     * Hides the button on the current user's own post; otherwise an isAuthorFocus of exactly 1
     * gives the followed style and text, and any other value gives the follow style with the
     * R.string.focus text.
     */
    private void updateFocusButton(TopicListBean.DataBean.ListBean item, TextView focusButton) {
        if (item == null || focusButton == null) {
            return;
        }
        if (AppConfig.currentUser != null && AppConfig.currentUser.getId() == item.getAuthorId()) {
            focusButton.setVisibility(View.GONE);
        } else {
            focusButton.setVisibility(VISIBLE);
            boolean focued = false;
            if (item.getIsAuthorFocus() == 1) {
                focued = true;
            }
            if (focued) {
                focusButton.setBackgroundResource(R.drawable.bg_cc_50);
                focusButton.setTextColor(Color.parseColor("#CCCCCC"));
                focusButton.setText("已关注");
            } else {
                focusButton.setBackgroundResource(R.drawable.bt_bg_theme_radius_50_1);
                focusButton.setTextColor(Color.parseColor("#F9627D"));
                focusButton.setText(activity.getString(R.string.focus));
            }
        }
    }

    /**
     * Releases the audio line's playback when the row leaves the window; a later bind of an audio
     * item calls bindAudio again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voiceLine != null) {
            voiceLine.release();
        }
    }
}
