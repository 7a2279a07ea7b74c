package com.netease.a13.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;

/**
 * The account page of UserCenterActivity: how the account signed in, and binding a phone number
 * or a mailbox to it.
 */
public class AccountBindFragment extends BaseFragment {

    public AccountBindFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CommomUtil.getLayoutResourceId(getContext(), "fragment_account_bind_layout"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("账号和账号绑定设置");
        TextView loginMethod = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "login_method"));
        String method = TextInfoUtil.getLOGIN_METHOD();
        loginMethod.setText("当前登录方式：" + (TextUtils.isEmpty(method) ? "未知" : method));
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "bind_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new BindPhoneFragment());
            }
        });
        view.findViewById(CommomUtil.getIdResourceId(getActivity(), "bind_email")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new BindEmailFragment());
            }
        });
    }
}
