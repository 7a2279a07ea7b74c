/*
 * Shows a user's name and id together with two blocks of notice text, each split into one row per
 * visible line with a divider after each row. Both steps wait for layout. A task at 400 ms breaks
 * info_1 and info_2 into rows using their measured widths. A task at 600 ms pushes mShuJiao down
 * so the scroll content plus that view fill the screen, then reveals the background. onDestroyView
 * clears AppConfig.forbidInfoShowing and cancels the pending row task.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.util.CommonUtil;

public class ForbidInfoFragment extends BaseFragment {

    @BindView(R.id.info_1)
    TextView info_1;
    @BindView(R.id.info_2)
    TextView info_2;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.shu_jiao)
    View mShuJiao;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.view_bg)
    LinearLayout mViewBg;
    /**
     * Kept so onDestroyView can cancel it if the view goes away before it runs.
     */
    private Runnable hideTextTask;
    /**
     * Defaults to empty so the no-argument constructor still yields valid labels.
     */
    private String userNameText = "";
    private String userIdText = "";

    @SuppressLint("ValidFragment")
    public ForbidInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public ForbidInfoFragment(String userNameText, String userIdText) {
        this.userNameText = userNameText;
        this.userIdText = userIdText;
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forbin_info_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userName.setText("用户昵称：" + userNameText);
        userId.setText("用户ID：" + userIdText);
        hideTextTask = new Runnable() {
            @Override
            public void run() {
                // The view may be gone when the delay expires, so the task returns early when the
                // bound views are cleared or the fragment is detached.
                if (info_1 == null || mViewBg == null || !isAdded() || getActivity() == null) {
                    return;
                }
                fillInfoLines(info_1);
                fillInfoLines(info_2);
            }
        };
        // The delay lets the TextViews receive a width first; fillInfoLines measures against
        // getWidth, which is 0 before layout.
        handler.postDelayed(hideTextTask, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();

                    // Adjusts only when the scroll view has a real height and is shorter than the
                    // display.
                    if (mScrollView.getHeight() > 10 && display.getHeight() > mScrollView.getHeight()) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mShuJiao.getLayoutParams();
                        if (lp != null) {
                            // The gap below the content, minus the status bar, becomes the margin.
                            // Example: display 1920, scroll view 1500 and status bar 60 give a
                            // margin of 360; a negative result is clamped to 0.
                            lp.topMargin = display.getHeight() - mScrollView.getHeight() - CommonUtil.getStatusBarHeight(getActivity());
                            if (lp.topMargin < 0) {
                                lp.topMargin = 0;
                            }
                            mShuJiao.setLayoutParams(lp);
                        }
                    }
                    mViewBg.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        }, 600);
    }

    /**
     * Rewraps a TextView's text by hand. A source line that fits is kept whole, a longer one is
     * broken per character, and each resulting line becomes its own row in infoLayout followed by
     * a divider; the source TextView is then hidden. Example: with room for two characters, AB
     * newline CDE becomes AB, CD and E, three rows.
     */
    private void fillInfoLines(TextView textView) {
        String sourceStr = textView.getText().toString();
        Paint textPaint = textView.getPaint();
        // Width available for text, excluding horizontal padding.
        float desiredWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Carriage returns are dropped so CRLF text splits the same way as LF text.
        String[] textList = sourceStr.replaceAll("\r", "").split("\n");
        StringBuilder text2Measure = new StringBuilder();
        for (String text : textList) {
            if (textPaint.measureText(text) <= desiredWidth) {
                text2Measure.append(text);
            } else {
                // Character widths are summed. On overflow past a line's first character a break is
                // added and i-- retries the same character on the new line. Example: width 100 with 40-wide characters gives
                // 40, 80, then 120, so the third character starts the next line at 40.
                float width = 0;
                for (int i = 0; i != text.length(); ++i) {
                    char c = text.charAt(i);
                    float charWidth = textPaint.measureText(String.valueOf(c));
                    width += charWidth;
                    // The width > charWidth test puts a single character wider than the line on a
                    // line of its own, instead of breaking before it forever.
                    if (width > desiredWidth && width > charWidth) {
                        text2Measure.append("\n");
                        i--;
                        width = 0;
                    } else {
                        text2Measure.append(c);
                    }
                }
            }
            text2Measure.append("\n");
        }

        // Every source line got a trailing newline. The last one is removed unless the source
        // itself ended with one, and split drops any trailing empty piece in either case.
        if (!sourceStr.endsWith("\n")) {
            text2Measure.deleteCharAt(text2Measure.length() - 1);
        }

        String[] split = text2Measure.toString().split("\n");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < split.length; i++) {
            // Rows are inflated against infoLayout without attaching, so its layout params apply;
            // each row is then added together with its divider, in order.
            TextView doc = (TextView) inflater.inflate(R.layout.forbid_text_layout, infoLayout, false);
            doc.setText(split[i]);
            View line = inflater.inflate(R.layout.forbid_line_layout, infoLayout, false);
            infoLayout.addView(doc);
            infoLayout.addView(line);
        }
        textView.setVisibility(View.GONE);
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppConfig.forbidInfoShowing = false;
        if (handler != null && hideTextTask != null) {
            handler.removeCallbacks(hideTextTask);
        }
    }
}
