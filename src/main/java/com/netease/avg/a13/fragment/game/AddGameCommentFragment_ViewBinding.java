/*
 * Connects an AddGameCommentFragment to its layout. Eight views are looked up as required and
 * stored in the fragment's fields. Clicks on add_comment, comment_edit, face and ic_back all go to
 * the fragment's click(View). Those four views are kept here so unbind can remove their listeners
 * after nulling the fields, and unbind works only once per binding.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.willy.ratingbar.ScaleRatingBar;

public class AddGameCommentFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on this.
   */
  private AddGameCommentFragment target;

  /**
   * These four are kept so unbind can detach their listeners. ic_back has no fragment field and is
   * reachable only through viewIcBack.
   */
  private View viewAddComment;
  private View viewCommentEdit;
  private View viewFace;
  private View viewIcBack;

  public AddGameCommentFragment_ViewBinding(final AddGameCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.simpleRatingBar, "field 'mRatingBar'", ScaleRatingBar.class);
    target.mRatingText = Utils.findRequiredViewAsType(source, R.id.rating_bar_text, "field 'mRatingText'", TextView.class);
    // The add_comment view both fills mPublish and receives clicks, so one lookup serves both.
    // castView types it as a TextView and fails with the description if it is not one.
    view = Utils.findRequiredView(source, R.id.add_comment, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.add_comment, "field 'mPublish'", TextView.class);
    viewAddComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The text box is itself clickable, so taps on it reach the fragment's click.
    view = Utils.findRequiredView(source, R.id.comment_edit, "field 'mEditText' and method 'click'");
    target.mEditText = Utils.castView(view, R.id.comment_edit, "field 'mEditText'", EditText.class);
    viewCommentEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    view = Utils.findRequiredView(source, R.id.face, "field 'mFace' and method 'click'");
    target.mFace = Utils.castView(view, R.id.face, "field 'mFace'", ImageView.class);
    viewFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // ic_back is wired only to click, with no field.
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
    AddGameCommentFragment target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mRatingBar = null;
    target.mRatingText = null;
    target.mPublish = null;
    target.mEditText = null;
    target.mTextNum = null;
    target.mA13EmojiView = null;
    target.mFace = null;

    // Each listener captures target, so clearing the listeners stops the views from holding on to
    // the fragment.
    viewAddComment.setOnClickListener(null);
    viewAddComment = null;
    viewCommentEdit.setOnClickListener(null);
    viewCommentEdit = null;
    viewFace.setOnClickListener(null);
    viewFace = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
