/*
 * Binds the AddVideoFragment's views in the ButterKnife style, without a base binding. The
 * constructor finds each required view in source, casts it to the field's type and stores it on
 * the target. Taps on ten of these views are routed to the single target.click method. unbind
 * nulls all thirteen fields, removes the ten listeners, and throws if it is called a second time.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

/**
 * Implements Unbinder directly, so unbind has no super call and clears everything itself.
 */
public class AddVideoFragment_ViewBinding implements Unbinder {
  private AddVideoFragment target;

  /**
   * Each clickable view is kept in its own field so that unbind can remove its listener.
   */
  private View viewTitleEdit;

  private View viewPublish;

  private View viewSaveDraft;

  private View viewVideo;

  private View viewFace;

  private View viewAddAt;

  private View viewDelVideo;

  private View viewAddPic;

  private View viewAddUrl;

  private View viewBack;

  public AddVideoFragment_ViewBinding(final AddVideoFragment target, View source) {
    this.target = target;

    View view;
    // The title edit box is bound both as a field and as a click source, so tapping it also
    // reaches target.click.
    view = Utils.findRequiredView(source, R.id.title_edit, "field 'mTitleEdit' and method 'click'");
    target.mTitleEdit = Utils.castView(view, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
    viewTitleEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
    target.mSaveDraft = Utils.castView(view, R.id.save_draft, "field 'mSaveDraft'", TextView.class);
    viewSaveDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The choose_view id is bound to mVideoView, and taps on it go to click like the others.
    view = Utils.findRequiredView(source, R.id.choose_view, "field 'mVideoView' and method 'click'");
    target.mVideoView = Utils.castView(view, R.id.choose_view, "field 'mVideoView'", ImageView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts them in one
    // step.
    target.mInfoEdit = Utils.findRequiredViewAsType(source, R.id.info_edit, "field 'mInfoEdit'", RichTextEditor.class);
    target.mTextNum1 = Utils.findRequiredViewAsType(source, R.id.text_num1, "field 'mTextNum1'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.add_at, "field 'mAddAt' and method 'click'");
    target.mAddAt = Utils.castView(view, R.id.add_at, "field 'mAddAt'", ImageView.class);
    viewAddAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_view1, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.del_video, "field 'mDelVideo' and method 'click'");
    target.mDelVideo = view;
    viewDelVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // edit_mask is bound as a plain View with no cast and no listener.
    target.mEditMask = Utils.findRequiredView(source, R.id.edit_mask, "field 'mEditMask'");
    view = Utils.findRequiredView(source, R.id.add_url, "field 'mAddUrl' and method 'click'");
    target.mAddUrl = Utils.castView(view, R.id.add_url, "field 'mAddUrl'", ImageView.class);
    viewAddUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // add_pic and ic_back get only a listener and no field on the target.
    view = Utils.findRequiredView(source, R.id.add_pic, "method 'click'");
    viewAddPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddVideoFragment target = this.target;
    // target is nulled before anything else, so a repeated unbind fails right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleEdit = null;
    target.mPublish = null;
    target.mSaveDraft = null;
    target.mVideoView = null;
    target.mInfoEdit = null;
    target.mTextNum1 = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mAddAt = null;
    target.mScrollView = null;
    target.mDelVideo = null;
    target.mEditMask = null;
    target.mAddUrl = null;

    // Clearing each listener drops the anonymous class that holds target, so the views no longer
    // reference the fragment.
    viewTitleEdit.setOnClickListener(null);
    viewTitleEdit = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewSaveDraft.setOnClickListener(null);
    viewSaveDraft = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewFace.setOnClickListener(null);
    viewFace = null;
    viewAddAt.setOnClickListener(null);
    viewAddAt = null;
    viewDelVideo.setOnClickListener(null);
    viewDelVideo = null;
    viewAddUrl.setOnClickListener(null);
    viewAddUrl = null;
    viewAddPic.setOnClickListener(null);
    viewAddPic = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
