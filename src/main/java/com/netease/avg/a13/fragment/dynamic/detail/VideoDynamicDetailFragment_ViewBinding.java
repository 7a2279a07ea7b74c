/*
 * Butter Knife binding for the video detail fragment: it looks up the video container, cover
 * images, loading, pause, duration bar, time, warning, counters, author and job views by id and
 * assigns them to the fragment's fields. Fourteen views get a debouncing click listener, and all
 * of them forward to target.click(v), which must branch on the view id. Some views are bound both
 * as a field and for clicks, others only for one. unbind nulls every assigned field and detaches
 * all fourteen listeners, and can run once.
 */
package com.netease.avg.a13.fragment.dynamic.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.ExpansionView;
import com.netease.avg.a13.common.view.LeftIconText;
import com.netease.avg.a13.common.view.RightIconText;
import com.netease.avg.a13.common.view.UserIconView;

public class VideoDynamicDetailFragment_ViewBinding implements Unbinder {
    /**
     * Implements Unbinder directly, so unlike the picture-and-text binding there is no superclass
     * binding to construct or unbind.
     */
    private VideoDynamicDetailFragment target;

    private View icBackView;

    private View icShareView;

    private View authorImgView;

    private View authorNameView;

    private View infoView;

    private View maskView;

    private View likeStatusView;

    private View maskView1;

    private View infoLayout1View;

    private View replyView;

    private View commentView;

    private View collectLayoutView;

    private View likeLayoutView;

    private View bottomRightLayoutView;

