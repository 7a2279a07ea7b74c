/*
 * Binds UserInfoFragment's annotated view fields and click handler to an inflated view tree. The
 * constructor looks up each required view, assigns it to the fragment's field, and attaches
 * debounced click listeners to the seven row ids. Every one of those listeners forwards to
 * target.click, which decides what to do by switching on the clicked view's id. unbind reverses
 * all of this, nulling the fragment's fields and removing each listener. It can run only once per
 * binding.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.RoundImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Each stored row view is kept only so that unbind can remove the listener attached to it.
   */
  private View viewBack;

  private View viewIconLayout;

  private View viewUserNameLayout;

  private View viewUserSexLayout;

  private View viewUserBirthLayout;

  private View viewInfoLayout;

  private View viewAvatarAttachmentLayout;

  /**
   * Each findRequired lookup fails with a message naming the field or method if the id is missing
   * or has the wrong type. The seven click ids here must match the ids listed in
   * UserInfoFragment's OnClick annotation.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", RoundImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", TextView.class);
    target.mUserBirth = Utils.findRequiredViewAsType(source, R.id.user_birth, "field 'mUserBirth'", TextView.class);
    target.image2 = Utils.findRequiredView(source, R.id.image2, "field 'image2'");
    target.mDesInfo = Utils.findRequiredViewAsType(source, R.id.des_info, "field 'mDesInfo'", TextView.class);
    target.mAvatarName = Utils.findRequiredViewAsType(source, R.id.avatar_attachment_name, "field 'mAvatarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on a row starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_layout, "method 'click'");
    viewIconLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_layout, "method 'click'");
    viewUserNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sex_layout, "method 'click'");
    viewUserSexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_birth_layout, "method 'click'");
    viewUserBirthLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_layout, "method 'click'");
    viewInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_attachment_layout, "method 'click'");
    viewAvatarAttachmentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind fails fast rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, the null checks in refreshUserInfo on the name, gender and
    // birthday views skip rendering after unbind.
    target.mUserIcon = null;
    target.mUserName = null;
    target.mUserSex = null;
    target.mUserBirth = null;
    target.image2 = null;
    target.mDesInfo = null;
    target.mAvatarName = null;

    // Removing each listener stops clicks from reaching a fragment whose views are gone.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIconLayout.setOnClickListener(null);
    viewIconLayout = null;
    viewUserNameLayout.setOnClickListener(null);
    viewUserNameLayout = null;
    viewUserSexLayout.setOnClickListener(null);
    viewUserSexLayout = null;
    viewUserBirthLayout.setOnClickListener(null);
    viewUserBirthLayout = null;
    viewInfoLayout.setOnClickListener(null);
    viewInfoLayout = null;
    viewAvatarAttachmentLayout.setOnClickListener(null);
    viewAvatarAttachmentLayout = null;
  }
}
