/*
 * Shows and edits the user's profile (avatar, name, gender, birthday, introduction and avatar
 * attachment name) from a UserInfoBean.DataBean passed to the constructor. refreshUserInfo copies
 * the bean into the bound views, and it runs on view creation, on resume and after each accepted
 * save. The gender and birthday pickers change the bean and call updateUserInfo, which posts the
 * bean as JSON and schedules a refresh when the save succeeds. An avatar change goes from the
 * photo picker to onActivityResult, then to the image upload, then to UploadImageCallback and
 * finally to updateUserInfo. A Handler created in onViewCreated runs the refresh and dismiss
 * runnables, and onDestroyView cancels both and unregisters from EventBus.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.common.dialog.BirthdayPickerDialog;
import com.netease.avg.common.dialog.GenderPickerDialog;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.event.UserInfoUpdatedEvent;
import com.netease.avg.a13.event.UserNameChangedEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment {

    /**
     * This bean is shared: every editor and save path changes it in place. It is null when the
     * fragment was built with the no-argument constructor.
     */
    private UserInfoBean.DataBean mUserInfo;
    /**
     * Created in onViewCreated, so posted runnables run on that thread's looper. It is null before
     * then, which makes dismissLoadingDialog do nothing.
     */
    private Handler mHandler;
    /**
     * Rebuilt on each successful save and kept in a field so onDestroyView can cancel a refresh
     * that has not run yet.
     */
    private Runnable mRefreshRunnable;
    private Runnable mDismissRunnable;

    @Override
    protected String getPageUrl() {
        return "http://portal.example/me/edit";
    }

    /**
     * The system recreates fragments through the no-argument constructor. A restored instance
     * therefore has a null mUserInfo, and refreshUserInfo then finishes the host activity.
     */
    @SuppressLint("ValidFragment")
    public UserInfoFragment(UserInfoBean.DataBean userInfo) {
        mUserInfo = userInfo;
    }

    @SuppressLint("ValidFragment")
    public UserInfoFragment() {
    }

    @BindView(R.id.user_icon)
    RoundImageView mUserIcon;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_sex)
    TextView mUserSex;
    @BindView(R.id.user_birth)
    TextView mUserBirth;
    @BindView(R.id.image2)
    View image2;
    @BindView(R.id.des_info)
    TextView mDesInfo;
    @BindView(R.id.avatar_attachment_name)
    TextView mAvatarName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so name-change events reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        // This call also sets the visibility of image2, so it relies on the views already being
        // bound.
        initLoadingDialog();
        refreshUserInfo();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Copies the attachment name from AppConfig.currentUser so the label follows the global
        // user each time the page becomes visible again.
        if (AppConfig.currentUser != null && this.mUserInfo != null) {
            this.mUserInfo.setAvatarAttachmentName(AppConfig.currentUser.getAvatarAttachmentName());
        }
        refreshUserInfo();
    }

    private void initLoadingDialog() {
        // A canModifyName of 0 hides image2, matching the early return for the name row in click.
        // Any other value, or a null bean, shows it.
        if(mUserInfo != null && mUserInfo.getCanModifyName() == 0){
            image2.setVisibility(View.INVISIBLE);
        }else{
            image2.setVisibility(View.VISIBLE);
        }
        mLoadingDialog = new me.iwf.photopicker.widget.LoadingDialog(getActivity());
        mLoadingDialog.setMessage("修改头像中...");
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        this.mLoadingDialog.getWindow().setDimAmount(0F);
        mLoadingDialog.setCanceledOnTouchOutside(true);
        // Built once and reused. dismissLoadingDialog posts it rather than dismissing directly, so
        // the dismissal always runs on the Handler's looper, whatever thread calls it.
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        };
    }

    private void dismissLoadingDialog() {
        if (mHandler != null && mDismissRunnable != null) {
            mHandler.post(mDismissRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserNameChangedEvent userNameChangedEvent) {
        if (userNameChangedEvent != null && userNameChangedEvent.getUserName() != null) {
            mUserInfo.setUserName(userNameChangedEvent.getUserName());
            mUserName.setText(userNameChangedEvent.getUserName());
        }
    }

    @OnClick({R.id.ic_back, R.id.info_layout, R.id.icon_layout, R.id.user_name_layout, R.id.user_sex_layout,
            R.id.user_birth_layout, R.id.avatar_attachment_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.info_layout:
                if (mUserInfo != null) {
                    A13FragmentManager.getInstance().startActivity(getContext(), new EditUserInfoFragment(mUserInfo));
                }
                break;
            case R.id.icon_layout:
                openImagePicker();
                break;
            case R.id.user_name_layout:
                // When the name cannot be modified, the click stops here and no editor opens.
                if(mUserInfo != null && mUserInfo.getCanModifyName() == 0){
                    return;
                }
                // Copies the displayed name into the bean first, so the editor starts from what
                // the label currently shows.
                if (mUserInfo != null && mUserName != null && mUserName.getText() != null) {
                    mUserInfo.setUserName(mUserName.getText().toString());
                }
                A13FragmentManager.getInstance().startActivity(getContext(), new EditUserNameFragment(mUserInfo));
                break;
            case R.id.user_sex_layout:
                // The gender dialog is created once and reused, keeping the bean reference from
                // the first click. The birthday dialog below is rebuilt on every click.
                if (mGenderDialog == null) {
                    mGenderDialog = new GenderPickerDialog(getContext(), mUserInfo, new GenderPickerDialog.OnGenderSelectedListener() {
                        @Override
                        public void onGenderSelected(int gender) {
                            mGenderDialog.dismiss();
                            mUserInfo.setGender(gender);
                            // A from value of 0 marks a non-avatar save, so no avatar success
                            // toast appears.
                            updateUserInfo(mUserInfo, 0);
                        }
                    });
                }
                mGenderDialog.show();
                break;
            case R.id.user_birth_layout:
                mBirthdayDialog = new BirthdayPickerDialog(getContext(), mUserInfo, new BirthdayPickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(long date) {
                        mUserInfo.setBirthday(date);
                        updateUserInfo(mUserInfo, 0);
                    }
                });
                mBirthdayDialog.show();
                break;
            case R.id.avatar_attachment_layout:
                A13FragmentManager.getInstance().startActivity(getContext(), new AvatarEquipFragment());
                break;
            default:
                break;
        }
    }

    private BirthdayPickerDialog mBirthdayDialog;
    private GenderPickerDialog mGenderDialog;

    /**
     * A missing bean finishes the host activity. Rendering still stops at the next check, which
     * also skips work while any of the checked views is null, such as after unbind.
     */
    private void refreshUserInfo() {
        if (mUserInfo == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        if (this.mUserInfo == null || this.mUserName == null || this.mUserSex == null || this.mUserBirth == null) {
            return;
        }

        // An empty avatar URL falls back to the bundled default icon.
        if (TextUtils.isEmpty(mUserInfo.getAvatar())) {
            ImageLoadManager.getInstance().loadLocalImage(this, R.drawable
                    .default_user_icon, mUserIcon);
        } else {
            ImageLoadManager.getInstance().loadUserUrlImage(this, mUserInfo.getAvatar(), mUserIcon);
        }

        if (!TextUtils.isEmpty(mUserInfo.getAvatarAttachmentName())) {
            mAvatarName.setText(mUserInfo.getAvatarAttachmentName());
        } else {
            mAvatarName.setText("");
        }

        // An empty introduction shows a hint in light grey. A real introduction shows in darker
        // grey.
        if (TextUtils.isEmpty(this.mUserInfo.getAuthorIntroduction())) {
            mDesInfo.setText("添加简介，让更多人认识你~");
            mDesInfo.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mDesInfo.setText(mUserInfo.getAuthorIntroduction());
            mDesInfo.setTextColor(Color.parseColor("#666666"));
        }


        mUserName.setText(mUserInfo.getUserName());
        // Gender 1 and gender 2 each have their own label. The value -1 and every other value
        // share the third label.
        switch (mUserInfo.getGender()) {
            case 1:
                mUserSex.setText("男");
                break;
            case 2:
                mUserSex.setText("女");
                break;
            case -1:
                mUserSex.setText("保密");
                break;
            default:
                mUserSex.setText("保密");
                break;
        }

        mUserBirth.setText(CommonUtil.longTimeToYear(mUserInfo.getBirthday()));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the request code that openImagePicker passes, so only results from that picker
        // are handled here.
        if (resultCode == Activity.RESULT_OK && data != null
                && requestCode == 233) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
                mLoadingDialog.setMessage("修改头像中...");
            }

            // Each chosen image is shrunk by ImageUtils.getSmallBitmap and written through
            // RichTextPaths.save. The saved copies are uploaded, not the originals.
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra
                    ("SELECTED_PHOTOS");
            List<String> imagePathList = new ArrayList<>();
            for (String image : selectedPhotos) {
                String imagePath = RichTextPaths.save(ImageUtils.getSmallBitmap(image));
                imagePathList.add(imagePath);
            }
            UploadImageCallback callback = new UploadImageCallback(this);
            ImageLoadManager.getInstance().upLoadImage(imagePathList, callback);
        }
    }

    // Holds the fragment weakly so a finished upload does not keep it alive.
    private static class UploadImageCallback implements ImageLoadManager.UploadImageListener {

        /**
         * Read again on every callback. If the fragment has been collected, removed or detached,
         * the callback does nothing.
         */
        WeakReference<UserInfoFragment> fragmentRef;

        public UploadImageCallback(UserInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void success(List<String> urlList) {
            // The fragment must still be alive, added and not detached before its bean or dialog
            // is touched.
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()
                    && !fragmentRef.get().isDetached()) {

                if (fragmentRef.get().mUserInfo != null && urlList != null && urlList.size() > 0) {
                    // The bean keeps the new avatar only once the server saves it.
                    String previousAvatar = fragmentRef.get().mUserInfo.getAvatar();
                    // Trace with old avatar A and uploaded URL B: the bean is set to B,
                    // updateUserInfo serializes B and captures it, and then the bean reverts to A.
                    // Only if the save succeeds does handleResponse set B again; otherwise A
                    // stays.
                    fragmentRef.get().mUserInfo.setAvatar(urlList.get(0));
                    fragmentRef.get().updateUserInfo(fragmentRef.get().mUserInfo, 1);
                    fragmentRef.get().mUserInfo.setAvatar(previousAvatar);
                } else {
                    // With no bean, or with a null or empty URL list, nothing is saved and only
                    // the loading dialog is closed.
                    fragmentRef.get().dismissLoadingDialog();
                }
            }
        }

        @Override
        public void fail(String msg) {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()
                    && !fragmentRef.get().isDetached()) {
                fragmentRef.get().dismissLoadingDialog();
            }
        }

        @Override
        public void progress(int progress) {

        }
    }

    /**
     * Copies five bean fields into an EditUserBean, serializes it with Gson and posts it. The from
     * argument is 1 for the avatar path and 0 for the pickers. The avatar is captured at call time
     * because the upload callback puts the old avatar back into the bean right after this method
     * returns.
     */
    private void updateUserInfo(UserInfoBean.DataBean userInfo, int from) {
        Constant.EditUserBean dataBean = new Constant.EditUserBean();
        dataBean.setUserName(userInfo.getUserName());
        dataBean.setAuthorIntroduction(userInfo.getAuthorIntroduction());
        dataBean.setAvatar(userInfo.getAvatar());
        final String avatar = userInfo.getAvatar();
        dataBean.setBirthday(userInfo.getBirthday());
        dataBean.setGender(userInfo.getGender());

        Gson gson = new Gson();
        String jsonString = gson.toJson(dataBean);

        HttpClient.getInstance().post("http://portal.example/avg-portal-api/user/info", jsonString, new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
                dismissLoadingDialog();
            }

            private void handleResponse(BaseBean response) {
                // The loading dialog is closed whatever the outcome.
                dismissLoadingDialog();
                // Only a state code of 200000 counts as success. Any other state shows the
                // server's message as a toast, and a response with no state shows nothing.
                if (response != null && response.getState() != null
                        && response.getState().getCode() == 200000) {

                    if (from == 1) {
                        ToastUtil.getInstance().toast("修改头像成功");
                    }
                    // Reapplies the avatar captured when the request was built, since the upload
                    // path may have reverted the bean in the meantime.
                    userInfo.setAvatar(avatar);
                    EventBus.getDefault().post(new UserInfoUpdatedEvent());
                    // The refresh goes through the Handler and is kept in a field so onDestroyView
                    // can cancel it. If mHandler is null, the refresh is skipped.
                    mRefreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            refreshUserInfo();
                        }
                    };
                    if (mHandler != null) {
                        mHandler.post(mRefreshRunnable);
                    }
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            }
        });
    }

    private void openImagePicker() {
        // PhotoPicker.mode is a static field shared by every caller, so it is set each time the
        // picker opens.
        me.iwf.photopicker.PhotoPicker.mode = 0;
        // Allows one photo, shows a camera tile, uses a three-column grid, hides GIFs and disables
        // preview. The result returns to this fragment's onActivityResult under request code 233.
        me.iwf.photopicker.PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .setExtraOption(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(getActivity(), this, 233);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels any pending refresh or dismiss so neither runs against the destroyed view.
        if (mHandler != null && mRefreshRunnable != null) {
            mHandler.removeCallbacks(mRefreshRunnable);
        }
        if (mHandler != null && mDismissRunnable != null) {
            mHandler.removeCallbacks(mDismissRunnable);
        }
        // selectedPhotos is static in the picker library. Clearing it keeps this page's choice
        // from carrying into the next picker use.
        if(me.iwf.photopicker.PhotoPicker.selectedPhotos != null){
            me.iwf.photopicker.PhotoPicker.selectedPhotos.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created in initLoadingDialog, shown by onActivityResult, and closed only through
     * mDismissRunnable.
     */
    private me.iwf.photopicker.widget.LoadingDialog mLoadingDialog;

}
