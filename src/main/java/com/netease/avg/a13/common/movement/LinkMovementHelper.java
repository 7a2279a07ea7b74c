/*
 * Hit-tests each down and up against the TextView's layout and claims the touch only when it lands
 * on a ClickableSpan. A down highlights the span through the selection, and an up runs its onClick
 * and clears the selection. Every other case returns false, so the touch goes on to the view's own
 * handling.
 */
package com.netease.avg.a13.common.movement;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes the links of a TextView tappable while a tap anywhere else still reaches the views around
 * it (the row's own click), and the text does not scroll.
 */
public class LinkMovementHelper extends LinkMovementMethod {
    private static LinkMovementHelper sInstance;

    /**
     * One shared instance, created on first use; it keeps no per-view state.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementHelper();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // The touch point is moved into layout coordinates: padding is subtracted and scroll is
        // added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        android.text.Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        if (x > layout.getLineWidth(line)) {
            Selection.removeSelection(buffer);
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // When spans overlap, only the first one at the offset fires.
            links[0].onClick(widget);
            Selection.removeSelection(buffer);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        return true;
    }
}
