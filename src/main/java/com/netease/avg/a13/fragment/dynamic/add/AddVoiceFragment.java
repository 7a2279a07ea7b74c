/*
 * Runs the editor screen for a voice post: a title field, a rich text body capped at 500 counted
 * characters, and a voice line player. The voice data comes from the constructor, or from the
 * first usable entry in an edited post's audio JSON. onViewCreated picks a draft id, configures
 * the editor, fills fields from the edited bean and registers for EventBus events. It also
 * installs focus, text and layout listeners that switch the toolbar icons, counters, emoji panel
 * and voice line. Publishing hands the title, editor, voice and draft data to a theme screen;
 * saving a draft confirms, checks storage and the draft count, then writes a record and finishes
 * the activity.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.DiscardDraftEvent;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.InsertContentEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.SaveDraftBottomPopView;
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CloseImageListener so the editor can report a removed image; onCloseImage then
 * refreshes the publish button state.
 */
public class AddVoiceFragment extends BaseFragment implements RichTextEditor.CloseImageListener {
    @BindView(R.id.rich_text)
    RichTextEditor mRichTextEditor;
    @BindView(R.id.title_edit)
    EditText mTitleEdit;
    @BindView(R.id.publish)
    TextView mPublish;
    @BindView(R.id.save_draft)
    View mSaveDraft;
    @BindView(R.id.voice_line)
    VoicePlayLineView1 mVoiceLine;

    @BindView(R.id.text_num)
    TextView mTextNum;

    @BindView(R.id.text_num1)
    TextView mTextNum1;

    @BindView(R.id.face)
    ImageView mFace;

    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;

    @BindView(R.id.add_at)
    ImageView mAddAt;

    @BindView(R.id.add_url)
    ImageView mAddUrl;

    @BindView(R.id.title_text)
    protected TextView mTitle;

    /**
     * Given to the voice line, forwarded on publish and stored in the draft's audio JSON;
     * onViewCreated replaces it with the edited post's first audio entry that has a non-empty res.
     */
    private String voiceUrl;
    /**
     * Paired with voiceUrl and set or replaced at the same points; it stays 0 when neither the
     * constructor nor the audio JSON supplies a value.
     */
    private int voiceDuration;

    /**
     * Non-null when editing an existing post or draft; it selects the header text, makes
     * fillEditFields load body HTML and supplies the id copied into saved drafts.
     */
    private TopicDetailBean.DataBean editBean;
    private PopupWindow savePopup;
    /**
     * True when editBean came from the draft box; draftId is then taken from the bean, and
     * saveDraft skips the 20-draft limit.
     */
    private boolean isDraft;
    /**
     * Only read in this code: true gives the publish button its theme background and makes back
     * show the save sheet; false gives the flat background and pops the fragment directly.
     */
    private boolean publishEnabled = true;
    /**
     * Holds the last value passed to setEmojiPanelVisible; the delayed voice line runnable checks
     * it so the voice line stays hidden while the emoji panel is meant to be open.
     */
    private boolean emojiShown = false;
    private me.iwf.photopicker.widget.LoadingDialog loadingDialog;
    private android.support.v7.app.AlertDialog alertDialog;
    /**
     * Key passed to the draft DAO on save and forwarded to the theme screen on publish.
     */
    private String draftId;
    private TopicDraftDaoUtils draftDao;
    private ConfirmDialog2 confirmDialog;
    /**
     * Created on the first add-url click and reused afterwards; its content view is inflated once
     * in onViewCreated.
     */
    private PopupWindow urlPopup;
    private View popupContentView;
    private View normalUrlButton;
    private View productUrlButton;

    /**
     * Leaves voice and edit data unset, so the voice line receives a null URL and a duration of 0.
     */
    @SuppressLint("ValidFragment")
    public AddVoiceFragment() {
    }

    @SuppressLint("ValidFragment")
    public AddVoiceFragment(TopicDetailBean.DataBean editBean) {
        this.editBean = editBean;
    }

    /**
     * Opens a saved draft: with isDraft true, onViewCreated takes draftId from the bean instead of
     * the session.
     */
    @SuppressLint("ValidFragment")
    public AddVoiceFragment(TopicDetailBean.DataBean editBean, boolean isDraft) {
        this.editBean = editBean;
        this.isDraft = isDraft;
    }

