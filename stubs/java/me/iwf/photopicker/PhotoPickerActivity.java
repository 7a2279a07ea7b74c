/*
 * Stand-in for PhotoPickerActivity (me.iwf.photopicker): shows no gallery. It picks the files that
 * the caller gives it in System property "a13.stub.photos" (paths joined by the path separator, at
 * most the requested count), hands them over as PhotoPicker.mode asks, posts how long the pick
 * took, and finishes. mlogTime is when it opened.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.event.PickDurationEvent;
import org.greenrobot.eventbus.EventBus;

public class PhotoPickerActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static long mlogTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mlogTime = System.currentTimeMillis();
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        ArrayList<String> photos = new ArrayList<>();
        for (String path : System.getProperty("a13.stub.photos", "").split(File.pathSeparator)) {
            if (!TextUtils.isEmpty(path) && photos.size() < max) {
                photos.add(path);
            }
        }
        if (PhotoPicker.mode == 1) {
            PhotoPicker.selectedPhotos.clear();
            PhotoPicker.selectedPhotos.addAll(photos);
            if (!photos.isEmpty() && PhotoPicker.finishCallback != null) {
                PhotoPicker.finishCallback.finish();
            }
        } else {
            setResult(photos.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                    new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        }
        EventBus.getDefault().post(new PickDurationEvent(System.currentTimeMillis() - mlogTime));
        finish();
    }
}
