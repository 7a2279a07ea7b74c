package com.netease.avg.a13.common.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's game DownLoadManager while it runs; pages reach it through getDownLoadManager,
 * which is null until the service has been started.
 */
public class DownLoadService extends Service {
    private static DownLoadManager sDownLoadManager;

    public static DownLoadManager getDownLoadManager() {
        return sDownLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (sDownLoadManager == null) {
            sDownLoadManager = new DownLoadManager(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        sDownLoadManager = null;
        super.onDestroy();
    }
}
