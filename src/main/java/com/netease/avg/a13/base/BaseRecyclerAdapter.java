/*
 * Wraps the data rows between an optional header row and an optional load-more row. Positions and
 * counts come from two private decisions, headerShown and footerShown, and each of these is an OR
 * over many overridable flags. Holder creation tries nine create hooks in a fixed order and keeps
 * the first non-null result. Binding calls all ten bind hooks for every row, then calls loadMore
 * when the bound row is the load-more row. Bind hooks receive adapter positions, not data indexes:
 * with a header shown, position p holds dataList.get(p - 1).
 */
package com.netease.avg.a13.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;


/**
 * A list adapter with an optional header row (view type 0) and an optional load-more row at the
 * end (view type 2) around the data rows (view type 1). Subclasses create and bind their holders in
 * one of the create and bind hooks below and say through the flag methods which rows they want;
 * the hooks and flags go by several names in the subclasses, so each name is kept.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseListAdapter<T> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Order matters: if two hooks return a holder for the same viewType, the earlier one in
        // this chain wins and the later one is never called. When none returns a holder, the
        // result is null.
        BaseViewHolder holder = createItemViewHolder(parent, viewType);
        if (holder == null) {
            holder = createItemHolder(parent, viewType);
        }
        if (holder == null) {
            holder = createHolder(parent, viewType);
        }
        if (holder == null) {
            holder = onCreateHolder(parent, viewType);
        }
        if (holder == null) {
            holder = onCreateItemHolder(parent, viewType);
        }
        if (holder == null) {
            holder = createItemView(parent, viewType);
        }
        if (holder == null) {
            holder = buildItemHolder(parent, viewType);
        }
        if (holder == null) {
            holder = createThemeHolder(parent, viewType);
        }
        if (holder == null) {
            holder = createItem(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every bind hook runs for every position, header and load-more rows included, so each
        // hook checks the holder or view type itself.
        bindViewHolder(holder, position);
        bindItemViewHolder(holder, position);
        bindItem(holder, position);
        bindItemHolder(holder, position);
        bindHolder(holder, position);
        onBindHolder(holder, position);
        onBindItem(holder, position);
        onBindItemHolder(holder, position);
        bindItemView(holder, position);
        bindThemeHolder(holder, position);
        // The load-more row's bind is what asks for the next page. It can fire again each time
        // that row is rebound, so the code behind loadMore keeps its own in-flight check, as
        // loadNextPage does with loading.
        if (getItemViewType(position) == TYPE_FOOTER) {
            loadMore(position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with a header, 5 data rows and a footer, the count is 7. With an empty list and
        // no empty flag set, the footer drops out, so a list with only a header counts 1.
        return (headerShown() ? 1 : 0) + dataList.size() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whenever one is shown. With header and footer shown and no data
        // rows, the count is 2: position 0 is the header and position 1 is the footer.
        if (position == 0 && headerShown()) {
            return TYPE_HEADER;
        }
        // Without a header, a footer shown under an empty list sits at position 0, since the count
        // is then 1.
        if (position == getItemCount() - 1 && footerShown()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        adjustMargins(holder);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // getAdapterPosition can return -1 (RecyclerView.NO_POSITION) for a row already removed
        // from the adapter, so the position-based recycle hooks may receive -1.
        onViewRecycled(holder.getAdapterPosition());
        onItemRecycled(holder.getAdapterPosition());
    }

    public void onViewRecycled(int position) {
    }

    public void onItemRecycled(int position) {
    }

    /**
     * Header and load-more rows span the whole width in a staggered grid.
     */
    public void adjustMargins(BaseViewHolder holder) {
        // Only staggered-grid layout params have a full-span setting; in any other layout manager
        // this does nothing.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            int type = holder.getItemViewType();
            ((StaggeredGridLayoutManager.LayoutParams) params)
                    .setFullSpan(type == TYPE_HEADER || type == TYPE_FOOTER);
        }
    }

    // Create hooks: the first one that returns a holder is used.

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder buildItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder createThemeHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder createItem(ViewGroup parent, int viewType) {
        return null;
    }

    // Bind hooks: each is called for every row.

    public void bindViewHolder(BaseViewHolder holder, int position) {
    }

    public void bindItemViewHolder(BaseViewHolder holder, int position) {
    }

    public void bindItem(BaseViewHolder holder, int position) {
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
    }

    public void bindHolder(BaseViewHolder holder, int position) {
    }

    public void onBindHolder(BaseViewHolder holder, int position) {
    }

    public void onBindItem(BaseViewHolder holder, int position) {
    }

    public void onBindItemHolder(BaseViewHolder holder, int position) {
    }

    public void bindItemView(BaseViewHolder holder, int position) {
    }

    public void bindThemeHolder(BaseViewHolder holder, int position) {
    }

    /**
     * Called when the load-more row is bound.
     */
    public void loadMore(int position) {
    }

    // Header row flags.

    public boolean hasHeader() {
        return false;
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    public boolean isHeaderShown() {
        return false;
    }

    public boolean hasHeaderView() {
        return false;
    }

    public boolean hasBannerHeader() {
        return false;
    }

    public boolean hasBanner() {
        return false;
    }

    // Load-more row flags: the row shows under a non-empty list while any of these holds.

    public boolean hasFooter() {
        return false;
    }

    public boolean isFooterEnabled() {
        return false;
    }

    public boolean showFooter() {
        return false;
    }

    public boolean isFooterShown() {
        return false;
    }

    public boolean hasFooterView() {
        return false;
    }

    public boolean hasMore() {
        return false;
    }

    public boolean hasMoreData() {
        return false;
    }

    public boolean hasMoreItems() {
        return false;
    }

    public boolean hasLoadMore() {
        return false;
    }

    public boolean hasLoadMoreView() {
        return false;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public boolean canLoadMore() {
        return false;
    }

    public boolean showLoadMore() {
        return false;
    }

    public boolean supportsLoadMore() {
        return false;
    }

    public boolean isPagingEnabled() {
        return false;
    }

    public boolean hasBulletin() {
        return false;
    }

    public boolean isLoadingMore() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoadingEnabled() {
        return false;
    }

    public boolean isRefreshing() {
        return false;
    }

    public boolean isAutoLoading() {
        return false;
    }

    public boolean isAutoLoad() {
        return false;
    }

    public boolean isDataLoaded() {
        return false;
    }

    public boolean hasItems() {
        return false;
    }

    // The list has reached its end: no load-more row.

    public boolean isLoadEnd() {
        return false;
    }

    public boolean isLoadingComplete() {
        return false;
    }

    // The load-more row may also show under an empty list.

    public boolean isEmptyEnabled() {
        return false;
    }

    public boolean hasEmptyView() {
        return false;
    }

    public boolean isEmptyViewEnabled() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isPlaceholderShown() {
        return false;
    }

    // Flags that the subclasses read themselves.

    public boolean isRefreshEnabled() {
        return false;
    }

    public boolean isRefreshable() {
        return false;
    }

    public boolean isHotList() {
        return false;
    }

    public boolean isSticky() {
        return false;
    }

    public boolean isDragEnabled() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * True when any of the six header flags holds. The data size plays no part, so the header also
     * shows over an empty list.
     */
    private boolean headerShown() {
        return hasHeader() || isHeaderEnabled() || isHeaderShown() || hasHeaderView() || hasBannerHeader()
                || hasBanner();
    }

    private boolean footerShown() {
        // The two end flags override everything below: if either is true there is no footer,
        // whatever hasMore or the other show flags say.
        if (isLoadEnd() || isLoadingComplete()) {
            return false;
        }
        // An empty list hides the footer unless one of the five empty flags is set. Example:
        // hasMore true, no rows and every empty flag false gives no footer.
        if (dataList.isEmpty() && !(isEmptyEnabled() || hasEmptyView() || isEmptyViewEnabled() || isEmpty()
                || isPlaceholderShown())) {
            return false;
        }
        // Once both checks pass, any one of these 24 show flags puts the footer in.
        return hasFooter() || isFooterEnabled() || showFooter() || isFooterShown() || hasFooterView()
                || hasMore() || hasMoreData() || hasMoreItems() || hasLoadMore() || hasLoadMoreView()
                || isLoadMoreEnabled() || canLoadMore() || showLoadMore() || supportsLoadMore()
                || isPagingEnabled() || hasBulletin() || isLoadingMore() || isLoading() || isLoadingEnabled()
                || isRefreshing() || isAutoLoading() || isAutoLoad() || isDataLoaded() || hasItems();
    }

    // Row updates by adapter position.

    public void onItemChanged(int position) {
        // These six pass an adapter position straight to notifyItemChanged, so a caller adds the
        // header offset itself.
        notifyItemChanged(position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void onItemPositionChanged(int position) {
        notifyItemChanged(position);
    }

    public void onPositionChanged(int position) {
        notifyItemChanged(position);
    }

    public void setLoadState(int position) {
        notifyItemChanged(position);
    }

    public void updateLoadState(int position) {
        notifyItemChanged(position);
    }

    public void onItemInserted(int position) {
        notifyItemInserted(position);
    }

    public void onItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Refreshes only the one position; no move is reported to RecyclerView.
     */
    public void onItemMoved(int position) {
        notifyItemChanged(position);
    }

    /**
     * The subclasses take the row out of the data; these redraw the list.
     */
    public void removeItem(int id) {
        // The id argument is not used by these five; the redraw recomputes the count and positions
        // from whatever dataList now holds.
        notifyDataSetChanged();
    }

    public void removeItemById(int id) {
        notifyDataSetChanged();
    }

    public void removeUserById(int id) {
        notifyDataSetChanged();
    }

    public void removeUser(int id) {
        notifyDataSetChanged();
    }

    public void removeTopic(int id) {
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerShown() ? 1 : 0;
    }

    public int getFooterPosition() {
        // Returns -1 when no footer shows. Example: a header, 3 rows and a footer give 4.
        return footerShown() ? getItemCount() - 1 : -1;
    }

    public int getLastItemPosition() {
        // Counts the header and footer too, so when a footer shows this is the load-more row, not
        // the last data row.
        return getItemCount() - 1;
    }

    public int getTotalCount() {
        return getItemCount();
    }

    public int getCount() {
        return getItemCount();
    }
}