    public VideoDynamicDetailFragment_ViewBinding(final VideoDynamicDetailFragment target, View source) {
        this.target = target;

        View view;
        // The container the player is placed in; the cast throws if video_play_layout is not a
        // FrameLayout.
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
        // Assigned as a plain View with no cast, so the field accepts whatever view type ic_share
        // is in the layout.
        target.mIcShare = view;
        icShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.author_img, "field 'mAuthorImg' and method 'click'");
        target.mAuthorImg = Utils.castView(view, R.id.author_img, "field 'mAuthorImg'", UserIconView.class);
        authorImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The author name is clickable as well as the avatar, both routed to the same click
        // method.
        view = Utils.findRequiredView(source, R.id.author_name, "field 'mAuthorName' and method 'click'");
        target.mAuthorName = Utils.castView(view, R.id.author_name, "field 'mAuthorName'", TextView.class);
        authorNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", TextView.class);
        target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.info, "field 'mInfo' and method 'click'");
        // Cast to the app's ExpansionView; the same view also receives clicks.
        target.mInfo = Utils.castView(view, R.id.info, "field 'mInfo'", ExpansionView.class);
        infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'mCommentNum'", TextView.class);
        target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.collect_num, "field 'mCollectNum'", TextView.class);
        target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
        // mask_view is both a field and a click target, while mask_view_1 further down is bound
        // for clicks only.
        view = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView' and method 'click'");
        target.mMaskView = view;
        maskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCoverImg'", ImageView.class);
        target.mVideoCoverImgShow = Utils.findRequiredViewAsType(source, R.id.video_cover_show, "field 'mVideoCoverImgShow'", ImageView.class);
        // Kept as a plain View, so any view type can serve as the loading indicator.
        target.mVideoLoading = Utils.findRequiredView(source, R.id.loading, "field 'mVideoLoading'");
        target.mIcLike = Utils.findRequiredViewAsType(source, R.id.ic_like, "field 'mIcLike'", ImageView.class);
        target.mIcCollect = Utils.findRequiredViewAsType(source, R.id.ic_collect, "field 'mIcCollect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.like_status, "field 'mLikeStatus' and method 'click'");
        target.mLikeStatus = Utils.castView(view, R.id.like_status, "field 'mLikeStatus'", TextView.class);
        likeStatusView = view;
        // Butter Knife's DebouncingOnClickListener shares one enabled flag across all debounced
        // views, so a click here blocks others until the main thread re-enables it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // info_layout becomes mInfoView without a listener; info_layout_1 is a different id wired
        // only for clicks below.
        target.mInfoView = Utils.findRequiredView(source, R.id.info_layout, "field 'mInfoView'");
        target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
        target.mVideoPause = Utils.findRequiredViewAsType(source, R.id.video_pause, "field 'mVideoPause'", ImageView.class);
        // Typed as SeekBar, so the duration view must stay a SeekBar or a subclass for the cast to
        // pass.
        target.mDurationBar = Utils.findRequiredViewAsType(source, R.id.duration_progressbar, "field 'mDurationBar'", SeekBar.class);
        target.mVideoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'mVideoTime'", TextView.class);
        target.mWarningLayout = Utils.findRequiredView(source, R.id.warning_layout, "field 'mWarningLayout'");
        target.mWarningText = Utils.findRequiredViewAsType(source, R.id.warning_info, "field 'mWarningText'", TextView.class);
        target.mJobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'mJobLayout'", LinearLayout.class);
        target.mJob = Utils.findRequiredViewAsType(source, R.id.job, "field 'mJob'", TextView.class);
        target.mRightIconText = Utils.findRequiredViewAsType(source, R.id.right_icon_text, "field 'mRightIconText'", RightIconText.class);
        target.mLeftIconText = Utils.findRequiredViewAsType(source, R.id.left_icon_text, "field 'mLeftIconText'", LeftIconText.class);
        // From here on the views get no fragment field; their local references exist only so
        // unbind can remove the listeners.
        view = Utils.findRequiredView(source, R.id.mask_view_1, "method 'click'");
        maskView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_layout_1, "method 'click'");
        infoLayout1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reply, "method 'click'");
        replyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment, "method 'click'");
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_layout, "method 'click'");
        collectLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.like_layout, "method 'click'");
        likeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The last of the fourteen click targets; a new one needs a matching field, a listener
        // here and a release in unbind.
        view = Utils.findRequiredView(source, R.id.bottom_right_layout, "method 'click'");
        bottomRightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the field into a local keeps the fragment reachable for the clearing below after
        // this.target is nulled.
        VideoDynamicDetailFragment target = this.target;
        if (target == null) {
            // A null target means unbind already ran, so a repeat call throws instead of clearing
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each field assigned in the constructor is nulled so the fragment holds no views after
        // unbind.
        target.mVideoLayout = null;
        target.mIcBack = null;
        target.mIcShare = null;
        target.mAuthorImg = null;
        target.mAuthorName = null;
        target.mInfoTitle = null;
        target.mTag = null;
        target.mInfo = null;
        target.mCommentNum = null;
        target.mCollectNum = null;
        target.mLikeNum = null;
        target.mMaskView = null;
        target.mVideoCoverImg = null;
        target.mVideoCoverImgShow = null;
        target.mVideoLoading = null;
        target.mIcLike = null;
        target.mIcCollect = null;
        target.mLikeStatus = null;
        target.mInfoView = null;
        target.mHeaderView = null;
        target.mVideoPause = null;
        target.mDurationBar = null;
        target.mVideoTime = null;
        target.mWarningLayout = null;
        target.mWarningText = null;
        target.mJobLayout = null;
        target.mJob = null;
        target.mRightIconText = null;
        target.mLeftIconText = null;

        // Each listener captures the fragment, so it is removed before its view reference is
        // cleared.
        icBackView.setOnClickListener(null);
        icBackView = null;
        icShareView.setOnClickListener(null);
        icShareView = null;
        authorImgView.setOnClickListener(null);
        authorImgView = null;
        authorNameView.setOnClickListener(null);
        authorNameView = null;
        infoView.setOnClickListener(null);
        infoView = null;
        maskView.setOnClickListener(null);
        maskView = null;
        likeStatusView.setOnClickListener(null);
        likeStatusView = null;
        maskView1.setOnClickListener(null);
        maskView1 = null;
        infoLayout1View.setOnClickListener(null);
        infoLayout1View = null;
        replyView.setOnClickListener(null);
        replyView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        collectLayoutView.setOnClickListener(null);
        collectLayoutView = null;
        likeLayoutView.setOnClickListener(null);
        likeLayoutView = null;
        bottomRightLayoutView.setOnClickListener(null);
        bottomRightLayoutView = null;
    }
}
