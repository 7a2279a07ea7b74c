/*
 * Upload outcome and byte progress, all delivered on the main thread.
 */
package com.netease.avg.a13.upload;

public interface FileUploadCallback {
    void onSuccess(int statusCode, String body);

    void onProgress(long currentSize, long totalSize);

    void onFailure(int statusCode, String error);
}
