/*
 * Stand-in for PermissionsUtils (me.iwf.photopicker): each check returns whether the permission is
 * granted and, if not, asks for it (request codes 1 camera, 2 storage, 3 microphone).
 */
package me.iwf.photopicker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, Manifest.permission.CAMERA, 1);
    }

    public static boolean checkWriteStoragePermission(Activity activity) {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
    }

    public static boolean checkRecordAudioPermission(Activity activity) {
        return check(activity, Manifest.permission.RECORD_AUDIO, 3);
    }

    private static boolean check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
        return false;
    }
}
