/*
 * Shows the signed-in user's locally saved topic drafts in a pull-to-refresh list, with each row
 * showing the title, abstract, edit time and a cover taken from the draft's first media resource.
 * initView registers with EventBus and creates the adapter, layout manager and DAO helper.
 * loadData then reads the drafts synchronously through loadDrafts, and pull-to-refresh and
 * DraftChangeEvent both lead to refreshData. Tapping a row opens the editor fragment for its draft
 * type, and long-pressing it asks for confirmation before deleting through the DAO. onDestroyView
 * cancels pending runnables and unregisters from EventBus, balancing the registration made in
 * initView.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.event.DraftChangeEvent;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVoiceFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.util.BitmapSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDraftListFragment extends BasePageRecyclerViewFragment<TopicDraftDataBean> {
    /**
     * Holds the delayed refresh posted by onRefresh so onDestroyView can remove it; each pull
     * replaces it, so only the latest one can be cancelled.
     */
    private Runnable refreshRunnable;
    /**
     * Replaced on every loadDrafts call with the DAO result; the null check in loadDrafts allows
     * for a null result.
     */
    private List<TopicDraftDataBean> drafts = new ArrayList<>();
    /**
     * Created at the end of initView and used by loadDrafts and the long-press delete, so initView
     * must run before loadData.
     */
    private TopicDraftDaoUtils draftDaoUtils;
    /**
     * The latest delete confirmation; its listener dismisses through this field, so a newer
     * long-press takes it over.
     */
    private ConfirmDialog2 confirmDialog;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;

    /**
     * Hidden in initView; its clicks reach click() but no case handles them.
     */
    @BindView(R.id.edit)
    protected TextView mEditAll;
    /**
     * Shows the draft count as "(n)", or stays hidden when there are no drafts.
     */
    @BindView(R.id.title_text_1)
    protected TextView mDraftCountText;

    @Override
    protected void initRefreshLayout() {
        // Hands the bound refresh layout to the base class's goRefreshLayout field.
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the collected-games layout, which supplies the ids bound by the ViewBinding
        // class.
        return inflater.inflate(R.layout.collect_game_fragment_layout, container, false);
    }

    @Override
    protected RelativeLayout createEmptyView() {
        // Inflated against loadingContainer for its layout params but not attached to it.
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_draft_list_layout, loadingContainer, false);
    }

    @Override
    protected void initView() {
        mEditAll.setVisibility(View.GONE);
        // Must stay balanced by the unregister in onDestroyView, or events would reach a destroyed
        // view.
        EventBus.getDefault().register(this);
        adapter = new DraftAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle("草稿箱", true);
        draftDaoUtils = new TopicDraftDaoUtils(getContext());
    }

    @Override
    protected void loadData() {
        // Marks the page as loaded before the synchronous database read.
        hasLoaded = true;
        loadDrafts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated so the base class's empty view already exists.
        setEmptyIcon(R.drawable.topic_draft_list_empty);
        setEmptyHint("保存草稿和发送失败的动态\n将保存在这里");
    }

    @OnClick({R.id.ic_back, R.id.check_all, R.id.edit, R.id.delete_all})
    public void click(View view) {
        // Only the back button has an action; edit, check_all and delete_all fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @SuppressLint("ValidFragment")
    public TopicDraftListFragment() {
    }

    /**
     * Header, footer and loading rows are all disabled, so the list holds only draft rows.
     */
    class DraftAdapter extends BaseRecyclerAdapter {

        public DraftAdapter(Context context) {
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

        @Override
        public boolean isLoadingEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            View view;
            // Any view type other than the footer falls back to the draft row layout, so a holder
            // is always returned.
            switch (viewType) {
                case TYPE_ITEM:
                    view = inflater.inflate(R.layout.topic_draft_list_item_layout, parent, false);
                    holder = new DraftItemHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.topic_draft_list_item_layout, parent, false);
                    holder = new DraftItemHolder(view);
                    break;
            }
            return holder;
        }

        public void onFooterBound() {
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof DraftItemHolder) {
                // data is the adapter's list filled by setData; the cast is needed because the
                // base adapter is untyped.
                final TopicDraftDataBean bean = (TopicDraftDataBean) data.get(position);
                ((DraftItemHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreHolder) {
                onFooterBound();
            }
        }

    }

    /**
     * Caches a row's views once per holder; bindData refills them on every recycle.
     */
    class DraftItemHolder extends BaseViewHolder {
        View itemView;
        RoundImageView coverImage;
        TextView titleText;
        TextView infoText;
        TextView timeText;
        View bottomLine;
        View headerView;

        public DraftItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (RoundImageView) itemView.findViewById(R.id.img);
            titleText = (TextView) itemView.findViewById(R.id.title);
            infoText = (TextView) itemView.findViewById(R.id.info);
            timeText = (TextView) itemView.findViewById(R.id.time);
            bottomLine = itemView.findViewById(R.id.list_bottom);
            headerView = itemView.findViewById(R.id.header);
        }

        public void bindData(final TopicDraftDataBean bean, final int position) {
            // Skips binding when the fragment is detached or the row lacks a header view; in that
            // case no text or listeners are updated.
            if (bean == null || !isAdded() || adapter == null || headerView == null) {
                return;
            }
            // The header appears only on the first row, and only when the list has 15 to 19 items.
            // For example, with 17 items row 0 shows it, while with 20 items it is hidden.
            if (adapter.getItemCount() >= 15 &&
                    position == 0 && adapter.getItemCount() < 20) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
            // The bottom line shows only on the last row; with 5 items that is position 4.
            if (adapter.getItemCount() == position + 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
            // Title and abstract are reset to GONE because holders are recycled; they become
            // visible again below only when their text is non-empty.
            titleText.setVisibility(View.GONE);
            CommonUtil.boldText(titleText);
            infoText.setVisibility(View.GONE);
            timeText.setText(CommonUtil.longTimeToDate(bean.getMEditTime()));
            // Converts the stored entity into the topic model that the editors accept; when this
            // returns null, the row gets no text, cover or listeners from this bind.
            final TopicDetailBean.DataBean dataBean = bean.toDataBean();
            if (dataBean != null) {
                if (!TextUtils.isEmpty(dataBean.getTitle())) {
                    titleText.setText(dataBean.getTitle());
                    titleText.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(dataBean.getContentAbstract())) {
                    infoText.setText(dataBean.getContentAbstract());
                    infoText.setVisibility(View.VISIBLE);
                }

                Gson gson = new Gson();
                try {
                    // Starts from the default cover, which is later replaced by a loaded image or
                    // the deleted-material image.
                    coverImage.setImageResource(R.drawable.topic_draft_default);
                    // Counts the valid resources seen so far; only the first one (count 0) decides
                    // the cover.
                    int count = 0;
                    // types: 1 pic-text, 2 pics, 3 video, 4 voice
                    if (dataBean.getType() == 2 || dataBean.getType() == 1) {
                        if (!TextUtils.isEmpty(dataBean.getImageInfo())) {
                            // imageInfo is a JSON array string, and each element is parsed into an
                            // ImageInfoBean.
                            JsonArray resource = new JsonParser().parse(dataBean.getImageInfo()).getAsJsonArray();
                            Iterator it = resource.iterator();
                            while (it.hasNext()) {
                                JsonElement e = (JsonElement) it.next();
                                ImageInfoBean imageInfoBean = gson.fromJson(e, ImageInfoBean.class);
                                if (getActivity() != null && imageInfoBean != null && !TextUtils.isEmpty(imageInfoBean.getRes())) {
                                    // Only local paths are checked for existence; network URLs are
                                    // assumed present. A missing local file marks the draft as
                                    // deleted, and if it is the first resource the cover also
                                    // shows the deleted image.
                                    if (!CommonUtil.isNetworkFile(imageInfoBean.getRes())) {
                                        File file = new File(imageInfoBean.getRes());
                                        if (!file.exists()) {
                                            if (count == 0) {
                                                coverImage.setImageResource(R.drawable.topic_draft_deleted);
                                            }
                                            dataBean.setFileDelete(true);
                                        }
                                    }
                                    // The first image loads only if no missing file has been
                                    // found; a ".gif" suffix, compared case-insensitively, loads
                                    // it as an animated GIF.
                                    if (count == 0 && !dataBean.isFileDelete()) {
                                        if (imageInfoBean.getRes().toLowerCase().endsWith(".gif")) {
                                            Glide.with(getActivity()).asGif().load(imageInfoBean.getRes()).into(coverImage);
                                        } else {
                                            Glide.with(getActivity()).load(imageInfoBean.getRes()).into(coverImage);
                                        }
                                    }
                                    count++;
                                }
                            }
                        }
                    } else if (dataBean.getType() == 3) {
                        if (!TextUtils.isEmpty(dataBean.getVideoInfo())) {
                            JsonArray resource = new JsonParser().parse(dataBean.getVideoInfo()).getAsJsonArray();
                            Iterator it = resource.iterator();
                            while (it.hasNext()) {
                                JsonElement e = (JsonElement) it.next();
                                VideoInfoBean videoInfoBean = gson.fromJson(e, VideoInfoBean.class);
                                if (getActivity() != null && videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getRes())) {
                                    // Network videos use their cover URL, or the video URL itself
                                    // when the cover is empty.
                                    if (CommonUtil.isNetworkFile(videoInfoBean.getRes())) {
                                        if (!TextUtils.isEmpty(videoInfoBean.getCover())) {
                                            ImageLoadManager.getInstance().loadDynamicCover(getActivity(), videoInfoBean.getCover(), coverImage);
                                        } else {
                                            ImageLoadManager.getInstance().loadDynamicCover(getActivity(), videoInfoBean.getRes(), coverImage);
                                        }
                                    } else {
                                        File file = new File(videoInfoBean.getRes());
                                        File coverFile = null;
                                        if (!TextUtils.isEmpty(dataBean.getVideoCover())) {
                                            coverFile = new File(dataBean.getVideoCover());
                                        }
                                        // A set cover path whose file is missing or smaller than
                                        // 50 bytes marks the draft deleted, as does a video file
                                        // that fails the same test. For example, a 30-byte cover
                                        // file counts as deleted even though it exists.
                                        if (!TextUtils.isEmpty(dataBean.getVideoCover()) && (!coverFile.exists() || coverFile.length() < 50)) {
                                            if (count == 0) {
                                                coverImage.setImageResource(R.drawable.topic_draft_deleted);
                                            }
                                            dataBean.setFileDelete(true);
                                        } else if (!file.exists() || file.length() < 50) {
                                            if (count == 0) {
                                                coverImage.setImageResource(R.drawable.topic_draft_deleted);
                                            }
                                            dataBean.setFileDelete(true);
                                        } else {
                                            if (!TextUtils.isEmpty(dataBean.getVideoCover())) {
                                                Glide.with(getActivity()).load(dataBean.getVideoCover()).into(coverImage);
                                            } else {
                                                // With no saved cover, a thumbnail is extracted from
                                                // the local video file.
                                                Glide.with(getActivity()).load(BitmapSaver.getVideoThumbnail(videoInfoBean.getRes())).into(coverImage);
                                            }
                                        }
                                    }
                                    count++;
                                }
                            }
                        }
                    } else if (dataBean.getType() == 4) {
                        if (!TextUtils.isEmpty(dataBean.getAudioInfo())) {
                            JsonArray resource = new JsonParser().parse(dataBean.getAudioInfo()).getAsJsonArray();
                            Iterator it = resource.iterator();
                            while (it.hasNext()) {
                                JsonElement e = (JsonElement) it.next();
                                AudioInfoBean audioInfoBean = gson.fromJson(e, AudioInfoBean.class);
                                if (getActivity() != null && audioInfoBean != null && !TextUtils.isEmpty(audioInfoBean.getRes())) {
                                    // Audio only gets an existence check; the cover stays at the
                                    // default unless a local file is missing.
                                    if (!CommonUtil.isNetworkFile(audioInfoBean.getRes())) {
                                        File file = new File(audioInfoBean.getRes());
                                        if (!file.exists()) {
                                            if (count == 0) {
                                                coverImage.setImageResource(R.drawable.topic_draft_deleted);
                                            }
                                            dataBean.setFileDelete(true);
                                        }
                                    }
                                    count++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }

                // Picks the editor by draft type. Types 1 and 2 open even when material is
                // missing, while types 3 and 4 show a toast instead. fileDelete reflects the file
                // check made during this bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dataBean.getType() == 1) {
                            A13FragmentManager.getInstance().startActivity(getActivity(), new AddPicTextFragment(dataBean, true));
                        } else if (dataBean.getType() == 2) {
                            A13FragmentManager.getInstance().startActivity(getActivity(), new AddPicsFragment(dataBean, true));
                        } else if (dataBean.getType() == 3) {
                            if (dataBean.isFileDelete()) {
                                ToastUtil.getInstance().toast("素材被删除，不能继续编辑");
                            } else {
                                A13FragmentManager.getInstance().startActivity(getActivity(), new AddVideoFragment(dataBean, true));
                            }
                        } else if (dataBean.getType() == 4) {
                            if (dataBean.isFileDelete()) {
                                ToastUtil.getInstance().toast("素材被删除，不能继续编辑");
                            } else {
                                A13FragmentManager.getInstance().startActivity(getActivity(), new AddVoiceFragment(dataBean, true));
                            }
                        }
                    }
                });
                // Returning true consumes the long-press so the click listener does not also fire.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        confirmDialog = new ConfirmDialog2(getContext(), "确定删除该条草稿？", new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                confirmDialog.dismiss();
                                // Deletes the stored entity rather than the converted topic model.
                                draftDaoUtils.deleteItem(bean);
                            }
                        }, "确定", "#F9627D");
                        // Only the two buttons can close the dialog.
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                        return true;
                    }
                });
            }
        }
    }

    private void loadDrafts() {
        // Queries the drafts belonging to the current user id and hands them to the base class's
        // setData before updating the count.
        drafts = draftDaoUtils.queryAll(CommonUtil.getUserId());
        setData(drafts);
        int size = 0;
        if (drafts != null) {
            size = drafts.size();
        }
        // The count text is hidden first and shown only when size is above zero; for example, 3
        // drafts give "(3)".
        mDraftCountText.setVisibility(View.GONE);
        if (size > 0) {
            mDraftCountText.setVisibility(View.VISIBLE);
            mDraftCountText.setText("(" + size + ")");
        }
    }

    @Override
    public void onRefresh() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        };
        if (handler != null) {
            // Delays the refresh by 1000 ms; if the handler is null, the pull triggers nothing.
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    /**
     * Delivered on the main thread so refreshData can touch views; unlike pull-to-refresh, it
     * reloads without delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftChangeEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending refresh and empty-view runnables so they cannot run against a destroyed
        // view.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && showEmptyRunnable != null) {
            handler.removeCallbacks(showEmptyRunnable);
        }
        EventBus.getDefault().unregister(this);
    }
}
