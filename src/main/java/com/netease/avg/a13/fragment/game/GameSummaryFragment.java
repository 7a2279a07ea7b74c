/*
 * Shows one game's summary: four labeled lines built from the data's online time, pay mode name,
 * license number and getSarftVersion value, plus a description. onViewCreated starts an HTTP
 * request keyed by gameId. The callback stores the data in summaryData and posts updateRunnable to
 * a Handler, which runs updateViews to fill the bound TextViews through setLabeledText. gameId is
 * kept in the arguments Bundle, so it survives recreation through the empty constructor. onDestroy
 * removes any post still pending, and mBaseView is what the header-scroll container gets as this
 * page's scrollable view.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

public class GameSummaryFragment extends BaseFragment implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer {
    /**
     * Stays null until a response with non-null data arrives; written in the HTTP callback and
     * read by updateViews.
     */
    private GameDetailBean.DataBean summaryData;
    private String gameId;
    /**
     * Both are created in onViewCreated, and the callback and onDestroy check them for null before
     * use.
     */
    private Runnable updateRunnable;
    private Handler handler;
    private View.OnClickListener listener;

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.pi_number)
    TextView piNumber;
    @BindView(R.id.publish_number)
    TextView publishNumber;
    @BindView(R.id.zuo_ping_des)
    TextView mSummary;
    @BindView(R.id.base_view)
    View mBaseView;

    /**
     * gameId is also kept in the arguments, so an instance rebuilt through the empty constructor
     * gets it back in onCreate. The listener can't be kept there and is null in such an instance.
     */
    @SuppressLint("ValidFragment")
    public GameSummaryFragment(String gameId, View.OnClickListener listener) {
        this.gameId = gameId;
        this.listener = listener;
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        setArguments(args);
    }

    @SuppressLint("ValidFragment")
    public GameSummaryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores gameId when the fragment was rebuilt through the no-argument constructor.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameId");
        }
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View getScrollableView() {
        return mBaseView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_detail_summary_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSummary();
        // A Handler made with no arguments is tied to the current thread's looper, so updateViews
        // runs on the thread that calls onViewCreated, whatever thread the HTTP callback uses.
        handler = new Handler();
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        };
    }

    /**
     * Builds the request path by appending gameId and asks the shared HttpClient for a
     * GameDetailBean. On failure it shows the network-empty state, and a response without data is
     * ignored, which leaves the views unchanged.
     */
    public void loadSummary() {
        String url = "http://portal.example/avg-portal-api/game/" + gameId;
        HttpClient.getInstance().request(url, null, new HttpCallback<GameDetailBean>() {
            @Override
            public void onResponse(GameDetailBean o) {
                onSummaryParsed(o);
            }

            @Override
            public void onFailure(String error) {
                showNetworkEmpty();
            }

            public void onSummaryParsed(GameDetailBean bean) {
                if (bean == null || bean.getData() == null) {
                    return;
                }
                // The data is stored before the post, so updateViews finds it whenever the post
                // runs.
                summaryData = bean.getData();
                if (handler != null && updateRunnable != null) {
                    handler.post(updateRunnable);
                }
            }
        });
    }

    public void updateViews() {
        // Skips the update when the fragment is detached, when the views are unbound (unbind nulls
        // mSummary) or when no data has arrived, so a late post cannot touch released views.
        if (!isAdded() || mSummary == null || summaryData == null) {
            return;
        }

        // The last argument picks the label: 0, 1, 2 and 3 for these four lines, in order.
        setLabeledText(time, CommonUtil.longTimeToYearDay(summaryData.getOnlineTime()), 0);
        setLabeledText(payType, summaryData.getPayModeName(), 1);
        setLabeledText(piNumber, summaryData.getLicenseNumber(), 2);
        setLabeledText(publishNumber, summaryData.getSarftVersion(), 3);
        mSummary.setText(summaryData.getDescription());
    }

    /**
     * Writes label plus text into view, or hides view with GONE when text is null or empty.
     * Nothing here makes it visible again, so a view hidden once stays hidden on later calls that
     * carry text. A type outside 0 to 3 adds no label.
     */
    private void setLabeledText(TextView view, String text, int type) {
        // getResources below needs an attached fragment, which is why isAdded is checked first.
        if (!isAdded()) {
            return;
        }
        StringBuilder titleStr = new StringBuilder();
        // Each label literal is five UTF-16 units long, and the fixed span end of 5 below relies
        // on that length.
        switch (type) {
            case 0:
                titleStr.append("\u4e0a\u7ebf\u65f6\u95f4\uff1a");
                break;
            case 1:
                titleStr.append("\u4ed8\u8d39\u5185\u5bb9\uff1a");
                break;
            case 2:
                titleStr.append("\u6279\u51c6\u6587\u53f7\uff1a");
                break;
            case 3:
                titleStr.append("\u51fa\u7248\u7269\u53f7\uff1a");
                break;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            titleStr.append(text);
            SpannableString spannableString = new SpannableString(titleStr.toString());
            // grey out the five-character label prefix
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_99)), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a post still waiting in the queue, so updateViews does not run for a destroyed
        // fragment.
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }
}
