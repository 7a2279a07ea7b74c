/*
 * Shows the locally cached games as a pull-to-refresh list and lets the user play, update, pause,
 * resume or delete them, and start or stop every download at once. reloadCacheList copies the
 * database list into gameConfigList and joins the game ids into gameIds. requestBriefInfo and
 * requestGameStatus send those ids to the server and keep the replies in briefBean and
 * gameStatusMap, which GameItemHolder.bindData reads when it draws each row. EventBus events patch
 * or replace the rows, and download actions go through the manager from DownLoadService, whose
 * operateListener closes the loading dialog. initContent builds the adapter, dialogs and handler
 * Runnables that later calls post, and onDestroyView removes those Runnables and unregisters from
 * EventBus.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.CacheReloadEvent;
import com.netease.avg.a13.event.DownloadActionEvent;
import com.netease.avg.a13.event.EditModeEvent;
import com.netease.avg.a13.event.GameConfigChangedEvent;
import com.netease.avg.a13.event.HistoryClearedEvent;
import com.netease.avg.a13.event.UpdateCountEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.base.FragmentCallback;
import com.netease.avg.a13.bean.BriefBean;
import com.netease.avg.a13.bean.GameStatusBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter, layoutManager, handler, hasMore, reloadFlag, mRecyclerView and setListData used
 * below are not declared in this class and come from BasePageRecyclerViewFragment. This class only
 * supplies the local list and the row layout.
 */
