/*
 * Connects a ClassifFragment to the views of its inflated layout. The constructor looks up each
 * view by id in source, stores it in the fragment's fields, and sends clicks on six views to the
 * fragment's single click method. unbind undoes all of this. The six clickable views are also kept
 * here because three of them have no fragment field, and unbind still needs all six to drop their
 * listeners. The base binding handles the parent fragment's views, so it is set up first and torn
 * down last.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class ClassifFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Held only between construction and unbind. Null marks the bindings as released, which makes a
   * second unbind fail.
   */
  private ClassifFragment target;

  private View hotLayoutView;

  private View updateLayoutView;

  private View saleLayoutView;

  private View backView;

  private View searchView;

  private View headerView;

  public ClassifFragment_ViewBinding(final ClassifFragment target, View source) {
    // Runs first so the parent's views are bound before this class's own lookups.
    super(target, source);

    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field from the given
    // description, when the id is missing from source or the view is not of the expected class. A
    // layout edit therefore fails at bind time rather than as a later NullPointerException.
    target.mHadLayout = Utils.findRequiredViewAsType(source, R.id.had_choose, "field 'mHadLayout'", LinearLayout.class);
    target.mHadChooseLayout = Utils.findRequiredViewAsType(source, R.id.had_choose_layout, "field 'mHadChooseLayout'", LinearLayout.class);
    target.mBottomTagLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tag_layout, "field 'mBottomTagLayout'", LinearLayout.class);
    View view;
    // The view is looked up once as a plain View so the same instance can be cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.hot_layout1, "field 'mHotLayout1' and method 'click'");
    target.mHotLayout1 = Utils.castView(view, R.id.hot_layout1, "field 'mHotLayout1'", LinearLayout.class);
    hotLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been dispatched,
    // so a fast double tap reaches click once. Every listener here passes the tapped view to the
    // same click method, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_layout1, "field 'mUpdateLayout1' and method 'click'");
    target.mUpdateLayout1 = Utils.castView(view, R.id.update_layout1, "field 'mUpdateLayout1'", LinearLayout.class);
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sale_layout1, "field 'mSaleLayout1' and method 'click'");
    target.mSaleLayout1 = Utils.castView(view, R.id.sale_layout1, "field 'mSaleLayout1'", LinearLayout.class);
    saleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mHotText1 = Utils.findRequiredViewAsType(source, R.id.hot_text1, "field 'mHotText1'", TextView.class);
    target.mUpdateText1 = Utils.findRequiredViewAsType(source, R.id.update_text1, "field 'mUpdateText1'", TextView.class);
    target.mSaleText1 = Utils.findRequiredViewAsType(source, R.id.sale_text1, "field 'mSaleText1'", TextView.class);
    target.mHotView1 = Utils.findRequiredViewAsType(source, R.id.hot_tag1, "field 'mHotView1'", ImageView.class);
    target.mUpdateView1 = Utils.findRequiredViewAsType(source, R.id.update_tag1, "field 'mUpdateView1'", ImageView.class);
    target.mSaleView1 = Utils.findRequiredViewAsType(source, R.id.sale_tag1, "field 'mSaleView1'", ImageView.class);
    // Back, search and header are bound for clicks only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_search, "method 'click'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'click'");
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassifFragment target = this.target;
    // Calling unbind a second time fails with an exception instead of silently clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared so the fragment no longer refers to views of a released layout.
    target.mHadLayout = null;
    target.mHadChooseLayout = null;
    target.mBottomTagLayout = null;
    target.mHotLayout1 = null;
    target.mUpdateLayout1 = null;
    target.mSaleLayout1 = null;
    target.mHotText1 = null;
    target.mUpdateText1 = null;
    target.mSaleText1 = null;
    target.mHotView1 = null;
    target.mUpdateView1 = null;
    target.mSaleView1 = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would otherwise keep the fragment reachable from the views.
    hotLayoutView.setOnClickListener(null);
    hotLayoutView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    saleLayoutView.setOnClickListener(null);
    saleLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    headerView.setOnClickListener(null);
    headerView = null;

    // Parent bindings are released last, mirroring the constructor order.
    super.unbind();
  }
}
