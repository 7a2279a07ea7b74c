/*
 * Lets the user edit a nickname. The fragment fills an EditText from the passed user bean, checks
 * length and spaces on save, and posts the name as JSON along with the bean's other profile
 * fields. A loading dialog covers the request, and the callbacks close it by posting a shared
 * Runnable to the inherited handler; onDestroyView removes that Runnable. When the reply has code
 * 200000, the bean takes the new name, two EventBus events are posted and the fragment pops
 * itself; other replies only show a toast.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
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
import com.netease.avg.a13.event.UserInfoUpdatedEvent;
import com.netease.avg.a13.event.UserNameChangedEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.ToastUtil;

import me.iwf.photopicker.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class EditUserNameFragment extends BaseFragment {

    @BindView(R.id.edit_user_name)
    EditText mEditUserName;
    @BindView(R.id.warning_text)
    TextView mWarningText;
    @BindView(R.id.clear_text)
    View mClearView;
    /**
     * Set only by the one-argument constructor, so it is null after the no-argument constructor,
     * and onViewCreated then finishes the activity. The bean is shared with the caller, so its
     * name is changed for good only after the server accepts it.
     */
    private UserInfoBean.DataBean userInfo;
    private LoadingDialog loadingDialog;
    /**
     * Built once in onViewCreated. It checks isAdded so that a reply arriving after the fragment
     * is detached leaves the dialog alone, and any exception from dismiss is swallowed.
     */
    private Runnable dismissLoadingRunnable;

    @SuppressLint("ValidFragment")
    public EditUserNameFragment() {

    }

    @SuppressLint("ValidFragment")
    public EditUserNameFragment(UserInfoBean.DataBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected String getPageUrl() {
        return EditUserNameFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user_name_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dim amount is 0, so the page behind stays undimmed. Outside touches don't close the
        // dialog, so it stays up until a callback dismisses it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setMessage("修改昵称中");
        loadingDialog.setCanceledOnTouchOutside(false);
        // The clear button starts hidden and is shown only while the field holds text, whether the
        // preset name below or typed text.
        mClearView.setVisibility(View.GONE);
        dismissLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdded()) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // With no bean there is nothing to edit, so the host activity is closed. The block below
        // has its own null check, so the views stay empty while it closes.
        if(userInfo == null){
            if(getActivity() != null){
                getActivity().finish();
            }
        }
        if(userInfo != null){
            mEditUserName.setText(userInfo.getUserName());
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                mClearView.setVisibility(View.VISIBLE);
                // Puts the cursor after the prefilled name; for the name "abc" the selection is 3.
                mEditUserName.setSelection(userInfo.getUserName().length());
            }
            mEditUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit hides an earlier validation warning, and the clear button follows
                    // whether the text is empty.
                    if (mWarningText != null) {
                        mWarningText.setVisibility(View.GONE);
                    }
                    if (s != null && !TextUtils.isEmpty(s.toString())) {
                        if (mClearView != null) {
                            mClearView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mClearView != null) {
                            mClearView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @OnClick({R.id.ic_back, R.id.save_name, R.id.clear_text})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.save_name:
                if (mEditUserName == null || mEditUserName.getText() == null || mEditUserName.getText().toString() == null) {
                    return;
                }
                // Length is counted in Java chars, so a 21-char name is rejected and a 20-char one
                // passes. A character outside the Basic Multilingual Plane counts as two.
                if (TextUtils.isEmpty(mEditUserName.getText().toString())
                        || mEditUserName.getText().toString().length() > 20
                        || mEditUserName.getText().toString().length() < 1) {
                    mWarningText.setText("昵称必须在1-20个字之间");
                    mWarningText.setVisibility(View.VISIBLE);
                    return;
                }
                // Only the ASCII space is rejected here. Other whitespace, such as a tab, is sent
                // to the server, and the code 500004 branch of the reply handler then shows a
                // fixed toast.
                if (mEditUserName.getText().toString().contains(" ")) {
                    mWarningText.setText("昵称不能包含空格");
                    mWarningText.setVisibility(View.VISIBLE);
                    return;
                }
                // The shared bean holds the new name only while the request is built; it keeps the
                // new name only once the server accepts it.
                String oldName = userInfo.getUserName();
                userInfo.setUserName(mEditUserName.getText().toString());
                updateUserInfo(userInfo);
                userInfo.setUserName(oldName);
                mWarningText.setVisibility(View.GONE);
                break;
            case R.id.clear_text:
                // Setting empty text fires onTextChanged, which hides both the clear button and
                // the warning.
                mEditUserName.setText("");
                break;
        }
    }

    // Dismisses the loading dialog on the fragment's handler thread
    private void dismissLoadingDialog() {
        if (handler != null && dismissLoadingRunnable != null) {
            handler.post(dismissLoadingRunnable);
        }
    }

    /**
     * Copies name, introduction, avatar, birthday and gender from the bean, so the request carries
     * the whole profile with only the name changed. newName is captured now because the click
     * handler restores the old name as soon as this method returns, before any reply.
     */
    private void updateUserInfo(final UserInfoBean.DataBean info) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage("修改昵称中");
        }
        final String newName = info.getUserName();
        Constant.EditUserBean bean = new Constant.EditUserBean();
        bean.setUserName(info.getUserName());
        bean.setAuthorIntroduction(info.getAuthorIntroduction());
        bean.setAvatar(info.getAvatar());
        bean.setBirthday(info.getBirthday());
        bean.setGender(info.getGender());
        String param = new Gson().toJson(bean);
        HttpClient.getInstance().postJson("http://api.example/avg-portal-api/user/info", param,
                new HttpCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // On failure only the dialog closes. No toast is shown and the bean keeps
                        // its old name, so the user can press save again.
                        dismissLoadingDialog();
                    }

                    public void handleResponse(BaseBean res) {
                        dismissLoadingDialog();
                        // Only code 200000 applies the name and leaves the page. Code 500004 shows
                        // a fixed toast, and any other code shows the server message if there is
                        // one. A null reply or state just closes the dialog.
                        if (res != null && res.getState() != null && res.getState().getCode() == 200000) {
                            ToastUtil.getInstance().toast("修改昵称成功");
                            if (info != null) {
                                // Writes newName back into the shared bean, since the click
                                // handler had put the old name back; the event then carries it to
                                // listeners.
                                info.setUserName(newName);
                                EventBus.getDefault().post(new UserNameChangedEvent(info.getUserName()));
                            }
                            EventBus.getDefault().post(new UserInfoUpdatedEvent());
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        } else if (res != null && res.getState() != null && res.getState().getCode() == 500004) {
                            ToastUtil.getInstance().toast("请输入正确的用户名，至少包含一个中文字符或英文字符，且不能包含不可见字符");
                        } else if (res != null && res.getState() != null && res.getState().getMessage() != null) {
                            ToastUtil.getInstance().toast(res.getState().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a dismissal still queued on the handler so it doesn't run after the view is gone.
        // A reply arriving later is covered by the Runnable's isAdded check.
        if (handler != null && dismissLoadingRunnable != null) {
            handler.removeCallbacks(dismissLoadingRunnable);
        }
    }
}
