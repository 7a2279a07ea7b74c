/*
 * Detail page for one badge: its name, image, how it is obtained and either its ownership or the
 * collection progress. A single action button wears the badge, takes it off or opens the sticker
 * box. The badge data comes in through the constructor and is also stored in the arguments, so
 * that onCreate can restore it for a page built with the empty constructor. Each onResume redraws
 * the texts and the image. The action button's own label is the state that click reads to choose
 * what to do. Wearing or removing the badge posts a JSON request and reports only a server
 * message.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.EquipBadgeBean;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

public class ShowBadgePicFragment extends BaseFragment {


    @BindView(R.id.title_text)
    TextView mBadgeName;
    @BindView(R.id.badge_detail)
    TextView mBadgeDetail;
    @BindView(R.id.badge_status)
    TextView mBadgeStatus;
    @BindView(R.id.badge_img)
    ImageView mBadgeImg;
    @BindView(R.id.badge_wear)
    TextView mBadgeWear;
    /**
     * Mirrored in the arguments under keys of the same names; onCreate overwrites these fields
     * from there.
     */
    private int badgeId;
    private String badgeName;
    private String badgeImageUrl;
    private String workName;
    private String bagName;
    private int collectedCount;
    private int totalCount;
    private int status;
    private int wearState;

    @Override
    protected String getPageUrl() {
        return "";
    }

    /**
     * Used when the system re-creates the page; the fields are then filled only from the arguments
     * in onCreate.
     */
    @SuppressLint("ValidFragment")
    public ShowBadgePicFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShowBadgePicFragment(int badgeId, String badgeName, String badgeImageUrl, String workName, String bagName,
                                int collectedCount, int totalCount, int status, int wearState) {
        this.badgeId = badgeId;
        this.badgeName = badgeName;
        this.badgeImageUrl = badgeImageUrl;
        this.workName = workName;
        this.bagName = bagName;
        this.collectedCount = collectedCount;
        this.totalCount = totalCount;
        this.status = status;
        this.wearState = wearState;
        Bundle args = new Bundle();
        args.putInt("badgeId", badgeId);
        args.putString("badgeName", badgeName);
        args.putString("badgeImageUrl", badgeImageUrl);
        args.putString("workName", workName);
        args.putString("bagName", bagName);
        args.putInt("collectedCount", collectedCount);
        args.putInt("totalCount", totalCount);
        args.putInt("status", status);
        args.putInt("wearState", wearState);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every int stays 0 and every string stays null.
        if (getArguments() != null) {
            badgeId = getArguments().getInt("badgeId");
            badgeName = getArguments().getString("badgeName");
            badgeImageUrl = getArguments().getString("badgeImageUrl");
            workName = getArguments().getString("workName");
            bagName = getArguments().getString("bagName");
            collectedCount = getArguments().getInt("collectedCount");
            totalCount = getArguments().getInt("totalCount");
            status = getArguments().getInt("status");
            wearState = getArguments().getInt("wearState");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.show_badge_pic_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizes the status bar spacer once, when the view is created, to the device's status bar
        // height.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
    }


    @OnClick({R.id.ic_back, R.id.badge_wear})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.badge_wear:
                // The label that refreshStatus set decides the action: "佩戴徽章" sends 1, "取消佩戴"
                // sends 0. The label flips as soon as the request is sent and does not wait for
                // the response.
                if ("佩戴徽章".equals(mBadgeWear.getText().toString())) {
                    toggleWear(1);
                    mBadgeWear.setText("取消佩戴");
                } else if ("取消佩戴".equals(mBadgeWear.getText().toString())) {
                    toggleWear(0);
                    mBadgeWear.setText("佩戴徽章");
                } else if ("获取贴纸".equals(mBadgeWear.getText().toString())) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(badgeId));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDetail();
        // Glide loads badgeImageUrl asynchronously into the image view.
        Glide.with(getContext()).load(badgeImageUrl).into(mBadgeImg);
        refreshStatus();
    }

    private void refreshDetail() {
        // Both names are measured with length(), so workName and bagName must be non-null when
        // this runs.
        int workNameLength = workName.length();
        int bagNameLength = bagName.length();
        // Names longer than 10 characters keep their first 10 and gain "……", which is two
        // characters, so the shown length becomes 12. A 15-character name, for example, is shown
        // as 12 characters.
        if (workNameLength > 10) {
            workName = workName.substring(0, 10) + "……";
            workNameLength = 12;
        }
        if (bagNameLength > 10) {
            bagName = bagName.substring(0, 10) + "……";
            bagNameLength = 12;
        }
        // If either name is empty, the detail text is not set and the view keeps whatever text it
        // had.
        if (workNameLength > 0 && bagNameLength > 0) {
            SpannableString spannableString = SpannableString.valueOf("可通过作品《" + workName + "》的福袋《" + bagName + "》的一套贴纸合成");

            // highlight the work name and the bag name, including their brackets
            ForegroundColorSpan bagNameColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            // Each span object is set only once, so separate color and bold spans are made for
            // each range.
            ForegroundColorSpan workNameColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            StyleSpan workNameBoldSpan = new StyleSpan(Typeface.BOLD);
            StyleSpan bagNameBoldSpan = new StyleSpan(Typeface.BOLD);
            // "可通过作品" is 5 chars, so index 5 is "《". The end index workNameLength+7 is exclusive and
            // includes "》". The second span starts after "》的福袋" at workNameLength+10. Example: work "ABC"
            // and bag "XY" give spans 5–10 and 13–17. The lengths must match the displayed text,
            // which is why they are reset after truncation.
            spannableString.setSpan(workNameColorSpan, 5, workNameLength + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(workNameBoldSpan, 5, workNameLength + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(bagNameColorSpan, workNameLength + 10, workNameLength + 12 + bagNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(bagNameBoldSpan, workNameLength + 10, workNameLength + 12 + bagNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            mBadgeDetail.setText(spannableString);
        }
        // The badge name is set whether or not the detail sentence was built.
        mBadgeName.setText(badgeName);
        CommonUtil.boldText(mBadgeName);
    }

    private void refreshStatus() {
        // status 1 means the badge is owned and the button toggles wearing; status 0 shows
        // progress such as "贴纸收集进度：3/8" and offers stickers. Any other status, or a wearState
        // other than 0 or 1, leaves the texts unchanged.
        if (status == 1) {
            mBadgeStatus.setText("已获得");
            if (wearState == 0) {
                mBadgeWear.setText("佩戴徽章");
            } else if (wearState == 1) {
                mBadgeWear.setText("取消佩戴");
            }
        } else if (status == 0) {
            mBadgeStatus.setText("贴纸收集进度：" + collectedCount + "/" + totalCount);
            mBadgeWear.setText("获取贴纸");
        }

    }

    /** isEquipped is 1 to wear the badge and 0 to take it off. */
    private void toggleWear(int isEquipped) {
        // The bean carries the badge id and the wear flag, and is posted as JSON made by Gson.
        EquipBadgeBean bean = new EquipBadgeBean();
        bean.setId(badgeId);
        bean.setIsEquipped(isEquipped);
        HttpClient.getInstance().post("http://portal.example/portal-api/card-box/badge", new Gson().toJson(bean), new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                showWearResult(response);
            }

            @Override
            public void onFailure(String e) {

            }

            public void showWearResult(BaseBean baseBean) {
                // A state code of 200000 shows nothing; any other state with a message is shown as
                // a toast, and a null response or state is silent.
                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                    // nothing to show on success
                } else if (baseBean != null && baseBean.getState() != null && baseBean.getState().getMessage() != null) {
                    ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                }
            }
        });
    }
}
