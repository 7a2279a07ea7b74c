/*
 * Binds EditUserNameFragment to its layout with no base binding. mEditUserName, mWarningText and
 * mClearView receive their views, and clear, back and save each route debounced clicks to the
 * fragment's click(View). unbind clears the three fields, detaches the three listeners and throws
 * if it is reached a second time.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class EditUserNameFragment_ViewBinding implements Unbinder {
  private EditUserNameFragment target;

  private View viewClearText;
  private View viewIcBack;
  private View viewSaveName;

  public EditUserNameFragment_ViewBinding(final EditUserNameFragment target, View source) {
    this.target = target;

    View view;
    target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'mEditUserName'", EditText.class);
    target.mWarningText = Utils.findRequiredViewAsType(source, R.id.warning_text, "field 'mWarningText'", TextView.class);
    // The clear button is both a field and a click target, so it is found as a View and then cast;
    // a missing id or a wrong type throws with the description text.
    view = Utils.findRequiredView(source, R.id.clear_text, "field 'mClearView' and method 'click'");
    target.mClearView = Utils.castView(view, R.id.clear_text, "field 'mClearView'", View.class);
    viewClearText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Back and save are bound only for clicks, so viewIcBack and viewSaveName are unbind's only
    // handles to them.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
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

  @Override
  public void unbind() {
    EditUserNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditUserName = null;
    target.mWarningText = null;
    target.mClearView = null;

    viewClearText.setOnClickListener(null);
    viewClearText = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewSaveName.setOnClickListener(null);
    viewSaveName = null;
  }
}