public class CacheListFragment extends
        BasePageRecyclerViewFragment<GameConfigBean> {

    /**
     * Each task is kept in a field so that onDestroyView can pass it to handler.removeCallbacks.
     * removeCallbacks matches by instance, so only the Runnable currently held in each field can
     * be removed.
     */
    private Runnable onRefreshTask;
    private Runnable deleteTask;
    private Runnable removeTask;
    private Runnable cacheSizeTask;
    private Runnable briefTask;
    private Runnable updateTask;
    private Runnable showLoadingTask;
    private Runnable dismissLoadingTask;
    /**
     * Holds the config from the most recent GameConfigChangedEvent, whose fields are copied onto
     * the matching row.
     */
    private GameConfigBean eventGameConfig;
    /**
     * While this dialog is showing, updateCacheSizeText does nothing and GameConfigChangedEvent is
     * ignored, so a delete in progress is not overwritten by progress updates.
     */
    private me.iwf.photopicker.widget.LoadingDialog deletingDialog;
    /**
     * Shown and dismissed only through showLoadingTask and dismissLoadingTask posted on the
     * handler, so show and dismiss requests run in the order they were posted.
     */
    private me.iwf.photopicker.widget.LoadingDialog loadingDialog;
    /**
     * Built on the first delete and reused afterwards, which is why the title is set again every
     * time it is shown.
     */
    private ConfirmDialog deleteConfirmDialog;
    private AlertDialog wifiDialog;
    private AlertDialog networkDialog;

    /**
     * Time of the last accepted CacheReloadEvent, used to drop reload events that arrive within
     * 500 ms of each other.
     */
    private long lastReloadTime;

    /**
     * Maps a game id, written as a decimal string, to the status name from the server, or to an
     * empty string when there is none. bindData shows the badge only for a non-empty value.
     */
    private Map<String, String> gameStatusMap = new HashMap<>();

    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.start_all)
    protected ImageView mStartAll;
    @BindView(R.id.have_size)
    protected TextView mHaveSize;
    @BindView(R.id.check_all)
    protected TextView mCheckAll;
    @BindView(R.id.edit)
    protected TextView mEditAll;
    @BindView(R.id.delete_all)
    protected TextView mDelAll;
    @BindView(R.id.bottom_delete)
    protected View mBottomDel;
    private FragmentCallback listStateListener;

    private long playingGameId = 0;

    private boolean initialLoad = true;

    /**
     * One listener is shared by every DownLoadManager call in this class. It is also called
     * directly when the manager is missing, so the loading dialog does not stay open.
     */
    private DownLoadManager.OperateListener operateListener;

    /**
     * When false, initContent hides the status bar spacer and the header, and a long press also
     * posts EditModeEvent.
     */
    private boolean isLocalMode = true;

    /**
     * Android rebuilds fragments through a public no-argument constructor. The annotation only
     * silences the lint check about fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public CacheListFragment () {
        super();
    }

    @Override
    protected void initRefreshLayout() {
        // Gives the base class the GoRefreshLayout bound by ButterKnife, so binding must have
        // happened before this is called.
        goRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    protected String getPageUrl() {
        if (isLocalMode) {
        }
        return "http://portal.example/my_download";
    }

    /**
     * Holds the rows read from DBCacheManager. A reload clears and refills it,
     * GameConfigChangedEvent edits its beans in place, and updateUpdateBadge and
     * refreshStartAllButton read it.
     */
    private List<GameConfigBean> gameConfigList = new ArrayList<>();

    /**
     * Holds the rows checked in edit mode, matched with List.contains. This same list object is
     * passed to deleteGames and read by its worker thread, so it must not be cleared until
     * deleteTask runs.
     */
    private List<GameConfigBean> selectedGames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cache_list_layout, container, false);
    }

    /**
     * Latest brief data from the server. It is replaced only by a response with non-null data, so
     * the lookups below return -1 or null until the first such response arrives.
     */
    private BriefBean briefBean;

    /**
     * Every Runnable, dialog and listener used later is created here. The methods that post them
     * check for null and quietly do nothing if initContent has not run yet.
     */
    @Override
    protected void initContent() {
        if (!isLocalMode && statusBarFix != null && headerLayout != null) {
            statusBarFix.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        }

        initialLoad = true;

        // Must be matched by the unregister call in onDestroyView. EventBus throws if the same
        // subscriber registers twice, so this must not run again without a destroy in between.
        EventBus.getDefault().register(this);

        adapter = new CacheListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle("缓存列表", true);

        setEmptyHint("大佬不多下载点作品吗？");
        setEmptyIcon(R.drawable.empty_3);

        deletingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        deletingDialog.setMessage("删除作品中...");
        // A dim amount of 0 leaves the list behind the dialog at full brightness.
        deletingDialog.getWindow().setDimAmount(0);
        deletingDialog.setCanceledOnTouchOutside(false);

        loadingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        loadingDialog.setMessage("处理中...");
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Because it cannot be cancelled by touch or back, only dismissLoadingTask closes it,
        // which happens when operateListener.finish is called.
        loadingDialog.setCancelable(false);

        operateListener = new DownLoadManager.OperateListener() {
            @Override
            public void finish() {
                // After the fragment is detached, the dismiss is not posted at all.
                if (getActivity() != null) {
                    dismissLoadingDialog();
                }
            }
        };

        // Any exception from dismiss is swallowed, for example when the dialog's window has
        // already gone.
        dismissLoadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        };

        // The isShowing check stops a second show when the task is posted twice, and the message
        // and cancel flags are set again after each show.
        showLoadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setMessage("处理中...");
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                    }
                } catch (Exception e) {
                }
            }
        };

        // Rebinds every row and recomputes the start-all button after a row's state has been
        // patched by an event.
        updateTask = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.refresh();
                }
                refreshStartAllButton();
            }
        };

        // Reposts itself every 6000 ms, so the cache size text and the storage checks keep running
        // until onDestroyView removes the task.
        cacheSizeTask = new Runnable() {
            @Override
            public void run() {
                updateCacheSizeText();
                if (handler != null && cacheSizeTask != null) {
                    handler.postDelayed(cacheSizeTask, 6000);
                }
            }
        };

        // The first run is posted right away, without waiting for the 6 s delay.
        handler.post(cacheSizeTask);

        networkDialog = new AlertDialog.Builder(getContext()).setTitle("网络提示")
                .setMessage("网络未连接").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system settings screen so the user can turn on a network.
                        Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                        startActivity(wifiSettingsIntent);
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Waits 1000 ms before running the same three steps as loadData. Each pull creates a new
     * Runnable and stores it in onRefreshTask.
     */
    @Override
    public void onRefresh() {
        onRefreshTask = new Runnable() {
            @Override
            public void run() {
                reloadCacheList();
                requestBriefInfo();
                requestGameStatus();
            }
        };
        if (handler != null) {
            handler.postDelayed(onRefreshTask, 1000);
        }
    }

    /**
     * Works out the cached total in MB from the database list and writes a line giving the cached
     * and free space. It runs only when no delete dialog is showing. It also checks storage: when
     * storage is not ready, it rebinds the rows so that downloading rows switch to status 6; when
     * storage is ready, it asks the manager to resume games held back by lack of storage.
     */
    private void updateCacheSizeText() {
        if (deletingDialog == null || !deletingDialog.isShowing()) {
            if (!RichTextPaths.isStorageReady()) {
                if (adapter != null) {
                    adapter.refresh();
                }
            } else {
                if (DownLoadService.getDownLoadManager() != null) {
                    DownLoadService.getDownLoadManager().startLackStorageGame(null);
                }
            }
            double haveSize = 0;
            long availableSize = 0;
            try {
                List<GameConfigBean> tempList = DBCacheManager.getInstance().getGameConfigBeanList();
                if (tempList != null) {
                    for (GameConfigBean bean : tempList) {
                        if (bean != null) {
                            // A status 2 row counts its whole size. Any other row counts getBaiFen
                            // percent of its size, so a row at 40 with size 1000 adds
                            // getSizeInMb(400.0).
                            if (bean.status == 2) {
                                haveSize += ImageCatchUtil.getSizeInMb(bean.getSize());
                            } else {
                                haveSize += ImageCatchUtil.getSizeInMb(bean.getBaiFen()
                                        * (double) bean.getSize() / 100.0);
                            }
                        }
                    }
                }
                availableSize = RichTextPaths.getAvailableStorage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String text = "";
            // A total of 1 MB or less is shown as 0MB cached.
            if (haveSize <= 1) {
                // Free space is shown only when it is above 1024*1024*10 = 10,485,760 in the units
                // returned by getAvailableStorage. Otherwise the text shows 0M free.
                if (availableSize > 1024 * 1024 * 10) {
                    text = "已缓存0MB，剩余" + ImageCatchUtil.getFormatSize(availableSize) + "可用";
                } else {
                    text = "已缓存0MB，剩余0M可用";
                }
            } else {
                String haveSizeString = "";
                // Totals above 1024 MB are shown in G, rounded half-up to one decimal, so 1536
                // becomes 1.5G. Smaller totals keep M with ".0" removed, so 250.0 becomes 250M.
                if (haveSize > 1024) {
                    haveSizeString = new BigDecimal(Double.toString(haveSize / 1024))
                            .setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "G";
                } else {
                    haveSizeString = (haveSize + "M").replace(".0", "");
                }

                if (availableSize > 1024 * 1024 * 10) {
                    text = "已缓存" + haveSizeString + "，剩余"
                            + ImageCatchUtil.getFormatSize(availableSize) + "可用";
                } else {
                    text = "已缓存" + haveSizeString + "，剩余0M可用";
                }
            }
            if (mHaveSize != null) {
                mHaveSize.setText(text);
            }
        }
    }

    /**
     * Closes edit mode if the bottom delete bar is visible. It clears the selection, resets the
     * edit label and rebinds the rows. It returns true only when it closed something.
     */
    public boolean dismissEditMode() {
        if (mBottomDel != null && mBottomDel.getVisibility() != View.GONE) {
            mBottomDel.setVisibility(View.GONE);
            if (mEditAll != null) {
                mEditAll.setText("编辑");
            }
            selectedGames.clear();
            if (adapter != null) {
                adapter.refresh();
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the header and bottom-bar buttons bound by ButterKnife. mBottomDel being visible is
     * the only flag for edit mode throughout this class.
     */
    @OnClick({R.id.ic_back, R.id.edit, R.id.check_all, R.id.delete_all, R.id.start_all})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // While editing, back leaves edit mode instead of popping the fragment.
                if (mBottomDel.getVisibility() != View.GONE) {
                    mBottomDel.setVisibility(View.GONE);
                    mEditAll.setText("编辑");
                    selectedGames.clear();
                    if (adapter != null) {
                        adapter.refresh();
                    }
                } else {
                    A13FragmentManager.getInstance()
                            .popTopFragment(getActivity());
                }
                break;
            case R.id.edit:
                // An alpha below 1 means the last reload found no rows, so the tap is ignored.
                // bindData sets the alpha back to 1 as soon as any row is bound.
                if (mEditAll.getAlpha() < 1) {
                    return;
                }
                // Each toggle starts with an empty selection, so the delete button below always
                // ends up dimmed and showing a count of 0.
                selectedGames.clear();
                mCheckAll.setText("全选");
                if (mBottomDel.getVisibility() == View.GONE) {
                    mBottomDel.setVisibility(View.VISIBLE);
                    mEditAll.setText("取消");
                } else {
                    mBottomDel.setVisibility(View.GONE);
                    mEditAll.setText("编辑");
                }
                if (adapter != null) {
                    adapter.refresh();
                }

                if (selectedGames.size() == 0) {
                    mDelAll.setAlpha(0.5f);
                } else {
                    mDelAll.setAlpha(1.0f);
                }
                mDelAll.setText("删除(" + selectedGames.size() + ")");
                break;
            case R.id.check_all:
                // Select-all works by comparing counts. With 3 rows and 3 selected it clears the
                // selection; with 3 rows and 2 selected it clears and then adds all 3. This relies
                // on selectedGames only holding rows from the current data list.
                if (selectedGames.size() == adapter.getDataCount()) {
                    selectedGames.clear();
                    mCheckAll.setText("全选");
                } else {
                    selectedGames.clear();
                    for (int i = 0; i < adapter.getDataCount(); i++) {
                        selectedGames.add(adapter.getDataList()
                                .get(i));
                    }
                    mCheckAll.setText("全不选");
                }
                adapter.refresh();

                if (selectedGames.size() == 0) {
                    mDelAll.setAlpha(0.5f);
                } else {
                    mDelAll.setAlpha(1.0f);
                }
                mDelAll.setText("删除(" + selectedGames.size() + ")");
                break;
            case R.id.delete_all:
                // With nothing selected, the delete button does nothing, which matches its dimmed
                // state.
                if (selectedGames.size() == 0) {
                    return;
                }
                // The listener reads selectedGames when ok is pressed, not when the dialog is
                // built, so the reused dialog always deletes the current selection.
                if (deleteConfirmDialog == null) {
                    deleteConfirmDialog = new ConfirmDialog(getContext(), "删除"
                            + selectedGames.size() + "条缓存记录？",
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void cancel() {
                                    deleteConfirmDialog.dismiss();
                                }

                                @Override
                                public void ok() {
                                    deleteConfirmDialog.dismiss();
                                    deleteGames(selectedGames);
                                }
                            });
                }
                deleteConfirmDialog.show();
                // The title is set again after show because the dialog is reused and the selected
                // count changes between uses.
                deleteConfirmDialog.setTitleText("删除"
                        + selectedGames.size() + "条缓存记录？");
                break;
            case R.id.start_all:
                if (DownLoadService.getDownLoadManager() != null) {
                    // State 1 starts all downloads, after the network checks in onStartAllClicked.
                    // Any other state stops all. In state 0 the button is hidden, so in practice
                    // only state 2 reaches the stop call.
                    if (startAllState == 1) {
                        onStartAllClicked();
                    } else {
                        DownLoadService.getDownLoadManager().stopAllGame(operateListener);
                    }
                } else {
                    // With no download manager, finish is called straight away so that a loading
                    // dialog cannot stay open, and a service error toast is shown.
                    operateListener.finish();
                    ToastUtil.getInstance().toast("服务异常，请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the same steps as onRefresh but without the delay. reloadCacheList must come first
     * because it builds gameIds, which both requests send.
     */
    @Override
    protected void loadData() {
        reloadCacheList();
        requestBriefInfo();
        requestGameStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Comma-separated ids of the loaded games, rebuilt by reloadCacheList and sent as the gameId
     * parameter. When it is empty, no network request is made.
     */
    private String gameIds = "";

    /**
     * With no ids it only recounts the update badge. Otherwise it fetches brief data for all ids.
     * A successful reply is stored, the badge is recounted, and then a refresh and rebind are
     * posted on the handler. A failed request only calls runRefresh.
     */
    private void requestBriefInfo() {
        Log.e("wwww", "sdsds");
        if (TextUtils.isEmpty(gameIds)) {
            updateUpdateBadge();
        } else {
            Log.e("wwww", "sdsds" + gameIds);
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("gameId", String.valueOf(gameIds));
            HttpClient.getInstance().get("http://portal.example/avg-portal-api/game/brief", maps, new HttpCallback<BriefBean>() {
                @Override
                public void onResponse(BriefBean response) {
                    onBriefLoaded(response);
                }

                @Override
                public void onFailure(String errMsg) {
                    runRefresh();
                }

                public void onBriefLoaded(BriefBean bean) {
                    // A null reply or null data keeps the previous briefBean, and the badge and
                    // rows are left as they were.
                    if (bean != null && bean.getData() != null) {
                        briefBean = bean;
                        updateUpdateBadge();
                        // The same briefTask field is also used by requestGameStatus, so whichever
                        // reply arrives last owns the instance that onDestroyView can remove.
                        briefTask = new Runnable() {
                            @Override
                            public void run() {
                                runRefresh();
                                if (adapter != null) {
                                    adapter.refresh();
                                }
                            }
                        };
                        if (handler != null) {
                            handler.post(briefTask);
                        }
                    }
                }
            });
        }
    }

    private List<Long> updatableGameIds = new ArrayList<>();

    /**
     * Counts the finished rows whose installed gameVersion is below the latest version in the
     * brief data, records their ids, and posts the count.
     */
    private void updateUpdateBadge() {
        int count = 0;
        updatableGameIds.clear();
        if (gameConfigList != null) {
            for (GameConfigBean bean : gameConfigList) {
                if (bean != null && bean.status == 2) {
                    // getLatestVersionById returns -1 when no brief entry matches, so such a game
                    // is counted only if its gameVersion is below -1. Version 3 against latest 5
                    // is counted; 5 against 5 is not.
                    if (bean.gameVersion < getLatestVersionById(bean.getGameId())) {
                        count++;
                        updatableGameIds.add(bean.gameId);
                    }
                }
            }
        }
        // The count is posted even when it is 0, so subscribers can clear a badge they showed
        // earlier.
        EventBus.getDefault().post(new UpdateCountEvent(count));
    }

    /**
     * Searches the brief entries in order and returns the size of the first one with a matching
     * id, or -1 when there is no brief data or no match.
     */
    public long getGameSize(long gameId) {
        if (briefBean != null && briefBean.getData() != null) {
            for (BriefBean.DataBean data : briefBean.getData()) {
                if (data != null && data.getId() == gameId) {
                    return data.getSize();
                }
            }
        }
        return -1;
    }

    /**
     * Returns the latestVersionId of the first matching brief entry, or -1 when there is none.
     * Callers compare this number with the row's gameVersion.
     */
    public int getLatestVersionById(long gameId) {
        if (briefBean != null && briefBean.getData() != null) {
            for (BriefBean.DataBean data : briefBean.getData()) {
                if (data != null && data.getId() == gameId) {
                    return data.getLatestVersionId();
                }
            }
        }
        return -1;
    }

    /**
     * Returns the brief entry object itself, not a copy, or null when there is none. The row click
     * handler copies its cover, name, version and size into the row's config.
     */
    public BriefBean.DataBean getBriefDataById(long gameId) {
        if (briefBean != null && briefBean.getData() != null) {
            for (BriefBean.DataBean data : briefBean.getData()) {
                if (data != null && data.getId() == gameId) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the current status names for the loaded games and merges them into gameStatusMap,
     * then posts a rebind. Nothing is requested when gameIds is empty, and failures are ignored,
     * leaving the map unchanged.
     */
    private void requestGameStatus() {
        if (!TextUtils.isEmpty(gameIds)) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("gameId", String.valueOf(gameIds));
            HttpClient.getInstance().get("http://portal.example/avg-portal-api/game/current/status/list", maps,
                    new HttpCallback<GameStatusBean>() {
                        @Override
                        public void onResponse(GameStatusBean response) {
                            onStatusLoaded(response);
                        }

                        @Override
                        public void onFailure(String errMsg) {
                        }

                        public void onStatusLoaded(GameStatusBean bean) {
                            if (bean != null && bean.getData() != null) {
                                for (GameStatusBean.DataBean status : bean.getData()) {
                                    if (status != null) {
                                        // An empty name is stored as an empty string so bindData
                                        // hides that game's badge. Entries for ids missing from
                                        // the reply are kept from earlier calls.
                                        if (TextUtils.isEmpty(status.getCurrentStatusName())) {
                                            gameStatusMap.put(String.valueOf(status.getId()), "");
                                        } else {
                                            gameStatusMap.put(String.valueOf(status.getId()), status.getCurrentStatusName());
                                        }
                                    }
                                }
                                briefTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        runRefresh();
                                        if (adapter != null) {
                                            adapter.refresh();
                                        }
                                    }
                                };
                                if (handler != null) {
                                    handler.post(briefTask);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Synchronized on the fragment, like refreshStartAllButton, so the two never run at the same
     * time on this instance. It reads the database list, builds gameIds, leaves edit mode and
     * hands the list to the base class.
     */
    private synchronized void reloadCacheList() {
        // A null mBottomDel means the views are not bound yet, so the whole reload is skipped.
        if (mBottomDel != null) {
            // Setting hasMore to false makes hasFooter return false, so the whole local list is
            // shown as one page with no load-more footer.
            hasMore = false;
            reloadFlag = true;
            gameConfigList.clear();
            // A reload always leaves edit mode, because the old selection may refer to rows that
            // no longer exist.
            if (mBottomDel.getVisibility() != View.GONE) {
                mBottomDel.setVisibility(View.GONE);
                mEditAll.setText("编辑");
                selectedGames.clear();
            }
            if (DBCacheManager.getInstance().getGameConfigBeanList() != null) {
                gameConfigList.addAll(DBCacheManager.getInstance().getGameConfigBeanList());
            }
            // Joins the ids in list order with commas, so rows with ids 12, 35 and 40 give
            // "12,35,40".
            StringBuilder tempString = new StringBuilder("");
            for (int i = 0; i < gameConfigList.size(); i++) {
                GameConfigBean bean = gameConfigList.get(i);
                if (bean != null) {
                    tempString.append(bean.gameId);
                    if (i != gameConfigList.size() - 1) {
                        tempString.append(",");
                    }
                }
            }
            gameIds = tempString.toString();
            // An empty list dims the edit button, and click then ignores edit taps while alpha is
            // below 1.
            if (gameConfigList.size() == 0) {
                mEditAll.setAlpha(0.5f);
                if (listStateListener != null) {
                    listStateListener.onEmptyStateChanged(0, true);
                }
            } else {
                if (listStateListener != null) {
                    listStateListener.onEmptyStateChanged(0, false);
                }
            }
            setListData(gameConfigList);
            refreshStartAllButton();
        }
    }

    /**
     * True shows the delete bar and sets the cancel label, and false hides it. Either way the
     * selection is cleared, so the delete button ends up dimmed and showing a count of 0.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        selectedGames.clear();
        mCheckAll.setText("全选");
        if (visibility) {
            mBottomDel.setVisibility(View.VISIBLE);
            mEditAll.setText("取消");
        } else {
            mBottomDel.setVisibility(View.GONE);
            mEditAll.setText("编辑");
        }
        if (adapter != null) {
            adapter.refresh();
        }

        if (selectedGames.size() == 0) {
            mDelAll.setAlpha(0.5f);
        } else {
            mDelAll.setAlpha(1.0f);
        }
        mDelAll.setText("删除(" + selectedGames.size() + ")");
    }

    /**
     * Shows the deleting dialog, then deletes on a new thread. The thread stops the current
     * download, deletes the files, removes each game's download task and restarts pending games.
     * Each path ends by posting deleteTask, which reloads the list, refreshes brief data and
     * closes the dialog.
     */
    private void deleteGames(final List<GameConfigBean> games) {
        if (isAdded() && deletingDialog != null) {
            deletingDialog.show();
            deletingDialog.setMessage("删除作品中...");
            deletingDialog.setCancelable(false);
            deletingDialog.setCanceledOnTouchOutside(false);
        }

        // The task is assigned before the thread starts because the worker posts this field when
        // it finishes.
        deleteTask = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HistoryClearedEvent());
                reloadCacheList();
                requestBriefInfo();
                if (isAdded() && deletingDialog != null && deletingDialog.isShowing()) {
                    deletingDialog.dismiss();
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (games.size() > 0) {
                    if (DownLoadService.getDownLoadManager() != null) {
                        // The current download is stopped first so that the file deletion does not
                        // run while that game is still downloading.
                        DownLoadService.getDownLoadManager().stopCurrentGameDownload();
                    }
                    DBCacheManager.getInstance().deleteFile(games, new DBCacheManager.DeleteFileListener() {
                        @Override
                        public void finish() {
                            for (GameConfigBean bean : games) {
                                if (DownLoadService.getDownLoadManager() != null) {
                                    DownLoadService.getDownLoadManager().deleteGameTask(bean);
                                }
                            }

                            // Waits for the manager to finish starting pending games before the
                            // reload, so the reloaded list reflects the restarted downloads.
                            if (DownLoadService.getDownLoadManager() != null) {
                                DownLoadService.getDownLoadManager().startPendingGame(new DownLoadManager.OperateListener() {
                                    @Override
                                    public void finish() {
                                        if (handler != null && deleteTask != null) {
                                            handler.post(deleteTask);
                                        }
                                    }
                                });
                            } else {
                                if (handler != null && deleteTask != null) {
                                    handler.post(deleteTask);
                                }
                            }
                        }
                    });
                } else {
                    // An empty list skips deletion but still posts deleteTask, which closes the
                    // dialog.
                    if (handler != null && deleteTask != null) {
                        handler.post(deleteTask);
                    }
                }
            }
        }).start();
    }

    /**
     * Copies the status, progress counters, version, name, cover and flags from the event onto the
     * first row with the same gameId, then posts updateTask to rebind. Events are ignored while a
     * delete is showing its dialog, because the reload after the delete replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameConfigChangedEvent event) {
        if (event != null && event.gameConfig != null) {
            if (deletingDialog == null || !deletingDialog.isShowing()) {
                playingGameId = event.gameConfig.gameId;
                eventGameConfig = event.gameConfig;
                try {
                    for (GameConfigBean bean : gameConfigList) {
                        if (bean != null && bean.gameId == eventGameConfig.gameId) {
                            bean.status = eventGameConfig.status;
                            bean.num = eventGameConfig.num;
                            bean.gameVersion = eventGameConfig.gameVersion;
                            bean.totalNum = eventGameConfig.totalNum;
                            bean.gameName = eventGameConfig.gameName;
                            bean.gameCover = eventGameConfig.gameCover;
                            bean.hasNew = eventGameConfig.hasNew;
                            bean.hasPlay = eventGameConfig.hasPlay;
                            // A row that has reached status 2 triggers a new brief request, so its
                            // update badge and update button use the latest version.
                            if (bean.status == 2) {
                                requestBriefInfo();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                if (handler != null && updateTask != null) {
                    handler.post(updateTask);
                }
            }
        }
    }

    /**
     * Replaces the rows with DBCacheManager.list, but at most once per 500 ms. An event 300 ms
     * after the previous accepted one is dropped, and one 600 ms after it is applied. Unlike
     * reloadCacheList, it neither rebuilds gameIds nor leaves edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheReloadEvent event) {
        if (event != null && DBCacheManager.list != null && adapter != null) {
            if (Math.abs(System.currentTimeMillis() - lastReloadTime) > 500) {
                gameConfigList.clear();
                gameConfigList.addAll(DBCacheManager.list);
                hasMore = false;
                reloadFlag = true;
                setListData(gameConfigList);
                lastReloadTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stops event delivery and removes the pending handler tasks, so the repeating cache size task
     * and any late replies do not touch views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (handler != null && cacheSizeTask != null) {
            handler.removeCallbacks(cacheSizeTask);
        }
        if (handler != null && briefTask != null) {
            handler.removeCallbacks(briefTask);
        }
        if (handler != null && onRefreshTask != null) {
            handler.removeCallbacks(onRefreshTask);
        }
        if (handler != null && deleteTask != null) {
            handler.removeCallbacks(deleteTask);
        }
        if (handler != null && removeTask != null) {
            handler.removeCallbacks(removeTask);
        }
        if (handler != null && showLoadingTask != null) {
            handler.removeCallbacks(showLoadingTask);
        }
        if (handler != null && dismissLoadingTask != null) {
            handler.removeCallbacks(dismissLoadingTask);
        }
    }

    /**
     * 0 hides the start-all button, 1 shows the start icon and 2 shows the stop icon. click uses
     * it to choose between starting and stopping all downloads.
     */
    private int startAllState = 0;

    /**
     * Picks the start-all state from the row statuses. The second loop runs after the first, so it
     * wins. Rows with statuses 4 and 7 only give 1. Any row at status 1 or 6 gives 2. Rows all at
     * status 2 give 0. Exceptions are swallowed and the button is left as it was.
     */
    private synchronized void refreshStartAllButton() {
        startAllState = 0;
        try {
            if (isAdded()) {
                if (mStartAll != null) {
                    if (gameConfigList != null) {
                        for (GameConfigBean bean : gameConfigList) {
                            if (bean != null && (bean.getStatus() == 1 || bean.getStatus() == 4 || bean.getStatus() == 7)) {
                                startAllState = 1;
                                break;
                            }
                        }
                        for (GameConfigBean bean : gameConfigList) {
                            if (bean != null && (bean.getStatus() == 1 || bean.getStatus() == 6)) {
                                startAllState = 2;
                                break;
                            }
                        }
                    }
                    // The button is hidden first and then shown again only for states 1 and 2.
                    mStartAll.setVisibility(View.GONE);
                    switch (startAllState) {
                        case 0:
                            mStartAll.setVisibility(View.GONE);
                            break;
                        case 1:
                            mStartAll.setVisibility(View.VISIBLE);
                            mStartAll.setImageResource(R.drawable.start_all);
                            break;
                        case 2:
                            mStartAll.setVisibility(View.VISIBLE);
                            mStartAll.setImageResource(R.drawable.stop_all);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes any show that is still queued before posting the dismiss, so a late show cannot
     * reopen the dialog after the operation has finished.
     */
    private void dismissLoadingDialog() {
        if (handler != null && showLoadingTask != null) {
            handler.removeCallbacks(showLoadingTask);
        }
        if (handler != null && dismissLoadingTask != null) {
            handler.post(dismissLoadingTask);
        }
    }

    /**
     * Posts rather than showing at once, so that show and dismiss run in order on the handler.
     */
    private void showLoadingDialog() {
        if (handler != null && showLoadingTask != null) {
            handler.post(showLoadingTask);
        }
    }

    /**
     * With no network it shows the settings prompt. On a mobile network it asks for confirmation
     * before downloading everything. On any other network type it starts all downloads at once.
     */
    private void onStartAllClicked() {
        if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.NONE)) {
            if (networkDialog != null) {
                networkDialog.show();
            }
            // AlertDialog creates its buttons only when shown, so the colors are set after show.
            // The try block covers the case where a button is not found.
            try {
                ((Button) (networkDialog.findViewById(android.R.id.button1)))
                        .setTextColor(Color.parseColor("#F9627D"));
                ((Button) (networkDialog.findViewById(android.R.id.button2)))
                        .setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else if (NetWorkUtils.getNetWorkType(getActivity()).equals(
                NetWorkUtils.NetWorkType.MOBILE)) {
            // A new dialog is built on every tap and stored in wifiDialog.
            wifiDialog = new AlertDialog.Builder(getContext())
                    .setTitle("网络提示").setMessage("当前为非wifi环境，是否开始全部下载？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            startAllGames();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).create();
            wifiDialog.show();
            try {
                ((Button) wifiDialog.findViewById(android.R.id.button1)).setTextColor(
                        Color.parseColor("#F9627D"));
                ((Button) wifiDialog.findViewById(android.R.id.button2)).setTextColor(
                        Color.parseColor("#999999"));
            } catch (Exception e) {

            }
        } else {
            startAllGames();
        }
    }

    /**
     * Shows the loading dialog, which operateListener.finish closes when the manager reports back
     * or straight away when there is no manager.
     */
    private void startAllGames() {
        showLoadingDialog();
        if (DownLoadService.getDownLoadManager() != null) {
            DownLoadService.getDownLoadManager().startAllGame(operateListener);
        } else {
            operateListener.finish();
            ToastUtil.getInstance().toast("服务异常，请稍后重试");
        }
    }

    /**
     * Updates one finished game. Like onStartAllClicked, it checks the network first: no network
     * shows the settings prompt, a mobile network asks for confirmation, and any other type starts
     * at once. The config passed in has already been given the brief data's cover, name, version
     * and size by the row click handler.
     */
    private void confirmUpdateGame(final GameConfigBean config) {
        if (config != null) {
            if (NetWorkUtils.getNetWorkType(getActivity()).equals(NetWorkUtils.NetWorkType.NONE)) {
                if (networkDialog != null) {
                    networkDialog.show();
                }
                try {
                    ((Button) (networkDialog.findViewById(android.R.id.button1)))
                            .setTextColor(Color.parseColor("#F9627D"));
                    ((Button) (networkDialog.findViewById(android.R.id.button2)))
                            .setTextColor(Color.parseColor("#999999"));
                } catch (Exception e) {

                }
            } else if (NetWorkUtils.getNetWorkType(getActivity()).equals(
                    NetWorkUtils.NetWorkType.MOBILE)) {
                final long sizeKb = getGameSize(config.gameId);
                long chaSize = sizeKb - config.getSize();
                if (chaSize <= 0) {
                    Random r = new Random();
                    long chaMb = (r.nextInt(4) + 1) * 4;
                    chaSize = chaMb * 1024 * 1024;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("\u5f53\u524d\u4e3a\u975ewifi\u73af\u5883\uff0c");
                sb.append("\u300a").append(config.gameName).append("\u300b")
                        .append("\u66f4\u65b0\u5c06\u4f1a\u6d88\u8017")
                        .append(ImageCatchUtil.getFormatSize(chaSize)).append("\u6d41\u91cf");
                wifiDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("\u7f51\u7edc\u63d0\u793a").setMessage(sb.toString())
                        .setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Operator 1 is used for an update and the manager is asked not to
                                // show its own dialog.
                                addGameToDownload(config, 1, false);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling posts a DownloadActionEvent with null, false and 3 so
                                // that subscribers know the update was declined.
                                EventBus.getDefault().post(new DownloadActionEvent(null, false, 3));
                            }
                        }).create();
                wifiDialog.show();
                try {
                    ((Button) wifiDialog.findViewById(android.R.id.button1)).setTextColor(
                            Color.parseColor("#F9627D"));
                    ((Button) wifiDialog.findViewById(android.R.id.button2)).setTextColor(
                            Color.parseColor("#999999"));
                } catch (Exception e) {
                }
            } else {
                addGameToDownload(config, 1, false);
            }
        }
    }

    /**
     * The id is narrowed to int for the manager. The operator is passed through unchanged: 1 for
     * an update and 0 for resuming a paused or waiting row.
     */
    private void addGameToDownload(GameConfigBean bean, int operator, boolean showDialog) {
        if (bean != null) {
            if (DownLoadService.getDownLoadManager() != null) {
                DownLoadService.getDownLoadManager().addGameInfoToDB((int) bean.gameId,
                        bean.getGameVersion(),
                        bean.gameName,
                        bean.getGameCover(), operator, operateListener, showDialog);
            } else {
                // With no manager, finish closes a loading dialog that the caller may have shown.
                operateListener.finish();
                ToastUtil.getInstance().toast("服务异常，请稍后重试");
            }
        }
    }

    /**
     * Adapter over the base class's dataList. It has no header or empty view of its own, and a
     * footer only while hasMore is true.
     */
    class CacheListAdapter extends BaseRecyclerAdapter<GameConfigBean> {
        public CacheListAdapter(Context context) {
            super(context);
        }

        /**
         * Moves the base adapter's offset forward by one step each time the footer is bound.
         */
        public void advanceOffset() {
            offset = offset + offsetStep;
        }

        /**
         * After the base removal, it looks again in dataList for a row whose game id equals id.
         * The last match found is removed and the list rebound, if it is still present.
         */
        @Override
        public void removeItem(int id) {
            super.removeItem(id);
            GameConfigBean bean = null;
            for (GameConfigBean temp : dataList) {
                if (temp != null && temp.getGameId() == id) {
                    bean = temp;
                }
            }
            if (bean != null && dataList.contains(bean)) {
                dataList.remove(bean);
                refresh();
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        /**
         * reloadCacheList and the CacheReloadEvent handler both set hasMore to false, so the
         * footer appears only if the base class sets it back to true.
         */
        @Override
        public boolean hasFooter() {
            return hasMore;
        }

        @Override
        public boolean hasEmptyView() {
            return false;
        }

        /**
         * Item rows use the cache row layout. Any view type other than item and footer gets a
         * different layout, but it is still wrapped in GameItemHolder, so that layout must contain
         * the same view ids.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder resultHolder = null;
            View view = null;
            switch (viewType) {
                case TYPE_ITEM:
                    view = layoutInflater.inflate(R.layout.cache_list_item_layout,
                            parent, false);
                    resultHolder = new GameItemHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = layoutInflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    resultHolder = new BasePageRecyclerViewFragment.LoadMoreHolder(view);
                    break;
                default:
                    view = layoutInflater.inflate(R.layout.test_fragment_item_layout,
                            parent, false);
                    resultHolder = new GameItemHolder(view);
                    break;
            }
            return resultHolder;
        }

        /**
         * Only GameItemHolder rows read dataList by position. Binding the footer just advances the
         * offset.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof GameItemHolder) {
                final GameConfigBean config = dataList
                        .get(position);
                ((GameItemHolder) holder).bindData(config, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreHolder) {
                advanceOffset();
            }
        }
    }

    /**
     * Looks up each child view once per holder. bindData writes to them and to the fragment's
     * fields, so bound rows share edit-mode and selection state with the header buttons.
     */
    class GameItemHolder extends BaseViewHolder {
        RoundImageView gameImage;
        TextView gameNameText;
        View hasUpdateView;
        TextView hasUpdateText;
        TextView speedText;
        TextView sizeText;
        ProgressBar progressBar;
        View listBottomLayout;
        View contentLayout;

        View headerLayout;
        ImageView checkbox;

        View doingLayout;
        View finishLayout;
        TextView playStatusText;
        TextView playButton;
        View maskLayout;
        TextView playSizeText;
        View newTag;

        public GameItemHolder(View itemView) {
            super(itemView);
            gameImage = (RoundImageView) itemView.findViewById(R.id.game_image);
            gameNameText = (TextView) itemView.findViewById(R.id.game_name);
            hasUpdateView = itemView.findViewById(R.id.has_update);
            speedText = (TextView) itemView.findViewById(R.id.speed);
            sizeText = (TextView) itemView.findViewById(R.id.size);
            hasUpdateText = (TextView) itemView.findViewById(R.id.has_update1);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            listBottomLayout = itemView
                    .findViewById(R.id.list_bottom);
            contentLayout = itemView
                    .findViewById(R.id.content);
            headerLayout = itemView
                    .findViewById(R.id.header_layout);
            checkbox = (ImageView) itemView
                    .findViewById(R.id.checkbox);


            doingLayout = itemView
                    .findViewById(R.id.doing_layout);
            finishLayout = itemView
                    .findViewById(R.id.finish_layout);
            playStatusText = (TextView) itemView.findViewById(R.id.play_status);
            playButton = (TextView) itemView.findViewById(R.id.play);
            maskLayout = itemView.findViewById(R.id.mask_layout);
            playSizeText = (TextView) itemView.findViewById(R.id.play_size);
            newTag = itemView.findViewById(R.id.new_tag);
        }

        /**
         * Draws one row: checkbox header, status badge, bottom spacer, progress, sizes and the
         * layout for the row's status. It then sets click, long-click and touch listeners that
         * capture this config and position.
         */
        public void bindData(final GameConfigBean config, final int position) {
            if (config != null) {
                // Any bound row brings the edit button back to full alpha, which undoes the
                // dimming from an empty reload.
                mEditAll.setAlpha(1.0f);
                // In edit mode the checkbox header is shown and the start-all button is hidden, so
                // the bulk action cannot be used while rows are being selected.
                if (mBottomDel.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.VISIBLE);
                    mStartAll.setVisibility(View.GONE);
                } else {
                    headerLayout.setVisibility(View.GONE);
                }

                if (selectedGames.contains(config)) {
                    checkbox.setSelected(true);
                } else {
                    checkbox.setSelected(false);
                }

                hasUpdateView.setVisibility(View.GONE);
                if (gameStatusMap != null) {
                    if (!TextUtils.isEmpty(gameStatusMap.get(String.valueOf(config.gameId)))) {
                        hasUpdateText.setText(gameStatusMap.get(String.valueOf(config.gameId)));
                        hasUpdateView.setVisibility(View.VISIBLE);
                    } else {
                        hasUpdateText.setText("");
                        hasUpdateView.setVisibility(View.GONE);
                    }
                }

                // The spacer is shown only on the last data row. With six rows at positions 0 to
                // 5, getFooterPosition returns 6 and row 5 shows it. The extra margin of twice
                // dp_24 is added only when the start-all button is showing and the row index is
                // above 4, that is, with at least six rows.
                if (adapter != null && adapter.getFooterPosition() == position + 1) {
                    listBottomLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listBottomLayout
                            .getLayoutParams();
                    if (startAllState != 0 && position > 4) {
                        params.bottomMargin
                                = CommonUtil.getDimens(getContext(), R.dimen.dp_24) * 2;
                    } else {
                        params.bottomMargin = 0;
                    }
                    listBottomLayout.setLayoutParams(params);
                } else {
                    listBottomLayout.setVisibility(View.GONE);
                }

                // getBaiFen is used directly as the progress value and also as the percentage of
                // getSize counted as downloaded.
                progressBar.setProgress(config.getBaiFen());

                // For a size of 2000 at 50 percent, the downloaded part is getSizeInMb(1000.0).
                // Above 1024 MB it is shown in G with one decimal; otherwise it is shown in M with
                // ".0" removed.
                String allSize = ImageCatchUtil.getFormatSize(config.getSize());
                double downloadSizeValue = ImageCatchUtil.getSizeInMb(
                        (double) config.getSize() * config.getBaiFen() / 100.0);
                String downloadSize;
                if (downloadSizeValue > 1024) {
                    downloadSize = new BigDecimal(Double.toString(downloadSizeValue / 1024))
                            .setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "G";
                } else {
                    downloadSize = (downloadSizeValue + "M").replace(".0", "");
                }
                progressBar.setVisibility(View.VISIBLE);
                try {
                    playButton.setText("开始剧情");
                    playButton.setBackgroundResource(R.drawable.play_online_color_bg);
                    // A finished row whose latest brief version is above its gameVersion gets the
                    // update label and background. The click handler tells play from update by
                    // this label.
                    if (config.status == 2) {
                        if (getLatestVersionById(config.gameId) > config.gameVersion) {
                            playButton.setText("更新剧情");
                            playButton.setBackgroundResource(R.drawable.download_button_color_bg);
                        }
                    }
                    progressBar
                            .setProgressDrawable(getResources().getDrawable(R.drawable.cache_progress_bar_bg_dark));
                } catch (Exception e) {
                }
                sizeText.setVisibility(View.VISIBLE);
                speedText.setTextColor(getResources().getColor(R.color.text_color_99));

                finishLayout.setVisibility(View.GONE);
                doingLayout.setVisibility(View.VISIBLE);
                maskLayout.setVisibility(View.VISIBLE);
                newTag.setVisibility(View.GONE);
                switch (config.getStatus()) {
                    case 1:
                        speedText.setText("下载中");
                        playingGameId = config.gameId;
                        try {
                            progressBar
                                    .setProgressDrawable(getResources().getDrawable(R.drawable.cache_progress_bar_bg));
                        } catch (Exception e) {
                        }
                        // When storage is not ready, a downloading row is switched to status 6 and
                        // saved through updateOneBean. This is how the timer-driven rebind in
                        // updateCacheSizeText marks rows short of space.
                        if (!RichTextPaths.isStorageReady()) {
                            config.setStatus(6);
                            DBCacheManager.getInstance().updateOneBean(config, 2, true);
                        }
                        break;
                    // Finished rows swap the progress layout for the finish layout. They show the
                    // total size, the new tag when hasNew is 1, and a watched or not-watched label
                    // from hasPlay.
                    case 2:
                        if (TextUtils.isEmpty(allSize)) {
                            speedText.setText("58.3MB");
                            playSizeText.setText("58.3MB");
                        } else {
                            speedText.setText(allSize);
                            playSizeText.setText(allSize);
                        }
                        if (config.hasNew == 1) {
                            newTag.setVisibility(View.VISIBLE);
                        }
                        if (config.hasPlay == 1) {
                            playStatusText.setText("已看过");
                            playStatusText.setTextColor(Color.parseColor("#999999"));
                        } else {
                            playStatusText.setText("未看过");
                            playStatusText.setTextColor(Color.parseColor("#333333"));
                        }
                        progressBar.setVisibility(View.GONE);
                        sizeText.setVisibility(View.GONE);
                        doingLayout.setVisibility(View.GONE);
                        finishLayout.setVisibility(View.VISIBLE);
                        maskLayout.setVisibility(View.GONE);
                        break;
                    case 4:
                        speedText.setText("已暂停");
                        break;
                    case 7:
                        speedText.setText("等待下载");
                        break;
                    case 6:
                        speedText.setTextColor(Color.parseColor("#FF0000"));
                        speedText.setText("容量空间不足，请清理空间");
                        break;
                    default:
                        break;
                }
                ImageLoadManager.getInstance().loadGameSecondImage(getActivity(),
                        config.getGameCover(), gameImage);
                gameNameText.setText(config.getGameName());
                if (TextUtils.isEmpty(allSize)) {
                    sizeText.setText("58.3MB");
                } else {
                    if (TextUtils.isEmpty(downloadSize)) {
                        downloadSize = "0M";
                    }
                    sizeText.setText(downloadSize + "/" + allSize);
                }
                // Tap handling shared by the row, the mask and the play button. lastClickTime is a
                // fragment field, so taps on any rows within 200 ms of each other are dropped.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 200) {
                            Log.e("stop", "--11");
                            lastClickTime = System.currentTimeMillis();
                            itemTouchEnabled = true;
                            // In edit mode a tap only toggles this row's selection and then
                            // updates the delete count, the delete alpha and the select-all label.
                            if (mBottomDel.getVisibility() == View.VISIBLE) {
                                if (!selectedGames.contains(config)) {
                                    selectedGames.add(config);
                                    checkbox.setSelected(true);
                                } else {
                                    selectedGames.remove(config);
                                    checkbox.setSelected(false);
                                }

                                if (selectedGames.size() == 0) {
                                    mDelAll.setAlpha(0.5f);
                                } else {
                                    mDelAll.setAlpha(1.0f);
                                }
                                if (selectedGames.size() == adapter.getDataCount()) {
                                    mCheckAll.setText("全不选");
                                } else {
                                    mCheckAll.setText("全选");
                                }
                                mDelAll.setText("删除(" + selectedGames.size() + ")");
                            } else {
                                if (maskLayout.equals(v)) {
                                    A13FragmentManager.getInstance().playGame(
                                            getActivity(), (int) config.gameId, config.gameName);
                                } else if (playButton.equals(v)) {
                                    // The label set in bindData decides between play and update,
                                    // so changing either label string breaks this check.
                                    if ("开始剧情".equals(playButton.getText())) {
                                        A13FragmentManager.getInstance().playGame(getActivity(), (int) config.gameId, config.gameName);
                                    } else {
                                        // When brief data exists, the row's config is overwritten
                                        // with the latest cover, name, version and size before the
                                        // update is confirmed. Without brief data the tap does
                                        // nothing.
                                        BriefBean.DataBean data = getBriefDataById(config.gameId);
                                        if (data != null) {
                                            config.setGameCover(data.getCover());
                                            config.setGameName(data.getGameName());
                                            config.setGameVersion(data.getLatestVersionId());
                                            config.setSize(data.getSize());
                                            confirmUpdateGame(config);
                                        }
                                    }
                                } else {
                                    // A tap on the rest of the row acts by status. Statuses 1 and
                                    // 6 stop the download with the arguments 4 and 1. Status 2
                                    // logs the click and opens the game detail page. Statuses 4
                                    // and 7 resume the download with operator 0 and the manager's
                                    // dialog enabled.
                                    switch (config.getStatus()) {
                                        case 1:
                                        case 6:
                                            Log.e("stop", "00");
                                            showLoadingDialog();
                                            if (DownLoadService.getDownLoadManager() != null) {
                                                DownLoadService.getDownLoadManager().stopGameDownload(
                                                        (int) config.gameId, 4,
                                                        operateListener, 1);
                                            } else {
                                                operateListener.finish();
                                                ToastUtil.getInstance().toast("服务异常，请稍后重试");
                                            }
                                            break;
                                        case 2:
                                            A13LogManager.getInstance().logPageClick(
                                                    1,
                                                    "http://portal.example/my_download",
                                                    "http://portal.example/game/detail/",
                                                    "my_download", "game_detail",
                                                    "WEBSITE",
                                                    "WEBSITE", "", A13LogManager.TOPIC_SESSION_ID, (int) config.getGameId());
                                            A13FragmentManager.getInstance().startShareActivity(
                                                    getContext(),
                                                    new GameDetailFragment((int) config.getGameId(), config.getGameName()));
                                            break;
                                        case 4:
                                        case 7:
                                            showLoadingDialog();
                                            addGameToDownload(config, 0, true);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                };

                rootView.setOnClickListener(onClickListener);
                maskLayout.setOnClickListener(onClickListener);
                playButton.setOnClickListener(onClickListener);

                // Outside edit mode, a long press acts like a tap on the edit button followed by a
                // tap on this row, so edit mode opens with this row already selected. Inside edit
                // mode it only consumes the event.
                View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemTouchEnabled = true;
                        if (mBottomDel.getVisibility() != View.VISIBLE) {
                            // This goes through click, so it does nothing while the edit button is
                            // dimmed, and then the row tap that follows opens the row instead of
                            // selecting it.
                            mEditAll.callOnClick();
                            rootView.callOnClick();
                            if (!isLocalMode) {
                                EventBus.getDefault().post(new EditModeEvent());
                            }
                        }
                        return true;
                    }
                };

                rootView.setOnLongClickListener(onLongClickListener);
                maskLayout.setOnLongClickListener(onLongClickListener);
                playButton.setOnLongClickListener(onLongClickListener);

                // Records the press and release, then returns false so that the click and
                // long-click listeners still receive the gesture.
                View.OnTouchListener onTouchListener = new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                itemTouchEnabled = false;
                                break;
                            case MotionEvent.ACTION_UP:
                                itemTouchEnabled = true;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                };

                rootView.setOnTouchListener(onTouchListener);
                maskLayout.setOnTouchListener(onTouchListener);
                playButton.setOnTouchListener(onTouchListener);
            }
        }
    }

    /**
     * A single timestamp shared by all rows, used for the 200 ms tap guard in bindData's click
     * listener.
     */
    private long lastClickTime = 0;

    private boolean itemTouchEnabled = true;
}
