/*
 * Shows a full-screen pager over a list of sticker cards, with one BigPageInfoFragment per
 * non-null card and a header and info panel describing the card on screen. The card list, start
 * index, display mode and a comma-joined id string are held in fields and also written to the
 * arguments, so a re-created instance can restore them in onCreate. Once the view exists,
 * loadCardInfo posts the ids and copies owned amounts from the response onto matching cards, and
 * only then builds the pager; a failed request builds it from the cards as held. Page selection,
 * amount events and the action button all read the card at currentIndex, and the more menu saves
 * that card's cover to external storage as a GIF or PNG.
 */
package com.netease.avg.a13.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.avg.a13.GlideApp;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.PageCardsInfoBean;
import com.netease.avg.common.dialog.DismantlingStickerDialog;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.ExpandTextView;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.event.AmountChangeEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ScreenUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainBigPageCardFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.position)
    TextView mPositionView;
    @BindView(R.id.mask_view)
    View mMaskView;
    @BindView(R.id.mask_view_1)
    View mMaskView1;
    @BindView(R.id.mask_view_2)
    View mMaskView2;
    @BindView(R.id.info_layout)
    ScrollView mInfoLayout;
    @BindView(R.id.card_info)
    ExpandTextView mCardInfo;
    @BindView(R.id.author_id)
    TextView mAuthorId;
    @BindView(R.id.num_line)
    View mNumLine;
    @BindView(R.id.author_line)
    View mAuthorLine;
    @BindView(R.id.author_name)
    TextView mAuthorName;
    @BindView(R.id.header_layout)
    View mHeaderView;
    @BindView(R.id.sticker_num)
    TextView mStickerNum;
    @BindView(R.id.get_sticker)
    TextView mPayImg;
    @BindView(R.id.title_text)
    TextView mTitle;

    /**
     * Holds one child page per non-null card and is rebuilt by initFragments; the adapter serves
     * positions straight from this list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private PageAdapter pagerAdapter;
    /**
     * This instance's shown card: set by the constructor and updated on page selection.
     */
    private int currentIndex;


    /**
     * Card beans in display order, indexed by currentIndex; loadCardInfo and amount events change
     * amounts on these same objects in place.
     */
    List<GameBoxBean.DataBean.BoxesBean.CardsBean> cards = new ArrayList<>();
    private int gameId;

    /**
     * 1:已拥有的贴纸可拆解
     * 3:隐藏获取贴纸按钮
     */
    public int displayMode = 0;

    /**
     * Ids of the non-null cards joined by commas, sent as the request parameter by loadCardInfo.
     */
    private StringBuilder cardIds = new StringBuilder();

    /**
     * Set from the result of setCollapsedText in updateCardInfo; while it is false, taps on the
     * info area do nothing.
     */
    private boolean descriptionExpandable = false;

    /**
     * Built on the first tap of the more button and reused after that.
     */
    private PopupWindow sharePopup;

    /**
     * Copies the models into its own list, so a null list yields no cards. index is not checked
     * here; updateCardInfo later ignores an index at or past the list size.
     */
    @SuppressLint("ValidFragment")
    public MainBigPageCardFragment(List<GameBoxBean.DataBean.BoxesBean.CardsBean> models, int index, int mode) {
        if (models != null) {
            cards.addAll(models);
        }
        currentIndex = index;
        this.displayMode = mode;
        if (cards != null) {
            for (GameBoxBean.DataBean.BoxesBean.CardsBean bean : cards) {
                if (bean != null) {
                    // Commas go only between ids, so cards with ids 12, 7 and 30 give "12,7,30",
                    // and null cards add nothing.
                    if (TextUtils.isEmpty(cardIds.toString())) {
                        cardIds.append(bean.getId());
                    } else {
                        cardIds.append(",").append(bean.getId());
                    }
                }
            }
        }
        // The same state goes into the arguments as JSON and plain values, and onCreate reads it
        // back when the fragment is re-created through the no-argument constructor.
        Bundle args = new Bundle();
        args.putString("cards", new Gson().toJson(cards));
        args.putInt("currentIndex", currentIndex);
        args.putInt("displayMode", displayMode);
        args.putString("cardIds", cardIds.toString());
        setArguments(args);
    }

    /**
     * Leaves cards empty until onCreate reads them back from the arguments; without arguments no
     * pages are built and updateCardInfo returns without touching the views.
     */
    @SuppressLint("ValidFragment")
    public MainBigPageCardFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a page made again without its cards reads them back, so an opened page keeps the
        // very card beans it was handed.
        if (getArguments() != null && cards.isEmpty()) {
            cards = new Gson().fromJson(getArguments().getString("cards"), new TypeToken<List<GameBoxBean.DataBean.BoxesBean.CardsBean>>() {
            }.getType());
            currentIndex = getArguments().getInt("currentIndex");
            displayMode = getArguments().getInt("displayMode");
            cardIds = new StringBuilder(getArguments().getString("cardIds"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_big_page_layout, container, false);
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.boldText(mTitle);
        // Registration here is paired with unregistering in onDestroyView, so amount events reach
        // this page only while its views exist.
        EventBus.getDefault().register(this);
        // Mode 3 hides the action button and every other mode shows it; its text is set per card
        // in updateCardInfo.
        if (displayMode != 3) {
            mPayImg.setVisibility(View.VISIBLE);
        } else {
            mPayImg.setVisibility(View.GONE);
        }
        // The pager is built from the response in loadCardInfo. On failure the pages are set up
        // from the cards already held.
        loadCardInfo();
    }

    /**
     * Runs once the card request ends, whether it succeeds or fails. It fills the info panel for
     * currentIndex, sets the adapter, and adds a listener that keeps currentIndex and the panel in
     * step with swipes.
     */
    private void setupViewPager() {
        if (null != mViewPager) {
            updateCardInfo();
            initFragments();

            // The listener is added after initFragments has already called setCurrentItem, so the
            // first jump does not reach it; the direct updateCardInfo call above covers the first
            // card.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentIndex = i;
                    updateCardInfo();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Rewrites the header and panel views from the card at currentIndex and resets the description
     * to its collapsed two-line form with the expansion mask hidden. It changes nothing when the
     * index is out of range or the card is null.
     */
    private void updateCardInfo() {
        if (cards == null || cards.size() <= currentIndex || cards.get(currentIndex) == null) {
            return;
        }
        gameId = cards.get(currentIndex).getGameId();
        // With 3 cards and currentIndex 1 this shows "2/3"; a single card shows an empty label.
        mPositionView.setText((currentIndex + 1) + "/" + cards.size());
        if (cards.size() == 1) {
            mPositionView.setText("");
        }
        mTitle.setText(cards.get(currentIndex).getName());
        // Screen width minus 11 sp on each side: on a 1080 px screen where 11 sp converts to 33
        // px, the text gets 1014 px.
        int contentWidth = ScreenUtils.getScreenWidth(getActivity()) - 2 * CommonUtil.sp2px(getContext(), 11);
        mMaskView.setVisibility(View.GONE);
        mCardInfo.setContentWidth(contentWidth);
        mCardInfo.setMaxLines(2);
        // Only an owned card (amount above 0) in mode 1 gets the dismantle label. In every other
        // case the button gets the obtain label, and the owned count and its divider are hidden
        // when the amount is 0 or less.
        if (cards.get(currentIndex).getAmount() > 0) {
            if (displayMode == 1) {
                mPayImg.setText("拆解此贴纸");
            } else {
                mPayImg.setText("获取此贴纸");
            }
            mStickerNum.setVisibility(View.VISIBLE);
            mNumLine.setVisibility(View.VISIBLE);
            mStickerNum.setText("已拥有：" + cards.get(currentIndex).getAmount());
        } else {
            mPayImg.setText("获取此贴纸");
            mStickerNum.setVisibility(View.GONE);
            mNumLine.setVisibility(View.GONE);
        }

        // The boolean returned here is what click checks before it expands or collapses the
        // description.
        descriptionExpandable = mCardInfo.setCollapsedText(cards.get(currentIndex).getDescription(), false);

        // The artist row is shown only when a user name exists, but its text is set either way.
        if (!TextUtils.isEmpty(cards.get(currentIndex).getUserName())) {
            mAuthorLine.setVisibility(View.VISIBLE);
            mAuthorName.setVisibility(View.VISIBLE);
            mAuthorName.setText("画师：" + cards.get(currentIndex).getUserName());
        } else {
            mAuthorLine.setVisibility(View.GONE);
            mAuthorName.setVisibility(View.GONE);
            mAuthorName.setText("画师：" + cards.get(currentIndex).getUserName());
        }

        mAuthorId.setText("ID：" + cards.get(currentIndex).getId());
    }

    /**
     * Does nothing for an empty list. Pages go to the child fragment manager so they belong to
     * this fragment, and the adapter is set only while the fragment is still added, attached and
     * bound to the pager.
     */
    private void initFragments() {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        fragments.clear();
        for (GameBoxBean.DataBean.BoxesBean.CardsBean bean : cards) {
            if (bean != null) {
                BigPageInfoFragment bigPageInfoFragment = new BigPageInfoFragment(bean, new BigPageInfoFragment.OnPageClickListener() {
                    @Override
                    public void onPageClick() {
                        toggleFullScreen();
                    }
                });
                fragments.add(bigPageInfoFragment);
            }
        }
        pagerAdapter = new PageAdapter(getChildFragmentManager());
        if (!isAdded() || mViewPager == null || isDetached()) {
            return;
        }
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to 4 pages on each side of the current one alive, so nearby cards are not
        // rebuilt on short swipes.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(currentIndex);
    }

    /**
     * Called on a tap on any page, using the position label's visibility as the mode flag. While
     * it is visible, a tap hides the label, the info panel and the header, swaps the two masks and
     * switches the status bar to dark font; the next tap restores them. Errors from ImmersionBar
     * are ignored.
     */
    private void toggleFullScreen() {
        if (mPositionView.getVisibility() == View.VISIBLE) {
            mPositionView.setVisibility(View.INVISIBLE);
            mInfoLayout.setVisibility(View.INVISIBLE);
            mHeaderView.setVisibility(View.INVISIBLE);
            mMaskView2.setVisibility(View.VISIBLE);
            mMaskView1.setVisibility(View.GONE);
            try {
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init();
            } catch (Exception e) {

            }
        } else {
            mPositionView.setVisibility(View.VISIBLE);
            mMaskView2.setVisibility(View.GONE);
            mMaskView1.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
            try {
                ImmersionBar.with(this).statusBarDarkFont(false, 1F).init();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The back button pops the top fragment through the app's fragment manager. The mask, the info
     * panel and the description share one expand or collapse toggle, and the more button opens the
     * save popup.
     */
    @OnClick({R.id.ic_back, R.id.ic_top_more, R.id.get_sticker, R.id.mask_view, R.id.info_layout, R.id.card_info})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.mask_view:
            case R.id.info_layout:
            case R.id.card_info:
                // A description that cannot expand ignores taps.
                if (!descriptionExpandable) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInfoLayout.getLayoutParams();
                // A visible mask means the description is expanded. This branch collapses it to 2
                // lines and resets the height to wrap content.
                if (mMaskView.getVisibility() == View.VISIBLE) {
                    mMaskView.setVisibility(View.GONE);
                    mMaskView1.setVisibility(View.VISIBLE);
                    int contentWidth = ScreenUtils.getScreenWidth(getActivity()) - 2 * CommonUtil.sp2px(getContext(), 11);
                    mCardInfo.setContentWidth(contentWidth);
                    mCardInfo.setMaxLines(2);
                    mCardInfo.setCollapsedText(cards.get(currentIndex).getDescription(), false);
                    getActivity().getWindow().setDimAmount(1F);
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mInfoLayout.setLayoutParams(params);
                    }
                } else {
                    // Expanding shows the full text with a 70000-line limit and dims the window to
                    // 0.6. It caps the panel at 170 sp only when the panel already reaches that
                    // height, so shorter text keeps its natural height.
                    mMaskView.setVisibility(View.VISIBLE);
                    mMaskView1.setVisibility(View.GONE);
                    int contentWidth = ScreenUtils.getScreenWidth(getActivity()) - 2 * CommonUtil.sp2px(getContext(), 11);
                    mCardInfo.setContentWidth(contentWidth);
                    mCardInfo.setMaxLines(70000);
                    mCardInfo.setExpandText(cards.get(currentIndex).getDescription());
                    getActivity().getWindow().setDimAmount(0.6F);
                    if (params != null) {
                        if (mInfoLayout.getHeight() >= CommonUtil.sp2px(getActivity(), 170)) {
                            params.height = CommonUtil.sp2px(getActivity(), 170);
                            mInfoLayout.setLayoutParams(params);
                        }
                    }
                }
                break;
            case R.id.ic_top_more: {
                // The popup is built once. Its save entry acts on whichever card is current when
                // tapped, because saveCurrentPic reads currentIndex only when called.
                if (sharePopup == null) {
                    BottomPopView bottomPopView = new BottomPopView(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.save_pic:
                                    saveCurrentPic();
                                    sharePopup.dismiss();
                                    break;
                                case R.id.cancel:
                                    sharePopup.dismiss();
                                    break;
                            }
                        }
                    });
                    bottomPopView.titleView.setText("保存");
                    sharePopup = CommonUtil.getSharePopupView(getActivity(), bottomPopView);

                }
                if (sharePopup != null) {
                    // Dims the activity background to 0.3 alpha, then shows the popup at the
                    // bottom centre of this fragment's view.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            }
            case R.id.get_sticker:
                if (AppTokenUtil.hasLogin()) {
                    // The action follows the button's current text as set in updateCardInfo. The
                    // dismantle label opens the dismantle dialog for the current card, and the
                    // obtain label opens that card's box detail page. Without a login, the login
                    // flow starts instead.
                    if ("拆解此贴纸".equals(mPayImg.getText().toString())) {
                        DismantlingStickerDialog dialog = new DismantlingStickerDialog(getActivity(), cards.get(currentIndex));
                        dialog.show();
                    } else if ("获取此贴纸".equals(mPayImg.getText().toString())) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(cards.get(currentIndex).getGameCardBoxId()));
                    }
                } else {
                    LoginManager.getInstance().loginIn(getActivity());
                }
                break;
        }
    }

    /**
     * Count and items come straight from the fragments list that initFragments builds.
     */
    class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getResources()
                    .getString(R.string.community_hot_topic) : getResources()
                    .getString(R.string.community_new_topic);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Posts all card ids in one request. Both callbacks move the follow-up to the UI thread and
     * drop it if the fragment is no longer added, since setupViewPager touches views and the child
     * fragment manager.
     */
    private void loadCardInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cardIds", cardIds.toString());
        HttpClient.getInstance().post("http://api.example/avg-portal-api/card-box/card/info", map, new HttpCallback<PageCardsInfoBean>() {
            public void handleResponse(final PageCardsInfoBean bean) {
                if (bean != null && bean.getData() != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded() || isDetached()) {
                                return;
                            }
                            if (cards != null) {
                                //遍历更新贴纸拥有数量
                                for (GameBoxBean.DataBean.BoxesBean.CardsBean card : cards) {
                                    if (card != null && bean.getData() != null) {
                                        for (PageCardsInfoBean.DataBean cardInfo : bean.getData()) {
                                            if (cardInfo != null) {
                                                // Each response entry with a matching id overwrites
                                                // that card's amount, and cards without a match keep
                                                // theirs. With 20 cards and 20 entries, this
                                                // compares 400 pairs.
                                                if (cardInfo.getId() == card.getId()) {
                                                    card.setAmount(cardInfo.getAmount());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            setupViewPager();
                        }
                    });
                }
            }

            @Override
            public void onResponse(PageCardsInfoBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded() || isDetached()) {
                                return;
                            }
                            setupViewPager();
                        }
                    });
                }
            }
        });
    }


    /**
     * Saves the current card's cover into an AvgGallery folder on external storage, named from the
     * current millisecond time. A GIF type, in any letter case, is copied as the original file so
     * the animation is kept. Any other type is decoded to a bitmap and written as a PNG.
     */
    private void saveCurrentPic() {
        if (!CommonUtil.isActivityLived(getActivity())) {
            return;
        }
        if (cards == null || cards.size() <= currentIndex) {
            return;
        }
        if (!TextUtils.isEmpty(cards.get(currentIndex).getFileType()) && cards.get(currentIndex).getFileType().toLowerCase().equals("gif")) {
            try {
                File saveFile = new File(Environment.getExternalStorageDirectory(), "AvgGallery");
                if (!saveFile.exists()) {
                    saveFile.mkdir();
                }
                String saveName = "pic" + System.currentTimeMillis() + ".gif";
                File file = new File(saveFile, saveName);
                downloadGif(cards.get(currentIndex).getCover(), getActivity(), file.getPath());
            } catch (Exception e) {

            }
            return;
        }
        GlideApp.with(this).asBitmap().load(cards.get(currentIndex).getCover()).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
                saveResource((Bitmap) o, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            public void saveResource(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                saveBitmap(resource);
            }
        });
    }

    /**
     * Glide's download blocks, so resolving and copying run on a new thread; any exception there
     * shows the failure toast.
     */
    public void downloadGif(String gifUrl, Context context, final String filePath) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String gifPath = resolveGifPath(gifUrl, context);
                    copyFile(gifPath, filePath);
                } catch (Exception e) {
                    ToastUtil.getInstance().toast("保存失败");
                }
            }
        }).start();
    }

    /**
     * Blocks until Glide has the file in its cache and returns its absolute path. After an
     * interruption or a failed download it shows the failure toast and returns null.
     */
    private static String resolveGifPath(String gifUrl, Context context) {
        String path = null;
        // Passing Integer.MIN_VALUE for both sides is Glide's original-size value, so the source
        // file is fetched without resizing.
        com.bumptech.glide.request.FutureTarget<File> fc = Glide
                .with(context)
                .download(gifUrl)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

        try {
            File f = fc.get();

            path = f.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast("保存失败");
        }

        return path;
    }

    /**
     * Copies only when the source exists, then asks the media scanner to index the new file; a
     * missing source does nothing and shows no message. A null source path throws inside the try
     * and ends in the failure toast. The byte count is only printed.
     */
    public void copyFile(String inFile, String oFile) {
        int bytesum = 0;
        int byteread = 0;
        try {
            File oldFile = new File(inFile);
            if (oldFile.exists()) {
                // 文件存在时
                try (InputStream inStream = new FileInputStream(inFile);   //读入原文件
                     FileOutputStream fs = new FileOutputStream(oFile)) {
                    // Reads in chunks of at most 1444 bytes; for example, a 3000-byte file could
                    // arrive as 1444, 1444 and 112, with bytesum reaching 3000.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;   //字节数文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
                notifyMediaScanner(new File(oFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast("保存失败");
        }

    }

    /**
     * Called from Glide's ready callback. Writes the bitmap as PNG, which is lossless and so
     * ignores the quality of 100. Any failure shows the failure toast on the UI thread.
     */
    public void saveBitmap(Bitmap bitmap) {
        FileOutputStream os = null;
        try {
            File saveFile = new File(Environment.getExternalStorageDirectory(), "AvgGallery");
            if (!saveFile.exists()) {
                saveFile.mkdir();
            }
            String saveName = "pic" + System.currentTimeMillis() + ".png";
            File file = new File(saveFile, saveName);
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            notifyMediaScanner(file);
        } catch (Exception e) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Broadcasts a scan request for the saved file so galleries can list it, then shows the
     * success toast. Both steps run on the UI thread because callers may be on a worker thread.
     */
    private void notifyMediaScanner(File file) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the ImmersionBar state tied to this fragment, ignoring any error.
            ImmersionBar.with(this).destroy();
        } catch (Exception e) {

        }
    }


    /**
     * Runs on the main thread and updates only the card on screen: with an owned amount of 5 and
     * an event amount of 2, the card then shows 3. Events with an id or amount of 0 or less, or
     * for another card, change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(AmountChangeEvent event) {
        if (cards == null || event == null) {
            return;
        }
        if (event.cardId > 0 && event.amount > 0 && currentIndex < cards.size() && cards.get(currentIndex) != null) {
            if (event.cardId == cards.get(currentIndex).getId()) {
                cards.get(currentIndex).setAmount(cards.get(currentIndex).getAmount() - event.amount);
                updateCardInfo();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
