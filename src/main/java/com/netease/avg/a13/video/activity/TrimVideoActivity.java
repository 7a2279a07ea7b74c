/*
 * Reads the video's length on open and lets the seek bar move the cut's start in whole seconds,
 * with showRange keeping the label in step. startMs is the one value that the bar, the label and
 * the cut share. Pressing done either passes the original path on, or runs trim on a worker thread
 * and then returns to the UI thread to open the preview or show a failure toast.
 */
package com.netease.avg.a13.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.util.ToastUtil;

import java.nio.ByteBuffer;

/**
 * Cuts a picked video down to the 20 minutes a post may hold: the seek bar picks where the cut
 * starts. A video within the limit goes on unchanged. The result goes to VideoPreviewActivity for
 * publishing.
 */
public class TrimVideoActivity extends Activity {

    /**
     * Twenty minutes in milliseconds; it bounds both the seek bar range and the length of the cut.
     */
    private static final long MAX_DURATION = 1200000L;

    private String videoPath;
    private long duration;
    /**
     * Cut start in ms, always a whole second because it comes from seek bar progress; it stays 0
     * when the video fits.
     */
    private long startMs;
    private VideoView mVideoView;
    private TextView mRangeText;
    private ConvertProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        mVideoView = (VideoView) findViewById(R.id.trim_video_view);
        mRangeText = (TextView) findViewById(R.id.trim_range);
        SeekBar seekBar = (SeekBar) findViewById(R.id.trim_seek);
        // Unreadable metadata gives 0, which counts as within the limit, so such a video goes on
        // unchanged.
        duration = readDuration(videoPath);
        if (duration > MAX_DURATION) {
            // The bar counts the seconds the start may move. For example, a 1,500,000 ms video
            // gives a max of 300, and progress 300 puts the cut at 300,000 to 1,500,000 ms.
            seekBar.setMax((int) ((duration - MAX_DURATION) / 1000));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    startMs = progress * 1000L;
                    showRange();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The player jumps to the new start only when the drag ends, not on every
                    // progress step.
                    mVideoView.seekTo((int) startMs);
                }
            });
        } else {
            seekBar.setVisibility(View.GONE);
        }
        // Shows the first range before any drag, e.g. "00:00 - 20:00" for a long video.
        showRange();
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.trim_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    private void showRange() {
        long end = Math.min(duration, startMs + MAX_DURATION);
        mRangeText.setText(formatTime(startMs) + " - " + formatTime(end));
    }

    private static String formatTime(long ms) {
        // Minutes are not wrapped into hours, so 3,900 seconds shows as "65:00".
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void next() {
        if (duration <= MAX_DURATION) {
            openPreview(videoPath);
            return;
        }
        mVideoView.pause();
        progressDialog = new ConvertProgressDialog(this);
        // The user cannot dismiss the dialog, so it stays until the worker reports back.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("正在截取中");
        final String outputPath = RichTextPaths.getVideoDir() + System.currentTimeMillis() + ".mp4";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // trim works in microseconds, so both bounds are scaled by 1000; e.g. a start of
                // 300,000 ms becomes 300,000,000 µs.
                final boolean success = trim(videoPath, outputPath, startMs * 1000, (startMs + MAX_DURATION) * 1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the page closed while the cut ran, the result is dropped and no
                        // dialog or new page is touched.
                        if (isFinishing()) {
                            return;
                        }
                        progressDialog.dismiss();
                        if (success) {
                            openPreview(outputPath);
                        } else {
                            ToastUtil.getInstance().toast("视频截取失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void openPreview(String path) {
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("can_publish", 1);
        startActivity(intent);
        finish();
    }

    private static long readDuration(String path) {
        String value = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    private static int readRotation(String path) {
        String value = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    private static String readMetadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the audio and video samples from the key frame at or before startUs up to endUs into
     * a new mp4, without re-encoding.
     */
    private static boolean trim(String src, String dst, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Carries the source rotation over so the copied frames display the same way;
            // MediaMuxer needs this set before start.
            muxer.setOrientationHint(readRotation(src));
            int trackCount = extractor.getTrackCount();
            // Maps each extractor track to its muxer track, or to -1 for tracks that are neither
            // audio nor video.
            int[] tracks = new int[trackCount];
            // The read buffer is at least 1 MiB and grows to the largest sample size that any kept
            // track declares.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    tracks[i] = -1;
                }
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Starting from the key frame at or before the chosen start lets the video decode from
            // the first written sample.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long baseUs = extractor.getSampleTime();
            // Starts only after every track has been added, since a started muxer takes no new
            // tracks.
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                // A negative size means the source is exhausted. A sample after endUs ends the
                // cut, while a sample exactly at endUs is still written.
                if (info.size < 0 || time > endUs) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                // Skips samples of dropped tracks and samples earlier than the base time, such as
                // audio ahead of the key frame.
                if (time >= baseUs && tracks[track] >= 0) {
                    // The first sample time after the seek is the output's zero; e.g. base
                    // 298,000,000 µs maps a sample at 300,000,000 to 2,000,000.
                    info.presentationTimeUs = time - baseUs;
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(tracks[track], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            // Any exception while opening, reading or writing reports failure to the caller.
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                }
            }
        }
    }
}
