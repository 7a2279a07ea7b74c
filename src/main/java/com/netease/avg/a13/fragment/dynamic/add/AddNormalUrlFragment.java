package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.avg.a13.R;
import com.netease.avg.a13.event.InsertContentEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class AddNormalUrlFragment extends BaseFragment {

    @BindView(R.id.url_edit)
    EditText mUrlEdit;
    @BindView(R.id.title_edit)
    EditText mTitleEdit;
    @BindView(R.id.publish)
    TextView mPublish;

    @SuppressLint("ValidFragment")
    public AddNormalUrlFragment() {

    }

    /**
     * True only while the URL field holds a character other than a plain space: "   " gives false,
     * " a " gives true. replaceAll removes only spaces, so a tab still counts as text.
     */
    private boolean hasUrl = false;

    private Dialog exitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_normal_url_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with the inactive background; the watcher switches to theme_325_50 once text
        // appears.
        mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
        mUrlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit and both sets the flag and restyles the button, so the two
                // never drift apart.
                if (s != null) {
                    if (!TextUtils.isEmpty(s.toString().replaceAll(" ", ""))) {
                        hasUrl = true;
                        mPublish.setBackgroundResource(R.drawable.theme_325_50);
                    } else {
                        hasUrl = false;
                        mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
                    }
                }
            }
        });
    }

    @OnClick({R.id.ic_back, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                confirmExit();
                break;
            case R.id.publish:
                // A publish tap with no URL text does nothing, with no toast.
                if (hasUrl && mUrlEdit != null && mTitleEdit != null) {
                    String url = mUrlEdit.getText().toString();
                    if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                        // The title defaults to the URL and is replaced only when the title field
                        // holds a non-space character; a title of "  " therefore publishes with
                        // the URL as its title.
                        String title = url;
                        if (!TextUtils.isEmpty(mTitleEdit.getText().toString()) && !TextUtils.isEmpty(mTitleEdit.getText().toString().replaceAll(" ", ""))) {
                            title = mTitleEdit.getText().toString();
                        }
                        EventBus.getDefault().post(new InsertContentEvent(url, title));
                    } else {
                        ToastUtil.getInstance().toast("请输入正确的超链接地址");
                        return;
                    }
                    // Reached only after the event was posted; the invalid-prefix branch returned
                    // earlier.
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    /**
     * Pops at once when the views are unbound or both fields are empty. Here isEmpty does not
     * strip spaces, so a field holding only spaces still brings up the "edit unfinished, content
     * will not be saved" dialog.
     */
    public void confirmExit() {
        if (mTitleEdit == null || mUrlEdit == null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
            return;
        }
        if (TextUtils.isEmpty(mTitleEdit.getText().toString()) && TextUtils.isEmpty(mUrlEdit.getText().toString())) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        } else if (getActivity() != null) {
            // "Continue editing" only dismisses the dialog. "Exit" hides the keyboard for both
            // fields, then finishes the whole host activity, whereas the empty-field path pops
            // only this fragment.
            exitDialog = new AlertDialog.Builder(getActivity()).setTitle("编辑未完成")
                    .setMessage("退出后编辑的内容将不保存").setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                            CommonUtil.hideSoftInput(mUrlEdit, getActivity());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }).create();
            exitDialog.show();
            // The buttons are looked up after show(), since the dialog installs its content views
            // when first shown. The catch swallows a null lookup or a colour parse failure, so
            // styling can never block the dialog.
            try {
                Button button1 = (Button) exitDialog.findViewById(android.R.id.button1);
                button1.setTextColor(Color.parseColor("#F9627D"));
                Button button2 = (Button) exitDialog.findViewById(android.R.id.button2);
                button2.setTextColor(Color.parseColor("#999999"));
            } catch (Exception e) {
            }
        }
    }
}
