/*
 * Connects a RecordVoiceFragment to its layout. The constructor looks up each required view in
 * source and stores nine of them in the fragment's fields. Clicks on five views go to the
 * fragment's single click(View), which tells the buttons apart by id. Those five views are also
 * kept here so unbind can detach their listeners, and unbind works only once per binding.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class RecordVoiceFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, which is how a second unbind is detected.
   */
  private RecordVoiceFragment target;

  /**
   * Each of these five holds a view that got a click listener, so unbind can clear it.
   * record_voice and ic_back have no field in the fragment, so this is the only reference to them.
   */
  private View viewReRecord;
  private View viewTryPlay;
  private View viewPublish;
  private View viewRecordVoice;
  private View viewIcBack;

  public RecordVoiceFragment_ViewBinding(final RecordVoiceFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for the error raised
    // when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.re_record, "field 'mReRecord' and method 'click'");
    target.mReRecord = Utils.castView(view, R.id.re_record, "field 'mReRecord'", View.class);
    viewReRecord = view;
    // A DebouncingOnClickListener keeps rapid repeated taps from all being forwarded; each click
    // passes the clicked view to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_play, "field 'mTryPlay' and method 'click'");
    target.mTryPlay = Utils.castView(view, R.id.try_play, "field 'mTryPlay'", View.class);
    viewTryPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRecordImg = Utils.findRequiredViewAsType(source, R.id.record_voice_img, "field 'mRecordImg'", ImageView.class);
    target.mVoiceTag = Utils.findRequiredViewAsType(source, R.id.voice_tag_2, "field 'mVoiceTag'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
    target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRecordStatusText = Utils.findRequiredViewAsType(source, R.id.record_status, "field 'mRecordStatusText'", TextView.class);
    target.mTryPlayImg = Utils.findRequiredViewAsType(source, R.id.try_play_img, "field 'mTryPlayImg'", ImageView.class);
    target.mTryPlayText = Utils.findRequiredViewAsType(source, R.id.try_play_text, "field 'mTryPlayText'", TextView.class);
    // record_voice and ic_back are bound only for clicks, with no fragment field.
    view = Utils.findRequiredView(source, R.id.record_voice, "method 'click'");
    viewRecordVoice = view;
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
    RecordVoiceFragment target = this.target;
    // Clearing target first makes a second call fail here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReRecord = null;
    target.mTryPlay = null;
    target.mRecordImg = null;
    target.mVoiceTag = null;
    target.mTime = null;
    target.mPublish = null;
    target.mRecordStatusText = null;
    target.mTryPlayImg = null;
    target.mTryPlayText = null;

    // Each anonymous listener captures target, so removing the listeners keeps a view that
    // outlives the fragment from keeping the fragment reachable.
    viewReRecord.setOnClickListener(null);
    viewReRecord = null;
    viewTryPlay.setOnClickListener(null);
    viewTryPlay = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewRecordVoice.setOnClickListener(null);
    viewRecordVoice = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
