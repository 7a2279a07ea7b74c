/*
 * Stacks three children in a frame: a circular avatar, a pendant image over it, and a small VIP
 * badge at the lower right. setAvatar, which the alias setters all call, loads the avatar and
 * pendant URLs with Glide or falls back to the default icon, shows the badge for a positive vip
 * level, and then recomputes the avatar's padding. The padding and the badge size both depend on
 * the view's size, so onSizeChanged recomputes them whenever the size changes.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.avg.a13.R;

/**
 * A user's avatar: the round picture, the avatar pendant (frame) drawn over it when the user wears
 * one, and a VIP mark at the lower right for vip levels above 0. Screens call the setter under
 * different names; all take the avatar URL, the pendant URL and the vip level.
 */
public class UserIconView extends FrameLayout {
    private final CircleImageView mAvatarView;
    private final ImageView mPendantView;
    private final ImageView mVipView;

    public UserIconView(Context context) {
        this(context, null);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAvatarView = new CircleImageView(context);
        mAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatarView.setImageResource(R.drawable.default_user_icon);
        // Children are added in drawing order, so the pendant is drawn over the avatar and the
        // badge over both.
        addView(mAvatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPendantView = new ImageView(context);
        mPendantView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPendantView.setVisibility(GONE);
        addView(mPendantView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVipView = new ImageView(context);
        mVipView.setImageResource(R.drawable.user_icon_vip);
        mVipView.setVisibility(GONE);
        addView(mVipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutParams vipParams = (LayoutParams) mVipView.getLayoutParams();
        // The badge is 3/10 of each side, so a 100-by-100 view gets a 30-by-30 badge, with integer
        // division rounding down.
        vipParams.width = w * 3 / 10;
        vipParams.height = h * 3 / 10;
        mVipView.setLayoutParams(vipParams);
        updateAvatarInset();
    }

    private void updateAvatarInset() {
        // With a pendant shown, the avatar is padded inward by a seventh of the width on every
        // side so that it sits inside the frame; a view 140 pixels wide gets 20-pixel padding.
        // Before the first layout the width is 0, which is why onSizeChanged calls this again.
        int inset = mPendantView.getVisibility() == VISIBLE ? getWidth() / 7 : 0;
        mAvatarView.setPadding(inset, inset, inset, inset);
    }

    private boolean canLoad() {
        Context context = getContext();
        // Image loads are skipped while the hosting activity is finishing; a context that is not
        // an activity always passes.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    public void setAvatar(String avatarUrl, String pendantUrl, int vip) {
        // An empty URL or a finishing activity shows the default icon instead of loading anything.
        if (TextUtils.isEmpty(avatarUrl) || !canLoad()) {
            mAvatarView.setImageResource(R.drawable.default_user_icon);
        } else {
            Glide.with(getContext()).load(avatarUrl).into(mAvatarView);
        }
        if (TextUtils.isEmpty(pendantUrl) || !canLoad()) {
            mPendantView.setImageDrawable(null);
            mPendantView.setVisibility(GONE);
        } else {
            // The pendant is made visible here, before updateAvatarInset runs below, because the
            // inset depends on that visibility.
            mPendantView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(pendantUrl).into(mPendantView);
        }
        mVipView.setVisibility(vip > 0 ? VISIBLE : GONE);
        updateAvatarInset();
    }

    public void showAvatar(String avatarUrl, String pendantUrl, int vip) {
        setAvatar(avatarUrl, pendantUrl, vip);
    }

    public void bindAvatar(String avatarUrl, String pendantUrl, int vip) {
        setAvatar(avatarUrl, pendantUrl, vip);
    }

    public void setUserIcon(String avatarUrl, String pendantUrl, int vip) {
        setAvatar(avatarUrl, pendantUrl, vip);
    }

    public void setIcon(String avatarUrl, String pendantUrl, int vip) {
        setAvatar(avatarUrl, pendantUrl, vip);
    }

    public void setUserInfo(String avatarUrl, String pendantUrl, int vip) {
        setAvatar(avatarUrl, pendantUrl, vip);
    }

    public void bindUserIcon(String avatarUrl, String pendantUrl, int vip) {
        setAvatar(avatarUrl, pendantUrl, vip);
    }

    public void bindIcon(String avatarUrl, String pendantUrl, int vip) {
        setAvatar(avatarUrl, pendantUrl, vip);
    }

    /**
     * The avatar of a user named userName at the given vip level, without pendant.
     */
    public void setData(String avatarUrl, String userName, int vip) {
        // The name only becomes the accessibility description, and no pendant is shown.
        setContentDescription(userName);
        setAvatar(avatarUrl, null, vip);
    }

    /**
     * Shows a local picture in place of the avatar (e.g. the signed-out icon).
     */
    public void setImageDrawable(Drawable drawable) {
        // Hiding the pendant and the badge brings the inset down to zero, so the drawable fills
        // the whole view.
        mPendantView.setVisibility(GONE);
        mVipView.setVisibility(GONE);
        mAvatarView.setImageDrawable(drawable);
        updateAvatarInset();
    }
}
