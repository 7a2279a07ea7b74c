/*
 * ButterKnife view binding for the comments fragment. The constructor puts the recycler view into
 * the fragment's mRecyclerView field and routes taps on the write-comment view to click() through
 * a debouncing listener. unbind() clears both and then runs the base bindings' unbind.
 */
package com.netease.avg.a13.fragment.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameCommentsFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameCommentsFragment target;

  private View writeCommentView;

  public GameCommentsFragment_ViewBinding(final GameCommentsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.write_comment, "method 'click'");
    writeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameCommentsFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    writeCommentView.setOnClickListener(null);
    writeCommentView = null;

    super.unbind();
  }
}
