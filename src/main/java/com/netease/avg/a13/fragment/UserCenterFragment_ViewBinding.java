/*
 * Binds UserCenterFragment's views when constructed. Each id is looked up in source, cast where
 * the fragment field has a specific widget type, and stored on the fragment. Clickable views also
 * get a debounced listener that passes the clicked view to target.click. Those views are kept in
 * this object's own fields, including ones with no fragment field, so unbind can detach every
 * listener. unbind may run only once: it clears the fragment's fields, then the listeners and
 * saved views; unlike a binding with a parent class, it implements Unbinder directly and has no
 * base state to release.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.UserIconView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound. unbind sets it to null, which is how a second call is
   * detected.
   */
  private UserCenterFragment target;

  /**
   * Saved clickable views, one per listener attached in the constructor. Each one is released in
   * unbind.
   */
  private View viewUserIcon;

  private View viewEditUser;

  private View viewAddMoney;

  private View viewLoginOutLayout;

  private View viewGetFriendLayout;

  private View viewBindLayout;

  private View viewHistoryLayout;

  private View viewCollectDynamicLayout;

  private View viewGameCollectLayout;

  private View viewGameDownloadLayout;

  private View viewSettingLayout;

  private View viewBagLayout;

  private View viewWalletLayout;

  private View viewJoinUsLayout;

  private View viewDynamicNumLayout;

  private View viewTopicNumLayout;

  private View viewCollectCardLayout;

  private View viewFanNumLayout;

  private View viewFeedbackLayout;

  private View viewTopicDraftLayout;

  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its class in one step. If the layout uses
    // another widget type, binding fails here with the field name instead of later with a cast
    // error.
    target.mMainHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout1, "field 'mMainHeaderLayout'", RelativeLayout.class);
    // The user icon is both a field and a click source. The raw view is found first, castView
    // types it for the field, and the untyped view is what holds the listener.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'click'");
    target.mUserIcon = Utils.castView(view, R.id.user_icon, "field 'mUserIcon'", UserIconView.class);
    viewUserIcon = view;
    // DebouncingOnClickListener forwards to doClick only clicks that its debounce lets through, so
    // a burst of rapid taps reaches target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view itself to the same target.click, leaving the
        // choice of action to that method.
        target.click(p0);
      }
    });
    // Display fields with no listener need only the typed lookup.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserName1 = Utils.findRequiredViewAsType(source, R.id.user_name1, "field 'mUserName1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_user, "field 'mEditUser' and method 'click'");
    target.mEditUser = Utils.castView(view, R.id.edit_user, "field 'mEditUser'", ImageView.class);
    viewEditUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The money area is typed as a LinearLayout for the field while also taking clicks.
    view = Utils.findRequiredView(source, R.id.add_money, "field 'mAddMoney' and method 'click'");
    target.mAddMoney = Utils.castView(view, R.id.add_money, "field 'mAddMoney'", LinearLayout.class);
    viewAddMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mUserQuan = Utils.findRequiredViewAsType(source, R.id.quan_num, "field 'mUserQuan'", TextView.class);
    target.mUserBi = Utils.findRequiredViewAsType(source, R.id.bi_num, "field 'mUserBi'", TextView.class);
    target.mJobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'mJobLayout'", LinearLayout.class);
    target.mJob = Utils.findRequiredViewAsType(source, R.id.job, "field 'mJob'", TextView.class);
    // The logged-in area is a field only, with no click handler. The logged-out area below is both
    // a field and a click source.
    target.mLoginIn = Utils.findRequiredView(source, R.id.login_in_layout, "field 'mLoginIn'");
    view = Utils.findRequiredView(source, R.id.login_out_layout, "field 'mLoginOut' and method 'click'");
    target.mLoginOut = view;
    viewLoginOutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mInviteOther = Utils.findRequiredViewAsType(source, R.id.invite_other, "field 'mInviteOther'", TextView.class);
    // Here the field name and the id differ. The description string uses the field name, so a
    // lookup error points at the fragment member.
    view = Utils.findRequiredView(source, R.id.get_friend_layout, "field 'mInviteOtherLayout' and method 'click'");
    target.mInviteOtherLayout = view;
    viewGetFriendLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mInviteOtherLine = Utils.findRequiredView(source, R.id.get_friend_layout_line, "field 'mInviteOtherLine'");
    view = Utils.findRequiredView(source, R.id.bind_layout, "field 'mBindLayout' and method 'click'");
    target.mBindLayout = Utils.castView(view, R.id.bind_layout, "field 'mBindLayout'", RelativeLayout.class);
    viewBindLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mDynamicNum = Utils.findRequiredViewAsType(source, R.id.dynamic_num, "field 'mDynamicNum'", TextView.class);
    target.mTopicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mTopicNum'", TextView.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
    target.mFanNum = Utils.findRequiredViewAsType(source, R.id.fan_num, "field 'mFanNum'", TextView.class);
    // The video activity views are bound as fields only; none of them gets a listener here.
    target.mVideoActivityInfo = Utils.findRequiredViewAsType(source, R.id.video_activity_info, "field 'mVideoActivityInfo'", TextView.class);
    target.mVideoActivityLayout = Utils.findRequiredView(source, R.id.video_activity_layout, "field 'mVideoActivityLayout'");
    target.mVideoItemLayout = Utils.findRequiredViewAsType(source, R.id.video_item_layout, "field 'mVideoItemLayout'", LinearLayout.class);
    target.mVideoLayoutLine = Utils.findRequiredView(source, R.id.video_layout_line, "field 'mVideoLayoutLine'");
    // From here on, the views carry only a click handler. The fragment has no field for them, so
    // this binding's own field is the only saved reference.
    view = Utils.findRequiredView(source, R.id.history_layout, "method 'click'");
    viewHistoryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_dynamic_layout, "method 'click'");
    viewCollectDynamicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_collect_layout, "method 'click'");
    viewGameCollectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_download_layout, "method 'click'");
    viewGameDownloadLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'click'");
    viewSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bag_layout, "method 'click'");
    viewBagLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_layout, "method 'click'");
    viewWalletLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_us_layout, "method 'click'");
    viewJoinUsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_num_layout, "method 'click'");
    viewDynamicNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_num_layout, "method 'click'");
    viewTopicNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_card_layout, "method 'click'");
    viewCollectCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fan_num_layout, "method 'click'");
    viewFanNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'click'");
    viewFeedbackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_draft_layout, "method 'click'");
    viewTopicDraftLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind throws IllegalStateException instead of touching state that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first, so the fragment no longer references any bound
    // view.
    target.mMainHeaderLayout = null;
    target.mUserIcon = null;
    target.mUserName = null;
    target.mUserName1 = null;
    target.mEditUser = null;
    target.mAddMoney = null;
    target.mUserQuan = null;
    target.mUserBi = null;
    target.mJobLayout = null;
    target.mJob = null;
    target.mLoginIn = null;
    target.mLoginOut = null;
    target.mInviteOther = null;
    target.mInviteOtherLayout = null;
    target.mInviteOtherLine = null;
    target.mBindLayout = null;
    target.mDynamicNum = null;
    target.mTopicNum = null;
    target.mLikeNum = null;
    target.mFanNum = null;
    target.mVideoActivityInfo = null;
    target.mVideoActivityLayout = null;
    target.mVideoItemLayout = null;
    target.mVideoLayoutLine = null;

    // Listeners are removed through the saved views, so each must still be non-null here. This
    // holds because the constructor sets every one of them, and the null-target check stops a
    // second pass.
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewEditUser.setOnClickListener(null);
    viewEditUser = null;
    viewAddMoney.setOnClickListener(null);
    viewAddMoney = null;
    viewLoginOutLayout.setOnClickListener(null);
    viewLoginOutLayout = null;
    viewGetFriendLayout.setOnClickListener(null);
    viewGetFriendLayout = null;
    viewBindLayout.setOnClickListener(null);
    viewBindLayout = null;
    viewHistoryLayout.setOnClickListener(null);
    viewHistoryLayout = null;
    viewCollectDynamicLayout.setOnClickListener(null);
    viewCollectDynamicLayout = null;
    viewGameCollectLayout.setOnClickListener(null);
    viewGameCollectLayout = null;
    viewGameDownloadLayout.setOnClickListener(null);
    viewGameDownloadLayout = null;
    viewSettingLayout.setOnClickListener(null);
    viewSettingLayout = null;
    viewBagLayout.setOnClickListener(null);
    viewBagLayout = null;
    viewWalletLayout.setOnClickListener(null);
    viewWalletLayout = null;
    viewJoinUsLayout.setOnClickListener(null);
    viewJoinUsLayout = null;
    viewDynamicNumLayout.setOnClickListener(null);
    viewDynamicNumLayout = null;
    viewTopicNumLayout.setOnClickListener(null);
    viewTopicNumLayout = null;
    viewCollectCardLayout.setOnClickListener(null);
    viewCollectCardLayout = null;
    viewFanNumLayout.setOnClickListener(null);
    viewFanNumLayout = null;
    viewFeedbackLayout.setOnClickListener(null);
    viewFeedbackLayout = null;
    viewTopicDraftLayout.setOnClickListener(null);
    viewTopicDraftLayout = null;
  }
}
