/*
 * Connects ShareGameCommentFragment to its layout. Seventeen views are looked up as required and
 * stored in the fragment's fields, with the rating bar, user icon and rich text view typed as
 * their own widget classes. Only ic_share and ic_back get click listeners, and both go to the
 * fragment's click(View). Those two views are kept here so unbind can remove the listeners after
 * nulling every field.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.UserIconView;
import com.willy.ratingbar.ScaleRatingBar;

public class ShareGameCommentFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeat unbind fail.
   */
  private ShareGameCommentFragment target;

  /**
   * ic_back has no fragment field, so viewIcBack is its only reference for removing the listener.
   */
  private View viewIcShare;
  private View viewIcBack;

  public ShareGameCommentFragment_ViewBinding(final ShareGameCommentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description string if the id is missing or the view is not of the
    // class given.
    target.mGameNumLayout = Utils.findRequiredViewAsType(source, R.id.game_num_layout, "field 'mGameNumLayout'", View.class);
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", TextView.class);
    // star_num and star_num1 fill mGameNum and mGameNum1; the field names do not follow the ids.
    target.mGameNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'mGameNum'", TextView.class);
    target.mGameNum1 = Utils.findRequiredViewAsType(source, R.id.star_num1, "field 'mGameNum1'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.simpleRatingBar, "field 'mRatingBar'", ScaleRatingBar.class);
    target.mAuthorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'mAuthorImage'", UserIconView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.game_comment, "field 'mComment'", A13RichView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mPicLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mPicLayout'", ScrollView.class);
    // ic_share both fills mIcShare and receives clicks, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", View.class);
    viewIcShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mDownText = Utils.findRequiredViewAsType(source, R.id.down_text, "field 'mDownText'", TextView.class);
    target.mIcShareWaterMark = Utils.findRequiredViewAsType(source, R.id.img_share_watermark, "field 'mIcShareWaterMark'", View.class);
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mViewBg'", ImageView.class);
    target.mViewBg1 = Utils.findRequiredViewAsType(source, R.id.bg1, "field 'mViewBg1'", View.class);
    target.mViewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'mViewLayout'", View.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareGameCommentFragment target = this.target;
    // target is cleared before the fields, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameNumLayout = null;
    target.mGameName = null;
    target.mGameNum = null;
    target.mGameNum1 = null;
    target.mRatingBar = null;
    target.mAuthorImage = null;
    target.mAuthorName = null;
    target.mImage = null;
    target.mComment = null;
    target.mGridView = null;
    target.mPicLayout = null;
    target.mIcShare = null;
    target.mDownText = null;
    target.mIcShareWaterMark = null;
    target.mViewBg = null;
    target.mViewBg1 = null;
    target.mViewLayout = null;

    // Each listener captures target, so detaching the listeners keeps the views from holding on to
    // the fragment.
    viewIcShare.setOnClickListener(null);
    viewIcShare = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
