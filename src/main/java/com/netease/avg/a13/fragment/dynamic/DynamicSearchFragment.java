/*
 * Drives a community search screen that switches one frame between three child views: search
 * history (mode 0), live suggestions while typing (mode 1) and results (mode 2). Text changes
 * choose mode 0 or 1 and request suggestions. A search can be started by the search button, the
 * keyboard search action, a history entry or a suggestion. Each path ends in switchMode(2), which
 * creates the result view on first use and runs the search; the button and keyboard paths first
 * save the keyword to local history. searchMode also decides which page address and source
 * getPageUrl reports. The fragment registers with EventBus in onViewCreated and unregisters in
 * onDestroyView.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.db.SearchHisDaoUtils;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.event.FocusChangedEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicSearchFragment extends BaseFragment implements TextView.OnEditorActionListener,
        DynamicSearchEditPromptView.OnKeywordSelectListener, DynamicSearchHistoryView.OnSearchHistoryListener {
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.clear_edit_text)
    ImageView mIcClearEditText;
    @BindView(R.id.search_text_edit)
    EditText mEditText;
    @BindView(R.id.view_layout)
    FrameLayout mViewLayout;
    @BindView(R.id.go_search)
    TextView mGoSearch;
    @BindView(R.id.view_line)
    View mViewLine;

    DynamicSearchHistoryView historyView;
    DynamicSearchEditPromptView editPromptView;
    DynamicSearchResultView resultView;
    private SearchHisDaoUtils searchHisDao;
    private Runnable showKeyboardRunnable;
    private String initialKeyword;
    /**
     * Holds 0, 1 or 2, as set by switchMode. Only 2 changes what getPageUrl returns.
     */
    private int searchMode;
    /**
     * Time of the last accepted search-button press, used by the 500 ms guard in onViewClicked.
     */
    private long lastSearchTime;
    /**
     * Passed on to the history and result views. It stays 0 when the no-argument constructor is
     * used.
     */
    private int fromType;

    @SuppressLint("ValidFragment")
    public DynamicSearchFragment(int fromType) {
        this.fromType = fromType;
    }

    @SuppressLint("ValidFragment")
    public DynamicSearchFragment() {
    }

    @Override
    protected String getPageUrl() {
        // Besides returning the address, this sets the inherited pageTopic and pageSource fields
        // as a side effect.
        if (searchMode == 2) {
            pageTopic = "COMMUNITY";
            pageSource = "topic_search_result";
            return "http://app.example/topic/search/result";
        } else {
            pageTopic = "COMMUNITY";
            pageSource = "topic_search";
            return "http://app.example/topic/search";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_search_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        searchHisDao = new SearchHisDaoUtils(getContext());
        mEditText.setOnEditorActionListener(this);
        mEditText.requestFocus();
        mGoSearch.setAlpha(0.5f);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, spaces included, shows suggestions, and clearing the text
                // returns to history. The setText calls in the click and selection handlers also
                // pass through here.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    mIcClearEditText.setVisibility(View.VISIBLE);
                    switchMode(1, s.toString());
                    editPromptView.loadPrompts(s.toString());
                    mGoSearch.setAlpha(1.0f);
                } else {
                    switchMode(0, s.toString());
                    mIcClearEditText.setVisibility(View.GONE);
                    mGoSearch.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Must run before the switchMode call below, because switchMode sets the visibility of
        // historyView and editPromptView without null checks.
        initChildViews();
        switchMode(0, "");
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A preset keyword is searched at once; otherwise the keyboard is opened after 400 ms.
        if (!TextUtils.isEmpty(initialKeyword)) {
            onHistorySelected(initialKeyword);
        } else {
            showKeyboardRunnable = new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showSoftInput(mEditText, getActivity());
                }
            };
            if (handler != null && showKeyboardRunnable != null) {
                handler.postDelayed(showKeyboardRunnable, 400);
            }
        }
    }

    /**
     * Returns true when it handles the back press by leaving the result screen for history.
     * Clearing the text also runs the text watcher, which switches to mode 0 again.
     */
    public boolean handleBackPress() {
        if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
            switchMode(0, "");
            historyView.refreshHistory();
            mEditText.setText("");
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static log fields that describe the current and previous page, set each time the
        // fragment resumes.
        A13LogManager.sPageDetailType = "topic_search_result";
        A13LogManager.sPageType = "COMMUNITY";
        A13LogManager.sFromPageDetailType = "topic_search";
        A13LogManager.sFromPageType = "COMMUNITY";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FocusChangedEvent event) {
        // Any non-null focus event reloads the results, but only once the result view has been
        // created.
        if (event != null) {
            if (resultView != null) {
                resultView.refresh();
            }
        }
    }

    private void switchMode(int mode, String data) {
        // Every child is hidden first, and the switch below shows the chosen one again.
        historyView.setVisibility(View.INVISIBLE);
        editPromptView.setVisibility(View.INVISIBLE);
        if (resultView != null) {
            resultView.setVisibility(View.INVISIBLE);
        } else {
            // The result view is created on the first switch to mode 2 and reused after that.
            if (mode == 2) {
                resultView = new DynamicSearchResultView(getActivity(), fromType);
                mViewLayout.addView(resultView);
            }

        }
        // When the divider is not bound, the method stops here, with all children hidden and
        // searchMode unchanged.
        if (mViewLine != null) {
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        searchMode = mode;

        switch (mode) {
            case 0:
                historyView.setVisibility(View.VISIBLE);
                break;
            case 1:
                editPromptView.setVisibility(View.VISIBLE);
                break;
            case 2:
                A13LogManager.getInstance().logPageClick(0, "http://app.example/topic/search", "http://app.example/topic/search/result"
                        , "topic_search", "topic_search_result", "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                // Entering results closes the keyboard and hides the divider line.
                CommonUtil.hideSoftInput(mEditText, getActivity());
                mViewLine.setVisibility(View.INVISIBLE);
                if (resultView != null) {
                    resultView.setVisibility(View.VISIBLE);
                    resultView.search(data);
                }
                break;
        }
    }

    private void initChildViews() {
        // Both views get this fragment as their listener. They are added to the frame in this
        // order, and switchMode adds the result view later.
        historyView = new DynamicSearchHistoryView(getActivity(), this, fromType);
        editPromptView = new DynamicSearchEditPromptView(getActivity(), this);
        mViewLayout.addView(historyView);
        mViewLayout.addView(editPromptView);
    }

    @OnClick({R.id.ic_back, R.id.clear_edit_text, R.id.go_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
                    switchMode(0, "");
                    historyView.refreshHistory();
                    mEditText.setText("");
                } else {
                    CommonUtil.hideSoftInput(mEditText, getActivity());
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
                break;
            case R.id.clear_edit_text:
                mEditText.setText("");
                break;
            case R.id.go_search:
                //防连续点击
                if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                // Ignores presses less than 500 ms from the last accepted one, in either
                // direction. After a press accepted at 1000 ms, one at 1300 ms is dropped and one
                // at 1600 ms goes through.
                if (Math.abs(lastSearchTime - System.currentTimeMillis()) < 500) {
                    return;
                }
                lastSearchTime = System.currentTimeMillis();
                // The text counts only if characters remain after removing spaces, so "  " fails
                // here and falls through to the hint branch.
                if (mEditText != null && mEditText.getText() != null
                        && !TextUtils.isEmpty(mEditText.getText().toString())
                        && !TextUtils.isEmpty(mEditText.getText().toString().replaceAll(" ", ""))) {
                    //保存本地数据
                    RealmSearchHistoryBean searchHistoryBean = new RealmSearchHistoryBean(mEditText.getText().toString(),
                            1, String.valueOf(System.currentTimeMillis()));
                    // The entry is saved and the history list refreshed before results are shown,
                    // so returning to history shows this search.
                    searchHisDao.insertData(searchHistoryBean);
                    historyView.refreshHistory();
                    switchMode(2, mEditText.getText().toString());
                } else if (mEditText != null && !TextUtils.isEmpty(mEditText.getHint())) {
                    //保存本地数据
                    RealmSearchHistoryBean searchHistoryBean = new RealmSearchHistoryBean(mEditText.getHint().toString(),
                            1, String.valueOf(System.currentTimeMillis()));
                    // With no usable text, the current hint (which onHintChanged can set) is saved
                    // and searched instead. The toast below appears only when the hint is empty
                    // too.
                    searchHisDao.insertData(searchHistoryBean);
                    historyView.refreshHistory();
                    switchMode(2, mEditText.getHint().toString());
                } else {
                    ToastUtil.getInstance().toast("输入为空");
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the search action. This path has no network check and no 500 ms guard, and
        // it accepts text made only of spaces. v is mEditText, the only view this listener is set
        // on. Returning false lets the default handling of the action continue.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mEditText != null && mEditText.getText() != null && !TextUtils.isEmpty(mEditText.getText().toString())) {
                //保存本地数据
                RealmSearchHistoryBean searchHistoryBean = new RealmSearchHistoryBean(mEditText.getText().toString(),
                        1, String.valueOf(System.currentTimeMillis()));
                searchHisDao.insertData(searchHistoryBean);
                historyView.refreshHistory();
                switchMode(2, v.getText().toString());
            }
        }
        return false;
    }

    @Override
    public void onHistorySelected(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // setText runs the text watcher first, which switches to suggestions and requests
            // them; the switchMode(2) call below then shows results instead. The cursor goes to
            // the end of the keyword but no further than index 30, so a 45-character keyword
            // leaves it at 30.
            mEditText.setText(keyword);
            if (keyword.length() <= 30) {
                mEditText.setSelection(keyword.length());
            } else {
                mEditText.setSelection(30);
            }
            switchMode(2, keyword);
        }
    }

    @Override
    public void onHintChanged(String keyword) {
        // Skips callbacks that arrive after the fragment is detached or its views unbound. A
        // non-empty hint can be searched, so the search button is shown at full opacity.
        if (!TextUtils.isEmpty(keyword) && isAdded() && mEditText != null && mGoSearch != null) {
            mEditText.setHint(keyword);
            mGoSearch.setAlpha(1.0f);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clears static fields of ResultTopicThemeView so they hold no objects from this screen
        // once its view is gone.
        ResultTopicThemeView.lastLikeButton = null;
        ResultTopicThemeView.selectedTopic = null;
    }

    @Override
    public void onKeywordSelected(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mEditText.setText(keyword);
            // Same flow as onHistorySelected, but the cursor is capped at index 20; a 25-character
            // keyword leaves it at 20.
            if (keyword.length() <= 20) {
                mEditText.setSelection(keyword.length());
            } else {
                mEditText.setSelection(20);
            }
            switchMode(2, keyword);
        }
    }
}
