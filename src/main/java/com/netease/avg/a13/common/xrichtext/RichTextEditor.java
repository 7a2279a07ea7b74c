/*
 * Implements a scrolling post editor whose vertical container holds text boxes and image items in
 * reading order. Text arrives by typing, where backspace at the start of a box merges it into the
 * box above or removes the image above. It also arrives through setRichView, which parses HTML
 * with Jsoup and turns paragraphs, blocks, links and images into boxes and image items. Inserting
 * an image splits the focused box at the cursor, so the image lands between the two halves. The
 * shared state is the container's child order, the focused-box fields that the focus listener
 * keeps in step, and picNum, which insertImage and removeImage adjust and updateHint reads. Reader
 * methods such as getContentItems, getEditItems and the counting methods walk the children in
 * order and read each box or image back out.
 */
package com.netease.avg.a13.common.xrichtext;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class RichTextEditor extends ScrollView {
    /**
     * Vertical column holding the boxes and image items; its child order is the document order
     * that every reader method walks. contentLayout is set to this same object.
     */
    public LinearLayout container;
    /**
     * focusedEditText, editText and focusedEdit are assigned together wherever they change here;
     * splitAndInsertImage and hideKeyboard read focusedEditText.
     */
    public AtDeletableEditText focusedEditText;
    /**
     * First box, created in the constructor; updateHint changes only this box's hint.
     */
    public AtDeletableEditText defaultEditText;
    public AtDeletableEditText editText;
    public AtDeletableEditText focusedEdit;
    public LinearLayout contentLayout;
    private LayoutInflater inflater;
    /**
     * Each created box or image item takes the current value as its tag and increments it, so tags
     * start at 1 and are not reused.
     */
    private int tagCounter = 1;
    /**
     * Left and right padding given to every new box; it stays 0 here.
     */
    private int editPadding = 0;
    /**
     * Written by removeImage with the child index of the image being removed.
     */
    private int viewIndex = 0;
    /**
     * Number of image items: insertImage increments it, removeImage decrements it, and insertImage
     * refuses new images once it exceeds 20.
     */
    private int picNum = 0;
    private int maxNum = 1000;
    private LayoutTransition layoutTransition;
    private View.OnClickListener clickListener;
    private ImageRemoveListener imageRemoveListener;

    /**
     * Notified after an image item is removed, whether by its close button or by backspace from
     * the box below it.
     */
    public interface ImageRemoveListener {
        public void onRemoved();
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setCloseImageLister(ImageRemoveListener listener) {
        this.imageRemoveListener = listener;
    }

    public int getPicNum() {
        return picNum;
    }

    private View.OnKeyListener keyListener;

    private View.OnClickListener imageCloseListener;

    private View.OnFocusChangeListener focusChangeListener;

    /**
     * The default watcher does nothing; setTextWatcher swaps it, and the focus listener attaches
     * the current one to each box that gains focus.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * A null watcher is ignored, so the field never holds null when it is handed to
     * removeTextChangedListener and addTextChangedListener.
     */
    public void setTextWatcher(TextWatcher watcher) {
        if (watcher != null) {
            textWatcher = watcher;
        }
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Receives clicks on every box, since each box's own click listener forwards to it when set;
     * null leaves the previous listener in place.
     */
    public void setListener(View.OnClickListener listener) {
        if (listener != null)
            this.clickListener = listener;
    }

    /**
     * Builds the container, wires the shared listeners and adds one default box. The listeners
     * must exist before createEditText runs, because it attaches them to the new box.
     */
    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setupLayoutTransition();

        LayoutParams scrollParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Horizontal padding is 12 and vertical padding is 5, converted with sp2px rather than
        // dp2px.
        container.setPadding(CommonUtil.sp2px(context,
                12), CommonUtil.sp2px(context,
                5), CommonUtil.sp2px(context,
                12), CommonUtil.sp2px(context,
                5));
        addView(container, scrollParams);
        contentLayout = container;

        keyListener = new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of DEL is handled, and the box's handleDeleteKey gets the first
                // chance; true consumes the key. Otherwise handleBackspace may merge or remove,
                // and false is returned so the box still processes the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    AtDeletableEditText edit = (AtDeletableEditText) v;
                    if (edit.handleDeleteKey()) {
                        return true;
                    }
                    handleBackspace(edit);
                }
                return false;
            }
        };

        imageCloseListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button's parent is the image item inflated by createImageLayout, which
                // is the child removeImage looks up in the container.
                RelativeLayout parentView = (RelativeLayout) v.getParent();
                removeImage(parentView);
            }
        };

        focusChangeListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus matters: the box becomes the target for inserts. The watcher
                // is removed before being added, so a box that regains focus holds it once rather
                // than twice.
                if (hasFocus) {
                    focusedEditText = (AtDeletableEditText) v;
                    editText = focusedEditText;
                    focusedEdit = focusedEditText;
                    focusedEditText.removeTextChangedListener(textWatcher);
                    focusedEditText.addTextChangedListener(textWatcher);
                }
            }
        };

        // The default box fills the container's width and height.
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Top and bottom padding is 10dp converted to pixels; boxes made by insertText and
        // insertRichText get a raw 10 instead.
        defaultEditText = createEditText(
                "说点什么吧...",
                dp2px(context, 10));
        container.addView(defaultEditText, textparams);
        focusedEditText = defaultEditText;
        editText = focusedEditText;
        focusedEdit = focusedEditText;

        // The default box has not passed through the focus listener yet, so the watcher is
        // attached directly here.
        focusedEditText.addTextChangedListener(textWatcher);

        // Replaces the click listener that createEditText already set with one of the same effect.
        focusedEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View listener) {
                if (clickListener != null) {
                    clickListener.onClick(listener);
                }
            }
        });
        // An empty listener makes the container clickable, so taps on its padding are consumed
        // without effect.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Animates adding and removing the container's children over 300 ms; the transition listener
     * takes no action.
     */
    private void setupLayoutTransition() {
        layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                }
            }
        });
        layoutTransition.setDuration(300);

    }

    /**
     * 更新提示语
     */
    private void updateHint() {
        // The prompt shows only when no box has text and there are no images; otherwise a
        // single-space hint replaces it on the default box.
        if (defaultEditText != null && TextUtils.isEmpty(getEditString()) && getPicNum() == 0) {
            defaultEditText.setHint("请输入正文");
        } else {
            if (defaultEditText != null)
                defaultEditText.setHint(" ");
        }
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Runs on a backspace that the box did not consume, and acts only when the cursor is at offset
     * 0.
     */
    private void handleBackspace(EditText editView) {
        if (editView.getSelectionStart() == 0) {
            int index = container.indexOfChild(editView);
            // For the first child the index is -1, for which ViewGroup.getChildAt returns null, so
            // nothing above is removed or merged.
            View preView = container.getChildAt(index - 1);
            if (editView != null && index == 0) {
                editView.setHint("请输入正文");
            }
            if (preView != null) {
                // An image item directly above is removed instead of any text being deleted.
                if (preView instanceof RelativeLayout) {
                    removeImage(preView);
                } else if (preView instanceof AtDeletableEditText) {
                    Editable text = editView.getText();
                    AtDeletableEditText preEdit = (AtDeletableEditText) preView;
                    Editable preText = preEdit.getText();

                    // The join point is the old length of the box above. With "abc" above and "de"
                    // here, the result is "abcde" with the cursor at 3, where the two texts meet.
                    int joinIndex = preText.length();
                    // This box is removed before its text moves up; append changes preText in
                    // place, and setText then loads it into the box above.
                    container.removeView(editView);
                    preEdit.setText(preText.append(text));
                    // 请求焦点
                    preEdit.requestFocus();
                    preEdit.setSelection(joinIndex, joinIndex);
                    // The box above becomes the focused one in all three fields, and the watcher
                    // is re-registered once on it.
                    focusedEditText = preEdit;
                    editText = focusedEditText;
                    focusedEdit = focusedEditText;
                    focusedEditText.removeTextChangedListener(textWatcher);
                    focusedEditText.addTextChangedListener(textWatcher);
                }
            }
        }
        // Runs even when nothing was merged, so the hint follows the current content.
        updateHint();
    }

    /**
     * Removes one image item and reports it; the content item at the same index supplies the
     * stored path, so RichTextPaths learns which file left the document.
     */
    private void removeImage(View view) {
        viewIndex = container.indexOfChild(view);
        // getContentItems yields one entry per child in the same order, so the child index picks
        // this image's item.
        ContentItem item = getContentItems().get(viewIndex);
        if (item.imagePath != null) {
            RichTextPaths.onImageRemoved(item.imagePath);
        }
        container.removeView(view);
        // Balances the increment in insertImage.
        picNum--;
        if (imageRemoveListener != null) {
            imageRemoveListener.onRemoved();
        }
        updateHint();
    }

    /**
     * Returns the child count, which callers use as the insertion index for appending at the end.
     */
    public int getLastIndex() {
        return container.getChildCount();
    }

    /**
     * Every box shares the editor's key and focus listeners, so backspace merging and focus
     * tracking apply to all boxes.
     */
    public AtDeletableEditText createEditText(String hint, int paddingTop) {
        // Inflating with a null root drops the layout's own layout parameters; the box's size
        // comes from addView.
        AtDeletableEditText editText = (AtDeletableEditText) inflater.inflate(
                R.layout.rich_edittext, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(tagCounter++);
        editText.setPadding(editPadding, paddingTop, editPadding, paddingTop);
        editText.setHint(hint);
        editText.setOnFocusChangeListener(focusChangeListener);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View listener) {
                if (clickListener != null) {
                    clickListener.onClick(listener);
                }
            }
        });

        return editText;
    }

    /**
     * Builds an image item from edit_imageview; the close button gets the item's tag and the
     * shared close listener, which removes the button's parent.
     */
    private RelativeLayout createImageLayout() {
        RelativeLayout imageLayout = (RelativeLayout) inflater.inflate(
                R.layout.edit_imageview, null);
        imageLayout.setTag(tagCounter++);
        View closeView = imageLayout.findViewById(R.id.image_close);
        closeView.setTag(imageLayout.getTag());
        closeView.setOnClickListener(imageCloseListener);
        return imageLayout;
    }

    /**
     * id is not read; the image goes in at the cursor of the focused box.
     */
    public void appendImage(String imagePath, int id) {
        splitAndInsertImage(null, imagePath);
    }

    /**
     * Splits the focused box at its cursor and puts the image between the halves; bitmap is not
     * read. With "hello" and the cursor at 2, the box keeps "he", then come the image and a new
     * box "llo". With the cursor at 0, the box is emptied and the image and a box holding "hello"
     * follow.
     */
    public void splitAndInsertImage(Bitmap bitmap, String imagePath) {
        Editable editable = focusedEditText.getText();
        EditText focus = new EditText(getContext());
        // The temporary EditText keeps a copy of the full text, because the next delete changes
        // the focused box's own Editable.
        focus.setText(focusedEditText.getText());
        int selecctPosition = focusedEditText.getSelectionStart();
        // delete returns the same Editable, so editable and finalEditable are one object, now
        // holding only the text before the cursor.
        Editable finalEditable = editable.delete(
                selecctPosition,
                editable.length());
        int lastEditIndex = container.indexOfChild(focusedEditText);
        // Both operands are the same object, so this branch runs when nothing precedes the cursor.
        if (editable.length() == 0 || finalEditable.length() == 0) {
            insertImage(lastEditIndex + 1, imagePath);
            insertText(lastEditIndex + 2, focus.getText());
        } else {
            editable = focus.getText();
            // The copy, minus its first selecctPosition characters, is the text after the cursor.
            Editable textAfterCursor = editable.delete(0, selecctPosition);
            if (textAfterCursor.length() != 0) {
                focusedEditText.setText(finalEditable);
            }
            insertImage(lastEditIndex + 1, imagePath);
            // With the cursor at the end, textAfterCursor is empty, and insertText decides whether
            // an empty box is still added after the image.
            insertText(lastEditIndex + 2, textAfterCursor);
        }

        hideKeyboard();
    }

    /**
     * Uses the focused box's window token to close the soft keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusedEditText.getWindowToken(), 0);
    }

    /**
     * Adds a box holding text at index, unless text is empty, index is the last or one-past-last
     * slot, and the last child is already a text box. This keeps an empty box from being appended
     * after a trailing box.
     */
    public void insertText(int index, CharSequence text) {
        if (TextUtils.isEmpty(text) && container.getChildCount() > getLastIndex() - 1 && container.getChildAt(getLastIndex() - 1) != null && (index == getLastIndex() - 1 || index == getLastIndex()) && container.getChildAt(getLastIndex() - 1) instanceof EditText) {

        } else {
            // Exceptions, such as an out-of-range index passed to addView, are swallowed, and no
            // box is added.
            try {
                // The 10 here is raw pixels, not dp.
                AtDeletableEditText editText = createEditText("", 10);
                editText.setText(text);
                editText.setOnFocusChangeListener(focusChangeListener);
                editText.requestFocus();
                container.addView(editText, index);
                updateHint();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Rebuilds content from HTML by appending after the existing children, without clearing the
     * container. Text and links collect in stringBuilder and tempLinks and are flushed as one box
     * at each paragraph break, block, image, or at the end.
     */
    public void setRichView(String text) {
        // Any exception stops parsing and leaves whatever was added up to that point.
        try {
            List<String> contents = new ArrayList<>();
            if (!TextUtils.isEmpty(text)) {
                // One trailing newline is dropped before parsing.
                if (text.endsWith("\n")) {
                    text = text.substring(0, text.length() - 1);
                }
                List<Node> nodes = new ArrayList<>();
                Document doc = Jsoup.parse(text);
                if (doc != null && doc.body() != null && doc.body().childNodes() != null) {
                    // A13RichView.flattenNodes turns each body child into a flat node list, which
                    // the loop below walks in order.
                    for (Node node : doc.body().childNodes()) {
                        if (node != null) {
                            nodes.addAll(A13RichView.flattenNodes(node));
                        }
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    List<A13RichView.LinkRange> tempLinks = new ArrayList<>();
                    for (Node node : nodes) {
                        if (node != null) {
                            if (node instanceof TextNode) {
                                stringBuilder.append(((TextNode) node).text());
                            } else if (A13RichView.isLineBreak(node)) {
                                // A line break stays inside the current box as a newline.
                                stringBuilder.append("\n");
                            } else if (A13RichView.isAdLineChange(node)) {
                                // A paragraph break with nothing collected becomes the
                                // triple placeholder tag, which insertRichText then skips, so
                                // empty paragraphs produce no box.
                                if (TextUtils.isEmpty(stringBuilder)) {
                                    stringBuilder.append("a13_ad_line_change_tag"
                                            + "a13_ad_line_change_tag"
                                            + "a13_ad_line_change_tag");
                                }
                                insertRichText(getLastIndex(), stringBuilder.toString(), tempLinks);
                                stringBuilder = new StringBuilder();
                                tempLinks = new ArrayList<>();
                            } else if (A13RichView.isLink(node)) {
                                if (A13RichView.isStandaloneBlock(node)) {
                                    insertRichText(getLastIndex(), stringBuilder.toString(), tempLinks);
                                    stringBuilder = new StringBuilder();
                                    tempLinks = new ArrayList<>();
                                }
                                // Link offsets are positions in stringBuilder: with "see "
                                // collected and link text "docs", the range runs from 4 to 8.
                                int startIndex = stringBuilder.length();
                                int endIndex = startIndex
                                        + ((Element) node).text().length();
                                // The href comes from the node itself, or from its first child
                                // when the node has none.
                                String url = node.attr("href");
                                if (TextUtils.isEmpty(url) && node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                                    url = node.childNodes().get(0).attr("href");
                                }
                                tempLinks.add(new A13RichView.LinkRange(startIndex, endIndex, url));
                                stringBuilder.append(((Element) node).text());
                            } else if (A13RichView.isImage(node)) {
                                // Collected text is flushed even when empty, and insertRichText
                                // adds a box for an empty string, so an empty box precedes the
                                // image when nothing was collected.
                                insertRichText(getLastIndex(), stringBuilder.toString(), tempLinks);
                                stringBuilder = new StringBuilder();
                                tempLinks = new ArrayList<>();
                                String url = node.attr("src");
                                if (TextUtils.isEmpty(url) && node.childNodes() != null && !node.childNodes().isEmpty() && node.childNodes().get(0) != null) {
                                    url = node.childNodes().get(0).attr("src");
                                }
                                // insertImage drops the image silently once picNum exceeds 20; the
                                // url is still added to contents.
                                insertImage(getLastIndex(), url);
                                if (!TextUtils.isEmpty(url)) {
                                    contents.add(url);
                                }
                            } else if (A13RichView.isStandaloneBlock(node)) {
                                // A block gets its own box. Pending text is flushed first if there
                                // is any; then the block's text, taken from its single text child
                                // or from all its text, goes in with an empty link list.
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    insertRichText(getLastIndex(), stringBuilder.toString(), tempLinks);
                                }
                                stringBuilder = new StringBuilder();
                                tempLinks = new ArrayList<>();
                                if (node.childNodes() != null && node.childNodes().size() == 1 && node.childNodes().get(0) != null && node.childNodes().get(0) instanceof TextNode) {
                                    stringBuilder.append(((TextNode) ((Element) node).childNodes().get(0)).text());
                                } else {
                                    stringBuilder.append(((Element) node).text());
                                }
                                insertRichText(getLastIndex(), stringBuilder.toString(), tempLinks);
                                stringBuilder = new StringBuilder();
                            }
                        }
                    }
                    // Text left over after the last node becomes the final box.
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        insertRichText(getLastIndex(), stringBuilder.toString(), tempLinks);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * text goes to setHtmlString together with its link ranges. The triple placeholder from
     * setRichView is the only text that yields no box; an empty string still yields one.
     */
    public void insertRichText(int index, String text, List<A13RichView.LinkRange> links) {
        // 空段落的占位标记不生成输入框
        if (("a13_ad_line_change_tag" + "a13_ad_line_change_tag"
                + "a13_ad_line_change_tag").equals(text)) {
            return;
        }
        AtDeletableEditText editText = createEditText("", 10);
        editText.setHtmlString(text, links);
        editText.setOnFocusChangeListener(focusChangeListener);
        container.addView(editText, index);
        updateHint();
    }

    /**
     * Adds an image item at index and counts it; insertion stops once picNum exceeds 20.
     */
    public void insertImage(int index, String url) {
        if (picNum > 20) {
            return;
        }
        final RelativeLayout imageLayout = createImageLayout();
        final DataImageView imageView = imageLayout.findViewById(R.id.edit_imageView);
        // Network images get ImageLoadManager.BANNER_COMPRESSION appended, unless the URL already
        // contains a ?fop=imageView query.
        if (CommonUtil.isNetworkFile(url)) {
            //网络图片
            StringBuilder urlBuilder = new StringBuilder(url);
            if (!url.contains("?fop=imageView")) {
                urlBuilder.append(ImageLoadManager.BANNER_COMPRESSION);
            }
            ImageLoadManager.getInstance().loadUrlImage1(
                    getContext(),
                    urlBuilder.toString(),
                    imageView, 1);
        } else {
            if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
                Glide.with(getContext()).asGif().load(url).into(imageView);
            } else {
                // Only the bounds are decoded here, which gives the file's size without loading
                // its pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                // Width is capped at 720 and height is scaled to match: a 1440x900 file loads at
                // 720x450, while a 600x400 file keeps its size.
                int realWidth = 720;
                int realHeight = options.outHeight;
                if (options.outWidth >= realWidth) {
                    realHeight = (int) (options.outHeight * 1.0f * realWidth / options.outWidth);
                } else {
                    realWidth = options.outWidth;
                }
                Glide.with(getContext()).asBitmap()
                        .override(realWidth, realHeight)
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                imageView.setImageBitmap(bitmap);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                if (layoutParams != null) {
                                    try {
                                        int width = bitmap.getWidth();
                                        int height = bitmap.getHeight();
                                        // Small results are enlarged until the short side reaches
                                        // 50sp in pixels. Taking that as 150: 100x300 becomes
                                        // 150x450, and 600x100 skips the width step and becomes
                                        // 900x150 in the height step. Larger images keep the
                                        // layout's own size.
                                        if (width <= CommonUtil.sp2px(getContext(), 50)) {
                                            height = (int) (height * (float) CommonUtil.sp2px(getContext(), 50) / width);
                                            width = (int) (width * (float) CommonUtil.sp2px(getContext(), 50) / width);
                                            layoutParams.height = height;
                                            layoutParams.width = width;
                                            imageView.setLayoutParams(layoutParams);
                                        }
                                        if (height <= CommonUtil.sp2px(getContext(), 50)) {
                                            width = (int) (width * (float) CommonUtil.sp2px(getContext(), 50) / height);
                                            height = (int) (height * (float) CommonUtil.sp2px(getContext(), 50) / height);
                                            layoutParams.height = height;
                                            layoutParams.width = width;
                                            imageView.setLayoutParams(layoutParams);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
            }
        }
        // The path is stored on the view whether or not it is a web URL; getContentItems reads it
        // back.
        if (url.startsWith("http")) {
            imageView.setAbsolutePath(url);
        } else {
            imageView.setAbsolutePath(url);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View listener) {
            }
        });
        // Returning true consumes every touch on the image, so touches never reach its click
        // listener.
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The count and hint update only after the item is in the container, since updateHint
        // reads picNum.
        container.addView(imageLayout, index);
        picNum++;
        updateHint();
    }


    /**
     * Collects at-names from every box in container order; duplicates across boxes are kept.
     */
    public List<String> getAtNameList2() {
        List<String> atNames = new ArrayList<>();
        int num = container.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = container.getChildAt(index);
            if (itemView instanceof AtDeletableEditText) {
                atNames.addAll(((AtDeletableEditText) itemView).getAtNameList());
            }
        }
        return atNames;
    }

    /**
     * Yields one ContentItem per child in container order, so list indexes match child indexes;
     * removeImage and getEditItems rely on this.
     */
    public List<ContentItem> getContentItems() {
        List<ContentItem> data = new ArrayList<>();
        int num = container.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = container.getChildAt(index);
            ContentItem rd = new ContentItem();
            if (itemView instanceof AtDeletableEditText) {
                AtDeletableEditText editText = (AtDeletableEditText) itemView;
                rd.text = editText.getEditString();
                rd.atNames.addAll(editText.getAtNameList());
            } else if (itemView instanceof RelativeLayout) {
                DataImageView imageView = itemView.findViewById(R.id.edit_imageView);
                rd.imagePath = imageView.getAbsolutePath();
                // Local files report the file's own size, read from its bounds only. Network or
                // empty paths report the view's current on-screen size, which is 0 before layout.
                if (!TextUtils.isEmpty(imageView.getAbsolutePath()) && !imageView.getAbsolutePath().startsWith("http")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageView.getAbsolutePath(), options);
                    rd.height = options.outHeight;
                    rd.width = options.outWidth;
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                } else {
                    rd.width = imageView.getWidth();
                    rd.height = imageView.getHeight();
                }
            }
            data.add(rd);
        }
        return data;
    }

    /**
     * Joins the text of every EditText child with no separator, so "ab", an image and "cd" give
     * "abcd"; updateHint uses this to test for emptiness.
     */
    public String getEditString() {
        int num = container.getChildCount();
        StringBuilder stringBuilder = new StringBuilder("");
        for (int index = 0; index < num; index++) {
            View itemView = container.getChildAt(index);
            if (itemView instanceof EditText) {
                EditText item = (EditText) itemView;
                if (!TextUtils.isEmpty(item.getText().toString())) {
                    stringBuilder.append(item.getText().toString());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Sums each box's getSpanStringNum; images add nothing.
     */
    public int getSpanStringNum() {
        int num = container.getChildCount();
        int number = 0;
        for (int index = 0; index < num; index++) {
            View itemView = container.getChildAt(index);
            if (itemView instanceof AtDeletableEditText) {
                int numTemp = ((AtDeletableEditText) itemView).getSpanStringNum();
                number = number + numTemp;
            }
        }
        return number;
    }

    /**
     * Sums each box's getEditStringNum; images add nothing.
     */
    public int getEditStringNum() {
        int num = container.getChildCount();
        int number = 0;
        for (int index = 0; index < num; index++) {
            View itemView = container.getChildAt(index);
            if (itemView instanceof AtDeletableEditText) {
                int numTemp = ((AtDeletableEditText) itemView).getEditStringNum();
                number = number + numTemp;
            }
        }
        return number;
    }

    /**
     * Sums each box's getAtNumber across all boxes.
     */
    public int getAtNum() {
        int num = container.getChildCount();
        int number = 0;
        for (int index = 0; index < num; index++) {
            View itemView = container.getChildAt(index);
            if (itemView instanceof AtDeletableEditText) {
                int numTemp = ((AtDeletableEditText) itemView).getAtNumber();
                number = number + numTemp;
            }
        }
        return number;
    }

    /**
     * An inner class, so each instance keeps a reference to the editor. atNames starts empty, so
     * addAll works without a null check.
     */
    public class ContentItem {
        public String text;
        public String imagePath;
        public int width;
        public int height;
        public List<String> atNames = new ArrayList<>();
    }

    public interface CloseImageListener {
        void onCloseImage();
    }

    public interface OnCloseImageListener {
        void updatePublishState();
    }

    /**
     * Adapts a CloseImageListener to the single imageRemoveListener field and replaces any earlier
     * listener; the OnCloseImageListener overload below does the same. A bare null argument does
     * not compile, because three overloads accept it.
     */
    public void setCloseImageLister(final CloseImageListener listener) {
        setCloseImageLister(new ImageRemoveListener() {
            @Override
            public void onRemoved() {
                listener.onCloseImage();
            }
        });
    }

    public void setCloseImageLister(final OnCloseImageListener listener) {
        setCloseImageLister(new ImageRemoveListener() {
            @Override
            public void onRemoved() {
                listener.updatePublishState();
            }
        });
    }

    /**
     * Follows the same skip rule as insertText.
     */
    public void addEditTextAtIndex(int index, CharSequence text) {
        insertText(index, text);
    }

    /**
     * Puts the cursor at the end of the text box at index, adding a box there if the slot holds
     * none.
     */
    public void requestFocusAtIndex(int index, CharSequence text) {
        insertText(index, text);
        // When insertText added nothing, clamping lands on the existing last box. With three
        // children, the last of them a box, index 3 and empty text, child 2 gets focus.
        View view = container.getChildAt(Math.min(index, container.getChildCount() - 1));
        if (view instanceof AtDeletableEditText) {
            AtDeletableEditText edit = (AtDeletableEditText) view;
            edit.requestFocus();
            edit.setSelection(edit.getText().length());
        }
    }

    /**
     * width is not read; this behaves like appendImage.
     */
    public void insertImage(String imagePath, int width) {
        splitAndInsertImage(null, imagePath);
    }

    /**
     * Same list as getAtNameList2.
     */
    public List<String> getAtUserNames() {
        return getAtNameList2();
    }

    /**
     * One item per box or image, in order: a box gives its text (with links as HTML) and the raw
     * text, an image gives its path and size.
     */
    public List<EditItem> getEditItems() {
        List<EditItem> items = new ArrayList<>();
        List<ContentItem> contentItems = getContentItems();
        // The loop index also serves as a child index, which holds because getContentItems yields
        // one item per child, in order.
        for (int index = 0; index < contentItems.size(); index++) {
            ContentItem contentItem = contentItems.get(index);
            EditItem item = new EditItem();
            item.text = contentItem.text;
            item.imagePath = contentItem.imagePath;
            item.width = contentItem.width;
            item.height = contentItem.height;
            View view = container.getChildAt(index);
            if (view instanceof AtDeletableEditText) {
                // Only boxes fill inputText; image items leave it null.
                item.inputText = ((AtDeletableEditText) view).getText();
            }
            items.add(item);
        }
        return items;
    }

    /**
     * An inner class like ContentItem: text is the box's string from getEditString, and inputText
     * is what its getText returned.
     */
    public class EditItem {
        public String text;
        public CharSequence inputText;
        public String imagePath;
        public int width;
        public int height;
    }

}
