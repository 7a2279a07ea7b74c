/*
 * Handles connectivity broadcasts and sorts the active network into 2 for Wi-Fi, 1 for mobile, or
 * 0 for any other type or no connection. It keeps the last value in the static networkType. Only
 * when that value changes does it post a DismissDialogEvent on the default EventBus and pass the
 * new type to the download manager, if one exists.
 */
package com.netease.avg.a13.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.netease.avg.a13.event.DismissDialogEvent;
import com.netease.avg.a13.common.download.DownLoadService;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * Starts at 0, so a first broadcast that reports no connection posts no event.
     */
    public static int networkType = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        {
            android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            int tmpnetworkType = 0;
            if (networkInfo != null && networkInfo.isConnected()) {
                if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    tmpnetworkType = 2;
                } else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    tmpnetworkType = 1;
                } else {
                    tmpnetworkType = 0;
                }

            }
            // Compare and update happen under one lock, so the event is posted only once per
            // change seen by this receiver.
            synchronized (NetworkConnectChangedReceiver.this) {
                if(networkType != tmpnetworkType) {
                    networkType = tmpnetworkType;
                    EventBus.getDefault().post(new DismissDialogEvent(networkType));
                    if(DownLoadService.getDownLoadManager() != null) {
                        DownLoadService.getDownLoadManager().networkChange(networkType);
                    }
                    Log.e("network change", ":" + networkType);
                }
            }
        }
    }

}
