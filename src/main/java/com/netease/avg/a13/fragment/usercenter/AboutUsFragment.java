/*
 * Renders a fixed about screen: onCreateView inflates the layout, and onViewCreated writes the
 * version label from ClientInfoManager.mVersionCode and hooks the back, terms and privacy buttons
 * to one shared listener, which either pops this fragment or opens a PlatformAgreeFragment.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ClientInfoManager;

/**
 * The app's name and version, with the service terms and the privacy policy.
 */
public class AboutUsFragment extends BaseFragment {

    public AboutUsFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/setting/about";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.version)).setText("版本号：" + ClientInfoManager.mVersionCode);
        // One listener branches on the clicked view's id, so a new button needs both a case here
        // and its own setOnClickListener call below; an id with no case falls through the switch
        // and does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ic_back:
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                        break;
                    case R.id.service_agreement:
                        // The argument picks the document: 1 opens the service terms and 2 (below)
                        // the privacy policy, matching the ids that lead to each case.
                        A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(1));
                        break;
                    case R.id.privacy_policy:
                        A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(2));
                        break;
                }
            }
        };
        view.findViewById(R.id.ic_back).setOnClickListener(listener);
        view.findViewById(R.id.service_agreement).setOnClickListener(listener);
        view.findViewById(R.id.privacy_policy).setOnClickListener(listener);
    }
}
