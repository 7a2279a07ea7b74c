/*
 * Stand-in for StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer): decodes and plays nothing. It
 * inflates the subclass's getLayoutId() and takes from it the views with ids "layout_bottom"
 * (bottom controls), "bottom_progressbar" and "loading", keeps the source and loop setting it is
 * given, and walks the UI through preparing and playing when playback is started; pause, resume
 * and a tap (which shows or hides the bottom controls) keep their state.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

/**
 * Unlike the library's player, this one stores the loop setting and the callback but never acts on
 * them.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 5;

    public ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected View mLoadingProgressBar;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private String mUrl;
    private boolean mLooping;
    private int mState = STATE_IDLE;
    private VideoAllCallBack mVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutId() == 0) {
            return;
        }
        inflate(context, getLayoutId(), this);
        mBottomContainer = (ViewGroup) findByName("layout_bottom");
        mBottomProgressBar = (ProgressBar) findByName("bottom_progressbar");
        mLoadingProgressBar = findByName("loading");
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public int getLayoutId() {
        // Returns 0, unlike the library's standard layout, so a subclass that does not override it
        // inflates nothing and all its view fields stay null.
        return 0;
    }

    public void initPlayer() {
        mState = STATE_IDLE;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        changeUiToPreparingShow();
        mState = STATE_PLAYING;
        changeUiToPlayingShow();
    }

    public void onVideoPause() {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
        }
    }

    public void onVideoResume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_PLAYING;
        }
    }

    public void onClickUiToggle() {
        if (mBottomContainer != null) {
            setViewShowState(mBottomContainer,
                    mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onClickUiToggle();
        }
        return true;
    }

    /**
     * Empty here, so a drag does nothing; the library uses a drag to seek or to change volume or
     * brightness.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    /**
     * Empty here, whereas the library toggles play and pause on a double tap.
     */
    protected void touchDoubleUp() {
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
