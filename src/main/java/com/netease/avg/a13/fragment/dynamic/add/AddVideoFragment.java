/*
 * Edits a video post and either hands it to AddThemeFragment for publishing or stores it as a
 * local draft. onViewCreated wires up the rich text editor, the link popup and EventBus.
 * fillEditFields then copies an existing post or draft into the views, and showVideo redraws the
 * video slot from videoPath. videoPath is the shared state: picker events, the delete button and
 * fillEditFields change it, while publish, saveDraft and handleBack read it. editVideoInfo is
 * compared with videoPath to tell whether the original uploaded video is still in use.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.bigpic.ConfirmDialog2;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.event.CloseEditorEvent;
import com.netease.avg.a13.event.DynamicVideoEvent;
import com.netease.avg.a13.event.InsertContentEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.avg.a13.video.activity.VideoAlbumActivity;
import com.netease.avg.a13.video.activity.VideoPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The video post editor: a video with its cover, a title and a text. It is opened with a new
 * video's path, with a published video post to edit, or with a saved draft. Publishing goes on
 * to AddThemeFragment as type 3.
 */
public class AddVideoFragment extends BaseFragment {

    @BindView(R.id.title_edit)
    EditText mTitleEdit;
    @BindView(R.id.publish)
    TextView mPublish;
    @BindView(R.id.save_draft)
    TextView mSaveDraft;
    @BindView(R.id.choose_view)
    ImageView mVideoView;
    @BindView(R.id.info_edit)
    RichTextEditor mInfoEdit;
    @BindView(R.id.text_num1)
    TextView mTextNum1;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.content_view1)
    ScrollView mScrollView;
    @BindView(R.id.del_video)
    View mDelVideo;
    @BindView(R.id.edit_mask)
    View mEditMask;
    @BindView(R.id.add_url)
    ImageView mAddUrl;

    /**
     * Either a local file chosen in the picker or, for an edited post, the res of its first video.
     * Null or empty means no video, which dims publish and hides the delete button.
     */
    private String videoPath;
    /**
     * Post or draft the editor was opened with; null for a new post.
     */
    private TopicDetailBean.DataBean editBean;
    private boolean isDraft;
    /**
     * The video of the post being edited; it is sent again while the video is not replaced.
     */
    private VideoInfoBean editVideoInfo;
    /**
     * Key for the local draft store. It is the draft's own id when a draft is reopened, otherwise
     * the share session id taken once in onViewCreated, so repeated saves from this view pass the
     * same key.
     */
    private String draftId;
    private TopicDraftDaoUtils draftDao;
    private PopupWindow urlPopup;
    /**
     * Holds whichever confirm dialog is open so that its listener can dismiss it; handleBack and
     * confirmSaveDraft both overwrite it.
     */
    private ConfirmDialog2 confirmDialog;

    @SuppressLint("ValidFragment")
    public AddVideoFragment() {
    }

    @SuppressLint("ValidFragment")
    public AddVideoFragment(String videoPath) {
        this.videoPath = videoPath;
    }

    @SuppressLint("ValidFragment")
    public AddVideoFragment(TopicDetailBean.DataBean editBean) {
        this.editBean = editBean;
    }

    /**
     * isDraft marks editBean as a draft from the draft box.
     */
    @SuppressLint("ValidFragment")
    public AddVideoFragment(TopicDetailBean.DataBean editBean, boolean isDraft) {
        this.editBean = editBean;
        this.isDraft = isDraft;
    }

    @Override
    protected String getPageUrl() {
        // Sets the base class's page tags as a side effect before returning the page address.
        pageTopic = "COMMUNITY";
        pageSource = "topic_add_video_edit";
        return "http://app.example/topic/add/video/edit";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_video_dynamic_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        draftDao = new TopicDraftDaoUtils(getActivity());
        draftId = isDraft && editBean != null ? editBean.getDraftId() : DeviceUtils.getShareSession();
        // The editor and the emoji panel share the same 500-character cap, which the counter text
        // also shows.
        mInfoEdit.setMaxNum(500);
        mA13EmojiView.setRichTextEditor(mInfoEdit, 500);
        mInfoEdit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single typed '@' opens the picker. count 1 excludes pastes and deletions,
                // the length check guards charAt, and no picker is offered once 50 mentions exist.
                // Example: typing '@' at index 4 passes start 4, and AtUserFragment replaces that
                // '@' with the link.
                if (count == 1 && s.length() > start && '@' == s.charAt(start) && mInfoEdit.getAtNum() < 50) {
                    A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(start, mInfoEdit.focusedEditText));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the counter after every change; for example, 37 characters shows
                // "37/500".
                mTextNum1.setText(mInfoEdit.getEditStringNum() + "/500");
            }
        });
        View urlPopupView = LayoutInflater.from(getContext()).inflate(R.layout.topic_add_url_pop_layout, null);
        urlPopupView.findViewById(R.id.add_normal_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before opening the link page so that it is not left showing.
                urlPopup.dismiss();
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddNormalUrlFragment());
            }
        });
        urlPopupView.findViewById(R.id.add_product_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlPopup.dismiss();
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddProductUrlFragment());
            }
        });
        // Width is 204 sp converted to pixels and height wraps its content; the true flag makes
        // the popup focusable.
        urlPopup = new PopupWindow(urlPopupView, CommonUtil.sp2px(getActivity(), 204), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a transparent background drawable.
        urlPopup.setBackgroundDrawable(new ColorDrawable(0));
        // fillEditFields has to run before showVideo, because it sets videoPath and editVideoInfo
        // from the edited post.
        if (editBean != null) {
            fillEditFields();
        }
        showVideo();
    }

    private void fillEditFields() {
        if (!TextUtils.isEmpty(editBean.getTitle())) {
            mTitleEdit.setText(editBean.getTitle());
            mTitleEdit.setSelection(editBean.getTitle().length());
        }
        // Prefers the original markup in contentOrigin and falls back to content.
        String content = !TextUtils.isEmpty(editBean.getContentOrigin()) ? editBean.getContentOrigin() : editBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            mInfoEdit.setRichView(content);
        }
        try {
            // videoInfo is a JSON array and only its first entry is used. If parsing throws,
            // editVideoInfo stays null and videoPath keeps its constructor value.
            VideoInfoBean[] videos = new Gson().fromJson(editBean.getVideoInfo(), VideoInfoBean[].class);
            if (videos != null && videos.length > 0 && videos[0] != null) {
                editVideoInfo = videos[0];
                videoPath = editVideoInfo.getRes();
            }
        } catch (Exception e) {
        }
    }

    private void showVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            mVideoView.setImageDrawable(null);
            mDelVideo.setVisibility(View.GONE);
        } else {
            // The unchanged original video shows its stored cover URL. Any other path is passed
            // through as is, so the loader takes the cover from that path.
            String cover = editVideoInfo != null && TextUtils.equals(videoPath, editVideoInfo.getRes()) ? editVideoInfo.getCover() : videoPath;
            ImageLoadManager.getInstance().loadVideoCoverImg(getActivity(), cover, mVideoView);
            mDelVideo.setVisibility(View.VISIBLE);
        }
        // Publish stays clickable while dimmed; publish() itself reports the missing video.
        mPublish.setAlpha(TextUtils.isEmpty(videoPath) ? 0.5f : 1f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicVideoEvent event) {
        // Only a pick this screen started is taken, because click sets sPickPending before opening
        // the album. Clearing the flag keeps a later event from changing the video again. The path
        // is read from the static sSourceTag, not from the event.
        if (event != null && AddDynamicPopupView.sPickPending) {
            AddDynamicPopupView.sPickPending = false;
            videoPath = AddDynamicPopupView.sSourceTag;
            showVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InsertContentEvent event) {
        if (event != null && mInfoEdit != null && mInfoEdit.focusedEditText != null) {
            // Inserts the event's text and url into the focused part of the editor; the event is
            // dropped when no part has focus.
            mInfoEdit.focusedEditText.insertContent(event.text, event.url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEditorEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @OnClick({R.id.title_edit, R.id.publish, R.id.save_draft, R.id.choose_view, R.id.face, R.id.add_at, R.id.del_video,
            R.id.add_url, R.id.add_pic, R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                handleBack();
                break;
            case R.id.title_edit:
                // Tapping the title closes the emoji panel and its mask.
                showEmojiPanel(false);
                break;
            case R.id.publish:
                publish();
                break;
            case R.id.save_draft:
                confirmSaveDraft();
                break;
            case R.id.choose_view:
                // With no video, the tap opens the album picker and marks a pick as pending; with
                // a video, it opens the preview.
                if (TextUtils.isEmpty(videoPath)) {
                    AddDynamicPopupView.sPickPending = true;
                    VideoAlbumActivity.startActivity(getActivity());
                } else {
                    VideoPreviewActivity.startActivity(getActivity(), videoPath);
                }
                break;
            case R.id.del_video:
                // Clears only the path. editVideoInfo is kept, so publish and saveDraft now treat
                // the original video as replaced.
                videoPath = null;
                showVideo();
                break;
            case R.id.face:
                showEmojiPanel(mA13EmojiView.getVisibility() != View.VISIBLE);
                break;
            case R.id.add_at:
                // Start -1 tells AtUserFragment there is no typed '@' to replace, so the mention
                // goes at the cursor.
                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(-1, mInfoEdit.focusedEditText));
                break;
            case R.id.add_url:
                if (urlPopup.isShowing()) {
                    urlPopup.dismiss();
                } else {
                    // Offsets of 101 and 106 sp move the popup left of and above the add_url icon
                    // instead of below it.
                    urlPopup.showAsDropDown(mAddUrl, -CommonUtil.sp2px(getActivity(), 101), -CommonUtil.sp2px(getActivity(), 106));
                }
                break;
            case R.id.add_pic:
                // A cover can only be chosen once there is a video; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(videoPath)) {
                    A13FragmentManager.getInstance().startActivity(getActivity(), new ChoiceCoverFragment(videoPath, new ChoiceCoverFragment.OnCoverChangeListener() {
                        @Override
                        public void onCoverChanged(long timeMs, Bitmap bitmap) {
                            // The chosen frame time goes into AddThemeFragment's static field
                            // rather than into this fragment. The bitmap replaces the preview only
                            // while the view still exists.
                            AddThemeFragment.videoCoverStartDuration = timeMs;
                            if (mVideoView != null && bitmap != null) {
                                mVideoView.setImageBitmap(bitmap);
                            }
                        }
                    }));
                }
                break;
        }
    }

    private void showEmojiPanel(boolean show) {
        if (show) {
            CommonUtil.hideSoftInput(mTitleEdit, getActivity());
            mA13EmojiView.setVisibility(View.VISIBLE);
            mEditMask.setVisibility(View.VISIBLE);
        } else {
            mA13EmojiView.setVisibility(View.GONE);
            mEditMask.setVisibility(View.GONE);
        }
    }

    private void publish() {
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.getInstance().toast("请添加视频");
            return;
        }
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }
        // keepVideo is true only while the path still equals the edited post's video res.
        boolean keepVideo = editVideoInfo != null && TextUtils.equals(videoPath, editVideoInfo.getRes());
        // Only an edit of a published post sends its id; new posts and drafts send 0.
        int topicId = editBean != null && !isDraft ? editBean.getId() : 0;
        // When editVideoInfo exists, exactly one of the two VideoInfoBean arguments carries it:
        // the first when the video is kept, the last when it was replaced. Example: editing a post
        // with video R, deleting it and picking P sends null first and editVideoInfo last.
        A13FragmentManager.getInstance().startActivity(getActivity(), new AddThemeFragment(3, mTitleEdit.getText().toString(),
                getContentHtml(), getAbstractText(), videoPath, "", mInfoEdit.getAtNameList2(), keepVideo ? editVideoInfo : null,
                topicId, editBean != null ? editBean.getThemes() : null, keepVideo ? null : editVideoInfo, draftId, isDraft));
    }

    /**
     * Back leaves at once while nothing is entered; otherwise it asks whether to keep a draft.
     */
    public void handleBack() {
        // Counts as empty only when there is no video, the title is blank after trimming and the
        // editor counts zero characters.
        boolean empty = TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(mTitleEdit.getText().toString().trim())
                && mInfoEdit.getEditStringNum() == 0;
        if (empty) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        }
        confirmDialog = new ConfirmDialog2(getContext(), "是否保存草稿？", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                // Cancel discards the edits and closes the editor without saving.
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                // Save goes to saveDraft, which closes the activity only when the insert succeeds.
                saveDraft();
            }
        }, "保存", "#F9627D");
        confirmDialog.show();
    }

    private void confirmSaveDraft() {
        confirmDialog = new ConfirmDialog2(getContext(), "确定保存至草稿箱？", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onCancel() {
                // Cancel here only closes the dialog and leaves editing open.
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                saveDraft();
            }
        }, "确定", "#F9627D");
        confirmDialog.show();
    }

    /**
     * A user keeps at most 20 drafts; saving an opened draft again replaces it.
     */
    private void saveDraft() {
        int userId = CommonUtil.getUserId();
        // The 20-draft limit applies only to new drafts. A reopened draft is written again under
        // its own draftId and skips the count.
        if (!isDraft && draftDao.queryAll(userId) != null && draftDao.queryAll(userId).size() >= 20) {
            ToastUtil.getInstance().toast("草稿箱已满");
            return;
        }
        // Builds a type 3 post from the current fields; an edited post keeps its id and themes.
        TopicDetailBean.DataBean item = new TopicDetailBean.DataBean();
        item.setType(3);
        if (editBean != null) {
            item.setId(editBean.getId());
            item.setThemes(editBean.getThemes());
        }
        item.setTitle(mTitleEdit.getText().toString());
        item.setContent(getContentHtml());
        item.setContentAbstract(getAbstractText());
        // videoInfo is stored as a one-entry JSON array of the same shape fillEditFields reads.
        // The entry is the original bean with its cover when the video is unchanged; otherwise it
        // is a bean holding only the path, which is null when no video was chosen.
        List<VideoInfoBean> videos = new ArrayList<>();
        VideoInfoBean video = new VideoInfoBean();
        video.setRes(videoPath);
        if (editVideoInfo != null && TextUtils.equals(videoPath, editVideoInfo.getRes())) {
            video = editVideoInfo;
        }
        videos.add(video);
        item.setVideoInfo(new Gson().toJson(videos));
        // On success the whole activity finishes, not just this fragment; on failure the editor
        // stays open.
        if (draftDao.insertData(userId, draftId, item)) {
            ToastUtil.getInstance().toast("已保存至个人中心-草稿箱");
            CommonUtil.hideSoftInput(mTitleEdit, getActivity());
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            ToastUtil.getInstance().toast("保存失败");
        }
    }

    private String getAbstractText() {
        // Concatenates the plain text of every text part, with no separator, to form the abstract.
        StringBuilder value = new StringBuilder();
        for (RichTextEditor.ContentItem item : mInfoEdit.getContentItems()) {
            if (item.text != null) {
                value.append(CommonUtil.fromHtml1(item.text));
            }
        }
        return value.toString();
    }

    private String getContentHtml() {
        StringBuilder value = new StringBuilder();
        // The flag passed to buildA13Html is true only for the first item, even when that item has
        // no text, because last is set on every pass. changeHtml then runs once over the joined
        // markup.
        RichTextEditor.ContentItem last = null;
        for (RichTextEditor.ContentItem item : mInfoEdit.getContentItems()) {
            if (item.text != null) {
                value.append(CommonUtil.buildA13Html(item.text, last == null));
            }
            last = item;
        }
        return CommonUtil.changeHtml(value.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated so that events stop reaching a destroyed
        // view.
        EventBus.getDefault().unregister(this);
        // Dismisses an open link popup so that it does not outlive the view.
        if (urlPopup != null && urlPopup.isShowing()) {
            urlPopup.dismiss();
        }
    }
}
