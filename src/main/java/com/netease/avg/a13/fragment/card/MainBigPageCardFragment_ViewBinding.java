/*
 * Connects MainBigPageCardFragment to its inflated layout: the constructor looks up each required
 * view by id, stores it in the matching target field, and sends clicks on six of those views to
 * the fragment's single click(View) method. The six clickable views are also kept here, so
 * unbind() can clear the target's fields and then remove those listeners. The constructor must run
 * on a layout that contains every id used here, and unbind() may run only once per binding.
 */
package com.netease.avg.a13.fragment.card;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.ExpandTextView;

/**
 * Holds the target until unbind() sets it to null; that null is how a second unbind() call is
 * detected.
 */
public class MainBigPageCardFragment_ViewBinding implements Unbinder {
  private MainBigPageCardFragment target;

  /**
   * The view fields keep the clickable views so unbind() can remove their listeners, including the
   * back and more buttons, which have no field on the target.
   */
  private View viewMaskView;

  private View viewCardInfo;

  private View viewInfoLayout;

  private View viewGetSticker;

  private View viewBack;

  private View viewTopMore;

  public MainBigPageCardFragment_ViewBinding(final MainBigPageCardFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPositionView'", TextView.class);
    // If the id is absent from the layout, the lookup fails with this description, naming the
    // field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView' and method 'click'");
    target.mMaskView = view;
    viewMaskView = view;
    // Every listener is debouncing, so a click that arrives while an earlier click is still being
    // debounced is dropped. Each listener forwards the view to the same click method, which tells
    // the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_info, "field 'mCardInfo' and method 'click'");
    // The view is found first as a plain View for the listener, then cast and checked as
    // ExpandTextView for the field, so both refer to the same object.
    target.mCardInfo = Utils.castView(view, R.id.card_info, "field 'mCardInfo'", ExpandTextView.class);
    viewCardInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mAuthorId = Utils.findRequiredViewAsType(source, R.id.author_id, "field 'mAuthorId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout' and method 'click'");
    target.mInfoLayout = Utils.castView(view, R.id.info_layout, "field 'mInfoLayout'", ScrollView.class);
    viewInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mMaskView1 = Utils.findRequiredView(source, R.id.mask_view_1, "field 'mMaskView1'");
    target.mMaskView2 = Utils.findRequiredView(source, R.id.mask_view_2, "field 'mMaskView2'");
    target.mAuthorLine = Utils.findRequiredView(source, R.id.author_line, "field 'mAuthorLine'");
    view = Utils.findRequiredView(source, R.id.get_sticker, "field 'mPayImg' and method 'click'");
    target.mPayImg = Utils.castView(view, R.id.get_sticker, "field 'mPayImg'", TextView.class);
    viewGetSticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mNumLine = Utils.findRequiredView(source, R.id.num_line, "field 'mNumLine'");
    target.mStickerNum = Utils.findRequiredViewAsType(source, R.id.sticker_num, "field 'mStickerNum'", TextView.class);
    // Bound only for its click, so nothing is stored on the target for this view.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_more, "method 'click'");
    viewTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainBigPageCardFragment target = this.target;
    // A second unbind() call fails here instead of touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHeaderView = null;
    target.mTitle = null;
    target.mPositionView = null;
    target.mMaskView = null;
    target.mCardInfo = null;
    target.mAuthorName = null;
    target.mAuthorId = null;
    target.mInfoLayout = null;
    target.mMaskView1 = null;
    target.mMaskView2 = null;
    target.mAuthorLine = null;
    target.mPayImg = null;
    target.mNumLine = null;
    target.mStickerNum = null;

    // The anonymous listeners hold a reference to the target fragment, so they are removed from
    // the views as well as the views being dropped here.
    viewMaskView.setOnClickListener(null);
    viewMaskView = null;
    viewCardInfo.setOnClickListener(null);
    viewCardInfo = null;
    viewInfoLayout.setOnClickListener(null);
    viewInfoLayout = null;
    viewGetSticker.setOnClickListener(null);
    viewGetSticker = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTopMore.setOnClickListener(null);
    viewTopMore = null;
  }
}
