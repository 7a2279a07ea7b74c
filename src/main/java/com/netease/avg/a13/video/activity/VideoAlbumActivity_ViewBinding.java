/*
 * Binds four views of a VideoAlbumActivity by id from the given root view. The recycler view and
 * progress bar are checked against their types, the back and title views are taken as plain views,
 * and a missing id throws. unbind() nulls those fields and drops the target, so a second call
 * throws IllegalStateException.
 */
package com.netease.avg.a13.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class VideoAlbumActivity_ViewBinding implements Unbinder {
  private VideoAlbumActivity target;

  public VideoAlbumActivity_ViewBinding(VideoAlbumActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ic_back = Utils.findRequiredView(source, R.id.ic_back, "field 'ic_back'");
    target.title_text = Utils.findRequiredView(source, R.id.title_text, "field 'title_text'");
    target.mBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ic_back = null;
    target.title_text = null;
    target.mBar = null;
  }
}
