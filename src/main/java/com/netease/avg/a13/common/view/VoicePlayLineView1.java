/*
 * Plays one audio URL with a MediaPlayer and draws its state: an icon, 24 bars coloured by
 * progress, and the seconds left. A static field holds the view that is playing, so starting
 * another view stops that one first. Every status change goes through setStatus, which schedules
 * or cancels a 100 ms redraw loop and tells the listener. stopPlay releases the player and returns
 * to stopped; it runs on completion, on errors, when the clip changes and, by default, on detach.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.avg.a13.R;

/**
 * A voice clip as a line: a play / pause button at the left, a bar line that fills as the clip
 * plays, and the seconds left at the right. A tap on the button plays or pauses; a tap elsewhere
 * goes to the click listener given with setPlayStatusListener (or plays, without one). Only one
 * clip plays at a time. The clip stops when the view leaves the window unless setScrollNoStop(true).
 * Status reported to the listener: 0 stopped, 1 playing, 2 paused.
 */
public class VoicePlayLineView1 extends View {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    private static final int BAR_COUNT = 24;
    /**
     * The one view allowed to play, cleared when that view stops; being static, it keeps the view
     * referenced until stopPlay runs.
     */
    private static VoicePlayLineView1 sPlaying;

    public interface PlayStatusListener {
        void onPlayStatusChanged(int status);
    }

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable mPlayIcon;
    private final Drawable mPauseIcon;
    private final float mDensity;
    private int mAudioId;
    private String mUrl;
    private int mDurationMs;
    private int mStatus = STATUS_STOPPED;
    private boolean mScrollNoStop;
    private MediaPlayer mPlayer;
    private PlayStatusListener mStatusListener;
    private OnClickListener mLineClickListener;

    /**
     * Redraws the progress every 100 ms while playing, and the loop ends by itself once the status
     * is no longer playing.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mStatus == STATUS_PLAYING) {
                postDelayed(this, 100);
            }
        }
    };

    public VoicePlayLineView1(Context context) {
        this(context, null);
    }

    public VoicePlayLineView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPlayIcon = ContextCompat.getDrawable(context, R.drawable.ic_video_play2_normal_2x);
        mPauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_video_pause2_normal_2x);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setAudio(int audioId, String url, int durationMs) {
        // Changing the clip stops the old one; binding the same id and URL again keeps it playing
        // and only updates the duration.
        if (mAudioId != audioId || !TextUtils.equals(mUrl, url)) {
            stopPlay();
        }
        mAudioId = audioId;
        mUrl = url;
        mDurationMs = durationMs;
        invalidate();
    }

    public void setVoice(int audioId, String url, int durationMs) {
        setAudio(audioId, url, durationMs);
    }

    public void bindAudio(int audioId, String url, int durationMs) {
        setAudio(audioId, url, durationMs);
    }

    public void setPlayStatusListener(PlayStatusListener listener, OnClickListener lineClickListener) {
        mStatusListener = listener;
        mLineClickListener = lineClickListener;
    }

    public void setScrollNoStop(boolean scrollNoStop) {
        mScrollNoStop = scrollNoStop;
    }

    public void togglePlay() {
        if (mStatus == STATUS_PLAYING) {
            pause();
        } else {
            play();
        }
    }

    private void play() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (sPlaying != null && sPlaying != this) {
            sPlaying.stopPlay();
        }
        sPlaying = this;
        // Resumes a paused player at its position instead of preparing the clip again.
        if (mPlayer != null && mStatus == STATUS_PAUSED) {
            mPlayer.start();
            setStatus(STATUS_PLAYING);
            return;
        }
        releasePlayer();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mUrl);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The start is skipped if the player was replaced, or the view was paused or
                    // stopped, while preparation ran.
                    if (mp == mPlayer && mStatus == STATUS_PLAYING) {
                        mp.start();
                        post(mProgressTask);
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlay();
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener on top of it.
                    return true;
                }
            });
            // The status becomes playing before prepareAsync, so the icon switches at once and
            // onPrepared finds the status it checks.
            setStatus(STATUS_PLAYING);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource or prepareAsync may throw, for example on a malformed URL; the view
            // then falls back to stopped.
            stopPlay();
        }
    }

    private void pause() {
        if (mPlayer != null && mStatus == STATUS_PLAYING) {
            try {
                mPlayer.pause();
            } catch (IllegalStateException e) {
            }
            setStatus(STATUS_PAUSED);
        }
    }

    public void stopPlay() {
        releasePlayer();
        if (sPlaying == this) {
            sPlaying = null;
        }
        // The listener hears of a stop only when the status actually changes, so repeated stops
        // stay silent.
        if (mStatus != STATUS_STOPPED) {
            setStatus(STATUS_STOPPED);
        }
    }

    public void release() {
        stopPlay();
        mStatusListener = null;
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
            }
            mPlayer = null;
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        removeCallbacks(mProgressTask);
        if (status == STATUS_PLAYING) {
            post(mProgressTask);
        }
        invalidate();
        if (mStatusListener != null) {
            mStatusListener.onPlayStatusChanged(status);
        }
    }

    private int getPositionMs() {
        // A stopped view always reports position 0, so the text shows the full duration.
        if (mPlayer == null || mStatus == STATUS_STOPPED) {
            return 0;
        }
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mScrollNoStop) {
            stopPlay();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A tap within the left square, as wide as the view is tall, hits the play button: on
            // a view 48 pixels high, x up to 48 toggles play. Without a line listener, every tap
            // toggles.
            if (event.getX() <= getHeight() || mLineClickListener == null) {
                togglePlay();
            } else {
                mLineClickListener.onClick(this);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int iconSize = height * 2 / 3;
        int iconTop = (height - iconSize) / 2;
        Drawable icon = mStatus == STATUS_PLAYING ? mPauseIcon : mPlayIcon;
        if (icon != null) {
            icon.setBounds(iconTop, iconTop, iconTop + iconSize, iconTop + iconSize);
            icon.draw(canvas);
        }
        int leftMs = Math.max(0, mDurationMs - getPositionMs());
        // Seconds are rounded up, so 4001 ms left shows 5'' and 0 ms shows 0''.
        String timeText = (leftMs + 999) / 1000 + "''";
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The text is right-aligned at the right edge and centred vertically by shifting the
        // baseline by half of ascent plus descent.
        canvas.drawText(timeText, getWidth(), height / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);

        float left = height + 4 * mDensity;
        // The bars run from just right of the icon square to the space kept for a two-digit time;
        // nothing is drawn if the view is too narrow.
        float right = getWidth() - mTextPaint.measureText("00''") - 8 * mDensity;
        if (right <= left) {
            return;
        }
        float step = (right - left) / BAR_COUNT;
        float barWidth = step * 0.5f;
        // Bar i takes the played colour while i/24 is below the played fraction, so halfway
        // through the clip bars 0 to 11 are coloured.
        float played = mDurationMs > 0 ? (float) getPositionMs() / mDurationMs : 0;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar heights follow a fixed sine pattern between 25% and 70% of the view height and
            // do not follow the audio.
            float barHeight = height * (0.25f + 0.45f * (float) Math.abs(Math.sin(i * 0.9)));
            float x = left + i * step;
            mBarPaint.setColor((float) i / BAR_COUNT < played
                    ? Color.parseColor("#F9627D") : Color.parseColor("#DDDDDD"));
            canvas.drawRect(x, (height - barHeight) / 2, x + barWidth, (height + barHeight) / 2, mBarPaint);
        }
    }
}
