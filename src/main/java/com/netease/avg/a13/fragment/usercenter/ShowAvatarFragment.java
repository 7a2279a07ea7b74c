/*
 * Shows an avatar in full screen, together with how it was obtained and a name. It opens the
 * pendant page for the shown pendant id, or asks for login first. The constructor or the saved
 * arguments fill four fields in onCreate. onViewCreated and onResume then draw those fields into
 * views that ShowAvatarFragment_ViewBinding has bound. The back button pops this page off the
 * fragment stack.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;

/**
 * The avatar data arrives through the constructor, which also keeps it in the arguments for a
 * page the system re-creates through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class ShowAvatarFragment extends BaseFragment {

    /**
     * These views are filled by ShowAvatarFragment_ViewBinding; they are usable only between view
     * creation and unbind.
     */
    @BindView(R.id.get_source)
    TextView mSource;
    @BindView(R.id.user_icon)
    UserIconView mUserIconView;
    @BindView(R.id.name)
    TextView mName;
    /**
     * Set directly by the argument constructor and re-read from the arguments in onCreate; the
     * re-read restores them when only the empty constructor has run.
     */
    String avatarUrl;
    String sourceText;
    String name;
    private int pendantId;

    /**
     * Leaves every field at its default; onCreate then fills them from the arguments, if any were
     * set.
     */
    @SuppressLint("ValidFragment")
    public ShowAvatarFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShowAvatarFragment(String avatarUrl, String sourceText, int pendantId, String name) {
        this.avatarUrl = avatarUrl;
        this.sourceText = sourceText;
        this.pendantId = pendantId;
        this.name = name;
        Bundle args = new Bundle();
        args.putString("avatarUrl", avatarUrl);
        args.putString("sourceText", sourceText);
        args.putInt("pendantId", pendantId);
        args.putString("name", name);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a page without arguments ends up with
        // pendantId 0 and null strings.
        if (getArguments() != null) {
            avatarUrl = getArguments().getString("avatarUrl");
            sourceText = getArguments().getString("sourceText");
            pendantId = getArguments().getInt("pendantId");
            name = getArguments().getString("name");
        }
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.show_avatar_pic_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The source line is drawn here as well as in onResume, so it shows even before the first
        // resume.
        mUserIconView.setIcon(PersonAvatarPendantFragment.PREVIEW_AVATAR_URL, avatarUrl, 0);
        mSource.setText("获取方式：" + sourceText);
    }


    @OnClick({R.id.ic_back, R.id.go_to})
    public void click(View view) {
        // Dispatches by view id, because the binding sends both ic_back and go_to to this one
        // method.
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.go_to:
                // Opening the pendant page needs a logged-in user; otherwise the login flow starts
                // and this page stays where it is.
                if (AppTokenUtil.hasLogin()) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new PersonAvatarPendantFragment(pendantId));
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // statusBarFix may be absent from the layout; when present its height is set to the status
        // bar height, so the content below it starts under the system bar.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        // These are reapplied on every resume.
        mUserIconView.setIcon(PersonAvatarPendantFragment.PREVIEW_AVATAR_URL, avatarUrl, 0);
        mSource.setText("获取方式：" + sourceText);
        // The name is set only on resume, unlike the icon and the source line.
        mName.setText(name);
        CommonUtil.boldText(mName);
    }


}
