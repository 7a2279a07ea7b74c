/*
 * Marks inserted or restored links with a private colour span that carries the URL, and reads the
 * text back through those spans. insertLink and setHtmlString create the spans, and
 * handleDeleteKey removes one whole span together with its text. getEditString, getAtNameList and
 * getSpanStringNum walk the spans in start order to build HTML, collect the names that start with
 * @, and count the linked characters. The static ignoreNextChange flag is set before each link is
 * inserted.
 */
package com.netease.avg.a13.common.xrichtext;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A text box of the rich-text editor that holds links (an "@name" link is a mention) as whole
 * pieces: a delete right after a link removes all of it. Its text is handed out as HTML, with
 * the links as anchors.
 */
public class AtDeletableEditText extends AppCompatEditText {

    /**
     * Set while the box inserts text itself, so that the screen's length trim skips that change.
     */
    public static boolean ignoreNextChange = false;

    /**
     * A subclass of the colour span, so the editor's own links can be found by type apart from any
     * other foreground colours in the text.
     */
    private static class LinkSpan extends ForegroundColorSpan {
        final String mUrl;

        LinkSpan(String url) {
            super(Color.parseColor("#F9627D"));
            mUrl = url;
        }
    }

    public AtDeletableEditText(Context context) {
        super(context);
    }

    public AtDeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts text at the cursor as a link to url; an empty text shows the url itself.
     */
    public void insertLink(String text, String url) {
        if (TextUtils.isEmpty(text)) {
            text = url;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Editable editable = getText();
        // With no cursor, the link goes at the end of the text.
        int start = getSelectionStart() < 0 ? editable.length() : getSelectionStart();
        ignoreNextChange = true;
        editable.insert(start, text);
        // Exclusive bounds keep text typed right before or after the link out of it.
        editable.setSpan(new LinkSpan(url), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + text.length());
    }

    public void insertContent(String text, String url) {
        insertLink(text, url);
    }

    public void setHtmlString(String text, List<A13RichView.LinkRange> links) {
        // The spans are added after setText, so they apply to the text now held; null, empty,
        // reversed or out-of-range entries are skipped.
        setText(text);
        if (links == null || text == null) {
            return;
        }
        Editable editable = getText();
        for (A13RichView.LinkRange link : links) {
            if (link != null && link.start >= 0 && link.start < link.end && link.end <= editable.length()) {
                editable.setSpan(new LinkSpan(link.url), link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Removes the whole link that ends at the cursor; returns false when there is none.
     */
    public boolean handleDeleteKey() {
        int cursor = getSelectionStart();
        // Works only on a collapsed cursor; with a selection, the normal delete applies.
        if (cursor <= 0 || cursor != getSelectionEnd()) {
            return false;
        }
        Editable editable = getText();
        for (LinkSpan span : editable.getSpans(cursor, cursor, LinkSpan.class)) {
            // Only a link that ends exactly at the cursor counts, so a cursor inside or just
            // before a link deletes one character as usual.
            if (editable.getSpanEnd(span) == cursor) {
                int start = editable.getSpanStart(span);
                editable.removeSpan(span);
                editable.delete(start, cursor);
                return true;
            }
        }
        return false;
    }

    private LinkSpan[] sortedLinks() {
        final Editable editable = getText();
        LinkSpan[] spans = editable.getSpans(0, editable.length(), LinkSpan.class);
        Arrays.sort(spans, new Comparator<LinkSpan>() {
            @Override
            public int compare(LinkSpan a, LinkSpan b) {
                // Sorts by start offset so that every reader walks the links from left to right.
                return editable.getSpanStart(a) - editable.getSpanStart(b);
            }
        });
        return spans;
    }

    public List<String> getAtNameList() {
        List<String> names = new ArrayList<>();
        Editable editable = getText();
        for (LinkSpan span : sortedLinks()) {
            String linkText = editable.subSequence(editable.getSpanStart(span), editable.getSpanEnd(span)).toString();
            // A link whose text is "@" alone is skipped, and "@abc " yields "abc".
            if (linkText.startsWith("@") && linkText.length() > 1) {
                names.add(linkText.substring(1).trim());
            }
        }
        return names;
    }

    public int getAtNumber() {
        return getAtNameList().size();
    }

    /**
     * The text as HTML: plain parts escaped, links as anchors.
     */
    public String getEditString() {
        Editable editable = getText();
        StringBuilder builder = new StringBuilder();
        int position = 0;
        for (LinkSpan span : sortedLinks()) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            // A link that starts inside the previous one is skipped, so overlapping text is never
            // written twice.
            if (start < position) {
                continue;
            }
            // Plain text between links goes through CommonUtil.htmlReplace1, and so does the link
            // text; the URL is HTML-encoded into the href.
            builder.append(CommonUtil.htmlReplace1(editable.subSequence(position, start).toString()));
            builder.append("<a href=\"").append(span.mUrl == null ? "" : TextUtils.htmlEncode(span.mUrl)).append("\">")
                    .append(CommonUtil.htmlReplace1(editable.subSequence(start, end).toString()))
                    .append("</a>");
            position = end;
        }
        builder.append(CommonUtil.htmlReplace1(editable.subSequence(position, editable.length()).toString()));
        return builder.toString();
    }

    /**
     * Counts every character, link text included.
     */
    public int getEditStringNum() {
        return getText().length();
    }

    public int getSpanStringNum() {
        Editable editable = getText();
        int number = 0;
        for (LinkSpan span : sortedLinks()) {
            // Adds up the lengths of all links, so the links "@abc" and "@de" give 7.
            number += editable.getSpanEnd(span) - editable.getSpanStart(span);
        }
        return number;
    }
}
