/*
 * Reads its extras once in onCreate into the URL list and flags, then builds a pager whose adapter
 * makes one full-size ImageView per page. The position label is updated on every page selection.
 * The opening animation is scheduled for after the first layout and runs only when the tapped
 * rectangle has a size.
 */
package com.netease.avg.a13.common.bigpic.activity.showPicture;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ScrollToPreviewEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for a list of pictures (extra "imgdatas": a JSON array of URLs), opened at
 * "position" and grown from the tapped view's rectangle ("x", "y", "width", "hight"). Pictures
 * page sideways; a tap closes the viewer. With "from_type" 1 every page change is posted as a
 * ScrollToPreviewEvent, so that the list behind follows; "show_pos" 0 hides the "n/N" label.
 */
public class ShowPictureActivity extends Activity {
    /**
     * Filled once in onCreate and read by the adapter; it stays empty when the extra is missing or
     * is not a JSON string array.
     */
    private final List<String> mUrls = new ArrayList<>();
    private ViewPager mPager;
    private TextView mPositionText;
    private int mFromType;
    /**
     * Read from show_pos, which defaults to 1, so the label shows unless the caller passes 0.
     */
    private boolean mShowPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_picture);
        mPager = (ViewPager) findViewById(R.id.pic_pager);
        mPositionText = (TextView) findViewById(R.id.pic_position);

        // A missing bundle becomes an empty one, so every read below falls back to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        List<String> urls = null;
        // A parse failure is swallowed and leaves urls null, which gives an empty viewer.
        try {
            urls = new Gson().fromJson(extras.getString("imgdatas"), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mFromType = extras.getInt("from_type", 0);
        mShowPosition = extras.getInt("show_pos", 1) != 0;
        // Clamped to the list: with 5 URLs, 7 becomes 4 and -2 becomes 0. With no URLs, min gives
        // -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(extras.getInt("position", 0), mUrls.size() - 1));

        mPager.setAdapter(new PicAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
                if (mFromType == 1) {
                    ScrollToPreviewEvent event = new ScrollToPreviewEvent();
                    event.position = position;
                    EventBus.getDefault().post(event);
                }
            }
        });
        mPager.setCurrentItem(position, false);
        // Called directly because opening on page 0 is not a page change, so the listener would
        // not set the label.
        updatePosition(position);
        growFrom(extras.getInt("x", 0), extras.getInt("y", 0), extras.getInt("width", 0), extras.getInt("hight", 0));
    }

    private void updatePosition(int position) {
        // A single picture never gets a label, whatever show_pos says.
        if (mShowPosition && mUrls.size() > 1) {
            mPositionText.setVisibility(View.VISIBLE);
            mPositionText.setText((position + 1) + "/" + mUrls.size());
        } else {
            mPositionText.setVisibility(View.GONE);
        }
    }

    private void growFrom(final int x, final int y, final int width, final int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Posted so that it runs after layout, when the pager has its size; a pager that is still
        // 0 wide or high skips the animation.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                if (mPager.getWidth() == 0 || mPager.getHeight() == 0) {
                    return;
                }
                // With the pivot at the top-left, scale and translation place the pager over the
                // tapped rectangle. For example, a 1080x1920 pager and a 270x480 rectangle at
                // (100, 300) start at scale 0.25, offset by 100 and 300, then grow to full size in
                // 250 ms.
                mPager.setPivotX(0);
                mPager.setPivotY(0);
                mPager.setScaleX((float) width / mPager.getWidth());
                mPager.setScaleY((float) height / mPager.getHeight());
                mPager.setTranslationX(x);
                mPager.setTranslationY(y);
                mPager.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
            }
        });
    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView, which destroyItem removes, so a view lives only
            // while the pager holds its page.
            ImageView imageView = new ImageView(ShowPictureActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ShowPictureActivity.this).load(mUrls.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
