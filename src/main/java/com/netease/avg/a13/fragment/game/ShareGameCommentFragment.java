/*
 * Builds a shareable image card for one game comment and offers it through a bottom share popup.
 * The comment bean arrives through the constructor and is serialized into the arguments.
 * onViewCreated requests the game detail, and the response is stored in gameDetail and posted to
 * fillShareView, which fills the name, cover, score, rating, author and card grid. The popup opens
 * one second after the view is created. A share tap made while no image exists captures the share
 * layout into shareBitmap with SaveImageTask and then replays the tap; onDestroyView removes
 * pending callbacks and deletes the image file named from shareFileTag.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.BottomShareView;
import com.netease.avg.a13.common.view.PageCardView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.fragment.card.MainPageDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.ShareInfo;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareGameCommentFragment extends BaseFragment {
    @BindView(R.id.game_num_layout)
    View     mGameNumLayout;
    @BindView(R.id.game_name)
    TextView mGameName;
    @BindView(R.id.star_num)
    TextView mGameNum;
    @BindView(R.id.star_num1)
    TextView mGameNum1;
    @BindView(R.id.simpleRatingBar)
    ScaleRatingBar mRatingBar;
    @BindView(R.id.author_image)
    UserIconView   mAuthorImage;
    @BindView(R.id.author_name)
    TextView       mAuthorName;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.game_comment)
    A13RichView  mComment;
    @BindView(R.id.grid_view)
    GridView     mGridView;
    @BindView(R.id.share_layout)
    ScrollView   mPicLayout;
    @BindView(R.id.ic_share)
    View         mIcShare;
    @BindView(R.id.down_text)
    TextView     mDownText;
    @BindView(R.id.img_share_watermark)
    View         mIcShareWaterMark;
    @BindView(R.id.bg)
    ImageView    mViewBg;
    @BindView(R.id.bg1)
    View         mViewBg1;
    @BindView(R.id.view_layout)
    View         mViewLayout;
    /**
     * Deserialized from the arguments in onCreate; loadGameDetail reads its game id without a null
     * check, and fillShareView returns early when it is missing.
     */
    private GameCommentBean.DataBean commentBean;
    private String                 gameName;
    private String                        shareTitle;
    private float                         score;
    private Handler                       handler;
    private Runnable                      loadDataRunnable;
    private LayoutInflater                inflater;
    /**
     * Null until the detail request succeeds; shareClickListener ignores every tap while it is
     * null, and fillShareView reads cover, name and score from it.
     */
    private GameDetailBean.DataBean       gameDetail;
    /**
     * Null until SaveImageTask finishes; once set, later shares reuse it instead of capturing
     * again.
     */
    Bitmap                                shareBitmap;
    private Runnable                      progressRunnable;
    private ProgressDialog                progressDialog;
    private long createTime;
    private PopupWindow    sharePopup;
    private View.OnClickListener shareClickListener;
    /**
     * Button tapped while no bitmap existed; progressRunnable clicks it again after the capture,
     * and the listener clears it on entry so the replay does not schedule itself again.
     */
    private View                 pendingShareView;
    /**
     * Set to the current time in onViewCreated so each view creation names its own image file;
     * onDestroyView deletes the file built from the same tag.
     */
    private String               shareFileTag = "";
    /**
     * Display height in pixels, compared with the share layout height to decide how far to stretch
     * it.
     */
    private int screenHeight;
    private Runnable popupRunnable;
    /**
     * Gap between the screen height and the share layout, measured once after layout;
     * fillShareView adds it to the watermark's top margin. For a 1920 pixel screen and a 1500
     * pixel layout it becomes 420.
     */
    private int  topOffset   = 0;
    /**
     * Set by the delayed layout check in fillShareView and cleared once the blurred cover
     * background has been requested.
     */
    private boolean blurPending = false;

    @SuppressLint("ValidFragment")
    public ShareGameCommentFragment() {

    }

    /**
     * The constructor arguments are also kept in the arguments, commentBean as JSON, so an
     * instance rebuilt through the no-argument constructor gets them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public ShareGameCommentFragment(String gameName, String title, float score,
                                    GameCommentBean.DataBean commentBean) {
        this.commentBean = commentBean;
        this.gameName = gameName;
        this.shareTitle = title;
        this.score = 9.7f;
        Bundle args = new Bundle();
        args.putString("commentBean", new Gson().toJson(commentBean));
        args.putString("gameName", gameName);
        args.putString("shareTitle", shareTitle);
        args.putFloat("score", this.score);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the constructor's fields with the stored copies; commentBean comes back as
            // a new object parsed from the JSON string.
            commentBean = new Gson().fromJson(getArguments().getString("commentBean"), GameCommentBean.DataBean.class);
            gameName = getArguments().getString("gameName");
            shareTitle = getArguments().getString("shareTitle");
            score = getArguments().getFloat("score");
        }
    }

    @Override
    protected String getPageUrl() {
        return ShareGameCommentFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_comment_share_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view stays up until popupRunnable hides it one second later.
        showLoadingNow();
        // statusBarFix comes from the base class; its height is set to the status bar height so
        // the content starts below the bar.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        inflater = LayoutInflater.from(getContext());
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        handler = new Handler();
        createTime = System.currentTimeMillis();
        shareFileTag = String.valueOf(System.currentTimeMillis());

        // The network error view's retry button repeats the detail request; on success the data
        // path continues through loadDataRunnable as usual.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGameDetail();
            }
        });
        // Shows the progress dialog on the first post, dismisses it and resumes the pending share on the second
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // If fillShareView has not run yet the dialog is null, so both posts do nothing
                // and the pending tap is not replayed.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                    if (pendingShareView != null) {
                        // Replaying the click re-enters shareClickListener with shareBitmap now
                        // set, so it skips the capture and performs the share.
                        pendingShareView.callOnClick();
                    }
                }
            }
        };
        // The request goes out before loadDataRunnable is assigned; the response arrives later
        // through the callback, which checks the runnable for null before posting it.
        loadGameDetail();
        loadDataRunnable = new Runnable() {
            @Override
            public void run() {
                fillShareView();
            }
        };
        shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingShareView = null;
                // Taps before the detail response arrives are ignored, since the branches below
                // read gameDetail and the captured image depends on the filled layout.
                if (gameDetail == null) {
                    return;
                }
                if (v.getId() == R.id.cancel_share) {
                    sharePopup.dismiss();
                    return;
                }
                // Built the same way onDestroyView builds the path it deletes, so both refer to
                // this view's shareFileTag.
                String shareImgPath = RichTextPaths.getImageDir() + "A13_" + shareFileTag + ".PNG";
                // Copying the link needs no image, so only the other buttons trigger the capture;
                // the tap is stored and replayed when SaveImageTask completes.
                if (shareBitmap == null && v.getId() != R.id.copy_link) {
                    pendingShareView = v;
                    SaveImageTask task = new SaveImageTask();
                    task.execute();
                    return;
                }
                ShareInfo shareInfo = new ShareInfo();
                switch (v.getId()) {
                    // The wx and wxp cases differ only in channel number and both end in
                    // CommonUtil.shareWx; their client check runs before the popup is dismissed,
                    // so a missing client leaves the popup open.
                    case R.id.wx:
                        boolean isWx = CommonUtil.isWxInstall(getContext().getApplicationContext());
                        if (!isWx) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            return;
                        }
                        shareInfo.setShareChannel(101);
                        shareInfo.setTitle("");
                        shareInfo.setText("");
                        shareInfo.setDesc("");
                        shareInfo.setLink("");
                        shareInfo.setImage(shareImgPath);
                        sharePopup.dismiss();
                        break;
                    case R.id.wxp:
                        boolean isWxp = CommonUtil.isWxInstall(getContext().getApplicationContext());
                        if (!isWxp) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            return;
                        }
                        shareInfo.setShareChannel(102);
                        shareInfo.setTitle("");
                        shareInfo.setText("");
                        shareInfo.setDesc("");
                        shareInfo.setLink("");
                        shareInfo.setImage(shareImgPath);
                        sharePopup.dismiss();
                        break;
                    // The qq cases also attach the bitmap as a thumbnail; their client check
                    // happens after the switch, once the popup is already dismissed.
                    case R.id.qqhy:
                        shareInfo.setShareChannel(105);
                        shareInfo.setTitle("");
                        shareInfo.setText("");
                        shareInfo.setDesc("");
                        shareInfo.setLink("");
                        shareInfo.setShareThumb(shareBitmap);
                        shareInfo.setImage(shareImgPath);
                        sharePopup.dismiss();
                        break;
                    case R.id.qqzn:
                        shareInfo.setShareChannel(106);
                        shareInfo.setTitle("");
                        shareInfo.setText("大家都在讨论！+《" + gameName + "》+| 易次元：示例互动阅读平台");
                        shareInfo.setDesc("大家都在讨论！+《" + gameName + "》+| 易次元：示例互动阅读平台");
                        shareInfo.setLink("");
                        shareInfo.setShareThumb(shareBitmap);
                        shareInfo.setImage(shareImgPath);
                        sharePopup.dismiss();
                        break;
                    // The text carries the game name and a detail link built from the game id; the
                    // bitmap is attached directly as well as the path.
                    case R.id.wb:
                        shareInfo.setShareChannel(100);
                        shareInfo.setTitle("");
                        shareInfo.setText("大家都在讨论！《" + gameDetail.getGameName()
                                + "》这么好的作品，不能只有我一个人入坑！来 #示例易次元# 寻找最特别"
                                + "的体验~ 传送门:" + CommonUtil.checkUrl("http://share.example/game/detail/" + gameDetail.getId()));
                        shareInfo.setDesc("");
                        shareInfo.setImage(shareImgPath);
                        shareInfo.setShareBitmap(shareBitmap);
                        sharePopup.dismiss();
                        break;
                    // Copies a comment detail link built from the comment's game id and id, then
                    // returns before any share call.
                    case R.id.copy_link:
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        StringBuilder sb = new StringBuilder("http://share.example");
                        sb.append("/m/game/")
                                .append(commentBean.getGameId())
                                .append("/comment/detail/")
                                .append(commentBean.getId());
                        cmb.setText(CommonUtil.checkUrl(sb.toString()));
                        ToastUtil.getInstance().toast("复制成功");
                        sharePopup.dismiss();
                        return;
                    case R.id.cancel_share:
                        sharePopup.dismiss();
                        break;
                    default:
                        break;
                }

                // Dispatch after the switch: wb goes to shareWB with the text and image path, the
                // qq cases to shareQQ1, and every other id, wx and wxp included, to shareWx.
                if (v.getId() == R.id.wb) {
                    if (!CommonUtil.isWbInstall(getContext().getApplicationContext())) {
                        ToastUtil.getInstance().toast("未安装微博客户端");
                        return;
                    }
                    CommonUtil.shareWB(getActivity(), shareInfo.getText(), shareInfo.getImage());
                } else {
                    if (v.getId() == R.id.qqhy || v.getId() == R.id.qqzn) {
                        boolean isQqInstall = CommonUtil.isQqInstall(getContext().getApplicationContext());
                        if (!isQqInstall) {
                            ToastUtil.getInstance().toast("未安装QQ客户端");
                            return;
                        }
                        CommonUtil.shareQQ1(getActivity(), shareInfo, null);
                    } else {
                        CommonUtil.shareWx(2, getActivity(), shareInfo);
                    }
                }
            }
        };
        // Runs one second after view creation whether or not the detail has loaded; share taps
        // made before the load finishes are ignored by the listener.
        popupRunnable = new Runnable() {
            public void run() {
                showSharePopup();
                hideLoading();
            }
        };
        if (handler != null && popupRunnable != null) {
            handler.postDelayed(popupRunnable, 1000);
        }
    }

    private void loadGameDetail() {
        String url = "http://share.example/avg-portal-api/game/" + commentBean.getGameId();
        HttpClient.getInstance().get(url, null, new HttpCallback<GameDetailBean>() {
            @Override
            public void onResponse(GameDetailBean o) {
                onGameDetailLoaded(o);
            }

            @Override
            public void onFailure(String message) {
                // Shows the network empty view; its retry button calls this method again.
                showNetworkEmpty();
            }

            public void onGameDetailLoaded(GameDetailBean o) {
                // A response without data leaves gameDetail null, so nothing is filled and share
                // taps stay ignored.
                if (o != null && o.getData() != null) {
                    gameDetail = o.getData();
                    if (handler != null && loadDataRunnable != null) {
                        handler.post(loadDataRunnable);
                    }
                }
            }
        });
    }

    private void showSharePopup() {
        mIcShare.setVisibility(View.GONE);
        // The popup and its BottomShareView are built once and reused; the dismiss listener is
        // reassigned on every show.
        if (sharePopup == null) {
            BottomShareView shareView = new BottomShareView(getContext(), shareClickListener, 1);
            sharePopup = CommonUtil.getSharePopupView(getActivity(), shareView);
        }
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The share icon is hidden while the popup is open and restored when it is
                // dismissed.
                if (mIcShare != null) {
                    mIcShare.setVisibility(View.VISIBLE);
                }
            }
        });
        if (sharePopup != null) {
            sharePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @OnClick({R.id.ic_back, R.id.ic_share})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
                break;
            case R.id.ic_share:
                showSharePopup();
                break;
            default:
                break;
        }
    }

    private void fillShareView() {
        // Runs from a posted runnable, so the fragment may be detached by then.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A new dialog is created on each call, including the re-run triggered by the layout check
        // below; progressRunnable uses whichever one was assigned last.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("生成图片中...");
        progressDialog.setCanceledOnTouchOutside(false);
        mDownText.setText("长按识别二维码\n下载易次元App");
        if (commentBean == null) {
            return;
        }
        ImageLoadManager.getInstance().loadUrlImage(this, gameDetail.getCover(), mImage);
        mGameName.setText(gameDetail.getGameName());
        if (TextUtils.isEmpty(gameName)) {
            gameName = gameDetail.getGameName();
        }
        mGameNumLayout.setVisibility(View.GONE);
        List<String> imageUrls = new ArrayList<>();
        String content = commentBean.getContent();
        mComment.clearContent();
        // render fills the rich view from the comment content and returns the image URLs it found.
        imageUrls = mComment.render(content, 11);
        // Attached cards take priority; inline images are shown only when there are no cards, and
        // the grid is hidden when there are neither.
        if (commentBean.getCards() != null && commentBean.getCards().size() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            String[] from = {"image"};
            int[] to = {R.id.image};

            List<Map<String, Integer>> cardRows = new ArrayList<>();
            for (int i = 0; i < commentBean.getCards().size(); i++) {
                Map<String, Integer> map = new HashMap<>();
                // Rows carry only their index; the adapter binds each position from its own bean
                // list instead.
                map.put("image", i);
                cardRows.add(map);
            }
            // 初始化adapter
            CommentCardAdapter adapter = new CommentCardAdapter(getContext(), cardRows, R.layout
                    .new_comment_card_item, from, to, commentBean.getCards());
            mGridView.setAdapter(adapter);
        } else {
            if (imageUrls != null && imageUrls.size() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                String[] from = {"image"};
                int[] to = {R.id.image};

                List<Map<String, Integer>> cardRows = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("image", i);
                    cardRows.add(map);
                }
                // Each non-empty image URL becomes a pseudo card with id -1, using the URL as both
                // card URL and cover. Empty URLs are dropped, so this list can be shorter than
                // cardRows.
                List<GameCommentBean.DataBean.CardsBean> list = new ArrayList<>();
                for (String url : imageUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        GameCommentBean.DataBean.CardsBean bean = new GameCommentBean.DataBean
                                .CardsBean();
                        bean.setCardUrl(url);
                        bean.setCover(url);
                        bean.setId(-1);
                        list.add(bean);
                    }
                }
                CommentCardAdapter adapter2 = new CommentCardAdapter(getContext(), cardRows,
                        R.layout
                                .new_comment_card_item, from, to, list);
                mGridView.setAdapter(adapter2);
            } else {
                mGridView.setVisibility(View.GONE);
            }
        }

        try {
            // Splits the score into whole and fraction views: "8.5" becomes "8" and ".5", while a
            // string of four or more characters such as "10.0" keeps its first two characters,
            // "10", with an empty fraction. Any exception leaves both views unchanged.
            String gameScore = String.valueOf(gameDetail.getScore());
            if (gameScore.length() >= 4) {
                gameScore = gameScore.substring(0, 2);
                mGameNum.setText(gameScore);
                mGameNum1.setText("");
            } else {
                String[] scoreArray = gameScore.split("\\.");
                if (scoreArray.length == 1) {
                    mGameNum.setText(scoreArray[0]);
                    mGameNum1.setText("");
                } else {
                    mGameNum.setText(scoreArray[0]);
                    mGameNum1.setText("." + scoreArray[1]);
                }
            }
        } catch (Exception e) {
        }

        // A score of zero or below shows as a full five-star rating.
        if (commentBean.getScore() > 0) {
            mRatingBar.setRating(commentBean.getScore());
        } else {
            mRatingBar.setRating(5);
        }

        // Bulletin comments show the studio name and avatar with no attachment and level 0; others
        // show the author with the author's vip level, or 0 when the author object is missing.
        if (commentBean.getIsBulletin() == 1) {
            mAuthorName.setText(commentBean.getStudioName());
            mAuthorImage.setAvatar(commentBean.getStudioAvatar(), "", 0);
        } else {

            mAuthorName.setText(commentBean.getAuthorName());
            int vipLevel=(commentBean.getAuthor()!=null)?commentBean.getAuthor().getVip():0;
            mAuthorImage.setAvatar(commentBean.getAuthorAvatar(), commentBean.getAuthorAvatarAttachmentUrl(),vipLevel);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIcShareWaterMark
                .getLayoutParams();
        // topOffset is 0 on the first call, so the margin only grows on the re-run after the
        // layout check has measured the gap.
        params.topMargin += topOffset;
        mIcShareWaterMark.setLayoutParams(params);
        // On the re-run, blurPending was already set by the delayed check, so the blurred cover
        // background loads here.
        if (blurPending && mViewBg1 != null && mViewBg != null && gameDetail != null) {
            ImageLoadManager.getInstance().loadUrlImageBlurry(this, gameDetail
                    .getCover(), mViewBg);
            mViewBg1.setVisibility(View.VISIBLE);
            blurPending = false;
        }
        // Once laid out, stretch the share image to fill the screen or apply the blurred background
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIcShareWaterMark == null || mViewLayout == null) {
                    return;
                }
                // Set before the height test so that the re-run of fillShareView sees it.
                blurPending = true;
                // Example: a 1500 pixel layout on a 1920 pixel screen gives topOffset 420, and
                // fillShareView runs again to push the watermark down; the topOffset check
                // prevents a second stretch.
                if (mViewLayout.getHeight() < screenHeight) {
                    if (topOffset == 0) {
                        topOffset = screenHeight - mViewLayout.getHeight();
                        fillShareView();
                    }
                } else if (blurPending && mViewBg1 != null && mViewBg != null && gameDetail !=
                        null) {
                    ImageLoadManager.getInstance().loadUrlImageBlurry(ShareGameCommentFragment
                            .this, gameDetail
                            .getCover(), mViewBg);
                    mViewBg1.setVisibility(View.VISIBLE);
                    blurPending = false;
                }
            }
        }, 400);

    }

    /**
     * Captures the share layout into a bitmap via CommonUtil.viewSaveToImage, tagged with
     * shareFileTag. The capture draws the views, so it runs on the main thread in onPreExecute;
     * the background step hands the bitmap on, and the dialog is toggled before and after it.
     */
    private class SaveImageTask extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Filled on the main thread in onPreExecute and returned unchanged from doInBackground.
         */
        private Bitmap captured;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (handler != null && progressRunnable != null) {
                // Posted before the capture, so it runs after this callback returns and shows the
                // dialog before onPostExecute posts the run that dismisses it.
                handler.post(progressRunnable);
            }
            captured = captureShareImage();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return captured;
        }

        protected Bitmap captureShareImage(String... params) {
            return CommonUtil.viewSaveToImage(mPicLayout, shareFileTag);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapSaved(bitmap);
        }

        protected void onBitmapSaved(Bitmap bitmap) {
            // The bitmap is stored before progressRunnable is posted, so the replayed click sees
            // the new value.
            shareBitmap = bitmap;
            if (handler != null && progressRunnable != null) {
                handler.post(progressRunnable);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending runnables are removed so they do not run against views that have been destroyed.
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        if (handler != null && loadDataRunnable != null) {
            handler.removeCallbacks(loadDataRunnable);
        }
        if (handler != null && popupRunnable != null) {
            handler.removeCallbacks(popupRunnable);
        }
        // Deletes the image saved under this view's shareFileTag, if one was written.
        String shareImgPath = RichTextPaths.getImageDir() + "A13_" + shareFileTag + ".PNG";
        File file = new File(shareImgPath);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Grid adapter whose rows hold only indices; it binds each cell from cardBeans and keeps a
     * converted boxCardBeans list for the detail view opened on tap.
     */
    class CommentCardAdapter extends SimpleAdapter {

        private List<Map<String, Integer>>                 cardMaps  = new
                ArrayList<Map<String, Integer>>();
        private List<GameCommentBean.DataBean.CardsBean>   cardBeans = new ArrayList<>();
        private List<GameBoxBean.DataBean.BoxesBean.CardsBean> boxCardBeans = new ArrayList<>();

        public CommentCardAdapter(Context context, List<Map<String, Integer>> data,
                                  int resource, String[] from, int[] to,
                                  List<GameCommentBean.DataBean
                                          .CardsBean> cardsBeans) {
            super(context, data, resource, from, to);
            // cardBeans is filled from the argument here, so the caller's list must be non-null.
            cardMaps.addAll(data);
            cardBeans.clear();
            cardBeans.addAll(cardsBeans);
            if (cardBeans != null) {
                // Null beans are skipped, so boxCardBeans can be shorter than cardBeans.
                for (GameCommentBean.DataBean.CardsBean bean : cardBeans) {
                    if (bean != null) {
                        GameBoxBean.DataBean.BoxesBean.CardsBean mBean = new GameBoxBean
                                .DataBean.BoxesBean.CardsBean();
                        mBean.setId(bean.getId());
                        mBean.setCover(bean.getCover());
                        mBean.setFileType(bean.getFileType());
                        mBean.setProperty(bean.getProperty());
                        mBean.setCardUrl(bean.getCardUrl());
                        mBean.setUserName(bean.getUserName());
                        mBean.setGameCardBoxId(bean.getGameCardBoxId());
                        mBean.setName(bean.getName());
                        mBean.setDescription(bean.getDescription());
                        boxCardBeans.add(mBean);
                    }
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are rebound in place; only a missing cell is inflated, using the
                // fragment's inflater.
                convertView = inflater.inflate(R.layout.new_comment_card_item, null);
            }
            PageCardView cardView = (PageCardView) convertView.findViewById(R.id.image);
            // Rows can outnumber beans, for example when empty image URLs were dropped, so an
            // out-of-range position returns the cell unbound.
            if (cardView != null && cardBeans != null && cardBeans.size() > position && cardBeans
                    .get
                            (position) != null) {
                GameBoxBean.DataBean.BoxesBean.CardsBean bean = new GameBoxBean.DataBean
                        .BoxesBean.CardsBean();
                bean.setId(cardBeans.get(position).getId());
                bean.setCover(cardBeans.get(position).getCover());
                bean.setFileType(cardBeans.get(position).getFileType());
                bean.setProperty(cardBeans.get(position).getProperty());
                cardView.setCard(bean, 95);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail fragment with the full converted list and the tapped
                        // position, so it can start on that card.
                        A13FragmentManager.getInstance().startShareActivity(getActivity(), new
                                MainPageDetailFragment
                                (boxCardBeans, position));
                    }
                });
            }

            return convertView;
        }
    }
}
