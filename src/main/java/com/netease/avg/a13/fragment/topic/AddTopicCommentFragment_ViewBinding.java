/*
 * Binds AddTopicCommentFragment to its layout. The editor views, text counter and emoji panel
 * become fragment fields. Debounced taps on five views (publish, the edit area, the emoji button,
 * back and add-picture) all go to the fragment's single click(View). unbind() clears the seven
 * fields and detaches the five listeners, and a second call throws.
 */
package com.netease.avg.a13.fragment.topic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddTopicCommentFragment_ViewBinding implements Unbinder {
  private AddTopicCommentFragment target;

  /**
   * One reference per clickable view, kept so unbind() can remove each listener. viewIcBack and
   * viewAddPic have no fragment field.
   */
  private View viewPublish;
  private View viewEditLayout;
  private View viewAddEnjoy;
  private View viewIcBack;
  private View viewAddPic;

  public AddTopicCommentFragment_ViewBinding(final AddTopicCommentFragment target, View source) {
    this.target = target;

    View view;
    // Fetched once, stored in mPublish and given the listener, so the field and the view click()
    // receives for publish are the same object.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The whole edit area is clickable, not only the text field, so a tap anywhere in it reaches
    // click().
    view = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout' and method 'click'");
    target.mEditLayout = Utils.castView(view, R.id.edit_layout, "field 'mEditLayout'", RelativeLayout.class);
    viewEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These are plain views that the fragment reads and updates itself; no listener is bound to
    // them here.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mRichTextEditor = Utils.findRequiredViewAsType(source, R.id.rich_text, "field 'mRichTextEditor'", RichTextEditor.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
    // The emoji button is stored as mFace. Its taps reach click() like the others, with this view
    // as the argument.
    view = Utils.findRequiredView(source, R.id.add_enjoy, "field 'mFace' and method 'click'");
    target.mFace = Utils.castView(view, R.id.add_enjoy, "field 'mFace'", ImageView.class);
    viewAddEnjoy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    // Back and add-picture are listener-only, and the fragment never gets a field for them.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic, "method 'click'");
    viewAddPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTopicCommentFragment target = this.target;
    // target is nulled on the first call, so a second unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublish = null;
    target.mEditLayout = null;
    target.mEditText = null;
    target.mRichTextEditor = null;
    target.mTextNum = null;
    target.mFace = null;
    target.mA13EmojiView = null;

    // Each listener is removed before its reference is dropped; otherwise a later tap on these
    // views could still call into the fragment.
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewEditLayout.setOnClickListener(null);
    viewEditLayout = null;
    viewAddEnjoy.setOnClickListener(null);
    viewAddEnjoy = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewAddPic.setOnClickListener(null);
    viewAddPic = null;
  }
}
