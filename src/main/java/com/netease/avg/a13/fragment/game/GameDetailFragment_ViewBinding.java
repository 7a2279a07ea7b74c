/*
 * Binds GameDetailFragment to the views of an inflated layout, wires their clicks, and undoes both
 * on unbind. The constructor looks up each view in source by resource id, casts it to the type of
 * the fragment's field and stores it there. For clickable views it also installs a debouncing
 * listener that forwards to the fragment's single click(View) method. The 22 clickable views are
 * also kept in this object's own fields, whether or not the fragment has a field for them, so
 * unbind can detach their listeners. unbind may run only once after construction: it nulls the
 * fragment's view fields and then clears every kept listener.
 */
package com.netease.avg.a13.fragment.game;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.DownloadProgressButton;
import com.netease.avg.a13.common.view.LineTextView1;
import com.netease.avg.a13.common.view.NoScrollViewPager;

/**
 * One instance serves one bound view hierarchy and holds the fragment until unbind, so the
 * listeners and unbind know which object to update.
 */
public class GameDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value is what marks this
   * binding as already cleared.
   */
  private GameDetailFragment target;

  /**
   * Clickable views are kept here so that unbind can call setOnClickListener(null) on them; for
   * eleven of them the fragment gets no field at all, so these fields are the only references this
   * class keeps.
   */
  private View viewTabPlay;

  private View viewTopMore;

  private View viewBottomBg;

  private View viewWriteComment;

  private View viewMobileNetLayout;

  private View viewCacheFinished;

  private View viewDownloadGame;

  private View viewPlayPlay;

  private View viewPlayOnline;

  private View viewPayCard;

  private View viewPayCard1;

  private View viewBack;

  private View viewBottomLikeLayout;

  private View viewBottomCollectLayout;

  private View viewTopShare;

  private View viewTabDetailLayout;

  private View viewTabCommentLayout;

  private View viewTabTopicLayout;

  private View viewGameImageLayout;

  private View viewUpdateLayout;

  private View viewJianJieLayout;

  private View viewBottomCommentLayout;

  /**
   * source must be the root of a hierarchy that holds every id below. Each lookup is required, so
   * a missing id or a view of the wrong type throws from ButterKnife's Utils with the quoted
   * description in the message, and fields assigned before that point stay set. target is final
   * because every anonymous listener captures it.
   */
  public GameDetailFragment_ViewBinding(final GameDetailFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it holds the uncast lookup result while
    // that result is cast into the fragment's field, copied into a private field and given a
    // listener.
    View view;
    // findRequiredViewAsType finds and casts in one step and is used for views that need no
    // listener; the quoted string appears only in the error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    // Views looked up with findRequiredView alone are stored as the uncast View.
    target.mTopView = Utils.findRequiredView(source, R.id.pagerHeader, "field 'mTopView'");
    target.mHeaderView = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mTabDetail = Utils.findRequiredViewAsType(source, R.id.tab_detail, "field 'mTabDetail'", TextView.class);
    target.mTabJianjie = Utils.findRequiredViewAsType(source, R.id.jian_jie, "field 'mTabJianjie'", TextView.class);
    target.mTabUpdate = Utils.findRequiredViewAsType(source, R.id.update, "field 'mTabUpdate'", TextView.class);
    target.mTabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'mTabComment'", TextView.class);
    target.mTabTopic = Utils.findRequiredViewAsType(source, R.id.tab_topic, "field 'mTabTopic'", TextView.class);
    // When a view is both a field and a click source, lookup and cast are split, so the same
    // uncast View can also be kept in viewTabPlay and given the listener. The same pattern repeats
    // for each such view below.
    view = Utils.findRequiredView(source, R.id.tab_play, "field 'mTabPlay' and method 'click'");
    target.mTabPlay = Utils.castView(view, R.id.tab_play, "field 'mTabPlay'", RelativeLayout.class);
    viewTabPlay = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it with a post to the main thread. Taps landing before that post runs are
    // dropped, so two of these views tapped almost together yield one click call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same click method, so the View passed in is
        // the only thing that tells the sources apart.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_more, "field 'mTopMore' and method 'click'");
    target.mTopMore = Utils.castView(view, R.id.ic_top_more, "field 'mTopMore'", ImageView.class);
    viewTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTopMask = Utils.findRequiredViewAsType(source, R.id.top_mask_img, "field 'mTopMask'", ImageView.class);
    target.mTopMask1 = Utils.findRequiredViewAsType(source, R.id.top_mask_img1, "field 'mTopMask1'", ImageView.class);
    target.mTagScrollView = Utils.findRequiredViewAsType(source, R.id.tag_scroll_view, "field 'mTagScrollView'", HorizontalScrollView.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", LinearLayout.class);
    target.mLineDivider = Utils.findRequiredView(source, R.id.line_divider, "field 'mLineDivider'");
    // bottom_bg is stored in the fragment as the uncast View, with no castView step.
    view = Utils.findRequiredView(source, R.id.bottom_bg, "field 'mBottomLayout' and method 'click'");
    target.mBottomLayout = view;
    viewBottomBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTabDetailLine = Utils.findRequiredViewAsType(source, R.id.tab_detail_line, "field 'mTabDetailLine'", ImageView.class);
    target.mTabCommentLine = Utils.findRequiredViewAsType(source, R.id.tab_comment_line, "field 'mTabCommentLine'", ImageView.class);
    target.mTabUpdateLine = Utils.findRequiredViewAsType(source, R.id.update_line, "field 'mTabUpdateLine'", ImageView.class);
    target.mTabTopicLine = Utils.findRequiredViewAsType(source, R.id.tab_topic_line, "field 'mTabTopicLine'", ImageView.class);
    target.mJianjieLine = Utils.findRequiredViewAsType(source, R.id.jian_jie_line, "field 'mJianjieLine'", ImageView.class);
    target.mGameImage = Utils.findRequiredViewAsType(source, R.id.game_image, "field 'mGameImage'", ImageView.class);
    target.mGameImage1 = Utils.findRequiredViewAsType(source, R.id.game_image1, "field 'mGameImage1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.write_comment, "field 'mWriteComment' and method 'click'");
    target.mWriteComment = Utils.castView(view, R.id.write_comment, "field 'mWriteComment'", ImageView.class);
    viewWriteComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Both game name ids must hold the project's LineTextView1; any other widget at these ids
    // fails the cast here.
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", LineTextView1.class);
    target.mGameName1 = Utils.findRequiredViewAsType(source, R.id.game_name_1, "field 'mGameName1'", LineTextView1.class);
    target.mSongImage = Utils.findRequiredView(source, R.id.song_img, "field 'mSongImage'");
    target.mTagLayou1 = Utils.findRequiredViewAsType(source, R.id.tag_layout_1, "field 'mTagLayou1'", LinearLayout.class);
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'mNameLayout'", RelativeLayout.class);
    target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.bottom_like_num, "field 'mLikeNum'", TextView.class);
    target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.bottom_collect_num, "field 'mCollectNum'", TextView.class);
    target.mIcLike = Utils.findRequiredViewAsType(source, R.id.bottom_ic_like, "field 'mIcLike'", ImageView.class);
    target.mIcCollect = Utils.findRequiredViewAsType(source, R.id.bottom_ic_collect, "field 'mIcCollect'", ImageView.class);
    target.mBottomIcComment = Utils.findRequiredViewAsType(source, R.id.bottom_ic_comment, "field 'mBottomIcComment'", ImageView.class);
    target.mBottomCommentNum = Utils.findRequiredViewAsType(source, R.id.bottom_comment_num, "field 'mBottomCommentNum'", TextView.class);
    // Like bottom_bg, mobile_net_layout here and cache_finished below are stored uncast and still
    // get a listener.
    view = Utils.findRequiredView(source, R.id.mobile_net_layout, "field 'mMobileNetLayout' and method 'click'");
    target.mMobileNetLayout = view;
    viewMobileNetLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mStartGameTop = Utils.findRequiredView(source, R.id.start_game_top, "field 'mStartGameTop'");
    target.mGameSize = Utils.findRequiredViewAsType(source, R.id.gameSize, "field 'mGameSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cache_finished, "field 'mCacheFinished' and method 'click'");
    target.mCacheFinished = view;
    viewCacheFinished = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTopRenQi = Utils.findRequiredViewAsType(source, R.id.ren_qi, "field 'mTopRenQi'", TextView.class);
    target.mTopCollectNum = Utils.findRequiredViewAsType(source, R.id.top_collect_num, "field 'mTopCollectNum'", TextView.class);
    target.mTopLikeNum = Utils.findRequiredViewAsType(source, R.id.top_like_num, "field 'mTopLikeNum'", TextView.class);
    target.mTopGameNum = Utils.findRequiredViewAsType(source, R.id.game_num, "field 'mTopGameNum'", TextView.class);
    // The fragment's field holds download_game cast to DownloadProgressButton, while
    // viewDownloadGame keeps it as a plain View, which is all that setOnClickListener and unbind
    // need.
    view = Utils.findRequiredView(source, R.id.download_game, "field 'mDownLoadButton' and method 'click'");
    target.mDownLoadButton = Utils.castView(view, R.id.download_game, "field 'mDownLoadButton'", DownloadProgressButton.class);
    viewDownloadGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_play, "field 'mPlayPlay' and method 'click'");
    target.mPlayPlay = Utils.castView(view, R.id.play_play, "field 'mPlayPlay'", TextView.class);
    viewPlayPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_online, "field 'mPlayOnline' and method 'click'");
    target.mPlayOnline = Utils.castView(view, R.id.play_online, "field 'mPlayOnline'", TextView.class);
    viewPlayOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_card, "field 'mPayCard' and method 'click'");
    target.mPayCard = Utils.castView(view, R.id.pay_card, "field 'mPayCard'", TextView.class);
    viewPayCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_card1, "field 'mPayCard1' and method 'click'");
    target.mPayCard1 = Utils.castView(view, R.id.pay_card1, "field 'mPayCard1'", TextView.class);
    viewPayCard1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // From here on, views are bound only for clicks. The description names just the method, no
    // fragment field is set, and viewBack and the fields after it are the only references kept.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_like_layout, "method 'click'");
    viewBottomLikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_collect_layout, "method 'click'");
    viewBottomCollectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_top_share, "method 'click'");
    viewTopShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_detail_layout, "method 'click'");
    viewTabDetailLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_comment_layout, "method 'click'");
    viewTabCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_topic_layout, "method 'click'");
    viewTabTopicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_image_layout, "method 'click'");
    viewGameImageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_layout, "method 'click'");
    viewUpdateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jian_jie_layout, "method 'click'");
    viewJianJieLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_comment_layout, "method 'click'");
    viewBottomCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Nulls the fragment's bound fields first, then detaches the listeners from the 22 kept views
   * and drops those views. Once it returns, this binding no longer links the fragment and the
   * views in either direction. A second call throws because the first one left target null.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the rest of the method can still reach
    // the fragment.
    GameDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later step throws, a repeated unbind is still
    // rejected.
    this.target = null;

    // Each view field the constructor set is nulled, so the fragment stops holding the old
    // hierarchy; fragment code that runs after this sees null in these fields.
    target.mSwipeRefreshLayout = null;
    target.scrollableLayout = null;
    target.mTopView = null;
    target.mHeaderView = null;
    target.mViewPager = null;
    target.status_bar_fix = null;
    target.mTitleText = null;
    target.mTabDetail = null;
    target.mTabJianjie = null;
    target.mTabUpdate = null;
    target.mTabComment = null;
    target.mTabTopic = null;
    target.mTabPlay = null;
    target.mTopMore = null;
    target.mTopMask = null;
    target.mTopMask1 = null;
    target.mTagScrollView = null;
    target.mTagLayout = null;
    target.mLineDivider = null;
    target.mBottomLayout = null;
    target.mTabDetailLine = null;
    target.mTabCommentLine = null;
    target.mTabUpdateLine = null;
    target.mTabTopicLine = null;
    target.mJianjieLine = null;
    target.mGameImage = null;
    target.mGameImage1 = null;
    target.mWriteComment = null;
    target.mGameName = null;
    target.mGameName1 = null;
    target.mSongImage = null;
    target.mTagLayou1 = null;
    target.mNameLayout = null;
    target.mLikeNum = null;
    target.mCollectNum = null;
    target.mIcLike = null;
    target.mIcCollect = null;
    target.mBottomIcComment = null;
    target.mBottomCommentNum = null;
    target.mMobileNetLayout = null;
    target.mStartGameTop = null;
    target.mGameSize = null;
    target.mCacheFinished = null;
    target.mTopRenQi = null;
    target.mTopCollectNum = null;
    target.mTopLikeNum = null;
    target.mTopGameNum = null;
    target.mDownLoadButton = null;
    target.mPlayPlay = null;
    target.mPlayOnline = null;
    target.mPayCard = null;
    target.mPayCard1 = null;

    // Listeners are removed through the kept private copies, because the fragment's fields were
    // nulled above and the click-only views were never in them. Each listener captures the
    // fragment, so clearing it removes the view's reference to the fragment.
    viewTabPlay.setOnClickListener(null);
    viewTabPlay = null;
    viewTopMore.setOnClickListener(null);
    viewTopMore = null;
    viewBottomBg.setOnClickListener(null);
    viewBottomBg = null;
    viewWriteComment.setOnClickListener(null);
    viewWriteComment = null;
    viewMobileNetLayout.setOnClickListener(null);
    viewMobileNetLayout = null;
    viewCacheFinished.setOnClickListener(null);
    viewCacheFinished = null;
    viewDownloadGame.setOnClickListener(null);
    viewDownloadGame = null;
    viewPlayPlay.setOnClickListener(null);
    viewPlayPlay = null;
    viewPlayOnline.setOnClickListener(null);
    viewPlayOnline = null;
    viewPayCard.setOnClickListener(null);
    viewPayCard = null;
    viewPayCard1.setOnClickListener(null);
    viewPayCard1 = null;
    // The click-only views are cleared the same way; skipping one would leave that view holding a
    // listener that still forwards to the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBottomLikeLayout.setOnClickListener(null);
    viewBottomLikeLayout = null;
    viewBottomCollectLayout.setOnClickListener(null);
    viewBottomCollectLayout = null;
    viewTopShare.setOnClickListener(null);
    viewTopShare = null;
    viewTabDetailLayout.setOnClickListener(null);
    viewTabDetailLayout = null;
    viewTabCommentLayout.setOnClickListener(null);
    viewTabCommentLayout = null;
    viewTabTopicLayout.setOnClickListener(null);
    viewTabTopicLayout = null;
    viewGameImageLayout.setOnClickListener(null);
    viewGameImageLayout = null;
    viewUpdateLayout.setOnClickListener(null);
    viewUpdateLayout = null;
    viewJianJieLayout.setOnClickListener(null);
    viewJianJieLayout = null;
    viewBottomCommentLayout.setOnClickListener(null);
    viewBottomCommentLayout = null;
  }
}
