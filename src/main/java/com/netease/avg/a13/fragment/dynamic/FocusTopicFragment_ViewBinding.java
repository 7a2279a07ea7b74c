/*
 * Binds FocusTopicFragment on top of the recycler-view fragment binding. The find-more-topic view
 * becomes mFindMoreTopic and, like the back button, sends debounced clicks to target.click. unbind
 * clears that field and both listeners, then delegates to super.unbind.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FocusTopicFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private FocusTopicFragment target;

  private View viewFindMoreTopic;
  private View viewIcBack;

  public FocusTopicFragment_ViewBinding(final FocusTopicFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup provides both the field and the click source. The description string is used in
    // the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.find_more_topic, "field 'mFindMoreTopic' and method 'click'");
    target.mFindMoreTopic = Utils.castView(view, R.id.find_more_topic, "field 'mFindMoreTopic'", View.class);
    viewFindMoreTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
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
    FocusTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindMoreTopic = null;

    // Both listeners are removed because each one captured the fragment and would keep sending it
    // clicks after unbind.
    viewFindMoreTopic.setOnClickListener(null);
    viewFindMoreTopic = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    super.unbind();
  }
}
