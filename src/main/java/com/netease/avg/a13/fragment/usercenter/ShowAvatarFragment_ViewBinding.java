/*
 * Binds ShowAvatarFragment's icon, source text and name views, and routes clicks on the back and
 * go-to views to its click method. The two clickable views are kept here, so that unbind, which
 * may run only once, can remove their listeners.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.UserIconView;

public class ShowAvatarFragment_ViewBinding implements Unbinder {
    private ShowAvatarFragment target;

    /**
     * Each lookup throws if the id is missing from source, so the layout must contain all five
     * ids.
     */
    public ShowAvatarFragment_ViewBinding(ShowAvatarFragment target, View source) {
        this.target = target;

        View view;
        target.mUserIconView = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIconView'", UserIconView.class);
        target.mSource = Utils.findRequiredViewAsType(source, R.id.get_source, "field 'mSource'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        // ic_back and go_to have no field in the fragment; only the fields here keep them so that
        // the listeners can be removed.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to, "method 'click'");
        goToView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    private View goToView;

    private View icBackView;

    /**
     * Nulls the fragment's three view fields, then detaches both listeners; a second call throws
     * because target is already null.
     */
    @Override
    public void unbind() {
        ShowAvatarFragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mUserIconView = null;
        target.mSource = null;
        target.mName = null;
        icBackView.setOnClickListener(null);
        icBackView = null;
        goToView.setOnClickListener(null);
        goToView = null;
    }
}
