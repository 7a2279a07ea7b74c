/*
 * A screen for choosing a single game tag for a topic. The user picks either from recently played
 * games, shown as chips in a flow layout, or from keyword search results listed in a RecyclerView.
 * Both lists load over HTTP. Each callback fills a shared list and posts the rendering to the
 * fragment's Handler, and onDestroyView removes those runnables. setSelectedTag is the single
 * place that records the choice and shows it in the removable tag view. Confirming posts a
 * GameTagSelectedEvent with the current selectedTag and closes the activity.
 */
package com.netease.avg.a13.fragment.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.bean.SearchPromptWordBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.FlowLayout;
import com.netease.avg.a13.event.GameTagSelectedEvent;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditTopicTagFragment extends BaseFragment {


    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.hot_games_layout)
    LinearLayout mHotGameLayout;
    @BindView(R.id.flowLayout)
    FlowLayout mFlowLayout;
    @BindView(R.id.added_tag_layout)
    LinearLayout mAddedTagLayout;
    @BindView(R.id.added_tag)
    TextView mAddedTagView;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ok)
    TextView mPublish;
    private Handler handler;
    private LayoutInflater inflater;
    private Runnable renderHistoryRunnable;
    private Runnable renderSearchRunnable;
    private LinearLayoutManager layoutManager;
    private SearchTagAdapter searchAdapter;
    private List<GameHistoryBean.DataBean> historyGames = new ArrayList<>();
    private List<SearchPromptWordBean.DataBean> searchResults = new ArrayList<>();
    /**
     * Not read by any code here.
     */
    private int maxTagCount = 5;
    /**
     * The tag currently chosen. It is null after the user deletes it, and may start null if no tag
     * was passed in.
     */
    private GameHistoryBean.DataBean selectedTag ;

    @SuppressLint("ValidFragment")
    public EditTopicTagFragment() {
    }

    @SuppressLint("ValidFragment")
    public EditTopicTagFragment(GameHistoryBean.DataBean selectedTag) {
        this.selectedTag = selectedTag;
    }

    @Override
    protected String getPageUrl() {
        return EditTopicTagFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_topic_tag_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows a tag passed in through the constructor. setSelectedTag ignores null or nameless
        // tags, so the tag view keeps its layout state in that case.
        setSelectedTag(selectedTag);

        handler = new Handler();
        inflater = LayoutInflater.from(getContext());
        // Starts the history request early. Its rendering runs on the handler created just above,
        // so the handler must exist before the callback fires.
        loadHistoryGames();

        mRecyclerView.setVisibility(View.GONE);
        searchAdapter = new SearchTagAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(searchAdapter);

        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the result list and sends a new search. Clearing the
                // text only hides the list and keeps the old results.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    searchGames(s.toString());
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.ic_back, R.id.ok, R.id.delete_tag})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                getActivity().finish();
                break;
            case R.id.ok:
                // Alpha above 0.9 is used as the enabled state of the OK button.
                if (mPublish.getAlpha() > 0.9) {
                    EventBus.getDefault().post(new GameTagSelectedEvent(selectedTag));
                    getActivity().finish();
                }
                break;
            case R.id.delete_tag:
                // Removing the tag still leaves OK enabled, so confirming then posts the event
                // with a null tag.
                mAddedTagLayout.setVisibility(View.GONE);
                selectedTag = null;
                mPublish.setAlpha(1.0f);
                break;
        }
    }

    private void loadHistoryGames() {
        // Clears the history list before the request, so a reload does not duplicate chips.
        historyGames.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(0));
        // Asks for the first 10 recently played games, starting at offset 0.
        params.put("limit", String.valueOf(10));
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/game/play", params, new HttpCallback<GameHistoryBean>() {
            @Override
            public void onResponse(final GameHistoryBean response) {
                if (response != null && response.getData() != null) {
                    for (GameHistoryBean.DataBean item : response.getData()) {
                        if (item != null) {
                            historyGames.add(item);
                        }
                    }
                    renderHistoryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Rebuilds all chips from historyGames each time. Each chip captures
                            // its own game and selects it when tapped.
                            mFlowLayout.removeAllViews();
                            for (int i = 0; i < historyGames.size(); i++) {
                                TextView textView = (TextView) inflater.inflate(R.layout.search_hot_word_item_layout, mFlowLayout, false);
                                final GameHistoryBean.DataBean game = historyGames.get(i);
                                textView.setText(game.getGameName());
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        setSelectedTag(game);
                                    }
                                });
                                mFlowLayout.addView(textView);
                            }
                        }
                    };
                    handler.post(renderHistoryRunnable);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void setSelectedTag(GameHistoryBean.DataBean dataBean) {
        // Null or nameless tags are ignored, so the current selection stays.
        if (dataBean == null || TextUtils.isEmpty(dataBean.getGameName())) {
            return;
        }
        selectedTag = dataBean;
        mAddedTagLayout.setVisibility(View.VISIBLE);
        mAddedTagView.setText(dataBean.getGameName());
        // Hides the search results once a tag is chosen. The typed keyword stays in the field.
        mRecyclerView.setVisibility(View.GONE);
        mPublish.setAlpha(1.0f);
    }

    public void searchGames(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", key);
        // Fetches up to 20 matching games for the keyword.
        params.put("limit", String.valueOf(20));
        HttpClient.getInstance().request("http://portal.example/avg-portal-api/search/game/association", params, new HttpCallback<SearchPromptWordBean>() {
            @Override
            public void onResponse(SearchPromptWordBean response) {
                // Drops any response whose keyword no longer matches the field. For example, if
                // the user types "a" and then "ab", a late reply for "a" is discarded, so results
                // never belong to stale text.
                if (mEditText == null || !key.equals(mEditText.getText().toString())) {
                    return;
                }
                searchResults.clear();
                // Clears the old results before filling, so a null response leaves the list empty.
                // Entries without a game name are skipped.
                if (response != null && response.getData() != null) {
                    for (SearchPromptWordBean.DataBean item : response.getData()) {
                        if (item != null && !TextUtils.isEmpty(item.getGameName())) {
                            searchResults.add(item);
                        }
                    }
                }
                renderSearchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.notifyDataSetChanged();
                    }
                };
                handler.post(renderSearchRunnable);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(handler != null && renderHistoryRunnable != null){
            handler.removeCallbacks(renderHistoryRunnable);
        }
        if (handler != null && renderSearchRunnable != null) {
            handler.removeCallbacks(renderSearchRunnable);
        }
    }

    class SearchTagAdapter extends BaseRecyclerAdapter {

        public SearchTagAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.search_game_tag_item_layout, parent, false);
            return new SearchTagViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final SearchPromptWordBean.DataBean item = searchResults.get(position);
            // Rows without a name are not bound, but searchResults already excludes them when it
            // is filled.
            if (item != null && !TextUtils.isEmpty(item.getGameName())) {
                ((SearchTagViewHolder) holder).bindPrompt(item);
            }
        }

        @Override
        public int getItemCount() {
            return searchResults.size();
        }
    }

    class SearchTagViewHolder extends BaseViewHolder {

        public TextView promptText;

        public SearchTagViewHolder(View itemView) {
            super(itemView);
            promptText = (TextView) itemView.findViewById(R.id.search_prompt_text);
        }

        public void bindPrompt(final SearchPromptWordBean.DataBean item) {
            promptText.setText(item.getGameName());
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Converts the search result into the same bean type that the history chips
                    // use, copying only the name and id, so that setSelectedTag and the posted
                    // event handle both sources alike.
                    GameHistoryBean.DataBean tag = new GameHistoryBean.DataBean();
                    tag.setGameName(item.getGameName());
                    tag.setId(item.getId());
                    setSelectedTag(tag);
                }
            });
        }
    }
}
