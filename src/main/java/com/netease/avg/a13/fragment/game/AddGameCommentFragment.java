/*
 * Lets the user rate a game with stars and write a review of up to 1000 characters, either a new
 * one or an edit of an existing one, and sends it through UserCommentManager. onViewCreated wires
 * a text watcher and a rating listener, and both set the publish button's alpha; click() treats
 * full alpha as "enabled" before it converts the text to HTML and picks add or edit. The fragment
 * is its own UserCommentListener: success() posts a CommentChangedEvent and closes the activity,
 * and fail() shows the message. setEmojiPanelVisible switches between the emoji panel and the soft
 * keyboard using delayed tasks on the inherited handler.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.event.CommentChangedEvent;
import com.netease.avg.a13.manager.UserCommentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.StatusBarUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class AddGameCommentFragment extends BaseFragment implements UserCommentManager.UserCommentListener {

  @BindView(R.id.title_text)
  TextView mTitleText;
  @BindView(R.id.simpleRatingBar)
  ScaleRatingBar mRatingBar;
  @BindView(R.id.rating_bar_text)
  TextView mRatingText;
  @BindView(R.id.add_comment)
  TextView mPublish;
  @BindView(R.id.comment_edit)
  EditText mEditText;
  @BindView(R.id.text_num)
  TextView mTextNum;
  @BindView(R.id.a13_emoji)
  A13EmojiInputView mA13EmojiView;
  @BindView(R.id.face)
  ImageView mFace;
  private String gameTitle;
  /**
   * Target game for a new comment; edits use the game id stored in existingComment instead.
   */
  private int gameId;
  /**
   * Delayed keyboard request posted in onViewCreated and cancelled in onDestroyView.
   */
  private Runnable focusEditTask;
  /**
   * Built on the first reveal of the emoji panel and reused, so removeCallbacks can cancel the
   * pending instance.
   */
  private Runnable showEmojiTask;
  /**
   * When not null, the screen is in edit mode: the fields are prefilled, publish calls
   * editComment, and success shows the edit toast.
   */
  private GameCommentBean.DataBean existingComment;

  @Override
  protected String getPageUrl() {
    return AddGameCommentFragment.class.getSimpleName();
  }

  @SuppressLint("ValidFragment")
  public AddGameCommentFragment(int gameId, String gameTitle) {
    this.gameId = gameId;
    this.gameTitle = gameTitle;
  }

  @SuppressLint("ValidFragment")
  public AddGameCommentFragment(GameCommentBean.DataBean existingComment) {
    this.existingComment = existingComment;
  }

  /**
   * Leaves gameId at 0 and existingComment null, so a publish from this instance adds a comment
   * for game 0.
   */
  @SuppressLint("ValidFragment")
  public AddGameCommentFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_add_game_comment_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    StatusBarUtil.setTranslucentStatus(getActivity(), false);
    mA13EmojiView.setEditText(mEditText);
    setEmojiPanelVisible(false, false);

    focusEditTask = new Runnable() {
      @Override
      public void run() {
        CommonUtil.showSoftInput(mEditText, getActivity());
      }
    };
    // The keyboard is requested again after 300 ms, on top of the immediate request at the end of
    // this method.
    handler.postDelayed(focusEditTask,300);


    mEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The publish alpha doubles as the enabled flag read in click(). It is full only with a
        // rating above 0 and non-empty text: 3 stars and "ok" give 1.0, while 0 stars give 0.5.
        if (mRatingBar.getRating() > 0 && s != null && s.toString().length() > 0) {
          mPublish.setAlpha(1.0f);
        } else {
          mPublish.setAlpha(0.5f);
        }

        if (mTextNum != null && s != null) {
          // Length is counted in chars, so 995 chars shows "995/1000" in the theme color, which
          // replaces the grey once the length passes 990.
          mTextNum.setText(s.toString().length() + "/1000");

          if (s.toString().length() > 990) {
            mTextNum.setTextColor(getResources().getColor(R.color.main_theme_color));
          } else {
            mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
          }
        }

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // statusBarFix is inherited; its height is forced to 0, and MATCH_PARENT/WRAP_CONTENT params
    // are created first if the view has none.
    if (statusBarFix != null) {
      ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
      if (layoutParams == null) {
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
      }
      layoutParams.height = 0;
      statusBarFix.setLayoutParams(layoutParams);
    }

    if (existingComment != null) {
      String content = CommonUtil.fromHtml(existingComment.getContent());
      // The rating is set before the text so the watcher, fired by setText, already sees the
      // stored score and can enable publish. The rating listener is attached later, so the label
      // under the stars stays unset in edit mode.
      mRatingBar.setRating(existingComment.getScore());
      mEditText.setText(content);
      int selection = !TextUtils.isEmpty(content) ? content.length() : 0;
      // The cursor goes to the end of the prefilled text but no further than 1000; a 1200-char
      // body puts it at 1000.
      selection = selection > 1000 ? 1000 : selection;
      mEditText.setSelection(selection);
    }

    mRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
      @Override
      public void onRatingChange(BaseRatingBar ratingBar, float rating) {
        if (rating > 0 && mEditText.getText() != null && mEditText.getText().length() > 0) {
          mPublish.setAlpha(1.0f);
        } else {
          mPublish.setAlpha(0.5f);
        }
        mRatingText.setTextColor(getResources().getColor(R.color.main_theme_color));
        // Only whole ratings from 1 to 5 pick a label. Any other value keeps the previous label,
        // although its color is still set.
        if (rating == 1) {
          mRatingText.setText("有点差劲哟~");
        } else if (rating == 2) {
          mRatingText.setText("一般般啦~");
        } else if (rating == 3) {
          mRatingText.setText("我觉得OK~");
        } else if (rating == 4) {
          mRatingText.setText("哎呦~不错o~");
        } else if (rating == 5) {
          mRatingText.setText("扛鼎之作！！！");
        }
      }
    });

    CommonUtil.showSoftInput(mEditText, getActivity());
  }


  /**
   * Turns decimal entities back into characters, for example "&#65;" into "A". Character.toChars
   * yields two chars for code points above 0xFFFF, so surrogate pairs survive.
   */
  public String decodeNumericEntities(String str) {
    Pattern p1 = Pattern.compile("&#\\d*;");
    Matcher m = p1.matcher(str);
    StringBuffer sb = new StringBuffer();
    String string;
    while (m.find()) {
      // process numeric codes
      string = m.group(0);
      string = string.replaceAll("(&#)|;", "");
      m.appendReplacement(sb, new String(Character.toChars(Integer.parseInt(string))));

    }
    m.appendTail(sb);
    return sb.toString();
  }

  @OnClick({R.id.ic_back, R.id.add_comment,R.id.face,R.id.comment_edit})
  public void click(View v) {
    switch (v.getId()) {
      case R.id.ic_back:
        CommonUtil.hideSoftInput(mEditText, getActivity());
        getActivity().finish();
        break;
      case R.id.add_comment:
        // Below full alpha the tap does nothing, because the rating or the text is missing.
        if (mPublish.getAlpha() >= 1.0f) {
          String text = "";
          if (mEditText != null && mEditText.getText() != null) {
            text = mEditText.getText().toString();
          }
          // Only space characters are stripped for this emptiness check.
          if (TextUtils.isEmpty(text.replaceAll(" ", ""))) {
            ToastUtil.getInstance().toast("输入为空");
            break;
          }
          SpannableString spannableString = new SpannableString(text);
          // Html.toHtml escapes non-ASCII characters as numeric entities; decoding them sends
          // readable text inside the HTML markup.
          String html = decodeNumericEntities(Html.toHtml(spannableString));
          if (existingComment == null) {
            // The float rating is truncated to an int, so 4.5 becomes 4.
            UserCommentManager.getInstance().addComment(getActivity(), UserCommentManager.TYPE_GAME, (int) mRatingBar.getRating(), html, gameId, this);
          } else {
            // Edits are keyed by the stored comment's game id and comment id, not by the gameId
            // field.
            UserCommentManager.getInstance().editComment(getActivity(), UserCommentManager.TYPE_GAME, (int) mRatingBar.getRating(), html, existingComment.getGameId(), existingComment.getId(), this);
          }
        }
        break;
      case R.id.comment_edit:
        // Tapping the input field always closes the emoji panel without forcing the keyboard open.
        setEmojiPanelVisible(false, false);
        break;
      case R.id.face:
        // The face button toggles: it opens the panel, or it closes the panel and brings the
        // keyboard back.
        if(mA13EmojiView.getVisibility() == View.GONE){
          setEmojiPanelVisible(true, false);
        }else{
          setEmojiPanelVisible(false, true);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Showing the panel hides the keyboard and reveals the panel 200 ms later. Any pending reveal is
   * cancelled first, so repeated taps leave only one task queued. Hiding cancels a pending reveal
   * so it cannot reopen the panel, optionally reopens the keyboard, and restores the face icon.
   */
  private void setEmojiPanelVisible(boolean visiable, boolean openKeybord) {
    mA13EmojiView.setEditText(mEditText);
    if (visiable) {
      CommonUtil.hideSoftInput(mEditText, getActivity());
      if (showEmojiTask == null) {
        showEmojiTask = new Runnable() {
          @Override
          public void run() {
            if (mA13EmojiView != null && mFace != null) {
              mA13EmojiView.setVisibility(View.VISIBLE);
              mFace.setImageResource(R.drawable.keyboard_bg_selector);
            }
          }
        };
      }
      if (handler != null && showEmojiTask != null) {
        handler.removeCallbacks(showEmojiTask);
        handler.postDelayed(showEmojiTask, 200);
      }
    } else {
      if (handler != null && showEmojiTask != null) {
        handler.removeCallbacks(showEmojiTask);
      }
      if (openKeybord) {
        CommonUtil.showSoftInput(mEditText, getActivity());
      }
      mA13EmojiView.setVisibility(View.GONE);
      mFace.setImageResource(R.drawable.face_bg_selector);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the delayed keyboard request so it cannot run after the view is gone.
    if (handler != null && focusEditTask != null) {
      handler.removeCallbacks(focusEditTask);
    }
  }


  @Override
  public void success(String message, int type) {
    CommonUtil.hideSoftInput(mEditText, getActivity());
    if (existingComment == null) {
      ToastUtil.getInstance().toast("发布评价成功！");
    } else {
      ToastUtil.getInstance().toast("修改评价成功！");
    }

    if (mRatingBar != null && mEditText != null) {
      // The event carries the integer score and the raw input text passed through fromHtml, not
      // the HTML that was sent.
      CommentChangedEvent commentChangedEvent = new CommentChangedEvent((int) mRatingBar.getRating(), CommonUtil.fromHtml(mEditText.getText().toString()));
      EventBus.getDefault().post(commentChangedEvent);
    }
    // Closes the host activity after either an add or an edit succeeds.
    getActivity().finish();
  }

  @Override
  public void fail(String message) {
    // The screen stays open with the input untouched, so publishing can be tried again.
    ToastUtil.getInstance().toast(message);
  }
}
