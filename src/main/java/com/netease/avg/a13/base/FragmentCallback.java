package com.netease.avg.a13.base;

/**
 * Tells the page that hosts a list fragment whether the list with the given index became empty.
 */
public interface FragmentCallback {

    void onStateChanged(int index, boolean empty);

    void notifyEmpty(int index, boolean empty);

    void onEmptyStateChanged(int index, boolean empty);
}
