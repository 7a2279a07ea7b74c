/*
 * Wires the settings screen's views into SettingFragment and removes that wiring again. The
 * constructor finds each view by id in the inflated layout and stores it in the fragment's fields.
 * For every clickable view it also installs a debouncing click listener that forwards to the
 * fragment's single click(View) method. Those clickable views are also kept in this object's own
 * fields, so unbind can clear the fragment's fields, take the listeners off the views and drop
 * every reference. unbind may run only once, after the constructor has finished.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

/**
 * A ButterKnife Unbinder: building it binds the views, and calling unbind() reverses that.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; unbind sets it to null and then treats null as
     * "already unbound".
     */
    private SettingFragment target;

    /**
     * source is the root view that holds every id looked up here; each lookup must succeed, or the
     * constructor throws and the fragment is left partly bound.
     */
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        // Scratch reference, reused for each view that gets a click listener, before it is copied
        // into a dedicated field.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a CheckBox; the
        // quoted text names the field in that error message.
        target.mReleaseBox = Utils.findRequiredViewAsType(source, R.id.release_box, "field 'mReleaseBox'", CheckBox.class);
        target.mDebugBox = Utils.findRequiredViewAsType(source, R.id.debug_box, "field 'mDebugBox'", CheckBox.class);
        target.mTestBox = Utils.findRequiredViewAsType(source, R.id.test_box, "field 'mTestBox'", CheckBox.class);
        target.mLogBox = Utils.findRequiredViewAsType(source, R.id.log_print_box, "field 'mLogBox'", CheckBox.class);
        target.mNetChangeInfo = Utils.findRequiredView(source, R.id.net_change_info, "field 'mNetChangeInfo'");
        // message_switch is both a field and a click target, so it is found once as a plain View
        // and then cast to Switch, so that one object serves both uses.
        view = Utils.findRequiredView(source, R.id.message_switch, "field 'mMessageSwitch' and method 'click'");
        target.mMessageSwitch = Utils.castView(view, R.id.message_switch, "field 'mMessageSwitch'", Switch.class);
        // This field is declared after the constructor; Java still lets it be assigned here, and
        // unbind needs it to remove the listener.
        messageSwitchView = view;
        // Each listener captures target and calls the same click method, which tells the views
        // apart by id. DebouncingOnClickListener filters out rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
        target.mClearCacheLayout = Utils.findRequiredView(source, R.id.clear_cache_layout, "field 'mClearCacheLayout'");
        view = Utils.findRequiredView(source, R.id.login_out, "field 'mLoginOutLayout' and method 'click'");
        target.mLoginOutLayout = view;
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
        view = Utils.findRequiredView(source, R.id.account_set, "field 'mAccountSet' and method 'click'");
        target.mAccountSet = view;
        accountSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // From here on the views are bound only for their click; the fragment has no field for
        // them, so this class's private fields hold the only references.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_cache, "method 'click'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_talk, "method 'click'");
        userTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.platform_agreement, "method 'click'");
        platformAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us, "method 'click'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.debug, "method 'click'");
        debugView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.release, "method 'click'");
        releaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.testing, "method 'click'");
        testingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_file, "method 'click'");
        uploadFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.log_print, "method 'click'");
        logPrintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    /**
     * Every view that received a listener has a field here; unbind uses them to detach the
     * listeners after the fragment's own fields are cleared.
     */
    private View aboutUsView;
    private View accountSetView;
    private View clearCacheView;
    private View debugView;
    private View icBackView;
    private View loginOutView;
    private View logPrintView;
    private View messageSwitchView;
    private View platformAgreementView;
    private View releaseView;
    private View testingView;
    private View uploadFileView;

    private View userTalkView;

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // A second call finds target already null and fails instead of touching the cleared views.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so even if a later step throws, the binding already counts
        // as released.
        this.target = null;
        target.mReleaseBox = null;
        target.mDebugBox = null;
        target.mTestBox = null;
        target.mLogBox = null;
        target.mNetChangeInfo = null;
        target.mMessageSwitch = null;
        target.mCacheSize = null;
        target.mClearCacheLayout = null;
        target.mLoginOutLayout = null;
        target.mLine1 = null;
        target.mAccountSet = null;
        // The listener is set to null before the field is dropped, because the field is the only
        // way left to reach that view here.
        messageSwitchView.setOnClickListener(null);
        messageSwitchView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        accountSetView.setOnClickListener(null);
        accountSetView = null;
        icBackView.setOnClickListener(null);
        icBackView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        userTalkView.setOnClickListener(null);
        userTalkView = null;
        platformAgreementView.setOnClickListener(null);
        platformAgreementView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        debugView.setOnClickListener(null);
        debugView = null;
        releaseView.setOnClickListener(null);
        releaseView = null;
        testingView.setOnClickListener(null);
        testingView = null;
        uploadFileView.setOnClickListener(null);
        uploadFileView = null;
        logPrintView.setOnClickListener(null);
        logPrintView = null;
    }
}
