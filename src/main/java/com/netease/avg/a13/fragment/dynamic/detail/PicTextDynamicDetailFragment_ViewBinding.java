/*
 * Butter Knife binding for the picture-and-text detail fragment, layered on the recycler-view
 * fragment binding. The constructor lets the superclass bind its views first, then looks up the
 * fragment's icons, counters, title, job and author views by id and attaches a debouncing click
 * listener to nine views. Every listener forwards to the same target.click(v), so that method must
 * tell the views apart by id. unbind nulls the fields, detaches all nine listeners, then hands off
 * to the superclass.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.UserIconView;

public class PicTextDynamicDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    /**
     * A typed copy of the fragment, kept apart from the superclass's reference so this class can
     * null its own fields on unbind.
     */
    private PicTextDynamicDetailFragment target;

    private View likeStatusView;

    private View authorImgView;

    private View icShareView;

    private View replyView;

    private View bottomCommentLayoutView;

    private View icBackView;

    private View bottomLikeLayoutView;

    private View bottomCollectLayoutView;

    private View titleTextView;

    public PicTextDynamicDetailFragment_ViewBinding(final PicTextDynamicDetailFragment target, View source) {
        // The superclass binds its own views before any of this class's lookups run.
        super(target, source);

        this.target = target;

        View view;
        target.mIcCollect = Utils.findRequiredViewAsType(source, R.id.bottom_ic_collect, "field 'mIcCollect'", ImageView.class);
        target.mIcLike = Utils.findRequiredViewAsType(source, R.id.bottom_ic_like, "field 'mIcLike'", ImageView.class);
        target.mTopCommentNum = Utils.findRequiredViewAsType(source, R.id.bottom_comment_num, "field 'mTopCommentNum'", TextView.class);
        target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.bottom_collect_num, "field 'mCollectNum'", TextView.class);
        target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.bottom_like_num, "field 'mLikeNum'", TextView.class);
        target.mImgCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mImgCoverImg'", ImageView.class);
        // One lookup serves both the field and the click listener; castView then throws if the
        // view at like_status is not a TextView.
        view = Utils.findRequiredView(source, R.id.like_status, "field 'mLikeStatus' and method 'click'");
        target.mLikeStatus = Utils.castView(view, R.id.like_status, "field 'mLikeStatus'", TextView.class);
        likeStatusView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks, on this or any other
        // debounced view, until the main thread runs a posted re-enable, so rapid double taps
        // reach click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title_text_1, "field 'mTitle1'", TextView.class);
        // The field takes bottom_comment_layout_new, a different id from bottom_comment_layout,
        // which is bound further down for clicks only.
        target.mBottomView = Utils.findRequiredView(source, R.id.bottom_comment_layout_new, "field 'mBottomView'");
        target.mTitleTextLayout = Utils.findRequiredView(source, R.id.title_text_layout, "field 'mTitleTextLayout'");
        target.mJobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'mJobLayout'", LinearLayout.class);
        target.mJob = Utils.findRequiredViewAsType(source, R.id.job, "field 'mJob'", TextView.class);
        // Typed as the app's own RightIconText and LeftIconText views, so the cast fails if the
        // layout swaps in a plain view.
        target.mRightIconText = Utils.findRequiredViewAsType(source, R.id.right_icon_text, "field 'mRightIconText'", RightIconText.class);
        target.mLeftIconText = Utils.findRequiredViewAsType(source, R.id.left_icon_text, "field 'mLeftIconText'", LeftIconText.class);
        // The author avatar both fills mAuthorImg, cast to UserIconView, and is clickable.
        view = Utils.findRequiredView(source, R.id.author_img, "field 'mAuthorImg' and method 'click'");
        target.mAuthorImg = Utils.castView(view, R.id.author_img, "field 'mAuthorImg'", UserIconView.class);
        authorImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
        target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", ImageView.class);
        icShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // From here on the views are bound only for clicks and get no fragment field; the local
        // references exist so unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.reply, "method 'click'");
        replyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_comment_layout, "method 'click'");
        bottomCommentLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_like_layout, "method 'click'");
        bottomLikeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_collect_layout, "method 'click'");
        bottomCollectLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // title_text is a click-only view, separate from title_text_1, which fills mTitle1 without
        // a listener.
        view = Utils.findRequiredView(source, R.id.title_text, "method 'click'");
        titleTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the field into a local first lets the guard and the field clearing work after
        // this.target is set to null.
        PicTextDynamicDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields means a second unbind call hits the guard
        // above.
        this.target = null;

        // Every field the constructor assigned is nulled so the fragment keeps no views past
        // unbind.
        target.mIcCollect = null;
        target.mIcLike = null;
        target.mTopCommentNum = null;
        target.mCollectNum = null;
        target.mLikeNum = null;
        target.mImgCoverImg = null;
        target.mLikeStatus = null;
        target.mTitle1 = null;
        target.mBottomView = null;
        target.mTitleTextLayout = null;
        target.mJobLayout = null;
        target.mJob = null;
        target.mRightIconText = null;
        target.mLeftIconText = null;
        target.mAuthorImg = null;
        target.mIcShare = null;

        // Each of the nine listeners captures the fragment, so each is detached before its view
        // reference is dropped.
        likeStatusView.setOnClickListener(null);
        likeStatusView = null;
        authorImgView.setOnClickListener(null);
        authorImgView = null;
        icShareView.setOnClickListener(null);
        icShareView = null;
        replyView.setOnClickListener(null);
        replyView = null;
        bottomCommentLayoutView.setOnClickListener(null);
        bottomCommentLayoutView = null;
        icBackView.setOnClickListener(null);
        icBackView = null;
        bottomLikeLayoutView.setOnClickListener(null);
        bottomLikeLayoutView = null;
        bottomCollectLayoutView.setOnClickListener(null);
        bottomCollectLayoutView = null;
        titleTextView.setOnClickListener(null);
        titleTextView = null;

        // The superclass unbinds last, after this class has released its own fields and listeners.
        super.unbind();
    }
}
