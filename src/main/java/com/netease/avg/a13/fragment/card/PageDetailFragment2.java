/*
 * Shows one card together with its card box: a header with the card's large image, name, ID,
 * artist, description, box cover, an amount badge and two buttons, followed by rows of three card
 * thumbnails from the box. Data arrives through requestCardBox, called from onRelease. It fetches
 * the box for cardBean's box ID, stores the result in detailBean, rebuilds bigCardList in card
 * order for full-screen previews, and passes the cards to setListData. Row holders read their
 * cards straight from detailBean by row index. CardBoxRefreshEvent and BagOpenedEvent2 both
 * schedule reloadData one second later through one shared runnable.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.CardDetailBean2;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.event.BagOpenedEvent2;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.OpenBoxUtil;
import com.netease.avg.a13.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageDetailFragment2 extends BasePageRecyclerViewFragment<CardDetailBean2.DataBean.CardsBean> {

    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;

    /**
     * Card passed to the constructor: its box ID selects what requestCardBox fetches and its own
     * fields fill the header. It stays null with the no-arg constructor, and then no request is
     * sent and bindHeader returns early.
     */
    private GameBoxBean.DataBean.BoxesBean.CardsBean cardBean;

    /**
     * Created in initView with the base handler and used only by the header's open button.
     */
    OpenBoxUtil openBoxUtil;

    /**
     * Single reload task, created lazily by either event handler and kept so that a later event or
     * onDestroyView can cancel a pending run.
     */
    private Runnable refreshRunnable;

    //记录列表滚动的偏移量
    private int scrollOffset = 0;

    /**
     * Box data from the last successful response. It is null until then, and bindRow and
     * bindHeader draw nothing while it is null.
     */
    private CardDetailBean2.DataBean detailBean;

    /**
     * Preview entries for the full-screen viewer, rebuilt on each response in card order;
     * openCardPreview indexes it by card position.
     */
    private List<BigCardBean> bigCardList = new ArrayList<>();

    /**
     * Compared with MainPageDetailFragment.currentPosition on every bind to decide whether card
     * images are drawn or reset.
     */
    private int pagePosition = 0;

    /**
     * No-arg form for when the system recreates the fragment: cardBean stays null and pagePosition
     * stays 0.
     */
    @SuppressLint("ValidFragment")
    public PageDetailFragment2() {
        ;
    }

    @SuppressLint("ValidFragment")
    public PageDetailFragment2(GameBoxBean.DataBean.BoxesBean.CardsBean cardBean, int pagePosition) {
        this.cardBean = cardBean;
        this.pagePosition = pagePosition;

        if (this.cardBean == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_detail_2, container, false);
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView; both event handlers below are delivered on
        // the main thread.
        EventBus.getDefault().register(this);
        layoutInflater = LayoutInflater.from(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        adapter = new CardAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        setEmptyHint("什么内容都没有~");
        setEmptyIcon(R.drawable.empty_3);
        // Gets the same base-class handler that the event handlers use to post delayed reloads.
        openBoxUtil = new OpenBoxUtil(getActivity(), handler);

        // The status bar spacer is sized to the real status bar height and then hidden.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            int height = CommonUtil.getStatusBarHeight(getActivity());
            layoutParams.height = height;
            statusBarFix.setLayoutParams(layoutParams);

            statusBarFix.setVisibility(View.GONE);
        }
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getContext() != null) {

                    // dy is signed, so scrolling back up lowers the total. For example, if 300 sp
                    // converts to 900 px, the header and bar turn opaque white once the net scroll
                    // reaches 900 px, and they return to fully transparent white when it drops
                    // below that again.
                    scrollOffset = scrollOffset + dy;
                    if (scrollOffset >= CommonUtil.sp2px(getContext(), 300)) {
                        mHeaderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        mStaBars.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        mHeaderLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                        mStaBars.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }

                }
            }
        });
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // ic_back is the only ID bound to this handler, through the view binding.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onRelease() {
        // Any exception from adapter.release is swallowed so that the request below still runs;
        // this is the only place that calls requestCardBox.
        try {
            if (adapter != null) {
                adapter.release();
            }
        } catch (Exception e) {
        }
        requestCardBox();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels a pending delayed reload so that reloadData does not run after the view is
        // destroyed.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from tearing down the status bar styling are ignored so destruction
            // always completes.
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {
        }
    }

    /**
     * Calls adapter.refresh only once a response has filled detailBean; before that it does
     * nothing.
     */
    public void refreshData() {
        if (detailBean != null && adapter != null) {
            adapter.refresh();
        }
    }


    /**
     * The item count comes from the adapter's items, but row holders read cards from detailBean,
     * so both must describe the same list; requestCardBox keeps them in step by passing
     * detailBean's cards to setListData.
     */
    class CardAdapter extends BaseRecyclerAdapter {

        public CardAdapter(Context context) {
            super(context);
        }

        @Override
        public void onItemRemoved(int pos) {
            super.onItemRemoved(pos);
        }

        @Override
        public boolean isHeaderEnabled() {
            return true;
        }

        @Override
        public boolean isEmptyEnabled() {
            return false;
        }

        @Override
        public boolean isLoadMoreEnabled() {
            return false;
        }

        //一个表头，后面每行显示三张卡片
        @Override
        public int getItemCount() {
            // Worked counts: 0 cards give 0 items, so no header either; 6 cards give 6/3 + 1 = 3
            // (header plus two full rows); 7 cards give 7/3 + 2 = 4 (header, two full rows and a
            // row with one card).
            if (items == null || items.size() == 0) {
                return 0;
            } else {
                if (items.size() % 3 == 0) {
                    return items.size() / 3 + 1;
                } else {
                    return items.size() / 3 + 2;
                }
            }
        }

        @Override
        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            View view;
            // getItemViewType is not overridden here, so the type for each position comes from the
            // base adapter. Type 0 inflates the header, type 2 the loading footer, and type 1 or
            // any other type a row of three cards.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.page_detail_2_header, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.page_new_card_item_3, parent, false);
                    holder = new CardRowViewHolder(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.page_new_card_item_3, parent, false);
                    holder = new CardRowViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder viewHolder, int position) {
            if (viewHolder instanceof CardRowViewHolder) {
                CardRowViewHolder cardRowViewHolder = (CardRowViewHolder) viewHolder;
                // Subtracting 1 skips the header row: adapter position 1 is row 0 (cards 0 to 2),
                // and position 3 is row 2 (cards 6 to 8).
                cardRowViewHolder.bindRow(position - 1);
            } else if (viewHolder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) viewHolder).bindHeader();
            } else if (viewHolder instanceof LoadMoreHolder) {
                loadMore();
            }
        }

        public void loadMore() {

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // RecyclerView's bind and create calls go straight to bindItem and createItemView.
            bindItem((BaseViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createItemView(viewGroup, viewType);
        }
    }

    /**
     * One row of three slots; each slot has a container, a card image and a name, plus a bottom
     * view that may show under the last row.
     */
    class CardRowViewHolder extends BaseViewHolder {
        View item1View;
        View item2View;
        View item3View;
        PageCardView pageImg1;
        PageCardView pageImg2;
        PageCardView pageImg3;
        TextView pageName1;
        TextView pageName2;
        TextView pageName3;
        View listBottom;

        public CardRowViewHolder(View rootView) {
            super(rootView);
            item1View = rootView.findViewById(R.id.item_1);
            item2View = rootView.findViewById(R.id.item_2);
            item3View = rootView.findViewById(R.id.item_3);
            pageImg1 = rootView.findViewById(R.id.page_img_1);
            pageImg2 = rootView.findViewById(R.id.page_img_2);
            pageImg3 = rootView.findViewById(R.id.page_img_3);
            pageName1 = rootView.findViewById(R.id.page_name_1);
            pageName2 = rootView.findViewById(R.id.page_name_2);
            pageName3 = rootView.findViewById(R.id.page_name_3);
            listBottom = rootView.findViewById(R.id.list_bottom);
        }

        public void bindRow(final int rowIndex) {

            // Holders are recycled, so every slot is hidden and unhooked first. Without this, a
            // short last row would keep the cards and clicks of a full row bound earlier.
            item1View.setVisibility(View.INVISIBLE);
            item2View.setVisibility(View.INVISIBLE);
            item3View.setVisibility(View.INVISIBLE);
            listBottom.setVisibility(View.GONE);

            item1View.setOnClickListener(null);
            item2View.setOnClickListener(null);
            item3View.setOnClickListener(null);

            if (detailBean == null || detailBean.getCards() == null) {
                return;
            }

            //本行要显示的卡片数
            int itemTotal = (detailBean.getCards().size() - rowIndex * 3) % 3;
            // With 7 cards, row 0 has 7 left and row 1 has 4, so both are set to 0 here and then
            // to 3 below. Row 2 has 1 left, so 7 % 3 leaves 1 card to show.
            if (detailBean.getCards().size() - rowIndex * 3 >= 3) {
                itemTotal = 0;
            }

            // itemTotal 0 means a full row. listBottom is shown only if this full row also ends
            // the list, for example row 2 of 9 cards.
            if (itemTotal == 0) {
                if ((rowIndex + 1) * 3 == detailBean.getCards().size()) {
                    itemTotal = 3;
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    itemTotal = 3;
                    listBottom.setVisibility(View.GONE);
                }

            } else {
                listBottom.setVisibility(View.VISIBLE);
            }
            // Rows 0 and 1 never show listBottom. With 6 cards the last row is row 1, so no bottom
            // view appears; with 7 cards it appears under row 2.
            if (rowIndex <= 1) {
                listBottom.setVisibility(View.GONE);
            }

            if (itemTotal >= 1) {
                item1View.setVisibility(View.VISIBLE);
                pageName1.setText(detailBean.getCards().get(rowIndex * 3).getName());
                // rowIndex is final so the listener can capture it; the tap opens the viewer at
                // this card's index in bigCardList.
                pageImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCardPreview(v, rowIndex * 3);
                    }
                });

                // The thumbnail is given a GameBoxBean card, so the id, cover, file type and
                // property of the box card are copied into a new one.
                GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardBean.setId(detailBean.getCards().get(rowIndex * 3).getId());
                cardBean.setCover(detailBean.getCards().get(rowIndex * 3).getCover());
                cardBean.setFileType(detailBean.getCards().get(rowIndex * 3).getFileType());
                cardBean.setProperty(detailBean.getCards().get(rowIndex * 3).getProperty());

                pageImg1.setCard(cardBean, 104);

                // A card image is drawn only while pagePosition equals
                // MainPageDetailFragment.currentPosition. Otherwise the view is reset.
                if (pagePosition == MainPageDetailFragment.currentPosition) {
                    pageImg1.setCard(cardBean, 104);
                } else {
                    pageImg1.reset();
                }
            }

            // Second slot, the same as the first but at card index rowIndex * 3 + 1. It is reached
            // only when the row has two or three cards.
            if (itemTotal >= 2) {
                item2View.setVisibility(View.VISIBLE);
                pageName2.setText(detailBean.getCards().get(rowIndex * 3 + 1).getName());
                GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardBean.setId(detailBean.getCards().get(rowIndex * 3 + 1).getId());
                cardBean.setCover(detailBean.getCards().get(rowIndex * 3 + 1).getCover());
                cardBean.setFileType(detailBean.getCards().get(rowIndex * 3 + 1).getFileType());
                cardBean.setProperty(detailBean.getCards().get(rowIndex * 3 + 1).getProperty());

                if (pagePosition == MainPageDetailFragment.currentPosition) {
                    pageImg2.setCard(cardBean, 104);
                } else {
                    pageImg2.reset();
                }
                pageImg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCardPreview(v, rowIndex * 3 + 1);
                    }
                });
            }

            // Third slot, at card index rowIndex * 3 + 2, filled only for full rows.
            if (itemTotal >= 3) {
                item3View.setVisibility(View.VISIBLE);
                pageName3.setText(detailBean.getCards().get(rowIndex * 3 + 2).getName());
                GameBoxBean.DataBean.BoxesBean.CardsBean cardBean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                cardBean.setId(detailBean.getCards().get(rowIndex * 3 + 2).getId());
                cardBean.setCover(detailBean.getCards().get(rowIndex * 3 + 2).getCover());
                cardBean.setFileType(detailBean.getCards().get(rowIndex * 3 + 2).getFileType());
                cardBean.setProperty(detailBean.getCards().get(rowIndex * 3 + 2).getProperty());

                if (pagePosition == MainPageDetailFragment.currentPosition) {
                    pageImg3.setCard(cardBean, 104);
                } else {
                    pageImg3.reset();
                }
                pageImg3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCardPreview(v, rowIndex * 3 + 2);
                    }
                });
            }
        }

    }

    /**
     * Header views for the single card and its box; all of them are filled in bindHeader.
     */
    class HeaderViewHolder extends BaseViewHolder {
        PageCardView cardImage;
        ImageView fudaiImage;
        ImageView bgImage;
        TextView pageName;
        TextView cardId;
        TextView author;
        ExpandTextView cardInfo;
        View fudaiNumLayout;
        TextView fudaiNum;
        TextView boxName;
        TextView openBag;
        TextView getBag;
        TextView cardNum;


        public HeaderViewHolder(View rootView) {
            super(rootView);
            cardImage = rootView.findViewById(R.id.page_card_img);
            fudaiImage = rootView.findViewById(R.id.fudai_img);
            bgImage = rootView.findViewById(R.id.bg_image);
            pageName = rootView.findViewById(R.id.page_name);
            cardId = rootView.findViewById(R.id.card_id);
            author = rootView.findViewById(R.id.author);
            cardInfo = rootView.findViewById(R.id.card_info);
            fudaiNumLayout = rootView.findViewById(R.id.fudai_num_layout);
            fudaiNum = rootView.findViewById(R.id.fudai_num);
            boxName = rootView.findViewById(R.id.box_name);
            openBag = rootView.findViewById(R.id.open_bag);
            getBag = rootView.findViewById(R.id.get_bag);
            cardNum = rootView.findViewById(R.id.card_num);

        }

        public void bindHeader() {

            // The header stays blank until both the passed-in card and the box response exist.
            if (cardBean == null || detailBean == null || pageName == null || cardImage == null) {
                return;
            }

            if (pagePosition == MainPageDetailFragment.currentPosition) {
                cardImage.setCard(cardBean, 230);
            } else {
                cardImage.reset();
            }
            pageName.setText(cardBean.getName());
            CommonUtil.boldText(pageName);

            // The background image uses the box cover, while the large card image uses cardBean.
            ImageLoadManager.getInstance().loadOriImg(getActivity(), detailBean.getCover(), bgImage);

            cardId.setText("ID：" + cardBean.getId());
            if (!TextUtils.isEmpty(cardBean.getUserName())) {
                author.setText("画师：" + cardBean.getUserName());
                author.setVisibility(View.VISIBLE);
            } else {
                author.setVisibility(View.GONE);
            }

            // The description is laid out to the screen width minus the dp_19 margin on each side
            // and starts collapsed to two lines.
            int width = ScreenUtils.getScreenWidth(getActivity()) - CommonUtil.getDimens(getContext(), R.dimen.dp_19) * 2;
            cardInfo.initWidth(width);
            cardInfo.setMaxLines(2);

            cardNum.setText("贴纸数：" + detailBean.getCardCount());
            cardInfo.setCloseText(cardBean.getDescription());

            // The box image request gets the box ID, game ID and cover from the response.
            ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), detailBean.getId(), detailBean.getGameId(), fudaiImage, detailBean.getCover());
            fudaiNum.setText(String.valueOf(detailBean.getAmount()));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fudaiNumLayout.getLayoutParams();
            // Badge width follows the digit count. An amount of 1500 shows "999+" at 32 sp, 150
            // shows "150" at 25 sp, and 42 shows "42" at 16 sp with a different background.
            if (detailBean.getAmount() > 999) {
                fudaiNum.setText("999+");
                if (layoutParams != null) {
                    layoutParams.width = CommonUtil.sp2px(getActivity(), 32);
                    fudaiNumLayout.setLayoutParams(layoutParams);

                    fudaiNumLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else if (detailBean.getAmount() > 99) {
                if (layoutParams != null) {
                    layoutParams.width = CommonUtil.sp2px(getActivity(), 25);
                    fudaiNumLayout.setLayoutParams(layoutParams);

                    fudaiNumLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else {
                if (layoutParams != null) {
                    layoutParams.width = CommonUtil.sp2px(getActivity(), 16);
                    fudaiNumLayout.setLayoutParams(layoutParams);

                    fudaiNumLayout.setBackgroundResource(R.drawable.tags_more);
                }
            }

            boxName.setText(detailBean.getName());
            // The button style reflects whether any amount is left; this matches the click rule
            // below, where a logged-in user with amount 0 gets no action.
            if (detailBean.getAmount() > 0) {
                openBag.setBackgroundResource(R.drawable.play_online_color_bg);
            } else {
                openBag.setBackgroundResource(R.drawable.open_bag_new_2_bg);
            }

            openBag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login first. A logged-in user opens
                    // the box only while the amount is above 0, using the box and game IDs.
                    if (AppTokenUtil.hasLogin()) {
                        if (detailBean.getAmount() > 0) {
                            if (detailBean != null && openBoxUtil != null) {
                                openBoxUtil.openFuDai(null, detailBean.getId(), detailBean.getGameId());
                            }
                        }
                    } else {
                        LoginManager.getInstance().loginIn(getActivity());
                    }
                }
            });

            cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A one-entry preview list built from the header card and opened at index 0;
                    // this local list is separate from the field of the same name.
                    List<BigCardBean> bigCardList = new ArrayList<>();
                    if (cardBean != null) {
                        BigCardBean bigCardBean = new BigCardBean();
                        bigCardBean.setCardUrl(cardBean.getCover());
                        bigCardBean.setFileType(cardBean.getFileType());
                        bigCardBean.setProperty(cardBean.getProperty());
                        bigCardList.add(bigCardBean);
                    }
                    A13FragmentManager.getInstance().openBiPicActivity(getActivity(), v, bigCardList, 0);
                }
            });

            getBag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After login, opens a CardBoxDetailFragment for this box ID through the share
                    // activity; otherwise it sends the user to login.
                    if (AppTokenUtil.hasLogin()) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(),
                                new CardBoxDetailFragment(detailBean.getId()));
                    } else {
                        LoginManager.getInstance().loginIn(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Requests the box whose ID is cardBean.getGameCardBoxId(), with no extra parameters. It does
     * nothing when cardBean is null.
     */
    private void requestCardBox() {
        Log.e("wwww", "aaaaaa");
        if (cardBean != null) {
            int id = cardBean.getGameCardBoxId();
            Map<String, String> params = new HashMap<>();
            String url = "http://portal.example/avg-portal-api/card-box/" + id;
            HttpClient.getInstance().request(url, params, new HttpCallback<CardDetailBean2>() {
                @Override
                public void onResponse(CardDetailBean2 response) {
                    // A null response or missing data leaves detailBean, bigCardList and the list
                    // as they were.
                    if (response != null && response.getData() != null) {
                        detailBean = response.getData();

                        bigCardList.clear();

                        // The cards are copied into a new ArrayList, and a null list becomes an
                        // empty one, so after any accepted response getCards is never null.
                        List<CardDetailBean2.DataBean.CardsBean> detailBeanCardsCopy = new ArrayList<>();
                        if (detailBean.getCards() != null) {
                            detailBeanCardsCopy.addAll(detailBean.getCards());
                        }
                        detailBean.setCards(detailBeanCardsCopy);

                        if (detailBean.getCards() != null) {
                            // Null cards are skipped; every other card adds one preview entry, in
                            // list order.
                            for (CardDetailBean2.DataBean.CardsBean cardsBean : detailBean.getCards()) {
                                if (cardsBean != null) {
                                    BigCardBean bigCardBean = new BigCardBean();
                                    bigCardBean.setCardUrl(cardsBean.getCover());
                                    bigCardBean.setFileType(cardsBean.getFileType());
                                    bigCardBean.setProperty(cardsBean.getProperty());
                                    bigCardList.add(bigCardBean);
                                }
                            }
                        }
                        // Passing detailBean's own list keeps the adapter's items, which set the
                        // row count, in step with the cards the rows read.
                        setListData(detailBean.getCards());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // On failure the network-empty state is shown, and any earlier data is kept.
                    showNetworkEmpty();
                }
            });
        }
    }

    private void openCardPreview(View view, int position) {
        // Positions at or past the list size are ignored; for example, with 5 preview entries a
        // tap on card index 5 opens nothing.
        if (bigCardList.size() > position) {
            A13FragmentManager.getInstance().openBiPicActivity(getActivity(), view, bigCardList, position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CardBoxRefreshEvent cardBoxRefreshEvent) {
        if (cardBoxRefreshEvent != null) {
            // Each event reloads the data 1000 ms later on handler. The field keeps one shared
            // runnable so a new event and onDestroyView can remove it.
            if (refreshRunnable == null) refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            };
            if (handler != null && refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BagOpenedEvent2 bagOpenedEvent) {
        if (bagOpenedEvent != null) {
            // Shares the runnable with the refresh event, so the two events debounce together: a
            // refresh at 0 ms and a bag-opened event at 400 ms lead to a single reload at 1400 ms.
            if (refreshRunnable == null) refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            };
            if (handler != null && refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 1000);
            }
        }
    }
}
