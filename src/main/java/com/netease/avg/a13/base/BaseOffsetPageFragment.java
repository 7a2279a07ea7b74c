package com.netease.avg.a13.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.avg.a13.R;

/**
 * A paged list asked for by offset: the first page at 0, each next one pageSize further on while
 * more follow and none is on its way. The subclass asks for a page in requestPage and hands the
 * answer to showList (a failure to onLoadFailed); its rows come from createRowHolder, in a
 * PageAdapter that ends the list with a LoadMoreHolder row while more pages follow.
 */
public abstract class BaseOffsetPageFragment<T> extends BasePageRecyclerViewFragment<T> {

    protected abstract void requestPage(long start);

    protected abstract RowHolder<T> createRowHolder(LayoutInflater inflater, ViewGroup parent);

    @Override
    protected void initRecyclerView() {
        adapter = new PageAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        requestPage(0);
    }

    @Override
    protected void loadNextPage() {
        if (!loading && hasMore) {
            loading = true;
            offset += pageSize;
            requestPage(offset);
        }
    }

    public class PageAdapter extends BaseRecyclerAdapter<T> {

        public PageAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public void loadMore(int position) {
            loadNextPage();
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new LoadMoreHolder(inflater.inflate(R.layout.bottom_loading_more_layout, parent, false));
            }
            return createRowHolder(inflater, parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof RowHolder) {
                ((RowHolder<T>) holder).bind(dataList.get(position));
            }
        }
    }

    /**
     * One row of the list.
     */
    public abstract static class RowHolder<T> extends BaseViewHolder {

        public RowHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }
}
