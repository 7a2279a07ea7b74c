package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.ClassifListBean;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The games of one theme (themeId above 0) or of one theme tag, under the theme's name.
 */
public class ThemeGameListFragment extends BasePageRecyclerViewFragment<ClassifListBean.DataBean.GameListBean> {

    private int themeId;
    private String themeName;
    private String tag;

    @SuppressLint("ValidFragment")
    public ThemeGameListFragment() {
    }

    @SuppressLint("ValidFragment")
    public ThemeGameListFragment(int themeId, String themeName, String tag) {
        this.themeId = themeId;
        this.themeName = themeName;
        this.tag = tag;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/game/theme/" + themeId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(themeName, true);
        setEmptyHint("暂时没有作品哦~");
        setEmptyIcon(R.drawable.empty_3);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        adapter = new GameAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        requestGames(0);
    }

    @Override
    protected void loadNextPage() {
        if (!loading && hasMore) {
            loading = true;
            offset += pageSize;
            requestGames(offset);
        }
    }

    private void requestGames(long start) {
        HashMap<String, String> params = new HashMap<>();
        if (themeId > 0) {
            params.put("themeId", String.valueOf(themeId));
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(pageSize));
        HttpClient.getInstance().get("http://app.example/avg-portal-api/game/themeId", params, new HttpCallback<ClassifListBean>() {
            @Override
            public void onResponse(ClassifListBean response) {
                if (response != null && response.getData() != null && response.getData().getGameList() != null) {
                    showList(response.getData().getGameList());
                } else {
                    showList(new ArrayList<ClassifListBean.DataBean.GameListBean>());
                }
            }

            @Override
            public void onFailure(String message) {
                onLoadFailed();
            }
        });
    }

    class GameAdapter extends BaseRecyclerAdapter<ClassifListBean.DataBean.GameListBean> {

        public GameAdapter(Context context) {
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
            return new GameHolder(inflater.inflate(R.layout.more_info_item_layout, parent, false));
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, int position) {
            if (holder instanceof GameHolder) {
                ((GameHolder) holder).bind(dataList.get(position));
            }
        }
    }

    class GameHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView nameView;
        private TextView tagView;
        private TextView authorView;

        public GameHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.game_image);
            nameView = (TextView) itemView.findViewById(R.id.game_name);
            tagView = (TextView) itemView.findViewById(R.id.game_tag);
            authorView = (TextView) itemView.findViewById(R.id.game_author);
            itemView.findViewById(R.id.list_bottom).setVisibility(View.GONE);
        }

        public void bind(final ClassifListBean.DataBean.GameListBean game) {
            if (game == null) {
                return;
            }
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), game.getCover(), coverImage);
            nameView.setText(game.getGameName());
            authorView.setText(TextUtils.isEmpty(game.getTags()) ? "" : game.getTags().replace(",", "·"));
            tagView.setText((game.getIsFinish() == 1 ? "完结于" : "更新于") + CommonUtil.longTimeToDay(game.getLastOnlineTime()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(game.getId(), game.getGameName()));
                }
            });
        }
    }
}
