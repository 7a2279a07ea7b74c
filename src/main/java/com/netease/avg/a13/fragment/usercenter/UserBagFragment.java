/*
 * Shows a user's showcase page as a list with one header row, at most one content row and a
 * loading footer. loadFirstPage fires four header requests: sealed bags, equipped badge slots,
 * avatar items and badges. Each callback sets its own flag and calls checkAllLoaded, and once all
 * four flags are set, loadRunnable requests the boxes and role cards. When both of those have
 * arrived, setPageData gets a list holding one empty marker item or nothing, and the holders
 * redraw from the fragment's shared fields rather than from that item. EventBus events, resumes
 * and pull-to-refresh start full or partial reloads, and onDestroyView unregisters from the bus
 * and cancels the posted runnables.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GoRefresh.GoRefreshLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.widget.HeaderScrollHelper;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.BadgeChangedEvent;
import com.netease.avg.a13.event.BagOpenedEvent;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.event.GameDataChangeEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.OrderChangeEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BadgeBean;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.CardConfigBean;
import com.netease.avg.a13.bean.EquipBadgeBean;
import com.netease.avg.a13.bean.NoOpenBagBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.BadgeDialog;
import com.netease.avg.common.dialog.CardDetailDialog;
import com.netease.avg.a13.common.view.MyHRecyclerView;
import com.netease.avg.a13.common.view.MyVRecyclerView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.CommonBadgeListFragment;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.fragment.person.PersonBadgeFragment;
import com.netease.avg.a13.fragment.person.PersonPageCardItem;
import com.netease.avg.a13.fragment.person.PersonPageCardsFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.OpenBoxUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression permits the two-argument constructor. userId and pendantType are kept only
 * in fields, so a fragment built through the empty constructor holds 0 for both.
 */
