/*
 * Shows a paged list of replies that other users left on this user's game comments, loaded from
 * the message reply endpoint. initViews registers with EventBus and installs ReplyAdapter, and
 * loadData requests the first page. Each time the adapter binds its footer row, loadNextPage
 * advances the inherited offset and requests the next page, and loadingNextPage keeps to one such
 * request at a time. ReplyViewHolder fills each row and sends taps to the comment detail, game
 * detail, profile, report or like actions, with the action popup kept in popupWindow. An
 * ActionEvent of type 2 sets messageRead so that every row hides its unread marker, and
 * onDestroyView unregisters from EventBus.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ActionEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameCommentOne;
import com.netease.avg.a13.bean.MessageDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.ReplyBottomPopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复我的
 */

@SuppressLint("ValidFragment")
public class GameReplyMessageFragment extends BasePageRecyclerViewFragment<MessageDataBean.DataBean> {
    /**
     * Holds the action popup from the latest row tap; a new popup replaces it on every tap, and
     * the popup's own buttons dismiss it through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Once set by onEventMainThread, this overrides each row's own read flag so that no row shows
     * the new tag; the shown code never clears it.
     */
    private boolean messageRead = false;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;


    /**
     * Fragments need a public no-argument constructor so that the system can recreate them.
     */
    public GameReplyMessageFragment() {
    }


    @Override
    protected String getPageName() {
        return "";
    }


    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroyView; onEventMainThread receives ActionEvents
        // only between the two calls.
        EventBus.getDefault().register(this);
        adapter = new ReplyAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        setTitle("回复我的", true);

