/*
 * Connects a HomePageFragment to the views of its layout: header and message-badge views, the
 * refresh layout, the main content group, and an ad overlay with its image and skip label. Clicks
 * on the ad overlay, the ad image, skip, search and message all go to the fragment's click method.
 * The five click targets are kept here so unbind can remove their listeners; search and message
 * have no fragment field. The base binding is set up first and released last.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GoRefresh.GoRefreshLayout;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class HomePageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private HomePageFragment target;

  private View openAdsView;

  private View adsImgView;

  private View skipView;

  private View searchButtonView;

  private View messageView;

  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    super(target, source);

    this.target = target;

    // These lookups need only View, so no cast is checked; a missing id still throws
    // IllegalStateException naming the field.
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout_1, "field 'mHeaderLayout'");
    target.mMessageLayout1 = Utils.findRequiredView(source, R.id.message_layout1, "field 'mMessageLayout1'");
    target.mMessageLayout2 = Utils.findRequiredView(source, R.id.message_layout2, "field 'mMessageLayout2'");
    target.mMessageLayout3 = Utils.findRequiredView(source, R.id.message_layout3, "field 'mMessageLayout3'");
    target.mMessageNum2 = Utils.findRequiredViewAsType(source, R.id.message_num2, "field 'mMessageNum2'", TextView.class);
    target.mMessageNum3 = Utils.findRequiredViewAsType(source, R.id.message_num3, "field 'mMessageNum3'", TextView.class);
    // Bound as a TextView, so the layout view with this id must be a TextView or binding fails at
    // once.
    target.mGameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'mGameIcon'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", GoRefreshLayout.class);
    View view;
    // The ad overlay is stored as a plain View in both the fragment and this binding, and the same
    // instance gets the click listener.
    view = Utils.findRequiredView(source, R.id.open_ads_layout, "field 'mOpenAdsView' and method 'click'");
    target.mOpenAdsView = view;
    openAdsView = view;
    // Debounced like every listener here: a second tap before the first is dispatched is dropped,
    // and click tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ads_img, "field 'mOpenAdsImg' and method 'click'");
    target.mOpenAdsImg = Utils.castView(view, R.id.ads_img, "field 'mOpenAdsImg'", ImageView.class);
    adsImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'click'");
    target.mSkip = Utils.castView(view, R.id.skip, "field 'mSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ic_search_1, "method 'click'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_message, "method 'click'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    // unbind may run only once; the cleared target marks a released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mMessageLayout1 = null;
    target.mMessageLayout2 = null;
    target.mMessageLayout3 = null;
    target.mMessageNum2 = null;
    target.mMessageNum3 = null;
    target.mGameIcon = null;
    target.mSwipeRefreshLayout = null;
    // Fields and listeners are cleared in separate passes; the five saved views keep their
    // listeners until the second pass.
    target.mOpenAdsView = null;
    target.mOpenAdsImg = null;
    target.mSkip = null;
    target.mMainContent = null;

    // Each listener captures target, so removing it stops the view tree from holding the fragment.
    openAdsView.setOnClickListener(null);
    openAdsView = null;
    adsImgView.setOnClickListener(null);
    adsImgView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    messageView.setOnClickListener(null);
    messageView = null;

    super.unbind();
  }
}
