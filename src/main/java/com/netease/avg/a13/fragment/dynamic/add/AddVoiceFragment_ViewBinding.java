/*
 * Connects AddVoiceFragment's layout to the fragment. The constructor looks up each view by id,
 * casts it into the fragment's fields and sends clicks on seven views to the fragment's click
 * method. unbind undoes both and may run only once, since a second call finds target null and
 * throws. The target field is the only state linking the two steps.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddVoiceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private AddVoiceFragment target;

  /**
   * Each of these fields keeps a view that received a click listener, so that unbind can remove
   * it.
   */
  private View view2131624243;
  private View view2131624221;
  private View view2131624124;
  private View view2131624238;
  private View view2131624241;
  private View view2131624244;
  private View view2131624236;

  public AddVoiceFragment_ViewBinding(final AddVoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.mRichTextEditor = Utils.findRequiredViewAsType(source, R.id.rich_text, "field 'mRichTextEditor'", RichTextEditor.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'mPublish'", TextView.class);
    // mSaveDraft is bound as a plain View, so only View methods are available on it.
    target.mSaveDraft = Utils.findRequiredViewAsType(source, R.id.save_draft, "field 'mSaveDraft'", View.class);
    target.mVoiceLine = Utils.findRequiredViewAsType(source, R.id.voice_line, "field 'mVoiceLine'", VoicePlayLineView1.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
    target.mTextNum1 = Utils.findRequiredViewAsType(source, R.id.text_num1, "field 'mTextNum1'", TextView.class);
    target.mFace = Utils.findRequiredViewAsType(source, R.id.face, "field 'mFace'", ImageView.class);
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    target.mAddAt = Utils.findRequiredViewAsType(source, R.id.add_at, "field 'mAddAt'", ImageView.class);
    target.mAddUrl = Utils.findRequiredViewAsType(source, R.id.add_url, "field 'mAddUrl'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    // add_at is bound to mAddAt above and also given a click listener. The same holds for publish,
    // rich_text, face, add_url and save_draft, while ic_back gets only a listener.
    view = Utils.findRequiredView(source, R.id.add_at, "method 'click'");
    view2131624243 = view;
    // DebouncingOnClickListener drops taps that follow too quickly after a handled one, then
    // forwards p0 so that click can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "method 'click'");
    view2131624221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rich_text, "method 'click'");
    view2131624238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face, "method 'click'");
    view2131624241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_url, "method 'click'");
    view2131624244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_draft, "method 'click'");
    view2131624236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddVoiceFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references stops the fragment from holding views of a destroyed layout.
    target.mRichTextEditor = null;
    target.mTitleEdit = null;
    target.mPublish = null;
    target.mSaveDraft = null;
    target.mVoiceLine = null;
    target.mTextNum = null;
    target.mTextNum1 = null;
    target.mFace = null;
    target.mA13EmojiView = null;
    target.mAddAt = null;
    target.mAddUrl = null;
    target.mTitle = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    view2131624243.setOnClickListener(null);
    view2131624243 = null;
    view2131624221.setOnClickListener(null);
    view2131624221 = null;
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624238.setOnClickListener(null);
    view2131624238 = null;
    view2131624241.setOnClickListener(null);
    view2131624241 = null;
    view2131624244.setOnClickListener(null);
    view2131624244 = null;
    view2131624236.setOnClickListener(null);
    view2131624236 = null;
  }
}
