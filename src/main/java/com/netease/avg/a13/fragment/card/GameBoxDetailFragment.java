/*
 * Shows the cards of one game box as a list: a header row with the box's name, cover, card count
 * and an action button, then rows of three card thumbnails. The constructor turns the box's cards
 * into a BigCardBean list that the full-screen preview later receives. loadData hands the raw card
 * list to the base page's setData, and BoxAdapter maps adapter positions to rows, with position 0
 * as the header. Card rows read boxBean directly by index rather than through the adapter's data.
 * A scroll listener swaps between the large header and a compact title bar as the list moves.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GameBoxDetailFragment extends BasePageRecyclerViewFragment<GameBoxBean.DataBean.BoxesBean.CardsBean> {
    @BindView(R.id.ic_back_1)
    View mBack1;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.header_layout_1)
    View mHeaderLayout1;
    /**
     * Running sum of every vertical scroll delta since the listener was added; it moves only with
     * dy and is never reset here, so it tracks how far the list sits from the top.
     */
    private int scrollOffset = 0;

    /**
     * Box whose cards are shown; when null, cardList stays empty, no title is set and loadData
     * supplies an empty list.
     */
    private GameBoxBean.DataBean.BoxesBean boxBean;
    /**
     * Index of this box, passed to the header's box image loader together with the box id.
     */
    private int boxPosition;
    private LayoutInflater inflater;

    /**
     * Preview copies of the non-null cards, built once in the constructor and handed whole to the
     * full-screen viewer along with a starting index.
     */
    private List<BigCardBean> cardList = new ArrayList<>();

    /**
     * Copies cover, file type and property of each non-null card into a BigCardBean; null cards
     * are skipped, so cardList never holds nulls. A null box only leads to the finish attempt and
     * leaves cardList empty.
     */
    public GameBoxDetailFragment(GameBoxBean.DataBean.BoxesBean boxBean, int position) {
        this.boxBean = boxBean;
        this.boxPosition = position;
        if (this.boxBean == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            cardList.clear();
            if (this.boxBean.getCards() != null) {
                for (GameBoxBean.DataBean.BoxesBean.CardsBean bean : this.boxBean.getCards()) {
                    if (bean != null) {
                        BigCardBean bigCardBean = new BigCardBean();
                        bigCardBean.setCardUrl(bean.getCover());
                        bigCardBean.setFileType(bean.getFileType());
                        bigCardBean.setProperty(bean.getProperty());
                        cardList.add(bigCardBean);
                    }
                }
            }
        }
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_box_detail_layout, container, false);
    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(getActivity());
        // Dark status bar icons; the matching ImmersionBar destroy call is in onDestroy.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        mAdapter = new BoxAdapter(getActivity());
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        setEmptyText("什么内容都没有~");
        setEmptyImg(R.drawable.empty_3);
        // setOnScrollListener replaces any scroll listener set earlier instead of adding another
        // one.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getContext() != null) {
                    scrollOffset += dy;
                    // once the header has scrolled away, show the compact title bar
                    if (scrollOffset >= (CommonUtil.getDimens(getContext(), R.dimen.dp_128) * 2 - 80)) {
                        // The status bar spacer is resized to the real status bar height each time
                        // before it is shown.
                        ViewGroup.LayoutParams layoutParams = mStaBars.getLayoutParams();
                        layoutParams.height = CommonUtil.getStatusBarHeight(getActivity());
                        mStaBars.setLayoutParams(layoutParams);
                        mStaBars.setVisibility(View.VISIBLE);
                        mHeaderLayout.setVisibility(View.VISIBLE);
                        mHeaderLayout1.setVisibility(View.GONE);

                    } else {
                        mStaBars.setVisibility(View.GONE);
                        mHeaderLayout.setVisibility(View.GONE);
                        mHeaderLayout1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The title is set only when a box was supplied.
        if (boxBean != null) {
            setPageTitle(boxBean.getName(), true);
        }
    }

    /**
     * Both back icons do the same thing: pop the top fragment of this activity.
     */
    @OnClick({R.id.ic_back, R.id.ic_back_1})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
            case R.id.ic_back_1:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:

                break;
        }
    }

    @Override
    protected void loadData() {
        // Clearing first makes a reload start from an empty adapter; any exception from clearData
        // is ignored so setData still runs.
        try {
            if (mAdapter != null) {
                mAdapter.clearData();
            }
        } catch (Exception e) {

        }
        // A null box or null card list becomes an empty list, so setData is always called and
        // never with null.
        if(boxBean != null && boxBean.getCards() != null) {
            setData(boxBean.getCards());
        } else {
            setData(new ArrayList<GameBoxBean.DataBean.BoxesBean.CardsBean>());
        }
    }

    @Override
    protected void onLoadFinish() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {

    }

    class BoxAdapter extends BaseRecyclerAdapter {

        public BoxAdapter(Context context) {
            super(context);
        }

        public void loadMore() {

        }

        /**
         * Rounds the card count up to whole rows and adds the header. For example, 7 cards give 7
         * / 3 + 2 = 4 items (header plus rows of 3, 3 and 1), 6 cards give 6 / 3 + 1 = 3, and a
         * null list gives just the header.
         */
        @Override
        public int getItemCount() {
            // one header row plus one row per three cards
            if (mDataList == null) {
                return 1;
            }
            if (mDataList.size() % 3 == 0) {
                return mDataList.size() / 3 + 1;
            }
            return mDataList.size() / 3 + 2;
        }

        @Override
        public void refreshItem(int position) {
            super.refreshItem(position);
        }


        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        /**
         * View type 0 is the header, 2 the loading footer, and 1 or any other value a three-card
         * row.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            BaseViewHolder baseViewHolder;
            switch (type) {
                case 1:
                    View view1 = mInflater.inflate(R.layout.fudai_detail_item_3, parent, false);
                    baseViewHolder = new CardRowViewHolder(view1);
                    break;
                case 2:
                    View view2 = mInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    baseViewHolder = new LoadMoreHolder(view2);
                    break;
                case 0:
                    View view3 = mInflater.inflate(R.layout.fudai_detail_header_layout, parent, false);
                    baseViewHolder = new HeaderViewHolder(view3);
                    break;
                default:
                    View view4 = mInflater.inflate(R.layout.fudai_detail_item_3, parent, false);
                    baseViewHolder = new CardRowViewHolder(view4);
                    break;
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
            // Adapter position 0 is the header, so card row r sits at adapter position r + 1. An
            // exception while binding is swallowed and can leave the row partly bound.
            if (baseViewHolder instanceof CardRowViewHolder) {
                try {
                    ((CardRowViewHolder) baseViewHolder).bindRow(position - 1);
                } catch (Exception e) {

                }
            } else if (baseViewHolder instanceof LoadMoreHolder) {
                loadMore();
            }
        }
    }

    /**
     * Fills itself from boxBean in its constructor rather than in onBindViewHolder, so it shows
     * the box as it was when the holder was created.
     */
    class HeaderViewHolder extends BaseViewHolder {

        ImageView coverImage;
        ImageView fudaiImage;
        TextView nameText;
        TextView infoText;
        TextView actionButton;
        View emptyView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.im);
            fudaiImage = itemView.findViewById(R.id.fudai_img);
            nameText = itemView.findViewById(R.id.name);
            infoText = itemView.findViewById(R.id.info);
            actionButton = itemView.findViewById(R.id.ok);
            emptyView = itemView.findViewById(R.id.empty);
            if(boxBean != null) {
                // The empty view shows when the box has a null or empty card list.
                if (boxBean.getCards() != null && boxBean.getCards().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                nameText.setText(boxBean.getName());
                CommonUtil.boldText(nameText);
                ImageLoadManager.getInstance().loadOriImg(getActivity(), CommonUtil.getFuDaiBg(boxBean.getId()), coverImage);
                ImageLoadManager.getInstance().loadGameBoxImg(getActivity(), boxBean.getId(), boxPosition, fudaiImage, boxBean.getCover());
                // The count comes from getCardCount, not from the size of the card list.
                infoText.setText("贴纸数：" + boxBean.getCardCount());
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-in users get the box's CardBoxDetailFragment in a share activity;
                        // everyone else is sent to login and nothing else opens.
                        if (AppTokenUtil.hasLogin()) {
                            if (boxBean != null) {
                                A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(boxBean.getId()));
                            }

                        } else {
                            LoginManager.getInstance().loginIn(getActivity());
                        }
                    }
                });
            }
        }
    }

    /**
     * One row of up to three card slots; for row r the slots map to card indices 3r, 3r + 1 and 3r
     * + 2.
     */
    class CardRowViewHolder extends BaseViewHolder {
        View item1;
        View item2;
        View item3;
        PageCardView cardView1;
        PageCardView cardView2;
        PageCardView cardView3;
        TextView nameText1;
        TextView nameText2;
        TextView nameText3;
        View listBottom;

        public CardRowViewHolder(View itemView) {
            super(itemView);
            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);
            cardView1 = itemView.findViewById(R.id.page_img_1);
            cardView2 = itemView.findViewById(R.id.page_img_2);
            cardView3 = itemView.findViewById(R.id.page_img_3);
            nameText1 = itemView.findViewById(R.id.page_name_1);
            nameText2 = itemView.findViewById(R.id.page_name_2);
            nameText3 = itemView.findViewById(R.id.page_name_3);
            listBottom = itemView.findViewById(R.id.list_bottom);
        }

        /**
         * Takes the row index r, which is the adapter position minus the header. Every slot is
         * first hidden and its item listener cleared, because a recycled holder keeps the state of
         * the row it showed before.
         */
        public void bindRow(int position) {
            // INVISIBLE keeps an unused slot's space in the layout, unlike GONE.
            item1.setVisibility(View.INVISIBLE);
            item2.setVisibility(View.INVISIBLE);
            item3.setVisibility(View.INVISIBLE);
            listBottom.setVisibility(View.GONE);
            item1.setOnClickListener(null);
            item2.setOnClickListener(null);
            item3.setOnClickListener(null);
            if (boxBean != null && boxBean.getCards() != null) {
                // number of cards shown in this row
                int num = (boxBean.getCards().size() - position * 3) % 3;
                // A row with three or more cards left shows three; otherwise the remainder of 1 or
                // 2 is used. For 7 cards, row 0 has 7 left and shows 3, row 1 has 4 left and shows
                // 3, and row 2 has 1 left and shows 1.
                if ((boxBean.getCards().size() - position * 3) >= 3) {
                    num = 0;
                }
                // The bottom view ends up visible only on the last row: a full row shows it only
                // when it holds the final card, and a partial row is always last. For 6 cards, row
                // 1 meets (1 + 1) * 3 == 6.
                if (num == 0) {
                    num = 3;
                    if ((position + 1) * 3 == boxBean.getCards().size()) {
                        listBottom.setVisibility(View.VISIBLE);
                    } else {
                        listBottom.setVisibility(View.GONE);
                    }
                } else {
                    listBottom.setVisibility(View.VISIBLE);
                }
                // The first two rows never show it, so a list of one or two rows has no bottom
                // view; with 7 cards only row 2 shows it.
                if (position <= 1) {
                    listBottom.setVisibility(View.GONE);
                }
                if (num >= 1) {
                    item1.setVisibility(View.VISIBLE);
                    nameText1.setText(boxBean.getCards().get(position * 3).getName());
                    // A fresh bean carrying only id, cover, file type and property goes to
                    // bindCard, not the card itself.
                    GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bean.setId(boxBean.getCards().get(position * 3).getId());
                    bean.setCover(boxBean.getCards().get(position * 3).getCover());
                    bean.setFileType(boxBean.getCards().get(position * 3).getFileType());
                    bean.setProperty(boxBean.getCards().get(position * 3).getProperty());
                    cardView1.bindCard(bean, 96);
                    // The click goes on the card image, not on the item view whose listener was
                    // cleared, and opens the preview at this card's overall index.
                    cardView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCardPreview(view, position * 3);
                        }
                    });
                }
                if (num >= 2) {
                    item2.setVisibility(View.VISIBLE);
                    nameText2.setText(boxBean.getCards().get(position * 3 + 1).getName());
                    GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bean.setId(boxBean.getCards().get(position * 3 + 1).getId());
                    bean.setCover(boxBean.getCards().get(position * 3 + 1).getCover());
                    bean.setFileType(boxBean.getCards().get(position * 3 + 1).getFileType());
                    bean.setProperty(boxBean.getCards().get(position * 3 + 1).getProperty());
                    cardView2.bindCard(bean, 96);
                    cardView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCardPreview(view, position * 3 + 1);
                        }
                    });
                }
                if (num >= 3) {
                    item3.setVisibility(View.VISIBLE);
                    nameText3.setText(boxBean.getCards().get(position * 3 + 2).getName());
                    GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean.BoxesBean.CardsBean();
                    bean.setId(boxBean.getCards().get(position * 3 + 2).getId());
                    bean.setCover(boxBean.getCards().get(position * 3 + 2).getCover());
                    bean.setFileType(boxBean.getCards().get(position * 3 + 2).getFileType());
                    bean.setProperty(boxBean.getCards().get(position * 3 + 2).getProperty());
                    cardView3.bindCard(bean, 96);
                    cardView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCardPreview(view, position * 3 + 2);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Releases the ImmersionBar set up in initView; any failure is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {

        }
    }

    /**
     * Opens the full-screen viewer over the whole cardList, starting at pos and passing the tapped
     * view, only when pos lies inside cardList; otherwise the tap does nothing.
     */
    private void openCardPreview(View imageView, int pos) {
        if (cardList.size() > pos) {
            A13FragmentManager.getInstance().openBiPicActivity(getActivity(), imageView, cardList, pos);
        }
    }
}
