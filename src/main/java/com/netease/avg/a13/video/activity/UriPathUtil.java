/*
 * Tries the cheap cases first. A file Uri gives its path directly, and document Uris from the
 * storage, downloads and media providers are mapped by their document id. Any other content Uri is
 * asked for its data column. Anything not resolved ends as null, never as an empty string.
 */
package com.netease.avg.a13.video.activity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns a picked video's Uri into a file path.
 */
public class UriPathUtil {

    /**
     * Handles file Uris and the storage and media document providers; returns null otherwise.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids take the form "type:value"; e.g. "primary:DCIM/a.mp4" splits into
            // "primary" and "DCIM/a.mp4", and the second part is appended to external storage.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume maps to a path; other volumes fall through to null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // Download ids must be numeric; otherwise the parse fails and null is
                    // returned.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // The part after the colon is looked up as the _id in the video table.
                return queryColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
            // A document Uri from any other provider returns null here and is not tried as plain
            // content.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reads the data column of the Uri itself.
     */
    public static String queryPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return queryColumn(context, uri, null, null);
    }

    private static String queryColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the data column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the early returns.
                cursor.close();
            }
        }
        return null;
    }
}
