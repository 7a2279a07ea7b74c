/*
 * Shows an auto-scrolling image banner in a ViewPager, with a row of indicator dots over it.
 * setViewUrls turns banner items into image views, and setViews builds the pager, the indicators
 * and an adapter that reports Integer.MAX_VALUE pages and starts near the middle so the user can
 * swipe either way. A handler message reposted every intervalDuration ms moves to the next page,
 * but only while autoPlay is set and the shared AppConfig.activeBannerType equals this banner's
 * type. Touch, attach/detach and window visibility stop and restart that loop. Each page change
 * updates the indicators, stores the item index in AppConfig for banner types 1 and 2, and sends
 * an ad-show report.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private enum Shape {
        rect,
        oval
    }

    private enum Position {
        centerBottom,
        rightBottom,
        leftBottom,
        centerTop,
        rightTop,
        leftTop
    }

    /**
     * Id of the single auto-scroll message; startPlay posts it and stopPlay removes it.
     */
    private int scrollMessageWhat = 1000;
    private FixBugViewpager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Number of real items, used as the modulus that maps a pager position to an item and
     * indicator index; an empty list sets it to 1.
     */
    private int itemCount;
    private boolean autoPlay = true;
    private ImageLoader imageLoader;
    private int startColor = 0xfffb889c;
    private int endColor = 0xffffa2b9;
    private int currentPosition;

    private int indicatorColor = 0x88888888;
    private Shape shape = Shape.oval;
    private int cornerRadius = 6;
    private int selectedWidth = 6;
    private int normalHeight = 6;
    private int normalWidth = 6;
    private Position position = Position.centerBottom;
    private int intervalDuration = 5000;
    private int slideDuration = 1000;
    private int indicatorPadding = 3;
    private int indicatorMargin = 10;
    /**
     * Compared with AppConfig.activeBannerType to gate auto-scroll and ad reports; types 1 and 2
     * also pick which AppConfig field keeps the last shown item.
     */
    private int bannerType;

    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    /**
     * Drives auto-scroll by handling its own delayed message and posting it again.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            if (message.what == scrollMessageWhat) {

                try {
                    // When another banner type is active, the page stays put but the loop keeps
                    // running; any exception from the pager is ignored.
                    if (viewPager != null && autoPlay && AppConfig.activeBannerType == bannerType) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                } catch (Exception e) {

                }
                // Reposted whether or not the page advanced, so the loop ends only when stopPlay
                // removes the message.
                handler.sendEmptyMessageDelayed(scrollMessageWhat, intervalDuration);
            }
            return false;
        }
    });

    /**
     * Must be called before setViewUrls, because createImageView checks the flag only when it
     * creates each view.
     */
    public void setRound() {
        round = true;
    }

    private boolean round = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Attributes are read by raw index into BannerLayoutStyle; any that are absent keep the
        // field defaults above.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);
        indicatorColor = array.getColor(1, indicatorColor);
        int mShape = array.getInt(2, Shape.oval.ordinal());
        // Maps the stored int to a Shape by ordinal; an unmatched value leaves the oval default.
        for (Shape s : Shape.values()) {
            if (s.ordinal() == mShape) {
                shape = s;
                break;
            }
        }

        // getDimension returns pixels as a float, and the cast drops the fraction.
        cornerRadius = (int) array.getDimension(3, cornerRadius);
        selectedWidth = (int) array.getDimension(4, selectedWidth);
        normalHeight = (int) array.getDimension(5, normalHeight);
        normalWidth = (int) array.getDimension(6, normalWidth);

        int mPosition = array.getInt(7, Position.centerBottom.ordinal());
        for (Position p : Position.values()) {
            if (mPosition == p.ordinal()) {
                position = p;
            }
        }

        indicatorPadding = (int) array.getDimension(8, indicatorPadding);
        indicatorMargin = (int) array.getDimension(9, indicatorMargin);
        intervalDuration = array.getInt(10, intervalDuration);
        slideDuration = array.getInt(11, slideDuration);
        autoPlay = array.getBoolean(12, autoPlay);
        array.recycle();
        // The normal drawable is a solid indicatorColor shape of normalWidth by normalHeight. The
        // selected one is a left-to-right startColor-to-endColor gradient sized selectedWidth by
        // cornerRadius, so with the defaults both are 6 by 6.
        GradientDrawable nd = new GradientDrawable();
        GradientDrawable sd = new GradientDrawable();
        switch (shape) {
            case rect:
                nd.setShape(GradientDrawable.RECTANGLE);
                sd.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                nd.setShape(GradientDrawable.OVAL);
                sd.setShape(GradientDrawable.OVAL);
                break;
        }
        nd.setSize(normalWidth, normalHeight);
        nd.setCornerRadius(cornerRadius);
        nd.setColor(indicatorColor);
        // One drawable instance is shared by every indicator ImageView.
        Drawable normal = new LayerDrawable(new Drawable[]{nd});
        sd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        sd.setSize(selectedWidth, cornerRadius);
        sd.setCornerRadius(cornerRadius);
        sd.setColors(new int[]{startColor, endColor});
        Drawable selected = new LayerDrawable(new Drawable[]{sd});
        normalDrawable = normal;
        selectedDrawable = selected;
    }

    /**
     * Copy of the items, looked up by item index for ad reports.
     */
    private List<BannerBean.DataBean> dataList = new ArrayList<>();

    /**
     * 初始化轮播图
     * 使用url来展示图像
     *
     * @param urlList 资源链接
     */
    public void setViewUrls(List<BannerBean.DataBean> urlList, int bannerType) {
        // A null list is ignored and leaves the banner unchanged.
        if (null != urlList) {
            dataList.clear();
            dataList.addAll(urlList);
            this.bannerType = bannerType;
            List<View> viewList = new ArrayList<>();
            itemCount = urlList.size();
            // An empty list gets a placeholder item with an empty photo appended to the caller's
            // list, not to dataList, so dataList stays empty and no ad report fires.
            if (itemCount == 0) {
                itemCount = 1;
                BannerBean.DataBean dataBean = new BannerBean.DataBean();
                dataBean.setPhoto("");
                urlList.add(dataBean);
            }

            if (itemCount < 1) {
                throw new IllegalStateException("item count not equal zero");
            }
            // The adapter picks a view by position modulo the view count, and a view can sit in
            // the pager only once. With one item, three copies are made; with two items, four
            // views alternate 0,1,0,1, so position % 4 gives the same item as position % 2. Click
            // positions stay the real item index.
            if (itemCount < 2) {
                viewList.add(createImageView(urlList.get(0).getPhoto(), 0));
                viewList.add(createImageView(urlList.get(0).getPhoto(), 0));
                viewList.add(createImageView(urlList.get(0).getPhoto(), 0));
            } else if (itemCount < 3) {
                viewList.add(createImageView(urlList.get(0).getPhoto(), 0));
                viewList.add(createImageView(urlList.get(1).getPhoto(), 1));
                viewList.add(createImageView(urlList.get(0).getPhoto(), 0));
                viewList.add(createImageView(urlList.get(1).getPhoto(), 1));
            } else {
                for (int i = 0; i < urlList.size(); i++)
                    viewList.add(createImageView(urlList.get(i).getPhoto(), i));
            }
            setViews(viewList);
        }
    }

    /**
     * The click listener captures the item index. The context is cast to Activity for image
     * loading, so the layout needs an Activity context.
     */
    private ImageView createImageView(String url, int position) {
        ImageView imageView;
        if (round) {
            imageView = new RoundImageView(getContext());
            ((RoundImageView) imageView).setRadius(12);
        } else {
            imageView = new ImageView(getContext());
        }
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (getContext() != null) {
            ImageLoadManager.getInstance().loadBannerImage((Activity) getContext(), url, imageView);
        }
        return imageView;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Returns null until setViews has run.
     */
    public FixBugViewpager getPager() {
        if (viewPager != null) {
            return viewPager;
        }
        return null;
    }

    /**
     * Adds a new pager and indicator row as children, builds the adapter, jumps to the start item
     * and attaches the page listener.
     */
    public void setViews(List<View> views) {
        viewPager = new FixBugViewpager(getContext());
        addView(viewPager);
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case centerBottom:
                lp.addRule(CENTER_HORIZONTAL);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case centerTop:
                lp.addRule(CENTER_HORIZONTAL);
                lp.addRule(ALIGN_PARENT_TOP);
                break;
            case leftBottom:
                lp.addRule(ALIGN_PARENT_LEFT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case leftTop:
                lp.addRule(ALIGN_PARENT_LEFT);
                lp.addRule(ALIGN_PARENT_TOP);
                break;
            case rightBottom:
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case rightTop:
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.addRule(ALIGN_PARENT_TOP);
                break;
        }

        lp.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        addView(indicatorLayout, lp);

        // One indicator per real item, not per view: two items give two dots even though there are
        // four views.
        for (int i = 0; i < itemCount; i++) {
            ImageView indicator = new ImageView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicator.setLayoutParams(params);
            indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
            indicator.setImageDrawable(normalDrawable);
            indicatorLayout.addView(indicator);
        }
        LoopPagerAdapter adapter = new LoopPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // The largest multiple of itemCount not above Integer.MAX_VALUE / 2, so that the page maps
        // to item 0. Integer.MAX_VALUE / 2 is 1073741823. For 3 items the remainder is 0, giving
        // 1073741823; for 2 items the remainder is 1, giving 1073741822.
        int startItem = (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % itemCount);
        // Adds the stored item index so the banner reopens on the item last shown for this type.
        if (bannerType == 1) {
            startItem += AppConfig.bannerPosition1;
        }
        if (bannerType == 2) {
            startItem += AppConfig.bannerPosition2;
        }
        currentPosition = startItem;
        viewPager.setCurrentItem(startItem);
        setIndicatorSelected(startItem % itemCount);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setIndicatorSelected(position % itemCount);
                if (bannerType == 1) {
                    AppConfig.bannerPosition1 = position % itemCount;
                }
                if (bannerType == 2) {
                    AppConfig.bannerPosition2 = position % itemCount;
                }
                // Reports only for the active banner type and only when the index lies inside
                // dataList.
                if (AppConfig.activeBannerType == bannerType && dataList != null && dataList.size() > (position % itemCount)
                        && dataList.get(position % itemCount) != null) {
                    A13LogManager.doAdsShowReport(dataList.get(position % itemCount).getViewCode());
                }
            }
        });
        // The overridden detach hook runs stopPlay before the restart, so only one scroll message
        // is queued.
        if (autoPlay) {
            onDetachedFromWindow();
            startPlay();
        }
    }

    /**
     * 设置切换速率
     */
    public void setSliderTransformDuration(int duration) {
        // Uses reflection to swap ViewPager's private mScroller for one with a fixed duration. It
        // needs setViews first, since viewPager is null before that. Any failure, such as a
        // missing field, is printed and ignored.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller"); //NoSuchFieldException
            mScroller.setAccessible(true);
            ScrollerWithDuration scroller = new ScrollerWithDuration(viewPager.getContext(), null, duration);
            mScroller.set(viewPager, scroller); //IllegalAccessException
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any pending message first, so repeated calls never stack loops. A single item never
     * auto-scrolls.
     */
    public void startPlay() {
        stopPlay();
        if (autoPlay && itemCount > 1) {
            handler.sendEmptyMessageDelayed(scrollMessageWhat, intervalDuration);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // On becoming visible, reports the current item again under the same guard as a page
            // change, then resumes.
            if (AppConfig.activeBannerType == bannerType && dataList != null && dataList.size() > (currentPosition % itemCount)
                    && dataList.get(currentPosition % itemCount) != null) {
                A13LogManager.doAdsShowReport(dataList.get(currentPosition % itemCount).getViewCode());
            }
            startPlay();
        } else {
            stopPlay();
        }
    }

    /**
     * setCurrentItem with no animation snaps any smooth scroll in progress onto the current page
     * before the pending message is removed.
     */
    public void stopPlay() {
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
        handler.removeMessages(scrollMessageWhat);
        if (autoPlay) {
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
            }
        }
    }

    public void setAutoPlay(boolean flag) {
        this.autoPlay = flag;
    }

    public interface ImageLoader extends Serializable {

        void displayImage(Context context, String path, ImageView imageView);
    }

    /**
     * Maps an effectively endless page range onto the given views by modulo. destroyItem does
     * nothing, so views stay attached until they are needed again.
     */
    private class LoopPagerAdapter extends PagerAdapter {

        private List<View> views;

        LoopPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            // With no views it returns null and adds nothing.
            if (views.size() > 0) {
                v = views.get(position % views.size());
                // Detaching a view that is already in the container before adding it again avoids
                // adding a view that already has a parent.
                if (container.equals(v.getParent())) {
                    container.removeView(v);
                }
                container.addView(v);
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    /**
     * Pauses auto-scroll while a finger is down and resumes it on up or cancel. super still
     * dispatches the event, so swipes and clicks work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startPlay();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Expects an item index from 0 to itemCount - 1; any other value leaves every indicator in the
     * normal state.
     */
    private void setIndicatorSelected(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView image = (ImageView) indicatorLayout.getChildAt(i);
            image.setImageDrawable(i == position ? selectedDrawable : normalDrawable);
        }
    }

    /**
     * Ignores the duration ViewPager asks for and always scrolls for its own duration, 1000 ms by
     * default.
     */
    public class ScrollerWithDuration extends Scroller {

        private int duration = 1000;

        public ScrollerWithDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ScrollerWithDuration(Context context, Interpolator interpolator, int duration) {
            this(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    private OnBannerItemClickListener itemClickListener;

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Restores only currentPosition; the pager itself is not moved here. The cast expects the
     * state produced by onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.savedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.savedPosition = currentPosition;
        return savedState;
    }

    /**
     * Writes savedPosition after the superclass data, and the Parcel constructor reads it back in
     * the same order.
     */
    private static class SavedState extends BaseSavedState {
        int savedPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}
