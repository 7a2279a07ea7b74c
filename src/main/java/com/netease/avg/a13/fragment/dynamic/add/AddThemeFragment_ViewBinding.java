/*
 * Binds the AddThemeFragment's views in the ButterKnife style. The constructor first lets the base
 * binding bind the inherited views. It then looks up each required view in source, casts it where
 * needed, assigns it to the target's fields and routes taps on publish, clear, back and save-draft
 * to target.click. unbind reverses this and throws if it is called twice.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.FlowLayout;

/**
 * Extends the base binding, so super binds the inherited views before this class binds its own.
 */
public class AddThemeFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private AddThemeFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewPublish;

  private View viewClear;

  private View viewBack;

  private View viewSaveDraft;

  public AddThemeFragment_ViewBinding(final AddThemeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
    viewPublish = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one is handled,
    // so click runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'mEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_edit_text, "field 'mClear' and method 'click'");
    target.mClear = view;
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAddView = Utils.findRequiredView(source, R.id.add_topic_layout, "field 'mAddView'");
    target.mFlowView = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowView'", FlowLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Back and save-draft get only a listener and no field on the target.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_draft, "method 'click'");
    viewSaveDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddThemeFragment target = this.target;
    // target is nulled as the first step, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublish = null;
    target.mEdit = null;
    target.mClear = null;
    target.mAddView = null;
    target.mFlowView = null;
    target.mRecyclerView = null;

    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSaveDraft.setOnClickListener(null);
    viewSaveDraft = null;

    // The base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
