/*
 * Lets the user pick one frame of a video as its cover. Setup reads the video's orientation and
 * duration, starts a FrameExtractor whose frames come back through frameHandler as
 * ImageAddedEvents and fill the thumbnail strip, and loads the frame at time 0. Each move of the
 * ChoiceCoverView window maps to a time, and a background thread reads that frame with the shared
 * retriever under retrieverLock; moves made meanwhile wait as one pending time. A loaded frame
 * becomes coverBitmap and is posted as a CoverBitmapEvent that updates the slider and preview;
 * publish saves it, and onDestroyView hands it to the listener.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.CoverBitmapEvent;
import com.netease.avg.a13.event.ImageAddedEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.fragment.game.GameDetailUtil;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.video.util.BitmapSaver;
import com.netease.avg.a13.video.tools.FrameExtractor;
import com.netease.avg.a13.video.tools.VideoDurationReader;
import com.netease.avg.a13.video.model.VideoEditInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class ChoiceCoverFragment extends BaseFragment {

    @BindView(R.id.img_list)
    LinearLayout mImageList;
    @BindView(R.id.slide_view)
    ChoiceCoverView mSlideView;
    @BindView(R.id.publish)
    TextView mPublish;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.choose_img)
    ImageView mChooseView;
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Kept as a field only so onDestroyView can release it.
     */
    private VideoDurationReader durationReader;
    /**
     * Kept so onDestroyView can stop extraction when the view goes away.
     */
    private FrameExtractor frameExtractor;
    private String videoPath;
    /**
     * Created lazily by the first frame load and only touched while holding retrieverLock.
     */
    private FFmpegMediaMetadataRetriever frameRetriever;
    private boolean loadingFlag = false;
    /**
     * False while a frame load thread runs. It is read and written only under the fragment's own
     * monitor: onScrolled locks ChoiceCoverFragment.this, and loadFrameAt and onFrameLoaded are
     * synchronized methods on the same object.
     */
    private boolean scrollEnabled = true;
    /**
     * Only the newest requested time survives, because each move during a load overwrites
     * pendingTimeUs.
     */
    private boolean framePending = false;
    private long pendingTimeUs;
    private final Object retrieverLock = new Object();
    /**
     * Set by onDestroyView so that a load thread taking the lock afterwards returns instead of
     * reopening the video; reset by onViewCreated.
     */
    private boolean retrieverReleased = false;
    /**
     * Volatile because the load thread writes these fields and the main thread reads them in click
     * and onDestroyView.
     */
    private volatile long coverTimeMs = 0;
    private volatile Bitmap coverBitmap;
    long videoDuration;
    /**
     * Orientation in degrees from CommonUtil; 0 leaves frames unturned.
     */
    private int rotation = 0;
    private OnCoverChangeListener coverCallback;
    /**
     * Passed to FrameExtractor, which reports extracted frames through it.
     */
    private final CoverHandler frameHandler = new CoverHandler(getActivity());

    /**
     * Turns FrameExtractor messages into ImageAddedEvents. Only messages with what 0 and a
     * non-null obj are handled, and obj is cast to VideoEditInfo, so any other obj type would
     * throw here.
     */
    private static class CoverHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        CoverHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.obj != null) {
                    EventBus.getDefault().post(new ImageAddedEvent(((VideoEditInfo) msg.obj).path));
                }

            }
        }
    }
    ;

    /**
     * The no-argument constructor below leaves videoPath and coverCallback null.
     */
    @SuppressLint("ValidFragment")
    public ChoiceCoverFragment(String path, OnCoverChangeListener callback) {
        this.videoPath = path;
        this.coverCallback = callback;
    }

    @SuppressLint("ValidFragment")
    public ChoiceCoverFragment() {
    }

    /**
     * Called from onDestroyView with the last loaded frame; the time is 0 and the bitmap null if
     * no load finished.
     */
    public interface OnCoverChangeListener {
        void onCoverChanged(long timeMs, Bitmap bitmap);
    }

    @Override
    protected String getPageUrl() {
        return ChoiceCoverFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choice_video_cover_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        status_bar_fix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GameDetailUtil.getStatusBarHeight(getActivity())));
        try {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {
        }
        // Alpha 0 hides the spacer but keeps its status-bar height in the layout.
        status_bar_fix.setAlpha(0);
        // Registered before extraction and the first load start, so their ImageAddedEvent and
        // CoverBitmapEvent posts have a subscriber.
        EventBus.getDefault().register(this);
        // Read before any load, because the load thread turns frames by this value.
        rotation = CommonUtil.getBitmapOriention(videoPath);
        initFrameExtractor();
        mSlideView.setOnScrollBorderListener(new ChoiceCoverView.OnScrollBorderListener() {
            @Override
            public void onScrolled(float leftInterval, float rightInterval) {
                // Worked example, assuming videoDuration is in ms: with 10000 and leftInterval at
                // half of sp2px(316), the time is 5000 * 1000 = 5,000,000, the microseconds
                // getFrameAtTime takes. The latest move made while scrollEnabled is false is loaded
                // once the current frame is done.
                Log.e("qqqqqq:", ":" + leftInterval + " s" + rightInterval);
                // slider offset mapped to a frame time in microseconds
                synchronized (ChoiceCoverFragment.this) {
                    long time = (long) (videoDuration * (leftInterval) / CommonUtil.sp2px(getActivity(), 42 + 274) * 1000);
                    if (scrollEnabled) {
                        loadFrameAt(time);
                    } else {
                        pendingTimeUs = time;
                        framePending = true;
                    }
                }
            }

            @Override
            public void onScrollEnd() {
            }
        });
        // onDestroyView leaves this true; without the reset a recreated view would never load a
        // frame.
        synchronized (retrieverLock) {
            retrieverReleased = false;
        }
        // The first preview is the frame at time 0, loaded without waiting for a scroll.
        loadFrameAt(0);
    }

    /**
     * Only starting the thread is synchronized; the worker guards the retriever with retrieverLock
     * and clears the scrollEnabled block once the load ends, then loads any move made meanwhile.
     */
    public synchronized void loadFrameAt(final long timeUs) {
        // Cleared before the thread starts, so scroll moves made during the load are queued
        // instead of starting more threads.
        scrollEnabled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap frame;
                    // Holding the lock keeps onDestroyView from releasing the retriever in the
                    // middle of a read.
                    synchronized (retrieverLock) {
                        // This return still runs the finally block, so a queued move gets its own
                        // thread, which returns here too.
                        if (retrieverReleased)
                            return;
                        if (frameRetriever == null) {
                            frameRetriever = new FFmpegMediaMetadataRetriever();
                            frameRetriever.setDataSource(videoPath);
                        }
                        // OPTION_CLOSEST asks for the frame nearest the time rather than a sync
                        // frame; a time of 0 is requested as 1 µs.
                        frame = frameRetriever.getFrameAtTime(timeUs + 1 , FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                    }
                    // Any nonzero orientation turns the frame by that many degrees; if turning
                    // throws, the unrotated frame is kept.
                    if (rotation != 0) {
                        try {
                            Bitmap rotatedBitmap = CommonUtil.rotateBitmap(frame, rotation);
                            if (rotatedBitmap != null) {
                                frame = rotatedBitmap;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Holds timeUs / 1000, e.g. 5,000,000 gives 5000; this is the value
                    // onDestroyView hands to coverCallback.
                    coverTimeMs = timeUs / 1000;
                    coverBitmap = frame;
                    // Posted from the load thread; the MAIN-mode subscriber gets it on the UI
                    // thread and ignores a null bitmap.
                    EventBus.getDefault().post(new CoverBitmapEvent(frame));
                } catch (Exception e) {
                    // On failure coverTimeMs and coverBitmap keep the previous frame's values.
                    Log.e("ChoiceCoverFragment", "frame load failed", e);
                } finally {
                    // Always reached, so a failed load cannot leave scrolling blocked.
                    onFrameLoaded();
                }

            }
        }).start();
    }

    /**
     * Runs on the load thread; calling loadFrameAt again clears scrollEnabled and starts one more
     * thread for the newest queued time.
     */
    private synchronized void onFrameLoaded() {
        scrollEnabled = true;
        if (framePending) {
            framePending = false;
            loadFrameAt(pendingTimeUs);
        }
    }

    @OnClick({R.id.ic_back, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // Leaves without saving, so AddThemeFragment.videoCoverPath is not touched.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.publish:
                try {
                    // Publishing stores the saved file in the static AddThemeFragment.videoCoverPath;
                    // if saving throws, that path is left as it was and the page still closes.
                    AddThemeFragment.videoCoverPath = BitmapSaver.save(coverBitmap, RichTextPaths.getImageDir(), "cover_" + System.currentTimeMillis() + ".jpeg");
                } catch (Exception e) {
                }

                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageAddedEvent event) {
        // Drops events after teardown, when onDestroyView has set mImageList to null, and events
        // with an empty path.
        if (getActivity() == null || event == null || TextUtils.isEmpty(event.path) || mImageList == null || layoutInflater == null)
            return;
        ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.edit_video_item, mImageList, false);
        // Glide loads the thumbnail file into the inflated view asynchronously.
        Glide.with(getActivity()).load(event.path).into(imageView);
        mImageList.addView(imageView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CoverBitmapEvent event) {
        if (getActivity() == null || event == null || mChooseView == null || event.bitmap == null)
            return;
        // The slider's window shows the same frame as the large preview.
        mSlideView.setBitmap(event.bitmap);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChooseView.getLayoutParams();
        if (layoutParams != null && getActivity() != null) {
            layoutParams.width = ScreenUtils.getScreenWidth(getActivity());
            // Keeps the frame's aspect ratio at screen width: a 1080 px screen and a 1280×720
            // frame give 1080 / 1280 × 720 = 607.5, stored as 607.
            layoutParams.height = (int) (layoutParams.width / (float) event.bitmap.getWidth() * event.bitmap.getHeight());
            mChooseView.setLayoutParams(layoutParams);
        }
        mChooseView.setImageBitmap(event.bitmap);
    }

    private void initFrameExtractor() {
        durationReader = new VideoDurationReader(videoPath);
        videoDuration = Long.valueOf(durationReader.getDuration());
        // Thumbnails are requested as squares of sp2px(28) pixels.
        int width = CommonUtil.sp2px(getActivity(), 32 - 4);
        int height = CommonUtil.sp2px(getActivity(), 32 - 4);
        frameExtractor = new FrameExtractor(width, height, frameHandler, videoPath, RichTextPaths.getImageDir(), 0, videoDuration, 10);
        frameExtractor.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        // Reported every time the view is destroyed, including after back or publish.
        if (coverCallback != null)
            coverCallback.onCoverChanged(coverTimeMs, coverBitmap);

        if (durationReader != null)
            durationReader.release();
        if (frameExtractor != null)
            frameExtractor.stopExtract();

        // release may throw; clearing the field lets loadFrameAt build a new retriever once the
        // view is created again.
        synchronized (retrieverLock) {
            // Set before release so a load thread that gets the lock later returns instead of
            // reopening the video.
            retrieverReleased = true;
            try {
                if (frameRetriever != null) {
                    frameRetriever.release();
                    frameRetriever = null;
                }
            } catch (Exception e) {
            }
        }

        // Nulling the field also makes a late ImageAddedEvent handler return early.
        if (mImageList != null) {
            mImageList.removeAllViews();
            mImageList = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Errors from ImmersionBar teardown are ignored.
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {
        }
    }
}
