/*
 * Runs the screen for composing an image post: up to nine pictures in a horizontal strip, a title
 * of up to 30 characters and a rich-text body of up to 500 characters. picPaths is the shared
 * state: selected paths, with a trailing "pic_dynamic_add" entry drawn as the add tile while room
 * remains, rebuilt by refreshPics after every change and driving the publish and draft-button
 * state. onViewCreated preloads an existing topic or draft (images, title, body through an
 * AsyncTask) and wires the watchers. Publishing hands the collected data to AddThemeFragment,
 * while saveDraft stores the same data through TopicDraftDaoUtils and closes the activity.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.base.BaseViewHolder;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.SaveDraftBottomPopView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.InsertContentEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the editor and reacts to CloseEditorEvent and InsertContentEvent, so it must stay
 * registered with EventBus from onViewCreated until onDestroyView.
 */
public class AddPicsFragment extends BaseFragment {

    @BindView(R.id.title_edit)
    EditText mTitleEdit;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    @BindView(R.id.info_edit)
    RichTextEditor mInfoEdit;
    @BindView(R.id.content_view1)
    ScrollView mScrollView;
    @BindView(R.id.choose_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.publish)
    TextView mPublish;
    @BindView(R.id.text_num1)
    TextView mTextNum1;
    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.save_draft)
    View mSaveDraft;
    @BindView(R.id.add_url)
    ImageView mAddUrl;
    /**
     * Adapter for the picture strip; its items are refilled from picPaths by refreshPics.
     */
    private PicAdapter picAdapter;

    private LinearLayoutManager picLayoutManager;
    /**
     * Selected image paths, local files or network URLs, plus a trailing "pic_dynamic_add" tile
     * entry whenever the list holds 8 or fewer entries; so 8 pictures give 9 entries, and 9
     * pictures give 9 with no tile.
     */
    private List<String> picPaths = new ArrayList<>();
    /**
     * Image records parsed from the edited topic; saveDraft reuses them for network images so
     * their stored dimensions are kept.
     */
    private List<ImageInfoBean> imageInfos = new ArrayList<>();
    /**
     * One loading dialog shared by the image-insert message and the publishing message set in
     * showPublishProgressRunnable.
     */
    private me.iwf.photopicker.widget.LoadingDialog progressDialog;
    private Runnable showEmojiRunnable;
    /**
     * True once picPaths holds more than one entry, which with the tile present means at least one
     * real picture; it gates publishing and the back-button draft prompt.
     */
    private boolean canPublish = false;
    private Runnable showPublishProgressRunnable;
    private Runnable showKeyboardRunnable;
    private Runnable dismissProgressRunnable;
    private PopupWindow urlPopupWindow;
    private View urlPopupView;
    private View normalUrlButton;
    private View productUrlButton;
    /**
     * Topic being edited, or null for a new post; when set, onViewCreated fills the title, body
     * and images from it.
     */
    private TopicDetailBean.DataBean topicData;
    private PopupWindow saveDraftPopup;
    private ConfirmDialog2 saveDraftDialog;
    private TopicDraftDaoUtils draftDao;
    /**
     * Key the draft is saved under: the topic's own draft id when reopening a draft, otherwise the
     * value from DeviceUtils.getShareSession().
     */
    private String draftId;
    /**
     * When true, saveDraft skips the 20-draft limit and the draft id comes from topicData.
     */
    private boolean fromDraft;

    /**
     * Builds an empty editor for a new post.
     */
    @SuppressLint("ValidFragment")
    public AddPicsFragment() {
    }

    /**
     * Builds an editor preloaded from an existing topic; fromDraft stays false, so a fresh draft
     * id is used.
     */
    @SuppressLint("ValidFragment")
    public AddPicsFragment(TopicDetailBean.DataBean topicData) {
        this.topicData = topicData;
    }

    /**
     * Builds an editor preloaded from a topic that may be a saved draft; fromDraft decides where
     * draftId comes from.
     */
    @SuppressLint("ValidFragment")
    public AddPicsFragment(TopicDetailBean.DataBean topicData, boolean fromDraft) {
        this.topicData = topicData;
        this.fromDraft = fromDraft;
    }

    /**
     * Sets the inherited pageTopic and pageSource fields as a side effect before returning the
     * page address.
     */
    @Override
    protected String getPageUrl() {
        pageTopic = "COMMUNITY";
        pageSource = "topic_add_image_edit";
        return "http://app.example/topic/add/image/edit";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_pics_dynamic_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView; both event handlers
        // touch views, so they must not run outside that span.
        EventBus.getDefault().register(this);
        // Entries from PhotoPicker.selectedPhotos are copied before the list is cleared further down when editing an
        // existing topic. Reversing the two steps would lose them.
        if (PhotoPicker.selectedPhotos != null) {
            picPaths.addAll(PhotoPicker.selectedPhotos);
        }
        // Both fromDraft and a non-null topicData are needed to keep the stored draft id;
        // otherwise a new key is taken, so reopening a published topic saves as a new draft.
        if (fromDraft && topicData != null) {
            draftId = topicData.getDraftId();
        } else {
            draftId = DeviceUtils.getShareSession();
        }
        draftDao = new TopicDraftDaoUtils(getActivity());
        // Editing path: stale picker selections are dropped so only the topic's own images are
        // shown.
        if (topicData != null) {
            if (PhotoPicker.selectedPhotos != null) {
                PhotoPicker.selectedPhotos.clear();
            }
            // Warns the user when the topic reports that some of its files were deleted.
            if (topicData.isFileDelete()) {
                ToastUtil.getInstance().toast("你已删除部分素材，需重新上传");
            }
            // The image info is a JSON array of ImageInfoBean; entries with an empty res are
            // skipped, network URLs are always kept, and local paths are kept only if the file
            // still exists, so removed files leave no broken tile. Any parse exception ends the
            // loop and keeps the images read so far.
            if (!TextUtils.isEmpty(topicData.getImageInfo())) {
                JsonParser parser = new JsonParser();
                Gson gson = new Gson();
                try {
                    JsonArray asJsonArray = parser.parse(topicData.getImageInfo()).getAsJsonArray();
                    for (JsonElement json : asJsonArray) {
                        ImageInfoBean imageInfo = gson.fromJson(json, ImageInfoBean.class);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getRes())) {
                            imageInfos.add(imageInfo);
                            if (CommonUtil.isNetworkFile(imageInfo.getRes())) {
                                //网络图片
                                picPaths.add(imageInfo.getRes());
                            } else {
                                File file = new File(imageInfo.getRes());
                                if (file.exists()) {
                                    picPaths.add(imageInfo.getRes());
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Moves the cursor to the end of the restored title.
            if (topicData.getTitle() != null) {
                mTitleEdit.setText(topicData.getTitle());
                mTitleEdit.setSelection(topicData.getTitle().length());
            }

            // The original content is preferred over the processed content; either one replaces
            // the editor's default views before the asynchronous load.
            if (!TextUtils.isEmpty(topicData.getContentOrigin())) {
                mInfoEdit.container.removeAllViews();
                insertHtmlContent(topicData.getContentOrigin());
            } else if (!TextUtils.isEmpty(topicData.getContent())) {
                mInfoEdit.container.removeAllViews();
                insertHtmlContent(topicData.getContent());
            }
        }

        // The link popup is inflated once here; its two buttons open the normal-link and
        // product-link screens and close the popup when it is showing.
        urlPopupView = LayoutInflater.from(getContext()).inflate(R.layout.topic_add_url_pop_layout, null);
        normalUrlButton = urlPopupView.findViewById(R.id.add_normal_url);
        productUrlButton = urlPopupView.findViewById(R.id.add_product_url);
        normalUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddNormalUrlFragment());
                if (urlPopupWindow != null && urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                }
            }
        });

        productUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddProductUrlFragment());
                if (urlPopupWindow != null && urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                }
            }
        });

        // The emoji panel types into whichever body field currently has focus; toggleEmojiPanel
        // repeats this binding because the focused field can change.
        mA13EmojiView.setEditText(mInfoEdit.focusedEditText);

        progressDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        progressDialog.setMessage("正在插入图片");

        // A dim amount of zero keeps the screen behind the loading dialog undimmed, and outside
        // touches cannot close it.
        progressDialog.getWindow().setDimAmount(0.0f);
        progressDialog.setCanceledOnTouchOutside(false);

        // Starts with the emoji panel hidden and the face icon reset.
        toggleEmojiPanel(false, false);
        // Body limit of 500 characters, the same figure used by the counter and truncation below.
        mInfoEdit.setMaxNum(500);


        mInfoEdit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every body edit: a single typed '@' opens AtUserFragment at that position
            // while under 499 characters and 50 mentions, the counter and action buttons are
            // refreshed, and over-long insertions are trimmed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听@
                if (count == 1 && '@' == s.charAt(start) && mInfoEdit.getEditStringNum() < 499 && mInfoEdit.getAtNum() < 50) {
                    A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start, mInfoEdit.focusedEditText));
                }
                // Keeps the save-draft button in step with the body's emptiness.
                updateSaveDraftVisibility();
                if (mTextNum1 != null) {
                    mTextNum1.setText(mInfoEdit.getEditStringNum() + "/500");
                    // The counter turns to the theme colour above 490 characters, as a warning
                    // before the limit.
                    if (mInfoEdit.getEditStringNum() > 490) {
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    // The mention button needs room for at least one more character and fewer than
                    // 50 existing mentions.
                    if (mInfoEdit.getEditStringNum() < 499 && mInfoEdit.getAtNum() < 50) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                    // Links are hidden once the body reaches 500 characters.
                    if (mInfoEdit.getEditStringNum() >= 500) {
                        mAddUrl.setVisibility(View.GONE);
                    } else {
                        mAddUrl.setVisibility(View.VISIBLE);
                    }
                }

                // AtDeletableEditText.ignoreNextChange is a static flag: when set, this one change
                // skips the length trimming and the flag is cleared.
                if (AtDeletableEditText.ignoreNextChange) {
                    AtDeletableEditText.ignoreNextChange = false;
                } else {
                    AtDeletableEditText.ignoreNextChange = false;
                    // Cut off the inserted text that goes beyond the 500-character limit
                    if (mInfoEdit.getEditStringNum() > 500 && count > 0) {
                        try {
                            // Deletes only the overflow from the end of the insert. Example:
                            // pasting 10 characters at position 100 that bring the count to 503
                            // deletes the range 107 to 110, keeping the first 7 pasted characters.
                            // Errors while deleting are swallowed.
                            mInfoEdit.focusedEditText.getText().delete(start + count - (mInfoEdit.getEditStringNum() - 500), start + count);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The bottom bar serves either the title or the body: with the title focused, the face,
        // mention and link buttons hide and the counter shows n/30; on leaving, the body counter
        // and buttons come back.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Guards against focus callbacks arriving after the fragment is detached or its
                // views are unbound.
                if (!isDetached() && isAdded() && mFace != null) {
                    toggleEmojiPanel(false, false);
                    if (hasFocus) {
                        mFace.setVisibility(View.GONE);
                        mAddAt.setVisibility(View.GONE);
                        mAddUrl.setVisibility(View.GONE);
                        mTextNum1.setText(mTitleEdit.getText().length() + "/30");
                        if (mTitleEdit.getText().length() >= 30) {
                            mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                        } else {
                            mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                        }
                    } else {
                        mFace.setVisibility(View.VISIBLE);
                        if (mInfoEdit.getEditStringNum() < 499 && mInfoEdit.getAtNum() < 50) {
                            mAddAt.setVisibility(View.VISIBLE);
                        } else {
                            mAddAt.setVisibility(View.GONE);
                        }
                        // When restoring from title focus, the link button also needs fewer than
                        // 150 mentions, a check the body watcher does not make.
                        if (mInfoEdit.getEditStringNum() < 500 && mInfoEdit.getAtNum() < 150) {
                            mAddUrl.setVisibility(View.VISIBLE);
                        } else {
                            mAddUrl.setVisibility(View.GONE);
                        }

                        mTextNum1.setText(mInfoEdit.getEditStringNum() + "/500");
                        // On this path the warning colour starts at 490 inclusive, while the body
                        // watcher uses more than 490.
                        if (mInfoEdit.getEditStringNum() >= 490) {
                            mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                        } else {
                            mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                        }
                    }
                }
            }
        });

        // Title watcher: updates the n/30 counter, colouring it at 30 or more, and refreshes the
        // draft button.
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mTextNum1 != null && charSequence != null) {
                    mTextNum1.setText(charSequence.length() + "/30");
                    if (charSequence.length() >= 30) {
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    updateSaveDraftVisibility();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Taps in the body editor close the emoji panel without reopening the keyboard.
        mInfoEdit.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel(false, false);
            }
        });

        // Opens the keyboard on the title after a 300 ms delay, once the view is laid out;
        // onDestroyView removes it if it is still pending.
        showKeyboardRunnable = new Runnable() {
            public void run() {
                CommonUtil.showSoftInput(mTitleEdit, getActivity());
            }
        };
        handler.postDelayed(showKeyboardRunnable, 300);

        // Runnables are kept in fields so onDestroyView can remove them from the handler.
        dismissProgressRunnable = new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        showPublishProgressRunnable = new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setMessage("话题发表中...");
                    }
                } catch (Exception e) {

                }
            }
        };
        // Adds the add tile only when there is room; the same rule is applied in refreshPics.
        if (picPaths.size() <= 8) {
            picPaths.add("pic_dynamic_add");
        }
        // The horizontal strip uses WrapContentLinearLayoutManager so the RecyclerView can size
        // itself to its content.
        picLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        picLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(picLayoutManager);
        picAdapter = new PicAdapter(getActivity());
        mRecyclerView.setAdapter(picAdapter);
        // The first refresh also sets the publish button and draft button state.
        refreshPics(picPaths);
    }

    /**
     * Switches between the emoji panel and the keyboard. Showing hides the keyboard and reveals
     * the panel 200 ms later; hiding cancels any pending reveal and, when showEditor is true,
     * reopens the keyboard on the focused body field.
     */
    private void toggleEmojiPanel(boolean show, boolean showEditor) {
        if (mInfoEdit == null || mA13EmojiView == null) {
            return;
        }
        // Rebinds the panel to the currently focused body field, since that field can change
        // between calls.
        mA13EmojiView.setEditText(mInfoEdit.focusedEditText);
        mA13EmojiView.setRichTextEditor(null, 500);

        if (show) {
            CommonUtil.hideSoftInput(mInfoEdit.focusedEditText, getActivity());
            // The reveal runnable is built once and reused so removeCallbacks can find it.
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    public void run() {
                        if (mA13EmojiView != null && mFace != null) {
                            mA13EmojiView.setVisibility(View.VISIBLE);
                            mFace.setImageResource(R.drawable.keyboard_bg_selector);
                        }
                    }
                };
            }
            // Removing before posting means rapid taps leave only one pending reveal.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200);
            }
        } else {
            // Cancelling the pending reveal stops a late runnable from reopening the panel just
            // after it was hidden.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (showEditor) {
                CommonUtil.showSoftInput(mInfoEdit.focusedEditText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.face_bg_selector);
        }
    }

    /**
     * A CloseEditorEvent pops the top fragment of the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Inserts content delivered by an InsertContentEvent at the cursor of the focused body field,
     * only while the views exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InsertContentEvent event) {
        if (event != null) {
            if (mInfoEdit != null && mInfoEdit.focusedEditText != null) {
                mInfoEdit.focusedEditText.insertContent(event.content, event.data);
            }
        }
    }

    @OnClick({2131624221, 2131624124, 2131624241, 2131624237, 2131624250, 2131624249, 2131624243, 2131624244,
            2131624236})
    public void click(View view) {
        // Central click handler for the bound views; each case is chosen by view id.
        switch (view.getId()) {
            case R.id.ic_back:
                handleBack();
                break;
            case R.id.publish:
                // Publishing does nothing until canPublish is true, and shows a toast instead when
                // there is no network.
                if (canPublish) {
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
                    } else {
                        // The trailing add tile is removed so AddThemeFragment receives only real
                        // image paths.
                        if ("pic_dynamic_add".equals(picPaths.get(picPaths.size() - 1))) {
                            picPaths.remove(picPaths.get(picPaths.size() - 1));
                        }
                        A13LogManager.getInstance().logPageClick(0, "http://app.example/topic/add/image/edit"
                                , "http://app.example/topic/add/theme", "topic_add_image_edit", "topic_add_theme"
                                , "COMMUNITY", "COMMUNITY", null, A13LogManager.TOPIC_SESSION_ID, 0);
                        // Passes post type 2, title, HTML body, plain-text summary, images,
                        // mentioned names, the edited topic and the draft key to the next step.
                        A13FragmentManager.getInstance().startActivity(getActivity(),
                                new AddThemeFragment(2, mTitleEdit.getText().toString(), getA13Content(), getAbstractText(),
                                        picPaths, mInfoEdit.getAtNameList2(), topicData, draftId, fromDraft));
                    }
                }
                break;
            case R.id.save_draft:
                showSaveDraftConfirm();
                break;
            // Tapping the body area gives focus to the current body field and runs its click
            // listener, which closes the emoji panel.
            case R.id.rich_text:
            case R.id.info_edit_layout:
                mInfoEdit.focusedEditText.setFocusable(true);
                mInfoEdit.focusedEditText.setFocusableInTouchMode(true);
                mInfoEdit.focusedEditText.requestFocus();
                mInfoEdit.focusedEditText.callOnClick();
                break;
            // The face button alternates: panel hidden means show it, panel visible means hide it
            // and bring back the keyboard.
            case R.id.face:
                if (mA13EmojiView.getVisibility() == View.GONE) {
                    toggleEmojiPanel(true, false);
                } else {
                    toggleEmojiPanel(false, true);
                }
                break;
            // Opens the mention picker with -1 as its position argument, unlike the typed '@'
            // path, which passes the cursor position.
            case R.id.add_at:
                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1, mInfoEdit.focusedEditText));
                break;
            case R.id.add_url:
                // The link popup is created on first use and then reused; it is focusable and 204
                // sp wide, converted to pixels.
                if (urlPopupWindow == null) {
                    urlPopupWindow = new PopupWindow(urlPopupView, CommonUtil.sp2px(getActivity(), 204), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // The transparent background drawable lets the focusable popup close when the
                    // user touches outside it.
                    urlPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                }
                // A second tap on the link button closes the popup.
                if (urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                } else {
                    // The negative offsets place the popup above and to the left of the link
                    // button.
                    urlPopupWindow.showAsDropDown(mAddUrl, -CommonUtil.sp2px(getActivity(), 101), -CommonUtil.sp2px(getActivity(), 106));
                }
                break;
        }
    }

    /**
     * Leaves at once when nothing can be published; otherwise asks whether to save a draft before
     * leaving.
     */
    public void handleBack() {
        if (!canPublish) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        } else if (getActivity() != null) {
            if (saveDraftPopup == null) {
                // Cancel closes the sheet, save goes to the draft confirmation, and "no save"
                // hides both keyboards and finishes the activity without saving.
                SaveDraftBottomPopView popupView = new SaveDraftBottomPopView(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancel:
                                saveDraftPopup.dismiss();
                                break;
                            case R.id.save:
                                showSaveDraftConfirm();
                                saveDraftPopup.dismiss();
                                break;
                            case R.id.no_save:
                                saveDraftPopup.dismiss();
                                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                CommonUtil.hideSoftInput(mInfoEdit.focusedEditText, getActivity());
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                break;
                        }
                    }
                });
                // The sheet is built once and reused on later back presses.
                saveDraftPopup = CommonUtil.getSharePopupView(getActivity(), popupView);
            }

            if (saveDraftPopup != null) {
                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                CommonUtil.hideSoftInput(mInfoEdit.focusedEditText, getActivity());
                // Dims the activity to 30% while the bottom sheet is shown.
                CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                saveDraftPopup.showAtLocation(mRecyclerView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * EventBus is unregistered, PhotoPicker.selectedPhotos is emptied, and every posted runnable is removed, because
     * these callbacks touch views that no longer exist after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (PhotoPicker.selectedPhotos != null) {
            PhotoPicker.selectedPhotos.clear();
        }
        if (handler != null && dismissProgressRunnable != null) {
            handler.removeCallbacks(dismissProgressRunnable);
        }
        if (handler != null && showEmojiRunnable != null) {
            handler.removeCallbacks(showEmojiRunnable);
        }
        if (handler != null && showPublishProgressRunnable != null) {
            handler.removeCallbacks(showPublishProgressRunnable);
        }
        if (handler != null && showKeyboardRunnable != null) {
            handler.removeCallbacks(showKeyboardRunnable);
        }
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }


    /**
     * Loads saved HTML into the body editor off the view-creation path. It holds the fragment only
     * through a WeakReference, so a finished task does not keep a destroyed screen alive.
     */
    static class HtmlParseTask extends AsyncTask<String, Void, List<String>> {

        private String html;

        private WeakReference<AddPicsFragment> fragmentRef;

        HtmlParseTask(AddPicsFragment fragment, String html) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.html = html;
            // The stored html is the output of A13RichView.passThrough, and this is what
            // applyParsedHtml loads.
            this.html = A13RichView.passThrough(html);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs the parseHtml hook on the background thread and passes its list to onPostExecute.
         */
        @Override
        protected List<String> doInBackground(String... strings) {
            return parseHtml(strings);
        }

        protected List<String> parseHtml(String... strings) {
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            applyParsedHtml(strings);
        }

        /**
         * Runs on the main thread: sets the body from html, then refreshes the counter, mention
         * button and link button with the same limits the body watcher uses. Any exception, such
         * as views gone after the fragment closed, is swallowed.
         */
        protected void applyParsedHtml(List<String> strings) {

            try {
                AddPicsFragment fragment = fragmentRef.get();
                fragment.mInfoEdit.setRichView(html);
                fragment.mInfoEdit.insertText(fragment.mInfoEdit.getLastIndex(), "");
                if (fragment.mInfoEdit != null && fragment.mTextNum1 != null) {
                    fragment.mTextNum1.setText(fragment.mInfoEdit.getEditStringNum() + "/500");
                    if (fragment.mInfoEdit.getEditStringNum() > 490) {
                        fragment.mTextNum1.setTextColor(fragment.getResources().getColor(R.color.main_theme_color));
                    } else {
                        fragment.mTextNum1.setTextColor(fragment.getResources().getColor(R.color.text_color_99));
                    }
                    // Here the mention button depends only on length, at 499 or more characters,
                    // with no mention count check.
                    if (fragment.mInfoEdit.getEditStringNum() >= 499) {
                        fragment.mAddAt.setVisibility(View.GONE);
                    } else {
                        fragment.mAddAt.setVisibility(View.VISIBLE);
                    }
                    if (fragment.mInfoEdit.getEditStringNum() >= 500) {
                        fragment.mAddUrl.setVisibility(View.GONE);
                    } else {
                        fragment.mAddUrl.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Starts the asynchronous body load; empty HTML is ignored.
     */
    private void insertHtmlContent(String html) {
        if (!TextUtils.isEmpty(html)) {
            new HtmlParseTask(this, html).execute();
        }
    }

    /**
     * Builds the plain-text summary by joining the text of every content item after
     * CommonUtil.fromHtml1; items with null text add nothing.
     */
    private String getAbstractText() {
        StringBuilder buffer = new StringBuilder();
        if (mInfoEdit != null) {
            List<RichTextEditor.ContentItem> dataList = mInfoEdit.getContentItems();
            for (RichTextEditor.ContentItem bean : dataList) {
                if (bean.text != null) {
                    buffer.append(CommonUtil.fromHtml1(bean.text));
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Builds the HTML body sent when publishing and saving drafts, returning an empty string when
     * the editor is unbound.
     */
    private String getA13Content() {
        if (mInfoEdit == null) {
            return "";
        }
        List<RichTextEditor.ContentItem> dataList = mInfoEdit.getContentItems();
        StringBuilder buffer = new StringBuilder();
        RichTextEditor.ContentItem preBean = null;
        for (RichTextEditor.ContentItem bean : dataList) {
            if (bean.text != null) {
                // Each text item becomes an HTML block; the second argument is true only for the
                // first item in the list, because preBean is still null there.
                buffer.append(CommonUtil.buildA13Html(bean.text, preBean == null));
            }
            // preBean advances on every item, including those with null text, so the first-item
            // flag depends on list position.
            preBean = bean;
        }
        // The joined blocks pass through CommonUtil.changeHtml once, after all items are appended.
        return CommonUtil.changeHtml(buffer.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled; request code 1 has no action.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 1) {
            } else if (requestCode == 233) {
                // When the picker recorded a start time above 100000, a heartbeat log is sent with
                // the time elapsed since then.
                if (PhotoPickerActivity.mlogTime > 100000) {
                    A13LogManager.getInstance().heartHeat(0, "http://app.example/topic/add/image/pick",
                            Math.abs(System.currentTimeMillis() - PhotoPickerActivity.mlogTime), "COMMUNITY", "topic_add_image_pick",
                            0);
                }
                // New picks are appended after the existing images: the tile is removed, the picks
                // are added, and refreshPics puts the tile back if there is room. Example: 2
                // images plus the tile, then 3 picks, give 5 images and 1 tile.
                ArrayList<String> strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (strings != null && picAdapter != null) {
                    if (picPaths.size() > 0 && "pic_dynamic_add".equals(picPaths.get(picPaths.size() - 1))) {
                        picPaths.remove(picPaths.get(picPaths.size() - 1));
                    }
                    picPaths.addAll(strings);
                    refreshPics(picPaths);
                }
            }
        }
    }


    /**
     * Adapter for the image strip; dragging, swiping and headers are all off, so the order follows
     * picPaths.
     */
    class PicAdapter extends BaseRecyclerAdapter<String> {

        public PicAdapter(Context context) {
            super(context);
        }

        @Override
        public void onItemMoved(int position) {
        }

        @Override
        public boolean isDragEnabled() {
            return false;
        }

        @Override
        public boolean isSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        /**
         * Both view types inflate the same item layout and holder, so the tile and the images
         * differ only in binding.
         */
        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            switch (viewType) {
                case 1:
                    View picView = inflater.inflate(R.layout.add_pics_dynamic_pic_item, parent, false);
                    viewHolder = new PicViewHolder(picView);
                    break;
                default:
                    View defaultPicView = inflater.inflate(R.layout.add_pics_dynamic_pic_item, parent, false);
                    viewHolder = new PicViewHolder(defaultPicView);
                    break;
            }
            return viewHolder;
        }

        /**
         * Passes the position and total count so the holder can set edge margins.
         */
        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            if (holder instanceof PicViewHolder) {
                String path = items.get(position);
                ((PicViewHolder) holder).bindPic(path, position, items.size());
            }
        }
    }

    /**
     * Holds the thumbnail and its delete button for one strip entry.
     */
    class PicViewHolder extends BaseViewHolder {

        ImageView imageView;
        ImageView deleteView;

        public PicViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.img);
            deleteView = (ImageView) itemView.findViewById(R.id.del);
        }

        /**
         * Binds one entry: the tile shows the add icon with no delete button, and other paths load
         * through Glide with a delete button. Binding stops for empty paths or a fragment that is
         * not added.
         */
        public void bindPic(final String path, int pos, int size) {
            if (TextUtils.isEmpty(path) || imageView == null || !isAdded() || picAdapter == null) {
                return;
            }
            if (path.equals("pic_dynamic_add")) {
                Glide.with(getActivity()).load(R.drawable.add_dynamic_pic).into(imageView);
                deleteView.setVisibility(View.GONE);
            } else {
                if (getActivity() != null) {
                    // Paths ending in .gif, ignoring case, load as animated GIFs.
                    if (path.toLowerCase().endsWith(".gif")) {
                        Glide.with(getActivity()).asGif().load(path).into(imageView);
                    } else {
                        Glide.with(getActivity()).load(path).into(imageView);
                    }
                }
                deleteView.setVisibility(View.VISIBLE);
            }
            // Edge margins: the first item gets 12 left, the last gets 4 left and 12 right, the
            // rest 4 left, all converted from sp. With a single item, position 0 wins, so it has
            // no right margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (pos == 0) {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 12);
                params.rightMargin = CommonUtil.sp2px(getActivity(), 0);
            } else if (pos == size - 1) {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                params.rightMargin = CommonUtil.sp2px(getActivity(), 12);
            } else {
                params.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                params.rightMargin = CommonUtil.sp2px(getActivity(), 0);
            }
            imageView.setLayoutParams(params);

            // Deletion removes the first equal path string, so only one of two identical paths is
            // removed; the refresh can bring the tile back, as when 9 images drop to 8.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picPaths.remove(path);
                    refreshPics(picPaths);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (path.equals("pic_dynamic_add")) {//加号
                        // The gallery is opened only with external storage permission, asking for
                        // 10 minus the current entries. Example: 3 images plus the tile are 4
                        // entries, so 6 more are allowed, 9 at most.
                        if (CommonUtil.isGrantExternalRW(getActivity())) {
                            CommonUtil.callGallery(AddPicsFragment.this, 10 - picPaths.size());
                        } else {
                            ToastUtil.getInstance().toast("未授权应用读取权限！");
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the strip from picPaths, re-adding the tile when there is room, then recomputes
     * publish and draft state. Callers pass picPaths, so the tile is added to the same list the
     * adapter is filled from.
     */
    private void refreshPics(List<String> paths) {
        if (!isAdded() || paths == null) {
            return;
        }
        if (paths.size() <= 8 && !paths.contains("pic_dynamic_add")) {
            paths.add("pic_dynamic_add");
        }
        // Clears and refills the adapter, then redraws it all, instead of updating single items.
        picAdapter.clearData();
        picAdapter.addData(picPaths);
        picAdapter.notifyDataSetChanged();
        updatePublishState();
    }

    /**
     * Publish is allowed only when picPaths has more than one entry: the tile alone gives 1, the
     * tile plus one image gives 2. The button background shows the result.
     */
    private void updatePublishState() {
        canPublish = false;
        if (picPaths.size() > 1) {
            canPublish = true;
        }
        if (canPublish) {
            mPublish.setBackgroundResource(R.drawable.theme_325_50);
        } else {
            mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
        }
        updateSaveDraftVisibility();
    }

    /**
     * The save-draft button appears once there is any image, title text or body text, and is
     * hidden when all three are empty.
     */
    private void updateSaveDraftVisibility() {
        if (isAdded() && mSaveDraft != null && mTitleEdit != null && mTitleEdit.getText() != null && mInfoEdit != null) {
            if (picPaths.size() > 1 || mTitleEdit.getText().length() != 0 || mInfoEdit.getEditString().length() != 0) {
                mSaveDraft.setVisibility(View.VISIBLE);
            } else {
                mSaveDraft.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new confirmation dialog on each call; confirming runs saveDraft, cancelling only
     * dismisses, and outside touches do not close it.
     */
    private synchronized void showSaveDraftConfirm() {
        saveDraftDialog = new ConfirmDialog2(getContext(), "确定保存笔记至草稿箱？", new ConfirmDialog2.ConfirmListener() {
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

    /**
     * Saves the post as a draft under draftId and closes the activity on success. A toast reports
     * low storage, a full draft box, or failure.
     */
    private synchronized void saveDraft() {
        try {
            Log.e("SSSSSSSSSS", "WW" + System.currentTimeMillis());
            int userId = CommonUtil.getUserId();
            long size = 0;
            try {
                size = RichTextPaths.getAvailableSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stops when RichTextPaths reports less than 20971520 available; if the size cannot be
            // read it stays 0, so saving stops here too.
            if (size < 20971520) {
                ToastUtil.getInstance().toast("内存不足，无法保存");
                return;
            }
            // New drafts are refused once the user has 20 or more; drafts reopened for editing are
            // exempt.
            List<TopicDraftDataBean> list = draftDao.queryAll(userId);
            if (list != null && list.size() >= 20 && !fromDraft) {
                ToastUtil.getInstance().toast("草稿箱已满");
                return;
            }
            // Drafts are stored as type 2 topics; the topic id is copied when editing so the draft
            // stays linked to it.
            TopicDetailBean.DataBean topicBean = new TopicDetailBean.DataBean();
            topicBean.setType(2);
            if (topicData != null) {
                topicBean.setId(topicData.getId());
            }
            topicBean.setTitle(mTitleEdit.getText().toString());
            String articleContent = getA13Content();
            topicBean.setContent(articleContent);
            String summary = getAbstractText();
            topicBean.setContentAbstract(summary);
            // The game id and themes come from static fields on AddThemeFragment, so they reflect
            // the last choices made there.
            topicBean.setGameId(AddThemeFragment.selectedGameId);
            //保存pic
            List<ImageInfoBean> imageInfoBeans = new ArrayList<>();
            if (picPaths.size() > 0) {
                for (String path : picPaths) {
                    if (!TextUtils.isEmpty(path) && !"pic_dynamic_add".equals(path)) {
                        // Network images reuse the matching ImageInfoBean from the loaded topic,
                        // matched after removing ImageLoadManager.COMPRESSION2 from the path; a
                        // URL with no match is not saved.
                        if (CommonUtil.isNetworkFile(path)) {
                            //网络图片
                            for (ImageInfoBean imageInfo : imageInfos) {
                                if (imageInfo.getRes().equals(path.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                                    imageInfoBeans.add(imageInfo);
                                    break;
                                }
                            }
                        } else {
                            int originWidth = 0;
                            int originHeight = 0;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, decodeFile reads only the width and
                            // height into options and builds no full bitmap; files whose size
                            // cannot be read are left out.
                            options.inJustDecodeBounds = true;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            originHeight = options.outHeight;
                            originWidth = options.outWidth;
                            if (originHeight > 0 && originWidth > 0) {
                                ImageInfoBean infoBean = new ImageInfoBean();
                                infoBean.setRes(path);
                                infoBean.setH(originHeight);
                                infoBean.setW(originWidth);
                                imageInfoBeans.add(infoBean);
                            }
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
            // The image list is saved as JSON, the same form onViewCreated parses when a draft is
            // reopened.
            topicBean.setImageInfo(new Gson().toJson(imageInfoBeans));
            if (AddThemeFragment.selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> themes = new ArrayList<>();
                for (SearchTopicThemeBean.DataBean.ListBean listBean : AddThemeFragment.selectedThemes) {
                    ThemeTopicBean.DataBean themeBean = new ThemeTopicBean.DataBean();
                    themeBean.setId(listBean.getId());
                    themeBean.setName(listBean.getName());
                    themeBean.setGameId(listBean.getGameId());
                    themeBean.setGameName(listBean.getGameName());
                    themeBean.setRoleId(listBean.getRoleId());
                    themes.add(themeBean);
                }
                topicBean.setThemes(themes);
            }
            // On success, both keyboards are hidden before the activity finishes.
            boolean success = draftDao.insertData(userId, draftId, topicBean);
            if (success) {
                ToastUtil.getInstance().toast("已保存至个人中心-草稿箱");
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mInfoEdit.focusedEditText, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                ToastUtil.getInstance().toast("保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast("保存失败");
        }
        Log.e("SSSSSSSSSS", "EE" + System.currentTimeMillis());
    }

}
