/*
 * Plays a picked video in a loop and, when publishing is allowed, shrinks it if needed and hands
 * it to the posting flow. Publishing runs on a worker thread. It reads width, height, bitrate and
 * duration with MediaMetadataRetriever, caps the frame width at 768 for landscape clips or 432 for
 * the rest, and scales height and bitrate to match. Small files skip transcoding. The resulting
 * path goes either to a waiting screen, through static fields on AddDynamicPopupView and an
 * EventBus event, or into a new AddVideoFragment. After the handoff the activity finishes.
 */
package com.netease.avg.a13.video.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.event.DynamicVideoEvent;
import com.netease.avg.a13.fragment.dynamic.add.AddDynamicPopupView;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
import com.netease.avg.a13.fragment.dynamic.detail.EmptyControlVideo;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class VideoPreviewActivity extends BaseActivity {

    @BindView(R.id.video_player)
    EmptyControlVideo videoPlayer;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.publish)
    TextView mPublish;

    private String videoPath;

    private ConvertProgressDialog progressDialog;

    /**
     * Read from the can_publish extra with a default of 0. startActivity below never sets that
     * extra, so a screen opened through it keeps the publish button hidden.
     */
    private int canPublish = 0;//0:不可以 1：可以

    public static void startActivity(Context mContext, String path) {
        Intent intent = new Intent(mContext, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).init();
        // A missing path extra leaves videoPath null, and that null then reaches both the player
        // setup and the publish task.
        videoPath = getIntent().getStringExtra("path");
        canPublish = getIntent().getIntExtra("can_publish", 0);
    }

    @Override
    protected void initView() {
        videoPlayer.setLooping(true);
        videoPlayer.setUp(videoPath, true, "测试视频");
        videoPlayer.startPlayLogic();

        mIcBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the shared player before finishing, so playback stops at once instead
                // of waiting for onDestroy.
                GSYVideoManager.releaseAllVideos();
                VideoPreviewActivity.this.finish();
            }
        });

        mPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compressAndPublish(videoPath);
            }
        });

        if (canPublish == 1) {
            mPublish.setVisibility(View.VISIBLE);
        } else {
            mPublish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming with the activity keeps the video from playing while the screen is
        // hidden.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player and the immersion bar state however the activity goes away, not only
        // through the back icon.
        GSYVideoManager.releaseAllVideos();
        ImmersionBar.with(this).destroy();
    }

    /**
     * Shows the dialog first, then does all metadata reading, transcoding and handoff on a new
     * thread. Only progress updates are posted back to the UI thread.
     */
    private void compressAndPublish(final String sourcePath) {
        progressDialog = new ConvertProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // show() must come before setMessage, because the dialog's text view is only looked up
        // when the dialog is first created.
        progressDialog.show();
        progressDialog.setMessage("正在合成中");

        String cacheDir = RichTextPaths.getVideoCacheDir();

        // A timestamped name such as compress<millis>.mp4 keeps repeated attempts from overwriting
        // each other in the video cache directory.
        final String outputPath = new File(cacheDir, "compress" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(sourcePath);
                    int outWidth = 0;
                    int outHeight = 0;
                    int bitRate = 0;
                    boolean needCompress = false;
                    long timeMs = 0;
                    //获取视频宽度、高度
                    outWidth = Integer.parseInt(retriever.extractMetadata(retriever.METADATA_KEY_VIDEO_WIDTH));
                    // A missing or non-numeric metadata value throws here. The outer catch closes
                    // the progress dialog and tells the user.
                    outHeight = Integer.parseInt(retriever.extractMetadata(retriever.METADATA_KEY_VIDEO_HEIGHT));
                    bitRate = Integer.parseInt(retriever.extractMetadata(retriever.METADATA_KEY_BITRATE));
                    timeMs = Long.parseLong(retriever.extractMetadata(retriever.METADATA_KEY_DURATION));

                    // Rate is source bits per second per pixel. Example: 1920x1080 at 8,000,000
                    // gives rate 3.86 and height 768*1080/1920 = 432, with bitrate
                    // 8,000,000*(768/1920)^2 = 1,280,000. At 20,000,000 the rate is 9.65, so the
                    // bitrate becomes 768*432*6 = 1,990,656.
                    if (outWidth > outHeight) {
                        if (outWidth > 768) {
                            needCompress = true;
                            int reSetHeight = (int) (1.0f * 768 * outHeight / outWidth);
                            float rate = (float) bitRate / outHeight / outWidth;
                            if (rate > 6) {
                                bitRate = 768 * reSetHeight * 6;
                            } else {
                                bitRate = (int) (bitRate * 1.0f * 768 / outWidth * 768 / outWidth);
                            }
                            outHeight = reSetHeight;
                            outWidth = 768;
                        } else {
                            // The width is already within the cap, so only an excessive rate
                            // forces a re-encode at the same size. For example, 640x360 at
                            // 2,000,000 has rate 8.68 and becomes 6*640*360 = 1,382,400.
                            float rate = (float) bitRate / outHeight / outWidth;
                            if (rate > 6) {
                                needCompress = true;
                                bitRate = 6 * outWidth * outHeight;
                            }
                        }
                    } else {
                        // Portrait and square clips cap the width at 432 instead. Example:
                        // 1080x1920 at 10,000,000 has rate 4.82 and becomes 432x768 at
                        // 10,000,000*(432/1080)^2 = 1,600,000.
                        if (outWidth > 432) {
                            needCompress = true;
                            int reSetHeight = (int) (1.0f * 432 * outHeight / outWidth);
                            float rate = (float) bitRate / outHeight / outWidth;
                            if (rate > 6) {
                                bitRate = 432 * reSetHeight * 6;
                            } else {
                                bitRate = (int) (bitRate * 1.0f * 432 / outWidth * 432 / outWidth);
                            }
                            outHeight = reSetHeight;
                            outWidth = 432;
                        } else {
                            float rate = (float) bitRate / outHeight / outWidth;
                            if (rate > 6) {
                                needCompress = true;
                                bitRate = 6 * outWidth * outHeight;
                            }
                        }
                    }
                    // Files within the size limits are published as they are
                    File file = new File(sourcePath);
                    // 20 * 1024 * 1024 is 20,971,520 bytes. At or under this size the clip skips
                    // transcoding, whatever the checks above decided.
                    if (file.exists() && file.length() <= 20 * 1024 * 1024) {
                        needCompress = false;
                    }
                    File secondFile = new File(sourcePath);
                    // Minutes are whole minutes by integer division: 150,000 ms gives 2 and a
                    // limit of 31,457,280 bytes, while a clip under one minute gets a limit of 0.
                    // Passing either this check or the previous one skips transcoding.
                    if (secondFile.exists() && secondFile.length() <= 15 * 1024 * 1024 * (timeMs / 1000 / 60)) {
                        needCompress = false;
                    }
                    if (needCompress) {
                        // Re-encodes the whole clip, from 0 to its full duration, at the new size
                        // and bitrate. The size check below reads the output as soon as process()
                        // returns.
                        VideoProcessor.processor(getApplicationContext())
                                .input(sourcePath)
                                .output(outputPath)
                                .outWidth(outWidth)
                                .outHeight(outHeight)
                                .startTimeMs(0)
                                .endTimeMs((int) timeMs)
                                .bitrate(bitRate)
                                .progressListener(new VideoProgressListener() {
                                    @Override
                                    public void onProgress(final float progress) {
                                        // Each progress value is posted to the UI thread, because
                                        // the dialog's views may only be changed there. Any
                                        // exception from the update is ignored.
                                        VideoPreviewActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    progressDialog.setProgress(progress);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                })
                                .process();
                        try {
                            File outputFile = new File(outputPath);
                            // An output under 50 * 1024 = 51,200 bytes is taken as a failed
                            // transcode: the user is told and the screen closes without a handoff.
                            if (outputFile.length() < 50 * 1024) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                String cachePath = RichTextPaths.getVideoCacheDir();
                                File compressFile = new File(cachePath);
                                intent.setData(Uri.fromFile(compressFile));
                                VideoPreviewActivity.this.sendBroadcast(intent);
                                //通知相册更新
                                ToastUtil.getInstance().toast("裁剪视频失败,换个视频试试");
                                VideoPreviewActivity.this.finish();
                            } else {
                                // When sPickPending is set, the path is left in the static
                                // sSourceTag and a DynamicVideoEvent tells its subscriber to read
                                // it. Otherwise the click is logged and AddVideoFragment opens
                                // with the compressed path.
                                if (AddDynamicPopupView.sPickPending) {
                                    AddDynamicPopupView.sSourceTag = outputPath;
                                    EventBus.getDefault().post(new DynamicVideoEvent());
                                } else {
                                    A13LogManager.getInstance().logPageClick(0,
                                            "http://app.example/topic/add",
                                            "http://app.example/topic/add/video/edit",
                                            "topic_add_type", "topic_add_video_edit",
                                            "COMMUNITY", "COMMUNITY",
                                            null, A13LogManager.TOPIC_SESSION_ID, 0);
                                    A13FragmentManager.getInstance().startActivity(VideoPreviewActivity.this, new AddVideoFragment(outputPath));
                                }
                                VideoPreviewActivity.this.progressDialog.dismiss();
                                VideoPreviewActivity.this.finish();
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // Same handoff as after transcoding, but with the untouched source path.
                        if (AddDynamicPopupView.sPickPending) {
                            AddDynamicPopupView.sSourceTag = sourcePath;
                            EventBus.getDefault().post(new DynamicVideoEvent());
                        } else {
                            A13LogManager.getInstance().logPageClick(0,
                                    "http://app.example/topic/add",
                                    "http://app.example/topic/add/video/edit",
                                    "topic_add_type", "topic_add_video_edit",
                                    "COMMUNITY", "COMMUNITY",
                                    null, A13LogManager.TOPIC_SESSION_ID, 0);
                            A13FragmentManager.getInstance().startActivity(VideoPreviewActivity.this, new AddVideoFragment(sourcePath));
                        }
                        VideoPreviewActivity.this.progressDialog.dismiss();
                        VideoPreviewActivity.this.finish();
                    }
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    // dismiss() and the toast are both handed to the main thread.
                    progressDialog.dismiss();
                    ToastUtil.getInstance().toast("裁剪视频失败,换个视频试试");
                } finally {
                    try {
                        // The retriever is released on every path, and an exception from release()
                        // is swallowed so it cannot escape the thread.
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }


}
