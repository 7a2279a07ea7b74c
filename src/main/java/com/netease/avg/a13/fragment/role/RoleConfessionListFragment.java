/*
 * Shows a paged list of confession comments for one game role, fetched from a portal endpoint with
 * the role id in the path. Users can switch between two sort orders, like a comment, report or
 * delete it, and open the author's profile. The field sortOrder is shared state: the tab clicks
 * set it, loadComments sends it as the order parameter and picks topCount from it, and the view
 * holder reads it to style the first row. Paging runs through the adapter, where binding the
 * load-more row calls loadNextPage to request the next slice. Like and delete results change the
 * list only after the server answers with state code 200000.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.RoleConfessionBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;

/**
 * Rows are RoleConfessionBean.DataBean.ListBean items; paging fields such as pageSize, offset and
 * hasMoreData are used here without being declared in this class.
 */
public class RoleConfessionListFragment extends BasePageRecyclerViewFragment<RoleConfessionBean.DataBean.ListBean> {
    /**
     * Set only by the one-argument constructor, so a fragment built with the no-argument
     * constructor keeps 0 and requests the path for role 0.
     */
    private int roleId;
    @BindView(R.id.tab_new)
    TextView mTabNew;
    @BindView(R.id.tab_hot)
    TextView mTabHot;

    private PopupWindow sharePopup;
    private ConfirmDialog2 confirmDialog;


    /**
     * 1 selects the tab_new order and 2 the tab_hot order; it starts at 1, which asks the server
     * for one top entry and gives row 0 the special background.
     */
    private int sortOrder = 1;

    /**
     * Android re-creates fragments through the no-argument constructor, so roleId passed to the
     * other constructor is not restored in that case.
     */
    @SuppressLint("ValidFragment")
    public RoleConfessionListFragment() {

    }

    @SuppressLint("ValidFragment")
    public RoleConfessionListFragment(int roleId) {
        this.roleId = roleId;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected void setupRecyclerView() {
        // Set before any request, because both loadFirstPage and loadNextPage pass it as the
        // limit, so pages start at offsets 0, 15, 30 and so on.
        pageSize = 15;
        // fix statusBar
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            // The placeholder takes the real status bar height, so the content below it starts
            // under the system bar.
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }

        // setup recyclerView
        recyclerAdapter = new ConfessionAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(recyclerAdapter);

    }

    @Override
    protected void loadFirstPage() {
        // The first page always starts at offset 0, whatever offset earlier pages reached.
        loadComments(0, pageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_role_confession_layout, container, false);
    }

