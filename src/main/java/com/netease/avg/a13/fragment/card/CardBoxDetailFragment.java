/*
 * Shows one card box as a grid of its cards, three per row, with an optional badge header row, and
 * offers two ways to buy a lucky bag: with coins or with star sand. loadData sends two independent
 * requests. The card-box response fills cardList, ownedCardList, cardBoxData and boxItem,
 * refreshes the adapter and posts UI tasks to handler. The product-config response fills
 * sugarConfigs, which both purchase popups need. A coin purchase creates an order and polls its
 * status until it is paid, then shows the bag-opening dialog; a star-sand purchase shows that
 * dialog as soon as the server accepts. A delayed loading dialog, a one-second click throttle
 * shared by both purchases, and EventBus subscribers that reload the box link these flows.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.bean.AvailableBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.CardDetailBean2;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.bean.ProductConfigBean;
import com.netease.avg.a13.bean.SongGiftBean;
import com.netease.avg.a13.bean.SongTangBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.common.dialog.AvatarTipsDialog;
import com.netease.avg.common.dialog.BadgeDialog;
import com.netease.avg.common.dialog.BadgeInfoDialog;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.common.dialog.GetOneBagDialog;
import com.netease.avg.common.dialog.RuleDialog;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SendCandyPopUpView;
import com.netease.avg.a13.common.view.StarSandBuyPopUpView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.event.AmountChangeEvent;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.event.GameDataChangeEvent;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.person.DismantlingStickerFragment;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment's list items are card rows, each holding three cards, with a badge row first when
 * the box has a badge; the card-box response is what feeds the list through setData.
 */
@SuppressLint("ValidFragment")
public class CardBoxDetailFragment extends BasePageRecyclerViewFragment<PersonBoxBean.DataBean.CardsBean> {

