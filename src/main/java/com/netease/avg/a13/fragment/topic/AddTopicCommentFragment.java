/*
 * A screen for writing a comment on a topic, mixing text and inserted photos in a rich text
 * editor, then publishing it as HTML. Picked photos go through PhotoProcessTask: it shrinks them
 * to screen size in the background and inserts them into the editor. On publish,
 * uploadImagesAndPublish uploads the local image files first, buildContentHtml pairs the returned
 * paths with the editor's image items in order, and publishComment sends the result. The publish
 * button's alpha doubles as its enabled state: 0.5 means nothing to send and 1.0 means ready.
 * mIsPublishing blocks a second publish until a request fails.
 */
package com.netease.avg.a13.fragment.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.PathHelper;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.event.CommentAddedEvent;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserCommentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

public class AddTopicCommentFragment extends BaseFragment implements RichTextEditor.OnCloseImageListener {

    @BindView(R.id.publish)
    TextView mPublish;
    @BindView(R.id.edit_layout)
    RelativeLayout mEditLayout;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.rich_text)
    RichTextEditor mRichTextEditor;
    @BindView(R.id.text_num)
    TextView mTextNum;
    @BindView(R.id.add_enjoy)
    ImageView mFace;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    private InputMethodManager inputMethodManager = null;
    /**
     * Sent with the comment. The no-argument constructor leaves it at 0.
     */
    private int topicId;
    private ProgressDialog insertImageDialog;
    private ProgressDialog parseImageDialog;
    private LayoutInflater inflater;
    private Handler handler;
    private Runnable showKeyboardRunnable;
    private Runnable showEmojiRunnable;
    /**
     * Set for the whole upload-then-publish sequence and cleared on any failure, so repeated taps
     * cannot send the comment twice.
     */
    private boolean mIsPublishing;
    @SuppressLint("ValidFragment")
    public AddTopicCommentFragment() {
    }

    @SuppressLint("ValidFragment")
    public AddTopicCommentFragment(int topicId) {
        this.topicId = topicId;
    }

    @Override
    protected String getPageUrl() {
        return AddTopicCommentFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_topic_comment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts in the disabled look because the editor is empty. The click handler ignores
        // publish taps while alpha is below 1.
        mPublish.setAlpha(0.5f);
        mRichTextEditor.setCloseImageLister(this);
        mRichTextEditor.setMaxNum(1000);
        mRichTextEditor.editText.setHint("请输入评论");
        mA13EmojiView.setEditText(mRichTextEditor.editText);
        mRichTextEditor.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same rule as updatePublishState: publish is enabled once there is any text or at
                // least one picture.
                if (mRichTextEditor.getEditString().length() == 0 &&
                        mRichTextEditor.getPicNum() == 0) {
                    mPublish.setAlpha(0.5f);
                } else {
                    mPublish.setAlpha(1.0f);
                }
                if (mTextNum != null) {
                    mTextNum.setText(mRichTextEditor.getEditString().length() + "/1000");
                    // Highlights the counter for the last 10 characters of the 1000 limit, so 995
                    // shows "995/1000" in the theme colour and 990 does not.
                    if (mRichTextEditor.getEditString().length() > 990) {
                        mTextNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        initProgressDialogs();

        inflater = LayoutInflater.from(getContext());
        handler = new Handler();
        mRichTextEditor.editText.setFocusable(true);
        mRichTextEditor.editText.setFocusableInTouchMode(true);
        mRichTextEditor.editText.requestFocus();
        // Tapping the editor brings the keyboard back and closes the emoji panel, so the two never
        // cover the screen together.
        mRichTextEditor.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setKeyboardVisible(true);
                setEmojiPanelVisible(false,false);
            }
        });
        setEmojiPanelVisible(false, false);

        showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftInput(mRichTextEditor.editText, getActivity());
            }
        };
        // Opens the keyboard 300 ms after the view is built. onDestroyView removes this runnable
        // so it cannot fire after the view is gone.
        handler.postDelayed(showKeyboardRunnable, 300);

        // Collapses the statusBarFix view inherited from BaseFragment to zero height, creating
        // layout params first if it has none.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }
    }


    private void setKeyboardVisible(boolean show) {
        if (show) {
            inputMethodManager.showSoftInput(mRichTextEditor, 0);
            // The tag records the keyboard state: 1 after a show request and null after a hide.
            mRichTextEditor.setTag(1);
        } else {
            inputMethodManager.hideSoftInputFromWindow(mRichTextEditor.getWindowToken(), 0);
            mRichTextEditor.setTag(null);
        }
    }

    private void setEmojiPanelVisible(boolean visible, boolean showKeyboardOnHide) {
        // Rebinds the emoji view to the editor on every call, with the same 1000 limit as the
        // editor.
        mA13EmojiView.setEditText(mRichTextEditor.editText);
        mA13EmojiView.setRichTextEditor(mRichTextEditor, 1000);
        if (visible) {
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mA13EmojiView.setVisibility(View.VISIBLE);
                        mFace.setImageResource(R.drawable.keyboard_bg_selector);
                    }
                };
            }
            // Any pending show is removed before reposting, so quick repeated taps leave exactly
            // one show 200 ms after the last tap.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200L);
            }
        } else {
            // Cancels a pending delayed show, so a panel hidden within 200 ms of being requested
            // does not reappear.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (showKeyboardOnHide) {
                CommonUtil.showSoftInput(mRichTextEditor.editText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.face_bg_selector);
        }
    }

    @OnClick({R.id.ic_back, R.id.publish, R.id.edit_layout, R.id.add_pic, R.id.add_enjoy})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                CommonUtil.hideSoftInput(mEditText, getActivity());
                getActivity().finish();
                break;
            case R.id.add_enjoy:  //表情
                // Hides the keyboard and then falls through to the emoji toggle below.
                setKeyboardVisible(false);
                // falls through to toggle the emoji panel
            case R.id.face:
                // Toggles the panel: GONE opens it, and any other state closes it and reopens the
                // keyboard.
                if (mA13EmojiView.getVisibility() == View.GONE) {
                    setEmojiPanelVisible(true, false);
                } else {
                    setEmojiPanelVisible(false, true);
                }
                break;
            case R.id.publish:
                if (mPublish.getAlpha() < 1f || mIsPublishing) {
                    break;
                }
                // A logged-out user is sent to login and nothing is published. The user must tap
                // publish again afterwards.
                if (!CommonUtil.checkLogon()) {
                    LoginManager.getInstance().loginIn(getActivity());
                } else {
                    uploadImagesAndPublish();
                }
                break;
            case R.id.edit_layout:
                ToastUtil.getInstance().toast("bug");
                break;
            case R.id.add_pic:
                openPhotoPicker();
                break;
        }
    }

    private void publishComment(String content) {
        // Empty content clears the flag and sends nothing, so the user can tap publish again.
        mIsPublishing = !TextUtils.isEmpty(content);
        if (!TextUtils.isEmpty(content)) {
            UserCommentManager.getInstance().addComment(getActivity(), UserCommentManager.TYPE_TOPIC, 0, content, topicId, new UserCommentManager.UserCommentListener() {
                @Override
                public void success(String message, int id) {
                    // The fragment may already be detached when the response arrives, so it only
                    // acts while an activity is present. On success it deletes the saved
                    // compressed images, announces the new comment on the event bus and closes the
                    // screen.
                    if (getActivity() != null) {
                        ToastUtil.getInstance().toast("评论成功");
                        PathHelper.deleteSavedImages();
                        EventBus.getDefault().post(new CommentAddedEvent());
                        CommonUtil.hideSoftInput(mEditText, getActivity());
                        getActivity().finish();
                    }
                }

                @Override
                public void fail(String errorCode) {
                    // Clears the flag so the user can retry after the error toast.
                    mIsPublishing = false;
                    ToastUtil.getInstance().toast(errorCode);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && showKeyboardRunnable != null) {
            handler.removeCallbacks(showKeyboardRunnable);
        }
    }

    private void initProgressDialogs() {
        insertImageDialog = new ProgressDialog(getActivity());
        insertImageDialog.setMessage("正在插入图片...");
        insertImageDialog.setCanceledOnTouchOutside(false);
        parseImageDialog = new ProgressDialog(getActivity());
        parseImageDialog.setMessage("图片解析中...");
        parseImageDialog.setCanceledOnTouchOutside(false);
    }

    private void uploadImagesAndPublish() {
        // Set before the upload starts so a second tap during the upload is ignored.
        mIsPublishing = true;
        List<String> paths = getLocalImagePaths();
        // With no pictures the upload step is skipped and only the text is published.
        if (paths.size() > 0) {
            ImageLoadManager.getInstance().upLoadImage(paths, new ImageLoadManager.UploadImageListener() {
                @Override
                public void success(List<String> p) {
                    // The uploaded paths are assumed to come back in the same order as the local
                    // paths sent.
                    publishComment(buildContentHtml(p));
                }

                @Override
                public void fail(String errMsg) {
                    mIsPublishing = false;
                    ToastUtil.getInstance().toast(errMsg);
                }

                @Override
                public void progress(int progress) {
                }
            });
        } else {
            publishComment(buildContentHtml(null));
        }
    }

    private List<String> getLocalImagePaths() {
        // Collects the local paths of image items in editor order. This order is what
        // buildContentHtml relies on when it matches uploaded paths to images.
        List<RichTextEditor.EditItem> editList = mRichTextEditor.getEditItems();
        List<String> p = new ArrayList<>();
        if (editList != null) {
            for (RichTextEditor.EditItem item : editList) {
                if (item.imagePath != null) {
                    p.add(item.imagePath);
                }
            }
        }
        return p;
    }

    private String buildContentHtml(List<String> imgPaths) {
        String content = "";
        if (mRichTextEditor == null) {
            return content;
        }
        List<RichTextEditor.EditItem> richText = mRichTextEditor.getEditItems();
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        // Text items become HTML, with numeric entities turned back into characters. Each image
        // item takes the next uploaded path, so items [text, image, image] with paths [u1, u2]
        // give the text's HTML, then an img tag for u1, then one for u2, each tag followed by a
        // newline. With imgPaths null, images are left out entirely.
        for (RichTextEditor.EditItem item : richText) {
            if (item.inputText != null) {
                buffer.append(decodeHtmlEntities(Html.toHtml(new SpannableString(item.inputText))));
            } else if (item.imagePath != null
                    && imgPaths != null
                    && imgPaths.size() > i
                    && !TextUtils.isEmpty(imgPaths.get(i))) {
                buffer.append("<img src=\"").append(imgPaths.get(i)).append("\"/>");
                buffer.append("\n");
                i++;
            }
        }
        content = buffer.toString();
        return content;
    }

    /**
     * Html.toHtml writes non-ASCII characters as numeric entities, and this turns each one back
     * into the character, for example "&#65;" becomes "A".
     */
    public String decodeHtmlEntities(String s) {
        Pattern p = Pattern.compile("&#\\d*;");
        Matcher m = p.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Strips "&#" and ";" to leave the decimal code point. Character.toChars also returns
            // a surrogate pair for code points above U+FFFF, such as emoji.
            m.appendReplacement(sb, new String(Character.toChars(Integer.parseInt(
                    m.group(0).replaceAll("(&#)|;", "")))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private void openPhotoPicker() {
        // Allows up to 10 photos. Request code 233 is the one onActivityResult checks for.
        PhotoPicker.builder()
                .setPhotoCount(10)
                .setGridColumnCount(3)
                .setExtraOption(true)
                .setShowGif(true)
                .setShowCamera(true)
                .start(getActivity(),this, 233);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo picker result with data starts processing.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode != 1 && requestCode == 233) {  //选择照片
            processSelectedPhotos(data);
        }
    }

    private void processSelectedPhotos(Intent data) {
        if (data == null) {
            return;
        }
        // The task ignores its parameters and reads the selected paths from the Intent instead.
        new PhotoProcessTask(data).execute(new String[0]);
    }

    @Override
    public void updatePublishState() {
        if (mPublish == null || mRichTextEditor == null) {
            return;
        }
        if (mRichTextEditor.getEditString().length() == 0 &&
                mRichTextEditor.getPicNum() == 0) {
            mPublish.setAlpha(0.5f);
        } else {
            mPublish.setAlpha(1.0f);
        }
    }

    private class PhotoProcessTask extends AsyncTask {

        private Intent data;

        public PhotoProcessTask(Intent data) {
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            insertImageDialog.show();
            // Measures the editor so that getMeasuredWidth has a value when images are inserted in
            // onPhotosReady.
            mRichTextEditor.measure(0, 0);
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return compressPhotos((String[]) params);
        }

        /**
         * 多张
         *
         * @return 产生了压缩图片的路径
         */
        protected List<String> compressPhotos(String... imagePaths) {
            // Each photo is scaled against the screen width and height, then saved to a new file.
            // The returned list holds the saved file paths, one per selected photo, in selection
            // order.
            int widthCompress = ScreenUtils.getScreenWidth(getActivity());
            int heightCompress = ScreenUtils.getScreenHeight(getActivity());
            ArrayList<String> originalPhotoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            List<String> photos = new ArrayList<>();
            for (String originalPath : originalPhotoPaths) {
                photos.add(PathHelper.saveBitmap(
                        ImageUtils.getSmallBitmap(originalPath, widthCompress, heightCompress)));
            }
            return photos;
        }

        @Override
        protected void onPostExecute(Object o) {
            onPhotosReady((List<String>) o);
        }

        protected void onPhotosReady(List<String> photoPaths) {
            if (insertImageDialog != null) {
                insertImageDialog.dismiss();
            }
            // Adding photos always enables publish, even before the insertion below.
            if (mPublish != null) {
                mPublish.setAlpha(1.0f);
            }
            if (photoPaths != null) {
                for (String p : photoPaths) {
                    if (!TextUtils.isEmpty(p)) {
                        // Empty paths are skipped, so a photo that failed to save is left out
                        // instead of inserting a broken image.
                        mRichTextEditor.insertImage(p, mRichTextEditor.getMeasuredWidth());
                    }
                }
            }
            // Adds an empty text field after the last item so the user can keep typing below the
            // new images.
            mRichTextEditor.addEditTextAtIndex(mRichTextEditor.getLastIndex(), "");
        }

        @Override
        protected void onCancelled() {
            // Closes the progress dialog when the task is cancelled, because onPostExecute does
            // not run then.
            if (insertImageDialog != null) {
                insertImageDialog.dismiss();
            }
        }
    }

}
