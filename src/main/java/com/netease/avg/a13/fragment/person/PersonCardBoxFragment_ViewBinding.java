/*
 * Connects a PersonCardBoxFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the fragment's fields. It also sends taps on four 'more'
 * areas to the fragment's single click(View) method. unbind() undoes this by clearing the
 * fragment's view fields and detaching the four listeners, and it may run only once.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.MyHRecyclerView;

public class PersonCardBoxFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment. unbind() sets it to null, and that is how a second unbind() call is
   * detected.
   */
  private PersonCardBoxFragment target;

  /**
   * These clickable views are kept here only so unbind() can remove their listeners. Two of them,
   * more_layout and card_more_layout, have no matching fragment field.
   */
  private View viewBadgeMoreLayout;
  private View viewAvatarMoreLayout;
  private View viewMoreLayout;
  private View viewCardMoreLayout;

  /**
   * Every lookup is required. If the searched view lacks one of these ids, or the view has another
   * type, ButterKnife's Utils throws and the fragment is not bound.
   */
  public PersonCardBoxFragment_ViewBinding(final PersonCardBoxFragment target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mBoxPageLayout = Utils.findRequiredViewAsType(source, R.id.tiezhi_layout, "field 'mBoxPageLayout'", View.class);
    target.mTieZiView = Utils.findRequiredViewAsType(source, R.id.tie_zi_view, "field 'mTieZiView'", MyHRecyclerView.class);
    target.mBadgeLayout = Utils.findRequiredViewAsType(source, R.id.my_badge_layout, "field 'mBadgeLayout'", View.class);
    // The view is fetched once and used twice: it is cast into mBadgeMore and it gets the click
    // listener, so both refer to the same widget.
    view = Utils.findRequiredView(source, R.id.badge_more_layout, "field 'mBadgeMore' and method 'click'");
    target.mBadgeMore = Utils.castView(view, R.id.badge_more_layout, "field 'mBadgeMore'", View.class);
    viewBadgeMoreLayout = view;
    // DebouncingOnClickListener lets one tap through and ignores further taps until the main
    // thread has handled it, so a quick double tap reaches click() once. Every listener here calls
    // the same click() with the tapped view, so any branching has to happen there, on that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBadgeRecyclerView = Utils.findRequiredViewAsType(source, R.id.badge_recycler, "field 'mBadgeRecyclerView'", MyHRecyclerView.class);
    target.mMyAvatarLayout = Utils.findRequiredViewAsType(source, R.id.my_avatar_layout, "field 'mMyAvatarLayout'", View.class);
    view = Utils.findRequiredView(source, R.id.avatar_more_layout, "field 'mMyAvatarMore' and method 'click'");
    target.mMyAvatarMore = Utils.castView(view, R.id.avatar_more_layout, "field 'mMyAvatarMore'", View.class);
    viewAvatarMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_recycler, "field 'mAvatarView'", MyHRecyclerView.class);
    target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardLayout'", View.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", MyHRecyclerView.class);
    target.mCardText = Utils.findRequiredViewAsType(source, R.id.card_text, "field 'mCardText'", TextView.class);
    target.mTieZiText = Utils.findRequiredViewAsType(source, R.id.tie_zi_text, "field 'mTieZiText'", TextView.class);
    target.mAvatarText = Utils.findRequiredViewAsType(source, R.id.avatar_text, "field 'mAvatarText'", TextView.class);
    target.mBadgeText = Utils.findRequiredViewAsType(source, R.id.badge_text, "field 'mBadgeText'", TextView.class);
    // Only a listener is bound for more_layout. The fragment gets no field for it, so
    // viewMoreLayout is the only reference kept.
    view = Utils.findRequiredView(source, R.id.more_layout, "method 'click'");
    viewMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_more_layout, "method 'click'");
    viewCardMoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonCardBoxFragment target = this.target;
    // A second unbind() finds target already null and throws IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mBoxPageLayout = null;
    target.mTieZiView = null;
    target.mBadgeLayout = null;
    target.mBadgeMore = null;
    target.mBadgeRecyclerView = null;
    target.mMyAvatarLayout = null;
    target.mMyAvatarMore = null;
    target.mAvatarView = null;
    target.mCardLayout = null;
    target.mCardView = null;
    target.mCardText = null;
    target.mTieZiText = null;
    target.mAvatarText = null;
    target.mBadgeText = null;

    // Each listener is removed before its reference is dropped, so a later tap on these views no
    // longer calls into the fragment.
    viewBadgeMoreLayout.setOnClickListener(null);
    viewBadgeMoreLayout = null;
    viewAvatarMoreLayout.setOnClickListener(null);
    viewAvatarMoreLayout = null;
    viewMoreLayout.setOnClickListener(null);
    viewMoreLayout = null;
    viewCardMoreLayout.setOnClickListener(null);
    viewCardMoreLayout = null;
  }
}