        // Empty hint and icon are set here for the base class's empty state.
        setEmptyHint("还没收到任何消息哦~");
        setEmptyIcon(R.drawable.empty_1);
    }


    @Override
    protected void loadData() {
        // The first page always starts at offset 0 with the inherited pageSize; this call does not
        // reset the inherited offset that loadNextPage advances.
        loadReplies(0, pageSize);
    }




    @Override
    protected void onPageLoadStart() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.reply_fragment_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 加载回复
     *
     * @param offset
     * @param limit
     */
    private void loadReplies(long offset, long limit) {
        // Offset and limit go to the server as strings; for example, the second page with a
        // pageSize of 20 sends offset "20" and limit "20".
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        StringBuilder urlBuilder = new StringBuilder("http://api.example/avg-portal-api/message/reply");
        urlBuilder.append("/game");
        HttpClient.getInstance().request(urlBuilder.toString(), params, new HttpCallback<MessageDataBean>() {
            @Override
            public void onResponse(MessageDataBean datas) {
                // Both success and failure clear the in-flight flag, so the next footer bind is
                // allowed to request again.
                loadingNextPage = false;
                handleReplies(datas);
            }

            @Override
            public void onFailure(String msg) {
                loadingNextPage = false;
                // A failed page request switches to the base class's network-empty state.
                showNetworkEmpty();
            }

            // A null response or a null data list becomes an empty list, so setData is still
            // called and never receives null.
            public void handleReplies(MessageDataBean data) {
                if (data != null && data.getData() != null) {
                    setData(data.getData());
                } else {
                    List<MessageDataBean.DataBean> list = new ArrayList<>();
                    setData(list);
                }
            }
        });
    }


    /**
     * Fetches the parent comment by id and opens its detail screen with it. The row's right side
     * passes 0 and an empty name, while the popup's reply action passes the replier's id and name.
     */
    private void openReplyComment(int parentId, final String gameName, final int fromUserId, final String fromUserName) {
        HttpClient.getInstance().request("http://api.example/avg-portal-api/game/comment/" + parentId, null, new HttpCallback<GameCommentOne>() {
            @Override
            public void onResponse(GameCommentOne datas) {
                handleComment(datas);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast("打开失败，请检查网络");
            }

            // A response without data means the comment no longer exists, so a "deleted" toast is
            // shown instead of opening the screen.
            public void handleComment(GameCommentOne data) {
                if (data != null && data.getData() != null) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new GameCommentDetailFragment(data.getData(), gameName, "", fromUserId, fromUserName));
                } else {
                    ToastUtil.getInstance().toastNoVersion("内容已删除");
                }
            }
        });
    }


    /**
     * Empty, so a refresh gesture does not reload the list.
     */
    @Override
    public void onRefresh() {

    }


    /**
     * Caches the views of one message_reply_list_item row so that recycled rows can be rebound
     * without further lookups.
     */
    class ReplyViewHolder extends BaseViewHolder {
        PageCardView topicImage;
        TextView topicName;
        TextView messageType;
        UserIconView authorImage;
        TextView createTime;
        TextView contentText;
        TextView userName;
        View newTag;
        View listBottomLayout;
        View rightLayout;
        ImageView likeIcon;
        TextView likeCount;
        TextView gameName;
        View likeLayout;

        public ReplyViewHolder(View view) {
            super(view);
            topicImage = view.findViewById(R.id.topic_image);
            messageType = view.findViewById(R.id.message_type);
            authorImage = view.findViewById(R.id.author_image);
            topicName = view.findViewById(R.id.topic_name);
            createTime = view.findViewById(R.id.create_time);
            contentText = view.findViewById(R.id.content);
            userName = view.findViewById(R.id.name);
            listBottomLayout = view.findViewById(R.id.list_bottom_layout);
            newTag = view.findViewById(R.id.new_tag);
            likeIcon = (ImageView) view.findViewById(R.id.ic_like);
            likeCount = (TextView) view.findViewById(R.id.like_num);
            gameName = (TextView) view.findViewById(R.id.game_name);
            likeLayout = view.findViewById(R.id.like_layout);
            rightLayout = view.findViewById(R.id.right_layout);
        }


        /**
         * Listeners are set again on every bind because holders are reused across rows. The
         * deleted-content branches further down then clear some of them, so those branches must
         * stay after the setters.
         */
        public void bindData(final MessageDataBean.DataBean data, int position) {
            if (data != null) {
                authorImage.setUserIcon(data.getFromUserAvatar(),
                        data.getFromUserAvatarAttachmentUrl(), data.getFromUserVip());


                // The tag is hidden when the server marks the message read (isRead 1) or when
                // every message has been marked read through the event.
                if (data.getIsRead() == 1||messageRead) {
                    newTag.setVisibility(View.GONE);
                } else {
                    newTag.setVisibility(View.VISIBLE);
                }


                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeReply(data);
                    }
                });

                // A game name is shown with a leading '#', so a name "X" shows "#X"; an empty name
                // clears the text left over from a recycled row.
                if (TextUtils.isEmpty(data.getGameName())) {
                    gameName.setText("");
                } else {
                    gameName.setText("#" + data.getGameName());
                }

                gameName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startShareActivity(
                                getActivity(),
                                new GameDetailFragment(data.getGameId(), data.getGameName())
                        );
                    }
                });


                rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening from the right side passes 0 and an empty name, so no reply
                        // target is carried into the detail screen.
                        openReplyComment(data.getParentId(), data.getGameName(), 0, "");
                    }
                });


                listBottomLayout.setOnClickListener(null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built fresh on each tap and receives the like icon's
                        // selected state, so it reflects whether the reply is already liked.
                        ReplyBottomPopView view = new ReplyBottomPopView(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each action dismisses popupWindow, which is assigned below
                                // before the popup is shown, so it is set by the time any button
                                // is clicked.
                                switch (v.getId()) {
                                    case R.id.reply:
                                        openReplyComment(data.getParentId(), data.getGameName(), data.getFromUserId(), data.getFromUserName());

                                        popupWindow.dismiss();
                                        break;
                                    case R.id.like:
                                        likeReply(data);
                                        popupWindow.dismiss();
                                        break;
                                    case R.id.report:
                                        // The report screen is opened with type 3 and the reply's
                                        // id and content.
                                        A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(3,
                                                data.getTargetId(), data.getTargetContent()));
                                        popupWindow.dismiss();
                                        break;
                                    case R.id.cancel:
                                        popupWindow.dismiss();
                                        break;
                                }
                            }
                        }, likeIcon.isSelected());
                        // The popup can come back null; in that case nothing is shown and the
                        // background is not dimmed.
                        popupWindow = CommonUtil.getSharePopupView(getActivity(), view);

                        if (popupWindow != null) {
                            // Dims the activity to 0.3 alpha behind the popup, which is then
                            // anchored to the bottom center of the fragment's view.
                            CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                            popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });


                // Both topic views are reset on every bind, so a recycled row does not keep the
                // previous row's parent text or image.
                topicName.setVisibility(View.GONE);
                topicImage.setVisibility(View.INVISIBLE);


                // When the reply itself has no content, a deleted placeholder is shown and both
                // the row tap and the like button are disabled.
                if (!TextUtils.isEmpty(data.getTargetContent())) {
                    contentText.setText(CommonUtil.fromHtmlNoBreak(data.getTargetContent()));
                } else {
                    contentText.setText("#此内容已被删除#");
                    itemView.setOnClickListener(null);
                    likeLayout.setOnClickListener(null);
                }
                if (data.getMessageType() == 11) {//评论原文
                    // The HTML-stripped text is tested, so parent content that is only markup
                    // counts as empty and falls through to the card branch.
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(data.getParentContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(data.getParentContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else if (data.getParentCards() != null && data.getParentCards().size() > 0) {
                        topicImage.setVisibility(View.VISIBLE);
                        if (data.getParentCards().get(0) != null) {
                            // Only the first parent card is used: its id, cover, file type and
                            // property are copied into the card type that PageCardView.setCard
                            // accepts, and it is shown at size 61.
                            GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            cardsBean.setId(data.getParentCards().get(0).getId());
                            cardsBean.setCover(data.getParentCards().get(0).getCover());
                            cardsBean.setFileType(data.getParentCards().get(0).getFileType());
                            cardsBean.setProperty(data.getParentCards().get(0).getProperty());
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.setCard(cardsBean, 61);
                        }
                    } else {
                        // With no parent text and no cards, the parent is treated as deleted, and
                        // opening the comment from the row or from its right side is disabled.
                        topicName.setText("#评论已被删除#");
                        topicName.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                        itemView.setOnClickListener(null);
                    }
                } else {
                    // Same lookup as the type 11 branch, except that a deleted parent here also
                    // disables the like button.
                    if (!TextUtils.isEmpty(CommonUtil.fromHtml(data.getParentContent()))) {
                        topicName.setText(CommonUtil.fromHtmlNoBreak(data.getParentContent()));
                        topicName.setVisibility(View.VISIBLE);
                    } else if (data.getParentCards() != null && data.getParentCards().size() > 0) {
                        topicImage.setVisibility(View.VISIBLE);
                        if (data.getParentCards().get(0) != null) {
                            GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                            cardsBean.setId(data.getParentCards().get(0).getId());
                            cardsBean.setCover(data.getParentCards().get(0).getCover());
                            cardsBean.setFileType(data.getParentCards().get(0).getFileType());
                            cardsBean.setProperty(data.getParentCards().get(0).getProperty());
                            topicImage.setVisibility(View.VISIBLE);
                            topicImage.setCard(cardsBean, 61);
                        }
                    } else {
                        topicName.setText("#评论已被删除#");
                        topicName.setVisibility(View.VISIBLE);
                        rightLayout.setOnClickListener(null);
                        itemView.setOnClickListener(null);
                        likeLayout.setOnClickListener(null);
                    }
                }


                // A liked reply selects the icon and uses the theme color for the count; otherwise
                // the count uses the grey text color.
                if (data.getTargetIsLike() == 1) {
                    likeIcon.setSelected(true);
                    likeCount.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    likeIcon.setSelected(false);
                    likeCount.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                likeCount.setText(String.valueOf(data.getTargetLikeCount()));

                // A count of zero is replaced by the "点赞" label rather than showing "0".
                if (data.getTargetLikeCount() == 0) {
                    likeCount.setText("点赞");
                }


                createTime.setText(CommonUtil.longTimeToDateMessage(data.getCreateTime()));

                userName.setText(data.getFromUserName());
                // Type 11 is labeled as a reply to the user's comment; every other type gets the
                // general reply label.
                if (data.getMessageType() == 11) {
                    messageType.setText("回复了你的评论");
                } else {
                    messageType.setText("回复了你");
                }

                // One listener serves both the name and the avatar and opens the replier's
                // profile.
                View.OnClickListener openPersonListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.openPersonInfo(getContext(), data.getFromUserId(), "http://api.example/me/message");
                    }
                };
                userName.setOnClickListener(openPersonListener);
                authorImage.setOnClickListener(openPersonListener);

                // The bottom layout shows only on the row whose position is one less than the
                // adapter's item count, for example position 9 of 10.
                if (position + 1 == adapter.getItemCount()) {
                    listBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    listBottomLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only adds likes: when the icon is already selected, a toast says that likes cannot be
         * undone and no request is sent.
         */
        private void likeReply(final MessageDataBean.DataBean data) {
            if (!likeIcon.isSelected()) {
                UserLikeManager.getInstance().userReplyLike(getActivity(), UserLikeManager.TYPE_GAME, true, data.getGameId(), data.getParentId(), data.getTargetId(), new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String result) {
                        // The callback can arrive after the fragment has left its activity; in
                        // that case the update is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        // The bean and the adapter are updated on the UI thread, which is where
                        // RecyclerView adapters must be notified.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (data != null) {
                                        // The bean is marked liked and its count raised by one,
                                        // e.g. 4 becomes 5, then the rows are rebound from it.
                                        data.setTargetIsLike(1);
                                        data.setTargetLikeCount(data.getTargetLikeCount()+1);
                                        // Rebinds every row, including the one whose like state
                                        // just changed.
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                    }

                    @Override
                    public void fail(String message) {
                        // The failure message comes from UserLikeManager and is shown as it is.
                        ToastUtil.getInstance().toast(message);


                    }
                });
            } else {
                ToastUtil.getInstance().toast("不可取消点赞");
            }
        }
    }


    /**
     * Feeds the inherited dataList into ReplyViewHolder rows and uses the footer row to trigger
     * paging.
     */
    class ReplyAdapter extends BaseRecyclerAdapter<MessageDataBean.DataBean> {

        public ReplyAdapter(Context context) {
            super(context);
        }


        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }


        /**
         * Skips the request while one is in flight; otherwise it advances the offset by a page
         * (for example, 0 becomes 20 with a pageSize of 20) and requests that page.
         */
        public void loadNextPage() {
            if (loadingNextPage) {
                return;
            }
            loadingNextPage = true;
            offset += pageSize;
            loadReplies(offset, pageSize);
        }


        @Override
        public boolean isLoading() {
            // The loading row that asks for the next page shows while more pages follow.
            return hasMore;
        }


        @Override
        public boolean hasHeader() {
            return false;
        }


        /**
         * TYPE_FOOTER gets the loading row; TYPE_ITEM and any unknown type get a reply row.
         */
        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case TYPE_ITEM:
                    holder = new ReplyViewHolder(inflater.inflate(R.layout.message_reply_list_item, parent, false));
                    break;
                case TYPE_FOOTER:
                    holder = new LoadMoreHolder(inflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
                    break;
                default:
                    holder = new ReplyViewHolder(inflater.inflate(R.layout.message_reply_list_item, parent, false));
            }
            return holder;
        }


        @Override
        public void bindItemViewHolder(BaseViewHolder holder, int position) {
            // Reply rows bind their data by position, while binding the loading footer is what
            // asks for the next page.
            if (holder instanceof ReplyViewHolder) {
                MessageDataBean.DataBean data = dataList.get(position);
                ((ReplyViewHolder) holder).bindData(data, position);
            } else if (holder instanceof LoadMoreHolder) {
                loadNextPage();
            }
        }
    }


    /**
     * Runs on the main thread, so the adapter can be notified directly; only type 2 events are
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent action) {
        // Marks every row as read in one step by setting messageRead and rebinding all rows.
        if (action != null && action.getType() == 2) {
            messageRead = true;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the EventBus registration made in initViews, so no events reach the fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Does nothing when the list view is missing, and any exception thrown while scrolling is
     * swallowed.
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            try {
                mRecyclerView.scrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }
}
