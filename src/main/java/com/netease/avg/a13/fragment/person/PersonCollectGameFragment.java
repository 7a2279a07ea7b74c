/*
 * Lists the games a user has favorited, fetched page by page from that user's favorite endpoint
 * and shown one game per row. setupViews registers with EventBus and installs GameAdapter.
 * loadMoreData fetches the first page, and binding the loading-more row makes the adapter advance
 * the shared offset and fetch the next. handleGames passes each usable response to setItems, while
 * a FavoriteChangedEvent or a pull to refresh reloads through refreshData. The EventBus
 * registration made in setupViews is undone in onDestroyView, so these two calls must stay paired.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.CollectGameBaen;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.event.FavoriteChangedEvent;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonCollectGameFragment extends
        BasePageRecyclerViewFragment<CollectGameBaen.DataBean> implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer {

    /**
     * Time of the last accepted play tap. The field is shared by every row, so the throttle also
     * covers taps on different games.
     */
    private long lastClickTime;

    /**
     * Owner of the favorites list, placed in the request path; it stays 0 until the constructor
     * sets it or it is restored from arguments.
     */
    private int userId = 0;


    @SuppressLint("ValidFragment")
    public PersonCollectGameFragment() {

    }

    @SuppressLint("ValidFragment")
    public PersonCollectGameFragment(int userId) {
        this.userId = userId;
        // The id is also stored in the arguments so onCreate can restore it when the system
        // recreates the fragment through the no-argument constructor.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whenever arguments exist, their value replaces the field.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
    }

    @Override
    protected void onFirstLoad() {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_collect_layout, container, false);
    }

    @Override
    protected void setupViews() {
        // Each page holds 15 games, one per row.
        pageSize = 15;
        // This registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        adapter = new GameAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.collect_game_title), true);
        setEmptyHint("还没有收藏作品呢~");
        setEmptyIcon(R.drawable.empty_3);
    }

    @Override
    protected void loadMoreData() {
        // Marks a load as running and always requests from offset 0; later pages come from
        // GameAdapter.loadNextPage.
        loadingFlag = true;
        loadGames(0, pageSize);
    }

    class GameAdapter extends BaseRecyclerAdapter<CollectGameBaen.DataBean> {

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean isLoadingMore() {
            return loadingMore;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        public GameAdapter(Context context) {
            super(context);
        }

        public void loadNextPage() {
            // The offset moves forward by pageSize before each fetch, for example 0, 15, 30.
            offset = offset + pageSize;
            loadGames(offset, pageSize);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int type) {
            switch (type) {
                case 1:
                default: {
                    View itemView =
                            inflater.inflate(R.layout.person_collect_game_item, parent, false);
                    return new GameViewHolder(itemView);
                }
                case 2: {
                    View itemView =
                            inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreHolder(itemView);
                }
            }
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder viewHolder, int position) {
            if (viewHolder instanceof GameViewHolder) {
                // Positions map one to one onto dataList here.
                CollectGameBaen.DataBean data = dataList.get(position);
                ((GameViewHolder) viewHolder).bindData(data, position);
            } else if (viewHolder instanceof LoadMoreHolder) {
                this.loadNextPage();
            }
        }

    }

    /**
     * userId goes into the URL path, while offset and limit go as parameters. On failure the
     * network-empty state is shown.
     */
    private void loadGames(final long offset, final long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/space/" + userId + "/game/favorite",
                 params, new HttpCallback<CollectGameBaen>() {

            @Override
            public void onResponse(CollectGameBaen object) {
                handleGames(object);
            }

            @Override
            public void onFailure(String msg) {
                showNetworkEmpty();
            }
        });
    }

    private void handleGames(CollectGameBaen gameBaen) {
        // A null response or null data leaves the current items untouched.
        if(gameBaen != null && gameBaen.getData() != null) {
            setItems(gameBaen.getData());
        }
    }

    class GameViewHolder extends BaseViewHolder {
        RoundImageView gameImage;
        TextView gameName;
        ImageView hasPlayIcon;
        View hasUpdateView;
        TextView hasUpdateText;
        View listBottom;
        View pointLayout;
        TextView pointText;
        TextView playButton;

        public GameViewHolder(View view) {
            super(view);
            gameImage = (RoundImageView)view.findViewById(R.id.game_image);
            gameName = (TextView)view.findViewById(R.id.game_name);
            hasPlayIcon = (ImageView)view.findViewById(R.id.has_play);
            hasUpdateView = view.findViewById(R.id.has_update);
            hasUpdateText = (TextView)view.findViewById(R.id.has_update_1);
            listBottom = view.findViewById(R.id.list_bottom);
            pointLayout = view.findViewById(R.id.point_layout);
            pointText = (TextView)view.findViewById(R.id.point);
            playButton = (TextView)view.findViewById(R.id.play);
        }

        public void bindData(final CollectGameBaen.DataBean data, int position) {
            // A null entry skips all binding, so a recycled holder keeps its previous contents.
            if(data != null) {
                // Only the final row shows the list footer.
                if(adapter != null && adapter.getItemCount() == position + 1) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                if(data.isRecentlyPlay()) {
                    hasPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    hasPlayIcon.setVisibility(View.GONE);
                }
                // Status 2 shows the update badge, but the status-name check below sets its final
                // visibility, so the badge stays only when a status name is present.
                if(data.getCurrentStatus() == 2) {
                    hasUpdateView.setVisibility(View.VISIBLE);
                } else {
                    hasUpdateView.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(data.getCurrentStatusName())) {
                    hasUpdateText.setText(data.getCurrentStatusName());
                    hasUpdateView.setVisibility(View.VISIBLE);
                } else {
                    hasUpdateText.setText("");
                    hasUpdateView.setVisibility(View.GONE);
                }
                // Popularity is formatted by CommonUtil.buildNum before it is shown.
                pointText.setText(CommonUtil.buildNum(data.getPopularity()));
                pointLayout.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance()
                        .loadGameSecondImage(getActivity(), data.getCover(), gameImage);
                gameName.setText(data.getGameName());
                // A tap on the whole row logs a click, with source COMMUNITY when a topic session
                // id is set and WEBSITE otherwise, then opens the game detail screen.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sessionId = A13LogManager.TOPIC_SESSION_ID;
                        String sourceID = TextUtils.isEmpty(sessionId) ? "WEBSITE" : "COMMUNITY";
                        A13LogManager.getInstance()
                                .logPageClick(1, "http://portal.example/me/collection",
                                        "http://portal.example/game/detail/", "", "", sourceID, "WEBSITE", "",
                                        sessionId, data.getId());
                        A13FragmentManager.getInstance()
                                .startShareActivity(getContext(),
                                                    new GameDetailFragment(data.getId(), data.getGameName()));
                    }
                });
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore repeated taps within 1.5 seconds
                        if(Math.abs(System.currentTimeMillis() - lastClickTime) > 1500) {
                            // The time is stored only when a tap is accepted, so rapid taps do not
                            // keep pushing the window forward.
                            lastClickTime = System.currentTimeMillis();
                            A13FragmentManager.getInstance().playGame(getActivity(), data.getId(), data.getGameName());
                        }
                    }
                });
                // Clears any listener on the footer so tapping it does nothing.
                listBottom.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the fragment is attached, the view exists and there is at least one
        // row.
        if(isAdded() && mRecyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        if(event != null) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending showEmptyRunnable so it does not run after the view is gone.
        if (handler != null && showEmptyRunnable != null) {
            handler.removeCallbacks(showEmptyRunnable);
        }
        EventBus.getDefault().unregister(this);
    }
}
