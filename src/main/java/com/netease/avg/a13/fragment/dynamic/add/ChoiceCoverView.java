/*
 * Draws a movable selection window over a horizontal strip and reports its position. leftRect and
 * rightRect are two handles, each handleWidth wide with minInterval between them, created on the
 * first layout at the far left. A tap outside the window centres it on the tap, and a drag shifts
 * it by each move's offset; both clamp it inside the view and pass leftRect.left and
 * rightRect.right to OnScrollBorderListener. onDraw paints a white square at leftRect.left with
 * the current cover bitmap, always kept at 100×100 px, inset in it.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class ChoiceCoverView extends View {

    public interface OnScrollBorderListener {
        void onScrolled(float leftInterval, float rightInterval);

        void onScrollEnd();
    }

    /**
     * X of the previous touch event, so each move's offset is measured from the last event and not
     * from the initial press.
     */
    float downX;
    /**
     * Set on press and cleared on release; moves only shift the window while it is true, and
     * onTouchEvent returns it.
     */
    boolean touchHandled;
    boolean scrolled;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private RectF leftRect;
    private RectF rightRect;
    /**
     * Also used as the paint stroke width; both are sp2px(3).
     */
    private int handleWidth;
    private Bitmap coverBitmap;
    private OnScrollBorderListener scrollListener;
    /**
     * Gap in pixels between the two handles, sp2px(27) unless setMinInterval changes it.
     */
    private int minInterval;

    public ChoiceCoverView(Context context) {
        super(context);
        init();
    }

    public ChoiceCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChoiceCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        int strokeWidth = CommonUtil.sp2px(getContext(), 3);
        paint.setStrokeWidth(strokeWidth);
        coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_default);
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scales each axis on its own to exactly 100×100 px, ignoring aspect ratio: a 200×50
        // bitmap gets factors 0.5 and 2.
        matrix.postScale(100f / width, 100f / height);
        coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, width, height, matrix, true);
        handleWidth = CommonUtil.sp2px(getContext(), 3);
        minInterval = CommonUtil.sp2px(getContext(), 27);
    }

    public void setMinInterval(int interval) {
        // After layout the gap is clamped to the view width; before layout (viewWidth 0) any value
        // is kept. The handles are not moved here, so a new value shows only on the next tap or
        // clamp.
        minInterval = viewWidth > 0 &&  interval > viewWidth ? viewWidth : interval;
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.scrollListener = listener;
    }

    public float getLeftInterval() {
        // leftRect is created in the first onLayout, so these getters need the view to have been
        // laid out.
        return leftRect.left;
    }

    public float getRightInterval() {
        return rightRect.right;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only the first layout sets the size and handles; later size changes keep the old
        // viewWidth.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            leftRect = new RectF();
            leftRect.left = 0;
            leftRect.top = 0;
            leftRect.right = handleWidth;
            leftRect.bottom = viewHeight;

            rightRect = new RectF();
            rightRect.left = minInterval + handleWidth;
            rightRect.top = 0;
            rightRect.right = (handleWidth * 2) + minInterval;
            rightRect.bottom = viewHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // Returning true after a press keeps the rest of the gesture coming here; the return value
        // of handleTouch is not used.
        return touchHandled;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.coverBitmap = bitmap;
            int width = coverBitmap.getWidth();
            int height = coverBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(100f / width, 100f / height);
            coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, width, height, matrix, true);
        }
        // Redraws even when bitmap is null, keeping the current image.
        invalidate();
    }

    private boolean handleTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                // a touch outside the selection moves it to the touch point
                if (downX <= leftRect.left || downX >= rightRect.right) {

                    Log.e("downX", "downX = " + downX + "  left*" + leftRect.left + "  right*" + rightRect.right);
                    // Centres the window on the tap. With minInterval 80, handleWidth 9 and a tap
                    // at 200: left handle 151 to 160, right handle 240 to 249, a span of 98 = 80 +
                    // 2 × 9.
                    leftRect.left = downX - minInterval / 2 - handleWidth;
                    leftRect.right = downX - minInterval / 2;

                    rightRect.left = downX + minInterval / 2;
                    rightRect.right = downX + minInterval / 2 + handleWidth;
                    // Pins the window to the start. The end clamp below runs second, so it wins
                    // when the view is narrower than the window.
                    if (leftRect.left < 0) {
                        leftRect.left = 0;
                        leftRect.right = handleWidth;

                        rightRect.left = minInterval + handleWidth;
                        rightRect.right = (handleWidth * 2) + minInterval;
                    }
                    if (rightRect.right > viewWidth) {
                        rightRect.right = viewWidth;
                        rightRect.left = viewWidth - handleWidth;

                        leftRect.right = viewWidth - minInterval - handleWidth;
                        leftRect.left = viewWidth - minInterval - handleWidth* 2;
                    }
                    touchHandled = true;

                    invalidate();
                    if (scrollListener != null)
                        scrollListener.onScrolled(leftRect.left, rightRect.right);
                    break;
                }
                // A press inside the window does not move it but still enables dragging.
                touchHandled = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the drag state so that moves arriving without a new press are ignored.
                downX = 0;
                touchHandled = false;
                if (scrollListener != null)
                    scrollListener.onScrollEnd();
                scrolled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                // Incremental offset since the last event; the same clamps as a tap keep the
                // window inside the view.
                float offset = moveX - downX;
                if (touchHandled) {
                    leftRect.left = leftRect.left + offset;
                    leftRect.right = leftRect.right + offset;

                    rightRect.left = rightRect.left + offset;
                    rightRect.right = rightRect.right + offset;

                    if (leftRect.left < 0) {
                        leftRect.left = 0;
                        leftRect.right = handleWidth;

                        rightRect.left = minInterval + handleWidth;
                        rightRect.right = (handleWidth * 2) + minInterval;
                    }
                    if (rightRect.right > viewWidth) {
                        rightRect.right = viewWidth;
                        rightRect.left = viewWidth - handleWidth;

                        leftRect.right = viewWidth - minInterval - handleWidth;
                        leftRect.left = viewWidth - minInterval - handleWidth * 2;
                    }
                    scrolled = true;
                    invalidate();
                    if (scrollListener != null)
                        scrollListener.onScrolled(leftRect.left, rightRect.right);
                }
                // Updated even when the move is ignored, so a later drag starts from the latest
                // position.
                downX = moveX;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        // l is the side of the drawn bitmap, w the side of the area read from it, and se the
        // inset, all in pixels.
        int l = CommonUtil.sp2px(getContext(), 27);
        int w = CommonUtil.sp2px(getContext(), 33);
        int se = CommonUtil.sp2px(getContext(), 3);

        RectF mRectF = null;
        mRectF = new RectF();
        mRectF.left = leftRect.left;
        mRectF.top = 0;
        // The white box is viewHeight wide from the left handle, not the width of the window.
        mRectF.right = leftRect.left + viewHeight;
        mRectF.bottom = viewHeight;
        canvas.drawRect(mRectF, paint);

        // drawBitmap takes the source first, so srcRect is the region read from the bitmap and
        // desRect the target, 27sp square, inset 3sp from leftRect.left.
        Rect desRect = new Rect((int) leftRect.left + se, se, (int) (leftRect.left) + l + se, l + se);
        // srcRect is in bitmap pixels while coverBitmap is 100 px square, so how much of it is
        // shown depends on w: with w of 99 px nearly the whole bitmap is read.
        Rect srcRect = new Rect(0, 0, w, w);
        canvas.drawBitmap(coverBitmap, srcRect, desRect, paint);

    }
}
