/*
 * Shows the signed-in user's avatar pendants as a list whose rows each hold up to four pendant
 * cells: an owned section comes first, then a section of all pendants. The user can preview, equip
 * or unequip a pendant, and can also replace the avatar picture itself. loadFirstPage calls
 * loadData, which refills mOwnList and mAllList from one response, works out the selected and
 * equipped ids, updates the header preview and scrolls to the selected row; PendantAdapter derives
 * its row count from the two lists and PendantViewHolder.bind reads them to draw each row.
 * Selection state (mSelectedId, mSelectedFromAll) and equipped state (mEquippedId,
 * mEquippedFromAll) are fields shared by the cell click handlers, toggleEquip and the network
 * callbacks, which move their view updates onto the main thread. A photo picked through
 * openPhotoPicker comes back in onActivityResult, is shrunk and uploaded, and is then saved as the
 * avatar by updateUserAvatar.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.UserInfoUpdatedEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.AvatarTipsDialog;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollableContainer so a header-scrolling host can reach the pendant list through
 * getScrollableView.
 */
public class PersonAvatarPendantFragment extends BasePageRecyclerViewFragment<AvatarEquipListBean.DataBean.ListBean>
        implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer {

    protected LinearLayoutManager mLayoutManager;
    @BindView(R.id.person_icon)
    UserIconView mPersonIcon;
    @BindView(R.id.user_name)
    TextView mName;
    @BindView(R.id.base_recycler_view)
    MyVRecyclerView mRecyclerView;
    @BindView(R.id.get_avatar)
    TextView mSource;
    @BindView(R.id.select_avatar_layout)
    View mSelectLayout;
    @BindView(R.id.select_avatar_pendant)
    TextView mSelect;
    /**
     * Base picture drawn under every grid cell's pendant, with vip 0, so each cell previews its
     * pendant on the same image instead of on the user's own avatar.
     */
    public static String PREVIEW_AVATAR_URL = "https://cdn.example/file/5d8499795e6027eb4a562e27eGfhvjjD02";
    private Runnable mEmptyRunnable;
    private Runnable mRefreshRunnable;
    /**
     * The user's own avatar image, under the header pendant. It is read from the current user in
     * the constructor and replaced only after updateUserAvatar succeeds.
     */
    private String mAvatar;
    /**
     * Id of the pendant previewed in the header; 0 means nothing is selected, and the select
     * layout is then hidden. It is set by the constructor, by loadData (to the equipped pendant
     * when still 0) and by cell clicks.
     */
    private int mSelectedId;
    /**
     * Header values filled in loadData and applied on the main thread there and by
     * mUpdateViewsRunnable; they stay null until a response selects something.
     */
    private String mAvatarUrl;
    private String mNameText;
    private String mSourceText;
    private int mVip;
    private Runnable mUpdateViewsRunnable;
    private me.iwf.photopicker.widget.LoadingDialog mLoadingDialog;
    /**
     * Set when the views are built; login events arriving within 1000 ms of this are ignored by
     * onEventMainThread.
     */
    private long mLastRefreshTime;
    /**
     * Pendant name copied onto the shared current user after equip or unequip; unequip sets it to
     * empty.
     */
    private String mAttachmentName = "";
    /**
     * Id of the equipped pendant as last reported by the server or set by a successful equip;
     * unequip sets it to 0.
     */
    private int mEquippedId;
    /**
     * Both lists are created once and refilled in place by loadData (clear then addAll), so the
     * adapter and holders always read the same list objects.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> mOwnList = new ArrayList<>();
    private List<AvatarEquipListBean.DataBean.ListBean> mAllList = new ArrayList<>();
    /**
     * Row counts are recomputed on every getItemCount call; bind relies on them to tell owned rows
     * from "all" rows, so they must be current before any row is bound.
     */
    private int mOwnRowCount = 0;
    private int mAllRowCount = 0;
    /**
     * Holds only the latest pending dialog-show task, so dismissLoading can cancel it when a
     * request ends before the delay runs out.
     */
    private Runnable mShowDialogRunnable;
    private Runnable mDismissDialogRunnable;
    /**
     * The same pendant id can appear in both sections; these flags choose which section's cell
     * gets the selection highlight or the equipped badge, so only one copy is marked.
     */
    private boolean mSelectedFromAll;
    private boolean mEquippedFromAll;
    /**
     * Time of the last accepted equip or unequip tap, used for the 800 ms debounce in toggleEquip.
     */
    private long mLastClickTime;

    @SuppressLint("ValidFragment")
    public PersonAvatarPendantFragment() {
    }

    /**
     * selectedId preselects a pendant. VIP level and avatar are read from the shared current user
     * at construction time; with no current user, mAvatar stays null and mVip stays 0.
     */
    @SuppressLint("ValidFragment")
    public PersonAvatarPendantFragment(int selectedId) {
        this.mSelectedId = selectedId;
        if (AppConfig.currentUser != null) {
            this.mVip = AppConfig.currentUser.getVip();
            this.mAvatar = AppConfig.currentUser.getAvatar();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    /**
     * Left empty: loadFirstPage sets mNoMoreData and asks for up to 1000 items in a single
     * request.
     */
    @Override
    protected void loadNextPage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_avatar_pendant_layout, container, false);
        return view;
    }

    /**
     * Builds view state in a fixed order: status-bar spacer, runnables, loading dialog, event-bus
     * registration, then adapter and layout manager before the empty view and header are set up.
     */
    @Override
    protected void initViews() {
        // The spacer view from the base class is resized to the real status-bar height so the
        // content starts below it.
        if (mStatusBarView != null) {
            ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            mStatusBarView.setLayoutParams(layoutParams);
        }
        // Posted after a network reply, when the fragment may already be detached or its views
        // unbound; the isAdded and mSource checks make it a no-op in that case.
        mUpdateViewsRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached()) {
                    return;
                }

                if (mSource == null) {
                    return;
                }

                mSource.setText(mSourceText);
                mName.setText(mNameText);
                mPersonIcon.showAvatar(mAvatar, mAvatarUrl, mVip);
            }
        };
        // One dialog instance is reused for the avatar upload and for equip and unequip; it has no
        // dimming and closes on an outside tap.
        mLoadingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        mLoadingDialog.setMessage("修改头像中...");
        mLoadingDialog.getWindow().setDimAmount(0f);
        mLoadingDialog.setCanceledOnTouchOutside(true);
        // Posted through mHandler by dismissLoading so the dismiss runs on the handler's thread
        // even when called from a network callback.
        mDismissDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        };
        // Paired with unregister in onDestroyView; login events reach onEventMainThread only
        // between these two calls.
        EventBus.getDefault().register(this);
        mLastRefreshTime = System.currentTimeMillis();
        mAdapter = new PendantAdapter(getActivity());
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // SwipeItemLayout's decoration is added to the list along with the adapter.
        SwipeItemLayout.ItemDecoration itemDecoration = new SwipeItemLayout.ItemDecoration(getContext());
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        initEmptyView();
        setEmptyText("还没有任何东西呢，快去收集吧~");
        setEmptyImage(R.drawable.empty_3);
        // mAvatarUrl is usually still null here, so the header shows only the avatar until
        // loadData supplies the pendant URL.
        mPersonIcon.showAvatar(mAvatar, mAvatarUrl, mVip);
        CommonUtil.boldText(mName);
        // When run, hides the loading view after 500 ms, rebinds all rows and shows the empty view
        // with the collecting hint if no rows remain.
        mEmptyRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null && isAdded()) {
                    hideLoadingDelayed(500);
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getItemCount() == 0) {
                        setEmptyText("还没有任何东西呢，快去收集吧~");
                        setEmptyImage(R.drawable.empty_3);
                        showEmptyView(true, 0);
                    }
                }
            }
        };
    }

    /**
     * Without login, the empty view is shown in mode 5 and no request is made; otherwise one
     * request fetches offset 0 with limit 1000.
     */
    @Override
    protected void loadFirstPage() {
        if (!AppTokenUtil.hasLogin()) {
            showEmptyView(true, 5);
        } else {
            mNoMoreData = true;
            loadData(0, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refresh waits 1000 ms before calling refreshData. The task is kept in a field so
     * onDestroyView can cancel it if the view goes away first.
     */
    @Override
    public void onRefresh() {
        mRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        };
        if (mHandler != null) {
            mHandler.postDelayed(mRefreshRunnable, 1000);
        }
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/my_board";
    }

    /**
     * Refreshes when the login state changes, except within 1000 ms of initViews. For example,
     * views built at t=10000 ignore an event at 10600 and refresh on one at 11200; the window is
     * not moved by later refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (Math.abs(System.currentTimeMillis() - mLastRefreshTime) < 1000) {
            return;
        }
        if (event != null) {
            refreshData();
        }
    }

    /**
     * Routes the back, top-more and select buttons: pop this page, open the photo picker, or
     * equip/unequip the selected pendant.
     */
    @OnClick({R.id.ic_back, R.id.ic_top_more, R.id.select_avatar_pendant})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.ic_top_more:
                openPhotoPicker();
                break;
            case R.id.select_avatar_pendant:
                toggleEquip();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Picker for exactly one photo, with camera, three columns, no GIFs and no preview. Passing
     * this fragment and request code 233 sends the result to onActivityResult below.
     */
    private void openPhotoPicker() {
        me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .setExtraOption(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(getActivity(), this, 233);
    }

    /**
     * Owned pendants can be equipped or unequipped; for a pendant not in mOwnList, this only opens
     * a dialog with how to obtain it, taken from mAllList ("" if the id is not there either).
     */
    private void toggleEquip() {
        boolean contains = false;
        for (AvatarEquipListBean.DataBean.ListBean bean : mOwnList) {
            if (bean != null) {
                if (bean.getId() == mSelectedId) {
                    contains = true;
                    break;
                }
            }
        }
        if (!contains) {
            String source = "";
            for (AvatarEquipListBean.DataBean.ListBean bean : mAllList) {
                if (bean != null) {
                    if (bean.getId() == mSelectedId) {
                        source = bean.getSource();
                        break;
                    }
                }
            }
            showSourceDialog(source);
        } else {
            // Debounce applies only to the owned path: taps at 1000 ms and 1500 ms send one
            // request, and a tap at 1900 ms is accepted again.
            if ((Math.abs(mLastClickTime - System.currentTimeMillis()) < 800)) {
                return;
            }
            mLastClickTime = System.currentTimeMillis();

            if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
                ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                return;
            }
            // The button label decides the direction. bind and the cell click handlers set it to
            // "取消佩戴" exactly when mEquippedId equals mSelectedId, so this branch unequips the
            // equipped pendant.
            if ("取消佩戴".equals(mSelect.getText().toString())) {
                //卸下
                showUnequipLoading();
                StringBuilder sb = new StringBuilder();
                sb.append("http://app.example/avg-portal-api/user/avatar-attachment/uninstall");
                // Unequip is a JSON POST with an empty body; the server acts on the user's current
                // attachment.
                HttpClient.getInstance().postJson(sb.toString(), "", new HttpCallback<BaseBean>() {

                    @Override
                    public void onResponse(BaseBean response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String errorString) {
                        dismissLoading();
                    }

                    public void handleResponse(BaseBean data) {
                        dismissLoading();
                        // 200000 is the success code checked by all requests here. On success,
                        // equipped state is cleared, listeners are told through
                        // UserInfoUpdatedEvent, and the header drops its pendant and texts.
                        if (data != null && data.getState() != null && data.getState().getCode() == 200000) {
                            EventBus.getDefault().post(new UserInfoUpdatedEvent());
                            mEquippedId = 0;
                            mEquippedFromAll = false;
                            // View changes are moved to the main thread with runOnUiThread; if the
                            // fragment has no activity anymore, only the fields and the shared
                            // user are updated.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any exception from views that are no longer usable is
                                        // swallowed here rather than crashing the callback.
                                        try {
                                            if (mAdapter != null && isAdded()) {
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            mSource.setText("");
                                            mName.setText("");
                                            mPersonIcon.showAvatar(mAvatar, "", mVip);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                            // The shared current user's attachment name is cleared too, so other
                            // screens reading it see no pendant.
                            if (AppConfig.currentUser != null) {
                                mAttachmentName = "";
                                AppConfig.currentUser.setAvatarAttachmentName(mAttachmentName);
                            }
                        } else {
                            // Server errors show the server message when present. onFailure above
                            // only closes the dialog and shows nothing.
                            if (data != null && data.getState() != null && data.getState().getMessage() != null) {
                                ToastUtil.getInstance().toast(data.getState().getMessage());
                            }
                        }
                    }
                });

            } else {
                //佩戴
                showEquipLoading();
                // Id and section flag are copied now, so a cell tap during the request does not
                // change which pendant is recorded as equipped.
                final int selectedId = mSelectedId;
                final boolean selectedFromAll = mSelectedFromAll;
                StringBuilder sb = new StringBuilder();
                // Equip request path carries the pendant id, e.g. id 42 posts to
                // .../avatar-attachment/42/equip with an empty body.
                sb.append("http://app.example/avg-portal-api/user/avatar-attachment/").append(selectedId).append("/equip");
                HttpClient.getInstance().postJson(sb.toString(), "", new HttpCallback<BaseBean>() {

                    @Override
                    public void onResponse(BaseBean response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String errorString) {
                        dismissLoading();
                    }

                    public void handleResponse(BaseBean data) {
                        dismissLoading();
                        if (data != null && data.getState() != null && data.getState().getCode() == 200000) {
                            // Recorded before the rebind below, so the badge moves to the new
                            // pendant in the section the request was made from.
                            mEquippedId = selectedId;
                            mEquippedFromAll = selectedFromAll;
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (mAdapter != null && isAdded()) {
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            // Fills the header from the mAllList entry whose id
                                            // matches mSelectedId as it is when this runs; with no
                                            // match, the header is left unchanged.
                                            for (AvatarEquipListBean.DataBean.ListBean bean : mAllList) {
                                                if (bean != null) {
                                                    if (bean.getId() == mSelectedId) {
                                                        mSource.setText("获取方式：" + bean.getSource());
                                                        mName.setText(bean.getName());
                                                        mPersonIcon.showAvatar(mAvatar, bean.getUrl(), mVip);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                            EventBus.getDefault().post(new UserInfoUpdatedEvent());
                            if (AppConfig.currentUser != null) {
                                // Name comes from the owned entry with the equipped id; if several
                                // match, the last one wins, and if none match, the previous
                                // mAttachmentName is kept.
                                for (AvatarEquipListBean.DataBean.ListBean bean : mOwnList) {
                                    if (bean != null && bean.getId() == selectedId) {
                                        mAttachmentName = bean.getName();
                                    }
                                }
                                AppConfig.currentUser.setAvatarAttachmentName(mAttachmentName);
                            }
                        } else {
                            if (data != null && data.getState() != null && data.getState().getMessage() != null) {
                                ToastUtil.getInstance().toast(data.getState().getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the tips dialog with the pendant's source text; an empty source string is passed on as
     * is.
     */
    private void showSourceDialog(String source) {
        new AvatarTipsDialog(getContext(), source, true).show();
    }

    /**
     * Adapter row to scroll to once a load finishes; -1 means no scroll.
     */
    int mScrollRow = -1;

    /**
     * Fetches owned and all pendants in one GET, sending offset and limit with showAll=1 and
     * showUserAll=0 as fixed values.
     */
    private void loadData(long offset, long limit) {
        StringBuilder sb1 = new StringBuilder();
        sb1.append("http://app.example/avg-portal-api/user/avatar-attachment");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("showAll", String.valueOf(1));
        params.put("showUserAll", String.valueOf(0));
        HttpClient.getInstance().get(sb1.toString(), params, new HttpCallback<AvatarEquipListBean>() {

            @Override
            public void onResponse(AvatarEquipListBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String errorString) {
                onLoadFailed();
            }

            // Builds new lists locally and swaps them into the fields only after parsing, so a
            // null response just empties both sections.
            public void handleResponse(AvatarEquipListBean data) {
                List<AvatarEquipListBean.DataBean.ListBean> ownList = new ArrayList<>();
                List<AvatarEquipListBean.DataBean.ListBean> allList = new ArrayList<>();
                if (data != null && data.getData() != null && data.getData().getList() != null) {
                    // Every non-null entry in getList goes into the owned section. An entry
                    // flagged isEquipped==1 sets mEquippedId, and, if nothing was preselected,
                    // also becomes the selection and fills the header values.
                    for (AvatarEquipListBean.DataBean.ListBean bean : data.getData().getList()) {
                        if (bean != null) {
                            ownList.add(bean);
                            if (bean.getIsEquipped() == 1) {
                                mEquippedId = bean.getId();
                            }
                            if (mSelectedId == 0) {
                                if (bean.getIsEquipped() == 1) {
                                    mSelectedId = bean.getId();
                                    mAvatarUrl = bean.getUrl();
                                    mSourceText = "获取方式：" + bean.getSource();
                                    mNameText = bean.getName();
                                }
                            }
                        }
                    }
                }
                mOwnList.clear();
                mOwnList.addAll(ownList);
                mAllList.clear();

                if (data != null && data.getData() != null && data.getData().getAllAist() != null) {
                    // allList is what the page hands to loadDataSuccess: empty, it shows the empty view.
                    allList.addAll(data.getData().getAllAist());
                    mAllList.addAll(allList);
                }

                // A preselected id, including one from the constructor for a pendant the user does
                // not own, takes its header values from the matching entry in the all list,
                // overriding those set above.
                if (mSelectedId != 0) {
                    for (AvatarEquipListBean.DataBean.ListBean bean : mAllList) {
                        if (bean != null) {
                            if (bean.getId() == mSelectedId) {
                                mSelectedId = bean.getId();
                                mAvatarUrl = bean.getUrl();
                                mSourceText = "获取方式：" + bean.getSource();
                                mNameText = bean.getName();
                            }
                        }
                    }
                }

                // Header texts and picture are applied on the main thread; the select layout is
                // shown only once some pendant is selected.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mSource.setText(mSourceText);
                                mName.setText(mNameText);
                                mPersonIcon.showAvatar(mAvatar, mAvatarUrl, mVip);
                                if (mSelectedId == 0) {
                                    mSelectLayout.setVisibility(View.GONE);
                                } else {
                                    mSelectLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                loadDataSuccess(allList);

                // Owned rows come first, so a selected pendant is looked up there first; index i
                // sits in row i/4, e.g. index 9 is in row 2.
                mScrollRow = -1;
                mSelectedFromAll = false;
                // rows hold four pendants each; find the row of the selected one
                for (int i = 0; i < mOwnList.size(); i++) {
                    AvatarEquipListBean.DataBean.ListBean bean = mOwnList.get(i);
                    if (bean != null) {
                        if (bean.getId() == mSelectedId) {
                            mScrollRow = i / 4;
                            break;
                        }
                    }
                }

                // If the pendant is not owned, its row is offset by the owned row count, rounded
                // up. Example: 5 owned give 2 rows, so all-list index 6 maps to 6/4 + 2 = row 3.
                // The pendant also counts as selected from the all section.
                if (mScrollRow < 0) {
                    for (int i = 0; i < mAllList.size(); i++) {
                        AvatarEquipListBean.DataBean.ListBean bean = mAllList.get(i);
                        if (bean != null) {
                            if (bean.getId() == mSelectedId) {
                                mSelectedFromAll = true;
                                mScrollRow = i / 4;
                                if (mOwnList.size() % 4 == 0) {
                                    mScrollRow += mOwnList.size() / 4;
                                } else {
                                    mScrollRow += mOwnList.size() / 4 + 1;
                                }
                                break;
                            }
                        }
                    }
                }
                // The scroll is kept in a field and posted 50 ms later rather than run here, after
                // loadDataSuccess has been given the new data; onDestroyView cancels it if still
                // pending.
                mScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mScrollRow >= 0) {
                                mRecyclerView.scrollToPosition(mScrollRow);
                            }
                        } catch (Exception e) {

                        }

                    }
                };
                if (mHandler != null) {
                    mHandler.postDelayed(mScrollRunnable, 50);
                }
            }
        });
    }

    /**
     * Cancels a pending dialog show, so a request that ends within its 800 ms delay never shows
     * the dialog, then posts the dismiss for a dialog already showing.
     */
    private void dismissLoading() {
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.removeCallbacks(mShowDialogRunnable);
        }
        if (mHandler != null && mDismissDialogRunnable != null) {
            mHandler.post(mDismissDialogRunnable);
        }
    }

    /**
     * Each adapter position is one row of up to four pendants: owned rows from 0 to
     * mOwnRowCount-1, then rows of the all list.
     */
    class PendantAdapter extends BaseRecyclerAdapter {

        public PendantAdapter(Context context) {
            super(context);
        }

        /**
         * Row counts are ceiling divisions by four and are stored as a side effect for bind.
         * Example: 5 owned give 2 rows, 8 in all give 2 rows, so 4 rows in total; empty lists give
         * 0.
         */
        @Override
        public int getItemCount() {
            if (mOwnList == null || mOwnList.size() == 0) {
                mOwnRowCount = 0;
            } else {
                if (mOwnList.size() % 4 == 0) {
                    mOwnRowCount = mOwnList.size() / 4;
                } else {
                    mOwnRowCount = mOwnList.size() / 4 + 1;
                }
            }
            if (mAllList == null || mAllList.size() == 0) {
                mAllRowCount = 0;
            } else {
                if (mAllList.size() % 4 == 0) {
                    mAllRowCount = mAllList.size() / 4;
                } else {
                    mAllRowCount = mAllList.size() / 4 + 1;
                }
            }
            return mOwnRowCount + mAllRowCount;
        }

        @Override
        public void updateLoadState(int position) {
            super.updateLoadState(position);
        }

        /**
         * No header, footer or load-more view is declared, so adapter positions map straight to
         * pendant rows.
         */
        @Override
        public boolean hasHeaderView() {
            return false;
        }

        @Override
        public boolean hasFooterView() {
            return false;
        }

        @Override
        public boolean hasLoadMoreView() {
            return false;
        }

        /**
         * All rows use one layout with four fixed slots; bind hides the slots a row does not need.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.all_avatar_pendant_layout, parent, false);
            return new PendantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            if (holder instanceof PendantViewHolder) {
                ((PendantViewHolder) holder).bind(position);
            }
        }
    }

    /**
     * Caches the views of one row: four slots, each with a container, an equipped badge, a name
     * and an avatar preview, plus the section divider and section heading.
     */
    class PendantViewHolder extends BaseViewHolder {

        View item1;
        View item2;
        View item3;
        View item4;
        View selected1;
        View selected2;
        View selected3;
        View selected4;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        UserIconView avatar1;
        UserIconView avatar2;
        UserIconView avatar3;
        UserIconView avatar4;
        View line;
        View headTextLayout;
        TextView titleText;
        View itemLayout;

        public PendantViewHolder(View itemView) {
            super(itemView);

            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);
            item4 = itemView.findViewById(R.id.item_4);
            selected1 = itemView.findViewById(R.id.selected_1);
            selected2 = itemView.findViewById(R.id.selected_2);
            selected3 = itemView.findViewById(R.id.selected_3);
            selected4 = itemView.findViewById(R.id.selected_4);
            text1 = itemView.findViewById(R.id.text_1);
            text2 = itemView.findViewById(R.id.text_2);
            text3 = itemView.findViewById(R.id.text_3);
            text4 = itemView.findViewById(R.id.text_4);
            avatar1 = itemView.findViewById(R.id.user_avatar_1);
            avatar2 = itemView.findViewById(R.id.user_avatar_2);
            avatar3 = itemView.findViewById(R.id.user_avatar_3);
            avatar4 = itemView.findViewById(R.id.user_avatar_4);
            line = itemView.findViewById(R.id.line);
            headTextLayout = itemView.findViewById(R.id.head_text_layout);
            titleText = itemView.findViewById(R.id.title_text);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }

        /**
         * Besides drawing its row, each bind also resets the fragment's select button label and
         * the select layout visibility from the shared selection state.
         */
        public void bind(final int position) {
            if (!isAdded() || line == null) {
                return;
            }
            if (mOwnList == null || mAllList == null) {
                return;
            }
            if (mEquippedId == mSelectedId) {
                mSelect.setText("取消佩戴");
            } else {
                mSelect.setText("立即佩戴");
            }
            if (mSelectedId == 0) {
                mSelectLayout.setVisibility(View.GONE);
            } else {
                mSelectLayout.setVisibility(View.VISIBLE);
            }
            // The divider marks the end of the owned section; with no owned rows, mOwnRowCount-1
            // is -1 and no row shows it.
            if (position == mOwnRowCount - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            // Row 0 gets the "我的" heading when anything is owned. Row mOwnRowCount gets the "全部"
            // heading; when nothing is owned, that is row 0 itself.
            if (position == 0 && mOwnList != null && mOwnList.size() > 0) {
                headTextLayout.setVisibility(View.VISIBLE);
                titleText.setText("我的");
                CommonUtil.boldText(titleText);
            } else if (position == mOwnRowCount) {
                headTextLayout.setVisibility(View.VISIBLE);
                titleText.setText("全部");
                CommonUtil.boldText(titleText);
            } else {
                headTextLayout.setVisibility(View.GONE);
            }
            // Number of filled slots is the pendants left from this row's first index, capped at
            // four. Example: 6 owned, row 0 has 6 left, so 4; row 1 has 2 left, so 2%4 = 2. Rows
            // exist only while at least one pendant is left, so the result is 1 to 4.
            int count = 0;
            if (position < mOwnRowCount) {
                count = (mOwnList.size() - position * 4) % 4;
                if (mOwnList.size() - position * 4 >= 4) {
                    count = 0;
                }
                if (count == 0) {
                    count = 4;
                }
            } else {
                count = (mAllList.size() - (position - mOwnRowCount) * 4) % 4;
                if (mAllList.size() - (position - mOwnRowCount) * 4 >= 4) {
                    count = 0;
                }
                if (count == 0) {
                    count = 4;
                }
            }
            // Holders are reused, so every slot is first reset to white, invisible, without a
            // listener and without a badge. INVISIBLE keeps each slot's space, so a partly filled
            // row keeps its cells in their columns.
            item1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item3.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item4.setBackgroundColor(Color.parseColor("#FFFFFF"));
            item1.setVisibility(View.INVISIBLE);
            item2.setVisibility(View.INVISIBLE);
            item3.setVisibility(View.INVISIBLE);
            item4.setVisibility(View.INVISIBLE);
            item1.setOnClickListener(null);
            item2.setOnClickListener(null);
            item3.setOnClickListener(null);
            item4.setOnClickListener(null);
            selected1.setVisibility(View.GONE);
            selected2.setVisibility(View.GONE);
            selected3.setVisibility(View.GONE);
            selected4.setVisibility(View.GONE);
            // First slot takes the row's first index: row*4 in the owned section, or (row -
            // mOwnRowCount)*4 in the all section.
            if (count >= 1) {
                final AvatarEquipListBean.DataBean.ListBean bean;
                if (position < mOwnRowCount) {
                    bean = mOwnList.get(position * 4);
                } else {
                    bean = mAllList.get((position - mOwnRowCount) * 4);
                }
                text1.setText(bean.getName());
                avatar1.showAvatar(PREVIEW_AVATAR_URL, bean.getUrl(), 0);
                // The highlight is drawn only in the section that matches mSelectedFromAll, so a
                // pendant listed in both sections is highlighted once.
                if (mSelectedFromAll) {
                    if (bean.getId() == mSelectedId && position >= mOwnRowCount) {
                        item1.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (bean.getId() == mSelectedId && position < mOwnRowCount) {
                        item1.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                // The equipped badge follows the same rule using mEquippedFromAll.
                if (mEquippedFromAll) {
                    if (bean.getId() == mEquippedId && position >= mOwnRowCount) {
                        selected1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bean.getId() == mEquippedId && position < mOwnRowCount) {
                        selected1.setVisibility(View.VISIBLE);
                    }
                }
                item1.setVisibility(View.VISIBLE);
                // Tapping a cell records its section and id, previews it in the header, rebinds
                // every row so the highlight moves, and sets the button label by comparing it with
                // the equipped id.
                item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= mOwnRowCount) {
                            mSelectedFromAll = true;
                        } else {
                            mSelectedFromAll = false;
                        }
                        mSelectedId = bean.getId();
                        mSource.setText("获取方式：" + bean.getSource());
                        mName.setText(bean.getName());
                        mPersonIcon.showAvatar(mAvatar, bean.getUrl(), mVip);
                        mSelectLayout.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        if (mEquippedId == mSelectedId) {
                            mSelect.setText("取消佩戴");
                        } else {
                            mSelect.setText("立即佩戴");
                        }
                    }
                });
            }
            // Slots two to four repeat slot one's logic with index offsets +1, +2 and +3, and are
            // filled only when count reaches their number.
            if (count >= 2) {
                final AvatarEquipListBean.DataBean.ListBean bean;
                if (position < mOwnRowCount) {
                    bean = mOwnList.get(position * 4 + 1);
                } else {
                    bean = mAllList.get((position - mOwnRowCount) * 4 + 1);
                }
                text2.setText(bean.getName());
                avatar2.showAvatar(PREVIEW_AVATAR_URL, bean.getUrl(), 0);
                if (mSelectedFromAll) {
                    if (bean.getId() == mSelectedId && position >= mOwnRowCount) {
                        item2.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (bean.getId() == mSelectedId && position < mOwnRowCount) {
                        item2.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                if (mEquippedFromAll) {
                    if (bean.getId() == mEquippedId && position >= mOwnRowCount) {
                        selected2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bean.getId() == mEquippedId && position < mOwnRowCount) {
                        selected2.setVisibility(View.VISIBLE);
                    }
                }
                item2.setVisibility(View.VISIBLE);
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= mOwnRowCount) {
                            mSelectedFromAll = true;
                        } else {
                            mSelectedFromAll = false;
                        }
                        mSelectedId = bean.getId();
                        mSource.setText("获取方式：" + bean.getSource());
                        mName.setText(bean.getName());
                        mPersonIcon.showAvatar(mAvatar, bean.getUrl(), mVip);
                        mSelectLayout.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        if (mEquippedId == mSelectedId) {
                            mSelect.setText("取消佩戴");
                        } else {
                            mSelect.setText("立即佩戴");
                        }
                    }
                });
            }
            if (count >= 3) {
                final AvatarEquipListBean.DataBean.ListBean bean;
                if (position < mOwnRowCount) {
                    bean = mOwnList.get(position * 4 + 2);
                } else {
                    bean = mAllList.get((position - mOwnRowCount) * 4 + 2);
                }
                text3.setText(bean.getName());
                avatar3.showAvatar(PREVIEW_AVATAR_URL, bean.getUrl(), 0);
                if (mSelectedFromAll) {
                    if (bean.getId() == mSelectedId && position >= mOwnRowCount) {
                        item3.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (bean.getId() == mSelectedId && position < mOwnRowCount) {
                        item3.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                if (mEquippedFromAll) {
                    if (bean.getId() == mEquippedId && position >= mOwnRowCount) {
                        selected3.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bean.getId() == mEquippedId && position < mOwnRowCount) {
                        selected3.setVisibility(View.VISIBLE);
                    }
                }
                item3.setVisibility(View.VISIBLE);
                item3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= mOwnRowCount) {
                            mSelectedFromAll = true;
                        } else {
                            mSelectedFromAll = false;
                        }
                        mSelectedId = bean.getId();
                        mSource.setText("获取方式：" + bean.getSource());
                        mName.setText(bean.getName());
                        mPersonIcon.showAvatar(mAvatar, bean.getUrl(), mVip);
                        mSelectLayout.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        if (mEquippedId == mSelectedId) {
                            mSelect.setText("取消佩戴");
                        } else {
                            mSelect.setText("立即佩戴");
                        }
                    }
                });
            }
            // Fourth slot, index offset +3; filled only in full rows, where count is 4.
            if (count >= 4) {
                final AvatarEquipListBean.DataBean.ListBean bean;
                if (position < mOwnRowCount) {
                    bean = mOwnList.get(position * 4 + 3);
                } else {
                    bean = mAllList.get((position - mOwnRowCount) * 4 + 3);
                }
                text4.setText(bean.getName());
                avatar4.showAvatar(PREVIEW_AVATAR_URL, bean.getUrl(), 0);
                if (mSelectedFromAll) {
                    if (bean.getId() == mSelectedId && position >= mOwnRowCount) {
                        item4.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                } else {
                    if (bean.getId() == mSelectedId && position < mOwnRowCount) {
                        item4.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
                    }
                }
                if (mEquippedFromAll) {
                    if (bean.getId() == mEquippedId && position >= mOwnRowCount) {
                        selected4.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bean.getId() == mEquippedId && position < mOwnRowCount) {
                        selected4.setVisibility(View.VISIBLE);
                    }
                }
                item4.setVisibility(View.VISIBLE);
                item4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position >= mOwnRowCount) {
                            mSelectedFromAll = true;
                        } else {
                            mSelectedFromAll = false;
                        }
                        mSelectedId = bean.getId();
                        mSource.setText("获取方式：" + bean.getSource());
                        mName.setText(bean.getName());
                        mPersonIcon.showAvatar(mAvatar, bean.getUrl(), mVip);
                        mSelectLayout.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        if (mEquippedId == mSelectedId) {
                            mSelect.setText("取消佩戴");
                        } else {
                            mSelect.setText("立即佩戴");
                        }
                    }
                });
            }
        }
    }

    /**
     * The dialog is shown only if the equip request is still running after 800 ms. A newer call
     * replaces mShowDialogRunnable, and dismissLoading cancels only the one stored there.
     */
    private void showEquipLoading() {
        mShowDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                    mLoadingDialog.setMessage("加急佩戴中");
                }
            }
        };
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.postDelayed(mShowDialogRunnable, 800);
        }
    }

    /**
     * Same 800 ms delayed show as showEquipLoading, with the cancelling message.
     */
    private void showUnequipLoading() {
        mShowDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                    mLoadingDialog.setMessage("正在取消");
                }
            }
        };
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.postDelayed(mShowDialogRunnable, 800);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the request code passed in openPhotoPicker.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 233) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                    mLoadingDialog.setMessage("修改头像中...");
                }
                // Picker results come back as a list of file paths under the "SELECTED_PHOTOS"
                // extra.
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                List<String> picUrls = new ArrayList<>();
                for (String str : photos) {
                    // Each photo is scaled down with ImageUtils.getSmallBitmap and saved to a new
                    // file, and the upload is given that file's path rather than the original.
                    String newFilePath = RichTextPaths.saveBitmap(ImageUtils.getSmallBitmap(str));
                    picUrls.add(newFilePath);
                }
                ImageLoadManager.getInstance().upLoadImage(picUrls, new ImageLoadManager.UploadImageListener() {
                    @Override
                    public void success(List<String> urls) {
                        // The first uploaded URL is sent as the avatar, and becomes the avatar on
                        // the shared current user and in mAvatar once the server saves it. With no
                        // user or no URLs the loading dialog is just closed.
                        if (AppConfig.currentUser != null && urls != null && urls.size() > 0) {
                            // The new URL sits on the shared user only while updateUserAvatar
                            // copies the fields into its request; the old avatar is then put back,
                            // so other readers keep the old picture until the server confirms.
                            String previousAvatar = AppConfig.currentUser.getAvatar();
                            AppConfig.currentUser.setAvatar(urls.get(0));
                            updateUserAvatar(AppConfig.currentUser, 1);
                            AppConfig.currentUser.setAvatar(previousAvatar);
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void progress(int total) {

                    }

                    @Override
                    public void fail(String err) {
                        dismissLoading();
                    }
                });

            }
        }
    }

    /**
     * Sends the whole editable profile (name, introduction, avatar, birthday, gender) as Gson
     * JSON, so the fields not being changed are resent with their current values. type 1 adds the
     * avatar-changed toast on success.
     */
    private void updateUserAvatar(UserInfoBean.DataBean dataBean, final int type) {
        Constant.EditUserBean editUserBean = new Constant.EditUserBean();
        editUserBean.setUserName(dataBean.getUserName());
        editUserBean.setAuthorIntroduction(dataBean.getAuthorIntroduction());
        editUserBean.setAvatar(dataBean.getAvatar());
        // The avatar is captured now, because the caller puts the previous avatar back on the
        // shared user right after this call returns.
        final String avatar = dataBean.getAvatar();
        editUserBean.setBirthday(dataBean.getBirthday());
        editUserBean.setGender(dataBean.getGender());
        Gson gson = new Gson();
        String json = gson.toJson(editUserBean);
        StringBuilder sb = new StringBuilder();
        sb.append("http://app.example/avg-portal-api/user/info");
        HttpClient.getInstance().postJson(sb.toString(), json, new HttpCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {
                handleResponse(response);
            }

            // Network failure shows the error text and closes the dialog.
            @Override
            public void onFailure(String errorString) {
                ToastUtil.getInstance().toast(errorString);
                dismissLoading();
            }

            public void handleResponse(BaseBean data) {
                dismissLoading();
                // On success the captured avatar is written to the shared user and to mAvatar,
                // listeners get UserInfoUpdatedEvent, and the header is redrawn on the handler
                // through mUpdateViewsRunnable.
                if (data != null && data.getState() != null && data.getState().getCode() == 200000) {
                    if (type == 1) {
                        ToastUtil.getInstance().toast("修改头像成功");
                    }
                    if (AppConfig.currentUser != null) {
                        AppConfig.currentUser.setAvatar(avatar);
                    }
                    mAvatar = avatar;
                    EventBus.getDefault().post(new UserInfoUpdatedEvent());
                    if (mHandler != null && mUpdateViewsRunnable != null) {
                        mHandler.post(mUpdateViewsRunnable);
                    }
                } else if (data != null && data.getState() != null) {
                    ToastUtil.getInstance().toast(data.getState().getMessage());
                }
            }
        });
    }

    /**
     * Unregisters from the event bus and removes every runnable this fragment posts to mHandler,
     * so none of them runs after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mHandler != null && mRefreshRunnable != null) {
            mHandler.removeCallbacks(mRefreshRunnable);
        }
        if (mHandler != null && mEmptyRunnable != null) {
            mHandler.removeCallbacks(mEmptyRunnable);
        }
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.removeCallbacks(mShowDialogRunnable);
        }
        if (mHandler != null && mDismissDialogRunnable != null) {
            mHandler.removeCallbacks(mDismissDialogRunnable);
        }
        if (mHandler != null && mUpdateViewsRunnable != null) {
            mHandler.removeCallbacks(mUpdateViewsRunnable);
        }
        if (mHandler != null && mScrollRunnable != null) {
            mHandler.removeCallbacks(mScrollRunnable);
        }
    }

    /**
     * Replaced on each loadData response and removed in onDestroyView.
     */
    private Runnable mScrollRunnable;

}
