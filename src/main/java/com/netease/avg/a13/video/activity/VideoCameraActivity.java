/*
 * Opens the system camera once and closes itself after the result: a usable path opens the
 * preview, and anything else shows a toast or simply ends.
 */
package com.netease.avg.a13.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.netease.avg.a13.util.ToastUtil;

/**
 * Records a video with the system camera (20 minutes at most) and hands it to
 * VideoPreviewActivity for publishing.
 */
public class VideoCameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has already launched the camera, so it only waits for the result.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The limit is in seconds: 1,200 seconds is the same 20 minutes TrimVideoActivity allows.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 1200);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.getInstance().toast("无法打开相机");
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = UriPathUtil.getPath(this, data.getData());
            if (TextUtils.isEmpty(path)) {
                // Falls back to querying the returned Uri itself when the document mapping gives
                // nothing.
                path = UriPathUtil.queryPath(this, data.getData());
            }
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(this, VideoPreviewActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("can_publish", 1);
                startActivity(intent);
            } else {
                ToastUtil.getInstance().toast("视频不符合要求");
            }
        }
        // The page closes in every case, including cancel.
        finish();
    }
}
