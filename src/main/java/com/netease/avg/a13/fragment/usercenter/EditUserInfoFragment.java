/*
 * Edits the author introduction of a user info bean passed in at construction, with a live
 * character counter against a limit of 100. Saving sends the user's full profile as JSON with only
 * the introduction replaced, and shows a loading dialog until the reply arrives. On success it
 * writes the new text into the shared bean, posts UserInfoUpdatedEvent and closes the page. The
 * soft keyboard is requested 300 ms after the view is created, unless the window already looks
 * shrunk by one. Both runnables posted to handler are removed in onDestroyView.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.event.UserInfoUpdatedEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import me.iwf.photopicker.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class EditUserInfoFragment extends BaseFragment {

    @BindView(R.id.info_edit)
    EditText mInfoEdit;
    @BindView(R.id.text_num)
    TextView mTextNum;

    /**
     * Built in onViewCreated; closed through dismissDialogRunnable posted to handler, not directly
     * from the network callback.
     */
    private LoadingDialog              loadingDialog;
    /**
     * Shared by reference with the caller; it changes only for the duration of the save call and
     * then on a successful reply.
     */
    private UserInfoBean.DataBean userInfo;
    private Runnable dismissDialogRunnable;
    private Runnable          showInputRunnable;

    /**
     * The no-argument constructor leaves userInfo null, so no counter listener is attached and
     * save does nothing.
     */
    @SuppressLint("ValidFragment")
    public EditUserInfoFragment(UserInfoBean.DataBean dataBean) {
        this.userInfo = dataBean;
    }

    @SuppressLint("ValidFragment")
    public EditUserInfoFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setMessage("修改简介中");
        loadingDialog.setCanceledOnTouchOutside(false);
        dismissDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // For example, a stored introduction of 95 characters shows 95/100 in the highlight color
        // and one of 80 shows 80/100 in grey; 100 or more shows 100/100 and puts the cursor at
        // index 100.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getAuthorIntroduction())) {
                mInfoEdit.setText(userInfo.getAuthorIntroduction());
                mTextNum.setText(
                        userInfo.getAuthorIntroduction().length() + "/" + 100);
                if (userInfo.getAuthorIntroduction().length() > 90) {
                    mTextNum.setTextColor(Color.parseColor(
                            "#F9627D"));
                } else {
                    mTextNum.setTextColor(Color.parseColor(
                            "#999999"));
                }
                if (userInfo.getAuthorIntroduction().length() > 99) {
                    mTextNum.setText(100 + "/" + 100);
                    mTextNum.setTextColor(Color.parseColor(
                            "#F9627D"));
                    mInfoEdit.setSelection(100);
                }
            }
            // Attached only when userInfo is present; on every change it updates the count and
            // color from the new length, using the same threshold of 90 characters.
            mInfoEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (s != null) {
                        mTextNum.setText(s.length() + "/" + 100);

                        if (s.length() > 90) {
                            mTextNum.setTextColor(Color.parseColor(
                                    "#F9627D"));
                        } else {
                            mTextNum.setTextColor(Color.parseColor(
                                    "#999999"));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Requests the keyboard only if isKeyboardVisible finds it closed.
        showInputRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isKeyboardVisible()) {
                    CommonUtil.showSoftInput(mInfoEdit, getActivity());
                }
            }
        };
        if (handler != null) {
            // Waits 300 ms before asking for the keyboard; the post is removed in onDestroyView if
            // the view goes first.
            handler.postDelayed(showInputRunnable, 300);
        }
    }


    @OnClick({R.id.ic_back, R.id.edit_layout, R.id.save_name})
    public void click(View v){
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.edit_layout:
                // Makes the field focusable and focused before asking for the keyboard, so typed
                // input goes to this field.
                mInfoEdit.setFocusable(true);
                mInfoEdit.setFocusableInTouchMode(true);
                mInfoEdit.requestFocus();
                mInfoEdit.callOnClick();
                if(!isKeyboardVisible()){
                    CommonUtil.showSoftInput(mInfoEdit, getActivity());
                }
                break;
            case R.id.save_name:
                if (mInfoEdit != null && userInfo != null) {
                    // Empty input is sent as an empty string rather than left unchanged. The shared
                    // bean keeps the new text only once the server accepts it.
                    String oldIntroduction = userInfo.getAuthorIntroduction();
                    if (TextUtils.isEmpty(mInfoEdit.getText())) {
                        userInfo.setAuthorIntroduction("");
                    } else {
                        userInfo.setAuthorIntroduction(mInfoEdit.getText().toString());
                    }
                    saveIntroduction(userInfo);
                    // saveIntroduction reads the bean before this restore: with old text "a" and
                    // input "b", the request carries "b", the bean goes back to "a", and only the
                    // success callback sets "b".
                    userInfo.setAuthorIntroduction(oldIntroduction);
                }
                break;
        }
    }

    private boolean isKeyboardVisible() {
        // For example, a decor view height of 1920 gives a threshold of 1280, so a visible frame
        // bottom of 1100 counts as keyboard shown and 1800 as hidden.
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //创建一个Rect用来存放窗口的显示区域
        Rect rect = new Rect();
        //获取Window的显示区域
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //计算Window可见部分的高度
        int windowVisibleDisplayFrameHeight = rect.bottom;
        //可见区域小于窗口高度的2/3时认为软键盘已弹出
        if(screenHeight * 2 / 3 > windowVisibleDisplayFrameHeight){
            return true;
        }
        return false;
    }

    private void dismissProgressDialog() {
        // Posts the dismissal rather than dismissing directly, and does nothing until
        // onViewCreated has created the runnable.
        if (handler != null && dismissDialogRunnable != null) {
            handler.post(dismissDialogRunnable);
        }
    }

    private void saveIntroduction(final UserInfoBean.DataBean dataBean) {
        // Without a network only a toast is shown: no dialog, no request and no change to the
        // bean.
        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else {
            if (loadingDialog != null) {
                loadingDialog.show();
                loadingDialog.setMessage("修改简介中");
            }
            Constant.EditUserBean curData = new Constant.EditUserBean();
            curData.setUserName(dataBean.getUserName());
            curData.setAuthorIntroduction(dataBean.getAuthorIntroduction());
            // Captured before the request, so the success callback writes back exactly this text
            // whatever the bean holds by then.
            final String introduction = dataBean.getAuthorIntroduction();
            curData.setAvatar(dataBean.getAvatar());
            curData.setBirthday(dataBean.getBirthday());
            curData.setGender(dataBean.getGender());
            String jsonBody = new Gson().toJson(curData);
            HttpClient.getInstance().sendJson("http://app.example/avg-portal-api/user/info", jsonBody, new HttpCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean data) {
                    dismissProgressDialog();
                    // Only state code 200000 counts as success; any other reply shows the server
                    // message if there is one, and the page stays open.
                    if (data == null || data.getState() == null || data.getState().getCode() != 200000) {
                        if(data != null && data.getState() != null && data.getState().getMessage() != null){
                            ToastUtil.getInstance().toast(data.getState().getMessage());
                        }
                    } else {
                        ToastUtil.getInstance().toast("修改简介成功");
                        dataBean.setAuthorIntroduction(introduction);
                        // Posted after the bean is updated and before the page closes, so
                        // subscribers see the new text.
                        EventBus.getDefault().post(new UserInfoUpdatedEvent());
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failure only closes the dialog; no message is shown and the bean keeps its
                    // old text.
                    dismissProgressDialog();
                }

            });
        }
    }

    @Override
    public void onDestroyView() {
        // Removes both pending posts so neither the dismissal nor the keyboard request runs after
        // the view is gone.
        super.onDestroyView();
        if (handler != null && dismissDialogRunnable != null) {
            handler.removeCallbacks(dismissDialogRunnable);
        }
        if (handler != null && showInputRunnable != null) {
            handler.removeCallbacks(showInputRunnable);
        }
    }
}
