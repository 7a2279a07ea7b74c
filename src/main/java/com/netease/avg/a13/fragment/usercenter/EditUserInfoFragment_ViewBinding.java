/*
 * Binds EditUserInfoFragment to its layout with no base binding. The info EditText and the counter
 * TextView go into mInfoEdit and mTextNum, and back, the edit layout and save all send debounced
 * clicks to the fragment's click(View), which must tell them apart by id. unbind nulls the two
 * fields and removes the three listeners, and it throws if called twice.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class EditUserInfoFragment_ViewBinding implements Unbinder {
  private EditUserInfoFragment target;

  private View viewIcBack;
  private View viewEditLayout;
  private View viewSaveName;

  public EditUserInfoFragment_ViewBinding(final EditUserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mInfoEdit = Utils.findRequiredViewAsType(source, R.id.info_edit, "field 'mInfoEdit'", EditText.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
    // These three views are bound only for clicks, so viewIcBack, viewEditLayout and viewSaveName
    // are unbind's only handles to them.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_layout, "method 'click'");
    viewEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_name, "method 'click'");
    viewSaveName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Implements Unbinder directly, so nothing else is released after the listeners.
   */
  @Override
  public void unbind() {
    EditUserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoEdit = null;
    target.mTextNum = null;

    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewEditLayout.setOnClickListener(null);
    viewEditLayout = null;
    viewSaveName.setOnClickListener(null);
    viewSaveName = null;
  }
}
