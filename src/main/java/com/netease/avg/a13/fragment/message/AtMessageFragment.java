/*
 * Shows a paged list of messages in which other users mentioned the current user, and lets the
 * user open, reply to, like or report each one. initView registers with EventBus and installs
 * ReplyAdapter, loadData requests the first page, and binding the loading row makes the adapter
 * request the next page through the shared offset and the loadingNextPage guard. Each
 * ReplyViewHolder fills its row from a MessageDataBean.DataBean, picks a topic preview from video
 * or image JSON, and sends taps to a bottom popup, a like toggle, a topic detail screen or a
 * comment fetch. An ActionEvent of type 3 sets allRead, which hides the unread tag on every row
 * bound afterwards.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ActionEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.MessageDataBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.ReplyBottomPopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.AddGameCommentFragmentNew;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AtMessageFragment extends BasePageRecyclerViewFragment<MessageDataBean.DataBean> {

    /**
     * The popup most recently opened by a row tap. The popup's button handlers dismiss through
     * this field, so they always act on whichever popup was created last.
     */
    private PopupWindow replyPopup;
    /**
     * Once true, it overrides each item's own read flag in bind. This class only ever sets it to
     * true, in onEventMainThread.
     */
    private boolean allRead = false;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the
     * suppression silences the lint check on this fragment's constructors.
     */
    @SuppressLint("ValidFragment")
    public AtMessageFragment() {
    }

    @Override
    protected String getPageTitle() {
        // Returns an empty string; the visible title comes from setTitle in initView instead.
        return "";
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBus.getDefault().register(this);
        // ReplyAdapter is a non-static inner class, so it reads and writes the fragment's offset,
        // pageSize, hasMoreData and loadingNextPage directly.
        adapter = new ReplyAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Sets the screen title, plus the hint text and icon used for the empty-list state.
        setTitle("回复我的", true);
        setEmptyHint("还没收到任何消息哦~");
        setEmptyIcon(R.drawable.empty_1);
    }

    @Override
    protected void loadData() {
        // Requests the first page at offset 0. Later pages are requested by the adapter's
        // loadMore, which keeps its running position in the offset field.
        loadMessages(0, pageSize);
    }

    /**
     * Has no body, so nothing extra happens in this fragment when a load returns no items.
     */
    @Override
    protected void onLoadEmpty() {

    }

    /**
     * Has no body and no super call, so invoking it performs no reload from this class.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Adapter whose loading row also drives paging; the item rows are ReplyViewHolder instances.
     */
    class ReplyAdapter extends BaseRecyclerAdapter {

        public ReplyAdapter(Context context) {
            super(context);
        }

        /**
         * The shared offset advances by one page before the request. This method runs each time
         * the loading row is bound; a bind while a page request is in flight does nothing.
         */
        public void loadMore() {
            // Guard against duplicate page requests. Both callbacks in loadMessages clear the
            // flag, so the next bind of the loading row can request again.
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            // Worked example with pageSize 20: the first loadMore requests offset 20, the next
            // requests offset 40.
            offset += pageSize;
            loadMessages(offset, pageSize);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean hasMore() {
            // Delegates to the fragment's hasMoreData field rather than tracking its own state.
            return hasMoreData;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            // TYPE_FOOTER gets the loading layout. Every other type, including unexpected ones,
            // falls back to the message row, so this method never returns null.
            switch (viewType) {
                case TYPE_ITEM: {
                    View itemView = inflater.inflate(R.layout.message_reply_list_item, parent,
                            false);
                    viewHolder = new ReplyViewHolder(itemView);
                    break;
                }
                case TYPE_FOOTER: {
                    View itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    viewHolder = new LoadMoreHolder(itemView);
                    break;
                }
                default: {
                    View itemView = inflater.inflate(R.layout.message_reply_list_item, parent,
                            false);
                    viewHolder = new ReplyViewHolder(itemView);
                    break;
                }
            }
            return viewHolder;
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
            // Dispatches on the holder class, not the view type. Message rows read their item from
            // items at the same position.
            if (baseViewHolder instanceof ReplyViewHolder) {
                final MessageDataBean.DataBean data = (MessageDataBean.DataBean) items.get(position);
                ((ReplyViewHolder) baseViewHolder).bind(data, position);
            } else if (baseViewHolder instanceof LoadMoreHolder) {
                // Binding the loading row is the paging trigger. It fires each time that row is
                // bound, and loadMore ignores binds made while a request is pending.
                loadMore();
            }
        }
    }

    /**
     * Holds one message row. Because holders are recycled, bind resets every listener, visibility
     * and text each time instead of relying on earlier state.
     */
    class ReplyViewHolder extends BaseViewHolder {
        PageCardView pageCard;
        UserIconView authorIcon;
        TextView contentText;
        ImageView topicImage;
        TextView createTimeText;
        TextView messageTypeText;
        TextView userNameText;
        TextView topicNameText;
        ImageView likeIcon;
        TextView likeNumText;
        TextView gameNameText;
        View bottomLayout;
        View likeLayout;
        View newTag;
        View rightLayout;

        /**
         * Views are looked up once here; note that pageCard uses the topic_image id while
         * topicImage uses topic_image_1.
         */
        public ReplyViewHolder(View itemView) {
            super(itemView);
            pageCard = (PageCardView) itemView.findViewById(R.id.topic_image);
            messageTypeText = (TextView) itemView.findViewById(R.id.message_type);
            authorIcon = (UserIconView) itemView.findViewById(R.id.author_image);
            topicNameText = (TextView) itemView.findViewById(R.id.topic_name);
            topicImage = (ImageView) itemView.findViewById(R.id.topic_image_1);
            createTimeText = (TextView) itemView.findViewById(R.id.create_time);
            contentText = (TextView) itemView.findViewById(R.id.content);
            userNameText = (TextView) itemView.findViewById(R.id.name);
            bottomLayout = itemView.findViewById(R.id.list_bottom_layout);
            newTag = itemView.findViewById(R.id.new_tag);
            likeIcon = (ImageView) itemView.findViewById(R.id.ic_like);
            likeNumText = (TextView) itemView.findViewById(R.id.like_num);
            gameNameText = (TextView) itemView.findViewById(R.id.game_name);
            likeLayout = itemView.findViewById(R.id.like_layout);
            rightLayout = itemView.findViewById(R.id.right_layout);
        }

        public void bind(final MessageDataBean.DataBean data, int position) {
            // A null item leaves the holder showing whatever the previous bind set.
            if (data != null) {
                authorIcon.setUserInfo(data.getFromUserAvatar(), data.getFromUserAvatarAttachmentUrl(), data.getFromUserVip());
                // Example: an item with isRead 0 shows the tag until a type 3 ActionEvent sets
                // allRead; after that every bind hides it.
                if (data.getIsRead() == 1 || allRead) {
                    newTag.setVisibility(View.GONE);
                } else {
                    newTag.setVisibility(View.VISIBLE);
                }
                // A name such as X is shown as #X. An empty or null name clears the text so a
                // recycled row does not keep an old value.
                if (TextUtils.isEmpty(data.getGameName())) {
                    gameNameText.setText("");
                } else {
                    gameNameText.setText("#" + data.getGameName());
                }
                // The right side opens the topic. This listener is cleared again further down when
                // the topic is deleted.
                rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTopicDetail(data.getTopicId(), data.getTopicName());
                    }
                });
                // Android marks a view clickable even when given a null listener, so taps on the
                // bottom area are consumed here instead of reaching the row's own listener.
                bottomLayout.setOnClickListener(null);
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike(data);
                    }
                });
                // A row tap builds a new ReplyBottomPopView every time, passing the like icon's
                // current selection so the popup reflects the row's like state.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplyBottomPopView replyPopView = new ReplyBottomPopView(getActivity(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.reply:
                                                // Type 21 replies go straight to the add-comment
                                                // screen for the topic; other types first fetch the
                                                // comment through openTopicComment.
                                                if (data.getMessageType() == 21) {
                                                    //回复主题
                                                    A13FragmentManager.getInstance().startActivity(getContext(),
                                                            new AddGameCommentFragmentNew(-1, data.getTopicId(), -1));
                                                } else {
                                                    //回复评论
                                                    openTopicComment(data.getTargetId(), data.getFromUserId(), data.getFromUserName());
                                                }
                                                // Each handled button dismisses the popup after its
                                                // action, using the shared replyPopup field.
                                                replyPopup.dismiss();
                                                break;
                                            case R.id.like:
                                                toggleLike(data);
                                                replyPopup.dismiss();
                                                break;
                                            case R.id.cancel:
                                                replyPopup.dismiss();
                                                break;
                                            case R.id.report:
                                                // The report target depends on the message type: 21
                                                // reports the topic with code 4, 22 reports the
                                                // target with code 5, and any other type reports the
                                                // target with code 6.
                                                if (data.getMessageType() == 21) {
                                                    A13FragmentManager.getInstance().startActivity(getContext(),
                                                            new ReportFragment(4, data.getTopicId(), data.getTopicContent()));
                                                } else if (data.getMessageType() == 22) {
                                                    A13FragmentManager.getInstance().startActivity(getContext(),
                                                            new ReportFragment(5, data.getTargetId(), data.getTargetContent()));
                                                } else {
                                                    A13FragmentManager.getInstance().startActivity(getContext(),
                                                            new ReportFragment(6, data.getTargetId(), data.getTargetContent()));
                                                }
                                                replyPopup.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, likeIcon.isSelected(), 1);
                        // The helper may return null; in that case nothing is shown and the
                        // background alpha is left unchanged.
                        replyPopup = CommonUtil.getSharePopupView(getActivity(), replyPopView);
                        if (replyPopup != null) {
                            CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                            // Anchored to the fragment's root view, centered horizontally at the
                            // bottom of the screen.
                            replyPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                // Reset to defaults before the branches below decide what this item shows, since a
                // recycled holder may still carry the previous row's state.
                topicNameText.setVisibility(View.GONE);
                pageCard.setVisibility(View.GONE);
                topicImage.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                // For type 21 the content line is hidden unless the topic is deleted. A deleted
                // topic shows the deleted text and clears the row and like taps, which also
                // disables the popup and liking.
                if (data.getMessageType() == 21) {
                    if (data.getIsTopicDeleted() != 1) {
                        contentText.setText("");
                        contentText.setVisibility(View.GONE);
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText("#此内容已被删除#");
                        itemView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }
                } else {
                    // Emptiness is checked on the fromHtml rendering, while display uses
                    // fromHtmlNoBreak. Target content that renders to nothing is treated as
                    // deleted, and the row and like taps are cleared.
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(data.getTargetContent()))) {
                        contentText.setText(CommonUtil.fromHtmlNoBreak(data.getTargetContent()));
                    } else {
                        contentText.setText("#此内容已被删除#");
                        itemView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }
                }
                // Applies to every message type. For a deleted type 21 topic, both the content
                // line and the topic name line show the deleted text.
                if (data.getIsTopicDeleted() == 1) {
                    topicNameText.setText("#此内容已被删除#");
                    topicNameText.setVisibility(View.VISIBLE);
                    rightLayout.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                } else {
                    // Picks a cover image from the topic. Type 3 uses video JSON, type 4 shows a
                    // placeholder card, and every other type uses image JSON. Parse failures are
                    // swallowed, which leaves the URL empty.
                    String imageUrl = "";
                    if (data.getTopicType() == 3) {
                        if (!TextUtils.isEmpty(data.getTopicVideoInfo())) {
                            Gson gson = new Gson();
                            try {
                                JsonParser parser = new JsonParser();
                                // The stored string must be a JSON array. An object or malformed
                                // text throws, the exception is caught, and the text fallback
                                // below is used instead.
                                JsonArray Jarray = parser.parse(data.getTopicVideoInfo()).getAsJsonArray();
                                for (JsonElement obj : Jarray) {
                                    VideoInfoBean videoInfo = gson.fromJson(obj, VideoInfoBean.class);
                                    if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getRes())) {
                                        // The entry is chosen by its res field, but its thumbnail
                                        // becomes the cover. An empty thumbnail therefore ends in
                                        // the text fallback below.
                                        imageUrl = videoInfo.getThumbnail();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else if (data.getTopicType() == 4) {
                        // The card is shown with a placeholder, but imageUrl stays empty, so the
                        // topic name or content below is also shown.
                        pageCard.setVisibility(View.VISIBLE);
                        pageCard.showPlaceholder();
                    } else {
                        if (!TextUtils.isEmpty(data.getTopicImageInfo())) {
                            Gson gson = new Gson();
                            try {
                                JsonParser parser = new JsonParser();
                                JsonArray Jarray = parser.parse(data.getTopicImageInfo()).getAsJsonArray();
                                for (JsonElement obj : Jarray) {
                                    ImageInfoBean imageInfoBean = gson.fromJson(obj, ImageInfoBean.class);
                                    if (imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                                        imageUrl = imageInfoBean.getRes();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Fallback order: cover image, then topic name, then topic content rendered
                    // from HTML. If all three are empty, the name line stays hidden from the reset
                    // above.
                    topicNameText.setText("");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        pageCard.setVisibility(View.VISIBLE);
                        pageCard.setCover(imageUrl);
                    } else if (!TextUtils.isEmpty(data.getTopicName())) {
                        topicNameText.setText(data.getTopicName());
                        topicNameText.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(data.getTopicContent())) {
                        topicNameText.setText(CommonUtil.fromHtmlNoBreak(data.getTopicContent()));
                        topicNameText.setVisibility(View.VISIBLE);
                    }
                }
                // The icon's selected state set here is what toggleLike and the popup later read
                // as the current like state.
                if (data.getTargetIsLike() == 1) {
                    likeIcon.setSelected(true);
                    likeNumText.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeNumText.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                // The count is formatted with buildNum. Zero is replaced by the like label instead
                // of showing 0.
                likeNumText.setText(CommonUtil.buildNum(data.getTargetLikeCount()));
                if (data.getTargetLikeCount() == 0) {
                    likeNumText.setText("点赞");
                }
                createTimeText.setText(CommonUtil.longTimeToDateMessage(data.getCreateTime()));
                userNameText.setText(data.getFromUserName());
                // Type 21 gets the in-post label. Type 22 and all other types share the same
                // in-comment label.
                if (data.getMessageType() == 21) {
                    messageTypeText.setText("在动态中@了你");
                } else if (data.getMessageType() == 22) {
                    messageTypeText.setText("在评论中@了你");
                } else {
                    messageTypeText.setText("在评论中@了你");
                }
                // One listener serves both the name and the avatar, and opens the sender's
                // profile.
                View.OnClickListener openPersonListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.openPersonInfo(getContext(), data.getFromUserId(), "http://portal.example/me/message");
                    }
                };
                userNameText.setOnClickListener(openPersonListener);
                authorIcon.setOnClickListener(openPersonListener);
                // Shows the bottom area only when this row is at the adapter's last position. For
                // example, with an item count of 10, only position 9 shows it.
                if (position + 1 == adapter.getItemCount()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The request asks for the opposite of the icon's current selection. On success, the UI is
         * flipped from whatever the icon shows at that moment, not from a server value. The like
         * state and count are also written back into data, so a later rebind keeps them.
         */
        private void toggleLike(final MessageDataBean.DataBean data) {
            // Type 21 likes the topic by topic id. Other types like the comment, sending both the
            // topic id and the target id. Both branches request the opposite of the icon's current
            // selection.
            if (data.getMessageType() == 21) {
                UserLikeManager.getInstance().userLike("topic_detail", getActivity(), UserLikeManager.TYPE_TOPIC, !likeIcon.isSelected(), data.getTopicId(),
                        new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String message) {
                                // If the fragment is detached, the UI and data are left as they
                                // were.
                                if (getActivity() != null) {
                                    // Posts to the UI thread so view changes run there, whichever
                                    // thread invokes success.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Example: selected with a count of 1 becomes
                                                // unselected with 0 and shows the like label;
                                                // unselected with 5 becomes selected with 6. The
                                                // count here uses String.valueOf rather than
                                                // buildNum as in bind.
                                                if (likeIcon.isSelected()) {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(false);
                                                    }
                                                    if (likeNumText != null && data != null) {
                                                        likeNumText.setTextColor(getResources().getColor(R.color.text_color_99));
                                                        data.setTargetIsLike(0);
                                                        data.setTargetLikeCount(data.getTargetLikeCount() - 1);
                                                        likeNumText.setText(data.getTargetLikeCount() == 0 ? "点赞" : String.valueOf(data.getTargetLikeCount()));
                                                    }
                                                } else {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(true);
                                                    }
                                                    if (likeNumText != null && data != null) {
                                                        likeNumText.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                        data.setTargetIsLike(1);
                                                        data.setTargetLikeCount(data.getTargetLikeCount() + 1);
                                                        likeNumText.setText(String.valueOf(data.getTargetLikeCount()));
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
                                // On failure only the message is toasted; the icon, count and data
                                // keep their prior values.
                                ToastUtil.getInstance().toast(message);
                            }
                        });
            } else {
                // Comment branch; it passes an empty first argument where the topic branch passes
                // a page name.
                UserLikeManager.getInstance().userCommentLike("", getActivity(), UserLikeManager.TYPE_TOPIC, !likeIcon.isSelected(), data.getTopicId(),
                        data.getTargetId(),
                        new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String message) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Same flip and write-back as the topic branch,
                                                // applied after the comment like succeeds.
                                                if (likeIcon.isSelected()) {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(false);
                                                    }
                                                    if (likeNumText != null && data != null) {
                                                        likeNumText.setTextColor(getResources().getColor(R.color.text_color_99));
                                                        data.setTargetIsLike(0);
                                                        data.setTargetLikeCount(data.getTargetLikeCount() - 1);
                                                        likeNumText.setText(data.getTargetLikeCount() == 0 ? "点赞" : String.valueOf(data.getTargetLikeCount()));
                                                    }
                                                } else {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(true);
                                                    }
                                                    if (likeNumText != null && data != null) {
                                                        likeNumText.setTextColor(getResources().getColor(R.color.main_theme_color));
                                                        data.setTargetIsLike(1);
                                                        data.setTargetLikeCount(data.getTargetLikeCount() + 1);
                                                        likeNumText.setText(String.valueOf(data.getTargetLikeCount()));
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
                                // Same failure handling as the topic branch: a toast only, with no
                                // state change.
                                ToastUtil.getInstance().toast(message);
                            }
                        });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates this fragment's own layout rather than any view from the base class.
        return inflater.inflate(R.layout.reply_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shared by the first page and every later page. Offset and limit are sent as string query
     * parameters.
     */
    private void loadMessages(final long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url = "http://portal.example/avg-portal-api/message/at";
        HttpClient.getInstance().get(url, params, new HttpCallback<MessageDataBean>() {
            @Override
            public void onResponse(MessageDataBean object) {
                // Cleared before handling the response, so a failure inside the handling does not
                // block later page requests.
                loadingNextPage = false;
                onMessagesLoaded(object);
            }

            @Override
            public void onFailure(String errorMessage) {
                // Cleared on failure too, so the loading row can retry on its next bind.
                loadingNextPage = false;
                // The error state is shown through the base fragment's network-empty view.
                showNetworkEmpty();
            }

            public void onMessagesLoaded(MessageDataBean dataBean) {
                // A null response or a null data list becomes an empty list, so setListData always
                // receives a non-null list.
                if (dataBean == null || dataBean.getData() == null) {
                    setListData(new ArrayList<MessageDataBean.DataBean>());
                } else {
                    setListData(dataBean.getData());
                }
            }
        });
    }

    /**
     * Fetches the full comment by id before opening its detail screen. The sender's id and name
     * are passed along so the detail screen has the person being replied to.
     */
    private void openTopicComment(int targetId, final int fromUserId, final String fromUserName) {
        String url = "http://portal.example/avg-portal-api/topic/comment/" + targetId;
        HttpClient.getInstance().get(url, (HashMap<String, String>) null, new HttpCallback<TopicCommentOne>() {
            @Override
            public void onResponse(TopicCommentOne object) {
                onCommentLoaded(object);
            }

            @Override
            public void onFailure(String errorMessage) {
                // A network failure shows a toast; no screen is opened.
                ToastUtil.getInstance().toast("打开失败，请检查网络");
            }

            public void onCommentLoaded(TopicCommentOne dataBean) {
                // A missing comment body is reported as deleted content, and nothing is opened.
                if (dataBean == null || dataBean.getData() == null) {
                    ToastUtil.getInstance().toast("内容已删除");
                    return;
                }
                A13FragmentManager.getInstance().startActivity(getContext(),
                        new CommentDetailFragment(dataBean.getData(), fromUserId, fromUserName));
            }
        });
    }

    private void openTopicDetail(int topicId, String topicName) {
        // A fresh share session id is stored in the logger's static field before logging, so this
        // click log and later topic logs read the same session.
        A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
        A13LogManager.getInstance().logPageClick(2, "http://portal.example/me/message",
                "http://portal.example/topic/detail/" + topicId, "me_message", "topic_detail", "WEBSITE", "COMMUNITY",
                null, A13LogManager.TOPIC_SESSION_ID, topicId);
        A13FragmentManager.getInstance().startShareActivity(getContext(),
                new MainDynamicDetailFragment(topicId, 10, true));
    }

    public void scrollToTop() {
        // The null check covers calls made before the view exists or after it is destroyed; any
        // scrolling exception is swallowed.
        if (mRecyclerView != null) {
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * MAIN thread mode guarantees that the adapter refresh touches views on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent event) {
        // Only type 3 events are handled. The flag is set before the refresh so that rows bound
        // during it already see allRead.
        if (event != null && event.getType() == 3) {
            allRead = true;
            adapter.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the base teardown, matching the registration in initView.
        EventBus.getDefault().unregister(this);
    }

}
