/*
 * Shows one user's avatar at full size, with a small avatar, name and level strip beneath it. The
 * four values reach the fields either from the four-argument constructor or, on re-creation, from
 * the arguments that onCreate reads back. onViewCreated then loads the big image or a bundled
 * default, fills the small icon view and, after one second, reveals a second image view. A single
 * click handler serves the back button, which pops this page, and the bottom area, which opens the
 * pendant page for a logged-in user or otherwise starts login.
 */
package com.netease.avg.a13.fragment.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;

/**
 * Full-screen view of one user's avatar. The icon URL, name, level and pendant id come through
 * the four-argument constructor, which also keeps them in the arguments for a re-creation.
 */
public class PersonIconFragment extends BaseFragment {

    /**
     * Filled from the layout by ButterKnife binding, so these three views are null until binding
     * has run after inflation.
     */
    @BindView(R.id.icon)
    RoundImageView mUserIcon;

    /**
     * This view is only ever made visible, never hidden, and only by the delayed runnable in
     * onViewCreated.
     */
    @BindView(R.id.icon1)
    RoundImageView mUserIcon1;

    @BindView(R.id.person_icon)
    UserIconView mSmallUserIcon;

    /**
     * The system calls this on re-creation, and the fields are then set only from the arguments
     * read in onCreate.
     */
    @SuppressLint("ValidFragment")
    public PersonIconFragment() {
    }

    private String iconUrl;
    private String userName;
    private int level;

    /**
     * Not shown on this page; it is only handed to PersonAvatarPendantFragment when the bottom
     * area is clicked.
     */
    private int pendantId;

    /**
     * The values are also stored in the arguments, which onCreate reads back when the system
     * re-creates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public PersonIconFragment(String iconUrl, String userName, int level, int pendantId) {
        this.iconUrl = iconUrl;
        this.userName = userName;
        this.level = level;
        this.pendantId = pendantId;
        Bundle args = new Bundle();
        args.putString("iconUrl", iconUrl);
        args.putString("userName", userName);
        args.putInt("level", level);
        args.putInt("pendantId", pendantId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults, null strings and zeros, so
        // onViewCreated falls back to the default icon.
        if (getArguments() != null) {
            iconUrl = getArguments().getString("iconUrl");
            userName = getArguments().getString("userName");
            level = getArguments().getInt("level");
            pendantId = getArguments().getInt("pendantId");
        }
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_big_icon_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isEmpty is true for both null and a zero-length URL, and either case shows the bundled
        // default drawable.
        if (TextUtils.isEmpty(iconUrl)) {
            mUserIcon.setImageResource(R.drawable.default_user_icon);
        } else {
            ImageLoadManager.getInstance().loadUrlImage3(this, iconUrl, mUserIcon);
        }
        // Gets the raw URL even when it is empty, so any fallback is left to UserIconView.
        mSmallUserIcon.setData(iconUrl, userName, level);
        // A Handler created on the main thread posts to the main looper, so the runnable may touch
        // views.
        handler = new Handler();
        // Reveal the second icon view after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from the delayed call is swallowed, so the runnable can never
                // crash the page.
                try {
                    mUserIcon1.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }

            }
        }, 1000);
    }

    @OnClick({R.id.ic_back, R.id.user_icon_bottom})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.user_icon_bottom:
                // Only a logged-in user reaches the pendant page; otherwise the login flow starts
                // and this page stays open.
                if (AppTokenUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new PersonAvatarPendantFragment(pendantId));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
        }
    }
}
