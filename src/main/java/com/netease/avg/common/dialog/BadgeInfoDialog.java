/*
 * Shows a badge whose card box stickers are all collected, with its icon and owned/needed count,
 * and lets the user compose it. RewardDialog.onCreate sets the layout, width and default buttons.
 * A tap on the ok button posts the badge id. On success this dialog closes, a success dialog shows
 * the same icon and a CardBoxRefreshEvent goes out on the default EventBus.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.avg.a13.bean.BadgeItemBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers to make the badge of a card box whose stickers are all collected. "合成" posts
 * {"id": badgeId} to the badge-create endpoint; on success the success dialog shows and the card
 * box screens reload.
 */
public class BadgeInfoDialog extends RewardDialog {
    private final Activity mActivity;
    private final BadgeItemBean mBadge;

    public BadgeInfoDialog(Activity activity, BadgeItemBean badge) {
        super(activity);
        mActivity = activity;
        mBadge = badge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first: it sets the content view that showImage, setTexts and both buttons
        // look up.
        super.onCreate(savedInstanceState);
        Glide.with(mActivity).load(mBadge.getIconUrl()).into(showImage());
        setTexts(mBadge.getName(), "已集齐 " + mBadge.getOwnCardNum() + "/"
                + mBadge.getTaskCardNum() + " 张贴纸，可合成徽章");
        // A null listener makes RewardDialog wire the cancel button to dismiss.
        showGoButton("取消", null);
        setOkButton("合成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compose();
            }
        });
    }

    private void compose() {
        Map<String, Integer> body = new HashMap<>();
        body.put("id", mBadge.getId());
        HttpClient.getInstance().postJson(Constant.COMPOSITE_BADGE, new Gson().toJson(body), new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Only state code 200000 counts as success. A null response or state falls through
                // both branches and leaves the dialog open with no message.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    dismiss();
                    new BadgeSuccessDialog(mActivity, mBadge.getIconUrl()).show();
                    EventBus.getDefault().post(new CardBoxRefreshEvent());
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure message is ignored; every failure shows the same fixed network text.
                ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            }
        });
    }
}
