/*
 * Shows a paged list of browsed games, either the signed-in user's own history or, when userId is
 * non-zero, another user's record, with per-row delete and a multi-select edit mode for bulk
 * delete. loadFirstPage and the adapter's loadNextPage call loadHistory, whose response goes to
 * addData and then to updateCheckAllTask on the base handler. The visibility of mBottomDel serves
 * as the edit-mode flag, and selectedItems holds the ticked rows; clicks, row taps and setEditMode
 * keep mCheckAll and mDelMany in step with both. Delete results are applied through Runnables
 * posted to the handler, and onDestroyView cancels them before unregistering from EventBus.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.netease.avg.a13.event.ActivityResetEvent;
import com.netease.avg.a13.event.EditModeEvent;
import com.netease.avg.a13.event.HistoryClearedEvent;
import com.netease.avg.a13.event.HistoryDeletedEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.base.FragmentCallback;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.bean.IdsBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserDeleteManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pages of GameHistoryBean.DataBean rows are fetched 15 at a time and bound by the inner
 * HistoryAdapter and HistoryHolder, which read and write the fragment's fields directly.
 */
public class ScanHistoryFragment extends BasePageRecyclerViewFragment<GameHistoryBean.DataBean> implements
        SwipeItemLayout.SwipeActionListener {

    /**
     * Rows ticked in edit mode. Membership is tested with contains, remove and indexOf, so it
     * relies on DataBean equality. It is cleared whenever edit mode is toggled or a bulk delete
     * completes, and comparing its size with adapter.getDataCount() picks the check-all label.
     */
    private List<GameHistoryBean.DataBean> selectedItems = new ArrayList<GameHistoryBean.DataBean>();
    /**
     * Toggles edit mode. Its alpha doubles as an enabled flag: 0.5 means click() ignores it.
     * bind() raises it to 1 whenever any row is bound, and it drops back to 0.5 when the list
     * empties after a delete.
     */
    @BindView(R.id.delete)
    protected TextView mEditAll;
    /**
     * Bulk-delete button. Alpha 0.5 means nothing is selected, and click() returns early while
     * alpha is below 1. Its text always carries the current selection count.
     */
    @BindView(R.id.delete_all)
    protected TextView mDelMany;
    /**
     * Bottom bar whose visibility is read everywhere as "edit mode on": VISIBLE while editing,
     * GONE otherwise.
     */
    @BindView(R.id.bottom_delete)
    protected View mBottomDel;
    @BindView(R.id.check_all)
    protected TextView mCheckAll;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by either delete path on success. onDestroyView posts ActivityResetEvent once and then
     * resets it.
     */
    private boolean dataChanged = false;
    /**
     * Shared by every row's play button, so a tap on any row within 1500 ms of the last accepted
     * tap is ignored.
     */
    long lastPlayClickTime;
    private ConfirmDialog deleteDialog;
    /**
     * Set after a successful bulk delete. updateCheckAllTask consumes it: the first empty list
     * seen afterwards triggers one reloadData instead of the empty view.
     */
    private boolean pendingReload;
    /**
     * Posted Runnables are kept in fields so onDestroyView can remove any that are still queued on
     * the handler.
     */
    private Runnable loginTask, deleteTask, hideBottomTask, updateCheckAllTask, refreshTask;
    private FragmentCallback fragmentCallback;
    /**
     * When false, getHistoryUrl returns an empty string, initViews hides the header, and a long
     * press also posts EditModeEvent.
     */
    private boolean urlEnabled = true;
    /**
     * Highest adapter position already sent to gameShow. A value of 0 means nothing has been
     * reported yet, which is the case onScrolled handles.
     */
    private int lastReportedPosition = 0;
    /**
     * 0 selects the own-history mode: login is required, the game/play endpoint is used, and
     * editing is allowed. Any other value loads that user's space record, hides the Edit button
     * and disables long press.
     */
    private int userId = 0;
    private String subTitle;
    /**
     * Set in initViews. Both event handlers ignore events that arrive within 2000 ms of this time.
     */
    private long openTime;
    /**
     * Both flags are set by bind when it shows a "today" or "earlier" section label. onRefresh
     * clears hasEarlierItems before reloading.
     */
    private boolean hasTodayItems = false, hasEarlierItems = false;

    @SuppressLint("ValidFragment")
    public ScanHistoryFragment() {

    }

    /**
     * Falls back to an empty string when urlEnabled is false; the same flag also hides the header
     * in initViews.
     */
    @Override
    protected String getHistoryUrl() {
        return urlEnabled ? "http://portal.example/me/history" : "";
    }

    @Override
    protected void initRefreshLayout() {
        // Hands the bound pull-to-refresh view to the base class through its refreshLayout field.
        refreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout supplies every id bound by @BindView and handled in click().
        View view = inflater.inflate(R.layout.fragment_scan_history_layout, container, false);
        return view;
    }

    @Override
    protected void initViews() {
        // Needed for the two @Subscribe handlers. It is paired with the unregister call at the end
        // of onDestroyView.
        EventBus.getDefault().register(this);
        // Fifteen rows per request. loadNextPage advances pageOffset by this amount, so successive
        // offsets are 0, 15, 30 and so on.
        pageSize = 15L;
        openTime = System.currentTimeMillis();
        if (!urlEnabled) {
            if (headerView != null && headerLine != null) {
                headerView.setVisibility(View.GONE);
                headerLine.setVisibility(View.GONE);
            }
        }
        // Posted after every history response that arrives. For example, with 15 rows loaded and
        // 15 selected, the label becomes "全不选" (select none). If no data rows remain, a pending
        // post-delete reload runs once; otherwise the empty view is shown.
        updateCheckAllTask = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && mCheckAll != null) {
                    if (selectedItems.size() == adapter.getDataCount()) {
                        mCheckAll.setText("全不选");
                    } else {
                        mCheckAll.setText("全选 ");
                    }
                    if (adapter.getDataCount() == 0) {
                        if (pendingReload) {
                            pendingReload = false;
                            reloadData();
                        } else {
                            showEmptyView(true);
                        }
                    }
                }

            }
        };
        // Edit starts dimmed and therefore ignores taps until bind() raises it for the first bound
        // row.
        mEditAll.setAlpha(0.5f);
        adapter = new HistoryAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        // Reports the games that became visible to the log manager
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // On idle, reports only positions past the last reported one, up to the last
                    // visible. Ids are collected only for positions that hold a data row.
                    if (lastReportedPosition < lastPosition) {
                        List<Integer> list = new ArrayList<>();
                        for (int i = lastReportedPosition + 1; i <= lastPosition; i++) {
                            if (i < adapter.getDataCount()) {
                                list.add(adapter.getDataList().get(i).getId());
                            }
                        }
                        A13LogManager.getInstance().gameShow("http://portal.example/me/history", list);

                        // For example, with lastReportedPosition 5 and the last visible position
                        // 12, the ids at positions 6 to 12 are reported and 12 is stored.
                        lastReportedPosition = lastPosition;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // Runs only while nothing has been reported yet, so the rows shown by the first
                // layout, positions 0 through the last visible one, are reported once. If the last
                // visible position is itself 0, the value stays 0 and the next scroll reports
                // again.
                if (lastReportedPosition == 0) {
                    List<Integer> list = new ArrayList<>();
                    for (int i = lastReportedPosition; i <= lastPosition; i++) {
                        if (i < adapter.getDataCount()) {
                            list.add(adapter.getDataList().get(i).getId());
                        }
                    }
                    A13LogManager.getInstance().gameShow("http://portal.example/me/history", list);
                    lastReportedPosition = lastPosition;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.scan_history_title), true);
        setEmptyHint("大佬不多看点作品吗？");
        setEmptyIcon(R.drawable.empty_3);
        // Viewing another user's history hides the Edit button. In both modes a non-empty subTitle
        // replaces the title just set.
        if (userId != 0) {
            mEditAll.setVisibility(View.GONE);
            setTitle("浏览历史", true);
            if (!TextUtils.isEmpty(subTitle)) {
                setTitle(subTitle, true);
            }
        } else {
            setTitle(getString(R.string.scan_history_title), true);
            if (!TextUtils.isEmpty(subTitle)) {
                setTitle(subTitle, true);
            }
            mEditAll.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Leaves edit mode if the bottom bar is showing. It clears the selection and rebinds every row
     * so that the per-row headers and checkboxes update. Returns true only when it actually closed
     * edit mode, and false when the bar was already gone or not bound.
     */
    public boolean dismissBottomDelete() {
        boolean isDismiss = false;
        if (mBottomDel != null && mBottomDel.getVisibility() != View.GONE) {
            mBottomDel.setVisibility(View.GONE);
            if (mEditAll != null) {
                mEditAll.setText("编辑");
            }
            selectedItems.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            isDismiss = true;

        }
        return isDismiss;
    }


    /**
     * Enters or leaves edit mode on request. The selection is cleared in either case, so the
     * delete button always ends up dimmed and reading "删除(0)", with every row rebound.
     */
    @Override
    public void setEditMode(boolean editMode) {
        selectedItems.clear();
        mCheckAll.setText("全选");
        if (editMode) {
            mBottomDel.setVisibility(View.VISIBLE);
            mEditAll.setText("取消");
        } else {
            mBottomDel.setVisibility(View.GONE);
            mEditAll.setText("编辑");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectedItems.size() == 0) {
            mDelMany.setAlpha(0.5f);
        } else {
            mDelMany.setAlpha(1f);
        }
        mDelMany.setText("删除(" + selectedItems.size() + ")");
    }

    /**
     * Handles back, the Edit toggle, bulk delete and select-all. Edit and bulk delete are ignored
     * while their alpha marks them as disabled.
     */
    @OnClick({R.id.ic_back, R.id.delete, R.id.delete_all, R.id.check_all})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.check_all:
                // Toggles between selecting nothing and selecting every data row. For example,
                // with 3 of 15 selected, the list is refilled with all 15 and the button reads
                // "删除(15)". With an empty list, 0 equals 0, so the selection stays cleared and the
                // label stays "全选".
                if (selectedItems.size() == adapter.getDataCount()) {
                    selectedItems.clear();
                    mCheckAll.setText("全选");
                } else {
                    selectedItems.clear();
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        selectedItems.add(adapter.getDataList().get(i));
                    }
                    mCheckAll.setText("全不选");
                }
                adapter.notifyDataSetChanged();
                if (selectedItems.size() == 0) {
                    mDelMany.setAlpha(0.5f);
                } else {
                    mDelMany.setAlpha(1f);
                }
                mDelMany.setText("删除(" + selectedItems.size() + ")");
                break;
            case R.id.delete_all:

                // Alpha below 1 means no row is selected, so no dialog opens.
                if (mDelMany.getAlpha() < 1) {
                    return;
                }
                // The dialog shows the selected count. Confirming calls deleteSelected, and
                // cancelling only dismisses the dialog.
                deleteDialog = new ConfirmDialog(getContext(), "删除" + selectedItems.size() + "条浏览记录？", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void cancel() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        deleteSelected();
                    }
                }, "删除", "#F9627D");
                // Touches outside the dialog don't close it, so it ends only through its two
                // buttons.
                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.show();
                break;


            case R.id.delete:
                // Edit stays disabled until at least one row has been bound, and again after the
                // list empties from a delete.
                if (mEditAll.getAlpha() < 1) {
                    return;
                }
                // Same toggle as setEditMode, except the direction comes from the bar's current
                // visibility rather than from an argument.
                selectedItems.clear();
                mCheckAll.setText("全选");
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
                if (selectedItems.size() == 0) {
                    mDelMany.setAlpha(0.5f);
                } else {
                    mDelMany.setAlpha(1f);
                }
                mDelMany.setText("删除(" + selectedItems.size() + ")");
                break;
        }

    }


    @Override
    protected void loadFirstPage() {
        // Marks the load as a refresh for the base class before fetching from offset 0.
        isRefresh = true;
        loadHistory(0L, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // Events arriving within 2 s of opening are dropped, so an event right after open doesn't
        // trigger a second load. Math.abs makes a clock that moved backwards count as "recent" as
        // well.
        if (Math.abs(System.currentTimeMillis() - openTime) < 2000) {
            return;
        }
        if (event != null) {
            reloadData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityResetEvent event) {
        // Same 2 s window as the login handler. Any later reset event reloads the list from the
        // start.
        if (Math.abs(System.currentTimeMillis() - openTime) < 2000) {
            return;
        }
        if (event != null) {
            reloadData();
        }
    }


    /**
     * Fetches one page using offset and limit query parameters. In own-history mode without a
     * login it shows empty state 3 and sends nothing. The endpoint depends on userId, and the
     * response is handled by handleHistory inside the callback.
     */
    private void loadHistory(final long offset, long limit) {
        Log.e("www111", "1111");
        if (userId == 0) {
            if (!AppTokenUtil.hasLogin()) {
                showEmptyState(true, 3);
                return;
            }
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(limit));
        Log.e("www111", "222222");

        String url;
        if (userId != 0) {
            url = "http://portal.example/avg-portal-api/space/" + userId + "/game/record";
        } else {
            url = "http://portal.example/avg-portal-api/game/play";
        }
        Log.e("www111", "11112w" + userId);
        HttpClient.getInstance().get(url, param, new HttpCallback<GameHistoryBean>() {
            @Override
            public void onResponse(GameHistoryBean result) {
                handleHistory(result);
            }

            @Override
            public void onFailure(String exception) {
                // On failure the network-empty view is shown, and updateCheckAllTask is not
                // posted.
                showNetworkEmpty();
                Log.e("www111", "222222" + exception);

            }

            // Copies the returned rows into a fresh list for addData. When there is no data, state
            // code 502001 posts empty state 3 through the handler, and any other case passes an
            // empty list to addData. In every branch updateCheckAllTask is posted afterwards.
            void handleHistory(GameHistoryBean gameHistoryBean) {
                if (gameHistoryBean != null && gameHistoryBean.getData() != null) {
                    List<GameHistoryBean.DataBean> tempList = new ArrayList<>();
                    for (GameHistoryBean.DataBean tempBean : gameHistoryBean.getData()) {
                        tempList.add(tempBean);
                    }
                    addData(tempList);
                } else {
                    if(gameHistoryBean!=null&&gameHistoryBean.getState()!=null&&gameHistoryBean.getState().getCode()==502001) {
                        loginTask = new Runnable() {
                            @Override
                            public void run() {
                                showEmptyState(true,3);
                            }
                        };
                        if (handler != null) {
                            handler.post(loginTask);
                        }
                    }else{
                        addData(new ArrayList<GameHistoryBean.DataBean>());
                    }
                }
                if (handler != null && updateCheckAllTask != null) {
                    handler.post(updateCheckAllTask);
                }
            }
        });

    }


    @Override
    public void onRefresh() {
        // The pull-to-refresh action runs 1000 ms later through the handler; without a handler
        // nothing happens. Outside edit mode it clears hasEarlierItems and reloads. In edit mode
        // it calls runRefresh instead of reloading.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (mBottomDel != null && mBottomDel.getVisibility() == View.GONE) {
                    hasEarlierItems = false;
                    reloadData();
                } else {
                    runRefresh();
                }

            }
        };
        if (handler != null) {
            handler.postDelayed(refreshTask, 1000);
        }
    }

    /**
     * Deletes a single row by id through UserDeleteManager. On success, the list update is
     * scheduled 100 ms later and runs only if the fragment is still added and its views are bound.
     */
    @Override
    public void deleteItem(final int id, final int position) {
        UserDeleteManager.getInstance().deleteHistory(getActivity(), String.valueOf(id), new UserDeleteManager.UserDeleteListener() {
            @Override
            public void success(String message) {
                dataChanged = true;
                deleteTask = new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached() && mEditAll != null) {
                            EventBus.getDefault().post(new HistoryDeletedEvent());
                            if (adapter != null) {
                                adapter.removeItemById(id);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                                // If the removed row was the last one, position now equals the
                                // item count. For example, with 5 rows and position 4 deleted, the
                                // count becomes 4. A full rebind then lets the new last row show
                                // its bottom layout and divider.
                                if (position == adapter.getItemCount()) {
                                    adapter.notifyDataSetChanged();
                                }
                                // The last row is gone, so Edit is dimmed and empty state 0 is
                                // shown.
                                if (adapter.getItemCount() == 0 && mEditAll != null) {
                                    mEditAll.setAlpha(0.5f);
                                    showEmptyState(true, 0);
                                }
                            }
                        }
                    }
                };
                if (handler != null && deleteTask != null) {
                    handler.postDelayed(deleteTask, 100L);
                }
            }

            @Override
            public void fail(String message) {
                // The manager's failure message is shown as a toast, and the list is left
                // unchanged.
                ToastUtil.getInstance().toast(message);
            }
        });
    }

    /**
     * Sends the ids of every selected row in one JSON request. For example, ids 7, 12 and 30 build
     * "7,12,30,", and the trailing comma is dropped to give "7,12,30". Null entries are skipped,
     * and an empty selection sends nothing.
     */
    private void deleteSelected() {
        if (selectedItems != null && selectedItems.size() != 0) {
            StringBuilder builder = new StringBuilder("");
            for (GameHistoryBean.DataBean item : selectedItems) {
                if (item != null) {
                    builder.append(item.getId()).append(",");
                }
            }
            String ids = builder.toString();
            String gameIds = ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;
            IdsBean idsBean = new IdsBean();
            idsBean.setGameIds(gameIds);
            String url = CommonUtil.checkUrl("http://portal.example/avg-portal-api/game/play");
            String json = new Gson().toJson(idsBean);
            HttpClient.getInstance().sendJson(url, json, new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean result) {
                    handleDeleteResult(result);
                }

                @Override
                public void onFailure(String exception) {
                    ToastUtil.getInstance().toast(exception);
                }

                void handleDeleteResult(BaseBean result) {
                    // Only state code 200000 counts as success. It marks the data changed, arms
                    // pendingReload, hides the bar at once, and removes the rows 50 ms later.
                    if (result != null && result.getState() != null && result.getState().getCode() == 200000) {
                        dataChanged = true;
                        pendingReload = true;
                        deleteTask = new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && !isDetached() && mEditAll != null) {
                                    EventBus.getDefault().post(new HistoryDeletedEvent());
                                    if (adapter != null) {
                                        // Each selected row's index is looked up before it is
                                        // removed, so notifyItemRemoved gets the position that row
                                        // held at that moment.
                                        for (GameHistoryBean.DataBean item : selectedItems) {
                                            if (item != null) {
                                                int index = adapter.getDataList().indexOf(item);
                                                adapter.getDataList().remove(item);
                                                adapter.notifyItemRemoved(index);
                                            }
                                        }
                                        selectedItems.clear();
                                        mEditAll.setText("编辑");
                                        mBottomDel.setVisibility(View.GONE);
                                        // When the last row is removed, Edit is dimmed and the
                                        // first page is reloaded. Because pendingReload is set, an
                                        // empty reply triggers one more reload before the empty
                                        // view appears.
                                        if (adapter.getItemCount() == 0 && mEditAll != null) {
                                            mEditAll.setAlpha(0.5f);
                                            reloadData();
                                            if (fragmentCallback != null) {
                                                fragmentCallback.onStateChanged(2, true);
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        // Runs before deleteTask: the bar is hidden, rows are rebound without
                        // their edit headers, and HistoryClearedEvent is posted.
                        hideBottomTask = new Runnable() {
                            @Override
                            public void run() {
                                if (mBottomDel != null && adapter != null) {
                                    mBottomDel.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new HistoryClearedEvent());
                                }
                            }
                        };
                        if (handler != null && hideBottomTask != null) {
                            handler.post(hideBottomTask);
                        }
                        if (handler != null && deleteTask != null) {
                            handler.postDelayed(deleteTask, 50L);
                        }
                    } else if (result != null && result.getState() != null) {
                        // A non-success reply that has a state shows the server's message; a null
                        // result or null state shows nothing.
                        ToastUtil.getInstance().toast(result.getState().getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Broadcasts ActivityResetEvent at most once per change, then clears the flag.
        if (dataChanged) {
            dataChanged = false;
            EventBus.getDefault().post(new ActivityResetEvent());
        }
        // Queued Runnables are removed so none of them touches views after they are destroyed.
        if (handler != null && deleteTask != null) {
            handler.removeCallbacks(deleteTask);
        }
        if (handler != null && hideBottomTask != null) {
            handler.removeCallbacks(hideBottomTask);
        }
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (handler != null && loginTask != null) {
            handler.removeCallbacks(loginTask);
        }
        if (handler != null && updateCheckAllTask != null) {
            handler.removeCallbacks(updateCheckAllTask);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Inner adapter that reads the fragment's paging fields and calls loadHistory directly. Rows
     * map one-to-one onto dataList because hasHeader returns false.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<GameHistoryBean.DataBean> {
        public HistoryAdapter(Context context) {
            super(context);
        }

        public void loadNextPage() {
            // The offset advances before the request, so pages start at 15, 30 and so on after the
            // first page at 0.
            pageOffset += pageSize;
            loadHistory(pageOffset, pageSize);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            BaseViewHolder holder;
            // TYPE_ITEM gets the history row and TYPE_FOOTER the load-more view. Any other type
            // also gets a HistoryHolder, built from a different layout.
            switch (viewType) {
                case TYPE_ITEM:
                    itemView = inflater.inflate(R.layout.scan_history_item_new, parent, false);
                    holder = new HistoryHolder(itemView);
                    break;
                case TYPE_FOOTER:
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    holder = new LoadMoreHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.test_fragment_item_layout, parent,
                            false);
                    holder = new HistoryHolder(itemView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof HistoryHolder) {
                final GameHistoryBean.DataBean item = dataList.get(position);
                ((HistoryHolder) holder).bind(item, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more view is what requests the next page, so scrolling the
                // footer into view triggers loading.
                loadNextPage();
            }
        }

        @Override
        public void removeItemById(int id) {
            // After the base removal, the loop keeps the last row in dataList whose id matches. If
            // such a row is still present, it is removed and every row is rebound.
            super.removeItemById(id);
            GameHistoryBean.DataBean deleteItem = null;
            for (GameHistoryBean.DataBean item : dataList) {
                if (item != null && item.getId() == id) {
                    deleteItem = item;
                }
            }
            if (deleteItem != null && dataList.contains(deleteItem)) {
                dataList.remove(deleteItem);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds one history row. Its views are looked up once in the constructor and reused on every
     * bind.
     */
    class HistoryHolder extends BaseViewHolder {

        RoundImageView gameImage;
        TextView gameName;
        View updateLayout;
        TextView updateText;
        TextView timeText, playButton, playTimeText;
        View bottomLayout, pointLayout, divider, dividerSecond;
        View headerLayout;
        ImageView checkBox;
        ImageView pointImage;


        public HistoryHolder(View itemView) {
            super(itemView);
            gameImage = itemView.findViewById(R.id.game_image);
            gameName = itemView.findViewById(R.id.game_name);
            updateLayout = itemView.findViewById(R.id.has_update);
            updateText = itemView.findViewById(R.id.has_update1);
            timeText = itemView.findViewById(R.id.point);

            bottomLayout = itemView.findViewById(R.id.list_bottom);
            pointLayout = itemView.findViewById(R.id.point_layout);
            playButton = itemView.findViewById(R.id.play);
            playTimeText = itemView.findViewById(R.id.play_time);
            divider = itemView.findViewById(R.id.line);
            dividerSecond = itemView.findViewById(R.id.line1);
            headerLayout = itemView.findViewById(R.id.header_layout);
            checkBox = itemView.findViewById(R.id.checkbox);
            pointImage = itemView.findViewById(R.id.point_img);

        }


        /**
         * Section labels compare the formatted date of now with each row's last play time. Row 0
         * always gets "今天" (today) or "更早的时候" (earlier). A later row shows "earlier" only if it is
         * not from today and the row before it is from today. For example, rows dated today,
         * today, yesterday and last week get labels at positions 0 and 2 only.
         */
        public void bind(final GameHistoryBean.DataBean item, final int position) {
            if (item == null) {
                return;
            }
            String currentTime = CommonUtil.longTimeToYear(System.currentTimeMillis());
            String itemTime = CommonUtil.longTimeToYear(item.getLastPlayTime());
            // Defaults are reset first because recycled views keep the label and divider state of
            // their previous row.
            playTimeText.setVisibility(View.GONE);
            dividerSecond.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            if (position == 0) {
                if (fragmentCallback != null) {
                    fragmentCallback.onStateChanged(2, false);
                }
                //显示今天或者更早item的定义
                if (currentTime.equals(itemTime)) {
                    playTimeText.setVisibility(View.VISIBLE);
                    playTimeText.setText("今天");
                    hasTodayItems = true;
                    dividerSecond.setVisibility(View.GONE);
                } else {
                    playTimeText.setVisibility(View.VISIBLE);
                    playTimeText.setText("更早的时候");
                    dividerSecond.setVisibility(View.GONE);
                    hasEarlierItems = true;
                }
            } else {
                if (!currentTime.equals(itemTime)) {
                    //显示更早item的定义
                    hasEarlierItems = true;
                    playTimeText.setVisibility(View.VISIBLE);
                    playTimeText.setText("更早的时候");
                    dividerSecond.setVisibility(View.GONE);
                    GameHistoryBean.DataBean previousItem = adapter.getDataList().get(position - 1);
                    String currentTime1 = CommonUtil.longTimeToYear(System.currentTimeMillis());
                    String previousItemTime = CommonUtil.longTimeToYear(previousItem.getLastPlayTime());
                    if (!currentTime1.equals(previousItemTime)) {
                        playTimeText.setVisibility(View.GONE);
                        playTimeText.setText("更早的时候");
                        dividerSecond.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Binding any row enables the Edit button.
            mEditAll.setAlpha(1f);
            // Each row's header layout follows edit mode, so toggling edit mode needs a rebind to
            // show or hide it.
            if (mBottomDel.getVisibility() == View.VISIBLE) {
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }
            // The checkbox state is taken from selectedItems on every bind, so recycled views show
            // the right selection.
            if (selectedItems.contains(item)) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }

            // Long press is enabled only in own-history mode, matching the userId check in the
            // long-click handler.
            if (userId != 0) {
                rootView.setLongClickable(false);
            } else {
                rootView.setLongClickable(true);
            }

            // Only the row at the final adapter position shows the bottom layout and the full
            // divider.
            if (adapter != null && adapter.getItemCount() == position + 1) {
                bottomLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            // The status label is shown only when the row has a non-empty status name; otherwise
            // it is cleared and hidden.
            if (!TextUtils.isEmpty(item.getCurrentStatusName())) {
                updateText.setText(item.getCurrentStatusName());
                updateLayout.setVisibility(View.VISIBLE);
            } else {
                updateText.setText("");
                updateLayout.setVisibility(View.GONE);
            }
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), item.getCover(), gameImage);
            timeText.setText(CommonUtil.longTimeToYear2(item.getLastPlayTime()));

            pointImage.setVisibility(View.GONE);
            pointLayout.setVisibility(View.VISIBLE);

            gameName.setText(item.getGameName());

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce: a tap within 1500 ms of the last accepted one, from any row, is
                    // ignored.
                    if (Math.abs(System.currentTimeMillis() - lastPlayClickTime) > 1500) {
                        lastPlayClickTime = System.currentTimeMillis();
                        A13FragmentManager.getInstance().playGame(getActivity(), item.getId(), item.getGameName());
                    }
                }
            });


            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a tap toggles this row's selection and refreshes the delete
                    // count, its alpha and the check-all label. Otherwise the tap is logged and
                    // the game detail screen opens.
                    if (mBottomDel.getVisibility() == View.VISIBLE) {
                        if (selectedItems.contains(item)) {
                            selectedItems.remove(item);
                            checkBox.setSelected(false);
                        } else {
                            selectedItems.add(item);
                            checkBox.setSelected(true);
                        }
                        if (selectedItems.size() == 0) {
                            mDelMany.setAlpha(0.5f);
                        } else {
                            mDelMany.setAlpha(1f);
                        }
                        if (selectedItems.size() == adapter.getDataCount()) {
                            mCheckAll.setText("全不选");
                        } else {
                            mCheckAll.setText("全选");
                        }
                        mDelMany.setText("删除(" + selectedItems.size() + ")");
                    } else {
                        // The source type is COMMUNITY when a topic session id is set, and WEBSITE
                        // otherwise.
                        String sourceType = TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID) ? "WEBSITE" : "COMMUNITY";
                        A13LogManager.getInstance().logPageClick(1, "http://portal.example/me/history",
                                "http://portal.example/game/detail/", "http://portal.example/me/history", "game_detail",
                                sourceType, "WEBSITE", "",
                                A13LogManager.TOPIC_SESSION_ID, item.getId());

                        A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(item.getId(), item.getGameName()));
                    }
                }
            });

            // A long press on the own-history list enters edit mode. mEditAll's click shows the bar
            // first, so the following row click selects this row. Returning true also consumes the
            // press when nothing happens.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Acts only in own-history mode and only when edit mode is not already on.
                    if (userId == 0 && mBottomDel.getVisibility() != View.VISIBLE) {
                        mEditAll.callOnClick();
                        rootView.callOnClick();
                        // When urlEnabled is false, entering edit mode is also announced through
                        // EditModeEvent.
                        if (!urlEnabled) {
                            EventBus.getDefault().post(new EditModeEvent());
                        }
                    }
                    return true;
                }
            });
        }
    }

}
