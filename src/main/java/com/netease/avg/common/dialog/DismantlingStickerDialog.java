/*
 * Lets the user choose how many copies of one card to dismantle, shows the star sand that count
 * yields, and posts the choice to the breakdown endpoint. The minus, plus and max controls change
 * count, then updateButtons swaps each button for its disabled image at the limits and
 * refreshPrice recomputes the reward. On a success reply it broadcasts the card id and count,
 * shows a DismantlingSuccessDialog through successTask, and closes. Any other code shows the
 * server message and leaves the dialog open.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.DismantlingStickerBean;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.event.AmountChangeEvent;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DismantlingStickerDialog extends Dialog {
    private ImageView subButton;
    private ImageView noSubButton;
    private ImageView addButton;
    private ImageView noAddButton;
    private ImageView closeButton;
    private TextView countText;
    private TextView maxButton;
    private TextView ownedText;
    private TextView starSandText;
    private TextView confirmButton;
    /**
     * Number of copies to dismantle; it starts from the number the layout shows in countText, and
     * the click handlers don't clamp it, so the 1..ownedAmount range rests on updateButtons hiding
     * the active buttons at the limits.
     */
    private int count;
    private int cardId;
    private int cardProperty;
    private int ownedAmount;
    /**
     * Reward for the current count, written by refreshPrice and read by successTask for the
     * success caption.
     */
    private int starSandTotal;
    private Activity activity;
    private Runnable successTask;
    private Handler handler;


    public DismantlingStickerDialog(Activity context, GameBoxBean.DataBean.BoxesBean.CardsBean bean) {
        super(context);
        activity = context;
        ownedAmount = bean.getAmount();
        cardProperty = bean.getProperty();
        cardId = bean.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dismantling_sticker_dialog_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        handler = new Handler();
        subButton = (ImageView) findViewById(R.id.sub_num);
        noSubButton = (ImageView) findViewById(R.id.no_sub_num);
        noAddButton = (ImageView) findViewById(R.id.no_add_num);
        addButton = (ImageView) findViewById(R.id.add_num);
        countText = (TextView) findViewById(R.id.num);
        ownedText = (TextView) findViewById(R.id.sticker_num);
        starSandText = (TextView) findViewById(R.id.get_star_num);
        closeButton = (ImageView) findViewById(R.id.close);
        maxButton = (TextView) findViewById(R.id.max_num);
        confirmButton = (TextView) findViewById(R.id.dismantling);
        // parseInt throws if the layout text is not a plain integer, so the initial count must be
        // a number in the layout.
        count = Integer.parseInt(countText.getText().toString());
        ownedText.setText("已拥有：" + ownedAmount);
        refreshPrice(cardProperty);
        updateButtons();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while the active minus button is shown, which updateButtons
                // limits to counts above 1.
                count--;
                countText.setText(String.valueOf(count));
                updateButtons();
                refreshPrice(cardProperty);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                countText.setText(String.valueOf(count));
                updateButtons();
                refreshPrice(cardProperty);
            }
        });
        maxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Max jumps straight to every owned copy, which also disables the plus button.
                count = ownedAmount;
                countText.setText(String.valueOf(count));
                updateButtons();
                refreshPrice(cardProperty);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBreakdown();
            }
        });
        successTask = new Runnable() {
            @Override
            public void run() {
                // Recomputes starSandTotal from the current count right before the caption is
                // built.
                refreshPrice(cardProperty);
                new DismantlingSuccessDialog(activity, "获得" + starSandTotal + "星砂").show();
            }
        };
    }

    /**
     * Property 0 uses the normal price and 1 the flash price. A missing config or a server price
     * of 0 falls back to 20 or 900 per card, so 3 normal cards give 60 and 2 flash cards 1800. Any
     * other property yields 0.
     */
    private void refreshPrice(int cardProperty) {
        int starSand = 0;
        // Server-provided prices take precedence; fall back to defaults otherwise
        if (cardProperty == 0) {
            if (AppConfig.cardPriceConfig != null && AppConfig.cardPriceConfig.getNormalCardPrice() != 0) {
                starSand = count * AppConfig.cardPriceConfig.getNormalCardPrice();
            } else {
                starSand = count * 20;
            }
        } else if (cardProperty == 1) {
            if(AppConfig.cardPriceConfig != null && AppConfig.cardPriceConfig.getFlashCardPrice() != 0) {
                starSand = AppConfig.cardPriceConfig.getFlashCardPrice() * count;
            }else {
                starSand = count * 900;
            }
        }
        starSandTotal = starSand;
        SpannableString spannableString = SpannableString.valueOf("可获得" + starSand + "星砂");
        // Colours everything after the three-character prefix 可获得, so number and unit are both
        // highlighted; for 60 the span covers indices 3 to 7.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F9627D")), 3, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        starSandText.setText(spannableString);
    }

    /**
     * Each control has an active and a disabled image, and one of each pair is visible. With a
     * single owned copy both are disabled; otherwise minus is disabled at count 1 and plus at
     * count equal to ownedAmount, with count 1 checked first.
     */
    private void updateButtons() {
        //对于只拥有一张時的处理
        if (ownedAmount == 1) {
            subButton.setVisibility(View.GONE);
            noSubButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            noAddButton.setVisibility(View.VISIBLE);
        } else {
            if (count == 1) {
                subButton.setVisibility(View.GONE);
                noSubButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
                noAddButton.setVisibility(View.GONE);
            } else if (count == ownedAmount) {
                subButton.setVisibility(View.VISIBLE);
                noSubButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                noAddButton.setVisibility(View.VISIBLE);
            } else {
                subButton.setVisibility(View.VISIBLE);
                noSubButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                noAddButton.setVisibility(View.GONE);
            }
        }
    }

    private void submitBreakdown() {
        // The body is a one-element JSON array of card id and count, the same shape
        // DismantlingConfirmDialog sends for several cards.
        DismantlingStickerBean dismantlingStickerBean = new DismantlingStickerBean();
        dismantlingStickerBean.setCardId(cardId);
        dismantlingStickerBean.setNum(count);
        Gson gson = new Gson();
        List<DismantlingStickerBean> data = new ArrayList<>();
        data.add(dismantlingStickerBean);
        HttpClient.getInstance().post("http://portal.example/avg-portal-api/card-box/card/breakdown", gson.toJson(data),
                new HttpCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean result) {
                        handleResponse(result);
                    }

                    // A failed request does nothing: the dialog stays open and no message is
                    // shown.
                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    public void handleResponse(BaseBean result) {
                        if (result != null && result.getState() != null) {
                            if (result.getState().getCode() == 200000) {
                                EventBus.getDefault().post(new AmountChangeEvent(cardId, count));
                                // successTask runs on the handler's thread, and dismiss goes
                                // through runOnUiThread, so both reach the UI thread whatever
                                // thread delivers the callback.
                                handler.post(successTask);
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.getInstance().toast(result.getState().getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set after super.show(), once the window exists; y moves the dialog 250 px from its
        // gravity position.
        params.y = 250;
        window.setAttributes(params);
    }
}
