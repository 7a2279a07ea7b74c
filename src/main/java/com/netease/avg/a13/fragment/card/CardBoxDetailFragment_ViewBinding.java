/*
 * Binds CardBoxDetailFragment to its inflated layout: it finds views in source, stores them in the
 * fragment's fields, and routes clicks on six views to the fragment's click(View). The superclass
 * constructor binds the base recycler-view fields first. unbind clears the fields and listeners
 * and must be called only once.
 */
package com.netease.avg.a13.fragment.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CardBoxDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Set to null by unbind, and that null is the check that makes a second unbind throw.
   */
  private CardBoxDetailFragment target;

  /**
   * These view references are kept, including for views that have no field in the fragment, so
   * unbind can remove their click listeners.
   */
  private View viewDismantlingCard;

  private View viewIcBack;

  private View viewSendCandy;

  private View viewStarSand;

  private View viewOpenGame;

  private View viewGetCard;

  public CardBoxDetailFragment_ViewBinding(final CardBoxDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string goes into
    // that exception's message.
    target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mInfo2 = Utils.findRequiredView(source, R.id.info_2, "field 'mInfo2'");
    target.mInfo1 = Utils.findRequiredView(source, R.id.info_1, "field 'mInfo1'");
    // dismantling_card is both a field and a click source, so one lookup is stored in the fragment
    // and in viewDismantlingCard.
    view = Utils.findRequiredView(source, R.id.dismantling_card, "field 'mDismantlingCard' and method 'click'");
    target.mDismantlingCard = view;
    viewDismantlingCard = view;
    // DebouncingOnClickListener drops a click that arrives right after another bound click, so a
    // quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // findRequiredViewAsType also casts the view and throws if it is not the given class.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mBlurryImage = Utils.findRequiredViewAsType(source, R.id.blurry_bg, "field 'mBlurryImage'", ImageView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line_header, "field 'mLine'");
    // ic_back and the views after it are bound only for clicks and have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_candy, "method 'click'");
    viewSendCandy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_sand, "method 'click'");
    viewStarSand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_game, "method 'click'");
    viewOpenGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_card, "method 'click'");
    viewGetCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardBoxDetailFragment target = this.target;
    // Reading the target into a local and setting the field to null first makes a repeated unbind
    // fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaBars = null;
    target.mHeaderLayout = null;
    target.mBottomView = null;
    target.mInfo2 = null;
    target.mInfo1 = null;
    target.mDismantlingCard = null;
    target.mTitleText = null;
    target.mBlurryImage = null;
    target.mLine = null;

    // Removing the listeners stops the views from holding references to the fragment through
    // target.click.
    viewDismantlingCard.setOnClickListener(null);
    viewDismantlingCard = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewSendCandy.setOnClickListener(null);
    viewSendCandy = null;
    viewStarSand.setOnClickListener(null);
    viewStarSand = null;
    viewOpenGame.setOnClickListener(null);
    viewOpenGame = null;
    viewGetCard.setOnClickListener(null);
    viewGetCard = null;

    // The base class bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
