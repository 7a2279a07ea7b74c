/*
 * Binds MainReplyFragment's game, topic and at groups, each with a label, an underline line, a
 * count layout and its count text, plus the pager and the read-all button. Taps on read-all, back
 * and the three group layouts go to the fragment's single click method. It implements Unbinder
 * itself rather than extending a base binding, so unbind ends without a super call. unbind runs
 * once: it nulls every bound field and removes each listener, so the views no longer point back at
 * the fragment.
 */
package com.netease.avg.a13.fragment.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class MainReplyFragment_ViewBinding implements Unbinder {
  private MainReplyFragment target;

  private View viewReadAll;
  private View viewIcBack;
  private View viewGameLayout;
  private View viewTopicLayout;
  private View viewAtLayout;

  public MainReplyFragment_ViewBinding(final MainReplyFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id, so a missing view shows up
    // here rather than as a later null.
    target.mGameText = Utils.findRequiredViewAsType(source, R.id.game_text, "field 'mGameText'", TextView.class);
    target.mTopicText = Utils.findRequiredViewAsType(source, R.id.topic_text, "field 'mTopicText'", TextView.class);
    target.mAtText = Utils.findRequiredViewAsType(source, R.id.at_text, "field 'mAtText'", TextView.class);
    target.mGameTextLine = Utils.findRequiredViewAsType(source, R.id.game_text_line, "field 'mGameTextLine'", View.class);
    target.mTopicTextLine = Utils.findRequiredViewAsType(source, R.id.topic_text_line, "field 'mTopicTextLine'", View.class);
    target.mAtTextLine = Utils.findRequiredViewAsType(source, R.id.at_text_line, "field 'mAtTextLine'", View.class);
    target.mGameNumLayout = Utils.findRequiredViewAsType(source, R.id.game_num_layout, "field 'mGameNumLayout'", View.class);
    target.mTopicNumLayout = Utils.findRequiredViewAsType(source, R.id.topic_num_layout, "field 'mTopicNumLayout'", View.class);
    target.mAtNumLayout = Utils.findRequiredViewAsType(source, R.id.at_num_layout, "field 'mAtNumLayout'", View.class);
    target.mGameNum = Utils.findRequiredViewAsType(source, R.id.game_num_text, "field 'mGameNum'", TextView.class);
    target.mTopicNum = Utils.findRequiredViewAsType(source, R.id.topic_num_text, "field 'mTopicNum'", TextView.class);
    target.mAtNum = Utils.findRequiredViewAsType(source, R.id.at_num_text, "field 'mAtNum'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // read_all is both a field and a click target. One lookup finds it, castView checks that it is
    // a TextView for mReadAll, and the raw view keeps the listener.
    view = Utils.findRequiredView(source, R.id.read_all, "field 'mReadAll' and method 'click'");
    target.mReadAll = Utils.castView(view, R.id.read_all, "field 'mReadAll'", TextView.class);
    viewReadAll = view;
    // All five listeners forward to the same click method and pass it the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The view variable is reused for each click target, while the view… fields keep the
    // references that unbind needs to detach the listeners.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_layout, "method 'click'");
    viewGameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_layout, "method 'click'");
    viewTopicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_layout, "method 'click'");
    viewAtLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainReplyFragment target = this.target;
    // Calling unbind twice throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameText = null;
    target.mTopicText = null;
    target.mAtText = null;
    target.mGameTextLine = null;
    target.mTopicTextLine = null;
    target.mAtTextLine = null;
    target.mGameNumLayout = null;
    target.mTopicNumLayout = null;
    target.mAtNumLayout = null;
    target.mGameNum = null;
    target.mTopicNum = null;
    target.mAtNum = null;
    target.mViewPager = null;
    target.mReadAll = null;

    // Removing the listeners matters because each anonymous listener holds the fragment as target.
    viewReadAll.setOnClickListener(null);
    viewReadAll = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewGameLayout.setOnClickListener(null);
    viewGameLayout = null;
    viewTopicLayout.setOnClickListener(null);
    viewTopicLayout = null;
    viewAtLayout.setOnClickListener(null);
    viewAtLayout = null;
  }
}
