/*
 * Shows the signed-in user's favorited games as a paged list and lets the user select rows in an
 * edit mode and remove them from favorites with one request. setupList builds the adapter, the
 * exposure-logging scroll listener and the runnables that later network callbacks post to the
 * handler. loadGames feeds pages into appendData, and binding the footer row asks for the next
 * page. Edit-mode state is shared through the bottom delete bar's visibility and the selectedGames
 * list, which the view holder, the click handler and updateUiRunnable all read. EventBus
 * registration in setupList is paired with unregister in onDestroyView, which also cancels pending
 * runnables.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.FavoriteChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.LoadFinishedEvent;
import com.netease.avg.a13.event.HistoryClearedEvent;
import com.netease.avg.a13.event.EditModeEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.base.FragmentCallback;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.CollectGameBaen;
import com.netease.avg.a13.bean.IdsBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * List fragment whose rows are CollectGameBaen.DataBean items; paging fields such as offset,
 * pageSize, hasMore and handler come from the inherited base class.
 */
public class CollectGamesFragment extends BasePageRecyclerViewFragment<CollectGameBaen.DataBean> {
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.bottom_delete)
    protected View mBottomDel;
    @BindView(R.id.delete_all)
    protected TextView mDelAll;
    @BindView(R.id.edit)
    protected TextView mEditAll;
    @BindView(R.id.check_all)
    protected TextView mCheckAll;
    /**
     * Highest adapter position already reported as shown, so each scroll callback logs only
     * positions beyond it.
     */
    private int lastExposurePos = 0;
    /**
     * Set by a successful delete so the next updateUiRunnable pass removes the selected rows;
     * loadGames resets it to false before posting the same runnable, so a load pass only refreshes
     * labels.
     */
    private boolean isDeleting = false;
    /**
     * True when a delete covered every loaded row; updateUiRunnable then reloads the list instead
     * of showing the empty view.
     */
    private boolean reloadAfterDelete = false;
    /**
     * Assigned nowhere in this class, so it stays true. When false, getPageUrl returns an empty
     * string, the header is hidden, deletes skip FavoriteChangedEvent and long-press posts
     * EditModeEvent.
     */
    private boolean isSelfPage = true;
    /**
     * Rows picked in edit mode. contains and remove rely on DataBean equality, and the list is
     * cleared each time edit mode is entered or left.
     */
    private List<CollectGameBaen.DataBean> selectedGames = new ArrayList<>();
    private ConfirmDialog2 confirmDialog;
    /**
     * The posted runnables are kept in fields so onDestroyView can remove them from the handler.
     */
    private Runnable delayedRefreshRunnable;
    private Runnable afterDeleteRunnable;
    private Runnable updateUiRunnable;
    private Runnable loginRetryRunnable;
    /**
     * Receives notifyEmpty(1, true) when deletes empty the list and notifyEmpty(1, false) when row
     * 0 binds; every call is skipped while it is null.
     */
    private FragmentCallback fragmentCallback;

    @SuppressLint("ValidFragment")
    public CollectGamesFragment() {
    }

    @Override
    protected void bindRefreshLayout() {
        this.goRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    protected String getPageUrl() {
        // An empty page URL is returned when the list is not the user's own page.
        return isSelfPage ? "http://games.example/me/collection" : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_game_fragment_layout, container, false);
    }

    @Override
    protected void setupList() {
        // Status bar spacer and header are hidden only when both views exist and the list is not
        // the user's own page.
        if (!isSelfPage) {
            if (statusBarFix != null && headerLayout != null) {
                statusBarFix.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
            }
        }
        // Used as the request limit and as the step loadMore adds to offset, so pages start at 0,
        // 15, 30.
        pageSize = 15;
        // This is the only place lastLoadTime is stamped; both event handlers drop events that
        // arrive within 2000 ms of it.
        lastLoadTime = System.currentTimeMillis();
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new CollectAdapter(getActivity());
        // After a delete it hides the bottom bar, redraws rows so their selection headers hide,
        // and broadcasts HistoryClearedEvent.
        afterDeleteRunnable = new Runnable() {
            @Override
            public void run() {
                if (mBottomDel != null && adapter != null) {
                    mBottomDel.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new HistoryClearedEvent());
                }
            }
        };
        // Runs 100 ms after a successful delete and 200 ms after each page load; isDeleting
        // decides whether the selected rows are removed before the labels are refreshed.
        updateUiRunnable = new Runnable() {
            @Override
            public void run() {
                if (isDeleting) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    if (adapter != null && adapter.getDataList() != null && mEditAll != null) {
                        for (CollectGameBaen.DataBean dataBean : selectedGames) {
                            if (dataBean != null) {
                                // The index is read before removal so notifyItemRemoved gets the
                                // row's current position; for example, after removing the row at
                                // 2, a bean that sat at 5 is now found at 4.
                                int pos = adapter.getDataList().indexOf(dataBean);
                                adapter.getDataList().remove(dataBean);
                                adapter.notifyItemRemoved(pos);
                            }
                            if (adapter.getItemCount() == 0) {
                                if (fragmentCallback != null) {
                                    fragmentCallback.notifyEmpty(1, true);
                                }
                            }
                        }
                        selectedGames.clear();
                        mEditAll.setText("编辑");
                        mBottomDel.setVisibility(View.GONE);
                    }
                }

                // An empty list dims the edit button to 0.5, which the click handler treats as
                // disabled.
                if (mEditAll != null && adapter != null && mCheckAll != null) {
                    if (adapter.getItemCount() > 0) {
                        mEditAll.setAlpha(1.0f);
                    } else {
                        mEditAll.setAlpha(0.5f);
                    }

                    // The check-all label flips to its deselect form only when the selection count
                    // equals the loaded row count.
                    if (selectedGames.size() == adapter.getDataCount()) {
                        mCheckAll.setText("全不选");
                    } else {
                        mCheckAll.setText("全选 ");
                    }

                    // A list emptied by a full-selection delete is reloaded from the server;
                    // otherwise an empty list shows the empty view.
                    if (adapter.getDataCount() == 0) {
                        if (reloadAfterDelete) {
                            reloadAfterDelete = false;
                            reloadList();
                        } else {
                            showEmptyView(true);
                        }
                    }
                }
            }
        };
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only rows newly reached since the last log
                // are reported, e.g. lastExposurePos 4 and max 9 log indices 5 to 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int max = layoutManager.findLastVisibleItemPosition();
                    // When the user scrolls back up, max is at or below lastExposurePos, so
                    // nothing is logged.
                    if (lastExposurePos < max) {
                        List<Integer> games = new ArrayList<>();
                        for (int i = lastExposurePos + 1; i <= max; i++) {
                            // Ids are added only for positions that hold a data row.
                            if (i < adapter.getDataCount()) {
                                games.add(adapter.getDataList().get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().gameShow("http://games.example/me/collection", games);
                        lastExposurePos = max;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Until lastExposurePos moves off 0, each scroll logs every visible row from index
                // 0, so the first screen is reported before any idle state.
                int max = layoutManager.findLastVisibleItemPosition();
                if (lastExposurePos == 0) {
                    List<Integer> games = new ArrayList<>();
                    for (int i = lastExposurePos; i <= max; i++) {
                        if (i < adapter.getDataCount()) {
                            games.add(adapter.getDataList().get(i).getId());
                        }
                    }
                    A13LogManager.getInstance().gameShow("http://games.example/me/collection", games);
                    lastExposurePos = max;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.collect_game_title), true);
        setEmptyHint("大佬不多收藏点作品吗？");
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    protected void loadFirstPage() {
        // The first page always starts at offset 0; the loading flag is inherited state.
        loading = true;
        loadGames(0, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Leaves edit mode if the bottom bar is showing: clears the selection and redraws rows. It
     * returns true only when something was closed, so callers can tell whether the call had any
     * effect.
     */
    public boolean hideEditMode() {
        if (mBottomDel != null && mBottomDel.getVisibility() != View.GONE) {
            mBottomDel.setVisibility(View.GONE);
            if (mEditAll != null) {
                mEditAll.setText("编辑");
            }
            selectedGames.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds one favorite row's views; the row's edit-mode look depends on the fragment's bottom
     * bar and selectedGames, so toggling either must be followed by a redraw.
     */
    class CollectViewHolder extends BaseViewHolder {
        RoundImageView gameImage;
        TextView gameName;
        ImageView hasPlay;
        TextView play;
        View hasUpdate;
        TextView hasUpdateText;
        View listBottom;
        View headerLayout;
        ImageView checkbox;
        View pointLayout;
        TextView point;

        public CollectViewHolder(View itemView) {
            super(itemView);
            gameImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            hasPlay = (ImageView) itemView.findViewById(R.id.has_play);
            hasUpdate = itemView.findViewById(R.id.has_update);
            hasUpdateText = (TextView) itemView.findViewById(R.id.has_update_1);
            listBottom = itemView.findViewById(R.id.list_bottom);
            headerLayout = itemView.findViewById(R.id.header_layout);
            checkbox = (ImageView) itemView.findViewById(R.id.checkbox);
            pointLayout = itemView.findViewById(R.id.point_layout);
            point = (TextView) itemView.findViewById(R.id.point);
            play = (TextView) itemView.findViewById(R.id.play);
        }

        /**
         * Fills the row from one DataBean and installs the click, long-press and play listeners; a
         * null bean leaves the row's previous content in place.
         */
        public void bind(final CollectGameBaen.DataBean dataBean, final int position) {
            if (dataBean == null) {
                return;
            }

            // The bottom divider shows only on the last adapter position, e.g. position 14 in a
            // 15-item adapter.
            if (adapter != null && adapter.getItemCount() == position + 1) {
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }

            if (position == 0) {
                if (fragmentCallback != null) {
                    fragmentCallback.notifyEmpty(1, false);
                }
            }

            // The selection header is visible only while the bottom delete bar is visible, meaning
            // edit mode is on.
            if (mBottomDel.getVisibility() == View.VISIBLE) {
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }

            if (selectedGames.contains(dataBean)) {
                checkbox.setSelected(true);
            } else {
                checkbox.setSelected(false);
            }

            if (dataBean.isRecentlyPlay()) {
                hasPlay.setVisibility(View.VISIBLE);
            } else {
                hasPlay.setVisibility(View.GONE);
            }

            // The status-name check below sets hasUpdate again, so its visibility ends up
            // depending only on whether the status name is non-empty.
            if (dataBean.getCurrentStatus() == 2) {
                hasUpdate.setVisibility(View.VISIBLE);
            } else {
                hasUpdate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dataBean.getCurrentStatusName())) {
                hasUpdateText.setText(dataBean.getCurrentStatusName());
                hasUpdate.setVisibility(View.VISIBLE);
            } else {
                hasUpdateText.setText("");
                hasUpdate.setVisibility(View.GONE);
            }
            point.setText(CommonUtil.buildNum(dataBean.getPopularity()));
            pointLayout.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), dataBean.getCover(), gameImage);
            gameName.setText(dataBean.getGameName());

            // In edit mode a tap toggles this row's selection and updates the delete button's
            // count and alpha and the check-all label; outside edit mode it logs a page click and
            // opens the game detail page.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBottomDel.getVisibility() == View.VISIBLE) {
                        if (selectedGames.contains(dataBean)) {
                            selectedGames.remove(dataBean);
                            checkbox.setSelected(false);
                        } else {
                            selectedGames.add(dataBean);
                            checkbox.setSelected(true);
                        }

                        if (selectedGames.size() == 0) {
                            mDelAll.setAlpha(0.5f);
                        } else {
                            mDelAll.setAlpha(1.0f);
                        }

                        // For example, with 3 loaded rows, selecting the third makes the size 3,
                        // which matches the data count and shows the deselect label.
                        if (selectedGames.size() == adapter.getDataCount()) {
                            mCheckAll.setText("全不选");
                        } else {
                            mCheckAll.setText("全选");
                        }

                        mDelAll.setText("取消收藏(" + selectedGames.size() + ")");
                    } else {
                        A13LogManager.getInstance().logPageClick(1, "http://games.example/me/collection"
                                , "http://games.example/game/detail/", "http://games.example/me/collection",
                                "game_detail", "WEBSITE", "WEBSITE",
                                "", A13LogManager.TOPIC_SESSION_ID, dataBean.getId());
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(dataBean.getId(), dataBean.getGameName()));
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Enters edit mode by simulating an edit tap, then selects this row with a
                    // simulated row tap. The order matters because the edit tap clears
                    // selectedGames. Returning true consumes the press so no separate click
                    // follows.
                    if (mBottomDel.getVisibility() != View.VISIBLE) {
                        mEditAll.callOnClick();
                        itemView.callOnClick();
                        if (!isSelfPage) {
                            EventBus.getDefault().post(new EditModeEvent());
                        }
                    }
                    return true;
                }
            });

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Play taps less than 1500 ms apart are ignored; Math.abs also blocks a tap if
                    // the clock moved backwards.
                    if (Math.abs(System.currentTimeMillis() - lastPlayTime) > 1500) {
                        lastPlayTime = System.currentTimeMillis();
                        A13FragmentManager.getInstance().playGame(getActivity(), dataBean.getId(), dataBean.getGameName());
                    }
                }
            });

            listBottom.setOnClickListener(null);
        }
    }

    /**
     * Adapter with no header; canLoadMore follows the inherited hasMore flag.
     */
    class CollectAdapter extends BaseRecyclerAdapter {
        public CollectAdapter(Context context) {
            super(context);
        }

        /**
         * Moves the inherited offset forward by one page before requesting it, e.g. from 0 to 15.
         */
        public void loadMore() {
            offset += pageSize;
            loadGames(offset, pageSize);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            return hasMore;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItem(ViewGroup parent, int viewType) {
            View view;
            BaseViewHolder holder;
            switch (viewType) {
                case TYPE_ITEM:
                    view = inflater.inflate(R.layout.collect_game_item_layout, parent, false);
                    holder = new CollectViewHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                // Unknown view types still get a CollectViewHolder, built from a different layout.
                default:
                    view = inflater.inflate(R.layout.test_fragment_item_layout, parent, false);
                    holder = new CollectViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof CollectViewHolder) {
                CollectGameBaen.DataBean dataBean = (CollectGameBaen.DataBean) dataList.get(position);
                ((CollectViewHolder) holder).bind(dataBean, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the footer row is what fetches the next page, so it fires when the
                // footer is bound, typically as it scrolls into view.
                loadMore();
            }
        }
    }

    /**
     * Requests one page of favorites with offset and limit as query parameters; results reach the
     * list through appendData and then a delayed updateUiRunnable.
     */
    private void loadGames(long offset, long pageSize) {
        // A signed-out user gets no request: LoadFinishedEvent is posted and empty state 4 is
        // shown at once.
        if (!AppTokenUtil.hasLogin()) {
            EventBus.getDefault().post(new LoadFinishedEvent());
            showEmptyState(true, 4);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        HttpClient.getInstance().get("http://games.example/portal-api/game/favorite", params, new HttpCallback<CollectGameBaen>() {
            @Override
            public void onResponse(CollectGameBaen response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String message) {
                EventBus.getDefault().post(new LoadFinishedEvent());
                showNetworkEmpty();
            }

            public void handleResponse(CollectGameBaen response) {
                // This offset is the captured parameter, not the field, so LoadFinishedEvent is
                // posted only for first-page responses.
                if (offset == 0) {
                    EventBus.getDefault().post(new LoadFinishedEvent());
                }
                if (response != null && response.getData() != null) {
                    List<CollectGameBaen.DataBean> listData = new ArrayList<>();
                    for (CollectGameBaen.DataBean data : response.getData()) {
                        listData.add(data);
                    }
                    appendData(listData);
                } else if (response != null && response.getState() != null && response.getState().getCode() == 502001) {
                    loginRetryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showEmptyState(true, 4);
                        }
                    };
                    if (handler != null) {
                        handler.post(loginRetryRunnable);
                    }
                } else {
                    // Any other response appends an empty list, the same as a page with no rows.
                    appendData(new ArrayList<CollectGameBaen.DataBean>());
                }
                // isDeleting is cleared before posting so this pass refreshes labels and the empty
                // view without removing rows.
                if (handler != null && updateUiRunnable != null) {
                    isDeleting = false;
                    handler.postDelayed(updateUiRunnable, 200);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay, refreshing outside edit mode reloads the list; inside edit mode
        // it calls the inherited runRefresh instead.
        delayedRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (mBottomDel != null && mBottomDel.getVisibility() == View.GONE) {
                    reloadList();
                } else {
                    runRefresh();
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(delayedRefreshRunnable, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        // Events within 2000 ms of setup are dropped. A FavoriteChangedEvent from this fragment's
        // own delete also reaches this handler and reloads the list when it comes later than that.
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 2000) {
            return;
        }
        if (event == null) {
            return;
        }
        reloadList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // Same 2000 ms guard as for favorite changes; any later login state event reloads the
        // list.
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 2000) {
            return;
        }
        if (event == null) {
            return;
        }
        reloadList();
    }

    /**
     * Handles back, the edit toggle, check-all and delete from the bound toolbar and bottom bar
     * views.
     */
    @OnClick({R.id.ic_back, R.id.edit, R.id.check_all, R.id.delete_all})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.edit:
                // An alpha below 1 marks the edit button as disabled, which updateUiRunnable sets
                // when the list is empty.
                if (mEditAll.getAlpha() < 1.0f) {
                    return;
                }
                // Entering or leaving edit mode always starts with an empty selection, so the
                // delete button ends dimmed with a count of 0.
                mCheckAll.setText("全选");
                selectedGames.clear();
                if (mBottomDel.getVisibility() == View.GONE) {
                    mBottomDel.setVisibility(View.VISIBLE);
                    mEditAll.setText("取消");
                } else {
                    mBottomDel.setVisibility(View.GONE);
                    mEditAll.setText("编辑");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (selectedGames.size() == 0) {
                    mDelAll.setAlpha(0.5f);
                } else {
                    mDelAll.setAlpha(1.0f);
                }
                mDelAll.setText("取消收藏(" + selectedGames.size() + ")");
                break;
            case R.id.check_all:
                // A tap with every loaded row selected clears the selection; any other tap selects
                // every loaded row, replacing the previous selection.
                if (selectedGames.size() == adapter.getDataCount()) {
                    selectedGames.clear();
                    mCheckAll.setText("全选");
                } else {
                    selectedGames.clear();
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        selectedGames.add(adapter.getDataList().get(i));
                    }
                    mCheckAll.setText("全不选");
                }
                adapter.notifyDataSetChanged();
                if (selectedGames.size() == 0) {
                    mDelAll.setAlpha(0.5f);
                } else {
                    mDelAll.setAlpha(1.0f);
                }
                mDelAll.setText("取消收藏(" + selectedGames.size() + ")");
                break;
            case R.id.delete_all:
                // The delete button is dimmed while nothing is selected, so taps are ignored until
                // a row is chosen.
                if (mDelAll.getAlpha() < 1.0) {
                    return;
                }
                // The dialog shows the selected count. Confirm calls deleteSelected and leaves the
                // dialog open; updateUiRunnable dismisses it after a successful delete.
                confirmDialog = new ConfirmDialog2(getContext(), "取消收藏" + selectedGames.size() + "个作品？", new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        deleteSelected();
                    }
                }, "取消收藏", "#F9627D");
                // Taps outside the dialog do not dismiss it; only its buttons do.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends every selected id in one DELETE request. A signed-out user is sent to login and an
     * empty selection sends nothing.
     */
    public void deleteSelected() {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(getActivity());
            return;
        } else if (selectedGames == null || selectedGames.size() == 0) {
            return;
        } else {
            // Ids are joined with commas and the trailing comma is cut, e.g. ids 7 and 12 give
            // "7,12"; null beans are skipped.
            StringBuilder sb = new StringBuilder("");
            for (CollectGameBaen.DataBean dataBean : selectedGames) {
                if (dataBean != null) {
                    sb.append(dataBean.getId()).append(",");
                }
            }
            String str = sb.toString();
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            IdsBean idsBean = new IdsBean();
            idsBean.setGameIds(str);
            String url = CommonUtil.checkUrl("http://games.example/portal-api/game/favorite");
            Gson gson = new Gson();
            // The joined ids travel in the JSON body produced by Gson from IdsBean, not as query
            // parameters.
            String data = gson.toJson(idsBean);
            HttpClient.getInstance().delete(url, data, new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    handleDeleteResponse(response);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.getInstance().toast(message);
                }

                public void handleDeleteResponse(BaseBean baseBean) {
                    // State code 200000 is the only success path; then the bar hides at once and
                    // the rows are removed 100 ms later.
                    if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                        if (handler != null && afterDeleteRunnable != null) {
                            handler.post(afterDeleteRunnable);
                        }
                        if (handler != null && updateUiRunnable != null) {
                            isDeleting = true;
                            // This is evaluated before updateUiRunnable removes anything, while
                            // selectedGames still holds every chosen row, e.g. 15 selected out of
                            // 15 loaded gives true.
                            reloadAfterDelete = adapter != null && selectedGames.size() == adapter.getDataCount();
                            if (isSelfPage) {
                                EventBus.getDefault().post(new FavoriteChangedEvent());
                            }
                            handler.postDelayed(updateUiRunnable, 100);
                        }
                    } else if (baseBean != null && baseBean.getState() != null) {
                        ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Removes every pending runnable so none of them touches views after they are gone, then
     * unregisters from EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && updateUiRunnable != null) {
            handler.removeCallbacks(updateUiRunnable);
        }
        if (handler != null && afterDeleteRunnable != null) {
            handler.removeCallbacks(afterDeleteRunnable);
        }

        if (handler != null && delayedRefreshRunnable != null) {
            handler.removeCallbacks(delayedRefreshRunnable);
        }

        if (handler != null && showEmptyRunnable != null) {
            handler.removeCallbacks(showEmptyRunnable);
        }

        if (handler != null && loginRetryRunnable != null) {
            handler.removeCallbacks(loginRetryRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Time of the last accepted play tap, used by the 1500 ms guard in the row holder.
     */
    long lastPlayTime;
    private long lastLoadTime;

    /**
     * Visible turns edit mode on and hidden turns it off; either way the selection is cleared and
     * the check-all, edit and delete labels are reset.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        selectedGames.clear();
        mCheckAll.setText("全选");
        if (visible) {
            mBottomDel.setVisibility(View.VISIBLE);
            mEditAll.setText("取消");
        } else {
            mBottomDel.setVisibility(View.GONE);
            mEditAll.setText("编辑");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectedGames.size() == 0) {
            mDelAll.setAlpha(0.5f);
        } else {
            mDelAll.setAlpha(1.0f);
        }
        mDelAll.setText("取消收藏(" + selectedGames.size() + ")");
    }
}
