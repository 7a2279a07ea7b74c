/*
 * Binds EditTopicTagFragment to its layout. The text field, the hot-games and added-tag layouts,
 * the flow layout, the search area and its list become fragment fields. Debounced taps on the ok
 * button, the back icon and delete_tag go to the fragment's single click(View). unbind() clears
 * the eight fields and detaches the three listeners, and it may run only once.
 */
package com.netease.avg.a13.fragment.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.FlowLayout;

public class EditTopicTagFragment_ViewBinding implements Unbinder {
  private EditTopicTagFragment target;

  private View viewOk;
  private View viewIcBack;
  /**
   * Kept for unbind() only, since neither back nor delete_tag is stored on the fragment.
   */
  private View viewDeleteTag;

  public EditTopicTagFragment_ViewBinding(final EditTopicTagFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if its id is missing or the view has another type.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mHotGameLayout = Utils.findRequiredViewAsType(source, R.id.hot_games_layout, "field 'mHotGameLayout'", LinearLayout.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", FlowLayout.class);
    target.mAddedTagLayout = Utils.findRequiredViewAsType(source, R.id.added_tag_layout, "field 'mAddedTagLayout'", LinearLayout.class);
    target.mAddedTagView = Utils.findRequiredViewAsType(source, R.id.added_tag, "field 'mAddedTagView'", TextView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The ok button is stored under the name mPublish. The same view gets the listener, so click()
    // receives that object for it.
    view = Utils.findRequiredView(source, R.id.ok, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.ok, "field 'mPublish'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Listener-only binding: a tap reaches click() with this view as its argument.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_tag, "method 'click'");
    viewDeleteTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditTopicTagFragment target = this.target;
    // target is nulled on the first call, so a second unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mHotGameLayout = null;
    target.mFlowLayout = null;
    target.mAddedTagLayout = null;
    target.mAddedTagView = null;
    target.mSearchLayout = null;
    target.mRecyclerView = null;
    target.mPublish = null;

    // Detaching before dropping the references stops a later tap on these views from calling into
    // the fragment.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewDeleteTag.setOnClickListener(null);
    viewDeleteTag = null;
  }
}
