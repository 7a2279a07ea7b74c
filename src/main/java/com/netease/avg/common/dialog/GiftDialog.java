/*
 * Lets the user choose how many of one gift to send to a role and posts the choice to the server.
 * The dialog is built once and can be reused. showGift stores the gift and its ids, resets the
 * count to 1, shows the dialog and fills the views through bind. The minus and plus buttons change
 * mAmount and call bind again. The send button posts giftId, amount, sourceType and sourceId. On
 * success a toast shows and the dialog closes.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a gift to a role: shows the gift with its price, lets the user pick how many, and posts
 * {"giftId", "amount", "sourceType", "sourceId"} to the send-gift endpoint.
 */
public class GiftDialog extends Dialog {
    private final Activity mActivity;
    /**
     * mGift through mAmount are replaced on each showGift call and read by bind and send.
     */
    private RoleDetailBean.DataBean.RoleGiftListBean mGift;
    private int mSourceType;
    private int mSourceId;
    /**
     * This is the id that send posts. It is passed in separately and not read from mGift.
     */
    private int mGiftId;
    private int mAmount = 1;
    private ImageView mGiftImage;
    private TextView mNameText;
    private TextView mPriceText;
    private TextView mCountText;

    public GiftDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void showGift(RoleDetailBean.DataBean.RoleGiftListBean gift, int sourceType, int sourceId, int giftId) {
        mGift = gift;
        mSourceType = sourceType;
        mSourceId = sourceId;
        mGiftId = giftId;
        mAmount = 1;
        // show must come first: on the first call it runs onCreate, which finds the views that
        // bind writes to. On later calls onCreate does not run again, and bind alone refreshes the
        // views.
        show();
        bind();
    }

    /**
     * Calling this on a dialog that is not showing does nothing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gift);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        mGiftImage = (ImageView) findViewById(R.id.gift_img);
        mNameText = (TextView) findViewById(R.id.gift_name);
        mPriceText = (TextView) findViewById(R.id.gift_price);
        mCountText = (TextView) findViewById(R.id.gift_count);
        findViewById(R.id.gift_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1.
                if (mAmount > 1) {
                    mAmount--;
                    bind();
                }
            }
        });
        findViewById(R.id.gift_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAmount++;
                bind();
            }
        });
        findViewById(R.id.gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void bind() {
        // Skips work before a gift is set or before onCreate has found the views.
        if (mGift == null || mNameText == null) {
            return;
        }
        Glide.with(mActivity).load(mGift.getPicUrl()).into(mGiftImage);
        mNameText.setText(mGift.getName());
        // The total is price times count: a price of 10 with 3 chosen reads "单价 10，共 30".
        mPriceText.setText("单价 " + mGift.getPrice() + "，共 " + mGift.getPrice() * mAmount);
        mCountText.setText(String.valueOf(mAmount));
    }

    private void send() {
        Map<String, Integer> body = new HashMap<>();
        body.put("giftId", mGiftId);
        body.put("amount", mAmount);
        body.put("sourceType", mSourceType);
        body.put("sourceId", mSourceId);
        HttpClient.getInstance().postJson(Constant.SEND_GIFT, new Gson().toJson(body), new HttpCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Only code 200000 counts as success. A failed state toasts the server message and
                // keeps the dialog open.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    ToastUtil.getInstance().toast("赠送成功");
                    close();
                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            }
        });
    }
}
