/*
 * Shows role cards one per page in a ViewPager, inside a dialog four fifths of the screen wide,
 * with the current card's role and work names below. The constructor flattens the given list,
 * which may nest lists, into mCards and clamps the start page into it. The adapter and showNames
 * both index that flattened list. Each page stacks the painting under an optional decoration
 * frame, and the close button dismisses the dialog.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.RoleCardListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows role cards large (painting with its frame), with role and work names, starting at
 * position; the cards page sideways. The list may also hold rows (lists) of cards, which count
 * in order.
 */
public class CardDetailDialog extends Dialog {
    private final Activity mActivity;
    private final List<RoleCardListBean.DataBean.UserGameRoleListBean> mCards = new ArrayList<>();
    private final int mStartPosition;
    private TextView mRoleName;
    private TextView mGameName;

    /**
     * cards is typed List<?> so callers can pass rows of cards as nested lists; elements of any
     * other type are skipped.
     */
    public CardDetailDialog(Activity activity, List<?> cards, int position) {
        super(activity);
        mActivity = activity;
        collect(cards);
        // Clamped like a list index: 4 cards with position 9 give 3, and an empty list gives 0.
        mStartPosition = Math.max(0, Math.min(position, mCards.size() - 1));
    }

    /**
     * Walks items depth first and appends each card in order, recursing into any nested List. [A,
     * [B, C], "x"] yields A, B, C, so position 2 means C. A null list or null element adds
     * nothing.
     */
    private void collect(List<?> items) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof RoleCardListBean.DataBean.UserGameRoleListBean) {
                mCards.add((RoleCardListBean.DataBean.UserGameRoleListBean) item);
            } else if (item instanceof List) {
                collect((List<?>) item);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_card_detail);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer math multiplies before dividing: a 1080-pixel-wide screen gives 864.
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        mRoleName = (TextView) findViewById(R.id.card_role_name);
        mGameName = (TextView) findViewById(R.id.card_game_name);
        ViewPager pager = (ViewPager) findViewById(R.id.card_pager);
        pager.setAdapter(new CardAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNames(position);
            }
        });
        pager.setCurrentItem(mStartPosition, false);
        // Called directly because ViewPager reports no selection when the start page is already
        // the current one.
        showNames(mStartPosition);
        findViewById(R.id.card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showNames(int position) {
        // Guards the empty list, where start page 0 has no card and the names keep the layout's
        // text.
        if (position < mCards.size()) {
            RoleCardListBean.DataBean.UserGameRoleListBean card = mCards.get(position);
            mRoleName.setText(card.getRoleName());
            mGameName.setText(card.getGameName());
        }
    }

    private class CardAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RoleCardListBean.DataBean.UserGameRoleListBean card = mCards.get(position);
            FrameLayout page = new FrameLayout(mActivity);
            ImageView painting = new ImageView(mActivity);
            painting.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageView frame = new ImageView(mActivity);
            frame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The frame is added after the painting so it draws on top of it.
            page.addView(painting, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            page.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(mActivity).load(card.getPainting()).into(painting);
            // A null or empty decoration leaves the frame view blank, so only the painting shows.
            if (card.getDecoration() != null && !card.getDecoration().isEmpty()) {
                Glide.with(mActivity).load(card.getDecoration()).into(frame);
            }
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
