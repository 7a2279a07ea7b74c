/*
 * Shows a list of big card pictures full screen in a ViewPager, opened at a clamped start page.
 * The cards are copied into the dialog's own list, which the adapter reads for its count and
 * pages. Each page change calls updatePosition. It shows an "n/N" label only when showsPosition
 * says so and there is more than one card. Tapping any picture closes the dialog.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BigCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog showing big card pictures that page sideways, opened at pos; a tap closes it.
 */
public class BiPicDialog extends Dialog {
    private final Activity mActivity;
    private final List<BigCardBean> mCards = new ArrayList<>();
    private final int mStartPosition;
    private TextView mPositionText;

    public BiPicDialog(Activity activity, List<BigCardBean> data, int pos) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mActivity = activity;
        if (data != null) {
            mCards.addAll(data);
        }
        // Clamps pos into the list: with 3 cards, pos 5 gives 2 and pos -1 gives 0. With no cards,
        // min gives -1 and max lifts it to 0.
        mStartPosition = Math.max(0, Math.min(pos, mCards.size() - 1));
    }

    /**
     * Whether the "n/N" label shows under the pictures.
     */
    protected boolean showsPosition() {
        // Subclasses override this to turn the label on, as BiPicDialogNew does.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_picture);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ViewPager pager = (ViewPager) findViewById(R.id.pic_pager);
        mPositionText = (TextView) findViewById(R.id.pic_position);
        pager.setAdapter(new CardAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }
        });
        pager.setCurrentItem(mStartPosition, false);
        // ViewPager reports no selection when the start page is already the current one (page 0),
        // so the label is set here directly.
        updatePosition(mStartPosition);
    }

    private void updatePosition(int position) {
        // With one card or none the label stays hidden. Page index 1 of 3 cards shows "2/3".
        if (showsPosition() && mCards.size() > 1) {
            mPositionText.setVisibility(View.VISIBLE);
            mPositionText.setText((position + 1) + "/" + mCards.size());
        } else {
            mPositionText.setVisibility(View.GONE);
        }
    }

    private class CardAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity compare
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BigCardBean card = mCards.get(position);
            // A null card still gets a blank page, so the page count keeps matching the list.
            if (card != null) {
                Glide.with(mActivity).load(card.getCardUrl()).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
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
