/*
 * Base fragment for content pages: it shows a shared layout whose single loading container holds
 * either a looping Lottie loading view or an empty or error view, and does page-time logging.
 * Every swap of that container runs as a Runnable posted to a Handler made in onViewCreated, so
 * the last posted change wins. Each show method cancels the pending opposite one before posting.
 * Time on the page is measured from a static start time in A13LogManager. A heartbeat reports it
 * while the fragment is resumed, and only when the page URL contains "http". onDestroyView cancels
 * everything still posted, and the handler and most runnables exist only after onViewCreated,
 * which is why nearly every method checks them for null.
 */
package com.netease.avg.a13.base;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.GoRefresh.GoRefreshLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13CaptchaManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;

/**
 * Subclasses must supply getPageUrl. The captcha callback and getScrollableView are no-op defaults
 * that subclasses can override.
 */
public abstract class BaseFragment extends Fragment implements com.lzy.widget.HeaderScrollHelper.ScrollableContainer, A13CaptchaManager.InitListener {

    /**
     * Message for the delayed progress dialog; setLoadingText overwrites it before scheduling the
     * dialog.
     */
    public String loadingText = "送糖中...";
    /**
     * Added to 500 in showLoadingDelayed, so the loading view appears after 800 ms by default.
     */
    protected int baseDelay = 300;
    /**
     * Built in onViewCreated and initViews and null before then, so the methods that schedule them
     * check for null first.
     */
    private Runnable showProgressRunnable, heartbeatRunnable, refreshRunnable;
    /**
     * Passed unchanged into every heartbeat report, together with pageTopic and pageSource.
     */
    protected int logType, logSource;
    protected String pageTopic, pageSource;
    /**
     * Rebuilt on every run of the empty-state runnable and set back to null when the empty state
     * is hidden.
     */
    public RelativeLayout emptyView;
    protected View statusBarFix;
    protected View headerLayout;
    protected TextView titleText;
    protected ImageView emptyImage;
    protected TextView emptyText, emptyButton;
    /**
     * One host for both the loading view and the empty view. Each show runnable removes all its
     * children first, so at most one of the two is on screen.
     */
    protected ViewGroup loadingContainer;
    protected RelativeLayout loadingView;
    protected LottieAnimationView loadingAnimationView;
    /**
     * Drives the Lottie progress by hand; cancelled and set to null by the hide-loading runnable.
     */
    private ValueAnimator loadingAnimator;
    /**
     * showEmptyRunnable and hideLoadingRunnable are replaced on every call, while
     * showLoadingRunnable is built once and reused.
     */
    protected Runnable showEmptyRunnable, showLoadingRunnable, hideLoadingRunnable;
    protected String emptyHint = "暂时没有内容~";
    /**
     * Used only by empty state 0; the other states set their own images.
     */
    protected int emptyIconRes = R.drawable.img_loading_fail;
    /**
     * Attached to the whole empty view in state 1, and to the button in states 2 and 6 to 8. While
     * it is unset, those taps do nothing.
     */
    private View.OnClickListener retryListener;
    protected LayoutInflater layoutInflater;
    private me.iwf.photopicker.widget.LoadingDialog progressDialog;
    protected Runnable pendingTask;
    protected Handler handler;
    /**
     * Removed from the handler in onDestroyView, so a subclass that posts it there has it
     * cancelled when the view is torn down.
     */
    protected Runnable pendingRunnable;
    protected GoRefreshLayout goRefreshLayout;
    private Unbinder unbinder;
    /**
     * True only when this fragment was created while the shared topic session id was empty. The
     * owner clears that id again in onDestroyView.
     */
    protected boolean sessionOwner = false;

    /**
     * The start time is a static field, so all fragments share it and the most recent caller sets
     * the base for the next duration.
     */
    protected void markLogStart() {
        A13LogManager.mLogTime = System.currentTimeMillis();
    }

    @Override
    public void captchaFinish() {

    }

    /**
     * Restarts the page timer only for URLs containing "http"; a null or empty URL leaves it
     * untouched.
     */
    public void startPageLog() {
        if (!TextUtils.isEmpty(getPageUrl()) && getPageUrl().contains("http")) {
            markLogStart();
        }
    }

