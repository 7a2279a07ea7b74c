package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.BaseGameListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

import java.util.HashMap;

/**
 * The games of one theme (themeId above 0) or of one theme tag, under the theme's name.
 */
public class ThemeGameListFragment extends BaseGameListFragment {

    private int themeId;
    private String themeName;
    private String tag;

    @SuppressLint("ValidFragment")
    public ThemeGameListFragment() {
    }

    @SuppressLint("ValidFragment")
    public ThemeGameListFragment(int themeId, String themeName, String tag) {
        this.themeId = themeId;
        this.themeName = themeName;
        this.tag = tag;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/game/theme/" + themeId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(themeName, true);
        setEmptyHint("暂时没有作品哦~");
        setEmptyIcon(R.drawable.empty_3);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }

    @Override
    protected String getGamesUrl() {
        return "http://app.example/avg-portal-api/game/themeId";
    }

    @Override
    protected void addParams(HashMap<String, String> params) {
        if (themeId > 0) {
            params.put("themeId", String.valueOf(themeId));
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
    }
}
