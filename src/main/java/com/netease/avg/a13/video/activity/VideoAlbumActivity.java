/*
 * Shows a three-column grid of local videos, with a record tile in front, and turns the user's
 * choice into a video for preview. The list loads asynchronously, and a progress bar appears only
 * if loading takes over 500 ms. A tapped video is checked for size, format and length, then passed
 * to preview directly if its video track is H.264, or transcoded first behind a progress dialog.
 * The record tile opens the camera once camera, audio and storage permissions are granted, and the
 * title opens the system picker, whose result goes to trimming after the same size and format
 * checks. While the screen is resumed a heartbeat is logged every two minutes, and two EventBus
 * events close the screen.
 */
package com.netease.avg.a13.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.DynamicVideoEvent;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.media.convert.ConvertCallback;
import com.netease.avg.a13.media.convert.VideoConvertTask;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.video.adapter.VideoAdapter;
import com.netease.avg.a13.video.base.BaseActivity;
import com.netease.avg.a13.video.model.VideoItem;
import com.netease.avg.a13.video.util.BitmapSaver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PermissionsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAlbumActivity extends BaseActivity implements VideoAdapter.OnItemClickListener {

    @BindView(R.id.ic_back)
    View ic_back;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mBar;
    @BindView(R.id.title_text)
    View title_text;
    private VideoAdapter adapter;
    /**
     * Shared with the adapter; index 0 is always an empty VideoItem acting as the record tile, and
     * real videos start at index 1.
     */
    private List<VideoItem> videos = new ArrayList<>();
    private ConvertProgressDialog progressDialog;
    /**
     * Created for every accepted tap, but only executed when the video needs transcoding.
     */
    private VideoConvertTask convertTask;
    private String videoPath;

    private Handler handler;
    private Runnable showLoadingRunnable;
    private Runnable hideLoadingRunnable;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VideoAlbumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    /**
     * Sets up the grid and the click handlers, builds the loading and heartbeat runnables, and
     * schedules the loading indicator last.
     */
    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so the close events can reach this screen.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setHasFixedSize(true);
        adapter = new VideoAdapter(this, videos);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 205 marks the picker result handled in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "选择视频"), 205);
                } catch (Exception e) {

                }
            }
        });

        handler = new Handler();
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        };

        hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mBar.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        };

        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                // Logs the time since the last log point, resets that point and reschedules itself
                // every 120000 ms until the activity finishes; onPause and onResume stop and
                // restart the loop.
                if (!isFinishing()) {
                    A13LogManager.getInstance().heartHeat(
                            0, "http://app.example/topic/add/video/pick", Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), "COMMUNITY", "topic_add_video_pick", 0);
                    A13LogManager.mLogTime = System.currentTimeMillis();
                    if (handler != null && heartbeatRunnable != null)
                        handler.postDelayed(heartbeatRunnable, 2 * 60 * 1000);
                }
            }
        };
        showLoading();
    }

    /**
     * The 500 ms delay means fast loads never show the bar, because hideLoading removes the
     * pending show.
     */
    private void showLoading() {
        if (handler != null && showLoadingRunnable != null)
            handler.postDelayed(showLoadingRunnable, 500);
    }

    private void hideLoading() {
        if (handler != null && showLoadingRunnable != null) {
            // Removing the pending show before posting the hide keeps a late show from making the
            // bar visible again after the list is loaded.
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && hideLoadingRunnable != null) {
            handler.post(hideLoadingRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the time since resume or the last heartbeat, e.g. resumed 70 s ago with no
        // heartbeat yet gives 70000, then stops the loop so nothing is logged while paused.
        A13LogManager.getInstance().heartHeat(
                0, "http://app.example/topic/add/video/pick", Math.abs(System.currentTimeMillis() - A13LogManager.mLogTime), "COMMUNITY", "topic_add_video_pick", 0);
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (handler != null && heartbeatRunnable != null)
            handler.removeCallbacks(heartbeatRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the log point so the paused time is not counted, then starts the two-minute loop.
        A13LogManager.mLogTime = System.currentTimeMillis();
        if (handler != null && heartbeatRunnable != null)
            handler.postDelayed(heartbeatRunnable, 2 * 60 * 1000);
    }

    @Override
    protected void initData() {
        BitmapSaver.loadVideos(this).subscribe
                (new Observer<ArrayList<VideoItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscribe(d);
                    }

                    @Override
                    public void onNext(ArrayList<VideoItem> videoItems) {
                        onVideosLoaded(videoItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load error is handled as an empty result, so the record tile still
                        // appears.
                        e.printStackTrace();
                        onVideosLoaded(null);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Keeps only items with a non-empty path whose file still exists, then puts
                    // the record tile at index 0 and refreshes the adapter with the same list
                    // instance.
                    public void onVideosLoaded(ArrayList<VideoItem> videoItems) {
                        videos.clear();
                        hideLoading();
                        if (videoItems != null) {
                            for (VideoItem videoItem : videoItems) {
                                if (videoItem != null && !TextUtils.isEmpty(videoItem.getPath())) {
                                    File videoFile = new File(videoItem.getPath());
                                    if(videoFile.exists()){
                                        videos.add(videoItem);
                                    }
                                }
                            }
                        }
                        videos.add(0, new VideoItem());
                        adapter.setVideos(videos);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent event) {
        if (event != null)
            finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicVideoEvent event) {
        if (event != null)
            finish();
    }

    /**
     * Position 0 is the record tile; the other positions are real videos.
     */
    @Override
    public void onItemClick(int position, final VideoItem item) {
        if (position == 0) {
            // The checks short-circuit, so if camera permission is missing the other two are not
            // checked and nothing starts here; onRequestPermissionsResult tries again once a
            // permission is granted.
            if (PermissionsUtils.checkCameraPermission(VideoAlbumActivity.this)
                    && PermissionsUtils.checkRecordAudioPermission(VideoAlbumActivity.this) && PermissionsUtils.checkWriteStoragePermission(this)) {
                // 开始录制
                Intent intent = new Intent(VideoAlbumActivity.this, VideoCameraActivity.class);
                startActivityForResult(intent, 100);
            }
        } else {
            if (item != null && !TextUtils.isEmpty(item.getPath())) {
                File file = new File(item.getPath());
                // The first check rejects missing files, files under 100 bytes and clips under
                // 2000 ms; a 1500 ms clip stops here.
                if (!file.exists() || file.length() < 100 || item.getDuration() < 2000) {
                    ToastUtil.getInstance().toast("视频不符合要求");
                    return;
                }

                if (!item.getPath().toLowerCase().endsWith(".mp4")) {
                    ToastUtil.getInstance().toast("请选择mp4格式的视频");
                    return;
                }

                // 100 * 1024 * 1024 = 104857600 bytes is the largest file accepted.
                if (file.length() > 100 * 1024 * 1024) {
                    ToastUtil.getInstance().toast("大小不超过100M");
                    return;
                }

                // 1200000 ms is 20 minutes, the longest clip accepted.
                if (item.getDuration() > 1200000L) {
                    ToastUtil.getInstance().toast("时长不超过20分钟");
                    return;
                }

                try{
                    // The transcoded file gets a timestamp name in the rich-text video folder so
                    // each conversion writes a new file.
                    final String outputPath = RichTextPaths.getVideoDir() + System.currentTimeMillis() + ".mp4";
                    convertTask = new VideoConvertTask(item.getPath(), outputPath, new ConvertCallback() {
                        @Override
                        public void onSuccess(String inputFile, String outputFile) {
                            try {
                                progressDialog.dismiss();
                            }catch (Exception e){

                            }
                            Intent intent = new Intent(VideoAlbumActivity.this, VideoPreviewActivity.class);
                            // Preview gets the converted file, not the original.
                            intent.putExtra("path", outputPath);
                            intent.putExtra("can_publish", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure() {
                            try {
                                progressDialog.dismiss();
                            }catch (Exception e){

                            }
                            ToastUtil.getInstance().toast("视频不符合要求");
                        }

                        @Override
                        public void onProgress(int progress) {
                            try {
                                // Progress arrives as 0 to 100 and the dialog takes a fraction, so
                                // 45 becomes 0.45.
                                progressDialog.setProgress(progress / 100f);
                            }catch (Exception e){

                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                    // Reads the MIME type of the first video track; if there is none, mime holds
                    // the last track's type, which fails the H.264 test below and leads to
                    // transcoding.
                    MediaExtractor extractor = new MediaExtractor();
                    String mime = "";
                    try {
                        extractor.setDataSource(item.getPath());
                        for (int i = 0; i < extractor.getTrackCount(); i++) {
                            MediaFormat format = extractor.getTrackFormat(i);
                            mime = format.getString(MediaFormat.KEY_MIME);
                            if (mime.startsWith("video")) {
                                extractor.selectTrack(i);
                                break;
                            }
                        }
                    } finally {
                        // The extractor is released even if reading the tracks throws; that
                        // exception then reaches the outer catch and shows the invalid-video
                        // toast.
                        extractor.release();
                    }
                    // An H.264 (video/avc) track is used as is; any other codec is transcoded
                    // first.
                    if (!TextUtils.isEmpty(mime) && mime.toLowerCase().equals("video/avc")) {
                        Intent intent = new Intent(VideoAlbumActivity.this, VideoPreviewActivity.class);
                        intent.putExtra("path", item.getPath());
                        intent.putExtra("can_publish", 1);
                        startActivity(intent);
                    } else {
                        progressDialog = new ConvertProgressDialog(VideoAlbumActivity.this);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        progressDialog.setMessage("视频转码中");
                        // The serial executor runs one conversion at a time, so a second tap
                        // queues behind the first.
                        convertTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                }catch (Exception e){
                    ToastUtil.getInstance().toast("视频不符合要求");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result (205) is handled here; results from the camera and trim
        // screens, both started with code 100, change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (resultCode == RESULT_OK && requestCode == 205) {
            try{
                // Resolves the returned Uri to a file path, falling back to a query when the first
                // lookup gives nothing.
                videoPath = UriPathUtil.getPath(this, data.getData());
                if(TextUtils.isEmpty(videoPath)){
                    videoPath = UriPathUtil.queryPath(this, data.getData());
                }

                // This path rejects files under 1000 bytes and checks no duration before the trim
                // screen opens.
                if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists() || new File(videoPath).length() < 1000) {
                    ToastUtil.getInstance().toast("视频不符合要求");
                    return;
                }

                if (!videoPath.toLowerCase().endsWith(".mp4")) {
                    ToastUtil.getInstance().toast("请选择mp4格式的视频");
                    return;
                }

                if (new File(videoPath).length() > 100 * 1024 * 1024) {
                    ToastUtil.getInstance().toast("大小不超过100M");
                    return;
                }

                Intent intent = new Intent(this, TrimVideoActivity.class);
                intent.putExtra("videoPath", videoPath);
                startActivityForResult(intent, 100);
            }catch (Exception e){
                ToastUtil.getInstance().toast("视频不符合要求");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Only the first grant result is checked; request codes 1, 2 and 3 all re-check all three
        // permissions and start the camera once every one is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                    if (PermissionsUtils.checkRecordAudioPermission(VideoAlbumActivity.this)
                            && PermissionsUtils.checkCameraPermission(VideoAlbumActivity.this)
                            && PermissionsUtils.checkWriteStoragePermission(this)) {
                        // 开始录制
                        Intent intent = new Intent(VideoAlbumActivity.this, VideoCameraActivity.class);
                        startActivityForResult(intent, 100);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and removing the three runnables stop the bus and the handler from calling
        // into a destroyed activity.
        EventBus.getDefault().unregister(this);
        videos = null;
        if (handler != null && showLoadingRunnable != null) {
            handler.removeCallbacks(showLoadingRunnable);
        }
        if (handler != null && hideLoadingRunnable != null) {
            handler.removeCallbacks(hideLoadingRunnable);
        }
        if (handler != null && heartbeatRunnable != null) {
            handler.removeCallbacks(heartbeatRunnable);
        }
    }

    /**
     * Assigned in initView; it reschedules itself through handler.
     */
    private Runnable heartbeatRunnable;

}
