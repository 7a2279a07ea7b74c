/*
 * Lets the user send feedback. onViewCreated finds the category group and the two text fields,
 * wires back and submit, and starts loadCategories, which fills the RadioGroup with one
 * RadioButton per server category whose view id is that category's id. submit checks the input,
 * packs the checked id, the text and the contact into a FeedbackParam, and posts it as Gson JSON;
 * a success code closes the screen.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Sends a problem or a suggestion: a category from the server's list, the text and an optional
 * contact.
 */
public class FeedbackFragment extends BaseFragment {

    /**
     * Filled at runtime; each button's view id is a category id, so getCheckedRadioButtonId
     * returns the category to send, or -1 when none is checked.
     */
    private RadioGroup mCategoryGroup;
    private EditText mFeedbackEdit;
    private EditText mContactEdit;

    public FeedbackFragment() {
    }

    @Override
    protected String getPageUrl() {
        return "http://app.example/me/feedback";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCategoryGroup = (RadioGroup) view.findViewById(R.id.category_group);
        mFeedbackEdit = (EditText) view.findViewById(R.id.feedback_edit);
        mContactEdit = (EditText) view.findViewById(R.id.contact_edit);
        view.findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before popping, with the feedback field as the focus
                // view.
                CommonUtil.hideSoftInput(mFeedbackEdit, getActivity());
                A13FragmentManager.getInstance().popTopFragment(getActivity());
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Runs on every view creation, and submit may run before the answer arrives.
        loadCategories();
    }

    private void loadCategories() {
        HttpClient.getInstance().get("http://app.example/avg-portal-api/feedback/category", new HashMap<String, String>(), new HttpCallback<CategoryBean>() {
            @Override
            public void onResponse(CategoryBean response) {
                // A reply that lands after the fragment is detached is dropped, since the new
                // buttons would have no context.
                if (!isAdded() || response == null || response.getData() == null) {
                    return;
                }
                // Cleared first so a repeated load does not stack duplicate buttons.
                mCategoryGroup.removeAllViews();
                for (CategoryBean.DataBean category : response.getData()) {
                    if (category == null) {
                        continue;
                    }
                    RadioButton button = new RadioButton(getContext());
                    button.setId(category.getId());
                    button.setText(category.getName());
                    mCategoryGroup.addView(button);
                }
            }

            // A failed load leaves the group empty, and submit then skips the category check.
            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void submit() {
        // Trimmed, so text made only of spaces counts as empty.
        String content = mFeedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().toast("请填写反馈内容");
            return;
        }
        // A category is demanded only when choices exist; with none loaded, e.g. after a failed
        // load, categoryId is sent as -1.
        if (mCategoryGroup.getChildCount() > 0 && mCategoryGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.getInstance().toast("请选择问题类型");
            return;
        }
        FeedbackParam param = new FeedbackParam();
        param.categoryId = mCategoryGroup.getCheckedRadioButtonId();
        param.content = content;
        // The contact is optional and goes out as an empty string when blank.
        param.contact = mContactEdit.getText().toString().trim();
        HttpClient.getInstance().post("http://app.example/avg-portal-api/feedback/problem", new Gson().toJson(param), new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Only state code 200000 counts as success; any other state shows the server's
                // message, and a reply with no state shows nothing and keeps the screen open.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    ToastUtil.getInstance().toast("提交成功，感谢你的反馈");
                    CommonUtil.hideSoftInput(mFeedbackEdit, getActivity());
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the screen stays open, so the typed text is kept for another try.
                ToastUtil.getInstance().toast("提交失败，请检查网络");
            }
        });
    }

    /**
     * Body of feedback/problem.
     */
    static class FeedbackParam {
        /**
         * Gson names the JSON keys after these fields, so renaming one changes the request body.
         */
        int categoryId;
        String content;
        String contact;
    }

    /**
     * Answer of feedback/category.
     */
    public static class CategoryBean extends BaseBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
