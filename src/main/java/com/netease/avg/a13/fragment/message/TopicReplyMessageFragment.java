/*
 * Shows a paged list of the replies the user has received, each row with the sender, the reply
 * text, a preview of the topic it belongs to, a like control and a "new" tag. loadData asks for
 * the first page. Binding the list's footer row calls TopicReplyAdapter.loadMore, which moves the
 * shared offset forward and asks for the next page, and every response goes to the base class
 * through onDataLoaded. Tapping a row opens a bottom popup whose buttons like the reply, answer
 * it, report it or close; the sharePopup field is how those buttons reach the popup. An EventBus
 * ActionEvent of type 3 sets messagesRead, and every row bound after that hides its new tag.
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
import com.netease.avg.a13.fragment.game.GameDetailFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicReplyMessageFragment
        extends BasePageRecyclerViewFragment<MessageDataBean.DataBean> {

    /**
     * Holds the popup most recently opened by a row tap. The popup's button handler dismisses
     * through this field, so it always acts on the last popup created.
     */
    private PopupWindow sharePopup;
    /**
     * Once true, every rebind hides the new tag whatever the message's own read flag is. Only
     * onEventMainThread sets it, and nothing shown clears it.
     */
    private boolean messagesRead = false;
    /**
     * Stops a second page request while one is still pending. loadMore sets it, and both
     * loadReplies callbacks clear it so the next footer bind can ask again.
     */
    private boolean loadingNextPage = false;

    @SuppressLint("ValidFragment")
    public TopicReplyMessageFragment() {
    }

    @Override
    protected String getEmptyHint() {
        return "";
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister call in onDestroyView; without it onEventMainThread gets no
        // events. EventBus throws if the same subscriber registers twice without unregistering in
        // between.
        EventBus.getDefault().register(this);
        // adapter and layoutManager are inherited fields. bindData also reads adapter to tell
        // whether its row is the last one.
        adapter = new TopicReplyAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle("回复我的", true);
        setEmptyHint("还没收到任何消息哦~");
        setEmptyIcon(R.drawable.empty_1);
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0 with the inherited page size; later pages come
        // only through TopicReplyAdapter.loadMore.
        loadReplies(0, limit);
    }

    @Override
    protected void onNoMoreData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached and the fragment framework
        // adds it to the container.
        View view = inflater.inflate(R.layout.reply_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends offset and limit as query parameters to the topic reply endpoint and passes the
     * resulting list to onDataLoaded. With a limit of 20, the first call asks for offset 0, and
     * two loadMore calls later the offset is 40.
     */
    private void loadReplies(long offset, long limit) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("offset", String.valueOf(offset));
        paramsMap.put("limit", String.valueOf(limit));
        StringBuilder url = new StringBuilder();
        url.append("http://games.example/avg-portal-api/message/reply");
        url.append("/topic");
        HttpClient.getInstance().get(url.toString(), paramsMap, new HttpCallback<MessageDataBean>() {
            @Override
            public void onResponse(MessageDataBean object) {
                // Cleared before the list is handled, so a footer bind caused by the new data can
                // start the next request.
                loadingNextPage = false;
                handleReplyList(object);
            }

            @Override
            public void onFailure(String errorString) {
                loadingNextPage = false;
                // This runs when any page fails, including pages after the first.
                showNetworkEmpty();
            }

            private void handleReplyList(MessageDataBean data) {
                // A null body or a null list still reaches onDataLoaded as an empty list, so the
                // base class hears back for every successful response.
                if (data != null && data.getData() != null) {
                    onDataLoaded(data.getData());
                } else {
                    onDataLoaded(new ArrayList<MessageDataBean.DataBean>());
                }
            }
        });
    }

    /**
     * Fetches one comment by id and opens its detail screen with the given user id and name. The
     * popup's reply button passes the target id and no user for type 21 messages, and the parent
     * id with the sender for all other types.
     */
    private void openTopicComment(final int commentId, final int userId, final String userName) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://games.example/avg-portal-api/topic/comment/").append(commentId);
        HttpClient.getInstance().get(urlBuilder.toString(), null, new HttpCallback<TopicCommentOne>() {
            @Override
            public void onResponse(TopicCommentOne object) {
                handleComment(object);
            }

            @Override
            public void onFailure(String errorString) {
                // A network failure gets an "open failed" toast; a missing comment gets the
                // "deleted" toast below.
                ToastUtil.getInstance().toast("打开失败，请检查网络");
            }

            private void handleComment(TopicCommentOne topicCommentOne) {
                // A null response and a response with no data are both treated as deleted content.
                if (topicCommentOne != null && topicCommentOne.getData() != null) {
                    A13FragmentManager.getInstance().startActivity(getContext(),
                            new CommentDetailFragment(topicCommentOne.getData(), userId, userName));
                } else {
                    ToastUtil.getInstance().toast("内容已删除");
                }
            }
        });

    }

    private void openTopicDetail(final int topicId, final String topicName) {
        // A new share session id is stored in the static log field and passed to the click log, so
        // that static value changes on every topic opened from this list.
        A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
        A13LogManager.getInstance()
                .logPageClick(2, "http://games.example/me/message",
                        "http://games.example/topic/detail/" + topicId,
                        "me_message", "topic_detail",
                        "WEBSITE", "COMMUNITY", null,
                        A13LogManager.TOPIC_SESSION_ID, topicId);
        // The topic name parameter isn't used here; only the id reaches the detail screen.
        A13FragmentManager.getInstance()
                .startShareActivity(getContext(), new MainDynamicDetailFragment(topicId, 10, true));
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The null check covers calls made before the views exist, and any exception thrown by
     * scrollToPosition is swallowed.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Paging comes from binding the footer row rather than from the base class's own load-more or
     * refresh handling, both of which this adapter turns off. hasMoreData reads the inherited
     * hasMore field.
     */
    class TopicReplyAdapter extends BaseRecyclerAdapter<MessageDataBean.DataBean> {

        public TopicReplyAdapter(Context context) {
            super(context);
        }

        /**
         * Moves the shared offset forward before requesting. With a limit of 20, offset 0 becomes
         * 20 and the request covers rows 20 to 39. The guard stops repeated footer binds, such as
         * the footer scrolling out of view and back, from moving the offset again while a request
         * is pending.
         */
        public void loadMore() {
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            offset += limit;
            loadReplies(offset, limit);
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }

        @Override
        public boolean hasMoreData() {
            return hasMore;
        }

        @Override
        public boolean isRefreshEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            // Every view type other than the footer, including unknown ones, gets a reply row.
            switch (viewType) {
                case TYPE_ITEM:
                    View replyItem = layoutInflater
                            .inflate(R.layout.message_reply_list_item, parent, false);
                    viewHolder = new MessageReplyViewHolder(replyItem);
                    break;
                case TYPE_FOOTER:
                    View footerItem = layoutInflater
                            .inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreHolder(footerItem);
                    break;
                default:
                    View view = layoutInflater
                            .inflate(R.layout.message_reply_list_item, parent, false);
                    viewHolder = new MessageReplyViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void bindItemView(BaseViewHolder holder, int position) {
            // Binding the footer holder is what starts loading the next page.
            if (holder instanceof MessageReplyViewHolder) {
                final MessageDataBean.DataBean data = dataList.get(position);
                ((MessageReplyViewHolder) holder).bindData(data, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadMore();
            }
        }
    }

    /**
     * Looks up its child views once; bindData then resets each listener and visibility on every
     * bind, because holders are recycled between messages.
     */
    class MessageReplyViewHolder extends BaseViewHolder {

        ImageView likeIcon, topicImageView;

        TextView createTimeText, topicNameText, messageTypeText, nameText, contentText, likeCountText, gameNameText;

        View rightLayout, listBottomLayout, newTagView, likeLayout;

        UserIconView authorIcon;

        PageCardView topicImageCard;

        public MessageReplyViewHolder(View itemView) {
            super(itemView);
            topicImageCard = (PageCardView) itemView.findViewById(R.id.topic_image);
            messageTypeText = (TextView) itemView.findViewById(R.id.message_type);
            authorIcon = (UserIconView) itemView.findViewById(R.id.author_image);
            topicNameText = (TextView) itemView.findViewById(R.id.topic_name);
            topicImageView = (ImageView) itemView.findViewById(R.id.topic_image_1);
            createTimeText = (TextView) itemView.findViewById(R.id.create_time);
            contentText = (TextView) itemView.findViewById(R.id.content);
            nameText = (TextView) itemView.findViewById(R.id.name);
            listBottomLayout = itemView.findViewById(R.id.list_bottom_layout);
            newTagView = itemView.findViewById(R.id.new_tag);
            likeIcon = (ImageView) itemView.findViewById(R.id.ic_like);
            likeCountText = (TextView) itemView.findViewById(R.id.like_num);
            gameNameText = (TextView) itemView.findViewById(R.id.game_name);
            likeLayout = itemView.findViewById(R.id.like_layout);
            rightLayout = itemView.findViewById(R.id.right_layout);
        }

        /**
         * The order of steps matters. All click listeners are attached first, and the
         * deleted-content checks further down then remove some of them; in the reverse order,
         * deleted rows would stay tappable. The topic preview views are hidden before they are
         * shown again on a condition, so a recycled row keeps nothing from its previous message.
         */
        public void bindData(final MessageDataBean.DataBean data, int position) {
            if (data == null) {
                return;
            }
            authorIcon.setAvatar(data.getFromUserAvatar(), data.getFromUserAvatarAttachmentUrl(),
                    data.getFromUserVip());
            // The tag is hidden when the message's own read flag is 1 or when the fragment-wide
            // messagesRead flag is set.
            if (data.getIsRead() == 1 || messagesRead) {
                newTagView.setVisibility(View.GONE);
            } else {
                newTagView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(data.getGameName())) {
                gameNameText.setText("");
            } else {
                // The game name is shown with a "#" in front. The tap listener below is attached
                // even when the name is empty.
                gameNameText.setText(new StringBuilder().append("#").append(data.getGameName()));
            }
            gameNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    A13FragmentManager.getInstance()
                            .startShareActivity(getActivity(),
                                    new GameDetailFragment(data.getGameId(), data.getGameName()));
                }
            });
            // Tapping the right-hand area opens the topic the reply belongs to, unless a later
            // check for a deleted topic removes this listener.
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTopicDetail(data.getTopicId(), data.getTopicName());
                }
            });
            listBottomLayout.setOnClickListener(null);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLike(data);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new popup is built on every tap. It receives the like icon's current
                    // selected state, and the handler below dismisses the popup after each action.
                    ReplyBottomPopView shareView = new ReplyBottomPopView(getActivity(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.like:
                                            toggleLike(data);
                                            sharePopup.dismiss();
                                            break;
                                        case R.id.reply:
                                            // Type 21 replies target the message's target id with
                                            // no addressee. Other types target the parent id,
                                            // addressed to the sender.
                                            if (data.getMessageType() == 21) {
                                                openTopicComment(data.getTargetId(), 0, "");
                                            } else {
                                                openTopicComment(data.getParentId(),
                                                        data.getFromUserId(), data.getFromUserName());
                                            }
                                            sharePopup.dismiss();
                                            break;
                                        case R.id.report:
                                            // Both branches report the target id and content; type
                                            // 21 uses report category 5 and every other type uses
                                            // 6.
                                            if (data.getMessageType() == 21) {
                                                A13FragmentManager.getInstance()
                                                        .startActivity(getContext(),
                                                                new ReportFragment(5,
                                                                        data.getTargetId(),
                                                                        data.getTargetContent()));
                                            } else {
                                                A13FragmentManager.getInstance()
                                                        .startActivity(getContext(),
                                                                new ReportFragment(6,
                                                                        data.getTargetId(),
                                                                        data.getTargetContent()));
                                            }
                                            sharePopup.dismiss();
                                            break;
                                        case R.id.cancel:
                                            sharePopup.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }, likeIcon.isSelected(), 1);
                    // If the helper returns no popup, nothing is shown and the window is not
                    // dimmed. Otherwise the window is dimmed to 0.3 alpha and the popup is shown
                    // at the bottom centre of the fragment's view.
                    sharePopup = CommonUtil.getSharePopupView(getActivity(), shareView);
                    if (sharePopup != null) {
                        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                        sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
            // Hidden here and shown again only by the topic branches below.
            topicNameText.setVisibility(View.GONE);
            topicImageCard.setVisibility(View.GONE);
            topicImageView.setVisibility(View.GONE);
            // Emptiness is tested on the fromHtml result, so content made only of markup counts as
            // empty, while fromHtmlNoBreak is used for display. Type 21 has an extra fallback:
            // when there is no text but the target has cards, it shows an image label. Deleted
            // content turns off both row taps and like taps.
            if (data.getMessageType() == 21) {
                if (!TextUtils.isEmpty(CommonUtil.fromHtml(data.getTargetContent()))) {
                    contentText.setText(CommonUtil.fromHtmlNoBreak(data.getTargetContent()));
                } else if (data.getTargetCards() != null && data.getTargetCards().size() > 0) {
                    contentText.setText("[图片]");
                } else {
                    contentText.setText("#此内容已被删除#");
                    itemView.setOnClickListener(null);
                    likeLayout.setOnClickListener(null);
                }
            } else {
                if (!TextUtils.isEmpty(CommonUtil.fromHtml(data.getTargetContent()))) {
                    contentText.setText(CommonUtil.fromHtmlNoBreak(data.getTargetContent()));
                } else {
                    contentText.setText("#此内容已被删除#");
                    itemView.setOnClickListener(null);
                    likeLayout.setOnClickListener(null);
                }
            }
            // A deleted topic shows the deleted label in place of a preview and removes the row
            // and right-area taps. Like taps stay active unless the content check above already
            // removed them.
            if (data.getIsTopicDeleted() == 1) {
                topicNameText.setText("#此内容已被删除#");
                topicNameText.setVisibility(View.VISIBLE);
                rightLayout.setOnClickListener(null);
                itemView.setOnClickListener(null);
            } else {
                // url ends up holding the preview image. For type 3 it is the thumbnail of the
                // first video with a non-empty resource; for types other than 3 and 4 it is the
                // resource of the first image with a non-empty one. Malformed JSON is swallowed
                // and leaves url empty, so the topic name is shown in its place.
                String url = "";
                if (data.getTopicType() == 3) {
                    if (!TextUtils.isEmpty(data.getTopicVideoInfo())) {
                        Gson gson = new Gson();
                        JsonParser jsonParser = new JsonParser();
                        try {
                            JsonArray jsonArray = jsonParser.parse(data.getTopicVideoInfo())
                                    .getAsJsonArray();
                            // the first video that has a resource supplies the thumbnail
                            for (JsonElement jsonElement : jsonArray) {
                                VideoInfoBean videoInfoBean = gson
                                        .fromJson(jsonElement, VideoInfoBean.class);
                                if (videoInfoBean != null && !TextUtils
                                        .isEmpty(videoInfoBean.getRes())) {
                                    url = videoInfoBean.getThumbnail();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (data.getTopicType() == 4) {
                    // Type 4 shows the card's default image and leaves url empty, so the topic
                    // name below can also become visible next to it.
                    topicImageCard.setVisibility(View.VISIBLE);
                    topicImageCard.showDefaultImage();
                } else {
                    if (!TextUtils.isEmpty(data.getTopicImageInfo())) {
                        Gson gson = new Gson();
                        JsonParser jsonParser = new JsonParser();
                        try {
                            JsonArray jsonArray = jsonParser.parse(data.getTopicImageInfo())
                                    .getAsJsonArray();
                            for (JsonElement jsonElement : jsonArray) {
                                ImageInfoBean imageInfoBean = gson
                                        .fromJson(jsonElement, ImageInfoBean.class);
                                if (imageInfoBean != null && !TextUtils
                                        .isEmpty(imageInfoBean.getRes())) {
                                    url = imageInfoBean.getRes();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Cleared first so a recycled row never shows the previous message's topic name.
                topicNameText.setText("");
                // An image is preferred to the name. If there is neither, all preview views stay
                // hidden.
                if (!TextUtils.isEmpty(url)) {
                    topicImageCard.setVisibility(View.VISIBLE);
                    topicImageCard.setImageUrl(url);
                } else if (!TextUtils.isEmpty(data.getTopicName())) {
                    topicNameText.setText(data.getTopicName());
                    topicNameText.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(data.getTopicName())) {
                    topicNameText.setText(data.getTopicName());
                    topicNameText.setVisibility(View.VISIBLE);
                }
            }
            // The icon's selected state must match the bean, because toggleLike reads that state
            // to decide whether to like or unlike.
            if (data.getTargetIsLike() == 1) {
                likeIcon.setSelected(true);
                likeCountText.setTextColor(getResources().getColor(R.color.main_theme_color));
            } else {
                likeIcon.setSelected(false);
                likeCountText.setTextColor(getResources().getColor(R.color.text_color_99));
            }
            // A count of 0 shows the like label in place of a number; a count of 3 shows "3".
            likeCountText.setText(String.valueOf(data.getTargetLikeCount()));
            if (data.getTargetLikeCount() == 0) {
                likeCountText.setText("点赞");
            }
            createTimeText.setText(CommonUtil.longTimeToDateMessage(data.getCreateTime()));
            nameText.setText(data.getFromUserName());
            // Type 21 and type 22 each get their own action label, and every other type gets a
            // generic reply label.
            if (data.getMessageType() == 21) {
                messageTypeText.setText("评论了你的动态");
            } else if (data.getMessageType() == 22) {
                messageTypeText.setText("回复了你的评论");
            } else {
                messageTypeText.setText("回复了你");
            }
            // One listener is shared by the name and the avatar, and both open the sender's
            // profile.
            View.OnClickListener openPersonListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtil.openPersonInfo(getContext(), data.getFromUserId(),
                            "http://games.example/me/message");
                }
            };
            nameText.setOnClickListener(openPersonListener);
            authorIcon.setOnClickListener(openPersonListener);
            // The bottom layout shows only on the row whose position plus one equals the adapter's
            // item count; with a count of 10, that is position 9.
            if (position + 1 == adapter.getItemCount()) {
                listBottomLayout.setVisibility(View.VISIBLE);
            } else {
                listBottomLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Sends the opposite of the icon's current state as the new like value. On success the
         * icon is flipped and the bean's like flag and count follow, so a later rebind shows the
         * same state. For example, a count of 4 becomes 5 after liking.
         */
        private void toggleLike(final MessageDataBean.DataBean data) {
            // Each branch sends the opposite of the icon's current state for the topic id and
            // target id, using the topic like type.
            if (data.getMessageType() == 21) {
                UserLikeManager.getInstance().userCommentLike("", getActivity(), UserLikeManager.TYPE_TOPIC,
                        !likeIcon.isSelected(), data.getTopicId(), data.getTargetId(),
                        new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String msg) {
                                // The result is applied on the UI thread, and only while the
                                // fragment still has an activity; if it is detached, the success
                                // is dropped.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The icon's state is read when the response
                                                // arrives, not when the request was sent. Any
                                                // exception during the update is swallowed.
                                                if (likeIcon.isSelected()) {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(false);
                                                    }
                                                    if (likeCountText != null && data != null) {
                                                        likeCountText.setTextColor(getResources()
                                                                .getColor(R.color.text_color_99));
                                                        data.setTargetIsLike(0);
                                                        data.setTargetLikeCount(
                                                                data.getTargetLikeCount() - 1);
                                                        // Unliking a count of 1 brings it to 0, which shows
                                                        // the like label in place of "0".
                                                        likeCountText.setText(
                                                                data.getTargetLikeCount() == 0 ? "点赞" : String.valueOf(
                                                                        data.getTargetLikeCount()));
                                                    }
                                                } else {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(true);
                                                    }
                                                    if (likeCountText != null && data != null) {
                                                        likeCountText.setTextColor(getResources()
                                                                .getColor(R.color.main_theme_color));
                                                        data.setTargetIsLike(1);
                                                        data.setTargetLikeCount(
                                                                data.getTargetLikeCount() + 1);
                                                        likeCountText.setText(
                                                                String.valueOf(
                                                                        data.getTargetLikeCount()));
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void fail(String errorMessage) {
                                // On failure only a toast is shown, and neither the icon nor the
                                // bean changes.
                                ToastUtil.getInstance().toast(errorMessage);
                            }
                        });
            } else {
                // Other message types send the same request and update the row the same way.
                UserLikeManager.getInstance().userCommentLike("", getActivity(), UserLikeManager.TYPE_TOPIC,
                        !likeIcon.isSelected(), data.getTopicId(), data.getTargetId(),
                        new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String msg) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (likeIcon.isSelected()) {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(false);
                                                    }
                                                    if (likeCountText != null && data != null) {
                                                        likeCountText.setTextColor(getResources()
                                                                .getColor(R.color.text_color_99));
                                                        data.setTargetIsLike(0);
                                                        data.setTargetLikeCount(
                                                                data.getTargetLikeCount() - 1);
                                                        likeCountText.setText(
                                                                data.getTargetLikeCount() == 0 ? "点赞" : String.valueOf(
                                                                        data.getTargetLikeCount()));
                                                    }
                                                } else {
                                                    if (likeIcon != null) {
                                                        likeIcon.setSelected(true);
                                                    }
                                                    if (likeCountText != null && data != null) {
                                                        likeCountText.setTextColor(getResources()
                                                                .getColor(R.color.main_theme_color));
                                                        data.setTargetIsLike(1);
                                                        data.setTargetLikeCount(
                                                                data.getTargetLikeCount() + 1);
                                                        likeCountText.setText(
                                                                String.valueOf(
                                                                        data.getTargetLikeCount()));
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void fail(String errorMessage) {
                                ToastUtil.getInstance().toast(errorMessage);
                            }
                        });
            }
        }
    }

    /**
     * Delivered on the main thread. For type 3 it sets messagesRead and rebinds all rows, so every
     * visible new tag disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent event) {
        if (event != null && event.getType() == 3) {
            messagesRead = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initViews, so the fragment gets no events after its view is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
