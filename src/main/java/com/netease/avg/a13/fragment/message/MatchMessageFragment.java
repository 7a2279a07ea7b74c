/*
 * Shows a paged list of event entries fetched from the match endpoint, inside the inherited paged
 * recycler fragment. loadFirstPage and MatchAdapter.loadMore both go through loadMatches, which
 * sends offset, limit and a status filter and hands the reply to onMatchesLoaded. onMatchesLoaded
 * passes the list on to onDataLoaded and, for the first page only, also posts a read marker whose
 * success is announced on the EventBus. MatchViewHolder binds each entry's cover, title, deadline
 * countdown, status label and end-of-list text, reading the fragment's adapter and hasMore state,
 * and opens the entry's URL on tap.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ActionEvent;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.MatchDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Paging state (offset, pageSize, hasMore) and adapter are inherited fields shared by this
 * fragment, the inner adapter and the view holder.
 */
public class MatchMessageFragment extends BasePageRecyclerViewFragment<MatchDataBean.DataBean> {
    @Override
    protected String getPageUrl() {
        return "";
    }

    /**
     * Kept public and argument-free because Android recreates fragments through this constructor.
     */
    @SuppressLint("ValidFragment")
    public MatchMessageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_match_layout, container, false);
    }

    @Override
    protected void initRecyclerView() {
        // bindData reads adapter, so it must be assigned here before any row is bound.
        adapter = new MatchAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SwipeItemLayout.ItemDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);

        setTitle("活动精选", true);
        setEmptyText("还没有精选活动哟~");
        setEmptyImage(R.drawable.empty_3);
    }

    @OnClick({R.id.ic_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                // Back closes this page by popping the top fragment for the activity.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    class MatchAdapter extends BaseRecyclerAdapter<MatchDataBean.DataBean> {
        public MatchAdapter(Context context) {
            super(context);
        }

        public void loadMore() {
            // The shared offset moves forward one page before the request; e.g. offset 0 with
            // pageSize 20 asks for offset 20, limit 20.
            offset += pageSize;
            loadMatches(offset, pageSize);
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
        public boolean hasMoreItems() {
            return hasMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            // TYPE_ITEM and TYPE_FOOTER come from the base adapter; any other type still gets a
            // MatchViewHolder, over a different layout.
            BaseViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_ITEM:
                    View view = layoutInflater.inflate(R.layout.match_list_item_layout, viewGroup, false);
                    viewHolder = new MatchViewHolder(view);
                    break;
                case TYPE_FOOTER:
                    View loadMoreView = layoutInflater.inflate(R.layout.bottom_loading_more_layout, viewGroup, false);
                    viewHolder = new LoadMoreHolder(loadMoreView);
                    break;
                default:
                    View defaultView = layoutInflater.inflate(R.layout.test_fragment_item_layout, viewGroup, false);
                    viewHolder = new MatchViewHolder(defaultView);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof MatchViewHolder) {
                final MatchDataBean.DataBean item = dataList.get(position);
                ((MatchViewHolder) holder).bindData(item, position);
            } else if (holder instanceof LoadMoreHolder) {
                // Binding the load-more row is what requests the next page, so the request fires
                // each time that row is bound.
                loadMore();
            }
        }
    }

    class MatchViewHolder extends BaseViewHolder {

        RoundImageView coverImage;
        View deadTimeLayout;
        TextView deadTimeText;
        TextView titleText;
        ImageView tagImage;
        TextView timeText;
        View tagLayout;
        TextView bottomText;

        /**
         * Kept so bindData can attach the row click listener.
         */
        View itemView;

        public MatchViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundImageView) itemView.findViewById(R.id.recommend_image);
            deadTimeLayout = itemView.findViewById(R.id.dead_time_layout);
            deadTimeText = (TextView) itemView.findViewById(R.id.dead_time);
            titleText = (TextView) itemView.findViewById(R.id.title);
            tagImage = (ImageView) itemView.findViewById(R.id.tag_view);
            timeText = (TextView) itemView.findViewById(R.id.time);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            bottomText = (TextView) itemView.findViewById(R.id.list_bottom);

            this.itemView = itemView;
        }

        public void bindData(final MatchDataBean.DataBean item, final int position) {
            // titleText is null when the inflated layout has no R.id.title view, as with the
            // default view type, so such rows are left unbound.
            if (item == null || titleText == null || adapter == null) {
                return;
            }

            ImageLoadManager.getInstance().loadBannerImage(getActivity(), item.getPhotoUrl(), coverImage);
            titleText.setText(item.getMatchName());

            // A countdown is shown only for type 2 entries with at least one closing day left;
            // e.g. 3 days shows it, 0 days hides it.
            if (item.getClosingDays() >= 1 && item.getType() == 2) {
                deadTimeLayout.setVisibility(View.VISIBLE);
                deadTimeText.setText("距离截稿还有" + item.getClosingDays() + "天");
            } else {
                deadTimeLayout.setVisibility(View.GONE);
            }

            // Reset to visible first because rows are recycled and an earlier unknown status may
            // have hidden the label.
            tagLayout.setVisibility(View.VISIBLE);
            // Status 1 shows the end time, 2 to 4 show the closing time, 5 clears the time text,
            // and any other value hides the label.
            switch (item.getStatus()) {
                case 1:
                    tagImage.setImageResource(R.drawable.img_label_activity_underway);
                    timeText.setText("截止时间：" + (CommonUtil.longTimeToYear2(item.getEndTime())));
                    break;
                case 2:
                    tagImage.setImageResource(R.drawable.img_label_activity_contribute);
                    timeText.setText("征稿截止时间：" + (CommonUtil.longTimeToYear2(item.getClosingTime())));
                    break;
                case 3:
                    tagImage.setImageResource(R.drawable.img_label_activity_statistics);
                    timeText.setText("征稿截止时间：" + (CommonUtil.longTimeToYear2(item.getClosingTime())));
                    break;
                case 4:
                    tagImage.setImageResource(R.drawable.img_label_activity_award);
                    timeText.setText("征稿截止时间：" + (CommonUtil.longTimeToYear2(item.getClosingTime())));
                    break;
                case 5:
                    tagImage.setImageResource(R.drawable.img_label_activity_end);
                    timeText.setText("");
                    break;
                default:
                    tagLayout.setVisibility(View.GONE);
                    break;
            }

            // The bottom text appears only on the last row once no more pages remain; e.g. with
            // getItemCount() of 8 and hasMore false, only position 7 shows it.
            if (hasMore || !(position == adapter.getItemCount() - 1)) {
                bottomText.setVisibility(View.GONE);
            } else {
                bottomText.setVisibility(View.VISIBLE);
            }

            // Set again on each bind so a recycled row opens the URL of the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        String url = item.getUrl();
                        CommonUtil.openUrl(getActivity(), url);
                    }
                }
            });
            // Having a listener makes bottomText clickable, so a tap on it is consumed there and
            // does not open the item URL.
            bottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    protected void loadFirstPage() {
        // Always starts from offset 0; this first-page path is also what triggers the read marker
        // in onMatchesLoaded.
        loadMatches(0, pageSize);
    }

    @Override
    protected void clearLoadingState() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
    }

    private void markMatchRead() {
        // The read call posts an empty body, and a failure is ignored.
        HttpClient.getInstance().post("http://portal.example/avg-portal-api/message/read/match", "", new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean returnObj) {
                onReadResponse(returnObj);
            }

            @Override
            public void onFailure(String errorString) {

            }
        });
    }

    private void onReadResponse(BaseBean baseBean) {
        if (baseBean != null) {
            // Any non-null reply posts ActionEvent(1) on the default bus, so subscribers learn the
            // read call returned.
            EventBus.getDefault().post(new ActionEvent(1));
        }
    }

    /**
     * offset is final so the callback can report which page the reply belongs to.
     */
    private void loadMatches(final long offset, long limit) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // Asks only for entries with status 1, 2, 3 or 4.
        params.put("status", "1,2,3,4");

        HttpClient.getInstance().get("http://portal.example/avg-portal-api/match", params, new HttpCallback<MatchDataBean>() {
            @Override
            public void onResponse(MatchDataBean returnObj) {
                onMatchesLoaded(offset, returnObj);
            }

            @Override
            public void onFailure(String errorString) {
                // Any failure, on the first or a later page, shows the network-empty state.
                showNetworkEmpty();
            }
        });
    }

    private void onMatchesLoaded(long requestOffset, MatchDataBean returnObj) {
        // The read marker is sent before the reply is checked, so it runs for the first page even
        // when the data is null.
        if (requestOffset == 0) {
            markMatchRead();
        }
        if (returnObj == null || returnObj.getData() == null) {
            // A missing reply or list is passed on as an empty list so the base class still gets a
            // result for this request.
            onDataLoaded(new ArrayList<MatchDataBean.DataBean>());
            return;
        }

        onDataLoaded(returnObj.getData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
