/*
 * Renders an HTML string as a vertical stack of text and image views inside an inflated inner
 * LinearLayout, and can also reduce HTML to plain text for a collapsible text view. Both paths
 * parse with Jsoup, flatten the body's children through flattenNodes, and test each node against
 * the is* predicates in a fixed order. render collects text and link offsets in a buffer and turns
 * it into a TextView at paragraphs, markers and images. Images are numbered through imageCount and
 * imageUrls so a tap can open the whole list at that position. Only the two-argument constructor
 * sets inflater and contentLayout, which render and the add* helpers use.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BigCardBean;
import com.netease.avg.a13.common.movement.LinkMovementHelper;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ExpressionUtil;
import com.netease.avg.a13.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;

public class A13RichView extends LinearLayout {

    private LayoutInflater inflater;

    /**
     * Inner container found by R.id.layout in the inflated layout; render, clearContent and
     * addExpandText empty it, and every generated view is appended here.
     */
    private LinearLayout contentLayout;

    /**
     * Target for the first image's cover load in addImageView; it is set through setImageView, and
     * coverImageView always holds the same reference.
     */
    public ImageView coverImage;
    public ImageView coverImageView;
    /**
     * Holds the first image URL loaded as a cover. render does not clear it, so once it is set,
     * later renders leave the cover alone.
     */
    public String coverUrl;

    /**
     * Image URLs in document order for the current render, including empty ones; the click
     * handlers read it to build the full-screen list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Number of image views added since the last render; each new view captures it as its position
     * in imageUrls.
     */
    private int imageCount = 0;

    /**
     * A clickable link as character offsets into one text view's buffer: start inclusive, end
     * exclusive, plus its target URL.
     */
    public static class LinkRange {
        public LinkRange(int start, int end, String url) {
            this.start = start;
            this.end = end;
            this.url = url;
        }

        public int start;
        public int end;
        public String url;
    }

    public A13RichView(Context context) {
        super(context);
    }

    public A13RichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Inflates a13_richview_layout straight into this view, so contentLayout can be looked up
        // right after.
        inflater.from(context).inflate(R.layout.a13_richview_layout, this);
        contentLayout = (LinearLayout) findViewById(R.id.layout);


    }

    /**
     * Returns its argument unchanged.
     */
    public static String passThrough(String newInfoContentText) {
        return newInfoContentText;
    }

    /**
     * Shows HTML as plain text in a collapsible view. It does not use render's per-node views or
     * links, and any exception leaves the layout as it was.
     */
    public void setBulletinHtmlString(String html) {
        try {
            String textSource = htmlToPlainText(html);
            String content = CommonUtil.changePicString(textSource);
            if (!TextUtils.isEmpty(content)) {
                addExpandText(content, "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same flattening and node order as render, but writes into one string. Text and
     * links add their text, a br gives a newline, and an image gives the U+FFFC object replacement
     * character. A marker or a paragraph adds a newline only when text is already present, so the
     * output never starts with a blank line. For example, "<p>a</p><p>b</p>" becomes "a\nb".
     */
    public static String htmlToPlainText(String html) {
        StringBuilder sb = new StringBuilder();

        try {
            if (!TextUtils.isEmpty(html)) {
                // 去除末尾的换行

                if(html.endsWith("\n")){
                    // Only one trailing newline is removed, so "x\n\n" keeps one.
                    html = html.substring(0, html.length() - 1);
                }

                List<Node> nodes = new ArrayList<>();

                Document doc = Jsoup.parse(html);
                if (doc != null && doc.body() != null && doc.body().childNodes() != null) {
                    for (Node node:doc.body().childNodes()) {
                        if (node != null) {
                            nodes.addAll(flattenNodes(node));
                        }
                    }
                }
                for (Node node : nodes) {
                    if (node != null) {
                        if (node instanceof TextNode) {
                            sb.append(((TextNode) node).text());
                        } else if (isLineBreak(node)) {
                            sb.append("\n");
                        } else if (isAdLineChange(node)) {
                            if (!TextUtils.isEmpty(sb)) {
                                sb.append("\n");
                            }
                        } else if (isLink(node)) {
                            sb.append(((Element) node).text());
                        } else if (isImage(node)) {
                            sb.append("\ufffc");
                        } else if (isParagraph(node)) {
                            if (!TextUtils.isEmpty(sb.toString())) {
                                sb.append("\n");
                            }
                            // A paragraph with a single text child takes that node's text
                            // directly. Anything else uses Element.text(), which joins all
                            // descendant text.
                            if (node.childNodes() != null && node.childNodes().size() == 1 && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                                sb.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                            } else {
                                sb.append(((Element) node).text());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return sb.toString();
    }

    /**
     * getElementsByTag also matches the element itself as well as any descendant. A div that wraps
     * a p therefore counts as a paragraph, and the same holds for every is* check below.
     */
    public static boolean isParagraph(Node node) {
        return node instanceof Element && ((Element) node).getElementsByTag("p") != null && ((Element) node).getElementsByTag("p").size() > 0;
    }


    /**
     * An element containing a br anywhere inside yields only a newline in both converters, because
     * this check comes before the others and its text is dropped.
     */
    public static boolean isLineBreak(Node node) {
        return node instanceof Element && ((Element) node).getElementsByTag("br") != null && ((Element) node).getElementsByTag("br").size() > 0;
    }

    public static boolean isSpan(Node node) {
        return node instanceof Element && ((Element) node).getElementsByTag("span") != null && ((Element) node).getElementsByTag("span").size() > 0;
    }

    public static boolean isStrong(Node node) {
        return node instanceof Element && ((Element) node).getElementsByTag("strong") != null && ((Element) node).getElementsByTag("strong").size() > 0;
    }

    /**
     * Matches the synthetic marker element that flattenNodes puts before a multi-child paragraph.
     */
    public static boolean isAdLineChange(Node node) {
        return node instanceof Element && ((Element) node).getElementsByTag("a13_ad_lint_tag") != null && ((Element) node).getElementsByTag("a13_ad_lint_tag").size() > 0;
    }

    public static boolean isImage(Node node) {
        return node instanceof Element && ((Element) node).getElementsByTag("img") != null && ((Element) node).getElementsByTag("img").size() > 0;
    }

    public static boolean isStandaloneBlock(Node node) {
        return isParagraph(node);
    }

    public static boolean isLink(Node node) {
        return node instanceof Element && ((Element) node).getElementsByTag("a") != null && ((Element) node).getElementsByTag("a").size() > 0;
    }

    /**
     * Expands only elements with two or more child nodes. Single-child elements and non-elements
     * come back whole, so the predicates then see their whole subtree. Example: "<p>a<a
     * href=x>b</a></p>" becomes [marker, TextNode "a", the <a> element].
     */
    public static List<Node> flattenNodes(Node parent) {
        List<Node> result = new ArrayList<>();
        if (parent != null) {
            if (parent instanceof Element) {
                // An element with more than one child node is replaced by its flattened
                // entries. Any other node is kept whole.
                if (((Element) parent).childNodes() != null && ((Element) parent).childNodes().size() > 1) {
                    // 多子节点的段落前插入分段标记
                    if (isParagraph(parent)) {
                        result.add(new Element(Tag.valueOf("a13_ad_lint_tag"), ""));
                    }
                    for (Node child : parent.childNodes()) {
                        result.addAll(flattenNodes(child));
                    }
                } else {
                    result.add(parent);
                }
            } else {
                result.add(parent);
            }
        }

        return result;
    }

    /**
     * Returns the non-empty image URLs in document order. Node checks run in this order: text, br,
     * marker, link, image, paragraph, span, strong; an element matching none adds nothing. Any
     * exception stops the render partway, and the views added so far stay on screen.
     */
    public List<String> render(String html, int viewType) {
        List<String> imageList = new ArrayList<>();
        try {
            // Clears views, URLs and the counter first, so image indices always start at 0 for
            // each render.
            contentLayout.removeAllViews();
            imageUrls.clear();
            imageCount = 0;
            if (!TextUtils.isEmpty(html)) {
                // 去除末尾的换行
                if(html.endsWith("\n")){
                    html = html.substring(0, html.length() - 1);
                }
                List<Node> nodes = new ArrayList<>();
                Document doc = Jsoup.parse(html);
                if (doc != null && doc.body() != null && doc.body().childNodes() != null) {
                    for (Node node:doc.body().childNodes()) {
                        if (node != null) {
                            nodes.addAll(flattenNodes(node));
                        }
                    }
                }

                StringBuilder sb = new StringBuilder();
                List<LinkRange> linkRanges = new ArrayList<>();
                for (Node node : nodes) {
                    if (node != null) {
                        if (node instanceof TextNode) {
                            sb.append(((TextNode) node).text());
                        } else if (isLineBreak(node)) {
                            sb.append("\n");
                        } else if (isAdLineChange(node)) {
                            // On an empty buffer the sentinel string is passed on, and addTextView
                            // returns without adding a view. The effect is to reset the link
                            // ranges without leaving a blank line.
                            if (TextUtils.isEmpty(sb)) {
                                sb.append("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag");
                            }
                            addTextView(sb.toString(), viewType, linkRanges);
                            sb = new StringBuilder();
                            linkRanges = new ArrayList<>();
                        } else if (isLink(node)) {
                            // A paragraph that contains a link gets its own block: the pending
                            // text is flushed first, so the offsets start from an empty buffer.
                            if (isParagraph(node)) {
                                addTextView(sb.toString(), viewType, linkRanges);
                                sb = new StringBuilder();
                                linkRanges = new ArrayList<>();
                            }
                            // Offsets are taken before the link text is appended. With "ab"
                            // already buffered and link text "cd", the range is 2 to 4.
                            int start = sb.length();
                            int end = start + ((Element) node).text().length();
                            String url = node.attr("href");
                            // When the matched node is a wrapper, as in "<p><a href=x>t</a></p>",
                            // the href is read from its first child instead.
                            if (TextUtils.isEmpty(url) && node.childNodes() != null && node.childNodes().size() > 0 && node.childNodes().get(0) != null) {
                                url = node.childNodes().get(0).attr("href");
                            }
                            linkRanges.add(new LinkRange(start, end, url));
                            sb.append(((Element) node).text());
                        } else if (isImage(node)) {
                            if (!TextUtils.isEmpty(sb.toString())) {
                                addTextView(sb.toString(), viewType, linkRanges);
                            }
                            // The buffer and ranges are reset even when nothing was flushed, so
                            // link offsets after an image count from 0.
                            sb = new StringBuilder();
                            linkRanges = new ArrayList<>();
                            String imageUrl = node.attr("src");
                            int imageWidth = 0;
                            int imageHeight = 0;
                            try {
                                // Width and height share one try: if width fails, height stays 0;
                                // if only height fails, width keeps its parsed value.
                                imageWidth = Integer.parseInt(node.attr("width"));
                                imageHeight = Integer.parseInt(node.attr("height"));
                            } catch (Exception e) {
                            }
                            // Same fallback as for links, for single-child wrappers such as
                            // "<p><img src=...></p>".
                            if (TextUtils.isEmpty(imageUrl) && node.childNodes() != null && node.childNodes().size() > 0 && node.childNodes().get(0) != null) {
                                imageUrl = node.childNodes().get(0).attr("src");
                                try {
                                    imageWidth = Integer.parseInt(node.childNodes().get(0).attr("width"));
                                    imageHeight = Integer.parseInt(node.childNodes().get(0).attr("height"));
                                } catch (Exception e) {
                                }
                            }
                            // viewType 11 adds no image view but still records the URL, so
                            // imageUrls and the returned list stay complete.
                            if (viewType != 11) {
                                addImageView(imageUrl, imageWidth, imageHeight);
                            }
                            imageUrls.add(imageUrl);
                            if (!TextUtils.isEmpty(imageUrl)) {
                                imageList.add(imageUrl);
                            }
                        } else if (isParagraph(node)) {
                            // Pending inline text becomes its own view, so every paragraph starts
                            // a new TextView.
                            if (!TextUtils.isEmpty(sb.toString())) {
                                addTextView(sb.toString(), viewType, linkRanges);
                            }
                            StringBuilder newLine = new StringBuilder();
                            linkRanges = new ArrayList<>();
                            if (node.childNodes() != null && node.childNodes().size() == 1 && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                                newLine.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                            } else if (((Element) node).getElementsByTag("span") != null && ((Element) node).getElementsByTag("span").size() > 0
                                    && (node.toString().contains("color:#ffffff") || node.toString().contains("color:#00ffffff") || node.toString().contains("color:#00000000"))) {
                                newLine.append("");
                            } else {
                                newLine.append(((Element) node).text());
                            }
                            // The paragraph is given the fresh empty range list, so links inside a
                            // multi-child paragraph are never here; those arrive flattened, after
                            // the marker.
                            addTextView(newLine.toString(), viewType, linkRanges);
                            sb = new StringBuilder();
                        } else if (isSpan(node)) {
                            // The style must equal one of the three strings exactly; "color:
                            // #ffffff" with a space, or a longer style, still shows its text.
                            if (!TextUtils.isEmpty(node.attr("style")) &&
                                    ("color:#ffffff".equals(node.attr("style")) || "color:#00ffffff".equals(node.attr("style")) || "color:#00000000".equals(node.attr("style")))) {
                                sb.append("");
                            } else {
                                sb.append(((Element) node).text());
                            }
                        } else if (isStrong(node)) {
                            sb.append(((Element) node).text());
                        }
                    }
                }
                // Flushes text left after the last block so trailing inline content is not lost.
                if (!TextUtils.isEmpty(sb)) {
                    addTextView(sb.toString(), viewType, linkRanges);
                }
            }
        } catch (Exception e) {
        }

        return imageList;
    }

    public void clearContent() {
        contentLayout.removeAllViews();
    }

    /**
     * Each call adds one TextView to contentLayout unless the text is the marker sentinel or an
     * exception occurs. An empty string still adds an empty view.
     */
    private void addTextView(final String text, final int viewType, final List<LinkRange> linkRanges) {
        try {
            if ("a13_ad_line_change_tag_a13_ad_line_change_tag_a13_ad_line_change_tag".equals(text)) {
                return;
            }
            TextView textView = null;
            // viewType picks the layout: 2 uses textview_layout_1, 7 and 8 use textview_layout_2
            // in white, and any other value uses textview_layout.
            if (viewType == 2) {
                textView = (TextView) inflater.inflate(R.layout.textview_layout_1, contentLayout, false);
            } else if (viewType == 7) {
                textView = (TextView) inflater.inflate(R.layout.textview_layout_2, contentLayout, false);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                // With viewType 7, only a view added to an empty container stays visible; any
                // later one, even after an image, is GONE. Only the first line of the first block
                // shows.
                if (contentLayout.getChildCount() > 0) {
                    textView.setVisibility(View.GONE);
                }
            } else if (viewType == 8) {
                textView = (TextView) inflater.inflate(R.layout.textview_layout_2, contentLayout, false);
                textView.setMaxLines(1000);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                textView = (TextView) inflater.inflate(R.layout.textview_layout, contentLayout, false);
            }
            // The size passed is 1.3 times the text size in pixels, for example 40px text gives
            // 52.
            final SpannableString spannableString = ExpressionUtil.getExpressionString(getContext(), text, (int) (textView.getTextSize() * 1.3));
            if (linkRanges.size() > 0) {
                for (LinkRange range : linkRanges) {
                    if (range != null && !TextUtils.isEmpty(range.url)) {
                        // The click span is added only for ranges with a non-empty URL. The blue
                        // color span below is applied to every range, even one without a URL.
                        spannableString.setSpan(new ClickableSpan() {

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                // The prefix "http" also covers https. Other schemes, URLs that
                                // CommonUtil.isSelfUrl accepts, and viewType 2 open directly with
                                // no confirmation.
                                if (range.url.toLowerCase().startsWith("http")
                                && !CommonUtil.isSelfUrl(range.url)
                                        && viewType != 2){
                                    Dialog dialog = new AlertDialog.Builder(getContext())
                                            .setTitle("即将跳转到外部网站")
                                            .setMessage("安全性未知，是否继续")
                                            .setPositiveButton("继续前往", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // getContext() is cast to Activity, so this only
                                                    // works when the view was inflated with an Activity
                                                    // context.
                                                    CommonUtil.openUrl((Activity) getContext(), range.url);
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                    dialog.show();
                                    // The buttons are looked up after show(), since AlertDialog
                                    // creates its button views only when shown. A lookup failure
                                    // keeps the default colors.
                                    try{
                                        Button positive_btn = (Button) dialog.findViewById(android.R.id.button1);
                                        positive_btn.setTextColor(Color.parseColor("#F9627D"));
                                        Button negative_btn = (Button) dialog.findViewById(android.R.id.button2);
                                        negative_btn.setTextColor(Color.parseColor("#999999"));
                                    } catch (Exception e){
                                    }
                                } else {
                                    CommonUtil.openUrl((Activity) getContext(), range.url);
                                }
                            }
                        }, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            com.sunhapper.spedittool.util.GifTextUtil.setText(textView, spannableString);
            if (linkRanges.size() > 0) {
                // Clickable spans only respond to taps when a movement method is set, so it is
                // added only when there are links.
                textView.setMovementMethod(LinkMovementHelper.getInstance());
            }
            contentLayout.addView(textView);

        } catch (Exception e) {
            Log.e("1wwww", e.toString());
        }
    }


    /**
     * Replaces all content with one ExpandTextView capped at 5 lines. Its width is the screen
     * width minus 24sp converted to pixels. The second parameter is not read.
     */
    private void addExpandText(String text, String imageUrlLastPicReal) {
        contentLayout.removeAllViews();
        if (!TextUtils.isEmpty(text)) {
            ExpandTextView expTv = (ExpandTextView) inflater.inflate(R.layout.expand_text_layout, contentLayout, false);
            expTv.initWidth(ScreenUtils.getScreenWidth(getContext()) - CommonUtil.sp2px(getContext(), 24.0F));
            expTv.setMaxLines(5);
            expTv.setOriginalText(text, false);
            contentLayout.addView(expTv);
        }
    }

    public void setImageView(ImageView imageView) {
        this.coverImage = imageView;
        this.coverImageView = imageView;
    }

    private void addImageView(String url, int width, int height) {
        View layout = inflater.inflate(R.layout.imageview_layout, contentLayout, false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        // 高度超过3000时带缩放参数加载
        if (width > 0 && height > 3000) {
            StringBuilder temp = new StringBuilder(url);
            temp.append("?fop=imageView/4").append("/x/").append(0).append("/y/").append(0).append("/w/").append(width).append("/h/").append(3000);
            ImageLoadManager.getInstance().loadUrlImage1(getContext(), temp.toString(), imageView, 0);
        } else {
            ImageLoadManager.getInstance().loadUrlImage1(getContext(), url, imageView, 0);
        }
        // Only the first image since coverUrl was last empty is loaded as a cover. A failed load,
        // such as a non-Activity context, is ignored, and coverUrl keeps the url.
        if (TextUtils.isEmpty(coverUrl)) {
            try {
                coverUrl = url;
                ImageLoadManager.getInstance().loadVideoCoverImg((Activity) getContext(), coverUrl, coverImage);
            } catch (Exception e) {
            }
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentLayout.addView(layout);
        // The position is copied before imageCount++ because the listener runs later, after the
        // counter has moved on. It equals the index that render then adds to imageUrls, since
        // imageUrls.add follows this call.
        final int index = imageCount;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads imageUrls when tapped, not when the view was built. After a new render the
                // list holds the new document's URLs, and the check skips positions it no longer
                // has.
                if (imageUrls.size() > index && getContext() != null && index < imageUrls.size()) {
                    List<BigCardBean> beans = new ArrayList<>();
                    for (String url : imageUrls) {
                        BigCardBean bean = new BigCardBean();
                        bean.setCardUrl(url);
                        beans.add(bean);
                    }
                    A13FragmentManager.getInstance().openBiPicActivityNew((Activity) getContext(), view, beans, index);
                }
            }
        });
        imageCount++;
    }
}
