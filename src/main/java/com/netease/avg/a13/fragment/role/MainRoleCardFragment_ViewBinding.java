/*
 * Wires the role card fragment to its inflated layout by looking up each required view, casting it
 * to the declared widget type and storing it in a fragment field. Seven views also get a click
 * listener, and every listener forwards to the fragment's single click(View) method. That method
 * must tell the sources apart by the view it receives. The constructor does all lookups and
 * listener setup at once, and unbind undoes both. Unbind may run only once per binding, because a
 * second call throws.
 */
package com.netease.avg.a13.fragment.role;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.common.view.NoScrollViewPager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SimpleViewPagerIndicator;

public class MainRoleCardFragment_ViewBinding implements Unbinder {
  private MainRoleCardFragment target;

  /**
   * Each clickable view is kept here only so unbind can detach its listener later. Those without a
   * field on the fragment, such as the back icon, would otherwise be unreachable.
   */
  private View voiceClickView;
  private View desClickView;
  private View backClickView;
  private View payCardClickView;
  private View weekRankClickView;
  private View monthRankClickView;
  private View roleImgClickView;

  /**
   * target is final because each anonymous listener below captures it and calls click on it.
   */
  public MainRoleCardFragment_ViewBinding(final MainRoleCardFragment target, View source) {
    this.target = target;

    // A single local is reused for each clickable view: looked up, optionally cast into a field,
    // remembered, then given a listener.
    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SimpleViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_1, "field 'mHeaderView'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mRoleImg = Utils.findRequiredViewAsType(source, R.id.role_img, "field 'mRoleImg'", RoundImageView.class);
    target.mRoleImgBg = Utils.findRequiredViewAsType(source, R.id.role_img_bg, "field 'mRoleImgBg'", ImageView.class);
    target.mRoleName = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'mRoleName'", TextView.class);
    // The view is looked up once and serves both as the mRoleVoice field and as a click source.
    // The description string names both, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.role_voice, "field 'mRoleVoice' and method 'click'");
    target.mRoleVoice = Utils.castView(view, R.id.role_voice, "field 'mRoleVoice'", ImageView.class);
    voiceClickView = view;
    // Butterknife's debouncing listener passes the tap on through doClick. Here it always calls
    // target.click with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_des, "field 'mRoleDes' and method 'click'");
    target.mRoleDes = Utils.castView(view, R.id.role_des, "field 'mRoleDes'", ExpandTextView.class);
    desClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mFourItemLayout = Utils.findRequiredView(source, R.id.four_item_layout, "field 'mFourItemLayout'");
    target.mWeekRankNum = Utils.findRequiredViewAsType(source, R.id.week_rank_num, "field 'mWeekRankNum'", TextView.class);
    target.mMonthRankNum = Utils.findRequiredViewAsType(source, R.id.month_rank_num, "field 'mMonthRankNum'", TextView.class);
    target.mMonthTotalNum = Utils.findRequiredViewAsType(source, R.id.month_total_num, "field 'mMonthTotalNum'", TextView.class);
    target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'mTotalNum'", TextView.class);
    target.mRoleImgTop = Utils.findRequiredViewAsType(source, R.id.role_img_top, "field 'mRoleImgTop'", RoundImageView.class);
    target.mRoleImgBgTop = Utils.findRequiredViewAsType(source, R.id.role_img_bg_top, "field 'mRoleImgBgTop'", ImageView.class);
    target.mRoleImgLayoutTop = Utils.findRequiredView(source, R.id.role_img_layout_top, "field 'mRoleImgLayoutTop'");
    target.mPayCardTop = Utils.findRequiredViewAsType(source, R.id.pay_card_top, "field 'mPayCardTop'", TextView.class);
    target.mTitleText1 = Utils.findRequiredViewAsType(source, R.id.title_text_1, "field 'mTitleText1'", TextView.class);
    target.mPageBg = Utils.findRequiredViewAsType(source, R.id.page_bg, "field 'mPageBg'", ImageView.class);
    // The back icon and the four views after it are bound only for clicks. No fragment field
    // receives them, so their sole reference is the field set on the next line.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_card, "method 'click'");
    payCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_rank, "method 'click'");
    weekRankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_rank, "method 'click'");
    monthRankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_img_layout, "method 'click'");
    roleImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainRoleCardFragment target = this.target;
    // After this, this.target is null, so a repeat call throws IllegalStateException before any
    // field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's view fields are nulled here. The fragment itself keeps running, but it
    // must not use these views after unbind.
    target.mTabs = null;
    target.mViewPager = null;
    target.scrollableLayout = null;
    target.mHeaderView = null;
    target.mTitleText = null;
    target.mRoleImg = null;
    target.mRoleImgBg = null;
    target.mRoleName = null;
    target.mRoleVoice = null;
    target.mRoleDes = null;
    target.mFourItemLayout = null;
    target.mWeekRankNum = null;
    target.mMonthRankNum = null;
    target.mMonthTotalNum = null;
    target.mTotalNum = null;
    target.mRoleImgTop = null;
    target.mRoleImgBgTop = null;
    target.mRoleImgLayoutTop = null;
    target.mPayCardTop = null;
    target.mTitleText1 = null;
    target.mPageBg = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold an
    // anonymous listener that points back to the fragment. These calls assume the constructor
    // finished; a partly failed construction would leave some of these fields null.
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
    desClickView.setOnClickListener(null);
    desClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    payCardClickView.setOnClickListener(null);
    payCardClickView = null;
    weekRankClickView.setOnClickListener(null);
    weekRankClickView = null;
    monthRankClickView.setOnClickListener(null);
    monthRankClickView = null;
    roleImgClickView.setOnClickListener(null);
    roleImgClickView = null;
  }
}
