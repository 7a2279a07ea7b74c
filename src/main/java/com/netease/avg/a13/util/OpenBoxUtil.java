/*
 * Opens a lucky bag on the server and shows the outcome, with a delayed loading dialog while the
 * request runs. openFuDai checks the network and a 100 ms repeat guard, then calls showLoading,
 * which schedules the dialog 500 ms ahead on the shared Handler, and POSTs to the bag's open URL.
 * Every callback first calls doFinish, which cancels the pending dialog or dismisses it. A
 * response with items posts refresh events and shows a single- or multi-item dialog, one state
 * code shows a no-bag dialog, and other failures toast the server message. The activity, handler
 * and loading dialog are shared by all calls on one instance.
 */
package com.netease.avg.a13.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.netease.avg.a13.bean.OpenFuDaiBean;
import com.netease.avg.common.dialog.MultiFuDaiDialog;
import com.netease.avg.common.dialog.NoBagDialog;
import com.netease.avg.common.dialog.SingleFuDaiDialog;
import com.netease.avg.a13.event.BagOpenedEvent2;
import com.netease.avg.a13.event.GameDataChangeEvent;
import com.netease.avg.a13.event.RefreshWalletEvent;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import me.iwf.photopicker.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class OpenBoxUtil {
    /**
     * Created only when both the activity and the handler are non-null; otherwise it stays null
     * and no loading dialog is ever shown.
     */
    private LoadingDialog loadingDialog;
    private Activity mActivity;
    /**
     * Read by the show runnable when it runs, not when it is scheduled, so the text from the
     * latest showLoading call is the one displayed.
     */
    private String mLoadingString = "送糖中...";
    private Handler mHandler;
    private Runnable mShowDialogRunnable;

    /**
     * Debounces the dialog: any pending show is removed and a new one queued for 500 ms, so a
     * request that finishes sooner (doFinish removes the runnable) shows no dialog at all.
     */
    private void showLoading(String loadingString) {
        mLoadingString = loadingString;
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.removeCallbacks(mShowDialogRunnable);
            mHandler.postDelayed(mShowDialogRunnable, 500);
        }
    }

    /**
     * Removing the callback must come first so a show still queued cannot pop the dialog up after
     * it has been dismissed here.
     */
    private void doFinish() {
        if (mHandler != null && mShowDialogRunnable != null) {
            mHandler.removeCallbacks(mShowDialogRunnable);
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions from dismiss are swallowed so a failed dismiss does nothing
                        // more than leave the call without effect.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    public OpenBoxUtil(final Activity activity, Handler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
        // If either argument is null, loadingDialog and the runnable stay null, which turns
        // showLoading into a no-op and makes doFinish only a null check.
        if (mActivity != null && mHandler != null) {
            loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.setMessage(mLoadingString);
            loadingDialog.setCanceledOnTouchOutside(false);
            mShowDialogRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                        loadingDialog.setMessage(mLoadingString);
                    }catch (Exception e){

                    }
                }
            };
        }
    }

    /**
     * Time of the last accepted open, 0 at first, so the first call always passes the repeat
     * guard.
     */
    private long mLastOpenTime;

    /**
     * The dialog argument is the one that triggered this open; it is dismissed once a result
     * arrives. Result dialogs pass themselves back in through their OK listener, so repeated opens
     * chain and each new result closes the previous dialog.
     */
    public void openFuDai(final Dialog dialog, final int bagId, final int gameId) {
        if (NetWorkUtils.getNetWorkType(mActivity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
        } else if (Math.abs(System.currentTimeMillis() - mLastOpenTime) > 100) {
            showLoading("开启福袋...");
            mLastOpenTime = System.currentTimeMillis();
            // For bagId 12 this builds .../luck-bag/12/open; the request body is empty.
            StringBuilder builder = new StringBuilder("http://app.example/avg-portal-api/luck-bag/");
            builder.append(bagId);
            builder.append("/open");
            HttpClient.getInstance().post(builder.toString(), "", new HttpCallback<OpenFuDaiBean>() {
                @Override
                public void onFailure(String msg) {
                    // A failed request only hides the loading state; nothing is shown to the user.
                    doFinish();
                }

                @Override
                public void onResponse(final OpenFuDaiBean response) {
                    doFinish();
                    if (response != null && response.getData() != null) {
                        // These three events are posted even when mActivity is null, so other
                        // screens refresh even if no dialog can be shown here.
                        EventBus.getDefault().post(new GameDataChangeEvent());
                        EventBus.getDefault().post(new RefreshWalletEvent(1));
                        EventBus.getDefault().post(new BagOpenedEvent2(response));
                        if (mActivity != null) {
                            // The callback thread is not known here, so dialog work is posted to
                            // the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }catch (Exception e){

                                    }
                                }
                            });
                            // The item count picks the dialog: exactly one item gives the single
                            // dialog, more than one the multi dialog, and an empty list only
                            // dismisses the old dialog.
                            if (response.getData().size() == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SingleFuDaiDialog dialog = new SingleFuDaiDialog(mActivity,
                                                response.getData().get(0), new SingleFuDaiDialog.OnOkListener() {
                                            @Override
                                            public void ok(Dialog mDialog) {
                                                // Pressing OK opens the same bag again, passing this
                                                // result dialog so the next result dismisses it.
                                                openFuDai(mDialog, bagId, gameId);
                                            }
                                        });
                                        dialog.show();
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.setCancelable(true);
                                    }
                                });
                            } else if (response.getData().size() > 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MultiFuDaiDialog multiDialog = new MultiFuDaiDialog(mActivity, response, new MultiFuDaiDialog.OnOkListener() {
                                            @Override
                                            public void ok(Dialog mDialog) {
                                                openFuDai(mDialog, bagId, gameId);
                                            }
                                        });
                                        multiDialog.show();
                                        multiDialog.setCanceledOnTouchOutside(true);
                                        multiDialog.setCancelable(true);
                                    }
                                });
                            }
                        }
                    } else if (response != null && response.getState() != null &&
                            response.getState().getCode() == 548206) {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }catch (Exception e){

                                    }
                                }
                            });
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        NoBagDialog noBagDialog = new NoBagDialog(mActivity, bagId);
                                        noBagDialog.show();
                                    }catch (Exception e){

                                    }
                                }
                            });
                        }
                    } else {
                        // Any other response toasts the server's message; a null response or null
                        // state shows nothing.
                        if (response != null && response.getState() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * After this, showLoading no longer schedules the dialog and doFinish no longer cancels one
     * that is already queued.
     */
    public void delete(){
        mHandler = null;
    }
}
