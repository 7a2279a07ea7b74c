/*
 * Reads the login method from TextInfoUtil when the view is built. On every onResume it asks the
 * account endpoint with id and sessionId and fills the phone and mailbox rows from the answer. The
 * mobile in the last answer decides where a tap on the phone row goes: empty opens
 * BindPhoneFragment, otherwise AccountBindFragment2 with that number. Because the request repeats
 * on each onResume, coming back from a bind page reloads both rows.
 */
package com.netease.a13.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.net.ResultCallback;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;
import com.netease.a14.bean.AccountResponse;
import com.netease.avg.a13.network.HttpClient;

import java.util.HashMap;

/**
 * The account page of UserCenterActivity: how the account signed in, and the phone number and
 * mailbox bound to it (as the server has them). A bound phone opens its page (AccountBindFragment2:
 * new password, another phone); otherwise a phone or a mailbox is bound here.
 */
public class AccountBindFragment extends BaseFragment {

    private TextView mPhone;
    private TextView mEmail;
    /**
     * Mobile from the last account answer; it is null until an answer arrives, so a tap before
     * then opens BindPhoneFragment.
     */
    private String mMobile;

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
        mPhone = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "bind_phone"));
        mEmail = (TextView) view.findViewById(CommomUtil.getIdResourceId(getActivity(), "bind_email"));
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" the same way, so a missing number and an
                // empty one both lead to binding a phone.
                A13SdkFragmentManager.getInstance().startActivity(getActivity(),
                        TextUtils.isEmpty(mMobile) ? new BindPhoneFragment() : new AccountBindFragment2(mMobile));
            }
        });
        mEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new BindEmailFragment());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", TextInfoUtil.getID());
        params.put("sessionId", TextInfoUtil.getSessionId());
        // Sent on each onResume rather than once, so the rows follow whatever the server reports
        // after a bind page closes.
        HttpClient.getInstance().get("https://api.example/a13-sdk-api/account", params, new ResultCallback<AccountResponse>() {
            @Override
            public void onResponse(AccountResponse response) {
                // An answer without data, or one that comes before the rows have been looked up,
                // leaves the rows and mMobile unchanged.
                if (response == null || response.getData() == null || mPhone == null) {
                    return;
                }
                mMobile = response.getData().getMobile();
                mPhone.setText(TextUtils.isEmpty(mMobile) ? "绑定手机号" : "已绑定手机号：" + mMobile);
                // The mailbox is only shown; the mailbox row always opens BindEmailFragment,
                // whatever this answer holds.
                String mail = response.getData().getMail();
                mEmail.setText(TextUtils.isEmpty(mail) ? "绑定邮箱" : "已绑定邮箱：" + mail);
            }
        });
    }
}
