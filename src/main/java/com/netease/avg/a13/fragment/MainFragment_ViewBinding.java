/*
 * Connects a MainFragment to the views of its inflated layout and later disconnects it, following
 * ButterKnife's Unbinder contract. The constructor looks up each view by id, stores it in the
 * fragment's fields, and attaches click listeners to seven views. Every one of those listeners
 * calls the fragment's single click(View) method, which must tell the views apart by id. unbind()
 * reverses both steps and may run only once per binding. The private view fields exist so unbind
 * can detach listeners, including on four layouts that the fragment never stores.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.NoScrollViewPager;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private MainFragment target;

  /**
   * Kept only so unbind can remove their click listeners. The home page, message, excellent and
   * community layouts below are held nowhere else, so without these fields their listeners could
   * not be detached.
   */
  private View userCenterView;
  private View checkAllView;
  private View delAllView;
  private View homePageLayoutView;
  private View myMessageLayoutView;
  private View excellentLayoutView;
  private View communityLayoutView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field assignment and a listener.
    View view;
    // If the id is missing from source, or the view is not of the requested class,
    // findRequiredViewAsType throws IllegalStateException with the quoted description. Every id
    // bound here must therefore exist in the fragment's layout.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mIcHome = Utils.findRequiredViewAsType(source, R.id.ic_home, "field 'mIcHome'", ImageView.class);
    target.mHomeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'mHomeText'", TextView.class);
    target.mIcMy = Utils.findRequiredViewAsType(source, R.id.ic_my, "field 'mIcMy'", ImageView.class);
    target.mMyText = Utils.findRequiredViewAsType(source, R.id.my_text, "field 'mMyText'", TextView.class);
    target.mIcExcellent = Utils.findRequiredViewAsType(source, R.id.ic_excellent, "field 'mIcExcellent'", ImageView.class);
    target.mExcellentText = Utils.findRequiredViewAsType(source, R.id.excellent_text, "field 'mExcellentText'", TextView.class);
    target.mIcCommunity = Utils.findRequiredViewAsType(source, R.id.ic_community, "field 'mIcCommunity'", ImageView.class);
    target.mCommunityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'mCommunityText'", TextView.class);
    target.mIcUserCenter = Utils.findRequiredViewAsType(source, R.id.ic_user_center, "field 'mIcUserCenter'", ImageView.class);
    target.mUserCenterText = Utils.findRequiredViewAsType(source, R.id.user_center_text, "field 'mUserCenterText'", TextView.class);
    // This view is both stored on the fragment and made clickable. The description names both uses
    // so that a lookup failure points at the field and the method.
    view = Utils.findRequiredView(source, R.id.user_center_layout, "field 'mUserCenterView' and method 'click'");
    target.mUserCenterView = view;
    userCenterView = view;
    // The debouncing listener drops a second click that arrives before its posted re-enable has
    // run. This guards against double taps across all bound views, not just this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTabNew = Utils.findRequiredView(source, R.id.tab_new, "field 'mTabNew'");
    target.mBottomTab = Utils.findRequiredView(source, R.id.bottom_tab, "field 'mBottomTab'");
    view = Utils.findRequiredView(source, R.id.check_all, "field 'mCheckAll' and method 'click'");
    // The lookup and the cast are separate steps here because the uncast View is still needed
    // afterwards for the listener and the private field.
    target.mCheckAll = Utils.castView(view, R.id.check_all, "field 'mCheckAll'", TextView.class);
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'mDelAll' and method 'click'");
    target.mDelAll = Utils.castView(view, R.id.delete_all, "field 'mDelAll'", TextView.class);
    delAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mNumLayout = Utils.findRequiredView(source, R.id.num_layout, "field 'mNumLayout'");
    target.mNumText = Utils.findRequiredViewAsType(source, R.id.num_text, "field 'mNumText'", TextView.class);
    // These four tab layouts are bound only for clicks. The fragment gets no field for them, so
    // only this class holds a reference.
    view = Utils.findRequiredView(source, R.id.home_page_layout, "method 'click'");
    homePageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_message_layout, "method 'click'");
    myMessageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellent_layout, "method 'click'");
    excellentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.community_layout, "method 'click'");
    communityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind call, or one after the target was cleared, fails here instead of
    // dereferencing null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips even if a later step throws.
    this.target = null;

    target.mViewPager = null;
    target.mIcHome = null;
    target.mHomeText = null;
    target.mIcMy = null;
    target.mMyText = null;
    target.mIcExcellent = null;
    target.mExcellentText = null;
    target.mIcCommunity = null;
    target.mCommunityText = null;
    target.mIcUserCenter = null;
    target.mUserCenterText = null;
    target.mUserCenterView = null;
    target.mTabNew = null;
    target.mBottomTab = null;
    target.mCheckAll = null;
    target.mDelAll = null;
    target.mNumLayout = null;
    target.mNumText = null;

    // Removing the listeners drops the anonymous classes that capture target. Otherwise the views
    // would keep the fragment reachable after unbind.
    userCenterView.setOnClickListener(null);
    userCenterView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
    delAllView.setOnClickListener(null);
    delAllView = null;
    homePageLayoutView.setOnClickListener(null);
    homePageLayoutView = null;
    myMessageLayoutView.setOnClickListener(null);
    myMessageLayoutView = null;
    excellentLayoutView.setOnClickListener(null);
    excellentLayoutView = null;
    communityLayoutView.setOnClickListener(null);
    communityLayoutView = null;
  }
}
