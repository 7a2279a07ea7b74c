/*
 * Stand-in for PhotoPicker (me.iwf.photopicker) as this app's build of it has it: builder() opens
 * PhotoPickerActivity. In mode 0 the picked paths come back through onActivityResult under
 * "SELECTED_PHOTOS"; in mode 1 they go to selectedPhotos and finishCallback is called.
 * mode, selectedPhotos, finishCallback and setExtraOption are named here from their callers; the
 * meaning of the fourth switch (setExtraOption) is not known from them and it is only passed on.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class PhotoPicker {

    public static int mode;
    public static ArrayList<String> selectedPhotos = new ArrayList<>();
    public static FinishCallback finishCallback;

    public interface FinishCallback {
        void finish();
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private final Intent mIntent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mIntent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            mIntent.putExtra("column", columnCount);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            mIntent.putExtra("SHOW_GIF", showGif);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mIntent.putExtra("SHOW_CAMERA", showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mIntent.putExtra("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setExtraOption(boolean extraOption) {
            mIntent.putExtra("EXTRA_OPTION", extraOption);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(mIntent.setClass(activity, PhotoPickerActivity.class), requestCode);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(mIntent.setClass(context, PhotoPickerActivity.class), requestCode);
        }
    }
}
