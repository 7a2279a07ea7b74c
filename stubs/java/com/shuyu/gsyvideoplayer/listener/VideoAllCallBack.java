/*
 * Stand-in for VideoAllCallBack (com.shuyu.gsyvideoplayer): the player's event callback; the app
 * only clears it.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
