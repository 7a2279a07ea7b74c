/*
 * Binds AddNormalUrlFragment's URL and title edit texts and its publish button. Debounced clicks
 * from publish and back both go to the same target.click. unbind nulls the three fields, removes
 * both listeners and throws IllegalStateException if called again.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class AddNormalUrlFragment_ViewBinding implements Unbinder {
  private AddNormalUrlFragment target;

  private View viewPublish;
  private View viewIcBack;

  public AddNormalUrlFragment_ViewBinding(final AddNormalUrlFragment target, View source) {
    this.target = target;

    View view;
    target.mUrlEdit = Utils.findRequiredViewAsType(source, R.id.url_edit, "field 'mUrlEdit'", EditText.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
    // The publish view is found once, then cast to TextView for mPublish and also kept as
    // viewPublish so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Back has no field on the fragment; only this class holds it, for use in unbind.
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
    AddNormalUrlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUrlEdit = null;
    target.mTitleEdit = null;
    target.mPublish = null;

    // Without this removal, clicks would still reach the fragment through the captured target.
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
