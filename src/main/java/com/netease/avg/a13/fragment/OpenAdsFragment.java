/*
 * Shows a full-screen ad image with a skip label, then replaces itself with MainFragment in
 * container1. This happens after a three-tick countdown, on a tap of the skip label, or on a tap
 * of the image when the ad has a URL. The ad data is read from a static field on HomePageFragment,
 * which must be filled before this view is created for the image to load. The countdown is one
 * Runnable that reposts itself on the inherited handler every 1000 ms. Its run method mutates the
 * countdown field.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

@SuppressLint("ValidFragment")
public class OpenAdsFragment extends BaseFragment {

    @BindView(R.id.ads_img)
    ImageView mAdsImg;
    @BindView(R.id.skip)
    TextView mSkip;

    /**
     * Ticks remaining. It starts at 3 and reaches 0 after three posts, about 3 seconds after the
     * view is created.
     */
    private int countdown = 3;

    private Runnable countdownRunnable;

    public OpenAdsFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opne_ads_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Each run decrements first and then shows the new value: 3 gives a label with 2 after 1
        // s, then 1 after 2 s. At 0 the label is updated once more and the fragment is swapped for
        // MainFragment instead of reposting.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdown--;
                mSkip.setText("跳过 " + countdown);
                if (countdown > 0) {
                    if (countdownRunnable != null) {
                        if (handler != null) {
                            handler.postDelayed(countdownRunnable, 1000);
                        }
                    }
                } else {
                    A13FragmentManager.getInstance().replaceFragment(R.id.container1, new MainFragment(), false);
                }
            }
        };

        // The first tick is scheduled here. If the inherited handler is null, nothing runs, so the
        // ad stays until the user taps.
        if (handler != null) {
            handler.postDelayed(countdownRunnable, 1000);
        }



        // The image is loaded only when the static ad data is present; otherwise the ImageView
        // keeps its layout default.
        if(HomePageFragment.adsData != null) {
            ImageLoadManager.getInstance().loadVideoCoverImg(getActivity(), HomePageFragment.adsData.getPhoto(), mAdsImg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the ImmersionBar init in onViewCreated, so the status bar settings are not
        // left bound to a destroyed view.
        ImmersionBar.with(this).destroy();
    }

    @OnClick({R.id.ads_img, R.id.skip})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ads_img:
                // A tap on the image does nothing unless a non-empty URL exists. The fragment is
                // replaced before the URL is opened, so returning from the link lands on
                // MainFragment.
                if (HomePageFragment.adsData != null && !TextUtils.isEmpty(HomePageFragment.adsData.getUrl()))
                {
                    A13FragmentManager.getInstance().replaceFragment(R.id.container1, new MainFragment(), false);
                    CommonUtil.openUrl(getActivity(),HomePageFragment.adsData.getUrl());
                }
                break;
            case R.id.skip:
                A13FragmentManager.getInstance().replaceFragment(R.id.container1, new MainFragment(), false);
                break;
        }
    }
}
