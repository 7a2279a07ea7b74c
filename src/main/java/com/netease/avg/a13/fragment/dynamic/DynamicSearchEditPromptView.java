/*
 * Shows search suggestions for the text being typed and highlights the typed text inside each one.
 * loadPrompts clears the list and stores the keyword that the holders later use for highlighting.
 * It then requests up to 20 related words and posts the response to the handler. There, a sequence
 * check drops any result that does not belong to the latest request. The prompts list is shared by
 * the adapter and the response runnable. Tapping a suggestion stores it in local search history
 * and passes it to the listener.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseListAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.SearchWordBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.span.HighlightSpan;
import com.netease.avg.a13.db.SearchHisDaoUtils;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicSearchEditPromptView extends LinearLayout {
    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    private List<String> prompts = new ArrayList<>();
    private LayoutInflater inflater;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    /**
     * Holds only the most recently posted response runnable, so onDetachedFromWindow can remove it
     * from the handler queue.
     */
    private Runnable pendingRunnable;
    private OnKeywordSelectListener listener;
    private String keyword;
    /**
     * Every loadPrompts call increments this. A response runnable applies its data only when its
     * captured number still equals this value, so late answers for older keywords are ignored.
     */
    private int requestSeq;
    private SearchHisDaoUtils historyDao;

    public DynamicSearchEditPromptView(Context context, OnKeywordSelectListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        // Bound to the looper of the thread that builds the view, so the posted list updates run
        // there whatever thread the network callback arrives on.
        handler = new Handler();
        historyDao = new SearchHisDaoUtils(getContext());
        this.listener = listener;
        recyclerView = (RecyclerView) findViewById(R.id.default_recycler_view);
        adapter = new PromptAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    class PromptAdapter extends BaseListAdapter {
        public PromptAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder createPromptHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.search_prompt_item_layout, parent, false);
            return new PromptViewHolder(view);
        }

        @Override
        public void bindPromptHolder(BaseViewHolder baseHolder, int position) {
            // Reads the shared list that the response runnable fills. An empty entry leaves the
            // holder untouched.
            String prompt = prompts.get(position);
            if (!TextUtils.isEmpty(prompt)) {
                PromptViewHolder holder = (PromptViewHolder) baseHolder;
                holder.bindKeyword(prompt);
            }
        }

        @Override
        public int getItemCount() {
            return prompts.size();
        }
    }

    class PromptViewHolder extends BaseViewHolder {
        public TextView promptText;

        public PromptViewHolder(View itemView) {
            super(itemView);
            promptText = (TextView) itemView.findViewById(R.id.search_prompt_text);
            promptText.setTextColor(Color.parseColor("#666666"));
        }

        public void bindKeyword(final String prompt) {
            // keyword is the text of the latest loadPrompts call. That call also cleared the list,
            // so every row shown was produced for it.
            highlightMatch(promptText, prompt, keyword);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存本地数据
                    RealmSearchHistoryBean searchHistoryBean = new RealmSearchHistoryBean();
                    searchHistoryBean.setmHistory(prompt);
                    // Type 1 is the same value the fragment uses when it stores typed searches, so
                    // both end up as the same kind of history entry.
                    searchHistoryBean.setmType(1);
                    searchHistoryBean.setmTime(String.valueOf(System.currentTimeMillis()));
                    historyDao.insertData(searchHistoryBean);

                    if (listener != null) {
                        listener.onKeywordSelected(prompt);
                    }
                }
            });
        }

        /**
         * Marks every occurrence of match in content, case-sensitively, with both a HighlightSpan
         * and a text colour. Every start index is tried, so overlapping hits are all marked:
         * content "aaa" with match "aa" matches at 0 and 1, giving spans [0,2) and [1,3). If view
         * is null or either string is empty, the TextView text is not changed.
         */
        public void highlightMatch(TextView view, String content, String match) {
            if (view != null && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(match)) {
                SpannableString spannableString = new SpannableString(content);
                for (int i = 0; i < content.length(); i++) {
                    // Returns false when fewer than match.length() characters remain after i, so
                    // no span can run past the end of content.
                    boolean matchFlag = content.regionMatches(false, i, match, 0, match.length());
                    if (matchFlag) {
                        spannableString.setSpan(new HighlightSpan(), i, i + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_33)), i, i + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                view.setText(spannableString);
            }
        }
    }

    public void loadPrompts(String keyword) {
        // An empty keyword does nothing and leaves the current list on screen.
        if (!TextUtils.isEmpty(keyword)) {
            prompts.clear();
            // Notified at once, so suggestions for the previous text disappear while the request
            // is pending.
            adapter.notifyDataSetChanged();
            this.keyword = keyword;
            // Typing "a" and then "ab" gives seq 1 and 2. If the answer for "a" arrives last, its
            // runnable sees 1 != 2 and returns without touching the list.
            final int seq = ++requestSeq;
            HashMap<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            params.put("limit", String.valueOf(20));
            HttpClient.getInstance().request("http://app.example/avg-portal-api/search/related/v2", params, new HttpCallback<SearchWordBean>() {
                @Override
                public void onResponse(final SearchWordBean wordBean) {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (seq != requestSeq) {
                                return;
                            }
                            // A null body or null data leaves the list empty, but the adapter is
                            // still notified below.
                            if (wordBean != null && wordBean.getData() != null) {
                                for (String prompt : wordBean.getData()) {
                                    if (!TextUtils.isEmpty(prompt)) {
                                        prompts.add(prompt);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    };
                    handler.post(pendingRunnable);
                }

                @Override
                public void onFailure(String msg) {

                }

            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending list update so it does not run after the view has left the window.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * Implemented by the hosting fragment, which starts a search for the tapped suggestion.
     */
    public interface OnKeywordSelectListener {
        public void onKeywordSelected(String keyword);
    }
}
