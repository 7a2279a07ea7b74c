/*
 * Stand-in for MultiImageObject (Sina Weibo SDK): the local pictures of a Weibo message.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject {

    private ArrayList<Uri> mImageList;

    public void setImageList(ArrayList<Uri> imageList) {
        mImageList = imageList;
    }
}
