/*
 * Binds AddPicTextFragment's views and clicks in Butter Knife's generated style. The constructor
 * finds each required view in source and assigns twelve fields on the target. It also routes eight
 * clickable views through a DebouncingOnClickListener to the single target.click method, which
 * must tell them apart by view id. unbind nulls those same fields and detaches every listener. It
 * may run only once per binding, because a second call throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddPicTextFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a repeated call.
     */
    private AddPicTextFragment target;

    /**
     * Each clickable view is also kept here so unbind can detach its listener after the target's
     * fields are cleared; ic_back and content_view1 exist only here.
     */
    private View publishView;

    private View faceView;

    private View addPicView;

    private View addAtView;

    private View addUrlView;

    private View saveDraftView;

    private View backView;

    private View contentView;

    public AddPicTextFragment_ViewBinding(final AddPicTextFragment target, View source) {
        this.target = target;

        View view;
        // Butter Knife's lookup throws if the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
        target.mRichTextEditor = Utils.findRequiredViewAsType(source, R.id.rich_text, "field 'mRichTextEditor'", RichTextEditor.class);
        // publish is both a field and a click target, so the view is found untyped, cast for the
        // field, and the untyped reference is kept for the listener.
        view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
        target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
        publishView = view;
        // The debouncing listener ignores a rapid repeat tap, so one double tap does not run click
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
        target.mTextNum1 = Utils.findRequiredViewAsType(source, R.id.text_num1, "field 'mTextNum1'", TextView.class);
        target.mA13EmojiView = Utils.findRequiredViewAsType(source, R.id.a13_emoji, "field 'mA13EmojiView'", A13EmojiInputView.class);
        view = Utils.findRequiredView(source, R.id.face, "field 'mFace' and method 'click'");
        target.mFace = Utils.castView(view, R.id.face, "field 'mFace'", ImageView.class);
        faceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_pic, "field 'mAddPic' and method 'click'");
        target.mAddPic = Utils.castView(view, R.id.add_pic, "field 'mAddPic'", ImageView.class);
        addPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_at, "field 'mAddAt' and method 'click'");
        target.mAddAt = Utils.castView(view, R.id.add_at, "field 'mAddAt'", ImageView.class);
        addAtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_url, "field 'mAddUrl' and method 'click'");
        target.mAddUrl = Utils.castView(view, R.id.add_url, "field 'mAddUrl'", ImageView.class);
        addUrlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
        // mSaveDraft is declared as a plain View, so no cast is needed.
        target.mSaveDraft = view;
        saveDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The back and content views have no target field; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.content_view1, "method 'click'");
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target, then clears this.target before doing anything else, so any later
        // unbind call hits the check and throws.
        AddPicTextFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the twelve fields the constructor assigned, so the fragment holds no
        // destroyed views.
        target.mTitleEdit = null;
        target.mRichTextEditor = null;
        target.mPublish = null;
        target.mTextNum = null;
        target.mTextNum1 = null;
        target.mA13EmojiView = null;
        target.mFace = null;
        target.mAddPic = null;
        target.mAddAt = null;
        target.mAddUrl = null;
        target.mTitle = null;
        target.mSaveDraft = null;

        // Removing the listeners ends the views' references to the target through the anonymous
        // classes, which hold it as a captured variable.
        publishView.setOnClickListener(null);
        publishView = null;
        faceView.setOnClickListener(null);
        faceView = null;
        addPicView.setOnClickListener(null);
        addPicView = null;
        addAtView.setOnClickListener(null);
        addAtView = null;
        addUrlView.setOnClickListener(null);
        addUrlView = null;
        saveDraftView.setOnClickListener(null);
        saveDraftView = null;
        backView.setOnClickListener(null);
        backView = null;
        contentView.setOnClickListener(null);
        contentView = null;
    }
}
