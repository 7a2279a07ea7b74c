/*
 * Composes a picture-and-text topic from a title field and a rich text editor of text blocks and
 * images, with emoji, @-mention, link and image-picker tools. Edits to the title or editor, image
 * removals and finished background loads recompute hasContent, which sets the publish button
 * background and, through updatePublishState, the draft button's visibility. Publishing runs
 * several input checks, then hands the title, the editor itself, draftId and editMode to a
 * theme-picking fragment. Saving a draft turns the editor into HTML, abstract text and image size
 * data, stores it under the user id and draftId, then finishes the activity. Existing content and
 * picked images are inserted by AsyncTasks that hold the fragment only weakly and touch it on the
 * main thread. onViewCreated registers the EventBus subscriber and posts delayed runnables on the
 * shared handler; onDestroyView unregisters it and removes them.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.InsertContentEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.SaveDraftBottomPopView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the editor's image-remove callback; fillFromEditBean registers this fragment through
 * setCloseImageLister, and onRemoved then refreshes the publish state.
 */
public class AddPicTextFragment extends BaseFragment implements RichTextEditor
        .ImageRemoveListener {

    @BindView(R.id.title_text)
    protected TextView mTitle;
    @BindView(R.id.rich_text)
    RichTextEditor mRichTextEditor;
    @BindView(R.id.title_edit)
    EditText mTitleEdit;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.add_pic)
    ImageView mAddPic;
    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.add_url)
    ImageView mAddUrl;
    @BindView(R.id.save_draft)
    View mSaveDraft;
    @BindView(R.id.text_num)
    TextView mTextNum;
    @BindView(R.id.text_num1)
    TextView mTextNum1;
    @BindView(R.id.publish)
    TextView mPublish;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    /**
     * True when the editor holds at least one picture, or either the editor text or the title is
     * non-empty. It gates the publish click and decides whether back leaves at once or asks about
     * saving a draft.
     */
    private boolean hasContent = false;

    @Override
    protected String getPageUrl() {
        // Besides returning the page URL, this sets the inherited pageTopic and pageSource fields,
        // so calling it also changes them.
        pageTopic = "COMMUNITY";
        pageSource = "topic_add_article_edit";
        return "http://app.example/topic/article/create";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_pic_text_dynamic_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Recomputes hasContent from picture count, editor text and title, then picks the publish
     * background. Example: no pictures, empty editor, title "a" gives hasContent true and the
     * theme background.
     */
    private void updatePublishState() {
        hasContent = false;
        if (mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(mRichTextEditor
                .getEditString()) && TextUtils.isEmpty(mTitleEdit
                .getText().toString())) {
            hasContent = false;
        } else {
            hasContent = true;
        }
        if (hasContent) {
            mPublish.setBackgroundResource(R.drawable
                    .theme_325_50);
        } else {
            mPublish.setBackgroundResource(R.drawable
                    .bt_bg_no_radius_50);
        }

        // Keeps the draft button in step with the same content test on every publish-state change.
        updateDraftVisibility();
    }

    /**
     * Treats the keyboard as shown when the bottom of the visible frame sits above two thirds of
     * the decor height. Example: decor height 1800 gives a cut at 1800*2/3 = 1200; r.bottom 1000
     * gives 200 > 0, so true; r.bottom 1800 gives -600, so false.
     */
    private boolean isKeyboardShown() {
        int decorHeight = getActivity().getWindow().getDecorView()
                .getHeight();
        Rect r = new Rect();
        // r will be populated with the coordinates of your view
        // that area still visible.
        getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(r);
        int allHeightDiff = decorHeight * 2 / 3 - r.bottom;
        return allHeightDiff > 0;
    }

    /**
     * Opening hides the soft keyboard, then shows the emoji panel 200 ms later so it appears after
     * the keyboard is gone. Closing cancels any pending show, optionally raises the keyboard,
     * hides the panel at once and restores the face icon. Both paths first rebind the panel to the
     * currently focused block, because focus can move between editor blocks.
     */
    private void toggleEmojiPanel(final boolean open, boolean showSoftInput) {
        if (mRichTextEditor == null || mA13EmojiView == null) {
            return;
        }
        mA13EmojiView.setEditText(mRichTextEditor.focusedEditText);
        // Passes the same 3000 limit that setupEditor gives the editor through setMaxNum.
        mA13EmojiView.setRichTextEditor(mRichTextEditor, 3000);
        if (open) {
            CommonUtil.hideSoftInput(mRichTextEditor.focusedEditText, getActivity());
            // Built once and reused, so removeCallbacks below always targets the same instance
            // that was posted.
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Runs 200 ms after posting, when the views may already be unbound.
                        if (mA13EmojiView == null || mFace == null) {
                            return;
                        }
                        mA13EmojiView.setVisibility(View.VISIBLE);
                        mFace.setImageResource(R.drawable
                                .keyboard_bg_selector);
                    }
                };
            }
            if (handler != null && showEmojiRunnable != null) {
                // Removing first means repeated taps leave a single pending show.
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200);
            }
        } else {
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (showSoftInput) {
                CommonUtil.showSoftInput(mRichTextEditor.focusedEditText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable
                    .face_bg_selector);
        }
    }

    /**
     * Existing topic or draft data used to prefill the screen; null when composing a new topic.
     */
    private TopicDetailBean.DataBean editBean;

    /**
     * The constructor arguments are kept in fields rather than in a Bundle, hence the lint
     * suppression.
     */
    @SuppressLint("ValidFragment")
    public AddPicTextFragment(TopicDetailBean.DataBean dataBean) {
        if (dataBean != null) {
            this.editBean = dataBean;
        }
    }

    @SuppressLint("ValidFragment")
    public AddPicTextFragment() {
    }

    /**
     * With a non-null editBean, makes draftId reuse the bean's draft id and lifts the 20-draft
     * limit in saveDraft.
     */
    private boolean editMode;

    @SuppressLint("ValidFragment")
    public AddPicTextFragment(TopicDetailBean.DataBean dataBean, boolean editMode) {
        if (dataBean != null) {
            this.editBean = dataBean;
        }
        this.editMode = editMode;
    }

    /**
     * Key the draft is stored under: the edited bean's draft id in edit mode, otherwise a session
     * value from DeviceUtils.
     */
    private String draftId;
    private TopicDraftDaoUtils draftDao;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (editMode && editBean != null) {
            draftId = editBean.getDraftId();
        } else {
            draftId = DeviceUtils.getShareSession();
        }
        draftDao = new TopicDraftDaoUtils(getActivity());

        // Must run before fillFromEditBean: it creates loadingDialog, which loadHtmlContent shows,
        // and installs the editor's text watcher.
        setupEditor();
        fillFromEditBean();
        updatePublishState();
        // Paired with the unregister call in onDestroyView; the two handlers below receive events
        // on the main thread.
        EventBus.getDefault().register(this);
        // Collapses the inherited status bar spacer to zero height, creating layout params if it
        // has none.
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

        // The link popup's content is inflated once here; the PopupWindow around it is created
        // lazily on the first add_url tap.
        urlPopView = LayoutInflater.from(getContext()).inflate(R.layout
                .topic_add_url_pop_layout, null);
        normalUrlButton = urlPopView.findViewById(R.id.add_normal_url);
        productUrlButton = urlPopView.findViewById(R.id.add_product_url);

        // Each link option opens its own fragment and then dismisses the popup if it is still
        // showing.
        normalUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new
                        AddNormalUrlFragment());
                if (urlPopup != null && urlPopup.isShowing()) {
                    urlPopup.dismiss();
                }
            }
        });

        productUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new
                        AddProductUrlFragment());
                if (urlPopup != null && urlPopup.isShowing()) {
                    urlPopup.dismiss();
                }
            }
        });

        mA13EmojiView.setEditText(mRichTextEditor.focusedEditText);
        // Starts with the emoji panel hidden and the face icon reset, without raising the
        // keyboard.
        toggleEmojiPanel(false, false);

        // While the title has focus, the editing tools and the body counter are hidden and the
        // title counter is shown. On blur the tools return, but link stays hidden unless the edit
        // count is below 3000 and the @ count below 150, and @ stays hidden unless they are below
        // 2999 and 50. Example: edit count 2999 keeps link visible and hides @.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener can fire while the fragment is detaching or after views are
                // unbound.
                if (isDetached() || !isAdded() || mFace == null) {
                    return;
                }
                toggleEmojiPanel(false, false);
                if (hasFocus) {
                    mFace.setVisibility(View.GONE);
                    mAddPic.setVisibility(View.GONE);
                    mAddAt.setVisibility(View.GONE);
                    mAddUrl.setVisibility(View.GONE);
                    mTextNum1.setVisibility(View.VISIBLE);
                    mTextNum.setVisibility(View.GONE);
                } else {
                    // These four lines show every tool; the threshold checks below may hide link
                    // and @ again.
                    mFace.setVisibility(View.VISIBLE);
                    mAddPic.setVisibility(View.VISIBLE);
                    mAddAt.setVisibility(View.VISIBLE);
                    mAddUrl.setVisibility(View.VISIBLE);
                    if (mRichTextEditor.getEditStringNum() < 3000 && mRichTextEditor
                            .getAtNum() < 150) {
                        mAddUrl.setVisibility(View.VISIBLE);
                    } else {
                        mAddUrl.setVisibility(View.GONE);
                    }
                    if (mRichTextEditor.getEditStringNum() < 3000 - 1 && mRichTextEditor
                            .getAtNum() < 150 - 100) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                    mTextNum.setVisibility(View.VISIBLE);
                    mTextNum1.setVisibility(View.GONE);
                }
            }
        });

        // Only shows an "n/30" counter, highlighted from 30 characters up; it does not cap the
        // title length itself. Each change also refreshes the publish state.
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (mTextNum1 == null || s == null) {
                    return;
                }
                mTextNum1.setText(s.length() + "/30");
                if (s.length() >= 30) {
                    mTextNum1.setTextColor(getResources().getColor(R.color
                            .main_theme_color));
                } else {
                    mTextNum1.setTextColor(getResources().getColor(R.color
                            .text_color_99));
                }

                updatePublishState();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // Raises the keyboard on the title 300 ms after the view is created; onDestroyView removes
        // this if it has not run yet.
        showTitleSoftInputRunnable = new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftInput(mTitleEdit, getActivity());
            }
        };
        handler.postDelayed(showTitleSoftInputRunnable, 300);

        // A tap inside the editor closes the emoji panel without raising the keyboard.
        mRichTextEditor.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel(false, false);
            }
        });

        // The two insert-dialog runnables are kept in fields so onDestroyView can remove them from
        // the handler.
        dismissInsertDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (insertDialog != null) {
                    insertDialog.dismiss();
                }
            }
        };
        showInsertDialogRunnable = new Runnable() {
            @Override
            public void run() {
                // Any exception from showing the dialog is ignored.
                try {
                    if (insertDialog != null && !insertDialog.isShowing()) {
                        insertDialog.show();
                        insertDialog.setMessage("话题发表中...");
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent event) {
        if (event != null) {
            // Any non-null CloseEditorEvent pops the top fragment of this activity.
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InsertContentEvent event) {
        // The event's text and data go into the block that has focus; the event is dropped if the
        // editor or its focused block is null.
        if (event != null && mRichTextEditor != null && mRichTextEditor.focusedEditText != null) {
            mRichTextEditor.focusedEditText.insertContent(event.text,
                    event.data);
        }
    }

    private void fillFromEditBean() {
        // Registered on every call, whether or not there is edit data.
        mRichTextEditor.setCloseImageLister(this);
        if (editBean != null) {
            // Tells the user that some stored material was deleted and must be uploaded again.
            if (editBean.isFileDelete()) {
                ToastUtil.getInstance().toast("你已删除部分素材，需重新上传");
            }
            mPublish.setAlpha(1.0f);
            updatePublishState();
            if (!TextUtils.isEmpty(editBean.getTitle())) {
                // The cursor is placed after the last title character.
                mTitleEdit.setText(editBean.getTitle());
                mTitleEdit.setSelection(editBean.getTitle().length());
            }
            // Clears the editor before the asynchronous load so the loaded content replaces what
            // the editor holds.
            mRichTextEditor.container.removeAllViews();
            // Prefers contentOrigin and falls back to content when it is empty.
            if (!TextUtils.isEmpty(editBean.getContentOrigin())) {
                loadHtmlContent(editBean.getContentOrigin());
            } else {
                loadHtmlContent(editBean.getContent());
            }
        }
    }

    private Runnable dismissInsertDialogRunnable;
    private Runnable showInsertDialogRunnable;
    private Runnable showTitleSoftInputRunnable;
    private Runnable showEmojiRunnable;
    /**
     * Shown while picked images are being inserted; loadingDialog below is shown while stored HTML
     * is loaded.
     */
    private me.iwf.photopicker.widget.LoadingDialog insertDialog;
    private me.iwf.photopicker.widget.LoadingDialog loadingDialog;
    /**
     * Only dismissed in onDestroyView.
     */
    private android.support.v7.app.AlertDialog alertDialog;

    @OnClick({R.id.ic_back, R.id.add_pic, R.id.add_at, R.id.add_url, R.id.face, R.id.rich_text,
            R.id.save_draft, R.id.publish})
    public void click(final View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                handleBack();
                break;
            case R.id.publish:
                // Publishing is checked in order: some content exists; with no pictures the text
                // must not be empty or spaces only; with no pictures it must have at least 50
                // characters; a network must be present. Title-only content passes the first check
                // but stops at the second.
                if (!hasContent) {
                    break;
                }
                // replaceAll strips only plain spaces, so "   " counts as empty while tabs or
                // newlines do not.
                if (mRichTextEditor.getPicNum() == 0 && (TextUtils.isEmpty
                        (mRichTextEditor.getEditString()) || TextUtils.isEmpty
                        (mRichTextEditor.getEditString().replaceAll(" ", "")))) {
                    ToastUtil.getInstance().toast("输入不能为空");
                    break;
                }
                // The length counts the raw string, spaces included. Example: 30 characters and no
                // picture is stopped here, while one picture and 10 characters passes.
                if (mRichTextEditor.getPicNum() == 0 && !TextUtils.isEmpty(mRichTextEditor
                        .getEditString()) && mRichTextEditor.getEditString().length() < 50) {
                    ToastUtil.getInstance().toast("正文字数不足50字，建议使用图片形式");
                    break;
                }
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    break;
                }

                // Logs the move from the article editor to the theme page before opening it.
                A13LogManager.getInstance().logPageClick(0, "http://app.example/topic/article/create",
                        "http://app.example/topic/add/theme",
                        "topic_add_article_edit", "topic_add_theme",
                        "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                // The theme fragment receives the live editor instance, draftId and editMode; type
                // 1 matches the type saveDraft writes.
                A13FragmentManager.getInstance().startActivity(getActivity(), new
                        AddThemeFragment(1, mTitleEdit.getText()
                        .toString(), mRichTextEditor, "", 0, editBean, draftId, editMode));
                break;
            case R.id.save_draft:
                showSaveDraftDialog();
                break;
            case R.id.content_view1:
                mRichTextEditor.focusedEditText.setFocusable(true);
                mRichTextEditor.focusedEditText.setFocusableInTouchMode(true);
                mRichTextEditor.focusedEditText.requestFocus();
                if (!isKeyboardShown()) {
                    toggleEmojiPanel(false, true);
                }
                break;
            case R.id.rich_text:
                // Tapping the editor area focuses the current block and simulates a click on it.
                mRichTextEditor.focusedEditText.setFocusable(true);
                mRichTextEditor.focusedEditText.setFocusableInTouchMode(true);
                mRichTextEditor.focusedEditText.requestFocus();
                mRichTextEditor.focusedEditText.callOnClick();
                break;
            case R.id.face:
                // Hidden panel: open it, which hides the keyboard. Visible panel: close it and
                // raise the keyboard.
                if (mA13EmojiView.getVisibility() == View.GONE) {
                    toggleEmojiPanel(true, false);
                } else {
                    toggleEmojiPanel(false, true);
                }
                break;
            case R.id.add_pic:
                // The gallery opens only with external storage permission; picked images come back
                // through onActivityResult.
                if (CommonUtil.isGrantExternalRW(getActivity())) {
                    CommonUtil.callGallery(this);
                } else {
                    ToastUtil.getInstance().toast("未授权应用读取权限！");
                }
                break;
            case R.id.add_at:
                // Passes -1 as the position, whereas the editor watcher passes the index of a
                // typed '@'.
                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment
                        (-1, mRichTextEditor.focusedEditText));
                break;
            case R.id.add_url:
                if (urlPopup == null) {
                    // Created once: 204 sp wide converted to pixels, focusable, with a transparent
                    // background drawable.
                    urlPopup = new PopupWindow(urlPopView, CommonUtil
                            .sp2px(getActivity(), 204), ViewGroup.LayoutParams
                            .WRAP_CONTENT, true);
                    urlPopup.setBackgroundDrawable(new ColorDrawable(0));
                }
                // Tapping the link tool toggles the popup.
                if (urlPopup.isShowing()) {
                    urlPopup.dismiss();
                } else {
                    // Negative offsets move the popup 101 sp left of and 106 sp above the anchor's
                    // drop-down position.
                    urlPopup.showAsDropDown(mAddUrl, -CommonUtil.sp2px(getActivity(), 101),
                            -CommonUtil.sp2px(getActivity(), 106));
                }
                break;
            default:
                break;
        }
    }

    /**
     * With no content the fragment is popped at once. Otherwise both keyboards are hidden, the
     * activity is dimmed to 0.3 alpha and a bottom sheet offers cancel, save (opens the save
     * confirmation) or leave without saving, which finishes the whole activity.
     */
    public void handleBack() {
        if (!hasContent) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        } else {
            if (getActivity() != null) {
                // The bottom sheet is built on the first back press with content and reused after
                // that.
                if (saveDraftPopup == null) {
                    SaveDraftBottomPopView view = new SaveDraftBottomPopView(getActivity(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.cancel:
                                            saveDraftPopup.dismiss();
                                            break;
                                        case R.id.save:
                                            showSaveDraftDialog();
                                            saveDraftPopup.dismiss();
                                            break;
                                        case R.id.no_save:
                                            saveDraftPopup.dismiss();
                                            CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                            CommonUtil.hideSoftInput(mRichTextEditor
                                                    .focusedEditText, getActivity());
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                            break;
                                    }
                                }
                            });
                    saveDraftPopup = CommonUtil.getSharePopupView(getActivity(), view);
                }
                if (saveDraftPopup != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mRichTextEditor.focusedEditText, getActivity());
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    saveDraftPopup.showAtLocation(mTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters and removes the four delayed runnables so none of them runs against unbound
        // views.
        EventBus.getDefault().unregister(this);
        if (handler != null && dismissInsertDialogRunnable != null) {
            handler.removeCallbacks(dismissInsertDialogRunnable);
        }
        if (handler != null && showInsertDialogRunnable != null) {
            handler.removeCallbacks(showInsertDialogRunnable);
        }
        if (handler != null && showTitleSoftInputRunnable != null) {
            handler.removeCallbacks(showTitleSoftInputRunnable);
        }
        if (handler != null && showEmojiRunnable != null) {
            handler.removeCallbacks(showEmojiRunnable);
        }
        // Exceptions while dismissing dialogs are ignored.
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            insertDialog.dismiss();
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void setupEditor() {
        // Caps the editor at 3000, the same limit used by the counters and the trimming below.
        mRichTextEditor.setMaxNum(3000);
        mRichTextEditor.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only a single typed '@' opens the mention picker, with its index and block, and
                // only while the edit count is below 2999 and the @ count below 50; pasted text
                // containing '@' does not.
                if (count == 1 && '@' == s.charAt(start) && mRichTextEditor
                        .getEditStringNum() < 3000 - 1 && mRichTextEditor
                        .getAtNum() < 150 - 100) {
                    A13FragmentManager.getInstance().startActivity(getActivity(), new
                            AtUserFragment(start, mRichTextEditor
                            .focusedEditText));
                }
                // The button alpha switches between 0.999 for an empty editor and 1.0; its
                // background is set separately by updatePublishState.
                if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum
                        () == 0) {
                    mPublish.setAlpha(0.999f);
                } else {
                    mPublish.setAlpha(1.0f);
                }
                updatePublishState();
                if (mTextNum != null) {
                    // Shows "n/3000" and highlights it above 2990. Example: 2991 gets the theme
                    // color, 2990 stays grey.
                    mTextNum.setText(mRichTextEditor
                            .getEditStringNum() + "/3000");
                    if (mRichTextEditor.getEditStringNum() > 3000 - 10) {
                        mTextNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }

                    if (mRichTextEditor.getEditStringNum() < 3000 - 1 && mRichTextEditor
                            .getAtNum() < 150 - 100) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                    // Unlike the blur handler, link visibility here depends only on the edit
                    // count.
                    if (mRichTextEditor.getEditStringNum() >= 3000) {
                        mAddUrl.setVisibility(View.GONE);
                    } else {
                        mAddUrl.setVisibility(View.VISIBLE);
                    }
                }

                // ignoreNextChange is a static flag shared by every AtDeletableEditText; when set,
                // this change skips trimming once and the flag is cleared.
                if (AtDeletableEditText.ignoreNextChange) {
                    AtDeletableEditText.ignoreNextChange = false;
                } else {
                    AtDeletableEditText.ignoreNextChange = false;
                    // After an insertion pushes the edit count past 3000, the excess is removed
                    // from the end of the inserted range. Example: 10 characters pasted at start
                    // 100 bring the count to 3005, so [105, 110) is deleted and 5 of them remain.
                    // The deletion triggers this watcher again with count 0, which skips trimming.
                    // Exceptions from delete are ignored.
                    if (mRichTextEditor.getEditStringNum() > 3000 && count > 0) {
                        try {
                            mRichTextEditor.focusedEditText.getText()
                                    .delete(start + count - (mRichTextEditor.getEditStringNum() -
                                                    3000),
                                            start + count);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both dialogs are created without background dimming and cannot be cancelled by an
        // outside touch.
        insertDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        insertDialog.setMessage("正在插入图片");
        insertDialog.getWindow().setDimAmount(0);
        insertDialog.setCanceledOnTouchOutside(false);
        loadingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        loadingDialog.setMessage("加载中");
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void loadHtmlContent(String html) {
        // The dialog is shown only for non-empty html, which starts the task that dismisses it.
        if (!TextUtils.isEmpty(html)) {
            loadingDialog.show();
            loadingDialog.setMessage("加载中");
            new HtmlLoadTask(this, html).execute();
        }
    }

    /**
     * Background work only returns an empty list; the HTML is run through passThrough in the
     * constructor on the calling thread, and the editor is filled in onPostExecute on the main
     * thread. The weak reference lets the fragment be collected while the task is pending.
     */
    private static class HtmlLoadTask extends AsyncTask<String, Integer, List<String>> {
        private WeakReference<AddPicTextFragment> fragmentRef;
        private String html;

        HtmlLoadTask(AddPicTextFragment fragment, String html) {
            fragmentRef = new WeakReference<>(fragment);
            this.html = html;
            // The raw html is replaced by the passThrough result before the task runs.
            this.html = A13RichView.passThrough(html);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(String... params) {
            List<String> imageUrls = new ArrayList<>();
            return imageUrls;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            AddPicTextFragment fragment = fragmentRef.get();
            // With the fragment gone, nothing is updated, the dialog included.
            if (fragment == null) {
                return;
            }
            if (fragment.mRichTextEditor != null) {
                fragment.mRichTextEditor.setRichView(html);
                // Inserts an empty string at getLastIndex(), the same call ImagePickTask makes
                // after appending images.
                fragment.mRichTextEditor.insertText(fragment.mRichTextEditor.getLastIndex(), "");
            }
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }

            // Runs only when all these views are still bound. It sets the alpha, hasContent,
            // background and counters for the loaded content, and updatePublishState below
            // recomputes hasContent again.
            if (fragment.loadingDialog != null && fragment.mRichTextEditor != null && fragment
                    .mPublish != null && fragment.mTextNum != null && fragment.mTitleEdit != null) {
                fragment.loadingDialog.dismiss();
                if (fragment.mRichTextEditor.getEditString().length() == 0 && fragment
                        .mRichTextEditor.getPicNum() == 0) {
                    fragment.mPublish.setAlpha(0.99f);
                } else {
                    fragment.mPublish.setAlpha(1.0f);
                }
                fragment.hasContent = false;
                if (fragment.mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(fragment
                        .mRichTextEditor
                        .getEditString()) && TextUtils.isEmpty(fragment.mTitleEdit.getText()
                        .toString())) {
                    fragment.hasContent = false;
                } else {
                    fragment.hasContent = true;
                }
                if (fragment.hasContent) {
                    fragment.mPublish.setBackgroundResource(R.drawable
                            .theme_325_50);
                } else {
                    fragment.mPublish.setBackgroundResource(R.drawable
                            .bt_bg_no_radius_50);
                }
                if (fragment.mTextNum != null) {
                    fragment.mTextNum.setText(fragment.mRichTextEditor
                            .getEditStringNum() + "/3000");
                    if (fragment.mRichTextEditor.getEditStringNum() > 3000 - 10) {
                        fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color
                                .main_theme_color));
                    } else {
                        fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color
                                .text_color_99));
                    }
                    // Loading only hides link and @ when limits are reached; unlike the text
                    // watcher it never shows them.
                    if (fragment.mRichTextEditor.getEditStringNum() >= 3000) {
                        fragment.mAddUrl.setVisibility(View.GONE);
                    }
                    if (fragment.mRichTextEditor.getEditStringNum() >= 3000 - 1 || fragment
                            .mRichTextEditor.getAtNum() >= 150 - 100) {
                        fragment.mAddAt.setVisibility(View.GONE);
                    }
                }
            }

            // Also refreshes the draft button, which the block above does not touch.
            fragment.updatePublishState();
        }

        @Override
        protected void onCancelled() {
            AddPicTextFragment fragment = fragmentRef.get();
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 1) {
        } else if (requestCode == 233) {
            // Logs the time since the picker's stored mlogTime, only when that value exceeds
            // 100000.
            if (PhotoPickerActivity.mlogTime > 100000) {
                A13LogManager.getInstance().heartHeat(0,
                        "http://app.example/topic/add/image/pick",
                        Math.abs(System.currentTimeMillis() - PhotoPickerActivity.mlogTime),
                        "COMMUNITY", "topic_add_image_pick", 0);
            }
            if (mRichTextEditor != null) {
                // Counts the pictures already in the editor plus the picked ones.
                ArrayList<String> picked = data.getStringArrayListExtra("SELECTED_PHOTOS");
                int pickedNum = picked == null ? 0 : picked.size();
                // Example: 18 existing + 3 picked = 21 > 20, so a toast is shown and nothing is
                // inserted; 17 + 3 = 20 is allowed.
                if (mRichTextEditor.getPicNum() + pickedNum > 20) {
                    ToastUtil.getInstance().toast("最多添加20张图片");
                    return;
                }
                insertPickedImages(data);

            }
        }
    }

    //avoid leak
    private static class ImagePickTask extends AsyncTask<String, Integer, List<String>> {
        /**
         * Weak reference to the fragment and the picker result whose "SELECTED_PHOTOS" list is
         * inserted.
         */
        private WeakReference<AddPicTextFragment> fragmentRef;
        private Intent intent;

        ImagePickTask(AddPicTextFragment fragment, Intent intent) {
            fragmentRef = new WeakReference<>(fragment);
            this.intent = intent;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background step. It shows the insert dialog and
            // measures the editor with unspecified specs, so getMeasuredWidth has a value when
            // images are appended.
            AddPicTextFragment fragment = fragmentRef.get();
            fragment.insertDialog.show();
            fragment.insertDialog.setMessage("正在加载中");
            fragment.mRichTextEditor.measure(0, 0);
        }

        @Override
        protected List<String> doInBackground(String... params) {
            // Copies the picked paths into a new list in picker order.
            ArrayList<String> photos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            List<String> imageUrls = new ArrayList<>();
            for (String url : photos) {
                imageUrls.add(url);
            }
            return imageUrls;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            AddPicTextFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Dismissed before the view checks so the dialog closes even when the views are gone.
            if (fragment.insertDialog != null) {
                fragment.insertDialog.dismiss();
            }
            if (fragment.mRichTextEditor == null || fragment.mTitleEdit == null
                    || fragment.mPublish == null) {
                return;
            }
            if (list != null) {
                // Each non-empty path is appended as an image sized to the editor's measured
                // width, in picked order.
                for (String url : list) {
                    if (!TextUtils.isEmpty(url)) {
                        fragment.mRichTextEditor.appendImage(url, fragment.mRichTextEditor
                                .getMeasuredWidth());
                    }
                }
            }
            fragment.mRichTextEditor.insertText(fragment.mRichTextEditor.getLastIndex(), "");
            if (fragment.mPublish != null) {
                fragment.mPublish.setAlpha(1.0f);
            }
            // Recomputes hasContent and the publish background for the new images; this path does
            // not call updatePublishState.
            fragment.hasContent = false;
            if (fragment.mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(fragment
                    .mRichTextEditor
                    .getEditString()) && TextUtils.isEmpty(fragment.mTitleEdit.getText()
                    .toString())) {
                fragment.hasContent = false;
            } else {
                fragment.hasContent = true;
            }
            if (fragment.hasContent) {
                fragment.mPublish.setBackgroundResource(R.drawable
                        .theme_325_50);
            } else {
                fragment.mPublish.setBackgroundResource(R.drawable
                        .bt_bg_no_radius_50);
            }
        }

        @Override
        protected void onCancelled() {
            AddPicTextFragment fragment = fragmentRef.get();
            fragment.insertDialog.show();
            fragment.insertDialog.setMessage("正在插入图片");
        }
    }

    private void insertPickedImages(Intent data) {
        // Skipped once the fragment is detached or when there is no result.
        if (isDetached() || data == null) {
            return;
        }
        new AddPicTextFragment.ImagePickTask(this, data).execute();
    }

    /**
     * Views and popup for the link tool; see add_url in click.
     */
    private View normalUrlButton;
    private View productUrlButton;
    private View urlPopView;
    private PopupWindow urlPopup;

    /**
     * Called after an image is removed. Example: removing the only image with empty text and title
     * makes hasContent false and restores the disabled background.
     */
    @Override
    public void onRemoved() {
        if (mPublish != null && mRichTextEditor != null) {
            if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum() == 0)
            {
                mPublish.setAlpha(0.99f);
            } else {
                mPublish.setAlpha(1.0f);
            }
        }
        updatePublishState();
    }

    private PopupWindow saveDraftPopup;

    /**
     * Joins the text of every item after fromHtml1 conversion, with no separator; image items add
     * nothing. Example: items "A", image, "B" give "AB".
     */
    private String getAbstractText() {
        StringBuffer stringBuffer = new StringBuffer();
        if (mRichTextEditor != null) {
            List<RichTextEditor.ContentItem> contentItems = mRichTextEditor.getContentItems();
            for (RichTextEditor.ContentItem contentItem : contentItems) {
                if (contentItem.text != null) {
                    stringBuffer.append(CommonUtil.fromHtml1(contentItem.text));
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Rebuilds HTML from the editor items in order. Text goes through buildA13Html with a flag
     * saying whether the last emitted element was an image, and images become img tags. Example:
     * [text "a", image p, text "", text "b"] gives build("a", true), the img for p, nothing for
     * the empty text after the image, then build("b", true), since the last emitted element is
     * still the image.
     */
    private String getContentHtml() {
        String html = "";
        if (mRichTextEditor == null) {
            return html;
        }
        List<RichTextEditor.ContentItem> contentItems = mRichTextEditor.getContentItems();
        StringBuffer stringBuffer = new StringBuffer();

        // Starts true, so the first text block is built as if it followed an image.
        boolean hasImage = true;

        int index = 0;
        for (RichTextEditor.ContentItem contentItem : contentItems) {
            boolean appendTag = true;
            // An empty text item right after an image is skipped; having no image path, it falls
            // through both branches and emits nothing.
            if (index > 0 && contentItems.get(index - 1).imagePath != null) {
                if (TextUtils.isEmpty(contentItem.text)) {
                    appendTag = false;
                }
            }
            if (contentItem.text != null && appendTag) {
                stringBuffer.append(CommonUtil.buildA13Html(contentItem.text, hasImage));
                hasImage = false;
            } else if (contentItem.imagePath != null) {
                stringBuffer.append("<img " + "src=\"" + contentItem.imagePath + "\"" + "/>");
                hasImage = true;
            }
            index++;
        }
        // The joined HTML goes through changeHtml before it is returned.
        return CommonUtil.changeHtml(stringBuffer.toString());
    }

    /**
     * Collects image paths in editor order, duplicates included; an empty list when the editor or
     * its items are null.
     */
    private List<String> getImagePaths() {
        List<String> mimageUrls = new ArrayList<>();
        if (mRichTextEditor != null) {
            List<RichTextEditor.ContentItem> contentItems = mRichTextEditor.getContentItems();
            if (contentItems != null) {
                for (RichTextEditor.ContentItem contentItem : contentItems) {
                    if (contentItem.imagePath != null) {
                        mimageUrls.add(contentItem.imagePath);
                    }
                }
            }
        }
        return mimageUrls;
    }

    /**
     * Builds size data for each image path in editor order. Network paths are matched against the
     * edit bean's stored image-info JSON by res after removing COMPRESSION2, taking the first
     * match and omitting unmatched paths. Local files are measured by decoding bounds only, and
     * files without a positive size are omitted, so the result can be shorter than the image list.
     * A parse error stops parsing and keeps any entries read before it.
     */
    private List<ImageInfoBean> getImageInfos() {
        List<ImageInfoBean> mimageInfos = new ArrayList<>();
        if (mRichTextEditor != null) {
            List<ImageInfoBean> infoLists = new ArrayList<>();
            if (editBean != null && !TextUtils.isEmpty(editBean.getImageInfo())) {
                Gson gson = new Gson();
                try {
                    JsonArray mjsonArray = new JsonParser().parse(editBean.getImageInfo())
                            .getAsJsonArray();
                    for (JsonElement json : mjsonArray) {
                        ImageInfoBean Diskentity = gson.fromJson(json, ImageInfoBean.class);
                        // Stored entries without a res are dropped, so they can never match.
                        if (Diskentity != null && !TextUtils.isEmpty(Diskentity.getRes())) {
                            infoLists.add(Diskentity);
                        }
                    }
                } catch (Exception e) {

                }
            }
            List<String> mimageUrls = getImagePaths();
            for (int i = 0; i < mimageUrls.size(); i++) {
                String path = mimageUrls.get(i);
                if (!TextUtils.isEmpty(path)) {
                    if (CommonUtil.isNetworkFile(path)) {
                        for (ImageInfoBean imageInfo : infoLists) {
                            // replaceAll treats COMPRESSION2 as a regular expression, not a
                            // literal string.
                            if (imageInfo.getRes().equals(path.replaceAll(ImageLoadManager
                                    .COMPRESSION2, ""))) {
                                mimageInfos.add(imageInfo);
                                break;
                            }
                        }
                    } else {
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inJustDecodeBounds = true;
                        // With inJustDecodeBounds set, decodeFile reads only the header into
                        // outWidth and outHeight and returns null instead of a bitmap.
                        Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
                        int height = bitmapOptions.outHeight;
                        int width = bitmapOptions.outWidth;
                        if (height > 0 && width > 0) {
                            ImageInfoBean imageInfoBean = new ImageInfoBean();
                            imageInfoBean.setRes(path);
                            imageInfoBean.setH(height);
                            imageInfoBean.setW(width);
                            mimageInfos.add(imageInfoBean);
                        }
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        return mimageInfos;
    }

    private ConfirmDialog2 saveDraftDialog;

    /**
     * Shows the draft button when there is a picture, title text or editor text. It returns early
     * when the fragment is not added or the views are unbound.
     */
    private void updateDraftVisibility() {
        if (!isAdded() || mSaveDraft == null || mTitleEdit == null || mTitleEdit.getText() ==
                null || mRichTextEditor == null) {
            return;
        }
        if (mRichTextEditor.getPicNum() > 0 || mTitleEdit.getText().length() !=
                0 || mRichTextEditor.getEditString().length() != 0) {
            mSaveDraft.setVisibility(View.VISIBLE);
        } else {
            mSaveDraft.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new confirmation dialog on every call, replacing the field; confirm dismisses it
     * before saving.
     */
    private synchronized void showSaveDraftDialog() {
        saveDraftDialog = new ConfirmDialog2(getContext(), "确定保存笔记至草稿箱？", new ConfirmDialog2
                .ConfirmListener() {
            @Override
            public void onCancel() {
                saveDraftDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                saveDraftDialog.dismiss();
                saveDraft();
            }
        }, "确定", "#F9627D");
        saveDraftDialog.setCanceledOnTouchOutside(false);
        saveDraftDialog.show();
    }


    private synchronized void saveDraft() {
        try {
            Log.e("SSSSSSSSSS", "WW" + System.currentTimeMillis());
            // Fetched early because drafts are counted and stored per user.
            int userId = CommonUtil.getUserId();
            long size = 0;
            try {
                // If the free-space query throws, size stays 0 and the save is refused below.
                size = RichTextPaths.getAvailableSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At least 20 * 1024 * 1024 = 20971520 bytes must be free.
            if (size < 20 * 1024 * 1024) {
                ToastUtil.getInstance().toast("内存不足，无法保存");
                return;
            }

            List<TopicDraftDataBean> topicDraftDataBeanList = draftDao.queryAll(userId);

            // Example: with 20 stored drafts a new draft is refused, while edit mode still saves
            // because it reuses the existing draftId.
            if (topicDraftDataBeanList != null && topicDraftDataBeanList.size() >= 20 && !editMode) {
                ToastUtil.getInstance().toast("草稿箱已满");
                return;
            }

            TopicDetailBean.DataBean dataBean = new TopicDetailBean.DataBean();
            // Type 1 matches the type passed to AddThemeFragment on publish.
            dataBean.setType(1);

            if (editBean != null) {
                dataBean.setId(editBean.getId());
            }
            dataBean.setTitle(mTitleEdit.getText().toString());
            dataBean.setContent(getContentHtml());
            dataBean.setContentAbstract(getAbstractText());
            // The game id and the themes below come from static fields of AddThemeFragment, so
            // they are shared with that screen.
            dataBean.setGameId(AddThemeFragment.selectedGameId);

            // Image data is stored as JSON only when there is at least one entry; getImageInfos is
            // called up to three times, and each call re-reads local file bounds.
            if (getImageInfos() != null && getImageInfos().size() > 0) {
                dataBean.setImageInfo(new Gson().toJson(getImageInfos()));
            }
            if (AddThemeFragment.selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> topicBeanList = new ArrayList<>();
                // Each selected theme is copied field by field into the bean type that draft data
                // stores.
                for (SearchTopicThemeBean.DataBean.ListBean listBean : AddThemeFragment.selectedThemes) {
                    ThemeTopicBean.DataBean themeDataBean = new ThemeTopicBean.DataBean();
                    themeDataBean.setId(listBean.getId());
                    themeDataBean.setName(listBean.getName());
                    themeDataBean.setGameId(listBean.getGameId());
                    themeDataBean.setGameName(listBean.getGameName());
                    themeDataBean.setRoleId(listBean.getRoleId());
                    topicBeanList.add(themeDataBean);
                }
                dataBean.setThemes(topicBeanList);
            }

            // On success the keyboards are hidden and the whole activity is finished, not just
            // this fragment. Any exception in this method shows the failure toast.
            if (draftDao.insertData(userId, draftId, dataBean)) {
                ToastUtil.getInstance().toast("已保存至个人中心-草稿箱");
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mRichTextEditor.focusedEditText, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                ToastUtil.getInstance().toast("保存失败");
            }
        } catch (Exception e) {
            // Any exception anywhere in the save shows the same failure toast as a failed insert.
            ToastUtil.getInstance().toast("保存失败");
        }
        Log.e("SSSSSSSSSS", "EE" + System.currentTimeMillis());

    }
}