    /**
     * Divider under the header; showLineTask makes it visible only when the loaded box has no
     * badge.
     */
    @BindView(R.id.line_header)
    View mLine;

    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.dismantling_card)
    View mDismantlingCard;
    @BindView(R.id.bottom_view)
    View mBottomView;
    /**
     * Backdrop that loadBlurryBgTask fills with a blurred copy of the badge icon.
     */
    @BindView(R.id.blurry_bg)
    ImageView mBlurryImage;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    /**
     * mInfo1 and mInfo2 are alternative info blocks; initView hides mInfo1 and shows mInfo2 only
     * in alt mode.
     */
    @BindView(R.id.info_1)
    View mInfo1;
    @BindView(R.id.info_2)
    View mInfo2;

    private OpenBoxUtil openBoxUtil;
    /**
     * Product code picked in a purchase popup; both order requests send it as the body's code.
     */
    private int selectedCode;
    /**
     * Price of the coin product picked in the candy popup; showRechargeDialog subtracts the user's
     * coins from it to get the shortfall.
     */
    private int selectedPrice;
    private long orderId;
    /**
     * Game of the loaded box, taken from the card-box response; it stays 0 until that response
     * arrives, and it is sent with both orders and passed to the bag dialog.
     */
    private int gameId;
    /**
     * Every card of the box in server order, with amount filled from the owned entries; setData
     * hands it to the adapter, and bindCardRow and openCard index into it, three cards per row.
     */
    private List<PersonBoxBean.DataBean.CardsBean> cardList = new ArrayList<>();
    private List<BigCardBean> bigCardList = new ArrayList<>();
    /**
     * Reused holder passed to the big-card view; openCard clears it each time, so it always
     * carries exactly one card.
     */
    final List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCards = new ArrayList<>();
    /**
     * Index into sugarConfigs of the entry whose lucky-bag count the open-bag dialog shows.
     */
    private int selectedIndex = 0;
    /**
     * Timestamp of the last accepted purchase click; sendCandy and sendStarSand share it, so
     * either purchase blocks the other for one second.
     */
    private long lastClickTime;
    /**
     * Small summary of the box (id, cover, name) rebuilt from each card-box response; it is passed
     * to the bag dialog, and its id is used to open the bag.
     */
    private AvailableBean.DataBean boxItem;
    private int boxId;
    /**
     * Selects the alternate presentation: sort order 1 in the box request, the second info block,
     * a title with no suffix, and a different mode number for the big-card view.
     */
    private boolean isAltMode;
    /**
     * Product configs loaded by loadProductConfig; the purchase popups are only built once this
     * list is non-empty.
     */
    private List<GameBoxBean.DataBean.SugarConfigBean> sugarConfigs = new ArrayList<>();
    /**
     * Counts status polls for the current coin order; handleOrderResponse resets it to 0 before
     * the first poll.
     */
    int retryCount = 0;
    /**
     * Loading dialog shown during purchases; showDialogTask shows it and dismissSendingDialog
     * hides it.
     */
    private me.iwf.photopicker.widget.LoadingDialog sendingDialog;
    private String sendingText = "送糖中...";
    /**
     * Each popup and its content view are built on the first click after the configs have loaded,
     * and are reused on later clicks.
     */
    private PopupWindow sendCandyPopup;
    private SendCandyPopUpView sendCandyView;
    private PopupWindow starSandPopup;
    private StarSandBuyPopUpView starSandView;
    private boolean bottomHidden = false;
    private boolean loadPending = true;
    /**
     * The UI tasks below are posted to handler rather than run inline, so onDestroyView can cancel
     * any that are still pending.
     */
    private Runnable loadBlurryBgTask;
    private Runnable showOpenBagTask;
    private Runnable showDialogTask;
    private Runnable dismissDialogTask;
    private Runnable showLineTask;
    /**
     * Last card-box payload; it is null until the first successful response, and the title,
     * background, badge header, row binding and open_game click all check it first.
     */
    private CardDetailBean2.DataBean cardBoxData;
    /**
     * Retry task for the order poll; pollOrderStatus rebuilds it on each call so that it carries
     * the current order id.
     */
    private Runnable retryPollTask;
    /**
     * Sum of the amounts of all owned entries in the last response; a positive value turns on the
     * dismantling button background.
     */
    private int ownedCount;
    /**
     * Cards with an amount above zero; it is passed to the dismantling screen and posted in
     * AmountChangeEvent.
     */
    private List<PersonBoxBean.DataBean.CardsBean> ownedCardList = new ArrayList<>();
    private ConfirmDialog rechargeDialog;
    private Runnable updateTitleTask;

    /**
     * No-argument form leaves boxId at 0 and alt mode off.
     */
    @SuppressLint("ValidFragment")
    public CardBoxDetailFragment() {
    }

    /**
     * Opens the given box in the default (non-alt) mode; the get_card click uses this form.
     */
    @SuppressLint("ValidFragment")
    public CardBoxDetailFragment(int boxId) {
        this.boxId = boxId;
    }

    @SuppressLint("ValidFragment")
    public CardBoxDetailFragment(int boxId, boolean isAltMode) {
        this.boxId = boxId;
        this.isAltMode = isAltMode;
    }

    @Override
    protected String getTitle() {
        // The title bar text is set later by updateTitleTask from the box name, not from here.
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_box_new_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the spacer's height to the status bar height, so header content starts below the
        // status bar.
        if (statusBarFix != null) {
            android.view.ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the UI tasks and the sending dialog, registers for events and sets up the list; the
     * card data itself arrives later through loadData.
     */
    @Override
    protected void initView() {
        // In alt mode the second info block replaces the first; in default mode the layout's own
        // visibility is kept.
        if (isAltMode) {
            mInfo1.setVisibility(View.GONE);
            mInfo2.setVisibility(View.VISIBLE);
        }
        openBoxUtil = new OpenBoxUtil(getActivity(), handler);
        // A Handler built with no argument is bound to the looper of the thread that runs
        // initView; all UI tasks and the poll retries are posted to it.
        handler = new Handler();
        // Opens the bag dialog with the lucky-bag count of the selected config. Any exception is
        // swallowed, so with an empty sugarConfigs the get throws, no dialog appears and no
        // refresh event is posted.
        showOpenBagTask = new Runnable() {
            @Override
            public void run() {
                try {
                    GetOneBagDialog getOneDialog = new GetOneBagDialog(getActivity(), boxItem,
                            sugarConfigs.get(selectedIndex)
                                    .getLuckyBagCount(), gameId, new GetOneBagDialog.OnBagConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (openBoxUtil != null) {
                                openBoxUtil.openFuDai(dialog, boxItem.getId(), gameId);
                            }
                        }
                    });
                    getOneDialog.show();
                    // Posted after the dialog shows, so that subscribers to CardBoxRefreshEvent
                    // can reload their box data.
                    EventBus.getDefault()
                            .post(new CardBoxRefreshEvent());
                } catch (Exception e) {
                }
            }
        };
        // Re-checks that the fragment is attached and the title view exists, because the task can
        // run after the view has gone; the default mode appends a fixed suffix to the box name.
        updateTitleTask = new Runnable() {
            @Override
            public void run() {
                if (CardBoxDetailFragment.this.isAdded() && !CardBoxDetailFragment.this.isDetached()
                        && mTitleText != null && cardBoxData != null) {
                    if (isAltMode) {
                        mTitleText.setText(cardBoxData.getName());
                    } else {
                        mTitleText.setText(cardBoxData.getName() + "福袋");
                    }
                }
            }
        };
        // Posted only when the response has a badge; the task still re-checks cardBoxData and the
        // image view, since it runs later.
        loadBlurryBgTask = new Runnable() {
            @Override
            public void run() {
                if (CardBoxDetailFragment.this.isAdded() && !CardBoxDetailFragment.this.isDetached()) {
                    if (cardBoxData != null && mBlurryImage != null) {
                        ImageLoadManager.getInstance()
                                .loadUrlImageBlurry50(CardBoxDetailFragment.this, cardBoxData.getBadge()
                                        .getIconUrl(), mBlurryImage);
                    }
                }
            }
        };
        // Zero dim amount keeps the screen undarkened, and blocking outside touches stops the user
        // from dismissing the dialog while an order is in flight.
        sendingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        sendingDialog.setMessage("送糖中");
        sendingDialog.getWindow()
                .setDimAmount(0.0f);
        sendingDialog.setCanceledOnTouchOutside(false);
        // Posted with a 500 ms delay. The message is set again after show so that it reads
        // sendingText.
        showDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    sendingDialog.show();
                    sendingDialog.setMessage(sendingText);
                } catch (Exception e) {
                }
            }
        };
        // Exceptions are swallowed, for example when the dialog's window is already gone.
        dismissDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    sendingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        };
        showLineTask = new Runnable() {
            @Override
            public void run() {
                if (CardBoxDetailFragment.this.isAdded() && !CardBoxDetailFragment.this.isDetached() && mLine != null) {
                    mLine.setVisibility(View.VISIBLE);
                }
            }
        };
        loadPending = true;
        layoutInflater = LayoutInflater.from(getActivity());
        // Paired with the unregister in onDestroyView; the three subscriber methods below reload
        // the box.
        EventBus.getDefault()
                .register(this);
        try {
            // Requests dark status-bar text. A failure is ignored, so the screen still opens.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
        } catch (Exception e) {

        }
        // The adapter lays out three cards per row; the linear manager stacks the rows vertically.
        adapter = new CardBoxAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        setEmptyHint("什么内容都没有~");
        setEmptyIcon(R.drawable.empty_3);
        // The bottom purchase bar shows unless bottomHidden is set.
        if (bottomHidden) mBottomView.setVisibility(View.GONE);
        else {
            mBottomView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // cardBoxData is non-null here only when the view is rebuilt after a load, so the known
        // name is reused as the title right away.
        if (cardBoxData != null) {
            setTitle(cardBoxData.getName(), true);
        }
    }

    /**
     * Requests one box with its owned cards. Sort 1 is sent in alt mode and 0 otherwise, and
     * showOwned=1 asks the server to include the user's owned-card list.
     */
    private void loadCardBox(int cardBoxId) {
        StringBuilder builder = new StringBuilder("https://portal.example/avg-portal-api/card-box/").append(cardBoxId);
        HashMap<String, String> params = new HashMap<>();
        if (isAltMode) {
            params.put("sort", String.valueOf(1));
        } else {
            params.put("sort", String.valueOf(0));
        }
        params.put("showOwned", String.valueOf(1));
        HttpClient.getInstance()
                .get(builder.toString(), params, new HttpCallback<CardDetailBean2>() {
                    @Override
                    public void onResponse(CardDetailBean2 obj) {
                        handleCardBox(obj);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only a toast shows; cardList and the adapter keep their
                        // previous contents.
                        ToastUtil.getInstance()
                                .toast(msg);
                    }

                    // Copies the payload into cardBoxData and boxItem, rebuilds cardList with
                    // owned amounts merged in, then updates the list, the dismantling button and
                    // listeners. Any exception is swallowed and leaves the screen as it was.
                    public void handleCardBox(final CardDetailBean2 result) {
                        try {
                            if (result != null && result.getData() != null) {
                                cardBoxData = result.getData();
                                // With a badge, the blurred background is loaded; without one, the
                                // divider is shown instead. The title is updated in both cases.
                                if (cardBoxData.getBadge() != null) {
                                    handler.post(loadBlurryBgTask);
                                } else {
                                    handler.post(showLineTask);
                                }
                                handler.post(updateTitleTask);
                                gameId = cardBoxData.getGameId();
                                boxItem = new AvailableBean.DataBean();
                                boxItem.setId(cardBoxData.getId());
                                boxItem.setCover(cardBoxData.getCover());
                                boxItem.setName(cardBoxData.getName());
                                // The JSON round trip converts between the two bean types by
                                // matching field names; fields that the target type lacks are
                                // dropped.
                                Gson gson = new Gson();
                                // Cleared before refilling, so a reload does not duplicate cards
                                // or add to the old owned count.
                                cardList.clear();
                                ownedCardList.clear();
                                ownedCount = 0;
                                // When the response has no card list, cardList stays empty and the
                                // owned entries are ignored, so ownedCount stays 0.
                                if (result.getData()
                                        .getCards() != null) {
                                    for (CardDetailBean2.DataBean.CardsBean cardsBean : result.getData()
                                            .getCards()) {
                                        PersonBoxBean.DataBean.CardsBean item = gson.fromJson(gson.toJson(cardsBean), PersonBoxBean.DataBean.CardsBean.class);
                                        cardList.add(item);
                                    }
                                    // For each owned entry, the first card whose id equals its
                                    // gameCardId takes the entry's amount. ownedCount adds every
                                    // entry, matched or not: entries with amounts 2 and 1 give
                                    // ownedCount 3 even if only one of them matches a card.
                                    if (result.getData()
                                            .getOwnedCards() != null) {
                                        for (int i = 0; i < result.getData()
                                                .getOwnedCards()
                                                .size(); i++) {
                                            CardDetailBean2.DataBean.OwnedCardsBean item = result.getData()
                                                    .getOwnedCards()
                                                    .get(i);
                                            ownedCount += item.getAmount();
                                            for (int j = 0; j < cardList.size(); j++) {
                                                PersonBoxBean.DataBean.CardsBean cardsBean = cardList.get(j);
                                                if (cardsBean.getId() == item.getGameCardId()) {
                                                    cardsBean.setAmount(item.getAmount());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // The adapter's row count comes from this list; for example, 7
                                // cards with a badge give 4 rows.
                                setData(cardList);
                                // Built after the merge, so it holds only cards whose merged
                                // amount is above zero.
                                for (int i = 0; i < cardList.size(); i++) {
                                    if (cardList.get(i)
                                            .getAmount() > 0) {
                                        ownedCardList.add(cardList.get(i));
                                    }
                                }
                                // Switches to the UI thread before touching the button, and
                                // re-checks attachment because the response can arrive after the
                                // view is gone.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CardBoxDetailFragment.this.isAdded() && !CardBoxDetailFragment.this.isDetached() && mDismantlingCard != null) {
                                                if (ownedCount > 0) {
                                                    mDismantlingCard.setBackgroundResource(R.drawable.play_on_new_bg);
                                                } else {
                                                    mDismantlingCard.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
                                                }
                                            }
                                        }
                                    });
                                }
                                // The event carries a non-null owned list. This fragment's own
                                // AmountChangeEvent subscriber reloads only when ownedCards is
                                // null, so this post does not start a reload loop here.
                                EventBus.getDefault()
                                        .post(new AmountChangeEvent(ownedCardList));
                            } else {
                                // A null result or missing data re-submits the current cardList,
                                // which was not cleared on this path, so the previous cards stay
                                // on screen.
                                setData(cardList);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Marks the app as in the foreground while this screen is resumed; onPause clears the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppConfig.isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConfig.isForeground = false;
    }

    @OnClick({2131624124, 2131624420, 2131624555, 2131624721, 2131624723, 2131624722})
    public void click(View view) {
        // Handles each bound view by its id; ids without a case fall to the default branch and do
        // nothing.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance()
                        .popTopFragment(getActivity());
                break;
            // Buying with coins needs a login; without one, the login flow starts, and the
            // LoginStateEvent subscriber reloads the box after a successful login.
            case R.id.send_candy:
                if (AppTokenUtil.hasLogin()) {
                    // The popup is built once, and only after the product configs have arrived; if
                    // they are still empty, the popup stays null, nothing shows, and a later click
                    // tries again.
                    if (sendCandyPopup == null && sugarConfigs != null && sugarConfigs.size() > 0) {
                        sendCandyView = new SendCandyPopUpView(getActivity(), sugarConfigs, boxId, new SendCandyPopUpView.OnSendCandyListener() {
                            @Override
                            public void onBackClick() {
                                if (sendCandyPopup != null && sendCandyPopup.isShowing()) {
                                    sendCandyPopup.dismiss();
                                }
                            }

                            // Stores the picked code and price before sendCandy, which reads both:
                            // the code for the order, the price for a later recharge prompt.
                            @Override
                            public void onPayClick(int code, int price) {
                                selectedCode = code;
                                selectedPrice = price;
                                sendCandy();
                            }
                        });
                        sendCandyPopup = CommonUtil.getSharePopupView(getActivity(), sendCandyView);
                    }
                    if (sendCandyPopup != null) {
                        // Dims the activity background to 30% while the bottom popup is showing.
                        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                        sendCandyPopup.showAtLocation(getActivity().getWindow()
                                        .getDecorView(),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    LoginManager.getInstance()
                            .loginIn(getActivity());
                }
                break;
            // Same login check and one-time popup build as the candy popup, but using the
            // star-sand view.
            case R.id.star_sand:
                if (AppTokenUtil.hasLogin()) {
                    if (starSandPopup == null && sugarConfigs != null && sugarConfigs.size() > 0) {
                        starSandView = new StarSandBuyPopUpView(getActivity(), sugarConfigs, boxId, new StarSandBuyPopUpView.OnBuyListener
                                () {
                            @Override
                            public void onBackClick() {
                                if (starSandPopup != null && starSandPopup.isShowing()) {
                                    starSandPopup.dismiss();
                                }
                            }

                            // Only the code is updated here; selectedPrice keeps whatever the
                            // candy popup last set.
                            @Override
                            public void onPayClick(int code) {
                                selectedCode = code;
                                sendStarSand();
                            }
                        });
                        starSandPopup = CommonUtil.getSharePopupView(getActivity(), starSandView);
                    }
                    if (starSandPopup != null) {
                        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                        starSandPopup.showAtLocation(getActivity().getWindow()
                                        .getDecorView(),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    LoginManager.getInstance()
                            .loginIn(getActivity());
                }
                break;
            // Opens the box's game; nothing happens before the box has loaded.
            case R.id.open_game:
                if (cardBoxData != null) {
                    A13FragmentManager.getInstance()
                            .startShareActivity(getContext(), new GameDetailFragment(cardBoxData.getGameId(), cardBoxData.getGameName()));
                }
                break;
            // Opens dismantling only when at least one card is owned, and passes the owned list
            // itself.
            case R.id.dismantling_card:
                if (ownedCardList != null && ownedCardList.size() > 0) {
                    A13FragmentManager.getInstance()
                            .startActivity(getContext(), new DismantlingStickerFragment(ownedCardList));
                }
                break;
            // Opens a fresh default-mode instance of this screen for the same box.
            case R.id.get_card:
                A13FragmentManager.getInstance()
                        .startShareActivity(getContext(), new CardBoxDetailFragment(boxId));
                break;
            // Shows the rule page after passing its address through CommonUtil.checkUrl.
            case R.id.rule:
                RuleDialog ruleDialog = new RuleDialog(getActivity(),
                        CommonUtil.checkUrl("https://portal.example/campaign/20190829/mobile/rule/cardBagRule.html"));
                ruleDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the box request and the config request together; they finish independently, in either
     * order.
     */
    @Override
    protected void loadData() {
        refreshing = true;
        loadCardBox(boxId);
        loadProductConfig();
    }

    @Override
    protected void onLoadFinish() {

    }

    /**
     * Reloads only on a login, not on a logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(LoginStateEvent event) {
        if (event.isLoggedIn()) {
            refreshData();
        }
    }

    /**
     * Any game-data change triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameDataChangeEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    /**
     * Only events without an owned list cause a reload; the events this class posts itself carry
     * one and are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(AmountChangeEvent event) {
        if (event != null && event.ownedCards == null) {
            refreshData();
        }
    }

    /**
     * Pull-to-refresh reuses the same two requests as the first load.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Unregisters from EventBus and drops every pending handler task, including poll retries and
     * dialog tasks, so none of them runs against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler != null && showLineTask != null) {
            handler.removeCallbacks(showLineTask);
        }
        if (handler != null && loadBlurryBgTask != null) {
            handler.removeCallbacks(loadBlurryBgTask);
        }
    }

    /**
     * Releases the status-bar settings applied in initView; failures are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.with(this)
                    .destroy();
        } catch (Exception e) {

        }
    }

    /**
     * Adapter whose positions are rows, not cards; a CardViewHolder binds three consecutive cards
     * per row.
     */
    class CardBoxAdapter extends BaseRecyclerAdapter {

        public CardBoxAdapter(Context context) {
            super(context);
        }

        public void loadMore() {
        }

        // Three cards per row, plus one row for the badge header when present
        @Override
        public int getItemCount() {
            // With 7 cards and a header: 7 % 3 is 1, so the count is 7 / 3 + 2 = 4 (a header plus
            // rows of 3, 3 and 1). With 6 cards and no header: 6 / 3 = 2. An empty list gives 0
            // even when a badge exists.
            int listCount = 0;
            if (items != null && items.size() != 0) {
                if (hasHeader()) {
                    if (items.size() % 3 == 0) {
                        listCount = items.size() / 3 + 1;
                    } else {
                        listCount = items.size() / 3 + 2;
                    }
                } else {
                    if (items.size() % 3 == 0) {
                        listCount = items.size() / 3;
                    } else {
                        listCount = items.size() / 3 + 1;
                    }
                }
            }
            return listCount;
        }

        @Override
        public void setLoadState(int position) {
            super.setLoadState(position);
        }

        /**
         * True only when the box has a badge; getItemCount and onBindViewHolder both use it, so
         * the row count and the row offset always agree.
         */
        @Override
        public boolean hasHeader() {
            if (cardBoxData != null && cardBoxData.getBadge() != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * No footer and no load-more, since the whole box arrives in one response.
         */
        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }

        /**
         * View type 0 inflates the badge header, 1 a card row, 2 a loading footer; any other type
         * inflates an alternative row layout that is also bound as a card row.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View view;
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.card_box_header_layout, parent, false);
                    holder = new BadgeViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.box_detail_list_item_layout, parent, false);
                    holder = new CardViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.my_fudai_detail_item_3, parent, false);
                    holder = new CardViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof CardViewHolder) {
                if (hasHeader()) {
                    ((CardViewHolder) holder).bindCardRow(position - 1);
                } else {
                    ((CardViewHolder) holder).bindCardRow(position);
                }
            } else if (holder instanceof BadgeViewHolder) {
                ((BadgeViewHolder) holder).bindBadge();
            } else if (holder instanceof LoadMoreHolder) {
                loadMore();
            }
        }
    }

    /**
     * Holds three card slots (image, name, count, owned text, tag) for one row of three cards.
     */
    class CardViewHolder extends BaseViewHolder {
        PageCardView pageCard1;
        PageCardView pageCard2;
        PageCardView pageCard3;
        TextView pageName1;
        TextView pageName2;
        TextView pageName3;
        View listBottom;
        View newTag1;
        View newTag2;
        View newTag3;
        View cardNumLayout1;
        View cardNumLayout2;
        View cardNumLayout3;
        TextView cardNum1;
        TextView cardNum2;
        TextView cardNum3;
        TextView cardInfo1;
        TextView cardInfo2;
        TextView cardInfo3;
        View itemLayout1;
        View itemLayout2;
        View itemLayout3;

        public CardViewHolder(View itemView) {
            super(itemView);
            itemLayout1 = itemView.findViewById(R.id.item_1);
            itemLayout2 = itemView.findViewById(R.id.item_2);
            itemLayout3 = itemView.findViewById(R.id.item_3);
            pageCard1 = (PageCardView) itemView.findViewById(R.id.page_img_1);
            pageCard2 = (PageCardView) itemView.findViewById(R.id.page_img_2);
            pageCard3 = (PageCardView) itemView.findViewById(R.id.page_img_3);
            pageName1 = (TextView) itemView.findViewById(R.id.page_name_1);
            pageName2 = (TextView) itemView.findViewById(R.id.page_name_2);
            pageName3 = (TextView) itemView.findViewById(R.id.page_name_3);
            listBottom = itemView.findViewById(R.id.list_bottom);
            newTag1 = itemView.findViewById(R.id.new_tag_1);
            newTag2 = itemView.findViewById(R.id.new_tag_2);
            newTag3 = itemView.findViewById(R.id.new_tag_3);
            cardNumLayout1 = itemView.findViewById(R.id.card_num_layout_1);
            cardNumLayout2 = itemView.findViewById(R.id.card_num_layout_2);
            cardNumLayout3 = itemView.findViewById(R.id.card_num_layout_3);
            cardNum1 = (TextView) itemView.findViewById(R.id.card_num_1);
            cardNum2 = (TextView) itemView.findViewById(R.id.card_num_2);
            cardNum3 = (TextView) itemView.findViewById(R.id.card_num_3);
            cardInfo1 = (TextView) itemView.findViewById(R.id.card_info_1);
            cardInfo2 = (TextView) itemView.findViewById(R.id.card_info_2);
            cardInfo3 = (TextView) itemView.findViewById(R.id.card_info_3);
        }

        /**
         * Hides the count layout whenever all three arguments are non-null, so after bindCardRow
         * the count badge ends up hidden and ownership shows only through the card info text.
         */
        private void hideCardNumLayout(PersonBoxBean.DataBean.CardsBean cardsBean, View layout, TextView cardNum) {
            if (cardsBean != null && layout != null && cardNum != null) {
                layout.setVisibility(View.GONE);
            }
        }

        /**
         * Recycled views may carry an earlier row's state, so every slot is first made invisible
         * and its click listener cleared; only slots that have a card are then shown and wired.
         */
        public void bindCardRow(final int row) {
            itemLayout1.setVisibility(View.INVISIBLE);
            itemLayout2.setVisibility(View.INVISIBLE);
            itemLayout3.setVisibility(View.INVISIBLE);
            listBottom.setVisibility(View.GONE);
            itemLayout1.setOnClickListener(null);
            itemLayout2.setOnClickListener(null);
            itemLayout3.setOnClickListener(null);
            if (cardBoxData != null && cardList != null) {
                // With 7 cards, row 2 gives (7 - 6) % 3 = 1, so one slot is shown. Row 0 has 7
                // cards remaining, which is 3 or more, so itemNum is forced to 0 and then treated
                // as a full row of 3.
                int itemNum = (cardList.size() - row * 3) % 3;
                if (cardList.size() - row * 3 >= 3) {
                    itemNum = 0;
                }
                // A full row shows all three slots, and the bottom view stays hidden.
                if (itemNum == 0) {
                    if ((row + 1) * 3 == cardList.size()) {
                        listBottom.setVisibility(View.GONE);
                        itemNum = 3;
                    } else {
                        listBottom.setVisibility(View.GONE);
                        itemNum = 3;
                    }
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                // Each slot copies id, cover, file type and property into the bean type that
                // PageCardView binds. The last argument of bindCard is true for cards the user
                // does not own.
                if (itemNum >= 1) {
                    itemLayout1.setVisibility(View.VISIBLE);
                    pageName1.setText(cardList.get(row * 3)
                            .getName());
                    cardNum1.setText(String.valueOf(cardList.get(row * 3)
                            .getAmount()));
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cardList.get(row * 3)
                            .getId());
                    cardsBean.setCover(cardList.get(row * 3)
                            .getCover());
                    cardsBean.setFileType(cardList.get(row * 3)
                            .getFileType());
                    cardsBean.setProperty(cardList.get(row * 3)
                            .getProperty());
                    // An owned card (amount of 1 or more) shows its count text; an unowned one
                    // shows a fixed not-owned text and a blank count area.
                    if (cardList.get(row * 3)
                            .getAmount() >= 1) {
                        cardNumLayout1.setVisibility(View.VISIBLE);
                        pageCard1.bindCard(cardsBean, 103, false);
                        cardInfo1.setText("已拥有：" + cardList.get(row * 3)
                                .getAmount());
                    } else {
                        cardNumLayout1.setVisibility(View.INVISIBLE);
                        pageCard1.bindCard(cardsBean, 103, true);
                        cardInfo1.setText("未拥有");
                    }
                    hideCardNumLayout(cardList.get(row * 3), cardNumLayout1, cardNum1);
                    // The row is final and captured, so the click opens index row * 3 of cardList
                    // as it is when the click happens.
                    itemLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCard(row * 3);
                        }
                    });
                }
                if (itemNum >= 2) {
                    itemLayout2.setVisibility(View.VISIBLE);
                    pageName2.setText(cardList.get(row * 3 + 1)
                            .getName());
                    cardNum2.setText(String.valueOf(cardList.get(row * 3 + 1)
                            .getAmount()));
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cardList.get(row * 3 + 1)
                            .getId());
                    cardsBean.setCover(cardList.get(row * 3 + 1)
                            .getCover());
                    cardsBean.setFileType(cardList.get(row * 3 + 1)
                            .getFileType());
                    cardsBean.setProperty(cardList.get(row * 3 + 1)
                            .getProperty());
                    if (cardList.get(row * 3 + 1)
                            .getAmount() >= 1) {
                        cardNumLayout2.setVisibility(View.VISIBLE);
                        pageCard2.bindCard(cardsBean, 103, false);
                        cardInfo2.setText("已拥有：" + cardList.get(row * 3 + 1)
                                .getAmount());
                    } else {
                        cardNumLayout2.setVisibility(View.INVISIBLE);
                        cardInfo2.setText("未拥有");
                        pageCard2.bindCard(cardsBean, 103, true);
                    }
                    hideCardNumLayout(cardList.get(row * 3 + 1), cardNumLayout2, cardNum2);
                    itemLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCard(row * 3 + 1);
                        }
                    });
                }
                if (itemNum >= 3) {
                    itemLayout3.setVisibility(View.VISIBLE);
                    pageName3.setText(cardList.get(row * 3 + 2)
                            .getName());
                    cardNum3.setText(String.valueOf(cardList.get(row * 3 + 2)
                            .getAmount()));
                    GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    cardsBean.setId(cardList.get(row * 3 + 2)
                            .getId());
                    cardsBean.setCover(cardList.get(row * 3 + 2)
                            .getCover());
                    cardsBean.setFileType(cardList.get(row * 3 + 2)
                            .getFileType());
                    cardsBean.setProperty(cardList.get(row * 3 + 2)
                            .getProperty());
                    if (cardList.get(row * 3 + 2)
                            .getAmount() >= 1) {
                        cardNumLayout3.setVisibility(View.VISIBLE);
                        pageCard3.bindCard(cardsBean, 103, false);
                        cardInfo3.setText("已拥有：" + cardList.get(row * 3 + 2)
                                .getAmount());
                    } else {
                        cardNumLayout3.setVisibility(View.INVISIBLE);
                        cardInfo3.setText("未拥有");
                        pageCard3.bindCard(cardsBean, 103, true);
                    }
                    hideCardNumLayout(cardList.get(row * 3 + 2), cardNumLayout3, cardNum3);
                    itemLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCard(row * 3 + 2);
                        }
                    });
                }
                // The first two rows always keep the bottom view hidden.
                if (row <= 1) {
                    listBottom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds the badge row: icon, name, owned tag, and the composite button.
     */
    class BadgeViewHolder extends BaseViewHolder {
        ImageView badgeImage;
        TextView compositeButton;
        TextView badgeName;
        TextView ownedTag;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            badgeImage = (ImageView) itemView.findViewById(R.id.badge_img);
            compositeButton = (TextView) itemView.findViewById(R.id.composite);
            badgeName = (TextView) itemView.findViewById(R.id.badge_name);
            ownedTag = (TextView) itemView.findViewById(R.id.haved);
        }

        /**
         * Binds only when the badge exists and the fragment is attached, because Glide needs a
         * live activity.
         */
        public void bindBadge() {
            if (cardBoxData != null && cardBoxData.getBadge() != null && CardBoxDetailFragment.this.isAdded() && getActivity() !=
                    null) {
                badgeName.setText(cardBoxData.getBadge()
                        .getName());
                Glide.with(getActivity()).load(cardBoxData.getBadge()
                        .getIconUrl())
                        .into(badgeImage);
                Log.e("LLL", cardBoxData.getBadge()
                        .getIconUrl());
                // Tapping the icon opens the badge dialog with a single-item list, starting at
                // index 0.
                badgeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List badgeBeans = new ArrayList<>();
                        badgeBeans.add(cardBoxData.getBadge());
                        BadgeDialog badgeDialog = new BadgeDialog(getActivity(), badgeBeans, 0);
                        badgeDialog.show();
                    }
                });
                // An owned value of 1 shows the owned tag, 0 shows the composite button; any other
                // value leaves both views as they were.
                if (cardBoxData.getBadge()
                        .getIsOwned() == 1) {
                    compositeButton.setVisibility(View.GONE);
                    ownedTag.setVisibility(View.VISIBLE);
                } else if (cardBoxData.getBadge()
                        .getIsOwned() == 0) {
                    compositeButton.setVisibility(View.VISIBLE);
                    ownedTag.setVisibility(View.GONE);
                }
                // Acts only on an unowned badge. When fewer cards are owned than the task needs
                // (for example, 4 of 6), a tip dialog appears; otherwise the badge info dialog
                // opens.
                compositeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardBoxData.getBadge()
                                .getIsOwned() == 0) {
                            if (cardBoxData.getBadge()
                                    .getOwnCardNum() < cardBoxData.getBadge()
                                    .getTaskCardNum()) {
                                AvatarTipsDialog tipsDialog = new AvatarTipsDialog(getContext(), "还没有集齐一套贴纸哦，集齐即可获得哦~", false);
                                tipsDialog.show();
                            } else {
                                BadgeInfoDialog badgeInfoDialog = new BadgeInfoDialog(getActivity(), cardBoxData.getBadge());
                                badgeInfoDialog.show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Ignores positions past the end of cardList. It copies the full card (URL, user name, name,
     * box id, description, amount) into a one-item list and opens the big view at index 0, with
     * mode 1 in alt mode and 3 otherwise.
     */
    private void openCard(int position) {
        if (getActivity() != null && cardList != null && cardList.size() > position && cardList.get(position) != null) {
            GameBoxBean.DataBean.BoxesBean.CardsBean cardsBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            PersonBoxBean.DataBean.CardsBean responseBean = cardList.get(position);
            cardsBean.setId(responseBean.getId());
            cardsBean.setCover(responseBean.getCover());
            cardsBean.setFileType(responseBean.getFileType());
            cardsBean.setProperty(responseBean.getProperty());
            cardsBean.setCardUrl(responseBean.getCardUrl());
            cardsBean.setUserName(responseBean.getUserName());
            cardsBean.setName(responseBean.getName());
            cardsBean.setGameCardBoxId(responseBean.getGameCardBoxId());
            cardsBean.setDescription(responseBean.getDescription());
            cardsBean.setAmount(responseBean.getAmount());
            boxCards.clear();
            boxCards.add(cardsBean);
            if (isAltMode) {
                A13FragmentManager.getInstance()
                        .startShareActivity(getActivity(), new MainBigPageCardFragment(boxCards, 0, 1));
            } else {
                A13FragmentManager.getInstance()
                        .startShareActivity(getActivity(), new MainBigPageCardFragment(boxCards, 0, 3));
            }
        }
    }

    /**
     * Removing the delayed show first means a request that ends within 500 ms never shows the
     * dialog; if the show already ran, the posted dismiss hides it.
     */
    private void dismissSendingDialog() {
        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && dismissDialogTask != null) {
            handler.post(dismissDialogTask);
        }
    }

    /**
     * Needs a network connection and a one-second gap since the last purchase click. It shows the
     * loading dialog after 500 ms, creates a coin order, then either polls that order, prompts a
     * recharge, or shows the server's message.
     */
    private void sendCandy() {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance()
                    .toast("网络未连接，请检查您的网络设置");
            return;
        }
        // Clicks at 0 ms and 600 ms: the second is dropped and lastClickTime stays at 0. A click
        // at 1000 ms or later is accepted. Math.abs also lets a click through after the clock
        // moves back by more than a second.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 1000) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (handler != null && showDialogTask != null) {
            handler.postDelayed(showDialogTask, 500);
        }
        // The order body carries the chosen product code, the game and this box's id.
        SongTangBean songTangBean = new SongTangBean();
        songTangBean.setCode(selectedCode);
        songTangBean.setGameId(gameId);
        songTangBean.setGameCardBoxId(boxId);
        Gson gson = new Gson();
        HttpClient.getInstance()
                .post("https://portal.example/avg-portal-api/luck-bag/order", gson.toJson(songTangBean), new HttpCallback<SongGiftBean>() {
                    @Override
                    public void onResponse(SongGiftBean response) {
                        handleOrderResponse((SongGiftBean) response);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissSendingDialog();
                    }

                    public void handleOrderResponse(SongGiftBean songGiftBean) {
                        // Code 200000 with data starts polling from a zero retry count. Code
                        // 523004 refreshes the user and then shows the recharge prompt. Any other
                        // reply closes the dialog and toasts the server message when there is one.
                        if (songGiftBean != null && songGiftBean.getState() != null && songGiftBean.getState()
                                .getCode() == 200000 && songGiftBean.getData() != null) {
                            orderId = songGiftBean.getData()
                                    .getOrderId();
                            retryCount = 0;
                            pollOrderStatus(String.valueOf(songGiftBean.getData()
                                    .getOrderId()));
                        } else if (songGiftBean != null && songGiftBean.getState() != null && songGiftBean.getState()
                                .getCode() == 523004) {
                            loadUserInfo(true);
                            dismissSendingDialog();
                        } else {
                            dismissSendingDialog();
                            if (songGiftBean != null && songGiftBean.getState() != null) {
                                ToastUtil.getInstance()
                                        .toast(songGiftBean.getState()
                                                .getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same network check, shared throttle and delayed dialog as sendCandy, but the star-sand order
     * needs no payment poll.
     */
    private void sendStarSand() {
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance()
                    .toast("网络未连接，请检查您的网络设置");
            return;
        }
        if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 1000) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (handler != null && showDialogTask != null) {
            handler.postDelayed(showDialogTask, 500);
        }
        SongTangBean songTangBean = new SongTangBean();
        songTangBean.setCode(selectedCode);
        songTangBean.setGameId(gameId);
        songTangBean.setGameCardBoxId(boxId);
        Gson gson = new Gson();
        HttpClient.getInstance()
                .post("https://portal.example/avg-portal-api/luck-bag/order/star-sand", gson.toJson(songTangBean), new HttpCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        handleStarSandResponse((BaseBean) response);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissSendingDialog();
                    }

                    // Success closes the loading dialog and then posts the bag dialog. Code 523004
                    // shows a fixed balance message. Other codes toast the server message.
                    public void handleStarSandResponse(BaseBean bean) {
                        if (bean != null && bean.getState() != null && bean.getState()
                                .getCode() == 200000) {
                            dismissSendingDialog();
                            if (handler != null && showOpenBagTask != null) {
                                handler.post(showOpenBagTask);
                            }
                        } else if (bean != null && bean.getState() != null && bean.getState()
                                .getCode() == 523004) {
                            ToastUtil.getInstance()
                                    .toast("星砂余额不足，可通过拆解贴纸获得哦~");
                            dismissSendingDialog();
                        } else {
                            dismissSendingDialog();
                            if (bean != null && bean.getState() != null) {
                                ToastUtil.getInstance()
                                        .toast(bean.getState()
                                                .getMessage());
                            }
                        }
                    }
                });
    }

    // Polls the order status until it is paid, fails, or the retry limit is reached
    private void pollOrderStatus(final String orderId) {
        // Rebuilt on each call, so a retry posted from the response below polls the same order id
        // again.
        retryPollTask = new Runnable() {
            @Override
            public void run() {
                pollOrderStatus(orderId);
            }
        };
        // The counter is incremented before the check: calls 1 to 19 send a request, and call 20
        // stops with a failure toast.
        retryCount++;
        if (retryCount >= 20) {
            dismissSendingDialog();
            ToastUtil.getInstance()
                    .toastNoVersion("送糖失败，请稍后重试");
            return;
        }
        StringBuilder builder = new StringBuilder("https://portal.example/avg-portal-api/pay/order/");
        builder.append(orderId)
                .append("/status");
        // No query parameters; the order id sits in the path.
        HttpClient.getInstance()
                .get(builder.toString(), null, new HttpCallback<OrderStatusBean>() {
                    @Override
                    public void onResponse(OrderStatusBean response) {
                        handleOrderStatus((OrderStatusBean) response);
                    }

                    // A network failure ends polling at once, with no retry.
                    @Override
                    public void onFailure(String msg) {
                        dismissSendingDialog();
                        ToastUtil.getInstance()
                                .toastNoVersion("送糖失败，请稍后重试");
                    }

                    public void handleOrderStatus(OrderStatusBean bean) {
                        // Status 1 means paid: the dialog closes, the user info is reloaded
                        // without a recharge prompt, and the bag dialog is posted.
                        if (bean != null && bean.getData() != null) {
                            if (bean.getData()
                                    .getStatus() == 1) {
                                dismissSendingDialog();
                                loadUserInfo(false);
                                if (handler != null && showOpenBagTask != null) {
                                    handler.post(showOpenBagTask);
                                }
                            } else if (bean.getData()
                                    .getStatus() == 0 || bean.getData()
                                    .getStatus() == 2) {
                                // Pending states 0 and 2 re-poll after 500 ms, as the app's
                                // other order polls do, so the 19 attempts span about ten
                                // seconds. Any other status ends polling and closes the dialog
                                // without a message.
                                if (handler != null && retryPollTask != null) {
                                    handler.postDelayed(retryPollTask, 500);
                                }
                            } else {
                                // Missing data ends polling; the server message is shown when it
                                // exists.
                                dismissSendingDialog();
                            }
                        } else {
                            dismissSendingDialog();
                            if (bean != null && bean.getState() != null) {
                                ToastUtil.getInstance()
                                        .toast(bean.getState()
                                                .getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * An empty parameter map is sent. A failure is ignored, and the list is replaced only when
     * data arrives, so earlier configs survive a failed reload.
     */
    private void loadProductConfig() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance()
                .get("https://portal.example/avg-portal-api/luck-bag/product/config", params, new
                        HttpCallback<ProductConfigBean>() {
                            @Override
                            public void onResponse(ProductConfigBean response) {
                                handleProductConfig((ProductConfigBean) response);
                            }

                            @Override
                            public void onFailure(String msg) {

                            }

                            // Replaces the contents of the list rather than the list itself, so
                            // the popups already built keep reading the same list.
                            public void handleProductConfig(ProductConfigBean config) {
                                if (config != null && config.getData() != null) {
                                    sugarConfigs.clear();
                                    sugarConfigs.addAll(config.getData());
                                }
                            }
                        });
    }

    /**
     * Stores the fresh user in AppConfig.currentUser. When needRecharge is true, the recharge
     * prompt then follows, so it computes the shortfall from the updated coin balance.
     */
    private void loadUserInfo(final boolean needRecharge) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance()
                .get("https://portal.example/avg-portal-api/user/info", params, new HttpCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(UserInfoBean response) {
                        handleUserInfo((UserInfoBean) response);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    public void handleUserInfo(UserInfoBean response) {
                        if (response != null && response.getData() != null) {
                            AppConfig.currentUser = response.getData();
                            if (needRecharge) {
                                showRechargeDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Runs on the UI thread because the HTTP callback thread is not assumed. A price of 60 and a
     * balance of 25 give needCoin 35, which the prompt shows and passes on to the recharge screen.
     */
    private void showRechargeDialog() {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAdded() && !isDetached()) {
                                if (AppConfig.currentUser != null) {
                                    final int needCoin = selectedPrice - AppConfig.currentUser.getCoin();
                                    rechargeDialog = new ConfirmDialog(getActivity(), "还需要【" + needCoin + "】次元币，要先充值哦~", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onConfirm() {
                                            // The user is checked again at confirm time; when it
                                            // is null, the recharge screen is opened with 0
                                            // current coins.
                                            if (AppConfig.currentUser == null) {
                                                A13FragmentManager.getInstance()
                                                        .startRechargeActivity(getContext(), new RechargeFragment(0, needCoin));
                                            } else {
                                                A13FragmentManager.getInstance()
                                                        .startRechargeActivity(getContext(), new RechargeFragment(AppConfig
                                                                .currentUser.getCoin(), needCoin));
                                            }
                                        }
                                    });
                                    rechargeDialog.show();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
