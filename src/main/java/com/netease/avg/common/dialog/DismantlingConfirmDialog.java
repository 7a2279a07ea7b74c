/*
 * Asks the user to confirm dismantling a list of cards for a given star sand amount, then posts
 * the list as JSON to the breakdown endpoint. The confirm dialog closes right after the request is
 * sent. A loading dialog appears only if the reply takes over 500 ms. Runnables posted to the
 * handler hide it and, on success, open a DismantlingSuccessDialog. The Runnables are built in
 * onCreate, so submitBreakdown relies on it having run.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.DismantlingStickerBean;
import com.netease.avg.a13.event.AmountChangeEvent;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DismantlingConfirmDialog extends Dialog {
    private TextView titleText;
    private TextView okButton;
    private TextView cancelButton;
    private Activity activity;
    private int starSandAmount;
    /**
     * Own copy of the caller's list, so later changes to that list don't alter what is sent; a
     * null list sends an empty JSON array.
     */
    private List<DismantlingStickerBean> cards = new ArrayList<>();
    private me.iwf.photopicker.widget.LoadingDialog loadingDialog;
    private Runnable showLoadingTask;
    private Runnable hideLoadingTask;
    private Runnable showResultTask;
    private String loadingText = "拆解中...";
    /**
     * Created in onCreate, so every post from the HTTP callbacks runs on the thread that built the
     * dialog's views.
     */
    private Handler handler;

    public DismantlingConfirmDialog(Activity context, List<DismantlingStickerBean> cards, int starSandAmount) {
        super(context);
        this.activity = context;
        if (cards != null) {
            this.cards.addAll(cards);
        }
        this.starSandAmount = starSandAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dismantling_dialog_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        okButton = (TextView) findViewById(R.id.ok);
        cancelButton = (TextView) findViewById(R.id.cancel);
        handler = new Handler();
        titleText.setText("可获得" + starSandAmount + "星砂");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first and the dialog dismissed at once; the handler and its
                // tasks stay reachable through the callback, so the loading and result dialogs can
                // still appear afterwards.
                submitBreakdown();
                dismiss();
            }
        });
        loadingDialog = new me.iwf.photopicker.widget.LoadingDialog(activity);
        loadingDialog.setMessage(loadingText);
        // No dim behind the loading dialog, and outside taps don't cancel it.
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(false);
        showLoadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.show();
                    loadingDialog.setMessage(loadingText);
                } catch (Exception e) {

                }
            }
        };
        hideLoadingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                    // Dismisses this dialog again; the OK button has normally closed it already.
                    DismantlingConfirmDialog.this.dismiss();
                } catch (Exception e) {

                }
            }
        };
        showResultTask = new Runnable() {
            @Override
            public void run() {
                // Uses the amount passed to the constructor, the same figure shown in the title.
                new DismantlingSuccessDialog(activity, "获得" + starSandAmount + "星砂").show();
            }
        };
    }

    /**
     * Cancels the loading dialog if it is still waiting on its 500 ms delay, so a reply after 300
     * ms means it never appears, then posts its hide.
     */
    private void dismissLoading() {
        if (handler != null && showLoadingTask != null) {
            handler.removeCallbacks(showLoadingTask);
        }
        if (handler != null && hideLoadingTask != null) {
            handler.post(hideLoadingTask);
        }
    }

    private void submitBreakdown() {
        // With no network only a toast shows: nothing is sent, and the OK handler still closes the
        // dialog.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else {
            // Loading indicator only appears if the request takes longer than 500 ms
            if (handler != null && showLoadingTask != null) {
                handler.postDelayed(showLoadingTask, 500);
            }
            Gson gson = new Gson();
            HttpClient.getInstance().post("http://portal.example/avg-portal-api/card-box/card/breakdown", gson.toJson(cards),
                    new HttpCallback<BaseBean>() {
                        @Override
                        public void onResponse(BaseBean result) {
                            handleResponse(result);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // Failure only clears the loading state; no toast is shown to the
                            // user.
                            Log.e("LLL", "没有拆解");
                            dismissLoading();
                        }

                        public void handleResponse(BaseBean result) {
                            if (result != null && result.getState() != null) {
                                // 200000 is the success code; any other code shows the server
                                // message. A null result or state only clears the loading indicator.
                                if (result.getState().getCode() == 200000) {
                                    dismissLoading();
                                    // The EventBus post happens on the callback's thread, before
                                    // the success dialog is queued on the handler.
                                    EventBus.getDefault().post(new AmountChangeEvent());
                                    handler.post(showResultTask);
                                } else {
                                    ToastUtil.getInstance().toast(result.getState().getMessage());
                                    dismissLoading();
                                }
                            } else {
                                dismissLoading();
                            }
                        }
                    });
        }
    }
}
