/*
 * Shows a paged list of users to mention and writes the chosen one into an editor. requestPage
 * fetches from offset start with the base class's pageSize. With an empty keyword it reads the
 * signed-in user's following list; otherwise it runs a user search. Both replies become UserItem
 * rows for showList. The search key's IME action sets keyword and restarts from the first page,
 * and UserHolder calls pick on a row tap, which edits editText and closes the screen.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseOffsetPageFragment;
import com.netease.avg.a13.bean.FoucsUserListBean;
import com.netease.avg.a13.bean.SearchUserBean;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a user to mention. The list shows the users the signed-in user follows, or the search
 * results for the typed name. The pick goes into editText as an "@name" link: at start, in place
 * of the '@' typed there, or at the cursor when start is -1.
 */
public class AtUserFragment extends BaseOffsetPageFragment<AtUserFragment.UserItem> {

    /**
     * Index of the typed '@' in editText, or -1 when the screen was opened from the mention
     * button.
     */
    private int start = -1;
    /**
     * Editor part that receives the link; when it is null, a pick only closes the screen.
     */
    private AtDeletableEditText editText;
    /**
     * Empty by default, so the first page lists followed users.
     */
    private String keyword = "";
    private EditText mSearchEdit;

    @SuppressLint("ValidFragment")
    public AtUserFragment() {
    }

    @SuppressLint("ValidFragment")
    public AtUserFragment(int start, AtDeletableEditText editText) {
        this.start = start;
        this.editText = editText;
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/topic/add/at";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_at_user_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyHint("没有找到相关用户~");
        setEmptyIcon(R.drawable.empty_3);
        mSearchEdit = (EditText) view.findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes a query of only spaces count as empty, which brings back the
                    // following list.
                    keyword = mSearchEdit.getText().toString().trim();
                    CommonUtil.hideSoftInput(mSearchEdit, getActivity());
                    requestFirstPage();
                    return true;
                }
                // Other IME actions are left to the default handling.
                return false;
            }
        });
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
    }

    @Override
    protected void requestPage(long start) {
        HashMap<String, String> params = new HashMap<>();
        // offset and limit go to both endpoints; only the search request adds keyword.
        params.put("offset", String.valueOf(start));
        params.put("limit", String.valueOf(pageSize));
        if (TextUtils.isEmpty(keyword)) {
            HttpClient.getInstance().get("http://app.example/avg-portal-api/space/" + CommonUtil.getUserId() + "/following", params,
                    new HttpCallback<FoucsUserListBean>() {
                        @Override
                        public void onResponse(FoucsUserListBean response) {
                            List<UserItem> users = new ArrayList<>();
                            // Null data, lists or entries are skipped, so an empty reply shows an
                            // empty list with the hint set in onViewCreated rather than a failure.
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                for (FoucsUserListBean.DataBean.ListBean bean : response.getData().getList()) {
                                    if (bean != null) {
                                        users.add(new UserItem(bean.getTargetUserName(), bean.getTargetAvatar(), bean.getTargetAvatarAttachmentUrl(), bean.getTargetVip()));
                                    }
                                }
                            }
                            showList(users);
                        }

                        @Override
                        public void onFailure(String message) {
                            // Network or parse failures go to the base class's failure handling.
                            onLoadFailed();
                        }
                    });
        } else {
            params.put("keyword", keyword);
            HttpClient.getInstance().get("http://app.example/avg-portal-api/search/user", params, new HttpCallback<SearchUserBean>() {
                @Override
                public void onResponse(SearchUserBean response) {
                    List<UserItem> users = new ArrayList<>();
                    if (response != null && response.getData() != null && response.getData().getList() != null) {
                        for (SearchUserBean.DataBean.ListBean bean : response.getData().getList()) {
                            if (bean != null) {
                                users.add(new UserItem(bean.getUserName(), bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip()));
                            }
                        }
                    }
                    showList(users);
                }

                @Override
                public void onFailure(String message) {
                    onLoadFailed();
                }
            });
        }
    }

    private void pick(UserItem user) {
        if (editText != null && user != null && !TextUtils.isEmpty(user.userName)) {
            Editable text = editText.getText();
            // The '@' is removed only if start is in range and still holds '@'. For example, start
            // 4 in "abc @" deletes index 4, puts the cursor there, and the link lands in its
            // place. With start -1 nothing is deleted.
            if (start >= 0 && start < text.length() && text.charAt(start) == '@') {
                text.delete(start, start + 1);
                editText.setSelection(start);
            }
            // A trailing space follows the name, and the link target is built from the same name.
            editText.insertLink("@" + user.userName + " ", "http://app.example/user/name/" + user.userName);
        }
        // The keyboard is hidden and the screen closed on every call, even when nothing was
        // inserted.
        CommonUtil.hideSoftInput(mSearchEdit, getActivity());
        A13FragmentManager.getInstance().popTopFragment(getActivity());
    }

    /**
     * One row: a followed user or a search result.
     */
    public static class UserItem {
        String userName;
        String avatar;
        String avatarAttachmentUrl;
        int vip;

        UserItem(String userName, String avatar, String avatarAttachmentUrl, int vip) {
            this.userName = userName;
            this.avatar = avatar;
            this.avatarAttachmentUrl = avatarAttachmentUrl;
            this.vip = vip;
        }
    }

    @Override
    protected RowHolder<UserItem> createRowHolder(LayoutInflater inflater, ViewGroup parent) {
        // Rows reuse the fan list item layout.
        return new UserHolder(inflater.inflate(R.layout.fan_list_item, parent, false));
    }

    class UserHolder extends RowHolder<UserItem> {
        private UserIconView avatarView;
        private TextView nameView;

        public UserHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.topic_img);
            nameView = (TextView) itemView.findViewById(R.id.title);
            // Hides like_status so that a row shows only the avatar and the name.
            itemView.findViewById(R.id.like_status).setVisibility(View.GONE);
        }

        @Override
        public void bind(final UserItem user) {
            // Null rows are skipped.
            if (user == null) {
                return;
            }
            avatarView.setAvatar(user.avatar, user.avatarAttachmentUrl, user.vip);
            nameView.setText(user.userName);
            // The listener is set on each bind, so a recycled row picks the user it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(user);
                }
            });
        }
    }
}
