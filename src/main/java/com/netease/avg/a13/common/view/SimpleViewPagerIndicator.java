/*
 * Draws a row of equal-width tab titles for a ViewPager, with a short colored bar under the
 * current position. setTitles builds one inflated child per title through initTabs. Tapping a
 * child moves the pager and restyles every tab through highlightTab. Page scroll progress passed
 * to scroll places the bar through updateIndicatorOffset, and dispatchDraw paints the bar over the
 * children. Hot-tag flags from setShowHot are read only while tabs are built, so they must be set
 * before setTitles.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerIndicator extends LinearLayout
{
    private int selectedTextColor = 0xffffffff;
    private int normalTextColor = 0xffffbac6;
    private int defaultColor = 0xffffffff;
    private String[] titles;
    /**
     * Starts at 1 so the width division in updateIndicatorOffset has a nonzero divisor before any
     * titles are set.
     */
    private int tabCount = 1;
    private int indicatorColor = defaultColor;
    /**
     * Stays 0 until onSizeChanged resolves it, so before the first sizing the bar has no length.
     */
    private int indicatorWidth;
    private float indicatorOffset;
    private Paint indicatorPaint = new Paint();
    /**
     * Applied in sp units when tabs are built.
     */
    private int textSize = 16;
    /**
     * Entry i equal to 1 shows the hot tag on tab i; a missing or other value leaves it invisible.
     */
    private List<Integer> hotFlags = new ArrayList<>();

    /**
     * The new colors are used the next time initTabs or highlightTab styles a tab; already styled
     * tabs keep their old colors until then.
     */
    public void setTextColor(int selectColor, int normalColor)
    {
        selectedTextColor = selectColor;
        normalTextColor = normalColor;
        invalidate();
    }

    private ViewPager viewPager;

    public SimpleViewPagerIndicator(Context context)
    {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // 获得自定义属性。
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.A13_1SimpleViewPagerIndicator);
        // Index 0 of the styleable array is read as the bar color, keeping white when the
        // attribute is absent; the array is recycled once read.
        indicatorColor = a
                .getColor(0, indicatorColor);
        a.recycle();

        indicatorPaint.setColor(indicatorColor);
        // The bar is a 12-pixel-thick stroke whose length is indicatorWidth.
        indicatorPaint.setStrokeWidth(12);
    }

    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar length comes from the dp_24 dimension, resolved on every size change.
        indicatorWidth = CommonUtil.getDimens(getContext(), R.dimen.dp_24);
    }

    public void setTitles(String[] titles)
    {
        this.titles = titles;
        // The tab count follows the title count so the bar math splits the width into one slot per
        // title.
        tabCount = this.titles.length;
        initTabs();
    }

    public void setShowHot(List<Integer> flags)
    {
        hotFlags.clear();
        hotFlags.addAll(flags);
    }

    public void setTitles(String[] titles, int textSize)
    {
        this.titles = titles;
        this.textSize = textSize;
        tabCount = this.titles.length;
        initTabs();
    }

    /**
     * Relabels the existing children in place without rebuilding, so hot tags and styling stay as
     * they are; the array needs at least as many entries as there are children.
     */
    public void setTitles1(String[] titles)
    {
        this.titles = titles;
        tabCount = this.titles.length;
        for (int i = 0; i < getChildCount(); i++)
        {
            ((TextView) getChildAt(i)).setText(this.titles[i]);
        }
    }

    public void setIndicatorColor(int indicatorColor)
    {
        this.indicatorColor = indicatorColor;
        // Only the paint changes; the new color appears on the next redraw.
        indicatorPaint.setColor(indicatorColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children draw first so the bar lands on top of them; save and restore keep the
        // translation from affecting later drawing.
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(indicatorOffset, getHeight() - 2);
        canvas.drawLine(0, 0, indicatorWidth, 0, indicatorPaint);
        canvas.restore();
    }

    /**
     * The bar is placed at the start of slot i plus the fraction v of one slot, then centered
     * within the slot; with width 1080, 3 tabs and a 72-pixel bar, i=1 and v=0.5 give 360*1.5 +
     * (360-72)/2 = 540 + 144 = 684.
     */
    public void updateIndicatorOffset(int i, float v)
    {
        // Both divisions are integer divisions, so the slot width is truncated, e.g. 1000 / 3
        // gives 333.
        indicatorOffset = getWidth() / tabCount * (i + v)
                + (getWidth() / tabCount - indicatorWidth) / 2;
        invalidate();
    }

    public void highlightTab(int i)
    {
        // Each child must be a RelativeLayout whose first child is the title TextView, as inflated
        // by initTabs.
        int count = getChildCount();
        for (int j = 0; j < count; j++)
        {
            View view = getChildAt(j);
            RelativeLayout v = (RelativeLayout) view;
            TextView title = (TextView) v.getChildAt(0);
            TextPaint tp = title.getPaint();
            if (j == i)
            {
                // For the selected tab with one of these prefixes, the text from the first "(" to
                // the end is drawn at 70% size in grey; for "声音(3)" start is 2, so "(3)" is shrunk
                // and greyed.
                if (title.getText().toString().contains("声音(") || title.getText().toString().contains("相册(")) {
                    int start = title.getText().toString().indexOf("(");
                    tp.setFakeBoldText(true);
                    title.setTextColor(selectedTextColor);
                    SpannableString ss = new SpannableString(title.getText().toString());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                    ss.setSpan(new RelativeSizeSpan(0.7f), start,ss.length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(foregroundColorSpan, start, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    title.setText(ss);
                } else {
                    tp.setFakeBoldText(true);
                    title.setTextColor(selectedTextColor);
                }
            }
            else
            {
                if (j > 2) {
                    tp.setFakeBoldText(false);
                    title.setTextColor(normalTextColor);
                    SpannableString ss = new SpannableString(title.getText().toString());
                    ss.setSpan(new RelativeSizeSpan(0.7f), 2,ss.length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    tp.setFakeBoldText(false);
                    title.setTextColor(normalTextColor);
                }
                tp.setFakeBoldText(false);
                title.setTextColor(normalTextColor);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void initTabs()
    {
        // Lets the children draw past their own bounds.
        setClipChildren(false);
        if (getChildCount() > 0)
        {
            // Old tabs are cleared so calling setTitles again replaces the row instead of
            // appending to it.
            this.removeAllViews();
        }
        int count = titles.length;
        // With the weight sum equal to the count and each child weighted 1, every tab gets the
        // same width, matching the width / tabCount slot used for the bar.
        setWeightSum(count);
        for (int i = 0; i < count; i++)
        {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.rank_list_header_title_layout, this, false);
            final TextView title = (TextView) view.findViewById(R.id.title);
            View hotTag = view.findViewById(R.id.hot_tag);
            if (hotFlags != null && hotFlags.size() > i && hotFlags.get(i) == 1) {
                hotTag.setVisibility(VISIBLE);
            } else {
                hotTag.setVisibility(INVISIBLE);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            // The height is taken from a fixed dimension instead of matching the parent.
            lp.height = CommonUtil.getDimens(getContext(), R.dimen.view_pager_indicator_height);
            view.setLayoutParams(lp);
            title.setGravity(Gravity.CENTER);
            TextPaint tp = title.getPaint();
            title.setText(titles[i]);
            title.setMaxLines(1);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // The first tab is styled as selected when the row is built.
            if (i == 0)
            {
                tp.setFakeBoldText(true);
                title.setTextColor(selectedTextColor);
            }
            else
            {
                tp.setFakeBoldText(false);
                title.setTextColor(normalTextColor);
                // Unselected tabs with these prefixes only get the 70% size suffix; the grey color
                // is added when highlightTab selects them.
                if (title.getText().toString().contains("声音(") || title.getText().toString().contains("相册(")) {
                    int start = title.getText().toString().indexOf("(");
                    SpannableString ss = new SpannableString(title.getText().toString());
                    ss.setSpan(new RelativeSizeSpan(0.7f), start,ss.length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    title.setText(ss);
                }
            }

            // A final copy of the index is needed for the click listener to capture.
            final int position = i;
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The adapter count is the number of pages the pager has. A tap
                    // switches only when the pager has at least position + 1 pages.
                    if (viewPager != null && viewPager.getAdapter() != null
                            && viewPager.getAdapter().getCount() > position)
                    {
                        viewPager.setCurrentItem(position);
                        highlightTab(position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    public void scroll(int position, float positionOffset)
    {
        // Forwards the page index and scroll fraction straight to the bar positioning.
        updateIndicatorOffset(position, positionOffset);
    }

    public void selectTab(int position)
    {
        // Restyles the tabs so only the given position is shown as selected.
        highlightTab(position);
    }
}
