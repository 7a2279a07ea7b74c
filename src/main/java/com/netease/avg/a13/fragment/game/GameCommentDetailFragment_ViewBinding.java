/*
 * Connects GameCommentDetailFragment to its layout after the base binding. It fills the edit text,
 * more, share, emoji input, face and send-reply fields, and routes clicks from six views,
 * including the back icon, to the fragment's single click method. Each clickable view is kept in a
 * private field so that unbind can detach its listener. unbind nulls the fragment's fields,
 * removes the listeners and calls the base unbind last.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.A13EmojiInputView;

public class GameCommentDetailFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private GameCommentDetailFragment target;

  private View editTextView;

  private View moreView;

  private View shareView;

  private View faceView;

  private View sendReplyView;

  private View backView;

  public GameCommentDetailFragment_ViewBinding(final GameCommentDetailFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; castView then checks the view's type and
    // throws, naming the field, if it does not match.
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'mEditText' and method 'click'");
    target.mEditText = Utils.castView(view, R.id.edit_text, "field 'mEditText'", EditText.class);
    editTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_more, "field 'mIcMore' and method 'click'");
    target.mIcMore = Utils.castView(view, R.id.ic_more, "field 'mIcMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_share, "field 'mIcShare' and method 'click'");
    target.mIcShare = Utils.castView(view, R.id.ic_share, "field 'mIcShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The emoji input is bound as a field only and gets no click listener.
    target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
    view = Utils.findRequiredView(source, R.id.face, "field 'mFace' and method 'click'");
    target.mFace = Utils.castView(view, R.id.face, "field 'mFace'", ImageView.class);
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_reply, "field 'mSendReply' and method 'click'");
    // Send reply is stored as a plain View, so no cast is needed.
    target.mSendReply = view;
    sendReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The back icon has no field on the fragment and is kept here only so that unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameCommentDetailFragment target = this.target;
    // Calling unbind twice fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mIcMore = null;
    target.mIcShare = null;
    target.mA13EmojiView = null;
    target.mFace = null;
    target.mSendReply = null;

    editTextView.setOnClickListener(null);
    editTextView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    sendReplyView.setOnClickListener(null);
    sendReplyView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base bindings are released after this class's own, the reverse of the constructor, which
    // binds the base first.
    super.unbind();
  }
}
