/*
 * Shows a three-column grid of badges loaded page by page over HTTP, with the integer type
 * choosing the endpoint, the title, the empty-state text and what a tap does. loadFirstPage and
 * the adapter's loadNextPage both call loadBadges, whose callback passes results to the base class
 * through setData, setEmptyState or onLoadFailed. Binding the load-more row asks for the next
 * page, and the loadingNextPage flag stops loadNextPage from starting a second request while one
 * is pending. In type 1 a tap on an unequipped badge posts an equip request; in other types it
 * opens a BadgeDialog. EventBus events and pull-to-refresh reload the list, and onDestroyView
 * cancels the delayed refresh and unregisters from the bus.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.AmountChangeEvent;
import com.netease.avg.a13.event.RefreshWalletEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BadgeBean;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.EquipBadgeBean;
import com.netease.avg.common.dialog.BadgeDialog;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonBadgeListFragment extends BasePageRecyclerViewFragment<BadgeItemBean>
{
    private int type = 0;// selects the title, the request URL and the empty hint
    private GridLayoutManager layoutManager;
    /**
     * Read only when building the type 2 URL, where it becomes a path segment.
     */
    private int userId;
    /**
     * Sent as orderId in the equip request body; stays 0 unless the (type, orderId) constructor
     * set it.
     */
    private int orderId;
    /**
     * Time of the last equip request that passed the 300 ms debounce in equipBadge.
     */
    private long lastEquipTime = 0;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingNextPage = false;

    /**
     * Leaves type at 0, which loads the caller's own badges under the same title as type 1.
     */
    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment()
    {
        super();
    }

    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment(int type)
    {
        this.type = type;
    }

    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment(int type, int orderId)
    {
        this.type = type;
        this.orderId = orderId;
    }

    /**
     * The boolean is not stored; it only separates this overload from the (type, orderId) one,
     * whose signature would otherwise clash.
     */
    @SuppressLint("ValidFragment")
    public CommonBadgeListFragment(int type, int userId, boolean byUserId)
    {
        this.type = type;
        this.userId = userId;
    }

    @Override
    protected String getTitle()
    {
        // An empty string is returned here; the visible title is set by initTitle in initViews
        // instead.
        return "";
    }

    @Override
    protected void onPreload()
    {

    }

    @Override
    protected void loadFirstPage()
    {
        // Always starts from offset 0, using the page size that initViews sets.
        mFirstLoad = true;
        loadBadges(0, mLimit);
    }

    @Override
    protected void initViews()
    {
        // Set before any request, so every page asks for 30 items, which fills ten rows of the
        // three-column grid.
        mLimit = 30;
        mAdapter = new BadgeAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Types 0 and 1 share one title, type 2 has its own, and every other value, including 3,
        // 10 and 11, uses the third.
        if (type == 0 || type == 1)
        {
            initTitle("我的徽章", true);
        }
        else if (type == 2)
        {
            initTitle("TA的徽章", true);
        }
        else
        {
            initTitle("全部徽章", true);
        }

        // Types 10 and 11 hide the header and its divider; each is hidden only when the base class
        // provided it.
        if (type == 10 || type == 11)
        {
            if (mHeaderView != null)
            {
                mHeaderView.setVisibility(View.GONE);
            }
            if (mHeaderDivider != null)
            {
                mHeaderDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.common_badge_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so each created view registers once and a
        // recreated view registers again.
        EventBus.getDefault().register(this);
        // Types 3 and 11 get the same hint text that pairs with empty state 9 in loadBadges; all
        // other types get the generic one.
        if (type == 3 || type == 11)
        {
            setEmptyText("作者大大还在制作当中~");
        }
        else
        {
            setEmptyText("尚未获得任何徽章呢~");
        }
        setEmptyImage(R.drawable.empty_3);
        setEmptyClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the empty view opens a new instance with type 3, the list that fetches
                // every badge.
                A13FragmentManager.getInstance().startActivity(getContext(), new CommonBadgeListFragment(3));
            }
        });
    }

    @Override
    protected RelativeLayout createEmptyView()
    {
        RelativeLayout emptyLayout = (RelativeLayout) (mLayoutInflater.inflate(R.layout.empty_view_layout, mContainer, false));

        return emptyLayout;
    }

    @OnClick(R.id.ic_back)
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.ic_back:
                // Only the back icon is bound, so this is the only case handled.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    private Runnable refreshRunnable;

    @Override
    public void onRefresh()
    {
        // The runnable is kept in a field so onDestroyView can cancel it; each refresh replaces
        // the previous reference.
        refreshRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                reloadData();

            }
        };
        if (mHandler != null)
        {
            // The reload runs 1000 ms after the pull; with no handler, nothing is reloaded.
            mHandler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(AmountChangeEvent event)
    {
        // Runs on the main thread and ignores events whose type is not 1, or that arrive when the
        // fragment is detached or the adapter is missing.
        if (event == null || event.type != 1 || !isAdded() || mAdapter == null)
        {
            return;
        }
        reloadData();

        mAdapter.clearData();
        mAdapter.refreshItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(RefreshWalletEvent event)
    {
        if (event == null || !isAdded() || mAdapter == null || event.action != 1)
        {
            return;
        }
        reloadData();

        mAdapter.clearData();
        mAdapter.refreshItems();
    }

    private void loadBadges(final long offset, long limit)
    {
        HashMap<String, String> params = new HashMap();
        // Both values are sent as strings; for the second page with limit 30 this gives offset=30
        // and limit=30.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url;
        // Types 0, 1 and 10 fetch the caller's badges, type 2 fetches the badges of userId, and
        // all other types fetch the full badge list.
        if (type == 1 || type == 10 || type == 0)
        {
            url = "http://game.example/avg-portal-api/card-box/badge";
        }
        else if (type == 2)
        {
            url = "http://game.example/avg-portal-api/card-box/" + userId + "/badge";
        }
        else if (type == 11)
        {
            url = "http://game.example/avg-portal-api/card-box/badge/all";
        }
        else
        {
            url = "http://game.example/avg-portal-api/card-box/badge/all";
        }


        HttpClient.getInstance().get(url, params, new HttpCallback<BadgeBean>()
        {
            @Override
            public void onResponse(BadgeBean object)
            {
                // Cleared on both response and failure, so a later loadNextPage call can start a
                // request whichever way this one ends.
                loadingNextPage = false;
                BadgeBean badgeBean = object;
                if (badgeBean != null && badgeBean.getData() != null)
                {
                    List<BadgeItemBean> badges = new ArrayList();
                    // Copies the response items into a fresh list before it is handed on.
                    for (BadgeItemBean item : badgeBean.getData())
                    {
                        badges.add(item);

                    }

                    // Only types 1, 3 and 11 switch to an empty state on an empty first page.
                    // Other types and later pages pass the empty list to setData. A null bean or
                    // null data changes nothing and does not report a failure.
                    if (type == 1 && offset == 0 && badges.size() == 0)
                    {
                        setEmptyState(true, 8);
                    }
                    else if ((type == 3 || type == 11) && offset == 0 && badges.size() == 0)
                    {
                        setEmptyState(true, 9);
                    }
                    else
                    {
                        setData(badges);
                    }
                }
            }

            @Override
            public void onFailure(String err)
            {
                loadingNextPage = false;
                onLoadFailed();
            }
        });
    }

    /**
     * Binds one grid cell: icon, name, an equipped marker in type 1, and the tap action.
     */
    class BadgeViewHolder extends BaseViewHolder
    {
        private TextView badgeName;
        private ImageView badgeImage;
        private ImageView equipStatus;

        public BadgeViewHolder(View itemView)
        {
            super(itemView);
            badgeImage = (ImageView) itemView.findViewById(R.id.badge_img);
            badgeName = (TextView) itemView.findViewById(R.id.badge_name);
            equipStatus = (ImageView) itemView.findViewById(R.id.equip_status);
        }

        public void bindData(final BadgeItemBean item)
        {
            // Skips binding when the fragment has been detached or its views are gone, since later
            // steps use getActivity and click listeners.
            if (item == null || mAdapter == null || mRootView == null || !isAdded())
            {
                return;
            }

            ImageLoadManager.getInstance().loadOriImg(getActivity(), item.getIconUrl(), badgeImage);

            badgeName.setText(item.getName());
            // The equipped marker appears only in type 1 and only when isEquipped is 1; other
            // types always hide it, so a recycled cell never shows a stale marker.
            if (type == 1)
            {
                if (item.getIsEquipped() == 1)
                {
                    equipStatus.setVisibility(View.VISIBLE);
                } else
                {
                    equipStatus.setVisibility(View.GONE);
                }
            } else
            {
                equipStatus.setVisibility(View.GONE);
            }

            mRootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // In type 1 an equipped badge only shows a toast, and an unequipped one calls
                    // equipBadge with its id; other types open a dialog holding just this one
                    // badge at index 0.
                    if (type == 1)
                    {
                        if (item.getIsEquipped() == 1)
                        {
                            ToastUtil.getInstance().toast("你已佩戴此徽章");
                        } else
                        {
                            equipBadge(item.getId());
                        }
                    } else
                    {
                        List<BadgeItemBean> items = new ArrayList<>();
                        items.add(item);
                        new BadgeDialog(getActivity(), items, 0).show();
                    }
                }
            });

        }
    }

    /**
     * Header and footer are turned off, and hasMore reads the fragment's mHasMore, so the base
     * adapter's paging depends on what the fragment last received.
     */
    class BadgeAdapter extends BaseRecyclerAdapter
    {
        public BadgeAdapter(Context context)
        {
            super(context);
        }

        @Override
        public boolean isHeaderEnabled()
        {
            return false;
        }

        @Override
        public boolean isFooterEnabled()
        {
            return false;
        }

        @Override
        public boolean hasMore()
        {
            return mHasMore;
        }

        public void loadNextPage()
        {
            // The offset is advanced before the request. From offset 0 with limit 30, the next
            // call asks for offset 30. A call while a page request is in flight does nothing.
            if (loadingNextPage)
            {
                return;
            }
            loadingNextPage = true;
            mOffset = mOffset + mLimit;
            loadBadges(mOffset, mLimit);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType)
        {
            BaseViewHolder holder = null;
            View view = null;
            // View type 2 is the loading row; type 1 and any other value produce a badge cell.
            switch (viewType)
            {
                case 2:
                    view = mInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                case 1:
                default:
                    view = mInflater.inflate(R.layout.badge_item_layout, parent, false);
                    holder = new BadgeViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position)
        {
            // Binding the loading row is what triggers the next page, so paging happens as that
            // row is scrolled into view.
            if (holder instanceof BadgeViewHolder)
            {
                BadgeItemBean data = (BadgeItemBean) mData.get(position);
                ((BadgeViewHolder) holder).bindData(data);
            }
            else if (holder instanceof LoadMoreHolder)
            {
                loadNextPage();
            }
        }
    }

    private void equipBadge(final int id)
    {
        // Without a network connection, a toast is shown and no request is made.
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE)
        {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }

        // Debounce: with lastEquipTime 1000 and a tap at 1200 the gap is 200, so the tap is
        // dropped; a tap at 1400 gives 400, passes and records 1400. Math.abs makes a gap of the
        // same size count when the clock goes backwards.
        if (Math.abs(System.currentTimeMillis() - lastEquipTime) > 300)
        {
            lastEquipTime = System.currentTimeMillis();
        }
        else
        {
            return;
        }

        // The body is JSON built from the bean: the badge id, orderId and isEquipped set to 1.
        Gson gson = new Gson();
        EquipBadgeBean bean = new EquipBadgeBean();
        bean.setId(id);
        bean.setOrderId(orderId);
        bean.setIsEquipped(1);
        String body = gson.toJson(bean);

        // orderId is 0 unless the (type, orderId) constructor was used. A 200000 state code counts
        // as success and closes the whole activity. Any other state only shows the server's
        // message, and onFailure shows a failure toast.
        HttpClient.getInstance().postJson("http://game.example/avg-portal-api/card-box/badge/equipment", body, new HttpCallback<BaseBean>()
        {
            @Override
            public void onResponse(BaseBean object)
            {
                BaseBean baseBean = object;
                if (baseBean != null && baseBean.getState() != null
                        && baseBean.getState().getCode() == 200000)
                {
                    ToastUtil.getInstance().toast("装备成功");
                    if (getActivity() != null)
                    {
                        getActivity().finish();
                    }
                }
                else if (baseBean != null && baseBean.getState() != null)
                {
                    ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String err)
            {
                ToastUtil.getInstance().toast("装备失败");
            }
        });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removes a refresh still waiting in the handler, so reloadData does not run after the
        // view is gone.
        if (mHandler != null && refreshRunnable != null)
        {
            mHandler.removeCallbacks(refreshRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

}
