/*
 * Shows a login prompt for a user signed in through a channel account and lets them either bind a
 * phone number or continue without binding. The constructor puts the id, session, version and
 * channel strings into the arguments bundle, and onCreate reads them back into fields.
 * onViewCreated then wires the two buttons. Each button passes those same four values on: the bind
 * button opens BandPhoneFragment, and the other button calls channelLogin with false. The channel
 * line's text depends on the static AVG.mChannel, not on the mChannel field.
 */
package com.netease.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.AVG;
import com.netease.a13.R;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.view.RoundImageView1;

/**
 * Kept together with the empty constructor below; it is what the system calls when it recreates
 * this fragment, and then onCreate reads mId, mSession, mVersion and mChannel back from the arguments.
 */
@SuppressLint("ValidFragment")
public class BindHadAccountFragment extends BaseFragment {

    RoundImageView1 mUserIcon;
    TextView mTitle;
    TextView mChannelTitle;
    TextView mUserName;
    //绑定
    TextView mBind;
    TextView mNoBind;


    private String mId;
    private String mSession;
    private String mVersion;
    private String mChannel;

    @SuppressLint("ValidFragment")
    public BindHadAccountFragment(){}

    /**
     * Each value is kept in its field and also copied into the arguments under a key equal to the
     * field name, so onCreate can restore it after the system recreates the fragment.
     */
    public BindHadAccountFragment(String id, String session, String version, String channel) {
        this.mId = id;
        this.mSession = session;
        this.mVersion = version;
        this.mChannel = channel;
        Bundle args = new Bundle();
        args.putString("mId", mId);
        args.putString("mSession", mSession);
        args.putString("mVersion", mVersion);
        args.putString("mChannel", mChannel);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built with the empty constructor and no arguments were set, all four
        // fields stay null and are passed on as null by both buttons.
        if (getArguments() != null) {
            mId = getArguments().getString("mId");
            mSession = getArguments().getString("mSession");
            mVersion = getArguments().getString("mVersion");
            mChannel = getArguments().getString("mChannel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_had_bind_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view is looked up by a resource name resolved at runtime through CommomUtil rather
        // than by a compiled R.id constant.
        mTitle = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "title_text"));
        mChannelTitle = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "title_text1"));
        mUserIcon = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "user_icon"));
        mUserName = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "user_name"));
        mBind = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "bind"));
        mNoBind = view.findViewById(CommomUtil.getIdResourceId(getActivity(), "no_bind"));

        mTitle.setText("登录");

        // Only the exact value "igamecool" shows the Huawei text; any other channel value,
        // including null, shows the vivo text.
        if ("igamecool".equals(AVG.mChannel)) {
            mChannelTitle.setText("您正在使用华为账号登录");
        }else {
            mChannelTitle.setText("您正在使用vivo账号登录");
        }
        mBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13SdkFragmentManager.getInstance().startActivity(getActivity(), new BandPhoneFragment(mId, mSession,mVersion,mChannel));
            }
        });
        mNoBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining to bind hands the stored values straight to channelLogin, with false
                // as the last argument.
                channelLogin(mId, mSession, mVersion, mChannel,false);
            }
        });
    }
}
