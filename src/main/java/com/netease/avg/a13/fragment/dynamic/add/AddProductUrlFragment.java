/*
 * Lets the user pick a game from a list and hands its detail link and name back through EventBus.
 * While the search box is empty, requestGameList loads a ranking page; once the user types, each
 * edit is debounced by 300 ms before doSearch runs, and requestGameList then calls the keyword
 * search endpoint instead. Search results are converted into RankListBean.DataBean rows so that
 * one adapter serves both modes. ProductListAdapter draws each row with PromptViewHolder and asks
 * for the next page whenever its loading-more row is bound. The fields keyword and searchRunnable
 * and the base class's offset, limit and refresh flag are the state that these paths share.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.RankListBean;
import com.netease.avg.a13.bean.SearchGameListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.event.InsertContentEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows from both the ranking and the search request are held as RankListBean.DataBean, the
 * adapter's single item type.
 */
public class AddProductUrlFragment extends BasePageRecyclerViewFragment<RankListBean.DataBean> {

    @BindView(R.id.search_text_edit)
    EditText mEdit;
    @BindView(R.id.clear_edit_text)
    View mClear;

    /**
     * This empty view belongs to the fragment and is separate from the base class's empty hint. It
     * is hidden at the start of every request and shown only when a first-page search returns no
     * games.
     */
    @BindView(R.id.self_empty)
    View mSelfEmpty;

    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Static, so its value is shared by every instance; it is set to false in onDestroyView.
     */
    public static boolean sIsShowing = false;
    public static int sCurrentPage = 0;
    /**
     * Holds the latest text of the search box. When it is empty requestGameList fetches the
     * ranking; otherwise it calls the search endpoint and sends this text as "keyword".
     */
    private String keyword = "";
    /**
     * Holds the debounced search that is waiting to run. It is replaced on every edit, and it is
     * removed from handler before a new one is posted and again in onDestroyView.
     */
    private Runnable searchRunnable;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; the annotation
     * silences the lint check on fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public AddProductUrlFragment() {

    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_product_url_layout, container, false);
        return view;
    }

    @Override
    protected void initView() {
        // adapter and layoutManager are base-class fields, so they must be assigned before the
        // base class uses them for paging.
        adapter = new ProductListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        setTitle("添加作品链接", true);
        setEmptyHint("什么都没有~");
        setEmptyIcon(R.drawable.empty_1);

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // keyword is stored before the search is scheduled, so the delayed doSearch
                    // sees the text as it stood after the last keystroke.
                    keyword = editable.toString();
                    // The clear button is shown only while the box holds text.
                    if (TextUtils.isEmpty(editable)) {
                        mClear.setVisibility(View.GONE);
                    } else {
                        mClear.setVisibility(View.VISIBLE);
                    }
                    // Sets the same flag that loadFirstPage and first-page results set, so the
                    // coming result is handled as a first-page load.
                    mIsRefresh = true;
                    // Drop the search still pending from the previous edit
                    if (handler != null && searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                    }
                    // A fresh runnable is made on every edit. If "abc" is typed quickly, each
                    // keystroke cancels the one before, and doSearch runs once, 300 ms after "c".
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            doSearch();
                        }
                    };
                    // Search 300 ms after the last edit
                    if (handler != null && searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                        handler.postDelayed(searchRunnable, 300);
                    }
                }
            }
        });
    }

    @Override
    protected void loadFirstPage() {
        // Resets the offset to 0 and requests with the current keyword, so this one path reloads
        // both the ranking and the search modes.
        mIsRefresh = true;
        mOffset = 0;

        requestGameList(mOffset, mLimit);

    }

    /**
     * Left empty; in this fragment paging is driven by ProductListAdapter.loadMore when the
     * loading-more row is bound.
     */
    @Override
    protected void onLoadMore() {

    }

    /**
     * ButterKnife routes both views here. Clearing the text fires afterTextChanged, which empties
     * keyword and schedules a debounced reload of the ranking.
     */
    @OnClick({R.id.ic_back, R.id.clear_edit_text})
    public void click(View view) {
        switch (view.getId()) {
        case R.id.ic_back:
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            break;
        case R.id.clear_edit_text:
            mEdit.setText("");
            break;
        default:
            break;
        }
    }

    /**
     * offset is captured by the callbacks so they can tell the first page (offset 0) from later
     * pages. The page size that is sent is mLimit, which is set to 10 here.
     */
    private void requestGameList(final long offset, final long limit) {
        mLimit = 10;
        // This ranking URL is used only in the branch with an empty keyword.
        StringBuilder builder = new StringBuilder("http://games.example/avg-portal-api/game/ranking");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(3));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(mLimit));

        // Hides the fragment's own empty view on the UI thread, and only while the fragment is
        // attached, before either request starts.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        if (mSelfEmpty != null) {
                            mSelfEmpty.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // A non-empty keyword selects the search request. It reuses the same map, so type, offset
        // and limit are sent along with the keyword.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
            mSelfEmpty.setVisibility(View.GONE);
            // This loading call pairs with the hideLoadingAfter call at the start of
            // handleSearchResult.
            showLoadingAfter(1000);
            HttpClient.getInstance().request("http://games.example/avg-portal-api/search/game", map,
                    new HttpCallback<SearchGameListBean>() {
                @Override
                public void onResponse(SearchGameListBean response) {
                    handleSearchResult(response);
                }

                @Override
                public void onFailure(String s) {
                    // On failure both branches show the network-empty state instead of updating
                    // the list.
                    showNetworkEmpty();
                }

                public void handleSearchResult(SearchGameListBean searchGameListBean) {
                    hideLoadingAfter(1);
                    if (offset == 0) {
                        mIsRefresh = true;
                    }
                    // A response counts as having results only when data and its game list are
                    // both present and the list has at least one entry.
                    if (searchGameListBean != null && searchGameListBean.getData() != null && searchGameListBean
                            .getData().getGameList() != null
                            && searchGameListBean.getData().getGameList().size() > 0) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        if (mSelfEmpty != null) {
                                            mSelfEmpty.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }

                        // Each non-null search item becomes a DataBean that carries only the id
                        // and the game name, the two fields that PromptViewHolder reads. For
                        // example, three items with one null give a list of two.
                        List<RankListBean.DataBean> list = new ArrayList<>();
                        for (SearchGameListBean.DataBean.GameListBean gameListBean : searchGameListBean.getData()
                                .getGameList()) {
                            if (gameListBean != null) {
                                RankListBean.DataBean dataBean = new RankListBean.DataBean();
                                dataBean.setId(gameListBean.getId());
                                dataBean.setGameName(gameListBean.getGameName());
                                list.add(dataBean);
                            }
                        }
                        setListData(list);
                    } else {

                        // An empty list is still handed to setListData. The fragment's own empty
                        // view is shown only when offset is 0, so an empty later page does not
                        // show it.
                        List<RankListBean.DataBean> list = new ArrayList<>();

                        setListData(list);

                        if (getActivity() != null) {
                            if (offset == 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            if (mSelfEmpty != null) {
                                                mSelfEmpty.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            }

                        }
                    }
                }
            });
        } else {
            mLimit = 10;
            HttpClient.getInstance().request(builder.toString(), map, new HttpCallback<RankListBean>() {
                @Override
                public void onResponse(RankListBean response) {
                    handleRankResult(response);
                }

                @Override
                public void onFailure(String s) {
                    showNetworkEmpty();
                }

                // Ranking data is passed on unchanged, and a null response or null data becomes an
                // empty list. This branch never shows mSelfEmpty.
                public void handleRankResult(RankListBean rankListBean) {
                    if (offset == 0) {
                        mIsRefresh = true;
                    }
                    if (rankListBean != null && rankListBean.getData() != null) {
                        setListData(rankListBean.getData());
                    } else {
                        List<RankListBean.DataBean> list = new ArrayList<>();
                        setListData(list);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        // Removes any search posted within the last 300 ms so that doSearch does not run after the
        // view has been destroyed.
        super.onDestroyView();
        sIsShowing = false;
        if (handler != null && searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
    }

    /**
     * The adapter disables both pull-to-refresh and the footer, and it gets its next page through
     * loadMore.
     */
    class ProductListAdapter extends BaseRecyclerAdapter<RankListBean.DataBean> {

        public ProductListAdapter(Context context) {
            super(context);
        }

        public void loadMore() {
            // Moves the offset forward by one page size, for example 0 to 10 to 20, and requests
            // again with the same keyword.
            mOffset += mLimit;
            requestGameList(mOffset, mLimit);
        }

        @Override
        public boolean isRefreshEnabled() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return mHasMore;
        }

        @Override
        public boolean isFooterEnabled() {
            return false;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            View view;
            // viewType 2 gets the loading-more row, while 1 and any other value get a game-name
            // row.
            switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.search_prompt_item_layout, parent, false);
                viewHolder = new PromptViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                viewHolder = new LoadMoreHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.search_prompt_item_layout, parent, false);
                viewHolder = new PromptViewHolder(view);
                break;
            }
            return viewHolder;
        }

        @Override
        public void onBindItem(BaseViewHolder holder, int position) {
            if (holder instanceof PromptViewHolder) {
                // The rows that get a PromptViewHolder are the ones that index dataList.
                final RankListBean.DataBean dataBean = dataList.get(position);
                ((PromptViewHolder)holder).bind(dataBean, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the loading-more row is what triggers the next page, and loadMore runs
                // each time that row is bound.
                loadMore();
            }
        }
    }

    /**
     * Shows one game name in bold dark-gray text and turns a tap into an insert event.
     */
    class PromptViewHolder extends BaseViewHolder {
        public TextView titleText;

        public PromptViewHolder(View view) {
            super(view);
            titleText = (TextView)view.findViewById(R.id.search_prompt_text);
            titleText.setTextColor(Color.parseColor("#333333"));
            CommonUtil.boldText(titleText);
        }

        /**
         * The click listener is set again on every bind, which replaces the one left from the row
         * that this recycled holder showed before.
         */
        public void bind(final RankListBean.DataBean dataBean, int pos) {
            if (dataBean != null && titleText != null) {
                titleText.setText(dataBean.getGameName());
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If dataBean is null, the tap does nothing and the page stays open.
                    if (dataBean != null) {
                        int id = dataBean.getId();
                        // Hands an InsertContentEvent with the game's detail link and name to
                        // EventBus.getDefault().post, then pops this page. For example, id 42 gives
                        // ".../game/detail/42".
                        EventBus.getDefault().post(new InsertContentEvent("http://games.example/game/detail/" + id,
                                dataBean.getGameName()));
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    }

                }
            });

        }
    }
}
