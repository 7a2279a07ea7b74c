/*
 * Binds AddPicsFragment's views and clicks in Butter Knife's generated style, with the same
 * constructor-then-unbind contract as the text editor binding. The constructor assigns eleven
 * target fields and gives nine views a DebouncingOnClickListener that forwards to target.click.
 * That method must distinguish the title field, rich text area, buttons and wrapper layout by id.
 * Here content_view1 is bound as the fragment's ScrollView with no click, while info_edit_layout
 * gets a click and no field. unbind clears the fields and listeners and throws if run twice.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;

public class AddPicsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value marks the binding as already cleared.
     */
    private AddPicsFragment target;

    /**
     * The clickable views are kept so their listeners can be removed in unbind; infoEditLayoutView
     * has no counterpart field on the target.
     */
    private View titleEditView;

    private View publishView;

    private View infoEditView;

    private View faceView;

    private View addAtView;

    private View addUrlView;

    private View saveDraftView;

    private View backView;

    private View infoEditLayoutView;

    public AddPicsFragment_ViewBinding(final AddPicsFragment target, View source) {
        this.target = target;

        View view;
        // The title EditText is bound both as a field and as a click target, so taps inside the
        // title field reach target.click too.
        view = Utils.findRequiredView(source, R.id.title_edit, "field 'mTitleEdit' and method 'click'");
        target.mTitleEdit = Utils.castView(view, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
        titleEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
        target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", TextView.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_view, "field 'mRecyclerView'", RecyclerView.class);
        // mInfoEdit, a RichTextEditor, is also bound as a click source; its enclosing
        // info_edit_layout is bound separately below, so taps on either reach click with different
        // ids.
        view = Utils.findRequiredView(source, R.id.info_edit, "field 'mInfoEdit' and method 'click'");
        target.mInfoEdit = Utils.castView(view, R.id.info_edit, "field 'mInfoEdit'", RichTextEditor.class);
        infoEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // findRequiredViewAsType throws if text_num1 is missing or is not a TextView.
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
        view = Utils.findRequiredView(source, R.id.save_draft, "field 'mSaveDraft' and method 'click'");
        // save_draft is stored as a plain View, so no cast is needed.
        target.mSaveDraft = view;
        saveDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // content_view1 is a ScrollView field here with no click, unlike the text editor binding,
        // which binds that id for clicks only.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_view1, "field 'mScrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // This layout has only a click binding and is reachable only through infoEditLayoutView.
        view = Utils.findRequiredView(source, R.id.info_edit_layout, "method 'click'");
        infoEditLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // this.target is cleared first, so a second unbind fails the null check and throws.
        AddPicsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the eleven fields the constructor set, including the two non-click views
        // mRecyclerView and mScrollView.
        target.mTitleEdit = null;
        target.mPublish = null;
        target.mRecyclerView = null;
        target.mInfoEdit = null;
        target.mTextNum1 = null;
        target.mA13EmojiView = null;
        target.mFace = null;
        target.mAddAt = null;
        target.mAddUrl = null;
        target.mSaveDraft = null;
        target.mScrollView = null;

        // Detaches all nine listeners so the views stop referencing the target through the
        // captured variable.
        titleEditView.setOnClickListener(null);
        titleEditView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        infoEditView.setOnClickListener(null);
        infoEditView = null;
        faceView.setOnClickListener(null);
        faceView = null;
        addAtView.setOnClickListener(null);
        addAtView = null;
        addUrlView.setOnClickListener(null);
        addUrlView = null;
        saveDraftView.setOnClickListener(null);
        saveDraftView = null;
        backView.setOnClickListener(null);
        backView = null;
        infoEditLayoutView.setOnClickListener(null);
        infoEditLayoutView = null;
    }
}
