package com.netease.avg.a13.common.download;

import com.netease.avg.a13.common.download.dbcontrol.bean.SQLDownLoadInfo;

/**
 * Hears one file download, on the main thread.
 */
public interface DownLoadListener {
    void onProgress(SQLDownLoadInfo info);

    void onSuccess(SQLDownLoadInfo info);

    void onError(SQLDownLoadInfo info);
}
