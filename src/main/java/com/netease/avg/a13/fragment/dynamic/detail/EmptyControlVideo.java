/*
 * A video player built on StandardGSYVideoPlayer that inflates its own layout, turns off gesture
 * seeking, volume, brightness and double-tap pause, and shows only the bottom progress bar while
 * preparing and on the first playing show. A caller-supplied cover view is hidden 400 ms after
 * playback shows, but only when the handler exists, and only the single-Context constructor
 * creates it. The public firstShow flag limits the bottom-controls override to the first playing
 * transition.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.avg.a13.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    private View coverView;
    /**
     * Created only in the one-argument constructor, so with the other two constructors it stays
     * null and the cover is never hidden here.
     */
    private Handler handler;
    /**
     * Public so callers can reset it; changeUiToPlayingShow sets it to false after its first run.
     */
    public boolean firstShow = true;

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
        handler = new Handler();
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }


    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing the three flags after the superclass call leaves them false whatever the
        // superclass set from the move deltas.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进
        mChangePosition = false;

        //不给触摸音量
        mChangeVolume = false;

        //不给触摸亮度
        mBrightness = false;
    }

    public void adjustBottomPadding() {
        FrameLayout frameLayout = findViewById(R.id.bottom_layout);
        // setPadding takes pixels, so the bottom layout gets a 2 px bottom inset and no padding on
        // the other sides.
        frameLayout.setPadding(0, 0, 0, 2);
    }

    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停
    }

    public void setLoadingView(View loadingView) {
        // A null argument is ignored, keeping the progress view the superclass already holds.
        if (loadingView != null) {
            this.mLoadingProgressBar = loadingView;
        }
    }

    public void setCover(View coverView) {
        this.coverView = coverView;
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (handler != null) {
            // The hide runs on the handler's thread 400 ms later; if setCover was never called,
            // coverView is null and the catch swallows the resulting NullPointerException.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        coverView.setVisibility(GONE);
                    } catch (Exception e) {

                    }
                }
            }, 400);
        }
        // Only the first playing show hides the control bar; later transitions keep whatever the
        // superclass chose.
        if (firstShow) {
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mBottomProgressBar, View.VISIBLE);
        }
        firstShow = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
    }

    public void showBottomProgressOnly() {
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
    }
}
