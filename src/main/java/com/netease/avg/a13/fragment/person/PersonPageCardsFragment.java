/*
 * Lists a user's card boxes two to a row in a paged RecyclerView. loadData requests the first page
 * from the card-box endpoint. Each response has its owned-card amounts and new flags copied onto
 * the matching cards before it is handed to onDataLoaded in the base class. CardRowAdapter maps
 * each row position to a pair of boxes and, while mHasMore is set, adds a trailing row whose
 * binding fetches the next page. Each row holder fills two PersonPageCardItem cells and passes
 * viewType as their showType, which decides which detail page a tap opens.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.PersonBoxBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonPageCardsFragment extends
        BasePageRecyclerViewFragment<PersonBoxBean.DataBean> {
    /**
     * userId selects whose boxes are fetched; a viewType of 0 gives the page the viewer's-own
     * title, and viewType is also passed to every cell as its showType.
     */
    private int userId;
    private int viewType;
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The system recreates the fragment through this constructor; onCreate reads userId and
     * viewType back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public PersonPageCardsFragment() {

    }

    /**
     * The values are stored both in the fields and in the arguments, so an instance recreated
     * through the empty constructor gets them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public PersonPageCardsFragment(int userId, int viewType) {
        super();
        this.userId = userId;
        this.viewType = viewType;
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("viewType", viewType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so absent arguments leave both values at
            // 0.
            userId = getArguments().getInt("userId");
            viewType = getArguments().getInt("viewType");
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_tie_zis_layout, container, false);
    }

    @Override
    protected void initView() {
        // This is the page size; loadMore adds it to mOffset, so pages start at 0, 20, 40 and so
        // on.
        mLimit = 20L;
        mAdapter = new CardRowAdapter(getActivity());
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // The default title is for another user's page; a viewType of 0 replaces it with the
        // viewer's own title.
        setTitle("Ta的贴纸", true);
        if (viewType == 0) {
            setTitle("我的贴纸", true);
        }
        setEmptyHint("没有贴纸~");
        setEmptyIcon(R.drawable.empty_3);

    }

    @Override
    public void onRefresh() {

    }

    @OnClick(R.id.ic_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance()
                        .popTopFragment(getActivity());
                break;
        }
    }

    @Override
    protected void onLoadFinish() {

    }

    @Override
    protected void loadData() {
        // This always requests the first page at offset 0; later pages come only through
        // CardRowAdapter.loadMore.
        loadCards(0, mLimit);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadCards(final long offset, final long limit) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://portal.example/portal-api/card-box/user/" + userId;
        params.put("offset", String.valueOf(offset));
        params.put("order", String.valueOf(1));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().get(url, params, new HttpCallback<PersonBoxBean>() {

            @Override
            public void onResponse(PersonBoxBean obj) {
                handleResult(obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Any failure, on the first page or a later one, switches the page to the
                // network-empty state.
                showNetworkEmpty();
            }

            // 把已拥有卡片的数量和新卡标记合并到卡片列表
            public void handleResult(
                    PersonBoxBean bean) {
                // A null body or a null data list returns without calling onDataLoaded, so nothing
                // from this response reaches the base class.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                for (PersonBoxBean.DataBean dataBean : bean.getData()) {
                    // A box missing either list is skipped for merging but is still passed on with
                    // the rest of the page.
                    if (dataBean == null || dataBean.getOwnedCards() == null || dataBean.getCards() == null) {
                        continue;
                    }
                    // For each owned entry, the first card whose id equals its gameCardId takes
                    // that entry's amount and new flag. A card with no owned entry keeps its
                    // parsed amount, and if two owned entries match the same card, the later one
                    // wins. The work is the owned count times the card count for each box.
                    for (int i = 0; i < dataBean.getOwnedCards().size(); i++) {
                        PersonBoxBean.DataBean.OwnedCardsBean ownedCardsBean = dataBean.getOwnedCards().get(i);
                        for (int j = 0; j < dataBean.getCards().size(); j++) {
                            PersonBoxBean.DataBean.CardsBean cardsBean = dataBean.getCards().get(j);
                            if (cardsBean.getId() == ownedCardsBean.getGameCardId()) {
                                cardsBean.setAmount(ownedCardsBean.getAmount());
                                cardsBean.setIsNew(ownedCardsBean.getIsNew());
                                break;
                            }
                        }
                    }
                }
                // The loops changed the beans in place, so the whole page, merged fields included,
                // goes to the base class.
                onDataLoaded(bean.getData());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class CardRowAdapter extends BaseRecyclerAdapter {

        public CardRowAdapter(Context context) {
            super(context);
        }

        // 每行显示两个卡盒
        @Override
        public int getItemCount() {
            // Rows, not boxes: 4 boxes give 2 rows, 5 give 3. While more pages follow, one more
            // for the load-more row after them.
            if (mDataList == null) {
                return 0;
            }
            int rowCount = 0;
            if (mDataList.size() % 2 == 0) {
                rowCount = mDataList.size() / 2;
            } else {
                rowCount = mDataList.size() / 2 + 1;
            }
            // An empty list returns 0 even while more pages follow, so no load-more row can
            // trigger loadMore; 5 boxes with more pages give 3 rows plus 1, which is 4.
            return rowCount > 0 && hasMore() ? rowCount + 1 : rowCount;
        }

        @Override
        public boolean hasMore() {
            return mHasMore;
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            View view = null;
            // Type 2 builds the load-more row; type 1 and any other value build a box row.
            switch (viewType) {
                case 1:
                    view = mInflater.inflate(R.layout.person_tie_zi_item_2, parent, false);
                    holder = new CardRowHolder(view);
                    break;
                case 2:
                    view = mInflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    holder = new LoadMoreHolder(view);
                    break;
                default:
                    view = mInflater.inflate(R.layout.person_tie_zi_item_2, parent, false);
                    holder = new CardRowHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void bindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof CardRowHolder) {
                List rowBeanList = new ArrayList<PersonBoxBean.DataBean>();
                // Row r holds boxes 2r and 2r+1; with 5 boxes, row 2 gets only box 4, and its
                // right cell stays hidden.
                if (mDataList.size() > position * 2 + 1) {
                    rowBeanList.add(mDataList.get(position * 2));
                    rowBeanList.add(mDataList.get(position * 2 + 1));
                } else {
                    rowBeanList.add(mDataList.get(position * 2));
                }
                ((CardRowHolder) holder).bindRow(rowBeanList, position);
            } else if (holder instanceof LoadMoreHolder) {
                // The next page is requested when the load-more row is bound, that is, when it
                // comes into view.
                loadMore();
            }
        }

        public void loadMore() {
            // The offset advances before the request is sent, whether or not that request later
            // succeeds.
            mOffset += mLimit;
            loadCards(mOffset, mLimit);
        }

        @Override
        public void onItemChanged(int position) {
            super.onItemChanged(position);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            bindHolder((BaseViewHolder) viewHolder, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * One row holds two PersonPageCardItem cells and a bottom marker view.
     */
    class CardRowHolder extends BaseViewHolder {
        PersonPageCardItem leftItem;
        PersonPageCardItem rightItem;
        View rowView;
        View listBottom;

        public CardRowHolder(View itemView) {
            super(itemView);
            listBottom = itemView.findViewById(R.id.list_bottom);
            rowView = itemView;
            leftItem = (PersonPageCardItem) itemView.findViewById(R.id.item1);
            rightItem = (PersonPageCardItem) itemView.findViewById(R.id.item2);
        }

        public void bindRow(List<PersonBoxBean.DataBean> rowBeans, int index) {
            // Binding stops once the fragment is detached, because the padding below converts
            // units through getActivity.
            if (!isAdded()) {
                return;
            }
            if (rowBeans == null) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (leftItem == null) {
                return;
            }
            // Both cells are hidden first so that a recycled row with only one box does not keep
            // showing the old right cell.
            leftItem.setVisibility(View.GONE);
            rightItem.setVisibility(View.GONE);
            if (index == 0) {
                // Only the first row gets a top gap of 8sp, converted to pixels; every other row
                // has its padding reset to zero.
                rowView.setPadding(0, CommonUtil.sp2px(getActivity(), 8), 0, 0);
            } else {
                rowView.setPadding(0, 0, 0, 0);
            }
            if (rowBeans.size() >= 1) {
                if (rowBeans.get(0) != null) {
                    leftItem.setVisibility(View.VISIBLE);
                    leftItem.setData(rowBeans.get(0), viewType);
                }
            }
            if (rowBeans.size() >= 2) {
                if (rowBeans.get(1) != null) {
                    rightItem.setVisibility(View.VISIBLE);
                    rightItem.setData(rowBeans.get(1), viewType);
                }
            }
            // getItemCount counts the load-more row while more pages follow, so the bottom marker
            // shows only under the last row of the last page.
            if (index == mAdapter.getItemCount() - 1) {
                listBottom.setVisibility(View.VISIBLE);
            } else {
                listBottom.setVisibility(View.GONE);
            }
        }
    }


}
