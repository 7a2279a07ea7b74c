/*
 * Loads one game role by receiverId and, once it arrives, fills a container with a GiftPopView
 * built from the role's gift list, game id and role id. onViewCreated shows the loading state and
 * starts loadRole. A retry listener hides the empty view and calls loadRole again, so loadRole can
 * run more than once. onDestroyView dismisses the gift view's dialog if one was created.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.common.view.GiftPopView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.HashMap;

/**
 * Sends a gift to the role receiverId: the role's gifts, loaded with the role, in a GiftPopView.
 */
public class SendGifFragment extends BaseFragment {

    /**
     * Stays 0 when the no-argument constructor is used, and the role with id 0 is then requested.
     */
    private int receiverId;
    private FrameLayout mGiftContainer;
    private GiftPopView giftPopView;

    @SuppressLint("ValidFragment")
    public SendGifFragment() {
    }

    @SuppressLint("ValidFragment")
    public SendGifFragment(int receiverId) {
        this.receiverId = receiverId;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/role/gift/" + receiverId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_gift_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGiftContainer = (FrameLayout) view.findViewById(R.id.gift_container);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                loadRole();
            }
        });
        showLoadingNow();
        loadRole();
    }

    private void loadRole() {
        // Sends an empty query map; the role id is the last path segment.
        HttpClient.getInstance().get("http://app.example/avg-portal-api/game-role/" + receiverId, new HashMap<String, String>(), new HttpCallback<RoleDetailBean>() {
            @Override
            public void onResponse(RoleDetailBean response) {
                hideLoading();
                // Loading is hidden first. The callback then stops if the fragment is no longer
                // attached, because getActivity can return null at that point.
                if (!isAdded()) {
                    return;
                }
                // A missing body, data or role info is treated as empty content, not as a network
                // failure.
                if (response == null || response.getData() == null || response.getData().getRoleInfo() == null) {
                    showEmptyView(true);
                    return;
                }
                RoleDetailBean.DataBean role = response.getData();
                titleText.setText("送给" + role.getRoleInfo().getRoleName());
                // Cleared before adding, so a reload after a retry replaces the previous
                // GiftPopView instead of stacking a second one.
                mGiftContainer.removeAllViews();
                giftPopView = new GiftPopView(getActivity(), role.getRoleGiftList(), role.getRoleInfo().getGameId(), role.getRoleInfo().getId());
                mGiftContainer.addView(giftPopView);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showNetworkEmpty();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (giftPopView != null) {
            giftPopView.dismissDialog();
        }
    }
}
