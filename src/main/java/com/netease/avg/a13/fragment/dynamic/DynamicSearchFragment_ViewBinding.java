/*
 * Binds DynamicSearchFragment's view fields to the views in its layout and routes clicks on the
 * back, clear and search views to onViewClicked. The constructor looks up each required id,
 * casting where a specific type is needed. It keeps the three clickable views so unbind can detach
 * their listeners. unbind nulls the fragment's fields and can succeed only once; a second call
 * throws.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class DynamicSearchFragment_ViewBinding implements Unbinder {
    private DynamicSearchFragment target;

    private View viewIcBack;

    private View viewClearEditText;

    private View viewGoSearch;

    /**
     * Each required lookup throws, naming the field, when the id is missing from source, so a
     * layout without one of these views cannot be bound.
     */
    public DynamicSearchFragment_ViewBinding(final DynamicSearchFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'onViewClicked'");
        target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
        viewIcBack = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before passing the
        // clicked view on. onViewClicked then dispatches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_edit_text, "field 'mIcClearEditText' and method 'onViewClicked'");
        target.mIcClearEditText = Utils.castView(view, R.id.clear_edit_text, "field 'mIcClearEditText'", ImageView.class);
        viewClearEditText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_text_edit, "field 'mEditText'", EditText.class);
        target.mViewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'mViewLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.go_search, "field 'mGoSearch' and method 'onViewClicked'");
        target.mGoSearch = Utils.castView(view, R.id.go_search, "field 'mGoSearch'", TextView.class);
        viewGoSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    }

    @Override
    public void unbind() {
        // Taking target and clearing the field first means any later unbind call hits the
        // exception.
        DynamicSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's bound fields are null, which the null checks in switchMode and
        // onHintChanged handle.
        target.mIcBack = null;
        target.mIcClearEditText = null;
        target.mEditText = null;
        target.mViewLayout = null;
        target.mGoSearch = null;
        target.mViewLine = null;

        // The saved views drop their listeners, which hold references to the fragment.
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewClearEditText.setOnClickListener(null);
        viewClearEditText = null;
        viewGoSearch.setOnClickListener(null);
        viewGoSearch = null;
    }
}