@SuppressLint("ValidFragment")
public class UserBagFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean>
        implements HeaderScrollHelper.ScrollableContainer {
    /**
     * ButterKnife fills these annotated fields when the view is bound. They are null before that,
     * so the constructors and field initializers cannot use them.
     */
    @BindView(R.id.header_layout)
    View mHeaderView;
    @BindView(R.id.base_recycler_view)
    MyVRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    GoRefreshLayout mSwipeRefreshLayout;
    /**
     * Wall-clock time in milliseconds at which initViews ran. The LoginStateEvent handler measures
     * its 1 s window from here.
     */
    private long viewInitTime;
    private int userId;
    /**
     * Sort order sent as the "order" parameter of the box request. It starts at 1 and is replaced
     * by a 1-based index from OrderChangeEvent.
     */
    private int order = 1;
    private View rootView;
    /**
     * Stays true until the first onResume has run, so only later resumes call refreshData.
     */
    private boolean firstResume = true;
    /**
     * The three runnables are kept in fields so onDestroyView can remove them from the handler
     * before they run against a destroyed view.
     */
    private Runnable refreshRunnable;
    private Runnable loadRunnable;
    private Runnable delayRunnable;
    /**
     * Latest box response with its owned amounts merged in. hasBoxesOrRoles, OpenHolder's divider
     * check and UserBagHolder all read it directly.
     */
    private PersonBoxBean personBox;
    /**
     * Latest role-card response whose role list was non-null. A response without a list leaves the
     * old value in place.
     */
    private RoleCardListBean roleCardList;
    private CardDetailDialog detailDialog;
    /**
     * avatarEquips and badgeItems are created once and refilled in place with clear and addAll.
     * The adapters that size themselves from these fields therefore see each new response without
     * being handed a new list.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> avatarEquips = new ArrayList<>();
    private List<BadgeItemBean> badgeItems = new ArrayList<>();
    /**
     * noOpenLoaded, avatarLoaded, cardLoaded and badgeLoaded are cleared by loadFirstPage. Each is
     * set by its request's callback on success or failure, and checkAllLoaded waits for all four.
     */
    private boolean noOpenLoaded = false;
    private boolean avatarLoaded = false;
    private boolean pending = false;
    /**
     * roleLoaded and boxLoaded gate setPageData, so the content row is built only after both the
     * role and the box responses have been handled.
     */
    private boolean roleLoaded;
    private boolean boxLoaded;
    private boolean cardLoaded = false, badgeLoaded = false;
    /**
     * Sealed bags. It is null when the response is missing or its list is empty, which hides the
     * bag section.
     */
    private NoOpenBagBean noOpenBag;
    /**
     * Equipped badge slot configuration. Its lockerSize sets the slot count, and its cards fill
     * the slots by orderId.
     */
    private CardConfigBean.DataBean cardConfig;
    /**
     * Rebuilt from cardConfig's cards on each successful config load, copying cover, file type and
     * property.
     */
    private List<BigCardBean> bigCards = new ArrayList<>();
    private int selectedIndex = -1;
    private int loadCount = 0;
    /**
     * Time of the last accepted equipBadge call, used for its 300 ms debounce.
     */
    private long lastEquipTime;
    /**
     * Created in initViews with the fragment's handler. Bag taps open bags through it.
     */
    OpenBoxUtil openBoxUtil;
    /**
     * Handed to PersonAvatarPendantFragment when the avatar section's more link is tapped.
     */
    int pendantType;

    public UserBagFragment() {
    }

    /**
     * userId is sent with the role-card request and passed to the pages that the content row's
     * more links open. pendantType is used only by the avatar more link.
     */
    public UserBagFragment(int userId, int pendantType) {
        this.userId = userId;
        this.pendantType = pendantType;
    }

    /**
     * Hands the vertical list to the header scroll helper.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected void onPreload() {
        // Points the inherited refreshLayout at the bound GoRefreshLayout before loading begins.
        refreshLayout = mSwipeRefreshLayout;
    }

    @Override
    protected String getPageUrl() {
        // A constant that does not vary with userId.
        return "http://app.example/my_board";
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_my_bag_layout, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        // Assigned before initPaging, which runs only after the adapter and layout manager are in
        // place. The second-stage box and role requests still ask for 10 items each.
        pageSize = 15;
        adapter = new MainAdapter(getActivity());
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below run
        // only while the view exists.
        EventBus.getDefault().register(this);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        initPaging();
        // Start of the 1 s window used by the LoginStateEvent handler.
        viewInitTime = System.currentTimeMillis();
        setTitle("我的展柜", true);
        setEmptyText("还没有任何东西呢，快去收集吧~");
        setEmptyImage(R.drawable.empty_3);
        // Second load stage, posted by checkAllLoaded once the header data is in. The adapter,
        // isAdded and isDetached checks stop it from issuing requests if it runs after the
        // fragment has left its activity. It requests the first 10 boxes and the first 10 role
        // cards, then calls the base's loadDelayed with 500 ms.
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && isAdded() && !UserBagFragment.this.isDetached()) {
                    loadBoxes(0, 10);
                    loadGameRoles(0, 10);
                    loadDelayed(500);
                }
            }
        };
        mHeaderView.setVisibility(View.VISIBLE);
        // The placeholder stays visible but is collapsed to height 0, so it takes no space above
        // the list.
        placeholderView.setVisibility(View.VISIBLE);
        if(placeholderView != null){
            ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
            layoutParams.height = 0;
            placeholderView.setLayoutParams(layoutParams);
        }
        // OpenBoxUtil receives the same handler that this fragment posts its runnables to.
        openBoxUtil = new OpenBoxUtil(getActivity(), handler);
    }

    // Boxes and role cards are loaded only after all header sections have finished loading
    private void checkAllLoaded() {
        // The flags stay true until loadFirstPage clears them. A later single reload, such as
        // loadCardConfig after a BadgeChangedEvent, therefore finds all four set and posts
        // loadRunnable again, which reloads the boxes and role cards too.
        if (cardLoaded && noOpenLoaded && avatarLoaded && badgeLoaded) {
            if (handler != null && loadRunnable != null) {
                // Removing before posting keeps at most one copy of loadRunnable queued when two
                // callbacks reach this point before it runs.
                handler.removeCallbacks(loadRunnable);
                handler.post(loadRunnable);
            }
        }
    }

    @OnClick(R.id.ic_back)
    public void click(View view) {
        // Only the back button is wired here. It pops the top fragment of the app's fragment
        // stack.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * When not logged in, the base shows status 5 and nothing is requested. When logged in, the
     * four header flags are cleared first, so checkAllLoaded cannot fire for this round until all
     * four new callbacks have come back. The four requests then run in parallel.
     */
    @Override
    protected void loadFirstPage() {
        if (!AppTokenUtil.hasLogin()) {
            showStatus(true, 5);
        } else {
            hasContent = true;
            noOpenLoaded = false;
            cardLoaded = false;
            avatarLoaded = false;
            badgeLoaded = false;
            loadNoOpenBags();
            loadCardConfig();
            // Avatar items are requested up to 100 at once, though the header shows at most five.
            // Badges are requested up to 10 and are also cut to five on screen.
            loadAvatarEquips(0, 100);
            loadBadges(0, 10);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent o) {
        // A login event within 1 s of initViews is ignored, since that moment already loads.
        // viewInitTime is set only in initViews, not on each resume.
        if (Math.abs(System.currentTimeMillis() - viewInitTime) < 1 * 1000) {
            return;
        }
        if (o != null) {
            refreshData();
        }
    }

    /**
     * equipBadge posts this event after a successful change. Only the slot config is reloaded
     * here, but because the header flags are still set from the last round, its callback posts
     * loadRunnable as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BadgeChangedEvent o) {
        if (o != null) {
            loadCardConfig();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CardBoxRefreshEvent o) {
        if (o != null) {
            // Waits 1 s before reloading the sealed bags. The task is stored in delayRunnable so
            // onDestroyView can cancel it.
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    loadNoOpenBags();
                }
            };
            if (handler != null) {
                handler.postDelayed(delayRunnable, 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameDataChangeEvent o) {
        if (o != null) {
            refreshData();
        }
    }

    /**
     * Handled the same way as GameDataChangeEvent: the whole page is reloaded through refreshData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BagOpenedEvent o) {
        if (o != null) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderChangeEvent o) {
        if (o != null) {
            // Only type 0 events change this page's order. The zero-based orderIndex becomes the
            // 1-based order parameter; for example, index 2 gives order=3 in the next loadBoxes.
            if (o.type == 0) {
                order = o.orderIndex + 1;
                refreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears firstResume. Each later resume, such as returning from a
        // page pushed on top, reloads through refreshData.
        if (adapter != null && !firstResume) {
            refreshData();
        }
        firstResume = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fetches the user's sealed bags with no parameters. Both outcomes set noOpenLoaded and call
     * checkAllLoaded, so a failed request still lets the second stage run.
     */
    private void loadNoOpenBags() {
        Map<String, String> params = new HashMap<>();
        HttpClient.getInstance().get("http://app.example/avg-portal-api/luck-bag/sealed", params, new HttpCallback<NoOpenBagBean>() {
            @Override
            public void onResponse(NoOpenBagBean o) {
                // The same handler runs whether or not the response holds any bags.
                handleNoOpenBags(o);
            }

            @Override
            public void onFailure(String errorMsg) {
                noOpenLoaded = true;
                noOpenBag = null;
                checkAllLoaded();
            }

            public void handleNoOpenBags(NoOpenBagBean o) {
                noOpenLoaded = true;
                // A list with no entries counts the same as no data: noOpenBag becomes null and
                // OpenHolder hides the bag section.
                if (o != null && o.getData() != null && o.getData().size() > 0) {
                    noOpenBag = o;
                } else {
                    noOpenBag = null;
                }
                checkAllLoaded();
            }
        });
    }

    /**
     * Fetches the equipped badge slot configuration. The response's data becomes cardConfig for
     * the slot list, and its cards are copied into bigCards. On failure cardConfig is null, which
     * OpenHolder later replaces with an empty default that has zero slots.
     */
    private void loadCardConfig() {
        Map<String, String> params = new HashMap<>();
        HttpClient.getInstance().get("http://app.example/avg-portal-api/card-box/badge/equipment", params, new HttpCallback<CardConfigBean>() {
            @Override
            public void onResponse(CardConfigBean o) {
                handleCardConfig(o);
            }

            @Override
            public void onFailure(String errorMsg) {
                cardLoaded = true;
                cardConfig = null;
                checkAllLoaded();
            }

            public void handleCardConfig(CardConfigBean o) {
                cardLoaded = true;
                if (o != null && o.getData() != null) {
                    cardConfig = o.getData();
                    // Cleared before refilling, so repeated loads, for example after each
                    // BadgeChangedEvent, do not pile up copies.
                    bigCards.clear();
                    if (o.getData().getCards() != null) {
                        for (CardConfigBean.DataBean.CardsBean cardsBean : o.getData().getCards()) {
                            if (cardsBean != null) {
                                BigCardBean bigCard = new BigCardBean();
                                bigCard.setCardUrl(cardsBean.getCover());
                                bigCard.setFileType(cardsBean.getFileType());
                                bigCard.setProperty(cardsBean.getProperty());
                                bigCards.add(bigCard);
                            }
                        }
                    }
                } else {
                    cardConfig = null;
                }
                // checkAllLoaded runs after cardConfig and bigCards are updated, so a loadRunnable
                // posted from here starts with the new slot data in place.
                checkAllLoaded();
            }
        });
    }

    /**
     * Fetches one page of the given user's role cards. userId, offset and limit are sent as
     * decimal strings.
     */
    private void loadGameRoles(final long start, final long limit) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get("http://app.example/avg-portal-api/game-role", params, new HttpCallback<RoleCardListBean>() {
            @Override
            public void onResponse(RoleCardListBean o) {
                handleRoleCards(o);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed role request shows the base's failure state and changes no field.
                showLoadFailed();
            }

            public void handleRoleCards(RoleCardListBean o) {
                // A response without a role list is dropped without touching any field.
                if (o != null && o.getData() != null && o.getData().getUserGameRoleList() != null) {
                    roleCardList = o;
                    List<PersonBoxBean.DataBean> list = new ArrayList<>();
                    // The page data is at most one empty DataBean, used as a marker for the
                    // content row. UserBagHolder draws from personBox and roleCardList, not from
                    // this item. For example, 0 boxes and 2 roles give a one-element list, while 0
                    // and 0 give an empty list and no content row.
                    if (hasBoxesOrRoles()) {
                        list.add(new PersonBoxBean.DataBean());
                        hasContent = true;
                    }
                    roleLoaded = true;
                    // roleLoaded was just set, so this waits only on boxLoaded, and whichever of
                    // the two responses comes second calls setPageData. Neither flag is cleared
                    // elsewhere in this class, so after the first pair has arrived, each later
                    // response calls setPageData on its own.
                    if (roleLoaded && boxLoaded) {
                        setPageData(list);
                    }
                }
            }
        });
    }

    /** The boxes and role cards share one row, shown while either of them holds anything. */
    private boolean hasBoxesOrRoles() {
        // && binds tighter than ||, so this reads as: boxes non-empty, or role list non-empty.
        return personBox != null && personBox.getData() != null && personBox.getData().size() > 0
                || roleCardList != null && roleCardList.getData() != null
                && roleCardList.getData().getUserGameRoleList() != null
                && roleCardList.getData().getUserGameRoleList().size() > 0;
    }

    /**
     * Fetches up to limit avatar items, with showUserAll sent as 0.
     */
    private void loadAvatarEquips(final long start, final long limit) {
        StringBuilder url = new StringBuilder("http://app.example/avg-portal-api/user/avatar-attachment");
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        params.put("showUserAll", String.valueOf(0));
        HttpClient.getInstance().get(url.toString(), params, new HttpCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean o) {
                handleAvatarEquips(o);
            }

            @Override
            public void onFailure(String errorMsg) {
                // After the failure state is shown, the handler runs with null. That keeps the
                // previous avatarEquips but still sets avatarLoaded, so checkAllLoaded is not held
                // back.
                showLoadFailed();
                handleAvatarEquips(null);
            }

            public void handleAvatarEquips(AvatarEquipListBean o) {
                List<AvatarEquipListBean.DataBean.ListBean> list = new ArrayList<>();
                // Null entries are dropped, and the shared list is replaced only when the response
                // carries a list.
                if (o != null && o.getData() != null && o.getData().getList() != null) {
                    for (AvatarEquipListBean.DataBean.ListBean avatarEquip : o.getData().getList()) {
                        if (avatarEquip != null) {
                            list.add(avatarEquip);
                        }
                    }
                    avatarEquips.clear();
                    avatarEquips.addAll(list);
                }
                // The flag is set after the list update, so a loadRunnable posted from
                // checkAllLoaded runs with the new items in place.
                avatarLoaded = true;
                checkAllLoaded();
            }
        });
    }

    /**
     * Fetches one page of boxes in the current sort order. The owned-card merge below finishes
     * before personBox is assigned, and the holders read personBox directly.
     */
    private void loadBoxes(final long start, final long limit) {
        Map<String, String> params = new HashMap<>();
        params.put("order", String.valueOf(order));
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get("http://app.example/avg-portal-api/card-box", params, new HttpCallback<PersonBoxBean>() {
            @Override
            public void onResponse(PersonBoxBean o) {
                handleBoxes(o);
            }

            @Override
            public void onFailure(String errorMsg) {
                showLoadFailed();
            }

            public void handleBoxes(PersonBoxBean o) {
                // A response with null data is dropped, and personBox and boxLoaded keep their
                // previous values.
                if (o != null && o.getData() != null) {
                    // Copy the owned amount and new flag onto the matching card of each box
                    for (PersonBoxBean.DataBean box : o.getData()) {
                        if (box != null && box.getOwnedCards() != null && box.getCards() != null) {
                            // For each owned entry, the first card with the same id gets its
                            // amount and new flag; for example, owned gameCardId 7 with amount 3
                            // sets card 7's amount to 3. Cards without an owned entry keep what
                            // the server sent. Each box costs owned × cards comparisons.
                            for (int i = 0; i < box.getOwnedCards().size(); i++) {
                                PersonBoxBean.DataBean.OwnedCardsBean ownedCard = box.getOwnedCards().get(i);
                                for (int j = 0; j < box.getCards().size(); j++) {
                                    PersonBoxBean.DataBean.CardsBean card = box.getCards().get(j);
                                    if (card.getId() == ownedCard.getGameCardId()) {
                                        card.setAmount(ownedCard.getAmount());
                                        card.setIsNew(ownedCard.getIsNew());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    personBox = o;
                    List<PersonBoxBean.DataBean> list = new ArrayList<>();
                    if (hasBoxesOrRoles()) {
                        list.add(new PersonBoxBean.DataBean());
                        hasContent = true;
                    }
                    // Same gate as in handleRoleCards, seen from the box side.
                    boxLoaded = true;
                    if (roleLoaded && boxLoaded) {
                        setPageData(list);
                    }
                }
            }
        });
    }

    /**
     * Fetches up to limit badges. On failure badgeLoaded is still set and the old badgeItems stay.
     */
    private void loadBadges(final long start, final long limit) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get("http://app.example/avg-portal-api/card-box/badge", params, new HttpCallback<BadgeBean>() {
            @Override
            public void onResponse(BadgeBean o) {
                handleBadges(o);
            }

            @Override
            public void onFailure(String errorMsg) {
                badgeLoaded = true;
                // The old badge list is kept; only the flag changes so the second stage is not
                // held back.
                checkAllLoaded();
            }

            public void handleBadges(BadgeBean o) {
                badgeLoaded = true;
                if (o != null && o.getData() != null) {
                    List<BadgeItemBean> itemBeans = new ArrayList<>();
                    // Entries are copied as they arrive, nulls included. BadgeHolder skips a null
                    // bean when binding.
                    for (BadgeItemBean itemBean : o.getData()) {
                        itemBeans.add(itemBean);
                    }
                    badgeItems.clear();
                    badgeItems.addAll(itemBeans);
                }
                checkAllLoaded();
            }
        });
    }

    /**
     * Pull-to-refresh waits 1 s, then reloads the whole page. The runnable is kept so
     * onDestroyView can remove it.
     */
    @Override
    public void onRefresh() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews. Removing the three runnables stops queued
        // reloads from running against a destroyed view.
        EventBus.getDefault().unregister(this);
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && loadRunnable != null) {
            handler.removeCallbacks(loadRunnable);
        }
        if (handler != null && delayRunnable != null) {
            handler.removeCallbacks(delayRunnable);
        }
    }

    /**
     * Sends a slot change for one badge as the Gson JSON of id, orderId and isEquipped 0. With no
     * network it shows a toast and returns. Calls within 300 ms of the last accepted one are
     * dropped: taps at 0 ms and 200 ms send one request, and a third at 400 ms sends another.
     */
    private void equipBadge(int id, int orderId) {
        // Checked before the debounce, so an offline tap does not use up the 300 ms window.
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }
        // lastEquipTime changes only when a call is accepted, so the window counts from the last
        // sent request, not from the last tap.
        if (Math.abs(System.currentTimeMillis() - lastEquipTime) > 300) {
            lastEquipTime = System.currentTimeMillis();
        } else {
            return;
        }
        Gson gson = new Gson();
        EquipBadgeBean equipBadgeBean = new EquipBadgeBean();
        equipBadgeBean.setId(id);
        equipBadgeBean.setOrderId(orderId);
        equipBadgeBean.setIsEquipped(0);
        String content = gson.toJson(equipBadgeBean);
        // The body is sent as a JSON string rather than as form parameters.
        HttpClient.getInstance().post("http://app.example/avg-portal-api/card-box/badge/equipment", content, new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean o) {
                handleEquip(o);
            }

            // onFailure is empty, so a network failure gives the user no feedback.
            @Override
            public void onFailure(String errorMsg) {

            }

            public void handleEquip(BaseBean badgeBean) {
                // State code 200000 counts as success and posts BadgeChangedEvent, which reloads
                // the slot config and redraws the header. Any other state shows the server's
                // message, and a null body or null state does nothing.
                if (badgeBean != null && badgeBean.getState() != null && badgeBean.getState().getCode() == 200000) {
                    EventBus.getDefault().post(new BadgeChangedEvent());
                } else if (badgeBean != null && badgeBean.getState() != null) {
                    ToastUtil.getInstance().toast(badgeBean.getState().getMessage());
                }
            }
        });
    }

    /**
     * The page's main list: a header row (OpenHolder), item rows (UserBagHolder) and a loading
     * footer. Load-more follows the base field hasMore.
     */
    class MainAdapter extends BaseRecyclerAdapter {

        public MainAdapter(Context context) {
            super(context);
        }

        /**
         * Empty hook, called when the footer is bound.
         */
        public void notifyEmpty() {
        }

        @Override
        public boolean hasHeader() {
            // Row 0 is the header section (OpenHolder: bags, badge slots, frames, badges).
            return true;
        }

        @Override
        public void onItemChanged(int position) {
            super.onItemChanged(position);
        }

        @Override
        public boolean showFooter() {
            return true;
        }

        @Override
        public boolean canLoadMore() {
            return hasMore;
        }

        @Override
        public boolean isEmptyEnabled() {
            // False, so this adapter draws no row of its own for an empty list.
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View view;
            // TYPE_HEADER, TYPE_ITEM and TYPE_FOOTER come from the base adapter. Any other type
            // falls back to the item layout.
            switch (viewType) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.mine_bag_open_layout, parent,
                            false);
                    // OpenHolder builds its four nested lists and their adapters once per header
                    // view, in its constructor.
                    holder = new OpenHolder(view);
                    break;
                case TYPE_ITEM:
                    view = inflater.inflate(R.layout.user_bag_item_layout, parent,
                            false);
                    holder = new UserBagHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent,
                            false);
                    holder = new LoadMoreHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.user_bag_item_layout, parent,
                            false);
                    holder = new UserBagHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            // Neither row holder reads its position's data. Both redraw from the fragment's
            // fields, so a rebind after a response shows the latest data.
            if (holder instanceof UserBagHolder) {
                ((UserBagHolder) holder).refresh();
            } else if (holder instanceof OpenHolder) {
                ((OpenHolder) holder).refresh();
            } else if (holder instanceof LoadMoreHolder) {
                notifyEmpty();
            }
        }
    }

    /**
     * Header row with four horizontal lists: sealed bags, badge slots, avatar items and badges.
     * Each list takes the swipe refresh layout as its nest parent, and each adapter reads the
     * fragment fields that refresh assigns.
     */
    class OpenHolder extends BaseViewHolder {
        TextView fudaiText;
        MyHRecyclerView bagRecycler;
        View myBagLayout;
        View lineW;
        TextView configText;
        MyHRecyclerView configRecycler;
        View configTextLayout;
        WrapContentLinearLayoutManager bagLayoutManager;
        BagAdapter bagAdapter;
        WrapContentLinearLayoutManager configLayoutManager;
        LockerAdapter configAdapter;
        View moreLayout;
        View moreBadge;
        View myAvatarLayout;
        TextView avatarText;
        MyHRecyclerView avatarRecycler;
        WrapContentLinearLayoutManager avatarLayoutManager;
        AvatarAdapter avatarAdapter;
        View myBadgeLayout;
        MyHRecyclerView badgeRecycler;
        TextView badgeText;
        BadgeAdapter badgeAdapter;
        WrapContentLinearLayoutManager badgeLayoutManager;
        View itemView;

        public OpenHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            fudaiText = itemView.findViewById(R.id.fudai_text);
            bagRecycler = itemView.findViewById(R.id.bag_recycler);
            configTextLayout = itemView.findViewById(R.id.config_text_layout);
            lineW = itemView.findViewById(R.id.line_w);
            myBagLayout = itemView.findViewById(R.id.my_bag_layout);
            configText = itemView.findViewById(R.id.config_text);
            configRecycler = itemView.findViewById(R.id.config_recycler);
            moreLayout = itemView.findViewById(R.id.more_layout);
            myAvatarLayout = itemView.findViewById(R.id.my_avatar_layout);
            avatarText = itemView.findViewById(R.id.avatar_text);
            avatarRecycler = itemView.findViewById(R.id.avatar_recycler);
            myBadgeLayout = itemView.findViewById(R.id.my_badge_layout);
            badgeRecycler = itemView.findViewById(R.id.badge_recycler);
            badgeText = itemView.findViewById(R.id.badge_text);
            moreBadge = itemView.findViewById(R.id.more_badge);
            CommonUtil.boldText(fudaiText);
            CommonUtil.boldText(configText);
            CommonUtil.boldText(avatarText);
            CommonUtil.boldText(badgeText);
            bagLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            bagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bagRecycler.setLayoutManager(bagLayoutManager);
            bagAdapter = new BagAdapter(getActivity());
            bagRecycler.setAdapter(bagAdapter);
            bagRecycler.setNestParent(mSwipeRefreshLayout);
            configLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            configLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            configRecycler.setLayoutManager(configLayoutManager);
            configAdapter = new LockerAdapter(getActivity());
            configRecycler.setAdapter(configAdapter);
            configRecycler.setNestParent(mSwipeRefreshLayout);
            avatarLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            avatarLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            avatarRecycler.setLayoutManager(avatarLayoutManager);
            avatarAdapter = new AvatarAdapter(getActivity());
            avatarRecycler.setAdapter(avatarAdapter);
            avatarRecycler.setNestParent(mSwipeRefreshLayout);
            badgeLayoutManager = new WrapContentLinearLayoutManager(UserBagFragment.this.getContext());
            badgeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            badgeRecycler.setLayoutManager(badgeLayoutManager);
            badgeAdapter = new BadgeAdapter(getActivity());
            badgeRecycler.setAdapter(badgeAdapter);
            badgeRecycler.setNestParent(mSwipeRefreshLayout);
            // Opens the full avatar item page in a share activity, passing pendantType.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new PersonAvatarPendantFragment(pendantType));
                }
            });
            // Opens the full badge page.
            moreBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startActivity(getContext(),
                            new PersonBadgeFragment());
                }
            });
        }

        /**
         * Redraws the whole header from the fragment fields. Each section is visible only when its
         * data is non-empty, and every adapter is cleared before it receives new data.
         */
        public void refresh() {
            if (noOpenBag != null && noOpenBag.getData() != null && noOpenBag.getData().size() > 0) {
                myBagLayout.setVisibility(View.VISIBLE);
            } else {
                myBagLayout.setVisibility(View.GONE);
            }
            if (avatarEquips != null && avatarEquips.size() > 0) {
                myAvatarLayout.setVisibility(View.VISIBLE);
            } else {
                myAvatarLayout.setVisibility(View.GONE);
            }
            if (badgeItems != null && badgeItems.size() > 0) {
                myBadgeLayout.setVisibility(View.VISIBLE);
            } else {
                myBadgeLayout.setVisibility(View.GONE);
            }
            avatarAdapter.clear();
            bagAdapter.clear();
            configAdapter.clear();
            badgeAdapter.clear();
            // Nulls are replaced with empty defaults before binding: noOpenBag gets a new bean,
            // and cardConfig gets no cards and lockerSize 0, so LockerAdapter reports 0 slots
            // until a config arrives. The next handleNoOpenBags or handleCardConfig can set these
            // back to null.
            if (noOpenBag == null) {
                noOpenBag = new NoOpenBagBean();
            }
            if (cardConfig == null) {
                cardConfig = new CardConfigBean.DataBean();
                cardConfig.setCards(new ArrayList<CardConfigBean.DataBean.CardsBean>());
                cardConfig.setLockerSize(0);
            }
            if (noOpenBag != null) {
                bagAdapter.setData(noOpenBag.getData());
            }
            if (cardConfig != null && cardConfig.getCards() != null) {
                configAdapter.setData(cardConfig.getCards());
            }
            if (avatarEquips != null) {
                avatarAdapter.setData(avatarEquips);
            }
            if (badgeItems != null) {
                badgeAdapter.setData(badgeItems);
                // The badge section's more link is hidden when there are no badges.
                if (badgeItems.size() <= 0) {
                    moreBadge.setVisibility(View.GONE);
                } else {
                    moreBadge.setVisibility(View.VISIBLE);
                }
            }
            // The divider shows when boxes, sealed bags, avatar items or badges exist. Role cards
            // and badge slots do not count, so a page with only role cards has no divider.
            if ((personBox != null && personBox.getData() != null && personBox.getData().size() > 0)
                    || (noOpenBag != null && noOpenBag.getData() != null && noOpenBag.getData().size() > 0)
                    || (avatarEquips != null && avatarEquips.size() > 0)
                    || (badgeItems != null && badgeItems.size() > 0)) {
                lineW.setVisibility(View.VISIBLE);
            } else {
                lineW.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sealed-bag list. Binding reads noOpenBag's list by position, which is the same list refresh
     * passes to setData, so the positions line up.
     */
    class BagAdapter extends BaseRecyclerAdapter {

        public BagAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean showFooter() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View view = inflater.inflate(R.layout.mine_bag_item, parent,
                    false);
            holder = new BagHolder(view);
            return holder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof BagHolder) {
                // Reads the fragment's noOpenBag by position rather than the adapter's own
                // dataList.
                NoOpenBagBean.DataBean bean = noOpenBag.getData().get(position);
                ((BagHolder) holder).bindBag(bean);
            }
        }
    }

    class BagHolder extends BaseViewHolder {
        RoundImageView bagImage;
        TextView bagName;
        View cardNumLayout;
        TextView cardNum;
        View itemView;

        public BagHolder(View itemView) {
            super(itemView);
            bagImage = itemView.findViewById(R.id.bag_image);
            bagName = itemView.findViewById(R.id.bag_name);
            cardNum = itemView.findViewById(R.id.card_num);
            cardNumLayout = itemView.findViewById(R.id.card_num_layout);
            this.itemView = itemView;
        }

        /**
         * Fills one bag tile. The count badge depends on amount: above 999 it shows "999+" at 32
         * sp wide; from 100 to 999 it shows the number at 25 sp; otherwise it shows the number at
         * 16 sp with a different background. For example, amount 150 shows "150" at width 25.
         */
        public void bindBag(final NoOpenBagBean.DataBean bean) {
            if (bean != null && bagImage != null) {
                ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), bean.getId(), bean.getGameId(), bagImage, bean.getCover());
                bagName.setText(bean.getName());
                cardNum.setText(String.valueOf(bean.getAmount()));
                cardNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(getActivity(), 11));
                // The cast assumes the count layout sits in a RelativeLayout. With no params, the
                // width and background stay as they were.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardNumLayout.getLayoutParams();
                if (bean.getAmount() > 999) {
                    cardNum.setText("999+");
                    if (params != null) {
                        params.width = CommonUtil.sp2px(getActivity(), 32);
                        cardNumLayout.setLayoutParams(params);
                        cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                    }
                } else if (bean.getAmount() > 99) {
                    if (params != null) {
                        params.width = CommonUtil.sp2px(getActivity(), 25);
                        cardNumLayout.setLayoutParams(params);
                        cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                    }
                } else {
                    if (params != null) {
                        params.width = CommonUtil.sp2px(getActivity(), 16);
                        cardNumLayout.setLayoutParams(params);
                        cardNumLayout.setBackgroundResource(R.drawable.tags_more);
                    }
                }
                // Visibility is decided apart from the width branches above, so amount 0 goes
                // through the 16 sp branch and is then hidden.
                if (bean.getAmount() >= 1) {
                    cardNumLayout.setVisibility(View.VISIBLE);
                } else {
                    cardNumLayout.setVisibility(View.GONE);
                }
            }
            // The listener is set even for a null bean, but then does nothing. A bag is opened
            // only while the fragment is added and not detached.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null && openBoxUtil != null && isAdded() && !UserBagFragment.this.isDetached()) {
                        openBoxUtil.openFuDai(null, bean.getId(), bean.getGameId());
                    }
                }
            });
        }
    }

    /**
     * Badge slot list. Its item count comes from cardConfig rather than from the adapter's data,
     * so the number of slots follows lockerSize even when fewer badges are equipped.
     */
    class LockerAdapter extends BaseRecyclerAdapter {

        public LockerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // For example, lockerSize 4 with one equipped badge gives four slots, three of them
            // empty. The fallback of 3 applies only while cardConfig is null.
            return cardConfig != null ? cardConfig.getLockerSize() : 3;
        }

        @Override
        public boolean showFooter() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View view = inflater.inflate(R.layout.mine_config_item, parent,
                    false);
            holder = new LockerHolder(view);
            return holder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof LockerHolder) {
                // bindLocker does not use its bean argument; it finds the slot's badge from
                // cardConfig itself.
                CardConfigBean.DataBean.CardsBean bean = null;
                ((LockerHolder) holder).bindLocker(bean, position);
            }
        }
    }

    class LockerHolder extends BaseViewHolder {
        private PageCardView cardView;

        public LockerHolder(View itemView) {
            super(itemView);
            cardView = (PageCardView) itemView;
        }

        /**
         * The slot at position p matches a card whose orderId is p + 1. For example, lockerSize 3
         * with cards at orderId 1 and 3 shows badges in slots 0 and 2, while slot 1 stays empty
         * and opens CommonBadgeListFragment(1, 2).
         */
        public void bindLocker(CardConfigBean.DataBean.CardsBean bean, final int position) {
            // The equipped badge for this slot is looked up by its order id; the last match wins
            CardConfigBean.DataBean.CardsBean matched = null;
            if (cardConfig != null && cardConfig.getCards() != null) {
                for (CardConfigBean.DataBean.CardsBean cardsBean : cardConfig.getCards()) {
                    if (cardsBean != null && cardsBean.getOrderId() == position + 1) {
                        matched = cardsBean;
                    }
                }
                if (cardView != null) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cardView.getLayoutParams();
                    if(params != null){
                        // Only the last slot gets a 12 sp right margin; the others get 0.
                        if(position == (cardConfig.getLockerSize() - 1)){
                            params.rightMargin = CommonUtil.sp2px(getContext(), 12);
                        }else {
                            params.rightMargin = CommonUtil.sp2px(getContext(), 0);
                        }
                        cardView.setLayoutParams(params);
                    }
                }
            }
            if (matched != null && cardView != null) {
                final int id = matched.getId();
                final int orderId = matched.getOrderId();
                // Tapping an equipped badge calls equipBadge with that badge's id and orderId.
                cardView.showBadge(matched.getIconUrl(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        equipBadge(id, orderId);
                    }
                });
            } else if (cardView != null) {
                cardView.showEmpty();
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startActivity(getContext(),
                                new CommonBadgeListFragment(1, position + 1));
                    }
                });
            }
        }
    }

    /**
     * Avatar list, capped at five items: 3 items show 3, and 8 items show 5.
     */
    class AvatarAdapter extends BaseRecyclerAdapter {

        public AvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // The count reads the fragment's avatarEquips, and refresh passes that same list to
            // setData, so dataList and this count agree.
            return avatarEquips.size() <= 5 ? avatarEquips.size() : 5;
        }

        @Override
        public boolean showFooter() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View view = inflater.inflate(R.layout.avatar_equip_item_layout, parent,
                    false);
            holder = new AvatarHolder(view);
            return holder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof AvatarHolder) {
                final AvatarEquipListBean.DataBean.ListBean bean = (AvatarEquipListBean.DataBean.ListBean) dataList.get(position);
                ((AvatarHolder) holder).bindAvatar(bean, position);
            }
        }
    }

    class AvatarHolder extends BaseViewHolder {
        private UserIconView avatarIcon;
        private TextView avatarName;
        /**
         * Used only for getItemCount, which reads the fragment's avatarEquips, so it returns the
         * same count as the list's own adapter.
         */
        AvatarAdapter avatarAdapter = new AvatarAdapter(UserBagFragment.this.getContext());
        private View itemView;

        public AvatarHolder(View itemView) {
            super(itemView);
            avatarIcon = itemView.findViewById(R.id.topic_img);
            avatarName = itemView.findViewById(R.id.title);
            this.itemView = itemView;
        }

        /**
         * Margins are 0 on both sides, with 12 sp left on the first item and 12 sp right on the
         * last. For example, with 3 items, item 0 gets left 12 and item 2 gets right 12, while a
         * single item gets both.
         */
        public void bindAvatar(final AvatarEquipListBean.DataBean.ListBean bean, final int position) {
            if (bean != null && itemView != null && getContext() != null && isAdded() && avatarAdapter != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (params != null) {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 0);
                    params.rightMargin = CommonUtil.sp2px(getContext(), 0);
                    if (position == 0) {
                        params.leftMargin = CommonUtil.sp2px(getContext(), 12);
                    }
                    // The count here is capped at five, so with 8 avatar items, item 4 is treated
                    // as the last and gets the right margin.
                    if (position == avatarAdapter.getItemCount() - 1) {
                        params.rightMargin = CommonUtil.sp2px(getContext(), 12);
                    }
                    itemView.setLayoutParams(params);
                }
                avatarName.setText(bean.getName());
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Shows the item over a fixed preview avatar. Tapping opens the avatar item page
                // on this item's id.
                avatarIcon.setUserIcon(PersonAvatarPendantFragment.PREVIEW_AVATAR_URL, bean.getUrl(), 0);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new PersonAvatarPendantFragment(bean.getId()));
                    }
                });
            }
        }
    }

    /**
     * Badge list, capped at five like the avatar list.
     */
    class BadgeAdapter extends BaseRecyclerAdapter {

        public BadgeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return badgeItems.size() < 5 ? badgeItems.size() : 5;
        }

        @Override
        public boolean showFooter() {
            return false;
        }

        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.box_page_badge_item_layout, parent,
                    false);
            BaseViewHolder holder = new BadgeHolder(view);
            return holder;
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof BadgeHolder) {
                // The cast relies on refresh having given this adapter the badgeItems list.
                BadgeItemBean bean = (BadgeItemBean) dataList.get(position);
                ((BadgeHolder) holder).bindBadge(bean, position);
            }
        }
    }

    class BadgeHolder extends BaseViewHolder {
        private ImageView badgeImg;
        private TextView badgeName;
        /**
         * Used only for getItemCount, which reads badgeItems, so it matches the displayed list's
         * count.
         */
        BadgeAdapter badgeAdapter = new BadgeAdapter(UserBagFragment.this.getContext());
        private View itemView;

        public BadgeHolder(View itemView) {
            super(itemView);
            badgeImg = itemView.findViewById(R.id.badge_img);
            badgeName = itemView.findViewById(R.id.badge_name);
            this.itemView = itemView;
        }

        /**
         * Margins are 6 sp on each side, with 7 sp on the outer side of the first and last items.
         * For example, with 5 badges, item 0 gets left 7, item 4 gets right 7, and the rest get 6.
         */
        public void bindBadge(final BadgeItemBean bean, final int position) {
            if (bean != null && itemView != null && getContext() != null && isAdded() && badgeAdapter != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (params != null) {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 6);
                    params.rightMargin = CommonUtil.sp2px(getContext(), 6);
                    if (position == 0) {
                        params.leftMargin = CommonUtil.sp2px(getContext(), 7);
                    }
                    if (position == badgeAdapter.getItemCount() - 1) {
                        params.rightMargin = CommonUtil.sp2px(getContext(), 7);
                    }
                    itemView.setLayoutParams(params);
                }
                // Glide ties the icon request to the fragment's context.
                Glide.with(getContext()).load(bean.getIconUrl()).into(badgeImg);
                badgeName.setText(bean.getName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets a one-element list with this badge at index 0.
                        List<BadgeItemBean> itemBeans = new ArrayList<>();
                        itemBeans.add(bean);
                        new BadgeDialog(getActivity(), itemBeans, 0).show();
                    }
                });
            }
        }
    }

    /**
     * Content row with two horizontal lists: boxes from personBox and role cards from
     * roleCardList. Each list's header is hidden when that list is empty.
     */
    class UserBagHolder extends BaseViewHolder {
        TextView treasureText;
        MyHRecyclerView treasureRecycler;
        TextView cardText;
        MyHRecyclerView cardRecycler;
        PendantAdapter pendantAdapter;
        CardAdapter cardAdapter;
        View moreLayout;
        View cardMoreLayout;
        View treasureHeader;
        View cardHeader;
        View line;
        View itemView;

        public UserBagHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            treasureHeader = itemView.findViewById(R.id.tie_zi_header);
            treasureText = itemView.findViewById(R.id.tie_zi_text);
            treasureRecycler = itemView.findViewById(R.id.tie_zi_view);
            line = itemView.findViewById(R.id.line);
            cardHeader = itemView.findViewById(R.id.card_header);
            cardText = itemView.findViewById(R.id.card_text);
            cardRecycler = itemView.findViewById(R.id.card_view);
            moreLayout = itemView.findViewById(R.id.more_layout);
            cardMoreLayout = itemView.findViewById(R.id.card_more_layout);
            WrapContentLinearLayoutManager pendantLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            pendantLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            treasureRecycler.setLayoutManager(pendantLayoutManager);
            WrapContentLinearLayoutManager cardLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            cardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            cardRecycler.setLayoutManager(cardLayoutManager);
            CommonUtil.boldText(cardText);
            CommonUtil.boldText(treasureText);
            pendantAdapter = new PendantAdapter(getActivity());
            cardAdapter = new CardAdapter(getActivity());
            cardRecycler.setAdapter(cardAdapter);
            treasureRecycler.setAdapter(pendantAdapter);
        }

        public void refresh() {
            // Does nothing unless the fragment is added and not detached.
            if(UserBagFragment.this.isAdded() && !UserBagFragment.this.isDetached()){
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both more links pass userId to the page they open.
                        A13FragmentManager.getInstance().startActivity(getContext(), new PersonPageCardsFragment(userId, 0));
                    }
                });
                cardMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startActivity(getContext(), new MyCardFragment(userId));
                    }
                });
                if(pendantAdapter != null && treasureRecycler != null){
                    // The box section shows the full personBox list; when there are no boxes, it
                    // is hidden together with its divider.
                    if ((personBox != null && personBox.getData() != null && personBox.getData().size() > 0)) {
                        treasureRecycler.setVisibility(View.VISIBLE);
                        treasureHeader.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        // Cleared before setData, so each refresh shows only the current boxes.
                        pendantAdapter.clear();
                        pendantAdapter.setData(personBox.getData());
                    } else {
                        treasureRecycler.setVisibility(View.GONE);
                        treasureHeader.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
                // The role-card section shows the full role list, or is hidden when there is none.
                if (roleCardList != null && roleCardList.getData() != null && roleCardList.getData().getUserGameRoleList() != null && roleCardList.getData().getUserGameRoleList().size() > 0) {
                    cardRecycler.setVisibility(View.VISIBLE);
                    cardHeader.setVisibility(View.VISIBLE);
                    cardAdapter.clear();
                    cardAdapter.setData(roleCardList.getData().getUserGameRoleList());
                } else {
                    cardRecycler.setVisibility(View.GONE);
                    cardHeader.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Role-card list for UserBagHolder. Item views come from one layout whatever the view
         * type.
         */
        class CardAdapter extends BaseRecyclerAdapter {

            public CardAdapter(Context context) {
                super(context);
            }

            @Override
            public boolean showFooter() {
                return false;
            }

            @Override
            public boolean canLoadMore() {
                return false;
            }

            @Override
            public boolean isEmptyEnabled() {
                return false;
            }

            @Override
            public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                switch (viewType) {
                    case TYPE_ITEM:
                        View view1 = inflater.inflate(R.layout.person_gui_card_item, parent,
                                false);
                        holder = new CardHolder(view1);
                        break;
                    default:
                        View view = inflater.inflate(R.layout.person_gui_card_item, parent,
                                false);
                        holder = new CardHolder(view);
                        break;
                }
                return holder;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                if (holder instanceof CardHolder) {
                    // The size check skips any position past the end of the data.
                    if (dataList.size() > position) {
                        RoleCardListBean.DataBean.UserGameRoleListBean bean = (RoleCardListBean.DataBean.UserGameRoleListBean) dataList.get(position);
                        ((CardHolder) holder).bindCard(bean, position);
                    }
                }
            }
        }

        class CardHolder extends BaseViewHolder {
            RoundImageView cardImg;
            RoundImageView cardImageTx;
            View itemView;

            public CardHolder(View itemView) {
                super(itemView);
                cardImg = itemView.findViewById(R.id.card_img);
                cardImageTx = itemView.findViewById(R.id.card_image_tx_1);
                this.itemView = itemView;
            }

            /**
             * Loads the painting and decoration images, sets the click that opens
             * CardDetailDialog, then sets margins. Margins are 5 sp, with 12 sp left on the first
             * card and 12 sp right on the last. Because of the else-if, a single card gets only
             * the left 12, and its right margin stays 5.
             */
            public void bindCard(final RoleCardListBean.DataBean.UserGameRoleListBean bean, final int position) {
                if (isAdded() && bean != null && holderView != null) {
                    ImageLoadManager.getInstance().loadCardImage(getActivity(), bean.getPainting(), cardImg);
                    ImageLoadManager.getInstance().loadCardDerc(getActivity(), bean.getDecoration(), cardImageTx);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardImg.getLayoutParams();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(cardAdapter != null){
                                // The dialog gets the adapter's whole current list and the tapped
                                // index.
                                detailDialog = new CardDetailDialog(UserBagFragment.this.getActivity(), cardAdapter.getDataList(), position);
                                detailDialog.show();
                            }
                        }
                    });
                    if (params != null) {
                        params.leftMargin = CommonUtil.sp2px(getContext(), 5);
                        params.rightMargin = CommonUtil.sp2px(getContext(), 5);
                        if (position == 0) {
                            params.leftMargin = CommonUtil.sp2px(getContext(), 12);
                        } else if (position == cardAdapter.getSize() - 1) {
                            params.rightMargin = CommonUtil.sp2px(getContext(), 12);
                        }
                        cardImg.setLayoutParams(params);
                        // Both images get the same params object, so they share one set of
                        // margins.
                        cardImageTx.setLayoutParams(params);
                    }
                }
            }
        }

        /**
         * Box list for UserBagHolder. Each item view is a PersonPageCardItem built in code rather
         * than inflated.
         */
        class PendantAdapter extends BaseRecyclerAdapter {

            public PendantAdapter(Context context) {
                super(context);
            }

            @Override
            public boolean showFooter() {
                return false;
            }

            @Override
            public boolean canLoadMore() {
                return false;
            }

            @Override
            public boolean isEmptyEnabled() {
                return false;
            }

            @Override
            public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                switch (viewType) {
                    case TYPE_ITEM:
                        // The item is created with 0 as its second argument and has no layout
                        // params until bindPendant sets them.
                        View view1 = new PersonPageCardItem(getActivity(), 0);
                        holder = new PendantHolder(view1);
                        break;
                    default:
                        View view = new PersonPageCardItem(getActivity(), 0);
                        holder = new PendantHolder(view);
                        break;

                }
                return holder;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                if (holder instanceof PendantHolder) {
                    if (dataList.size() > position) {
                        PersonBoxBean.DataBean bean = (PersonBoxBean.DataBean) dataList.get(position);
                        ((PendantHolder) holder).bindPendant(bean, position);
                    }
                }
            }
        }

        class PendantHolder extends BaseViewHolder {
            View itemView;

            public PendantHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
            }

            /**
             * Each bind builds new wrap-content params: 5 sp margins, with 12 sp left for the
             * first box and 12 sp right for the last. Unlike CardHolder, a single box gets both.
             * The view is then filled by PersonPageCardItem.bindData.
             */
            public void bindPendant(final PersonBoxBean.DataBean bean, final int position) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView
                        .LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.leftMargin = CommonUtil.sp2px(getContext(), 5);
                params.rightMargin = CommonUtil.sp2px(getContext(), 5);
                if (position == 0) {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 12);
                }
                // Reads the enclosing holder's pendantAdapter, whose count is the number of boxes
                // passed to setData.
                if (position == pendantAdapter.getItemCount() - 1) {
                    params.rightMargin = CommonUtil.sp2px(getContext(), 12);
                }
                itemView.setLayoutParams(params);
                ((PersonPageCardItem) itemView).bindData(bean);
            }
        }
    }
}
