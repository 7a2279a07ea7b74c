/*
 * Stand-in for GSYVideoManager (com.shuyu.gsyvideoplayer). The stand-in players decode nothing, so
 * there is no media to release.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    public static void releaseAllVideos() {
    }
}
