/*
 * Shows a user's collection page as four horizontal rows (role cards, card boxes, avatar
 * attachments and badges), each filled from its own HTTP request keyed by userId. onViewCreated
 * gives every row a layout manager and adapter and then starts all four loads; refreshData starts
 * them again. Card and box results are applied through a Handler, while avatar and badge results
 * are first copied into shared lists and then applied through runOnUiThread; an empty result hides
 * its row. Each inner adapter and holder pair binds one kind of item and sets edge margins by
 * position; tapping a card or badge opens a dialog, and tapping an avatar opens a page.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BadgeBean;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.RoleCardListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.BadgeDialog;
import com.netease.avg.common.dialog.CardDetailDialog;
import com.netease.avg.a13.common.view.MyHRecyclerView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.usercenter.AvatarEquipFragment;
import com.netease.avg.a13.fragment.usercenter.ShowAvatarFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the scrollable container for HeaderScrollHelper, handing it the ScrollView that holds
 * all four rows.
 */
public class PersonCardBoxFragment extends BaseFragment implements
        com.lzy.widget.HeaderScrollHelper.ScrollableContainer {
    /**
     * Used as a request parameter or path segment by all four loads, and passed to each "more"
     * page opened from click.
     */
    private int userId;
    private BoxPageAdapter boxPageAdapter;
    private CardAdapter cardAdapter;
    private AvatarAdapter avatarAdapter;
    private BadgeAdapter badgeAdapter;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.tiezhi_layout)
    View mBoxPageLayout;
    @BindView(R.id.tie_zi_view)
    MyHRecyclerView mTieZiView;
    private LinearLayoutManager tieZiLayoutManager;
    @BindView(R.id.my_badge_layout)
    View mBadgeLayout;
    @BindView(R.id.badge_more_layout)
    View mBadgeMore;
    @BindView(R.id.badge_recycler)
    MyHRecyclerView mBadgeRecyclerView;
    private LinearLayoutManager badgeLayoutManager;
    @BindView(R.id.my_avatar_layout)
    View mMyAvatarLayout;
    @BindView(R.id.avatar_more_layout)
    View mMyAvatarMore;
    @BindView(R.id.avatar_recycler)
    MyHRecyclerView mAvatarView;
    private LinearLayoutManager avatarLayoutManager;
    @BindView(R.id.card_layout)
    View mCardLayout;
    @BindView(R.id.card_view)
    MyHRecyclerView mCardView;
    private LinearLayoutManager cardLayoutManager;
    /**
     * Handed to all four horizontal lists through setNestParent in onViewCreated.
     */
    private ViewGroup nestParent;
    /**
     * Replaced by a new dialog on every card tap.
     */
    private CardDetailDialog cardDialog;
    @BindView(R.id.card_text)
    TextView mCardText;
    @BindView(R.id.tie_zi_text)
    TextView mTieZiText;
    @BindView(R.id.avatar_text)
    TextView mAvatarText;
    @BindView(R.id.badge_text)
    TextView mBadgeText;
    /**
     * Written by handleAvatars; AvatarAdapter reads its size as the row's item count, capped at
     * five.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> avatarList = new ArrayList<>();
    /**
     * Written by handleBadges; BadgeAdapter reads its size as the row's item count, capped at
     * five.
     */
    private List<BadgeItemBean> badgeList = new ArrayList<>();
    /**
     * The load methods take parameters with the same names, so the offset checks inside their
     * runnables read the parameter and not this field.
     */
    protected long offset = 0;
    protected long limit = 10;
    /**
     * Created in onViewCreated; card and box updates are posted through it, and onDestroyView
     * removes those posts.
     */
    private Handler handler;
    /**
     * Only the most recently built box runnable is kept, and onDestroyView removes that one.
     */
    private Runnable boxRunnable;
    private Runnable cardRunnable;
    String shareSource;

    /**
     * The system uses this empty constructor when it recreates the page; userId then comes from
     * the arguments in onCreate.
     */
    @SuppressLint("ValidFragment")
    public PersonCardBoxFragment() {

    }

    /**
     * userId is kept in the arguments, so a page the system recreates through the empty
     * constructor reads it back in onCreate. nestParent, a view, can't be kept and stays null then.
     */
    @SuppressLint("ValidFragment")
    public PersonCardBoxFragment(int userId, ViewGroup nestParent) {
        // The field is set directly as well, so it already holds the value before onCreate reads
        // the arguments back.
        this.userId = userId;
        this.nestParent = nestParent;
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments covers both paths, the two-argument constructor and recreation
        // through the empty constructor.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
    }

    /**
     * HeaderScrollHelper calls this to learn which view scrolls inside the page; it returns null
     * until the view is bound.
     */
    @Override
    public View getScrollableView() {
        return mScrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_person_box_page_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The @BindView fields are used from here on, so they must be bound by the time
        // super.onViewCreated returns.
        super.onViewCreated(view, savedInstanceState);
        // Each list needs its own layout manager, because a RecyclerView layout manager can belong
        // to only one RecyclerView.
        tieZiLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        tieZiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTieZiView.setLayoutManager(tieZiLayoutManager);
        mTieZiView.setNestParent(nestParent);

        cardLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        cardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCardView.setLayoutManager(cardLayoutManager);
        mCardView.setNestParent(nestParent);

        avatarLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        avatarLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAvatarView.setLayoutManager(avatarLayoutManager);
        mAvatarView.setNestParent(nestParent);

        badgeLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        badgeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBadgeRecyclerView.setLayoutManager(badgeLayoutManager);
        mBadgeRecyclerView.setNestParent(nestParent);

        CommonUtil.boldText(mCardText);
        CommonUtil.boldText(mTieZiText);
        CommonUtil.boldText(mAvatarText);
        CommonUtil.boldText(mBadgeText);

        boxPageAdapter = new BoxPageAdapter(getActivity());
        cardAdapter = new CardAdapter(getActivity());
        avatarAdapter = new AvatarAdapter(getActivity());
        badgeAdapter = new BadgeAdapter(getActivity());

        mCardView.setAdapter(cardAdapter);
        mTieZiView.setAdapter(boxPageAdapter);
        mAvatarView.setAdapter(avatarAdapter);
        mBadgeRecyclerView.setAdapter(badgeAdapter);

        // A Handler built without a looper uses the current thread's looper; onViewCreated runs on
        // the main thread, so posted card and box updates run there.
        handler = new Handler();

        // The first load asks for 10 cards, 10 boxes, 100 avatars and 100 badges, but the avatar
        // and badge rows show at most five items each.
        loadCardData(0, 10);
        loadBoxData(0, 10);
        loadAvatarData(0, 100);
        loadBadgeData(0, 100);
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public void onPageReady() {
        // The check skips the reset when the fragment is detached or the view is gone.
        if (isAdded() && mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Each "more" header opens a full page for the same userId; the numeric constructor arguments
     * are passed through as they are.
     */
    @OnClick({R.id.more_layout, R.id.avatar_more_layout, R.id.card_more_layout,
            R.id.badge_more_layout})
    public void click(View view) {
        switch (view.getId()) {
        case R.id.more_layout: {
            A13FragmentManager.getInstance().startActivity(getContext(),
                    new PersonPageCardsFragment(userId, 1));
            break;
        }
        case R.id.card_more_layout: {
            A13FragmentManager.getInstance().startActivity(getContext(),
                    new PersonCardFragment(userId));
            break;
        }
        case R.id.avatar_more_layout: {
            A13FragmentManager.getInstance().startActivity(getContext(),
                    new AvatarEquipFragment(userId));
            break;
        }
        case R.id.badge_more_layout:{
            A13FragmentManager.getInstance().startActivity(getContext(),
                    new CommonBadgeListFragment(2, userId, true));
            break;
        }
        default:
            break;
        }
    }

    /**
     * A first page (offset 0) of cards or boxes replaces what those rows show; a later page would
     * append to them. Avatar and badge rows are cleared and replaced. Avatars and badges are
     * fetched with a limit of 10 here, against 100 on first load.
     */
    public void refreshData() {
        // The four requests are independent and can complete in any order, since each response
        // touches only its own row and list.
        loadCardData(0, 10);
        loadBoxData(0, 10);
        loadAvatarData(0, 10);
        loadBadgeData(0, 10);
    }

    /**
     * Sends userId, offset and limit as parameters. On success the response goes through
     * handleCards; on failure showNetworkEmpty is called. A response without data or a role list
     * does nothing, so the row keeps whatever visibility it had.
     */
    private void loadCardData(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request("http://api.example/portal-api/game-role", params,
                new HttpCallback<RoleCardListBean>() {
                    @Override
                    public void onResponse(RoleCardListBean object) {
                        handleCards(object);
                    }

                    @Override
                    public void onFailure(String error) {
                        showNetworkEmpty();
                    }

                    public void handleCards(final RoleCardListBean response) {
                        if (response != null && response.getData() != null
                                && response.getData().getUserGameRoleList() != null) {
                            // The update is wrapped in a field-held runnable, so onDestroyView can
                            // cancel it if the view is torn down before the post runs.
                            cardRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The response can arrive after the fragment is detached or
                                    // its view is destroyed; in that case the runnable does
                                    // nothing.
                                    if (isAdded() && cardAdapter != null && mCardLayout != null) {
                                        if (response.getData() != null
                                                && response.getData().getUserGameRoleList() != null
                                                && response.getData().getUserGameRoleList().size() > 0) {
                                            mCardLayout.setVisibility(View.VISIBLE);
                                            // With offset 0 the old cards are cleared first, so a
                                            // refresh replaces the row; any other offset appends
                                            // after the existing cards.
                                            if (offset == 0) {
                                                cardAdapter.clearData();
                                            }
                                            cardAdapter.addData(response.getData().getUserGameRoleList());
                                        } else {
                                            mCardLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            };
                            if (handler != null) {
                                handler.post(cardRunnable);
                            }
                        }
                    }
                });
    }

    /**
     * userId goes into the path, and offset, limit and an order value of 1 go in as parameters.
     * The merge below runs before the UI update is posted, so the adapter receives cards that
     * already hold their owned amounts.
     */
    private void loadBoxData(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("order", String.valueOf(1));
        HttpClient.getInstance().request("http://api.example/portal-api/card-box/user/"
                + userId, params, new HttpCallback<PersonBoxBean>() {
            @Override
            public void onResponse(PersonBoxBean object) {
                handleBoxes(object);
            }

            @Override
            public void onFailure(String error) {
                showNetworkEmpty();
            }

            public void handleBoxes(final PersonBoxBean response) {
                if (response != null && response.getData() != null) {
                    // copy the owned amount and new flag onto the matching card
                    for (PersonBoxBean.DataBean box:response.getData()) {
                        if (box != null && box.getOwnedCards() != null
                                && box.getCards() != null) {
                            for (int i = 0; i < box.getOwnedCards().size(); i++) {
                                PersonBoxBean.DataBean.OwnedCardsBean ownedCardsBean = box
                                        .getOwnedCards().get(i);
                                for (int j = 0; j < box.getCards().size(); j++) {
                                    PersonBoxBean.DataBean.CardsBean cardsBean = box
                                            .getCards().get(j);
                                    if (cardsBean.getId() == ownedCardsBean.getGameCardId()) {
                                        cardsBean.setAmount(ownedCardsBean
                                                .getAmount());
                                        cardsBean.setIsNew(ownedCardsBean
                                                .getIsNew());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    boxRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The check looks at mTieZiView but toggles mBoxPageLayout, the row's
                            // container.
                            if (isAdded() && boxPageAdapter != null && mTieZiView != null) {
                                if (response.getData() != null
                                        && response.getData().size() > 0) {
                                    mBoxPageLayout.setVisibility(View.VISIBLE);
                                    // As with cards, offset 0 replaces the row's boxes and any
                                    // other offset appends them.
                                    if (offset == 0) {
                                        boxPageAdapter.clearData();
                                    }
                                    boxPageAdapter.addData(
                                            response.getData());
                                } else {
                                    mBoxPageLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                    if (handler != null) {
                        handler.post(boxRunnable);
                    }
                }
            }
        });
    }

    /**
     * userId goes into the path; the request also sends offset, limit and a showUserAll value of
     * 0.
     */
    private void loadAvatarData(long offset, long limit) {
        String url = "http://api.example/portal-api/user/" + userId
                + "/avatar-attachment";
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("showUserAll", String.valueOf(0));
        HttpClient.getInstance().request(url, params, new HttpCallback<AvatarEquipListBean>() {

            @Override
            public void onResponse(AvatarEquipListBean object) {
                handleAvatars(object);
            }

            @Override
            public void onFailure(String error) {
                showNetworkEmpty();
            }

            // Null entries are dropped, and avatarList is replaced before the UI update is
            // scheduled. The update runs only when the response and its list are non-null and the
            // activity still exists.
            public void handleAvatars(AvatarEquipListBean response) {
                List<AvatarEquipListBean.DataBean.ListBean> datas = new ArrayList<>();
                if (response != null && response.getData() != null
                        && response.getData().getList() != null) {
                    for (AvatarEquipListBean.DataBean.ListBean entry : response.getData().getList()) {
                        if(entry != null) {
                            datas.add(entry);
                        }
                    }
                    avatarList.clear();
                    avatarList.addAll(datas);
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception thrown while updating the row is swallowed, which
                                // leaves the row in whatever state it had reached.
                                try {
                                    if (avatarList != null
                                            && avatarList.size() > 0) {
                                        mMyAvatarLayout
                                                .setVisibility(View.VISIBLE);
                                        // Fewer than three avatars hides the "more" link. For
                                        // example, two avatars show the row without "more", while
                                        // eight show the row with "more" and only five items.
                                        if(avatarList.size() < 3){
                                            mMyAvatarMore.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mMyAvatarLayout.setVisibility(View.GONE);
                                    }
                                    // The adapter is always cleared and refilled, whatever the
                                    // offset, so each avatar response replaces the row.
                                    avatarAdapter.clearData();
                                    if(avatarList != null){
                                        avatarAdapter.addData(avatarList);
                                    }
                                }catch (Exception e){

                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * userId goes into the path, and offset and limit are sent as parameters. Failure calls
     * showNetworkEmpty, as the other loads do.
     */
    private void loadBadgeData(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request("http://api.example/portal-api/card-box/" + userId + "/badge", params,
                new HttpCallback<BadgeBean>() {
                    @Override
                    public void onResponse(BadgeBean object) {
                        handleBadges(object);
                    }

                    @Override
                    public void onFailure(String error) {
                        showNetworkEmpty();
                    }

                    public void handleBadges(final BadgeBean response) {
                        if (response != null && response.getData() != null) {
                            // Unlike the avatar copy, null entries are kept here; they reach
                            // bindBadge, which returns early for a null badge.
                            List<BadgeItemBean> datas = new ArrayList<>();
                            for (BadgeItemBean entry : response.getData()) {
                                datas.add(entry);
                            }
                            badgeList.clear();
                            badgeList.addAll(datas);
                            if(getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (badgeList != null
                                                    && badgeList.size() > 0) {
                                                mBadgeLayout
                                                        .setVisibility(View.VISIBLE);
                                                // As with avatars, fewer than three badges hides the
                                                // "more" link, and an empty list hides the whole
                                                // row.
                                                if(badgeList.size() < 3){
                                                    mBadgeMore.setVisibility(View.GONE);
                                                }
                                            } else {
                                                mBadgeLayout.setVisibility(View.GONE);
                                            }
                                            badgeAdapter.clearData();
                                            if(badgeList != null){
                                                badgeAdapter.addData(badgeList);
                                            }
                                        }catch (Exception e){

                                        }

                                    }
                                });

                            }
                        }
                    }
                });
    }

    /**
     * Shows role cards. Headers, footers and empty views are switched off, and both view types
     * inflate the same card layout.
     */
    class CardAdapter extends BaseRecyclerAdapter {

        public CardAdapter(Context context) {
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
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    View itemView = layoutInflater.inflate(
                            R.layout.person_gui_card_item, parent, false);
                    viewHolder = new CardViewHolder(itemView);
                    break;
                default:
                    itemView = layoutInflater.inflate(
                            R.layout.person_gui_card_item, parent, false);
                    viewHolder = new CardViewHolder(itemView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof CardViewHolder) {
                // The size check skips binding for any position beyond the loaded list.
                if (dataList.size() > position) {
                    RoleCardListBean.DataBean.UserGameRoleListBean card = (RoleCardListBean.DataBean.UserGameRoleListBean) dataList
                            .get(position);
                    ((CardViewHolder) holder).bindCard(
                            card, position);
                }
            }
        }
    }

    /**
     * Holds the painting and decoration images of one card and the root view that takes the tap.
     */
    class CardViewHolder extends BaseViewHolder {
        RoundImageView cardImage;
        RoundImageView cardDecoration;
        View itemRoot;

        public CardViewHolder(final View itemRoot) {
            super(itemRoot);
            cardImage = (RoundImageView) itemRoot.findViewById(R.id.card_img);
            cardDecoration = (RoundImageView) itemRoot.findViewById(R.id.card_image_tx_1);
            this.itemRoot = itemRoot;
        }

        public void bindCard(
                final RoleCardListBean .DataBean.UserGameRoleListBean card,
                final int position) {
            // Returns without binding if the fragment is detached or the card is null.
            if (!isAdded() || card == null || rootView == null) {
                return;
            }
            ImageLoadManager.getInstance().loadCardImage(getActivity(), card.getPainting(),cardImage);
            ImageLoadManager.getInstance().loadCardDerc(getActivity(), card.getDecoration(),cardDecoration);
            // This same params object is later set on the decoration image too, so both images get
            // identical margins.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardImage
                    .getLayoutParams();
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardAdapter != null) {
                        // The dialog receives the adapter's whole card list and the tapped
                        // position.
                        cardDialog = new CardDetailDialog(
                                getActivity(),cardAdapter.getData(),position);
                        cardDialog.show();
                    }
                }
            });
            if (params != null) {
                params.leftMargin = CommonUtil
                        .sp2px(getContext(), 5);
                params.rightMargin = CommonUtil
                        .sp2px(getContext(), 5);
                // Edge margins: with four cards, position 0 gets left 12 and right 5, positions 1
                // and 2 get 5 on each side, and position 3 gets left 5 and right 12. Because this
                // is else-if, a single card gets left 12 and keeps right 5.
                if (position == 0) {
                    params.leftMargin = CommonUtil.sp2px(
                            getContext(), 12);
                } else if (position == cardAdapter.getDataSize() - 1) {
                    params.rightMargin = CommonUtil.sp2px(
                            getContext(), 12);
                }
                cardImage.setLayoutParams(params);
                cardDecoration.setLayoutParams(params);
            }
        }
    }

    /**
     * Shows card boxes. Every item is a PersonPageCardItem built in code with the argument 1, and
     * both switch branches create the same item.
     */
    class BoxPageAdapter extends BaseRecyclerAdapter {

        public BoxPageAdapter(Context context) {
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
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            switch (viewType) {
            case 1:
                PersonPageCardItem itemView = new PersonPageCardItem(
                        getActivity(), 1);
                viewHolder = new BoxPageViewHolder(itemView);
                break;
            default:
                itemView = new PersonPageCardItem(getActivity(),
                        1);
                viewHolder = new BoxPageViewHolder(itemView);
                break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof BoxPageViewHolder) {
                if (dataList.size() > position) {
                    PersonBoxBean.DataBean box = (PersonBoxBean.DataBean) dataList
                            .get(position);
                    ((BoxPageViewHolder) holder).bindBox(box, position);
                }
            }
        }
    }

    class BoxPageViewHolder extends BaseViewHolder {
        View itemView;

        public BoxPageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bindBox(PersonBoxBean.DataBean box,
                final int position) {
            // New params are built on every bind, so margins left over from a recycled item never
            // carry over.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.leftMargin = CommonUtil.sp2px(getContext(),
                    0);
            params.rightMargin = CommonUtil
                    .sp2px(getContext(), 0);
            // The two checks are independent, so with a single box that box gets 12 on both sides.
            // With three boxes, the middle one keeps 0 on both sides.
            if (position == 0) {
                params.leftMargin = CommonUtil.sp2px(getContext(),
                        12);
            }
            if(position == boxPageAdapter.getItemCount() - 1){
               params.rightMargin = CommonUtil
                        .sp2px(getContext(), 12);
            }
            // The params are set before bindData fills the item with the box.
            itemView.setLayoutParams(params);
            ((PersonPageCardItem) itemView).bindData(box);
        }
    }

    /**
     * Shows avatars, with at most five items in the row.
     */
    class AvatarAdapter extends BaseRecyclerAdapter {

        public AvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // The count comes from avatarList and not from dataList. handleAvatars fills both with
            // the same entries, so seven avatars give a count of five, and only positions 0 to 4
            // are bound.
            return avatarList.size() <= 5 ? avatarList.size() : 5;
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
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            View itemView = layoutInflater.inflate(R.layout.avatar_equip_item_layout,
                    parent, false);
            viewHolder = new AvatarViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // There is no size check here; the bind relies on the count above never exceeding the
            // adapter's data.
            if (holder instanceof AvatarViewHolder) {
                AvatarEquipListBean.DataBean.ListBean avatar = (AvatarEquipListBean.DataBean.ListBean) dataList
                        .get(position);
                ((AvatarViewHolder) holder).bindAvatar(avatar, position);
            }
        }
    }

    class AvatarViewHolder extends BaseViewHolder {
        /**
         * This holder-local adapter is used only for getItemCount, which reads the fragment's
         * avatarList, so it returns the same capped count as the row's adapter.
         */
        AvatarAdapter avatarAdapter = new AvatarAdapter(getContext());
        private UserIconView avatarIcon;
        private TextView avatarName;
        private View itemRoot;

        public AvatarViewHolder(View itemRoot) {
            super(itemRoot);
            avatarIcon = (UserIconView) itemRoot.findViewById(R.id.topic_img);
            avatarName = (TextView) itemRoot.findViewById(R.id.title);
            this.itemRoot = itemRoot;
        }

        public void bindAvatar(
                final AvatarEquipListBean.DataBean.ListBean avatar,
                final int position) {
            // Binding is skipped if the avatar is null, the context is gone or the fragment is
            // detached.
            if (avatar == null || itemRoot == null || getContext() == null
                    || !isAdded() || avatarAdapter == null) {
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemRoot
                    .getLayoutParams();
            if (params != null) {
                params.leftMargin = CommonUtil.sp2px(getContext(), 5);
                params.rightMargin = CommonUtil.sp2px(getContext(), 5);
                // Position 0 gets a 12 left margin and the last shown position gets a 12 right
                // margin; the other positions keep 5. With seven avatars the count is five, so
                // position 4 takes the 12 right margin.
                if (position == 0) {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 12);
                }
                if (position == avatarAdapter.getItemCount() - 1) {
                    params.rightMargin = CommonUtil.sp2px(getContext(), 12);
                }
                itemRoot.setLayoutParams(params);
            }
            avatarName.setText(avatar.getName());
            // The white background is set on every bind, so a recycled item always ends up white.
            itemRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
            avatarIcon.setAvatar(PersonAvatarPendantFragment.PREVIEW_AVATAR_URL,
                    avatar.getUrl(), 0);
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped avatar's source is stored in shareSource and then passed with its
                    // url, id and name to ShowAvatarFragment, which opens through
                    // startShareActivity.
                    shareSource = avatar.getSource();
                    A13FragmentManager.getInstance().startShareActivity(
                            getContext(), new ShowAvatarFragment(
                                    avatar.getUrl(), shareSource, avatar.getId(),
                                    avatar.getName()));
                }
            });
        }
    }

    /**
     * Shows badges, with at most five items in the row.
     */
    class BadgeAdapter extends BaseRecyclerAdapter{
        public BadgeAdapter(Context context){
            super(context);
        }

        @Override
        public int getItemCount() {
            // The count is read from badgeList and capped at five: four badges give 4, and nine
            // give 5.
            return badgeList.size() < 5 ? badgeList.size() : 5;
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
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            View itemView = layoutInflater.inflate(R.layout.box_page_badge_item_layout,
                    parent, false);
            viewHolder = new PersonCardBoxFragment.BadgeViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof PersonCardBoxFragment.BadgeViewHolder) {
                // Positions are bounded by the capped count above; a null entry is passed on and
                // rejected in bindBadge.
                BadgeItemBean badge = (BadgeItemBean) dataList.get(position);
                ((PersonCardBoxFragment.BadgeViewHolder) holder)
                        .bindBadge(badge, position);
            }
        }
    }

    class BadgeViewHolder extends BaseViewHolder{
        /**
         * Used only for getItemCount, which reads the fragment's badgeList, so the last-position
         * check matches the row's adapter.
         */
        BadgeAdapter badgeAdapter = new BadgeAdapter(getContext());
        private ImageView badgeIcon;
        private TextView badgeName;
        private View itemRoot;

        public BadgeViewHolder(View itemRoot){
            super(itemRoot);
            badgeIcon = itemRoot.findViewById(R.id.badge_img);
            badgeName = itemRoot.findViewById(R.id.badge_name);
            this.itemRoot = itemRoot;
        }

        public void bindBadge(
                final BadgeItemBean badgeItemBean,
                final int position) {
            if (badgeItemBean == null || itemRoot == null || getContext() == null
                    || !isAdded() || badgeAdapter == null) {
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemRoot
                    .getLayoutParams();
            if (params != null) {
                params.leftMargin = CommonUtil.sp2px(getContext(), 0);
                params.rightMargin = CommonUtil.sp2px(getContext(), 0);
                // Badges get no margin in the middle and 7 at the outer ends. The checks are
                // independent, so a single badge gets 7 on both sides.
                if (position == 0) {
                    params.leftMargin = CommonUtil.sp2px(getContext(), 7);
                }
                if (position == badgeAdapter.getItemCount() - 1) {
                    params.rightMargin = CommonUtil.sp2px(getContext(), 7);
                }
                itemRoot.setLayoutParams(params);
            }
            Glide.with(getContext()).load(badgeItemBean.getIconUrl()).into(badgeIcon);
            badgeName.setText(badgeItemBean.getName());
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped badge goes to the dialog, as a one-item list with index 0.
                    List<BadgeItemBean> listBeans = new ArrayList<>();
                    listBeans.add(badgeItemBean);
                    BadgeDialog badgeDialog = new BadgeDialog(getActivity(), listBeans, 0);
                    badgeDialog.show();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending card and box posts stops them from running against views that no
        // longer exist. Avatar and badge updates go through runOnUiThread and are not removed
        // here.
        if (handler != null && boxRunnable != null) {
            handler.removeCallbacks(boxRunnable);
        }
        if (handler != null && cardRunnable != null) {
            handler.removeCallbacks(cardRunnable);
        }
    }
}