    /**
     * Starts from a freshly supplied voice; the URL and duration go straight to the voice line and
     * to publish and save.
     */
    @SuppressLint("ValidFragment")
    public AddVoiceFragment(String voiceUrl, int voiceDuration) {
        this.voiceUrl = voiceUrl;
        this.voiceDuration = voiceDuration;
    }

    /**
     * Sets the base class page topic and source fields as a side effect before returning the page
     * address.
     */
    @Override
    protected String getPageUrl() {
        pageTopic = "COMMUNITY";
        pageSource = "topic_add_voice_edit";
        return "http://portal.example/topic/add/voice/edit";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.add_voice_dynamic_layout, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSaveDraft.setVisibility(View.VISIBLE);
        // Only the first array element with a non-empty res is used; invalid JSON or a non-array
        // value throws and is ignored, leaving any constructor-supplied voice values unchanged.
        if (editBean != null && !TextUtils.isEmpty(editBean.getAudioInfo())) {
            Gson gson = new Gson();
            try {
                JsonArray array = new JsonParser().parse(editBean.getAudioInfo()).getAsJsonArray();
                for (final JsonElement element : array) {
                    AudioInfoBean bean = gson.fromJson(element, AudioInfoBean.class);

                    if (bean != null && !TextUtils.isEmpty(bean.getRes())) {
                        voiceUrl = bean.getRes();
                        voiceDuration = bean.getDuration();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }

        // A draft reuses its own id; every other case, including editing a published post, gets
        // the session id from DeviceUtils.
        if (isDraft && editBean != null) {
            draftId = editBean.getDraftId();
        } else {
            draftId = DeviceUtils.getShareSession();
        }
        draftDao = new TopicDraftDaoUtils(getActivity());

        // initEditor must run before fillEditFields, because loading HTML there shows the loading
        // dialog that initEditor creates.
        initEditor();
        fillEditFields();
        updatePublishButton();

        // 注册 EventBus
        EventBus.getDefault().register(this);
        // Inflated once and shared with the urlPopup built lazily in click(); each button opens
        // its link screen and then dismisses the popup if it is showing.
        popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.topic_add_url_pop_layout, null);
        normalUrlButton = popupContentView.findViewById(R.id.add_normal_url);
        productUrlButton = popupContentView.findViewById(R.id.add_product_url);
        normalUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddNormalUrlFragment());
                if (urlPopup != null && urlPopup.isShowing()) {
                    urlPopup.dismiss();
                }
            }
        });

        productUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddProductUrlFragment());
                if (urlPopup != null && urlPopup.isShowing()) {
                    urlPopup.dismiss();
                }
            }
        });

        // Runs after the JSON parse above so an edited post's audio wins over constructor values.
        mVoiceLine.setVoice(0, voiceUrl, voiceDuration);
        // Collapses the base class status-bar spacer to zero height, creating layout params when
        // the view has none.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }
        if (editBean != null) {
            mTitle.setText("编辑话题");
        } else {
            mTitle.setText("添加话题");
        }
        // Makes emoji picks type into the body rather than the title.
        mA13EmojiView.setEditText(mRichTextEditor.editText);
        // While the title has focus, the body-only tools (face, @, url) and the body counter are
        // hidden and the title counter is shown; losing focus brings the tools back subject to the
        // body limits.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isDetached() || !isAdded() || mFace == null) {
                    return;
                }
                // Every title focus change closes the emoji panel without raising the keyboard.
                setEmojiPanelVisible(false, false);
                if (hasFocus) {
                    mFace.setVisibility(View.GONE);
                    mAddAt.setVisibility(View.GONE);
                    mAddUrl.setVisibility(View.GONE);
                    mTextNum1.setVisibility(View.VISIBLE);
                    mTextNum.setVisibility(View.GONE);
                } else {
                    mFace.setVisibility(View.VISIBLE);
                    mAddAt.setVisibility(View.VISIBLE);
                    mAddUrl.setVisibility(View.VISIBLE);
                    // URL needs fewer than 500 counted characters and fewer than 150 @ items,
                    // while @ needs fewer than 499 and fewer than 50; e.g. 499 characters keeps
                    // the url icon but hides @.
                    if (mRichTextEditor.getEditStringNum() < 500 && mRichTextEditor.getAtNum() < 150) {
                        mAddUrl.setVisibility(View.VISIBLE);
                    } else {
                        mAddUrl.setVisibility(View.GONE);
                    }

                    if (mRichTextEditor.getEditStringNum() < 499 && mRichTextEditor.getAtNum() < 50) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                    mTextNum.setVisibility(View.VISIBLE);
                    mTextNum1.setVisibility(View.GONE);
                }
            }
        });
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mTextNum1 can be null once the views are unbound, so the watcher returns early.
                if (mTextNum1 == null || s == null) {
                    return;
                }
                // Shows the title length against 30, e.g. 12 gives "12/30"; at 30 or more the
                // counter switches to the theme colour.
                mTextNum1.setText(s.length() + "/" + "30");

                if (s.length() >= 30) {
                    mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                updatePublishButton();
            }
        });

        // Tapping the body closes the emoji panel without forcing the keyboard up.
        mRichTextEditor.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEmojiPanelVisible(false, false);
            }
        });

        // Treats a bottom gap above 20% of the display height as the keyboard: on a 2000 px
        // display a visible frame ending at 1400 gives 600 > 400, so the voice line hides;
        // otherwise it returns after 200 ms unless the emoji panel is open.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // getActivity() can be null after detach; the catch absorbs that and any other
                    // failure during the layout pass.
                    int displayHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    //计算出可见屏幕的高度
                    Rect rect = new Rect();
                    //获取屏幕底部的可见高度
                    view.getWindowVisibleDisplayFrame(rect);

                    int hideHeight = displayHeight - rect.bottom;
                    // Cancels the pending show from an earlier pass so a burst of layout changes
                    // leaves at most one delayed show queued.
                    handler.removeCallbacks(showVoiceLineRunnable);
                    if (hideHeight > displayHeight * 0.2) {
                        mVoiceLine.setVisibility(View.GONE);
                    } else {
                        // Stored in the field so the emoji runnable and onDestroyView can cancel
                        // the most recent one.
                        showVoiceLineRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!emojiShown) {
                                    mVoiceLine.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        handler.removeCallbacks(showVoiceLineRunnable);
                        handler.postDelayed(showVoiceLineRunnable, 200);
                    }

                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Picks the publish button background from publishEnabled; it is called after each title, body
     * or image change and after initial fill.
     */
    private void updatePublishButton() {
        if (mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(mRichTextEditor.getEditString())
                && TextUtils.isEmpty(mTitleEdit.getText().toString())) {
        }
        if (publishEnabled) {
            mPublish.setBackgroundResource(R.drawable.theme_325_50);
        } else {
            mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
        }
    }

    /**
     * Reports the keyboard as up when the visible frame ends above two thirds of the decor height,
     * e.g. height 1800 gives 1200 in integer maths, so a bottom of 1100 counts as visible.
     */
    private boolean isKeyboardVisible() {
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Created once on the first show and reused, so removeCallbacks can cancel a pending reveal by
     * identity.
     */
    private Runnable showEmojiRunnable;
    private Runnable showVoiceLineRunnable;

    /**
     * Showing hides the soft keyboard, hides the voice line at once and reveals the panel 200 ms
     * later while cancelling pending voice line shows; hiding cancels a pending reveal, raises the
     * keyboard only when autoShowSoft is true, and restores the face icon.
     */
    private void setEmojiPanelVisible(boolean visible, boolean autoShowSoft) {
        if (mRichTextEditor == null || mA13EmojiView == null) {
            return;
        }
        emojiShown = visible;
        // Rebinds the emoji view to the body on every call, with the same 500 limit that
        // initEditor sets on the editor.
        mA13EmojiView.setEditText(mRichTextEditor.editText);
        mA13EmojiView.setRichTextEditor(mRichTextEditor, 500);
        if (visible) {
            CommonUtil.hideSoftInput(mRichTextEditor.editText, getActivity());
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Views may be unbound by the time the delay ends, so the reveal is
                        // skipped then.
                        if (mA13EmojiView == null || mFace == null) {
                            return;
                        }
                        mA13EmojiView.setVisibility(View.VISIBLE);
                        mFace.setImageResource(R.drawable.keyboard_bg_selector);
                        handler.removeCallbacks(showVoiceLineRunnable);
                        mVoiceLine.setVisibility(View.GONE);
                    }
                };
            }
            if (handler != null) {
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200);
                handler.removeCallbacks(showVoiceLineRunnable);
            }
            mVoiceLine.setVisibility(View.GONE);
        } else {
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (autoShowSoft) {
                CommonUtil.showSoftInput(mRichTextEditor.editText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.face_bg_selector);
        }
    }

    /**
     * Delivered on the main thread; any CloseEditorEvent pops this fragment from the activity's
     * stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Inserts the delivered link text and url into the body at its current state; it is ignored
     * once the editor or its text field is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InsertContentEvent event) {
        if (event != null && mRichTextEditor != null && mRichTextEditor.editText != null) {
            mRichTextEditor.editText.insertLink(event.text, event.url);
        }
    }

    /**
     * Registers this fragment for image-close callbacks, then for an edit fills the title with the
     * cursor at its end and loads the body, preferring contentOrigin over content; the existing
     * body views are cleared before loading.
     */
    private void fillEditFields() {
        mRichTextEditor.setCloseImageLister(this);

        if (editBean != null) {
            mPublish.setAlpha(1);
            updatePublishButton();
            if (!TextUtils.isEmpty(editBean.getTitle())) {
                mTitleEdit.setText(editBean.getTitle());
                mTitleEdit.setSelection(editBean.getTitle().length());
            }
            if (!TextUtils.isEmpty(editBean.getContentOrigin())) {
                mRichTextEditor.contentLayout.removeAllViews();
                loadHtmlContent(editBean.getContentOrigin());
            } else if (!TextUtils.isEmpty(editBean.getContent())) {
                mRichTextEditor.contentLayout.removeAllViews();
                loadHtmlContent(editBean.getContent());
            }
        }
    }

    /**
     * One handler for the toolbar and editor taps, dispatched on the clicked view's id.
     */
    @OnClick({2131624243, 2131624221, 2131624124, 2131624238, 2131624241, 2131624244, 2131624236})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                handleBackPressed();
                break;
            case R.id.publish:
                // Publishing is refused with a toast when no network is available, before logging
                // or opening the next screen.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    return;
                }
                A13LogManager.getInstance().logPageClick(0, "http://portal.example/topic/article/create",
                        "http://portal.example/topic/add/theme",
                        "topic_add_article_edit", "topic_add_theme",
                        "COMMUNITY", "COMMUNITY",
                        null, A13LogManager.TOPIC_SESSION_ID, 0);
                // Type 4 matches the type stored by saveDraft; the live editor itself is handed
                // over rather than its text.
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddThemeFragment(4
                        , mTitleEdit.getText().toString(), mRichTextEditor, voiceUrl, voiceDuration, editBean, draftId, isDraft));
                break;
            case R.id.save_draft:
                confirmSaveDraft();
                break;
            // Focuses the body and raises the keyboard, closing the emoji panel, only when the
            // keyboard is not already up.
            case R.id.content_view1:
                mRichTextEditor.editText.setFocusable(true);
                mRichTextEditor.editText.setFocusableInTouchMode(true);
                mRichTextEditor.editText.requestFocus();
                if (!isKeyboardVisible()) {
                    setEmojiPanelVisible(false, true);
                }

                break;
            case R.id.rich_text:
                mRichTextEditor.editText.setFocusable(true);
                mRichTextEditor.editText.setFocusableInTouchMode(true);
                mRichTextEditor.editText.requestFocus();
                // Forwards the tap to the body field so its own click handling runs after it gains
                // focus.
                mRichTextEditor.editText.callOnClick();
                break;
            // The face button toggles between the emoji panel and the keyboard based on the
            // panel's current visibility.
            case R.id.face:
                if (mA13EmojiView.getVisibility() == View.GONE) {
                    setEmojiPanelVisible(true, false);
                } else {
                    setEmojiPanelVisible(false, true);
                }
                break;
            case R.id.add_at:
                // Passes -1 as the position, whereas a typed '@' passes its index in the text.
                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1, mRichTextEditor.editText));
                break;
            case R.id.add_url:
                // Built on first use with a width of 204 sp in pixels and focusable so outside
                // taps dismiss it; the transparent background is set for that dismissal to work.
                if (urlPopup == null) {
                    urlPopup = new PopupWindow(popupContentView, CommonUtil.sp2px(getActivity(), 204), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    urlPopup.setBackgroundDrawable(new ColorDrawable(0));
                }
                if (urlPopup.isShowing()) {
                    urlPopup.dismiss();
                } else {
                    // Negative offsets move the popup 101 sp left and 106 sp up from the button's
                    // lower left, so it opens over the button instead of below it.
                    urlPopup.showAsDropDown(mAddUrl, -CommonUtil.sp2px(getActivity(), 101), -CommonUtil.sp2px(getActivity(), 106));
                }
                break;
        }
    }

    /**
     * 处理返回键
     */
    public void handleBackPressed() {
        // With publishing disabled the fragment is popped without any prompt; otherwise nothing
        // happens once the activity is gone.
        if (!publishEnabled) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        } else {
            if (getActivity() == null) {
                return;
            }
        }

        // The save-draft sheet is built once and reused on later back presses.
        if (savePopup == null) {
            SaveDraftBottomPopView view = new SaveDraftBottomPopView(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save goes through the same confirmation as the toolbar button; not saving
                    // posts DiscardDraftEvent, hides both keyboards and finishes the whole
                    // activity.
                    switch (v.getId()) {
                        case R.id.cancel:
                            savePopup.dismiss();
                            break;
                        case R.id.save:
                            confirmSaveDraft();
                            savePopup.dismiss();
                            break;
                        case R.id.no_save:
                            savePopup.dismiss();
                            EventBus.getDefault().post(new DiscardDraftEvent());
                            CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                            CommonUtil.hideSoftInput(mRichTextEditor.editText, getActivity());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            break;
                    }
                }
            });
            savePopup = CommonUtil.getSharePopupView(getActivity(), view);
        }
        if (savePopup != null) {
            CommonUtil.hideSoftInput(mTitleEdit, getActivity());
            CommonUtil.hideSoftInput(mRichTextEditor.editText, getActivity());
            // Dims the activity window to 30% alpha behind the sheet after hiding both keyboards.
            CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
            savePopup.showAtLocation(mPublish, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated so events stop reaching a destroyed view.
        EventBus.getDefault().unregister(this);
        // Removes pending delayed shows so they do not touch views after destruction.
        if (handler != null && showEmojiRunnable != null) {
            handler.removeCallbacks(showEmojiRunnable);
        }
        if (handler != null && showVoiceLineRunnable != null) {
            handler.removeCallbacks(showVoiceLineRunnable);
        }
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // The loading dialog is dismissed inside the try, so any failure here is ignored.
            loadingDialog.dismiss();
        } catch (Exception e) {

        }
    }

    private void initEditor() {
        // 500 is the counted body limit shared with the counters, the trimming below and the emoji
        // view.
        mRichTextEditor.setMaxNum(500);
        mRichTextEditor.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single typed '@' opens the user picker at that index under the same limits as
                // the @ button: fewer than 499 counted characters and fewer than 50 @ items.
                if (count == 1 && '@' == s.charAt(start)) {
                    if (mRichTextEditor.getEditStringNum() < 499 && mRichTextEditor.getAtNum() < 50) {
                        A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start, mRichTextEditor.editText));
                    }
                }
                // Alpha 0.999 marks an empty body with no pictures and 1 any content; the
                // difference is not visible, and onCloseImage and the load task use 0.99 for the
                // empty state.
                if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum() == 0) {
                    mPublish.setAlpha(0.999f);
                } else {
                    mPublish.setAlpha(1);
                }
                updatePublishButton();

                if (mTextNum != null) {
                    // Shows the counted length, e.g. "491/500", which uses the theme colour
                    // because it is above 490.
                    mTextNum.setText(mRichTextEditor.getEditStringNum() + "/" + "500");
                    if (mRichTextEditor.getEditStringNum() > 490) {
                        mTextNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }

                    if (mRichTextEditor.getEditStringNum() >= 500) {
                        mAddUrl.setVisibility(View.GONE);
                    } else {
                        mAddUrl.setVisibility(View.VISIBLE);
                    }

                    if (mRichTextEditor.getEditStringNum() < 499 && mRichTextEditor.getAtNum() < 50) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                }

                //删掉多余字
                if (AtDeletableEditText.ignoreNextChange) {
                    AtDeletableEditText.ignoreNextChange = false;
                } else {
                    AtDeletableEditText.ignoreNextChange = false;
                    if (mRichTextEditor.getEditStringNum() > 500 && count > 0) {
                        try {
                            // E.g. inserting 10 characters at 100 that raise the count to 505
                            // deletes the range 105 to 110; an out-of-range delete is ignored.
                            mRichTextEditor.editText.getText().delete(start + count - (mRichTextEditor.getEditStringNum() - 500), start + count);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The loading dialog does not dim the screen and cannot be closed by an outside tap.
        loadingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        loadingDialog.setMessage("加载中");
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void loadHtmlContent(String content) {
        // Callers pass only non-empty HTML, so the task always starts and its onPostExecute
        // dismisses this dialog.
        loadingDialog.show();
        loadingDialog.setMessage("加载中");
        if (!TextUtils.isEmpty(content)) {
            LoadHtmlTask task = new LoadHtmlTask(this, content);
            task.execute();
        }
    }

    @Override
    public void onCloseImage() {
        if (mPublish != null && mRichTextEditor != null) {
            if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum() == 0) {
                mPublish.setAlpha(0.99f);
            } else {
                mPublish.setAlpha(1);
            }
        }
        updatePublishButton();
    }

    /**
     * Holds the fragment weakly so a pending task does not keep a closed screen alive; passThrough
     * runs on the calling thread in the constructor, before execute.
     */
    private static class LoadHtmlTask extends AsyncTask<String, Integer, List<String>> {
        private WeakReference<AddVoiceFragment> fragmentWeakReference;
        private String htmlContent;

        LoadHtmlTask(AddVoiceFragment fragment, String content) {
            fragmentWeakReference = new WeakReference<>(fragment);
            htmlContent = content;
            htmlContent = A13RichView.passThrough(htmlContent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(String... strings) {
            return new ArrayList<>();
        }

        /**
         * Runs on the main thread: renders the HTML into the editor, focuses its last index and
         * dismisses the loading dialog, then repeats the button and counter updates the text
         * watcher makes.
         */
        @Override
        protected void onPostExecute(List<String> s) {
            AddVoiceFragment fragment = fragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            if (fragment.mRichTextEditor != null) {
                fragment.mRichTextEditor.setRichView(htmlContent);
                fragment.mRichTextEditor.requestFocusAtIndex(fragment.mRichTextEditor.getLastIndex(), "");
            }
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
            // Stops when any view was unbound, e.g. the view was destroyed before loading
            // finished.
            if (fragment.loadingDialog == null || fragment.mRichTextEditor == null || fragment.mPublish == null || fragment.mTextNum == null || fragment.mTitleEdit == null) {
                return;
            }
            fragment.loadingDialog.dismiss();
            if (fragment.mRichTextEditor.getEditString().length() == 0 && fragment.mRichTextEditor.getPicNum() == 0) {
                fragment.mPublish.setAlpha(0.99f);
            } else {
                fragment.mPublish.setAlpha(1);
            }
            if (fragment.mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(fragment.mRichTextEditor.getEditString())
                    && TextUtils.isEmpty(fragment.mTitleEdit.getText().toString())) {
            }
            if (fragment.publishEnabled) {
                fragment.mPublish.setBackgroundResource(R.drawable.theme_325_50);
            } else {
                fragment.mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
            }

            if (fragment.mTextNum != null) {
                fragment.mTextNum.setText(fragment.mRichTextEditor.getEditStringNum() + "/" + "500");
                if (fragment.mRichTextEditor.getEditStringNum() > 490) {
                    fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color.main_theme_color));
                } else {
                    fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color.text_color_99));
                }
                // Limit icons are only hidden here, never shown, so below the limits they keep
                // their current visibility.
                if (fragment.mRichTextEditor.getEditStringNum() >= 500) {
                    fragment.mAddUrl.setVisibility(View.GONE);
                }
                if (fragment.mRichTextEditor.getEditStringNum() >= 499 || fragment.mRichTextEditor.getAtNum() >= 50) {
                    fragment.mAddAt.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Dismisses the loading dialog when the task is cancelled instead of finishing.
            AddVoiceFragment fragment = fragmentWeakReference.get();
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a new confirmation each call; confirming dismisses it and then saves, cancelling only
     * dismisses.
     */
    private synchronized void confirmSaveDraft() {
        confirmDialog = new ConfirmDialog2(getContext(), "确定保存笔记至草稿箱？", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                saveDraft();
            }
        }, "确定", "#F9627D");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private synchronized void saveDraft() {
        try {
            Log.e("SSSSSSSSSS", "WW" + System.currentTimeMillis());
            int userId = CommonUtil.getUserId();
            long availableInternalMemorySize = 0;
            try {
                // If the size lookup throws, the value stays 0 and the check below stops the save.
                availableInternalMemorySize = RichTextPaths.getAvailableInternalMemorySize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saving needs at least 20971520 bytes of free internal storage; below that only a
            // toast is shown.
            if (availableInternalMemorySize < 20971520) {
                ToastUtil.getInstance().toast("内存不足，无法保存");
                return;
            }
            List<TopicDraftDataBean> list = draftDao.queryAll(userId);
            // A new draft is refused once the user already has 20 or more; an opened draft skips
            // this check.
            if (list != null && list.size() >= 20 && !isDraft) {
                ToastUtil.getInstance().toast("草稿箱已满");
                return;
            }
            // Builds a type 4 record with the edited post's id when present, the title, body HTML,
            // plain abstract and the game chosen in AddThemeFragment.
            TopicDetailBean.DataBean item = new TopicDetailBean.DataBean();
            item.setType(4);
            if (editBean != null) {
                item.setId(editBean.getId());
            }
            item.setTitle(mTitleEdit.getText().toString());
            item.setContent(getContentHtml());
            item.setContentAbstract(getAbstractText());
            item.setGameId(AddThemeFragment.selectedGameId);
            // Stores the voice as a one-element JSON array, the same shape onViewCreated reads
            // back from getAudioInfo.
            List<AudioInfoBean> audioInfoBeans = new ArrayList<>();
            AudioInfoBean audioInfoBean = new AudioInfoBean();
            audioInfoBean.setDuration(voiceDuration);
            audioInfoBean.setRes(voiceUrl);
            audioInfoBeans.add(audioInfoBean);

            item.setAudioInfo(new Gson().toJson(audioInfoBeans));

            // Themes are copied from the theme screen's shared selection only when at least one is
            // selected.
            if (AddThemeFragment.selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> themes = new ArrayList<>();
                for (SearchTopicThemeBean.DataBean.ListBean bean : AddThemeFragment.selectedThemes) {
                    ThemeTopicBean.DataBean themeTopicBean = new ThemeTopicBean.DataBean();
                    themeTopicBean.setId(bean.getId());
                    themeTopicBean.setName(bean.getName());
                    themeTopicBean.setGameId(bean.getGameId());
                    themeTopicBean.setGameName(bean.getGameName());
                    themeTopicBean.setRoleId(bean.getRoleId());
                    themes.add(themeTopicBean);
                }
                item.setThemes(themes);
            }

            // On success the keyboards are hidden and the activity finishes; a false result or any
            // exception shows the failure toast instead.
            if (draftDao.insertData(userId, draftId, item)) {
                ToastUtil.getInstance().toast("已保存至个人中心-草稿箱");
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mRichTextEditor.editText, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                ToastUtil.getInstance().toast("保存失败");
            }
        } catch (Exception e) {
            ToastUtil.getInstance().toast("保存失败");
        }
        Log.e("SSSSSSSSSS", "EE" + System.currentTimeMillis());
    }

    /**
     * Concatenates the plain text of every text item with no separator; items without text are
     * skipped and a null editor gives an empty string.
     */
    private String getAbstractText() {
        StringBuilder value = new StringBuilder();
        if (mRichTextEditor != null) {
            List<RichTextEditor.ContentItem> mContentItems = mRichTextEditor.getContentItems();
            for (RichTextEditor.ContentItem item : mContentItems) {
                if (item.text != null) {
                    String text = CommonUtil.fromHtml1(item.text);
                    value.append(text);
                }
            }
        }
        return value.toString();
    }

    /**
     * Converts each text item to HTML, passing true only for the very first item, since last is
     * set for every item, text or not; the joined result goes through changeHtml.
     */
    private String getContentHtml() {
        String content = "";
        if (mRichTextEditor == null) {
            return content;
        }
        List<RichTextEditor.ContentItem> items = mRichTextEditor.getContentItems();
        StringBuilder value = new StringBuilder();
        RichTextEditor.ContentItem last = null;
        for (RichTextEditor.ContentItem item : items) {
            if (item.text != null) {
                String text = CommonUtil.buildA13Html(item.text, last == null);
                value.append(text);
            }
            last = item;
        }
        content = value.toString();
        return CommonUtil.changeHtml(content);
    }
}