    @Override
    public View getScrollView() {
        return mRecyclerView;
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // The empty view is inflated with loadingContainer only for its layout parameters and is
        // not attached here (third argument false).
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_top_50_layout, loadingContainer, false);
    }

    @Override
    protected void onLoadStart() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These set the empty-state icon and hint text after the base class has finished its own
        // view setup.
        setEmptyIcon(R.drawable.empty_1);
        setEmptyHint("还没有人来表白，快来占个位~");
    }

    @Override
    protected void onLoadFailed() {

    }

    @OnClick({R.id.tab_new, R.id.role_img_layout, R.id.tab_hot})
    public void click(View view) {
        // The two tabs set sortOrder, color the chosen tab pink and the other grey, then reload;
        // role_img_layout pops the top fragment instead.
        switch (view.getId()) {
            case R.id.tab_new:
                // sortOrder must change before reloadData, because loadComments reads it while
                // building the request.
                sortOrder = 1;
                mTabNew.setTextColor(Color.parseColor("#F9627D"));
                mTabHot.setTextColor(Color.parseColor("#999999"));
                reloadData();
                break;
            case R.id.tab_hot:
                sortOrder = 2;
                mTabNew.setTextColor(Color.parseColor("#999999"));
                mTabHot.setTextColor(Color.parseColor("#F9627D"));
                reloadData();
                break;
            case R.id.role_img_layout:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    private void loadComments(long offset, long limit) {
        // The role id goes into the path, so roleId 42 gives .../game-role/42/comment.
        StringBuilder urlBuilder = new StringBuilder("http://api.example/avg-portal-api/game-role/")
                .append(roleId).append("/comment");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order", String.valueOf(sortOrder));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // Only the new order asks for a top entry: the first page in that tab sends order=1,
        // offset=0, limit=15, topCount=1, while the hot tab sends topCount=0. bindData styles row
        // 0 under the same sortOrder test.
        if (sortOrder == 1) {
            params.put("topCount", String.valueOf(1));
        } else {
            params.put("topCount", String.valueOf(0));
        }

        // A null response or null data is dropped with no change to the list; on failure
        // onLoadFailed runs, and it is empty in this class.
        HttpClient.getInstance().get(urlBuilder.toString(), params, new HttpCallback<RoleConfessionBean>() {
            @Override
            public void onResponse(RoleConfessionBean response) {
                handleComments(response);
            }

            @Override
            public void onFailure(final String message) {
                onLoadFailed();
            }

            private void handleComments(RoleConfessionBean response) {
                if (response != null && response.getData() != null) {
                    showList(response.getData().getList());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh keeps the order of the selected tab.
        reloadData();
    }

    private void deleteComment(int id) {
        // The delete is a DELETE with an empty body to the comment's own path, with no role id.
        HttpClient.getInstance().delete("http://api.example/avg-portal-api/game-role/comment/" + id, "", new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                handleDeleteResult(response);
            }

            @Override
            public void onFailure(final String message) {
                // On transport failure the message from the callback is shown as a toast and the
                // list is left as it is.
                ToastUtil.getInstance().toast(message);
            }

            private void handleDeleteResult(BaseBean response) {
                // Only state code 200000 counts as success; any other code shows no toast and does
                // not refresh.
                if (response != null && response.getState() != null &&
                        response.getState().getCode() == 200000) {
                    ToastUtil.getInstance().toast("删除成功");
                    // The list is reloaded from offset 0 in the selected tab's order so the
                    // deleted row disappears.
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Child views are looked up once per holder; bindData then resets every one of them for each
     * position, since holders are reused across rows.
     */
    class ConfessionViewHolder extends BaseViewHolder {
        View rootView;
        View itemBg;
        UserIconView authorAvatar;
        TextView authorName;
        View nameLayout;
        TextView infoText;
        TextView timeText;
        View bottomDivider;
        ImageView likeIcon;
        TextView likeNumText;
        View likeLayout;
        View moreButton;

        public ConfessionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemBg = itemView.findViewById(R.id.item_bg);
            authorAvatar = (UserIconView) itemView.findViewById(R.id.author_image);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            nameLayout = itemView.findViewById(R.id.name_layout);
            infoText = (TextView) itemView.findViewById(R.id.info);
            timeText = (TextView) itemView.findViewById(R.id.time);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            likeIcon = (ImageView) itemView.findViewById(R.id.ic_like);
            likeNumText = (TextView) itemView.findViewById(R.id.like_num);
            likeLayout = itemView.findViewById(R.id.like_layout);
            moreButton = itemView.findViewById(R.id.ic_more);
        }

        public void bindData(final RoleConfessionBean.DataBean.ListBean bean, final int position) {
            // Binding stops once the fragment is detached, because the click handlers set below
            // call getActivity and isAdded.
            if (bean == null || authorAvatar == null || recyclerAdapter == null || !isAdded()) {
                return;
            }
            // Row 0 in the new tab is special and gets the special background; the same row in the
            // hot tab gets the normal one.
            final boolean isSpecial = position == 0 && sortOrder == 1;

            // The divider shows only on the last item, so with 15 items only position 14 shows it.
            if (position + 1 == recyclerAdapter.getItemCount()) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }
            // The name and avatar come from getUser(); a row without a user is cleared, since rows
            // are recycled.
            if (bean.getUser() != null) {
                authorName.setText(bean.getUser().getUserName());
                authorAvatar.setUserIcon(bean.getUser().getAvatar(), bean.getUser().getAvatarAttachmentUrl()
                        , bean.getUser().getVip());
            } else {
                authorName.setText("");
                authorAvatar.setUserIcon(null, null, 0);
            }
            timeText.setText(CommonUtil.longTimeToDate(bean.getCreateTime()));

            // Only the value 1 counts as liked; any other value clears the selected state.
            if (bean.getIsLike() == 1) {
                likeIcon.setSelected(true);
            } else {
                likeIcon.setSelected(false);
            }

            likeNumText.setText(CommonUtil.buildNumZero(bean.getLikeCount()));

            infoText.setText(bean.getComment());

            if (isSpecial) {
                itemBg.setBackgroundResource(R.drawable.special_confession_bg_1);
            } else {
                itemBg.setBackgroundResource(R.drawable.confession_bg_1);
            }
            // The posted check runs after layout, when getLineCount reflects the wrapped text. It
            // checks isAdded again because the fragment may detach before it runs, and it reads
            // sortOrder at that time, not at bind time. Any exception is swallowed.
            infoText.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isAdded() || infoText == null) {
                            return;
                        }
                        final boolean isSpecial = position == 0 && sortOrder == 1;
                        if (infoText.getLineCount() == 2) {
                            if (isSpecial) {
                                itemBg.setBackgroundResource(R.drawable.special_confession_bg_1);
                            } else {
                                itemBg.setBackgroundResource(R.drawable.confession_bg_1);
                            }
                        } else if (infoText.getLineCount() == 3) {
                            if (isSpecial) {
                                itemBg.setBackgroundResource(R.drawable.special_confession_bg_1);
                            } else {
                                itemBg.setBackgroundResource(R.drawable.confession_bg_1);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login and no request is made.
                    if (!AppTokenUtil.hasLogin()) {
                        LoginManager.getInstance().loginIn(getActivity());
                        return;
                    }
                    // do like here
                    StringBuilder urlBuilder = new StringBuilder("http://api.example/avg-portal-api/game-role/comment/")
                            .append(bean.getId()).append("/like");
                    final UserLikeManager.LikeBean likeBean;
                    // The body asks for the opposite of the current state: a liked comment (1)
                    // sends LikeBean(0), and anything else sends LikeBean(1). Gson then turns it
                    // into JSON.
                    if (bean.getIsLike() == 1) {
                        likeBean = new UserLikeManager.LikeBean(0);
                    } else {
                        likeBean = new UserLikeManager.LikeBean(1);
                    }
                    Gson gson = new Gson();
                    String likeBeanStr = gson.toJson(likeBean);
                    HttpClient.getInstance().post(urlBuilder.toString(), likeBeanStr, new HttpCallback<BaseBean>() {
                        @Override
                        public void onResponse(BaseBean response) {
                            handleLikeResult(response);
                        }

                        @Override
                        public void onFailure(final String message) {

                        }

                        private void handleLikeResult(BaseBean response) {
                            if (response != null && response.getState() != null
                                    && response.getState().getCode() == 200000) {
                                // The local bean changes only after success, so isLike 0 with
                                // count 7 becomes isLike 1 with count 8. A repeated tap before the
                                // reply sends the same request again, because isLike is still
                                // unchanged.
                                int likeNum = bean.getLikeCount();
                                if (bean.getIsLike() == 1) {
                                    bean.setIsLike(0);
                                    bean.setLikeCount(likeNum - 1);
                                } else {
                                    bean.setIsLike(1);
                                    bean.setLikeCount(likeNum + 1);
                                }
                                if (getActivity() != null && isAdded()) {
                                    // The refresh goes through runOnUiThread, and it is skipped if
                                    // the fragment detached while the request was running.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (recyclerAdapter != null && isAdded()) {
                                                    // Rebinding the rows shows the bean's new icon state
                                                    // and count.
                                                    recyclerAdapter.notifyDataChanged();
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppTokenUtil.hasLogin()) {
                        LoginManager.getInstance().loginIn(getActivity());
                        return;
                    }
                    // The popup has one action button (id save_pic) plus cancel. Its meaning
                    // depends on who wrote the comment: delete for the current user's own comment,
                    // report for anyone else's.
                    BottomPopView view = new BottomPopView(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.save_pic:
                                    // This uses the same ownership test as the title below, so the
                                    // action matches the label. Report opens ReportFragment with
                                    // type 8, the comment id and its text.
                                    if (bean.getUser() != null && bean.getUser().getId() == CommonUtil.getUserId()) {
                                        // 删除
                                        showDeleteDialog(bean);
                                    } else {
                                        // 举报
                                        A13FragmentManager.getInstance().startActivity(getActivity(), new ReportFragment(8, bean.getId(), bean.getComment()));
                                    }
                                    // sharePopup is assigned before the popup is shown, so a click
                                    // here always dismisses the popup this listener belongs to.
                                    sharePopup.dismiss();
                                    break;
                                case R.id.cancel:
                                    sharePopup.dismiss();
                                    break;
                            }
                        }
                    });
                    if (bean.getUser() != null && bean.getUser().getId() == CommonUtil.getUserId()) {
                        view.setTitle("删除");
                    } else {
                        view.setTitle("举报");
                    }
                    // The field keeps only the latest popup, so each tap on more replaces the
                    // reference.
                    sharePopup = CommonUtil.getSharePopupView(getActivity(), view);
                    // The window is dimmed to 0.3 alpha while the popup shows at the bottom of the
                    // list.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    sharePopup.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row opens the author's profile; rows without a user do nothing.
                    if (bean.getUser() != null) {
                        A13FragmentManager.getInstance().startPersonActivity(getActivity(), new PersonInfoFragment(bean.getUser().getId()));
                    }
                }
            });

        }

        /**
         * Deleting needs an explicit confirm. The listener reads the confirmDialog field, so the
         * field must hold this dialog before any button is pressed. onConfirm sends the delete and
         * then closes the dialog.
         */
        private void showDeleteDialog(final RoleConfessionBean.DataBean.ListBean bean) {
            if (bean == null) {
                return;
            }
            confirmDialog = new ConfirmDialog2(getContext(), "确认删除表白内容吗？", new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    deleteComment(bean.getId());
                    confirmDialog.dismiss();
                }
            }, "删除", "#F9627D");
            // Touching outside does not close the dialog, so only the two buttons can end it.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

        }
    }

    class ConfessionAdapter extends BaseRecyclerAdapter {
        public ConfessionAdapter(Context context) {
            super(context);
        }

        public void loadNextPage() {
            // The offset moves forward before the request, so successive calls fetch 15, 30, 45
            // with limit 15; nothing in this adapter resets it.
            offset += pageSize;
            loadComments(offset, pageSize);
        }

        @Override
        public boolean isFooterShown() {
            // Neither a header nor a footer row is used; the load-more row comes from viewType 2
            // instead.
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMoreData;
        }

        @Override
        public boolean isHeaderShown() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            BaseViewHolder viewHolder = null;
            // Type 2 is the load-more row; type 1 and any other type use the confession layout.
            switch (viewType) {
                case 1:
                    itemView = inflater.inflate(R.layout.role_confession_list_item, parent, false);
                    viewHolder = new ConfessionViewHolder(itemView);
                    break;
                case 2:
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.role_confession_list_item, parent, false);
                    viewHolder = new ConfessionViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof ConfessionViewHolder) {
                // The row's bean is taken from dataList at the same position and passed with it,
                // so bindData can apply the first-row and last-row rules.
                RoleConfessionBean.DataBean.ListBean bean = (RoleConfessionBean.DataBean.ListBean) dataList.get(position);
                ((ConfessionViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more row is what triggers paging, so each bind of that row
                // sends one more page request.
                loadNextPage();
            }
        }
    }


}
