package com.netease.avg.a13.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.netease.avg.a13.R;

/**
 * One shared player for a role card's audio: setMediaData prepares it (call off the main thread),
 * start and pause follow the card's play button, and stop releases it.
 */
public class MediaPlayerManager {
    private static final MediaPlayerManager sInstance = new MediaPlayerManager();
    private static MediaPlayer sPlayer;
    private static boolean sPrepared;

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager getInstance() {
        return sInstance;
    }

    public static synchronized void setMediaData(Context context, String url) {
        stop();
        if (context == null || url == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepare();
            sPlayer = player;
            sPrepared = true;
        } catch (Exception e) {
            player.release();
        }
    }

    /**
     * When the audio ends, the icon goes back to unselected with the play image.
     */
    public static synchronized void setOnCompletionListener(final ImageView playIcon) {
        if (sPlayer == null || playIcon == null) {
            return;
        }
        sPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playIcon.setSelected(false);
                playIcon.setImageResource(R.drawable.ic_video_play2_normal_2x);
            }
        });
    }

    public void start() {
        synchronized (MediaPlayerManager.class) {
            if (sPlayer != null && sPrepared && !sPlayer.isPlaying()) {
                sPlayer.start();
            }
        }
    }

    public void pause() {
        synchronized (MediaPlayerManager.class) {
            if (sPlayer != null && sPrepared && sPlayer.isPlaying()) {
                sPlayer.pause();
            }
        }
    }

    public static synchronized void stop() {
        if (sPlayer != null) {
            try {
                sPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sPlayer = null;
            sPrepared = false;
        }
    }
}
