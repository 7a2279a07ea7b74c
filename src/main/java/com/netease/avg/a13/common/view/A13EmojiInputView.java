/*
 * Builds an emoji keyboard in code: a six-column grid of fixed emoji strings above a full-width
 * delete key. Both keys route through target(), which prefers the rich-text editor's focused box
 * and falls back to the plain EditText from setEditText. insert replaces the current selection
 * with the tapped emoji, and the delete key sends a key press to the target. The two setters can
 * be called in either order, and while neither gives a target, taps do nothing.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.common.xrichtext.RichTextEditor;

/**
 * The emoji panel shown in place of the keyboard: a tap on an emoji inserts it at the cursor of
 * the text box (with a rich-text editor, the box that has the focus, as long as the editor's text
 * stays within its limit); the delete key deletes like the keyboard's.
 */
public class A13EmojiInputView extends LinearLayout {
    /**
     * Each entry is inserted as a whole string, so an entry made of a surrogate pair or with a
     * variation selector counts as two chars toward the length limit.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14",
            "\uD83D\uDE1E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21", "\uD83D\uDE33",
            "\uD83D\uDE34", "\uD83D\uDE37", "\uD83E\uDD14", "\uD83D\uDE44", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83D\uDC94", "\uD83C\uDF39", "\uD83C\uDF89"};

    /**
     * Used only when no rich-text editor is set or the editor has no focused box.
     */
    private EditText mEditText;
    private RichTextEditor mRichTextEditor;
    /**
     * Zero or less turns the length check in insert off.
     */
    private int mMaxLength;

    public A13EmojiInputView(Context context) {
        this(context, null);
    }

    public A13EmojiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        float density = getResources().getDisplayMetrics().density;
        GridView grid = new GridView(context);
        grid.setNumColumns(6);
        grid.setVerticalSpacing((int) (4 * density));
        // The stock list item layout is reused and restyled for each cell, with centred text at 22
        // sp.
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJIS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(22);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(EMOJIS[position]);
            }
        });
        // The grid is fixed at 200 dp high and scrolls when its rows do not fit.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * density)));
        TextView deleteKey = new TextView(context);
        deleteKey.setText("删除");
        deleteKey.setGravity(Gravity.CENTER);
        deleteKey.setTextColor(Color.parseColor("#333333"));
        deleteKey.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        deleteKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBackward();
            }
        });
        addView(deleteKey, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * Emoji then go to the editor's focused box, and stop once its text reaches maxLength.
     */
    public void setRichTextEditor(RichTextEditor editor, int maxLength) {
        mRichTextEditor = editor;
        mMaxLength = maxLength;
    }

    private EditText target() {
        // When both are set, the editor's focused box wins over the plain EditText.
        if (mRichTextEditor != null && mRichTextEditor.focusedEditText != null) {
            return mRichTextEditor.focusedEditText;
        }
        return mEditText;
    }

    private void insert(String emoji) {
        EditText editText = target();
        if (editText == null) {
            return;
        }
        // The limit is checked against getEditStringNum plus the emoji's char length: with
        // maxLength 500 and 499 counted, a two-char emoji would make 501 and is dropped. Inserts
        // into the plain EditText have no check here.
        if (mRichTextEditor != null && mMaxLength > 0
                && mRichTextEditor.getEditStringNum() + emoji.length() > mMaxLength) {
            return;
        }
        Editable editable = editText.getText();
        // With no cursor the selection offsets are -1, so they are clamped to 0 and the emoji goes
        // to the start; min and max order the pair because a selection can run backwards.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    private void deleteBackward() {
        EditText editText = target();
        if (editText != null) {
            // A down and up pair of DEL events lets the EditText handle the deletion itself, as a
            // press of the keyboard's delete key would.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
    }
}
