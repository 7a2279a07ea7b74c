/*
 * Shows the paged list of likes the current user has received. Each row names the liker, says what
 * was liked, previews the liked item and opens it on tap. loadData asks requestLikeMessages for
 * the first page. Later pages are requested when MessageAdapter binds its load-more row, and the
 * loadingNextPage flag lets only one page request run at a time. MessageViewHolder.bindData
 * chooses text, previews and tap targets by message type: 11 and 12 lead to a game comment, and 21
 * to 23 lead to a topic or a topic comment. The open* helpers fetch the comment before opening its
 * detail screen, while a topic opens directly.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.LikeMessageBean;
import com.netease.avg.a13.bean.TopicCommentOne;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.topic.CommentDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LikeMessageFragment extends BasePageRecyclerViewFragment<LikeMessageBean.DataBean> {
    /**
     * Rows at positions below this count show the new tag even when the item is marked read. The
     * count starts at 0, which leaves the tag to each item's own isRead flag.
     */
    private int unreadCount = 0;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    @SuppressLint("ValidFragment")
    public LikeMessageFragment() {
    }


    @Override
    protected String getTitle() {
        return "";
    }


    @Override
    protected void initViews() {
        headerLayout.setVisibility(View.GONE);
        statusBarFix.setVisibility(View.GONE);
        // The adapter must exist before setAdapter below, and before any bind, because bindData
        // reads adapter.getDataCount() to find the last row.
        adapter = new MessageAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle("收到的赞", true);
        setEmptyHint("还没收到任何消息哦~");
        setEmptyIcon(R.drawable.empty_1);
    }

    @Override
    protected void loadData() {
        // The first load always uses offset 0, so it also sends the read marker in
        // requestLikeMessages.
        requestLikeMessages(0, pageSize);
    }

    /**
     * Next pages are requested from MessageAdapter.loadNextPage when the load-more row binds, not
     * from here.
     */
    @Override
    protected void onLoadMore() {

    }


    /**
     * The back icon pops this fragment off the stack kept by A13FragmentManager.
     */
    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fetches one page of like messages and hands it to the base class through showList. On
     * failure it shows the network-empty state. Both callbacks release the loadingNextPage guard
     * that loadNextPage sets.
     */
    private void requestLikeMessages(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        // The server takes offset and limit as strings, e.g. the second page with a page size of
        // 20 sends offset "20" and limit "20".
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        HttpClient.getInstance().get("http://app.example/avg-portal-api/message/like", params, new HttpCallback<LikeMessageBean>() {
            @Override
            public void onResponse(LikeMessageBean response) {
                // This is cleared before anything else in both callbacks. If it stayed set,
                // loadNextPage would ignore every later page request.
                loadingNextPage = false;
                if (offset == 0) {
                    // The first page marks the likes read, as the match list does.
                    HttpClient.getInstance().post(Constant.READ_MESSAGE_LIKE, "", new HttpCallback<BaseBean>() {
                        // The read marker's result is ignored, so a failed post does not change
                        // what the list shows.
                        @Override
                        public void onResponse(BaseBean response) {
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                }
                // A missing body or missing data list becomes an empty page, so showList is never
                // given null.
                if (response != null && response.getData() != null) {
                    showList(response.getData());
                } else {
                    showList(new ArrayList<LikeMessageBean.DataBean>());
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingNextPage = false;
                // A failed page, including a later one, switches to the network-empty state
                // instead of keeping the rows already shown.
                showNetworkEmpty();
            }
        });
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Holds one like row. The views are looked up once here and reused each time the row is bound
     * to a new item.
     */
    class MessageViewHolder extends BaseViewHolder {
        UserIconView authorImage;
        TextView name;
        TextView topicName;
        TextView messageType;
        TextView createTime;
        TextView content;
        View listBottom;
        View newTag;
        View rightLayout;
        PageCardView pageView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            authorImage = itemView.findViewById(R.id.author_image);
            topicName = itemView.findViewById(R.id.topic_name);
            createTime = itemView.findViewById(R.id.create_time);
            content = itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);
            messageType = itemView.findViewById(R.id.message_type);
            listBottom = itemView.findViewById(R.id.list_bottom);
            newTag = itemView.findViewById(R.id.new_tag);
            rightLayout = itemView.findViewById(R.id.right_layout);
            pageView = itemView.findViewById(R.id.page_view);
        }

        /**
         * Fills the right-hand preview for topic messages. It shows one media cover or the topic's
         * text, chosen by topic type, or nothing if no usable data is found.
         */
        private void bindTopicContent(LikeMessageBean.DataBean dataBean, PageCardView pageView, TextView topicName) {
            if (dataBean == null || pageView == null || topicName == null) {
                return;
            }
            // Both views are hidden first, so a recycled row never keeps the previous item's
            // preview when nothing below matches.
            pageView.setVisibility(View.GONE);
            topicName.setVisibility(View.GONE);
            // Type 3 reads the video list. Malformed JSON or a value that is not an array throws,
            // is caught below, and leaves the preview hidden.
            if(dataBean.getTopicType() == 3){
                if (!TextUtils.isEmpty(dataBean.getTopicVideoInfo())) {
                    Gson gson = new Gson();
                    try {
                        JsonArray jsonArray = new JsonParser().parse(dataBean.getTopicVideoInfo()).getAsJsonArray();
                        // only the first entry with a resource is shown
                        for (JsonElement element : jsonArray) {
                            VideoInfoBean mediaBean = gson.fromJson(element, VideoInfoBean.class);
                            if(mediaBean != null && !TextUtils.isEmpty(mediaBean.getRes())){
                                // For videos the shown image is the entry's cover, while res only
                                // decides whether the entry counts.
                                pageView.setCover(mediaBean.getCover());
                                pageView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }else
            if(dataBean.getTopicType() == 4){
                // Type 4 shows the card's default cover without reading any media list.
                pageView.showDefaultCover();
                pageView.setVisibility(View.VISIBLE);
            }else{
                // Other types use the first image entry with a non-empty res. If the image list is
                // present but has no such entry, neither a cover nor the text fallback below is
                // shown.
                if (!TextUtils.isEmpty(dataBean.getTopicImageInfo())) {
                    Gson gson = new Gson();
                    try {
                        JsonArray jsonArray = new JsonParser().parse(dataBean.getTopicImageInfo()).getAsJsonArray();
                        // only the first entry with a resource is shown
                        for (JsonElement element : jsonArray) {
                            ImageInfoBean mediaBean = gson.fromJson(element, ImageInfoBean.class);
                            if(mediaBean != null && !TextUtils.isEmpty(mediaBean.getRes())){
                                pageView.setCover(mediaBean.getRes());
                                pageView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // The text fallback applies only when there is no image list. It prefers the
                    // topic name and falls back to the topic content.
                    if (!TextUtils.isEmpty(dataBean.getTopicName())) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(dataBean.getTopicName()));
                        topicName.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(dataBean.getTopicContent())) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(dataBean.getTopicContent()));
                        topicName.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

        /**
         * Binds one like message. It sets the avatar, the new tag and the tap targets, then fills
         * the preview and reply text for the message type, and last the name, action text, time
         * and the last-row marker.
         */
        public void bindData(LikeMessageBean.DataBean dataBean, int position) {
            if (dataBean == null) {
                return;
            }
            authorImage.setUserInfo(dataBean.getFromUserAvatar(), dataBean.getFromUserAvatarAttachmentUrl(),
                    dataBean.getFromUserVip());
            // Any isRead value other than 1 counts as unread and shows the tag.
            if (dataBean.getIsRead() == 1) {
                newTag.setVisibility(View.GONE);
            } else {
                newTag.setVisibility(View.VISIBLE);
            }
            // With unreadCount 3, positions 0, 1 and 2 show the tag whatever their isRead value.
            if(unreadCount > 0){
                if(position < unreadCount){
                    newTag.setVisibility(View.VISIBLE);
                }
            }
            String actionStr = "";
            content.setVisibility(View.GONE);
            // The right-hand preview opens the containing topic for types 21 to 23. The whole row,
            // set below, opens the liked comment itself instead.
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (dataBean.getMessageType()) {
                        case 11:
                            openGameComment(dataBean.getTargetId(), dataBean.getGameId(), dataBean.getGameName());
                            break;
                        case 12:
                            openGameComment(dataBean.getParentId(), dataBean.getGameId(), dataBean.getGameName());
                            break;
                        case 21:
                        case 22:
                        case 23:
                            openTopicDetail(dataBean.getTopicId());
                    }
                }
            });
            // This is set before the type switch because the deleted-content branches clear it.
            // Setting it again on each bind restores taps on recycled rows. Types 12 and 23 open
            // the parent comment by parentId, while 11 and 22 use targetId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (dataBean.getMessageType()) {
                        case 11:
                            openGameComment(dataBean.getTargetId(), dataBean.getGameId(), dataBean.getGameName());
                            break;
                        case 12:
                            openGameComment(dataBean.getParentId(), dataBean.getGameId(), dataBean.getGameName());
                            break;
                        case 21:
                            openTopicDetail(dataBean.getTopicId());
                            break;
                        case 22:
                            openTopicComment(dataBean.getTargetId());
                            break;
                        case 23:
                            openTopicComment(dataBean.getParentId());
                            break;
                    }
                }
            });
            // Both preview views are reset for the recycled row before the chosen type shows one
            // of them.
            topicName.setVisibility(View.GONE);
            pageView.setVisibility(View.GONE);
            switch (dataBean.getMessageType()) {
                case 11:
                    // The emptiness test runs on the fromHtml result, not the raw string. The text
                    // shown comes from fromHtmlNoBreak.
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getTargetContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else {
                        // With no text, the first attached card is shown instead. If that first
                        // card is null, neither text nor card appears and taps stay active.
                        if (dataBean.getTargetCards() != null && dataBean.getTargetCards().size() > 0) {
                            if (dataBean.getTargetCards().get(0) != null) {
                                // Only id, cover, file type and property are copied into the card
                                // type that setCard takes.
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(dataBean.getTargetCards().get(0).getId());
                                cardsBean.setCover(dataBean.getTargetCards().get(0).getCover());
                                cardsBean.setFileType(dataBean.getTargetCards().get(0).getFileType());
                                cardsBean.setProperty(dataBean.getTargetCards().get(0).getProperty());
                                pageView.setVisibility(View.VISIBLE);
                                pageView.setCard(cardsBean, 61);
                            }
                        } else {
                            // With no text and no cards, the comment counts as deleted and both
                            // tap targets are removed.
                            topicName.setVisibility(View.VISIBLE);
                            topicName.setText("#此内容已被删除#");
                            rightLayout.setOnClickListener(null);
                            itemView.setOnClickListener(null);
                        }
                    }
                    content.setVisibility(View.GONE);
                    actionStr = " 赞了你的作品评论";
                    break;
                case 12:
                    // The preview shows the parent comment, and the content line below shows the
                    // liked reply.
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getParentContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(dataBean.getParentContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else {
                        if (dataBean.getParentCards() != null && dataBean.getParentCards().size() > 0) {
                            if (dataBean.getParentCards().get(0) != null) {
                                GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                                cardsBean.setId(dataBean.getParentCards().get(0).getId());
                                cardsBean.setCover(dataBean.getParentCards().get(0).getCover());
                                cardsBean.setFileType(dataBean.getParentCards().get(0).getFileType());
                                cardsBean.setProperty(dataBean.getParentCards().get(0).getProperty());
                                pageView.setVisibility(View.VISIBLE);
                                pageView.setCard(cardsBean, 61);
                            }
                        } else {
                            topicName.setVisibility(View.VISIBLE);
                            topicName.setText("#此内容已被删除#");
                            rightLayout.setOnClickListener(null);
                            itemView.setOnClickListener(null);
                        }
                    }
                    content.setVisibility(View.VISIBLE);
                    // "[图片]" stands in when the reply has no text after HTML conversion. The reply
                    // name is passed only when it is non-empty.
                    if(TextUtils.isEmpty(dataBean.getTargetReplyName())){
                        if(TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getTargetContent()))){
                            CommonUtil.bindReplyContent(getActivity(), content, "[图片]", null);
                        }else{
                            CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()), null);
                        }
                    }else{
                        if(TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getTargetContent()))){
                            CommonUtil.bindReplyContent(getActivity(), content, "[图片]", dataBean.getTargetReplyName());
                        }else{
                            CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()), dataBean.getTargetReplyName());
                        }
                    }
                    actionStr = " 赞了你的作品回复";
                    break;
                case 21:
                    // A deleted topic replaces the preview with the deleted notice and disables
                    // both taps. Otherwise the topic preview comes from bindTopicContent.
                    if(dataBean.getIsTopicDeleted() == 1){
                        topicName.setText("#此内容已被删除#");
                        rightLayout.setOnClickListener(null);
                        itemView.setOnClickListener(null);
                        topicName.setVisibility(View.VISIBLE);
                    }else{
                        bindTopicContent(dataBean, pageView, topicName);
                    }
                    content.setVisibility(View.GONE);
                    actionStr = "赞了你的动态";
                    break;
                case 22:
                    if(dataBean.getIsTopicDeleted() == 1){
                        topicName.setText("#此内容已被删除#");
                        rightLayout.setOnClickListener(null);
                        itemView.setOnClickListener(null);
                        topicName.setVisibility(View.VISIBLE);
                    }else {
                        bindTopicContent(dataBean, pageView, topicName);
                    }
                    content.setVisibility(View.VISIBLE);
                    // The liked topic comment goes into the content line. A comment with cards but
                    // no text shows "[图片]" in its place.
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getTargetContent()))) {
                        if(TextUtils.isEmpty(dataBean.getTargetReplyName())){
                            CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()), null);
                        }else{
                            CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()), dataBean.getTargetReplyName());
                        }
                    } else {
                        if (dataBean.getTargetCards() != null && dataBean.getTargetCards().size() > 0) {
                            if(TextUtils.isEmpty(dataBean.getTargetReplyName())){
                                CommonUtil.bindReplyContent(getActivity(), content, "[图片]", null);
                            }else{
                                CommonUtil.bindReplyContent(getActivity(), content, "[图片]", dataBean.getTargetReplyName());
                            }
                        } else {
                            // Only the row tap is removed here, so the right-hand preview still
                            // opens the topic if the topic itself exists.
                            content.setText("#此内容已被删除#");
                            itemView.setOnClickListener(null);
                        }
                    }
                    actionStr = "赞了你的动态评论";
                    break;
                case 23:
                    // This case matches 22 except for the action text and the row tap, which opens
                    // the parent comment rather than the target.
                    if(dataBean.getIsTopicDeleted() == 1){
                        topicName.setText("#此内容已被删除#");
                        rightLayout.setOnClickListener(null);
                        itemView.setOnClickListener(null);
                        topicName.setVisibility(View.VISIBLE);
                    }else {
                        bindTopicContent(dataBean, pageView, topicName);
                    }
                    content.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(dataBean.getTargetContent()))) {
                        if(TextUtils.isEmpty(dataBean.getTargetReplyName())){
                            CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()), null);
                        }else{
                            CommonUtil.bindReplyContent(getActivity(), content, CommonUtil.fromHtmlNoBreak(dataBean.getTargetContent()), dataBean.getTargetReplyName());
                        }
                    } else {
                        if (dataBean.getTargetCards() != null && dataBean.getTargetCards().size() > 0) {
                            if(TextUtils.isEmpty(dataBean.getTargetReplyName())){
                                CommonUtil.bindReplyContent(getActivity(), content, "[图片]", null);
                            }else{
                                CommonUtil.bindReplyContent(getActivity(), content, "[图片]", dataBean.getTargetReplyName());
                            }
                        } else {
                            content.setText("#此内容已被删除#");
                            itemView.setOnClickListener(null);
                        }
                    }
                    actionStr = "赞了你的回复";
                    break;
            }
            // One listener serves both the name and the avatar. It opens the liker's profile with
            // this page's address as the source.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.openPersonInfo(getContext(), dataBean.getFromUserId(), "http://app.example/me/message");
                }
            };
            name.setOnClickListener(listener);
            authorImage.setOnClickListener(listener);
            name.setText(dataBean.getFromUserName());
            messageType.setText(actionStr);
            createTime.setText(CommonUtil.longTimeToDateMessage(dataBean.getCreateTime()));
            // The bottom marker shows only on the last data row, e.g. with 10 items only position
            // 9 shows it.
            if(position + 1 == adapter.getDataCount()){
                listBottom.setVisibility(View.VISIBLE);
            }else{
                listBottom.setVisibility(View.GONE);
            }
            // Setting a listener makes the marker clickable, so taps on it stop there and do not
            // reach the row's listener.
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Adapter for the like list. It turns off the base class's header and footer flags and drives
     * paging through its load-more row.
     */
    class MessageAdapter extends BaseRecyclerAdapter {
        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        /**
         * Any view type other than the footer gets a like row, so an unexpected type still
         * inflates a row layout.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            switch (viewType) {
                case TYPE_ITEM:
                    View view = inflater.inflate(R.layout.message_like_list_item, parent, false);
                    viewHolder = new MessageViewHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.message_like_list_item, parent, false);
                    viewHolder = new MessageViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof MessageViewHolder) {
                // Only MessageViewHolder rows index into dataList, so the position is taken as an
                // index into the data items.
                LikeMessageBean.DataBean dataBean = (LikeMessageBean.DataBean) dataList.get(position);
                ((MessageViewHolder) holder).bindData(dataBean, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more row is what triggers the next page. It is requested as
                // soon as that row is laid out, unless a page request is already in flight.
                loadNextPage();
            }
        }

        @Override
        public boolean hasMore() {
            // Reports the base class's hasMoreData flag, which decides whether paging should
            // continue.
            return hasMoreData;
        }

        /**
         * Requests the next page unless one is already running. The flag set here is cleared in
         * both callbacks of requestLikeMessages.
         */
        public void loadNextPage() {
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            // This uses the base class's offset field. With a page size of 20, successive calls
            // request offsets 20, 40, 60.
            offset += pageSize;
            requestLikeMessages(offset, pageSize);
        }
    }

    /**
     * Fetches the comment by id before opening its detail screen, because that screen is built
     * from the fetched data. The game name is passed along unchanged.
     */
    private void openGameComment(final int commentId, final int gameId, final String gameName) {
        HttpClient.getInstance().get("http://app.example/avg-portal-api/game/comment/" + commentId, (HashMap<String, String>) null, new HttpCallback<GameCommentOne>() {
            @Override
            public void onResponse(GameCommentOne response) {
                // A response without data does nothing, and only a failed request shows the
                // network toast.
                if (response != null && response.getData() != null) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new GameCommentDetailFragment(response.getData(), gameName, ""));
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast("打开失败，请检查网络");
            }
        });
    }

    /**
     * Works like openGameComment but calls the topic comment endpoint and opens
     * CommentDetailFragment.
     */
    private void openTopicComment(final int commentId) {
        HttpClient.getInstance().get("http://app.example/avg-portal-api/topic/comment/" + commentId, (HashMap<String, String>) null, new HttpCallback<TopicCommentOne>() {
            @Override
            public void onResponse(TopicCommentOne response) {
                if (response != null && response.getData() != null) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new CommentDetailFragment(response.getData()));
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast("打开失败，请检查网络");
            }
        });
    }

    /**
     * Opens a topic's detail screen without fetching it first. It only checks the network and
     * records the page click before opening.
     */
    private void openTopicDetail(int topicId) {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查网络！");
            return;
        }
        // The shared session id is set before logging, because the log call reads it and passes it
        // with the topic id.
        A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
        A13LogManager.getInstance().logPageClick(2, "http://app.example/me/message", "http://app.example/topic/detail/" + topicId, "me_message", "topic_detail", "WEBSITE", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, topicId);
        A13FragmentManager.getInstance().startShareActivity(getActivity(), new MainDynamicDetailFragment(topicId, 10, true));
    }
}
