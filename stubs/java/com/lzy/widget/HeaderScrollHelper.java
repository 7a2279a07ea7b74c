/*
 * Stand-in for HeaderScrollHelper (com.lzy.widget): holds the interface through which a page of a
 * HeaderViewPager names the view that scrolls inside it.
 */
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
