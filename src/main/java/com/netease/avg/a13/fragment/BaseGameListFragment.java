/*
 * Pages games in from a server. requestPage builds the query, the subclass adds its own keys and
 * address, and the reply's game list goes to showList. GameHolder draws each row and opens the
 * game's detail page on a tap. The shared state is pageSize from the base class, and both subclass
 * hooks, getGamesUrl and addParams, are called on every page request.
 */
package com.netease.avg.a13.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseOffsetPageFragment;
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
 * A paged list of games (ClassifListBean) from getGamesUrl, asked for with the keys addParams puts;
 * a tap opens the game. ClassifFragment and usercenter.ThemeGameListFragment.
 */
public abstract class BaseGameListFragment extends BaseOffsetPageFragment<ClassifListBean.DataBean.GameListBean> {

    protected abstract String getGamesUrl();

    /**
     * Puts the keys that pick the games, beside offset and limit.
     */
    protected abstract void addParams(HashMap<String, String> params);

    @Override
    protected void requestPage(long start) {
        // For start 20 and pageSize 20, the query begins as offset=20 and limit=20. addParams runs
        // after these are put, so a subclass key named offset or limit would replace them.
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(pageSize));
        addParams(params);
        HttpClient.getInstance().get(getGamesUrl(), params, new HttpCallback<ClassifListBean>() {
            @Override
            public void onResponse(ClassifListBean response) {
                // A reply with no data or no game list is shown as an empty page rather than a
                // failure; only onFailure reaches onLoadFailed.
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

    @Override
    protected RowHolder<ClassifListBean.DataBean.GameListBean> createRowHolder(LayoutInflater inflater, ViewGroup parent) {
        return new GameHolder(inflater.inflate(R.layout.more_info_item_layout, parent, false));
    }

    class GameHolder extends RowHolder<ClassifListBean.DataBean.GameListBean> {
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
            // The list_bottom part of the row layout is hidden for every row built here.
            itemView.findViewById(R.id.list_bottom).setVisibility(View.GONE);
        }

        @Override
        public void bind(final ClassifListBean.DataBean.GameListBean game) {
            // A null game returns before any view is set, leaving whatever the row showed before.
            if (game == null) {
                return;
            }
            ImageLoadManager.getInstance().loadGameSecondImage(getActivity(), game.getCover(), coverImage);
            nameView.setText(game.getGameName());
            // Tags are shown in authorView with commas turned into middle dots, so "a,b" becomes
            // "a·b"; empty or null tags show nothing.
            authorView.setText(TextUtils.isEmpty(game.getTags()) ? "" : game.getTags().replace(",", "·"));
            // isFinish 1 shows "完结于" (finished on), and any other value shows "更新于" (updated on).
            // Either is followed by the day that CommonUtil.longTimeToDay gives for
            // lastOnlineTime.
            tagView.setText((game.getIsFinish() == 1 ? "完结于" : "更新于") + CommonUtil.longTimeToDay(game.getLastOnlineTime()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind sets a new listener that captures this row's game, so a tap opens
                    // the detail page for the game the row last bound.
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new GameDetailFragment(game.getId(), game.getGameName()));
                }
            });
        }
    }
}
