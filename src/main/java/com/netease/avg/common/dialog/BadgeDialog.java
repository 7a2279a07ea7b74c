/*
 * Copies the non-null badges into its own list, clamps the start index, and sizes itself to four
 * fifths of the screen width. Each page shows only a badge's icon, loaded with Glide or shown as a
 * default image. The name and progress text below the pager follow the selected page through
 * showInfo, and only BadgeItemBean entries fill them.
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
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.TopicCommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a user's badges one at a time, starting at index; they page sideways. The list holds
 * BadgeItemBean (with name and sticker count) or the badge entries of a comment (icon only).
 */
public class BadgeDialog extends Dialog {
    private final Activity mActivity;
    /**
     * Nulls are dropped, so adapter positions and showInfo positions index the same list.
     */
    private final List<Object> mBadges = new ArrayList<>();
    private final int mStartIndex;
    private TextView mNameText;
    private TextView mInfoText;

    public BadgeDialog(Activity activity, List<?> badges, int index) {
        super(activity);
        mActivity = activity;
        if (badges != null) {
            for (Object badge : badges) {
                if (badge != null) {
                    mBadges.add(badge);
                }
            }
        }
        // Keeps the start inside the list; e.g. 3 badges with index 5 gives 2, index -1 gives 0,
        // and an empty list gives 0.
        mStartIndex = Math.max(0, Math.min(index, mBadges.size() - 1));
    }

    /**
     * Any other type yields null, which shows the default image.
     */
    private static String iconOf(Object badge) {
        if (badge instanceof BadgeItemBean) {
            return ((BadgeItemBean) badge).getIconUrl();
        }
        if (badge instanceof TopicCommentBean.DataBean.BadgeEquipmentsBean) {
            return ((TopicCommentBean.DataBean.BadgeEquipmentsBean) badge).getIconUrl();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_badge);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // e.g. a 1080-pixel-wide screen gives an 864-pixel dialog.
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        mNameText = (TextView) findViewById(R.id.badge_name);
        mInfoText = (TextView) findViewById(R.id.badge_info);
        ViewPager pager = (ViewPager) findViewById(R.id.badge_pager);
        pager.setAdapter(new BadgeAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        // Jumps to the start page without a scroll animation.
        pager.setCurrentItem(mStartIndex, false);
        // The text is filled directly because the listener only hears of page changes, and the
        // start page may be the one already shown.
        showInfo(mStartIndex);
        findViewById(R.id.badge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showInfo(int position) {
        // Guards an empty list, where position 0 has no badge and both texts are cleared.
        Object badge = position < mBadges.size() ? mBadges.get(position) : null;
        if (badge instanceof BadgeItemBean) {
            BadgeItemBean item = (BadgeItemBean) badge;
            mNameText.setText(item.getName());
            // An owned badge shows "已拥有"; otherwise the text shows the collected and required card
            // counts, e.g. "已收集 2/5".
            mInfoText.setText(item.getIsOwned() == 1 ? "已拥有"
                    : "已收集 " + item.getOwnCardNum() + "/" + item.getTaskCardNum());
        } else {
            // Comment badges carry no name or count, so the text is blanked rather than left over
            // from the previous page.
            mNameText.setText("");
            mInfoText.setText("");
        }
    }

    private class BadgeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBadges.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so pages are matched by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is made for each page, and the pager drops it again in
            // destroyItem.
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String icon = iconOf(mBadges.get(position));
            if (icon == null || icon.isEmpty()) {
                imageView.setImageResource(R.drawable.default_drawable);
            } else {
                Glide.with(mActivity).load(icon).into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