    /**
     * Sends the milliseconds since the shared start time, then restarts the timer so the next
     * report covers only the next interval. For example, a start at 10,000 and a report at 130,000
     * send 120,000. Math.abs keeps the value non-negative if the clock moved backwards.
     */
    public void reportHeartbeat() {
        if (!TextUtils.isEmpty(getPageUrl()) && getPageUrl().contains("http")) {
            A13LogManager.getInstance().heartHeat(logType, getPageUrl(), Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), pageTopic, pageSource, logSource);
            startPageLog();
        }
    }

    /**
     * Reports right away like reportHeartbeat, then restarts the 120-second cycle. The report is
     * sent even before onViewCreated, when there is no handler to reschedule on.
     */
    public void scheduleHeartbeat() {
        String url = getPageUrl();
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            A13LogManager.getInstance().heartHeat(logType, url, Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), pageTopic, pageSource, logSource);
            startPageLog();
            // Removing before posting leaves exactly one heartbeat chain pending instead of
            // stacking a second one.
            if (handler != null && heartbeatRunnable != null) {
                handler.removeCallbacks(heartbeatRunnable);
            }
            if (handler != null && heartbeatRunnable != null) {
                handler.postDelayed(heartbeatRunnable, 120000);
            }
        }
    }

    protected abstract String getPageUrl();

    /**
     * A null argument is ignored, so the previously set layout stays in place.
     */
    protected void setRefreshLayout(GoRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            this.goRefreshLayout = refreshLayout;
        }
    }

    /**
     * Posted instead of run directly, so finishing the refresh waits until the current message on
     * the main thread has been handled.
     */
    protected void runRefresh() {
        if (handler != null && refreshRunnable != null) {
            handler.post(refreshRunnable);
        }
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first fragment created while no topic session id is set becomes responsible for
        // clearing it later.
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            sessionOwner = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass that inflates its own layout needs the ids that initViews looks up.
        // findViewById returns null for a missing id, and the fields that use it then stay null.
        return inflater.inflate(R.layout.fragment_base_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView calls unbind on this unbinder with no null check, so a subclass overriding
        // this method must call super.
        unbinder = ButterKnife.bind(this, view);
        layoutInflater = LayoutInflater.from(getContext());
        // Created on the thread running onViewCreated, which is the main thread, so every runnable
        // this class posts touches views on the UI thread.
        handler = new Handler();
        initViews(view);
        // Creates a new dialog on each run. Any exception, such as one from a window that is no
        // longer valid, is swallowed so a late run cannot crash the page.
        showProgressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog = new me.iwf.photopicker.widget.LoadingDialog(getContext());
                    progressDialog.setMessage(loadingText);
                    progressDialog.setCanceledOnTouchOutside(false);
                    // The isAdded check keeps a run that fires after the fragment is detached from
                    // showing a dialog.
                    if (progressDialog != null && isAdded()) {
                        progressDialog.show();
                        progressDialog.setMessage(loadingText);
                    }
                } catch (Exception e) {
                }
            }
        };
        // Reports and then reposts itself every 120 seconds while the fragment is added. The chain
        // ends when isAdded turns false or when onPause removes it.
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    reportHeartbeat();
                    if (handler != null && heartbeatRunnable != null) {
                        handler.postDelayed(heartbeatRunnable, 120000);
                    }
                }
            }
        };
    }

    /**
     * Also schedules the progress dialog 500 ms later. A dismissProgress call within that window
     * cancels it, so short operations never flash a dialog.
     */
    protected void setLoadingText(String tip) {
        loadingText = tip;
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
        }
        if (handler != null && showProgressRunnable != null) {
            handler.postDelayed(showProgressRunnable, 500);
        }
    }

    protected void dismissProgress() {
        // Cancelling the pending show first stops a dialog from appearing after it has already
        // been dismissed.
        if (handler != null && showProgressRunnable != null) {
            handler.removeCallbacks(showProgressRunnable);
        }
        if (getActivity() != null && isAdded()) {
            // runOnUiThread lets this be called from a background thread, because the dialog must
            // be dismissed on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void initViews(View view) {
        // One try covers all the lookups. If loadingContainer is missing, the exception skips the
        // rest, and the container-based show methods fail inside their own try blocks.
        try {
            statusBarFix = view.findViewById(R.id.status_bar_fix);
            headerLayout = view.findViewById(R.id.header_layout);
            titleText = (TextView) view.findViewById(R.id.title_text);
            loadingContainer = (ViewGroup) view.findViewById(R.id.loading_container_layout);
            // The container stays hidden until a loading or empty view is placed in it.
            loadingContainer.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        if (titleText != null) {
            CommonUtil.boldText(titleText);
        }
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            params.height = 0;
            statusBarFix.setLayoutParams(params);
        }
        // Ends a running pull-to-refresh; it is posted by runRefresh.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (goRefreshLayout != null) {
                    try {
                        goRefreshLayout.finishRefresh();
                    } catch (Exception e) {
                    }
                }
            }
        };
        // A click listener makes the root clickable, so taps on blank areas are consumed here
        // instead of reaching views beneath this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    protected void setRetryListener(View.OnClickListener listener) {
        if (listener != null) {
            this.retryListener = listener;
        }
    }

    /**
     * The hint is read when the empty-state runnable runs. It is used by state 0, and in states 6
     * to 9 a non-empty hint replaces their built-in text.
     */
    public void setEmptyHint(String hint) {
        if (emptyHint != null) {
            this.emptyHint = hint;
        }
    }

    /**
     * Only state 0 uses this icon.
     */
    public void setEmptyIcon(int resId) {
        this.emptyIconRes = resId;
    }

    /**
     * With false, the view is built and then removed at once, so this call works as a hide for the
     * empty state.
     */
    public void showEmptyView(boolean shown) {
        showEmptyState(shown, 0);
    }

    /**
     * Inflated without attaching so the runnable can add it explicitly after clearing the
     * container. An override may return a layout without some ids, because each lookup result is
     * null-checked before use.
     */
    protected RelativeLayout createEmptyView() {
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_layout, loadingContainer, false);
    }

    // state picks the empty-view variant: -1 taken down, 0 default, 1 load error, 2 no network,
    // 3-5 login required, 6-9 section-specific hints
    public void showEmptyState(final boolean shown, final int state) {
        // Cancels a state change that has not run yet, so only the most recent request is applied.
        if (handler != null && showEmptyRunnable != null) {
            handler.removeCallbacks(showEmptyRunnable);
        }
        showEmptyRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                // Stops any pull-to-refresh spinner so it does not stay over the result being
                // shown.
                if (goRefreshLayout != null) {
                    try {
                        goRefreshLayout.finishRefresh();
                    } catch (Exception e) {

                    }
                }
                // A fresh view is inflated on every run instead of reusing the old one, so
                // listeners and texts from an earlier state never carry over.
                emptyView = createEmptyView();
                emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
                emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);
                emptyButton = (TextView) emptyView.findViewById(R.id.empty_button);
                // Also drops the loading view if one is attached, which is why loading and empty
                // never show together.
                loadingContainer.removeAllViews();
                loadingContainer.addView(emptyView);
                loadingContainer.setVisibility(View.VISIBLE);

                // Each branch sets text, image, button and click listeners explicitly. A state
                // outside -1 to 9 leaves the inflated layout as it is.
                switch (state) {
                    case -1:
                        if (emptyText != null) {
                            emptyText.setText("作品已下架~");
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_1);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.GONE);
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 0:
                        if (emptyText != null) {
                            emptyText.setText(emptyHint);
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(emptyIconRes);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.GONE);
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 1:
                        if (emptyText != null) {
                            emptyText.setText("加载失败，点击屏幕重试");
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.img_loading_fail);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.GONE);
                        }
                        // Without a retry listener the view has no click handler, so the retry
                        // text does nothing when tapped.
                        if (emptyView != null && retryListener != null) {
                            emptyView.setOnClickListener(retryListener);
                        }
                        break;
                    case 2:
                        if (emptyText != null) {
                            emptyText.setText("找不到通往易次元的路了！\n请检查一下您的网络~");
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_2);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyButton.setText("重新加载");
                            emptyButton.setTextColor(Color.parseColor("#999999"));
                            emptyButton.setBackgroundResource(R.drawable.no_net_bt_bg);
                        }
                        // In this state only the button retries; the click listener on the whole
                        // view is cleared.
                        if (emptyButton != null && retryListener != null) {
                            emptyButton.setOnClickListener(retryListener);
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 3:
                        if (emptyText != null) {
                            emptyText.setText("登录后才能看到看过的作品哦~");
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_3);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyButton.setText("戳我登录");
                            emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                            emptyButton.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                        }
                        if (emptyButton != null) {
                            // States 3 to 5 differ only in text, and each sends the login button
                            // to LoginManager with the current activity.
                            emptyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginManager.getInstance().loginIn(getActivity());
                                }
                            });
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 4:
                        if (emptyText != null) {
                            emptyText.setText("登录后才能看到收藏的作品哦~");
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_3);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyButton.setText("戳我登录");
                            emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                            emptyButton.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                        }
                        if (emptyButton != null) {
                            emptyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginManager.getInstance().loginIn(getActivity());
                                }
                            });
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 5:
                        if (emptyText != null) {
                            emptyText.setText("登录后才能看到收藏品哦~");
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_3);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyButton.setText("戳我登录");
                            emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                            emptyButton.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                        }
                        if (emptyButton != null) {
                            emptyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginManager.getInstance().loginIn(getActivity());
                                }
                            });
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 6:
                        if (emptyText != null) {
                            emptyText.setText("还没有关注的内容呢~");
                            // emptyHint starts non-empty, so this default text shows only when the
                            // hint has been set to an empty string. The same holds for states 7 to
                            // 9.
                            if (!TextUtils.isEmpty(emptyHint)) {
                                emptyText.setText(emptyHint);
                            }
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_3);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyButton.setText("发现精彩内容");
                            emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                            emptyButton.setBackgroundResource(R.drawable.play_online_color_bg);
                        }
                        if (emptyButton != null && retryListener != null) {
                            emptyButton.setOnClickListener(retryListener);
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 7:
                        if (emptyText != null) {
                            emptyText.setText("还没有发布任何内容呢~");
                            if (!TextUtils.isEmpty(emptyHint)) {
                                emptyText.setText(emptyHint);
                            }
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_3);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyButton.setText("前往发布");
                            emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                            emptyButton.setBackgroundResource(R.drawable.play_online_color_bg);
                        }
                        if (emptyButton != null && retryListener != null) {
                            emptyButton.setOnClickListener(retryListener);
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 8:
                        if (emptyText != null) {
                            emptyText.setText("尚未获得任何徽章呢~");
                            if (!TextUtils.isEmpty(emptyHint)) {
                                emptyText.setText(emptyHint);
                            }
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_3);
                        }
                        if (emptyButton != null) {
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyButton.setText("查看全部徽章");
                            emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                            emptyButton.setBackgroundResource(R.drawable.play_online_color_bg);
                        }
                        if (emptyButton != null && retryListener != null) {
                            emptyButton.setOnClickListener(retryListener);
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    case 9:
                        if (emptyText != null) {
                            emptyText.setText("作者大大还在制作当中~~");
                            if (!TextUtils.isEmpty(emptyHint)) {
                                emptyText.setText(emptyHint);
                            }
                        }
                        if (emptyImage != null) {
                            emptyImage.setImageResource(R.drawable.empty_3);
                        }
                        if (emptyButton != null) {
                            // The button is hidden and its listener cleared, so the text and
                            // background set here stay out of view.
                            emptyButton.setVisibility(View.GONE);
                            emptyButton.setText("查看全部徽章");
                            emptyButton.setTextColor(Color.parseColor("#FFFFFF"));
                            emptyButton.setBackgroundResource(R.drawable.play_online_color_bg);
                        }
                        if (emptyButton != null) {
                            emptyButton.setOnClickListener(null);
                        }
                        if (emptyView != null) {
                            emptyView.setOnClickListener(null);
                        }
                        break;
                    default:
                        break;
                }
                // When shown is false, everything just built is taken down and the fields are set
                // to null. The chosen state then has no visible effect.
                if (emptyView != null) {
                    if (shown) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        emptyView.removeView(emptyImage);
                        loadingContainer.removeView(emptyView);
                        loadingContainer.setVisibility(View.GONE);
                        emptyView = null;
                        emptyImage = null;
                        emptyText = null;
                        emptyButton = null;
                    }
                }
                } catch (Exception e) {

                }
            }
        };
        // hideLoading posts its zero-delay runnable before this one is posted, so the loading view
        // is torn down first. Any delayed loading view still pending is cancelled and cannot cover
        // the empty state.
        hideLoading();
        if (handler != null) {
            handler.post(showEmptyRunnable);
        }
    }

    protected void showNetworkEmpty() {
        // With no connection this shows state 2, with its reload button. Otherwise it shows the
        // generic load-failure state 1.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            showEmptyState(true, 2);
        } else {
            showEmptyState(true, 1);
        }
    }

    protected float lerp(float a, float b, float t) {
        // Linear interpolation: lerp(0, 1, 0.25) returns 0.25, and lerp(10, 20, 0.5) returns 15.
        return a + t * (b - a);
    }

    protected void showLoadingDelayed() {
        // With the default baseDelay of 300, this shows the loading view after 800 ms.
        showLoadingAfter(baseDelay + 500);
    }

    protected void showLoadingAfter(final int delay) {
        // Cancels both a pending show and a pending hide. Calling this after hideLoadingAfter with
        // a long delay drops that hide.
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && hideLoadingRunnable != null) {
            handler.removeCallbacks(hideLoadingRunnable);
        }
        // Built only once. It reads the fields when it runs, so reusing the same instance picks up
        // current state.
        if (showLoadingRunnable == null) {
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A new loading view is inflated each time and replaces whatever the container
                    // held, including an empty view.
                    loadingView = (RelativeLayout) layoutInflater.inflate(R.layout.common_loading_layout, loadingContainer, false);
                    loadingAnimationView = (LottieAnimationView) loadingView.findViewById(R.id.animation_view);
                    loadingContainer.removeAllViews();
                    loadingContainer.addView(loadingView);
                    loadingContainer.setVisibility(View.VISIBLE);
                    if (loadingView != null && loadingAnimationView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        // Runs 0 to 1 over the Lottie composition's duration and repeats forever.
                        // Each update sets the animation's progress, so the loop continues until
                        // the hide-loading runnable cancels it.
                        loadingAnimator = ValueAnimator.ofFloat(0, 1);
                        loadingAnimator.setDuration(loadingAnimationView.getDuration());
                        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (loadingAnimationView != null) {
                                    loadingAnimationView.setProgress(lerp(0, 1, (Float) animation.getAnimatedValue()));
                                }
                            }
                        });
                        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        loadingAnimator.start();
                    }
                } catch (Exception e) {

                }
            }
        };
        }
        // Unlike the other scheduling calls this has no handler null check, so it must not run
        // before onViewCreated.
        handler.postDelayed(showLoadingRunnable, delay);
    }

    protected void showLoadingNow() {
        // The zero delay still goes through the handler, so the view appears after the current
        // message finishes.
        showLoadingAfter(0);
    }

    protected void hideLoading() {
        hideLoadingAfter(0);
    }

    protected void hideLoadingAfter(final int delay) {
        // Cancelling the pending show here prevents flicker. For example, showLoadingDelayed at 0
        // ms would fire at 800 ms, but a hideLoading at 300 ms removes it, so no spinner ever
        // appears.
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && hideLoadingRunnable != null) {
            handler.removeCallbacks(hideLoadingRunnable);
        }
        hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Does nothing unless a loading view is actually attached, so extra hide calls
                    // have no effect.
                    if (isAdded() && loadingView != null && loadingAnimationView != null) {
                        loadingAnimationView.cancelAnimation();
                        if (loadingAnimator != null) {
                            loadingAnimator.cancel();
                        }
                        loadingView.setVisibility(View.GONE);
                        if (loadingContainer != null) {
                            loadingContainer.removeView(loadingView);
                            loadingContainer.setVisibility(View.GONE);
                        }
                        loadingView = null;
                        loadingAnimationView = null;
                        loadingAnimator = null;
                    }
                } catch (Exception e) {

                }
            }
        };
        if (handler != null) {
            handler.postDelayed(hideLoadingRunnable, delay);
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onPageReady() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the page timer so time spent paused is not counted.
        startPageLog();
        if (handler != null && heartbeatRunnable != null) {
            // The first heartbeat comes 10 seconds after resuming, then every 120 seconds through
            // the runnable's own reposting.
            handler.postDelayed(heartbeatRunnable, 10000);
        }
    }

    /**
     * Empty hook for subclasses; this class never calls it.
     */
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time up to the pause and then stops the heartbeat chain, so nothing is sent
        // while the page is not in front.
        reportHeartbeat();
        if (handler != null && heartbeatRunnable != null) {
            handler.removeCallbacks(heartbeatRunnable);
        }
        // Pauses the shared audio player whenever any page based on this class pauses.
        A13AudioPlayManager.getInstance(null).pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onViewCreated.
        unbinder.unbind();
        if (sessionOwner) {
            // Clearing the shared id lets the next fragment created become the session owner.
            A13LogManager.TOPIC_SESSION_ID = "";
        }
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && heartbeatRunnable != null) {
            handler.removeCallbacks(heartbeatRunnable);
        }
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (handler != null && showEmptyRunnable != null) {
            handler.removeCallbacks(showEmptyRunnable);
        }
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && hideLoadingRunnable != null) {
            handler.removeCallbacks(hideLoadingRunnable);
        }
        if (handler != null) {
            // Drops every remaining callback and message on this handler, including the progress
            // dialog runnable and anything a subclass posted. A dismissProgress posted through
            // runOnUiThread goes to the activity and is not affected.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
