/*
 * Binds the views of a topic-detail fragment's layout to that fragment's fields, and routes clicks
 * on the back, share and send views to the fragment's click method. The constructor finds each
 * view in the source view, casting it where the field has a narrower type. It also keeps the three
 * clickable views so that unbind can detach their listeners. unbind may run only once: it clears
 * the stored target first, then nulls every bound field, then removes the listeners.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.VerticalSwipeRefreshLayout;

public class DynamicTopicDetailFragment_ViewBinding implements Unbinder {
  private DynamicTopicDetailFragment target;

  /**
   * Held only so that unbind can reach this view to clear its listener after the fragment fields
   * are nulled.
   */
  private View icBackView;

  private View icShareView;

  private View sendDynamicView;

  /**
   * Every lookup here is required: a missing id or a view of the wrong type fails in this
   * constructor with a message naming the field, so the layout must contain all of these ids.
   */
  public DynamicTopicDetailFragment_ViewBinding(final DynamicTopicDetailFragment target,
                                                View source) {
    this.target = target;

    // Reused for each clickable view: the view is found, cast into its field where one exists,
    // remembered, and then given a listener.
    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout_bg, "field 'mHeaderView'");
    target.mHeaderView1 = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView1'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    icBackView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back on the main
    // thread, so rapid taps on back call click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", ImageView.class);
    icShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLineW = Utils.findRequiredView(source, R.id.line_w, "field 'mLineW'");
    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'mHeaderBg'", ImageView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
    target.mTopicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTopicTitle'", TextView.class);
    target.mTopicInfo = Utils.findRequiredViewAsType(source, R.id.topic_info, "field 'mTopicInfo'", TextView.class);
    target.mTopicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mTopicNum'", TextView.class);
    target.mLikeStatus = Utils.findRequiredViewAsType(source, R.id.like_status, "field 'mLikeStatus'", TextView.class);
    target.mGameTag = Utils.findRequiredViewAsType(source, R.id.game_tag, "field 'mGameTag'", TextView.class);
    // send_dynamic has no field on the fragment; it is bound only for its click, so
    // sendDynamicView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.send_dynamic, "method 'click'");
    sendDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicTopicDetailFragment target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.scrollableLayout = null;
    target.mHeaderView = null;
    target.mHeaderView1 = null;
    target.mViewPager = null;
    target.status_bar_fix = null;
    target.mTitleText = null;
    target.mIcBack = null;
    target.mIcShare = null;
    target.mLineW = null;
    target.mHeaderBg = null;
    target.mInfoLayout = null;
    target.mTabs = null;
    target.mTopicTitle = null;
    target.mTopicInfo = null;
    target.mTopicNum = null;
    target.mLikeStatus = null;
    target.mGameTag = null;

    // Listeners are detached after the field resets, using the views remembered in the
    // constructor, so no later click on these views reaches the fragment.
    icBackView.setOnClickListener(null);
    icBackView = null;
    icShareView.setOnClickListener(null);
    icShareView = null;
    sendDynamicView.setOnClickListener(null);
    sendDynamicView = null;
  }
}
