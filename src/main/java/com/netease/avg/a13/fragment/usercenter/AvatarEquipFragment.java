/*
 * Shows a user's avatar pendants as an offset-paged, four-column grid. initRecyclerView builds the
 * grid, requestPage fetches one page and passes its rows to showList or calls onLoadFailed, and
 * AvatarHolder draws each row. The userId field is shared by all of them: it picks the title, the
 * endpoint and whether the signed-in user's face sits under each pendant.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseOffsetPageFragment;
import com.netease.avg.a13.base.BaseRecyclerAdapter;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The avatar pendants of the signed-in user (no-arg) or of userId, four to a row. A tap opens the
 * pendant's page.
 */
public class AvatarEquipFragment extends BaseOffsetPageFragment<AvatarEquipListBean.DataBean.ListBean> {

    /**
     * 0, from the no-arg constructor, or any negative value means the signed-in user, because
     * every test is either userId > 0 or userId <= 0.
     */
    private int userId;

    @SuppressLint("ValidFragment")
    public AvatarEquipFragment() {
    }

    @SuppressLint("ValidFragment")
    public AvatarEquipFragment(int userId) {
        this.userId = userId;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/avatar";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A positive userId gets the title for someone else's pendants; otherwise the title is for
        // one's own.
        setTitle(userId > 0 ? "TA的头像挂件" : "我的头像挂件", true);
        setEmptyHint("还没有头像挂件哦~");
        setEmptyIcon(R.drawable.empty_3);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        adapter = new PageAdapter(getActivity());
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        // Without this lookup the adapter's footer row would take one of the four cells; here it
        // spans all 4, and each pendant spans 1.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == BaseRecyclerAdapter.TYPE_FOOTER ? manager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void requestPage(long start) {
        // This is the own-user endpoint; a positive userId swaps in the per-user path, e.g. 42 is
        // inserted as the user segment.
        String url = "http://app.example/avg-portal-api/user/avatar-attachment";
        if (userId > 0) {
            url = "http://app.example/portal-api/user/" + userId + "/avatar-attachment";
        }
        HashMap<String, String> params = new HashMap<>();
        // Offset paging: start comes from the base class and limit from pageSize, while
        // showUserAll is always sent as 0.
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(pageSize));
        params.put("showUserAll", String.valueOf(0));
        HttpClient.getInstance().get(url, params, new HttpCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean response) {
                // A missing body, data or list becomes an empty page for showList, not an
                // onLoadFailed call.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    showList(response.getData().getList());
                } else {
                    showList(new ArrayList<AvatarEquipListBean.DataBean.ListBean>());
                }
            }

            @Override
            public void onFailure(String message) {
                onLoadFailed();
            }
        });
    }

    @Override
    protected RowHolder<AvatarEquipListBean.DataBean.ListBean> createRowHolder(LayoutInflater inflater, ViewGroup parent) {
        return new AvatarHolder(inflater.inflate(R.layout.avatar_equip_item_layout, parent, false));
    }

    /**
     * Inner, not static, so bind can read userId and getContext().
     */
    class AvatarHolder extends RowHolder<AvatarEquipListBean.DataBean.ListBean> {
        private UserIconView avatarIcon;
        private TextView avatarName;

        public AvatarHolder(View itemView) {
            super(itemView);
            avatarIcon = (UserIconView) itemView.findViewById(R.id.topic_img);
            avatarName = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(final AvatarEquipListBean.DataBean.ListBean bean) {
            // A null row returns early, leaving the recycled views with their old content.
            if (bean == null) {
                return;
            }
            // The signed-in user's avatar goes under the pendant only in one's own list; otherwise
            // an empty string is passed.
            String avatar = userId <= 0 && AppConfig.currentUser != null ? AppConfig.currentUser.getAvatar() : "";
            avatarIcon.setAvatar(avatar, bean.getUrl(), 0);
            avatarName.setText(bean.getName());
            // The listener is replaced on every bind, so a tap opens the pendant this holder
            // showed last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new PersonAvatarPendantFragment(bean.getId()));
                }
            });
        }
    }
}
