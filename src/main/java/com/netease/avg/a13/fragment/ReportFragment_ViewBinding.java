/*
 * Extends the recycler-view fragment binding for ReportFragment. The superclass constructor binds
 * its own views first; this one then binds the main view, the report button, the edit text and the
 * character-count text, and sends report and back clicks to target.click. unbind clears its own
 * fields and listeners before delegating to super.unbind.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class ReportFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Shadows the superclass's own target reference, and each class clears its copy in its own
   * unbind.
   */
  private ReportFragment target;

  private View viewReport;
  private View viewIcBack;

  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mMainView'", View.class);
    view = Utils.findRequiredView(source, R.id.report, "field 'mReport' and method 'click'");
    target.mReport = Utils.castView(view, R.id.report, "field 'mReport'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mReportEdit = Utils.findRequiredViewAsType(source, R.id.report_edit, "field 'mReportEdit'", EditText.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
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
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainView = null;
    target.mReport = null;
    target.mReportEdit = null;
    target.mTextNum = null;

    viewReport.setOnClickListener(null);
    viewReport = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    // Runs last so that the superclass clears the views it bound. A repeated unbind throws at the
    // check above, before it reaches this call.
    super.unbind();
  }
}
