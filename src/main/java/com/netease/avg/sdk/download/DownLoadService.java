package com.netease.avg.sdk.download;

import com.netease.avg.a13.common.download.DownLoadManager;

/**
 * The player's handle on the app's game downloads: null while the app's download service is not
 * running. Pausing parks the running game; resuming starts the parked one.
 */
public class DownLoadService {
    private static final DownLoadService sInstance = new DownLoadService();

    private DownLoadService() {
    }

    public static DownLoadService getInstance() {
        return manager() == null ? null : sInstance;
    }

    private static DownLoadManager manager() {
        return com.netease.avg.a13.common.download.DownLoadService.getDownLoadManager();
    }

    public void pauseAll() {
        DownLoadManager manager = manager();
        if (manager != null) {
            manager.stopCurrentGameDownload();
        }
    }

    public void resumeAll(final DownloadListener.DownloadFinishListener listener) {
        DownLoadManager manager = manager();
        if (manager == null) {
            if (listener != null) {
                listener.finish();
            }
            return;
        }
        manager.startPendingGame(listener == null ? null : new DownLoadManager.OperateListener() {
            @Override
            public void finish() {
                listener.finish();
            }
        });
    }
}
