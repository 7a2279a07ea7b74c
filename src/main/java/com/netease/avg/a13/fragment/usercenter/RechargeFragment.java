/*
 * Runs an in-app recharge screen. It loads three things in parallel: the price tiers (charge
 * configs), the pay methods and the user's coin balance. When both the config and method callbacks
 * have set their flags, checkReadyRunnable builds the pay-method buttons and the tier grid. The
 * user picks a tier or types a custom count, which sets price and the pay button text. Tapping pay
 * fills SdkMgr properties and calls ntCheckOrder. OrderSuccessEvent or a later onResume then
 * starts pollRunnable, which polls the order status until success, failure or 20 attempts. All
 * deferred work goes through the inherited handler so onDestroyView can cancel it.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a14.ChannelConfig;
import com.netease.a14.channel.ChannelUtil;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.ChargeFailEvent;
import com.netease.avg.a13.event.ChargeSuccessEvent;
import com.netease.avg.a13.event.OrderSuccessEvent;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.ChargeConfigBean;
import com.netease.avg.a13.bean.ChargeMethodBean;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.common.dialog.RechargeDialog;
import com.netease.avg.a13.common.view.MyGridView;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.LogUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses BaseFragment's handler, statusBarFix, loading, empty and retry helpers, none of which are
 * declared here. The fields below are shared between the network callbacks, the text watcher, the
 * grid adapter and the click handler.
 */
public class RechargeFragment extends BaseFragment {

    /**
     * Grid of preset tiers, backed by GoodsAdapter over goodsData.
     */
    @BindView(R.id.gridview)
    MyGridView mGridView;
    @BindView(R.id.money)
    TextView mMoneyView;
    /**
     * Shown only when the channel falls to the default branch of initPayViews.
     */
    @BindView(R.id.add_tp_img)
    View mAddTapImg;
    /**
     * Icon of the first pay button; initPayViews swaps it per channel.
     */
    @BindView(R.id.zfb_ig)
    ImageView mZfbBg;
    /**
     * Second pay-method button; in the default channel branch it carries chargeMethods.get(1) as
     * its tag.
     */
    @BindView(R.id.wx_pay)
    TextView mWxPay;
    /**
     * First pay-method button; it carries chargeMethods.get(0) as its tag and maps to payMethod
     * "ali_pay".
     */
    @BindView(R.id.ali_pay)
    TextView mAliPay;
    @BindView(R.id.wx_pay_layout)
    FrameLayout mWxPayLayout;
    @BindView(R.id.zfb_pay_layout)
    FrameLayout mAliPayLayout;
    @BindView(R.id.recharge)
    TextView mRecharge;
    @BindView(R.id.content)
    LinearLayout mContent;
    /**
     * Covers the content until initPayViews hides it; the retry listener shows it again.
     */
    @BindView(R.id.bg_view)
    View mBgView;
    @BindView(R.id.activity)
    TextView mActivity;
    @BindView(R.id.pay_how)
    TextView mPayMoney;
    /**
     * Custom count field; the text watcher turns its number into customNum and price = customNum /
     * 10.
     */
    @BindView(R.id.num_edit)
    EditText mNumEdit;

    /**
     * With this constructor coin stays 0 until loadUserInfo returns.
     */
    @SuppressLint("ValidFragment")
    public RechargeFragment() {
    }

    /**
     * The passed coin is shown in mMoneyView at once and replaced when user info arrives.
     */
    @SuppressLint("ValidFragment")
    public RechargeFragment(int coin) {
        this.coin = coin;
    }

    /**
     * A presetNum above 0 is written into mNumEdit at the end of initPayViews, so the screen opens
     * on a custom count instead of a tier.
     */
    @SuppressLint("ValidFragment")
    public RechargeFragment(int coin, int presetNum) {
        this.coin = coin;
        this.presetNum = presetNum;
    }

    private int presetNum;
    /**
     * Displayed balance, overwritten by each successful loadUserInfo.
     */
    private int coin;
    private Runnable loginRunnable;
    private Runnable updateMoneyRunnable;
    private Runnable clearFocusRunnable;
    private Runnable pollRunnable;
    private Runnable dismissDialogRunnable;
    private Runnable paySuccessRunnable;
    /**
     * Selected method key: "ali_pay" means chargeMethods index 0, and any other non-empty value
     * means index 1. Empty means none, which blocks paying. initPayViews replaces the initial
     * value with "ali_pay".
     */
    private String payMethod = "11";
    /**
     * Gas3 order id last read by pollOrderStatus and placed into the status request path.
     */
    private String orderId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_layout, container, false);
    }

    /**
     * Builds every handler runnable before any of them can be posted. It also registers for
     * events, starts the loads and creates the dialog; the network callbacks rely on these
     * runnables being non-null.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Collapses the inherited status-bar spacer to zero height.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }
        loginRunnable = new Runnable() {
            @Override
            public void run() {
                if (RechargeFragment.this.getActivity() != null) {
                    AppConfig.loginPending = true;
                    Log.e("IIIIII", "wwww22");
                    LoginManager.getInstance().loginIn(RechargeFragment.this.getActivity());
                }
            }
        };
        updateMoneyRunnable = new Runnable() {
            @Override
            public void run() {
                if (mMoneyView != null) {
                    mMoneyView.setText(String.valueOf(coin));
                }
            }
        };
        // In release builds this toasts and finishes the host activity; there is no return, so the
        // rest of this method still runs.
        if (AppConfig.isRelease) {
            ToastUtil.getInstance().toast("release环境禁止充值");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Needed for the OrderSuccessEvent and ChargeFailEvent handlers; it is paired with
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // For the "igamecool" SDK channel, starts SDK login as soon as the screen opens and marks
        // the login as pending in AppConfig.
        if ("igamecool".equals(SdkMgr.getInst().getPropStr("APP_CHANNEL"))) {
            AppConfig.loginPending = true;
            SdkMgr.getInst().ntLogin();
        }
        mMoneyView.setText(String.valueOf(coin));
        // Makes the onResume that follows view creation skip polling; only later resumes may poll.
        firstResume = true;
        // Snapshot of the current gas3 id: pollOrderStatus ignores this value, so only an order
        // created after this point is polled.
        lastGas3Id = AppTokenUtil.getGas3Id();
        // price is still 0 here, so the button gets the inactive background and the plain label.
        updateRechargeButton();
        clearFocusRunnable = new Runnable() {
            @Override
            public void run() {
                if (mNumEdit != null) {
                    mNumEdit.clearFocus();
                }
            }
        };
        // Drops focus from the count field 300 ms after setup; tile clicks post the same runnable.
        if (handler != null && clearFocusRunnable != null) {
            handler.postDelayed(clearFocusRunnable, 300);
        }
        // Posted by both load callbacks; only a run that sees both flags true calls initPayViews,
        // and any exception it throws is swallowed.
        checkReadyRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (configsLoaded && methodsLoaded) {
                        initPayViews();
                    }
                } catch (Exception e) {
                }
            }
        };
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "25" gives customNum 25 and price 2.5, so the button reads
                // "¥2.50".
                if (!TextUtils.isEmpty(s)) {
                    // A leading zero empties the field. That re-enters this watcher with empty
                    // text, which leaves price at 0.
                    if (s.toString().startsWith("0")) {
                        mNumEdit.setText("");
                        price = 0;
                    } else {
                        int num = Integer.parseInt(s.toString());
                        // Counts above 100000 are clamped. setText re-enters the watcher with
                        // "100000", and setSelection(6) puts the cursor after its six digits.
                        if (num > 100000) {
                            mNumEdit.setText("100000");
                            mNumEdit.setSelection(6);
                            customNum = 100000;
                        } else {
                            customNum = num;
                        }
                        price = customNum / 10.0f;
                        // A custom count clears the tile selection, so the recharge click takes
                        // the selectedPos == -1 custom-count path.
                        if (selectedPos != -1 && goodsAdapter != null) {
                            selectedPos = -1;
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    price = 0;
                }
                updateRechargeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        updateMoneyRunnable = new Runnable() {
            @Override
            public void run() {
                if (mMoneyView != null) {
                    mMoneyView.setText(String.valueOf(coin));
                }
            }
        };
        // All three loads start only when a network is present; otherwise the empty view offers
        // retry.
        if (getContext() != null && NetWorkUtils.getNetWorkType(getContext()) != NetWorkUtils.NetWorkType.NONE) {
            loadChargeConfigs();
            loadChargeMethods();
            loadUserInfo(false);
            showLoadingDelayed();
        } else {
            showNetworkEmpty();
        }
        // Retry shows the cover and loading again, then repeats all three loads;
        // checkReadyRunnable reveals the content once configs and methods are back.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBgView != null) {
                    mBgView.setVisibility(View.VISIBLE);
                }
                showEmptyView(false);
                showLoadingNow();
                loadChargeConfigs();
                loadChargeMethods();
                loadUserInfo(false);
            }
        });
        // Posted by OrderSuccessEvent, by onResume for methods other than "ali_pay", and by itself
        // 500 ms after a pending status.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("WW", "103");
                loadingDialog.setMessageText("充值中");
                pollOrderStatus();
            }
        };
        dismissDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // Runs after a successful charge, whether or not the user-info reload worked. It shows the
        // new balance, copies it to AppConfig.currentUser, closes the dialog and brings the form
        // back to the first method and default tile.
        paySuccessRunnable = new Runnable() {
            @Override
            public void run() {
                if (mMoneyView != null) {
                    mMoneyView.setText(String.valueOf(coin));
                    if (AppConfig.currentUser != null) {
                        AppConfig.currentUser.setCoin(coin);
                    }
                    loadingDialog.dismiss();
                    payMethod = "ali_pay";
                    mAliPay.setSelected(true);
                    mWxPay.setSelected(false);
                    selectedPos = 0;
                    // defaultPos wins over the 0 set just before. Clearing mNumEdit runs the
                    // watcher, which zeroes price; updatePriceFromSelection then restores the
                    // default tile's price if defaultPos is not -1.
                    selectedPos = defaultPos;
                    if (mNumEdit != null) {
                        mNumEdit.setText("");
                    }
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    updatePriceFromSelection();
                    updateRechargeButton();
                }
            }
        };
        // Created once per view; shown only when the pay button passes its checks.
        loadingDialog = new RechargeDialog(getActivity());
        loadingDialog.setMessageText("充值中");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Any non-zero price gives the active background and the formatted amount, for example price 6
     * shows "6.00". A price of 0 gives the inactive background.
     */
    private void updateRechargeButton() {
        if (mRecharge != null) {
            if (price != 0) {
                mRecharge.setText("确定支付 ¥" + formatPrice(price));
                mRecharge.setBackground(getResources().getDrawable(R.drawable.bt_bg_theme_radius_50));
            } else {
                mRecharge.setBackground(getResources().getDrawable(R.drawable.bt_bg_no_radius_50));
                mRecharge.setText("确认支付");
            }
        }
    }

    /**
     * selectDefault is true only after a successful order status. In that case paySuccessRunnable
     * is posted on both success and failure, so the form resets even if the balance could not be
     * refreshed.
     */
    private void loadUserInfo(final boolean selectDefault) {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request("http://app.example/avg-portal-api/user/info", params, new HttpCallback<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean obj) {
                handleUserInfo((UserInfoBean) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (selectDefault && handler != null && paySuccessRunnable != null) {
                    handler.post(paySuccessRunnable);
                }
            }

            public void handleUserInfo(UserInfoBean userInfoBean) {
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    // The balance is stored both in AppTokenUtil and in coin before the display is
                    // updated through the handler.
                    AppTokenUtil.setMoneyNum(userInfoBean.getData().getCoin());
                    coin = userInfoBean.getData().getCoin();
                    if (handler != null && updateMoneyRunnable != null) {
                        handler.post(updateMoneyRunnable);
                    }
                    if (selectDefault) {
                        if (handler != null && paySuccessRunnable != null) {
                            handler.post(paySuccessRunnable);
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns chargeConfigs into the row maps read by GoodsAdapter. An empty or null list returns
     * before goodsData is replaced. A null entry stops the loop and keeps only the rows before it.
     */
    void buildGoodsList() {
        if (chargeConfigs == null || chargeConfigs.size() == 0) {
            return;
        }
        goodsData = new ArrayList<>();
        for (int i = 0; i < chargeConfigs.size(); i++) {
            ChargeConfigBean.DataBean dataBean = chargeConfigs.get(i);
            if (dataBean == null) {
                return;
            }
            // When several tiers are flagged default, the last one wins; the selection starts on
            // it.
            if (dataBean.getIsDefault() == 1) {
                defaultPos = i;
                selectedPos = defaultPos;
            }
            Map<String, String> dataMap = new HashMap<>();

            // Example: payCoin 60 and freeCoin 6 with no first-charge tip give "60 次元币" and "赠 6
            // 次元币".
            dataMap.put("rmb", chargeConfigs.get(i).getPayCoin() + " 次元币");
            // The first-charge tip takes priority over the free-coin text. An empty "avg" hides
            // the tag layout in getView.
            if (!TextUtils.isEmpty(chargeConfigs.get(i).getFirstChargeGivingTip())) {
                dataMap.put("avg", chargeConfigs.get(i).getFirstChargeGivingTip());
            } else {
                if (chargeConfigs.get(i).getFreeCoin() != 0) {
                    dataMap.put("avg", "赠 " + chargeConfigs.get(i).getFreeCoin() + " 次元币");
                } else {
                    dataMap.put("avg", "");
                }
            }
            goodsData.add(dataMap);
        }

    }

    /**
     * GoodsAdapter reads this field directly rather than its constructor argument, so a list
     * rebuilt by buildGoodsList is seen after notifyDataSetChanged.
     */
    private List<Map<String, String>> goodsData = new ArrayList<>();

    /**
     * The "#.00" pattern always gives two decimals but no integer digit below 1. For example, 0.5
     * formats to ".50", which is prefixed to "0.50", while 6 gives "6.00". DecimalFormat rounds
     * half-even by default.
     */
    private String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String s = decimalFormat.format(price);
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        if (s.startsWith(".")) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Returns early if the pay buttons are unbound. Otherwise it hides loading and the cover,
     * shows the content, selects the first method and labels it per channel. It then rebuilds the
     * tier grid and applies presetNum. A config reload after payment posts checkReadyRunnable
     * again with both flags still true, so this whole setup runs again.
     */
    private void initPayViews() {
        if (mWxPay == null || mAliPay == null) {
            return;
        }
        mAliPayLayout.setSelected(true);
        mWxPayLayout.setSelected(false);
        payMethod = "ali_pay";
        mAliPay.setTextColor(Color.parseColor("#FA627D"));
        mWxPay.setTextColor(Color.parseColor("#333333"));
        hideLoading();
        mBgView.setVisibility(View.GONE);
        showEmptyView(false);
        // The second method stays hidden unless the default branch finds at least two server
        // methods.
        mWxPayLayout.setVisibility(View.INVISIBLE);
        mAliPayLayout.setVisibility(View.VISIBLE);

        mContent.setVisibility(View.VISIBLE);
        mRecharge.setVisibility(View.VISIBLE);
        if (mAliPay != null) {
            mAliPayLayout.setSelected(true);
            mAliPay.setVisibility(View.VISIBLE);
            mAliPay.setSelected(true);
            payMethod = "ali_pay";
            mAliPay.setTextColor(Color.parseColor("#FA627D"));
            mAddTapImg.setVisibility(View.INVISIBLE);
            mAliPayLayout.setSelected(true);
            mAliPay.setTextColor(Color.parseColor("#FA627D"));
            // The four named channels keep a fixed label and icon, ignore chargeMethods and leave
            // the second button and mAddTapImg hidden.
            switch (ChannelUtil.getChannel()) {
                case "igamecool":
                    mAliPay.setText("华为支付");
                    mZfbBg.setImageResource(R.drawable.huawei);
                    break;
                case "baidu":
                    mAliPay.setText("百度支付");
                    mZfbBg.setImageResource(R.drawable.baidu);
                    break;
                case "360_assistant":
                    mAliPay.setText("360支付");
                    mZfbBg.setImageResource(R.drawable.q360);
                    break;
                case "nearme_vivo":
                    mAliPay.setText("vivo支付");
                    mZfbBg.setImageResource(R.drawable.vivo);
                    break;
                default:
                    mAddTapImg.setVisibility(View.VISIBLE);
                    mAliPay.setText("支付宝支付");
                    mZfbBg.setImageResource(R.drawable.zfb_ic);
                    if (chargeMethods == null || chargeMethods.size() == 0) {
                        break;
                    }
                    if (mAliPay == null) {
                        break;
                    }
                    // Example: two or more methods fill both buttons from indices 0 and 1; a
                    // single method fills only the first button.
                    if (chargeMethods.size() > 1) {
                        mAliPay.setText(chargeMethods.get(0).getName());
                        mWxPay.setText(chargeMethods.get(1).getName());
                        mAliPay.setTag(chargeMethods.get(0));
                        mWxPay.setTag(chargeMethods.get(1));
                        mAliPayLayout.setVisibility(View.VISIBLE);
                        mWxPayLayout.setVisibility(View.VISIBLE);
                    } else {
                        mAliPayLayout.setVisibility(View.VISIBLE);
                        mAliPay.setText(chargeMethods.get(0).getName());
                        mAliPay.setTag(chargeMethods.get(0));
                    }
                    break;
            }
            // The grid is rebuilt after the method views in every channel branch; a new adapter
            // replaces any earlier one.
            buildGoodsList();

            String[] from = {"rmb", "avg"};
            goodsAdapter = new GoodsAdapter(getContext(), goodsData,
                    R.layout.goods_item_layout, from, new int[]{R.id.rmb, R.id.avg});
            mGridView.setAdapter(goodsAdapter);
            // Takes the price of the default tile chosen in buildGoodsList, if any.
            updatePriceFromSelection();
            updateRechargeButton();
            // Writing the preset count runs the text watcher, which clears the tile selection and
            // sets price from the count.
            if (presetNum > 0) {
                mNumEdit.setText(String.valueOf(presetNum));
            }
        }
    }

    /**
     * Removing the runnable before posting it keeps at most one queued poll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderSuccessEvent event) {
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
            handler.post(pollRunnable);
        }
    }

    private boolean firstResume;

    /**
     * Skips the first resume after view creation and skips the "ali_pay" method. Any other method
     * restarts polling each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume && handler != null && pollRunnable != null && !payMethod.equals("ali_pay")) {
            handler.removeCallbacks(pollRunnable);
            handler.post(pollRunnable);
        }
        firstResume = false;
    }

    /**
     * A failed charge only closes the dialog; polling state is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread1(ChargeFailEvent event) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private Runnable checkReadyRunnable;

    /**
     * Set true by the load callbacks even when the response carried no data; they are never reset.
     */
    private boolean configsLoaded;
    private boolean methodsLoaded;
    /**
     * Amount shown on the button and checked before paying; it comes from a tier's price or from
     * customNum / 10.
     */
    private float price = 0;

    /**
     * Index into chargeConfigs and goodsData; -1 means a custom count is in use.
     */
    private int selectedPos = -1;

    /**
     * Coins the order grants. Example: a multiple-buy config with payCoin 60, freeCoin 6 and
     * customNum 3 gives (60 + 6) * 3 = 198.
     */
    private int orderCoin = 0;

    @OnClick({R.id.ic_back, R.id.ali_pay, R.id.wx_pay, R.id.recharge})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            // Selects the first method's layout and text colour and sets payMethod to "ali_pay".
            case R.id.zfb_pay_layout:
            case R.id.wx_pay:
                mAliPayLayout.setSelected(true);
                mWxPayLayout.setSelected(false);
                payMethod = "ali_pay";
                mAliPay.setTextColor(Color.parseColor("#FA627D"));
                mWxPay.setTextColor(Color.parseColor("#333333"));
                break;
            // Toggles payMethod: empty becomes "ali_pay", and any other value becomes empty, which
            // the pay check then rejects.
            case R.id.ali_pay:
                if (TextUtils.isEmpty(payMethod)) {
                    mAliPay.setSelected(true);
                    payMethod = "ali_pay";
                } else {
                    mAliPay.setSelected(false);
                    payMethod = "";
                }
                break;
            // Switches to the second method only while its layout is visible.
            case R.id.wx_pay_layout:
                if (mWxPayLayout.getVisibility() == View.VISIBLE) {
                    mAliPayLayout.setSelected(false);
                    mWxPayLayout.setSelected(true);
                    payMethod = "wx_pay";
                    mWxPay.setTextColor(Color.parseColor("#FA627D"));
                    mAliPay.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case R.id.recharge:
                // Before creating an order, pay requires a network, a positive price and a method.
                if (NetWorkUtils.getNetWorkType(getContext()).equals(NetWorkUtils.NetWorkType.NONE)) {
                    ToastUtil.getInstance().toast("网络异常");
                    break;
                }
                if (price <= 0 || TextUtils.isEmpty(payMethod)) {
                    ToastUtil.getInstance().toast("请选择金额和支付方式！");
                    break;
                }
                loadingDialog.show();
                loadingDialog.setMessageText("支付中...");
                SdkMgr.getInst().setPropStr("UDID", AppTokenUtil.getUniId());
                // These four SDK channels take UIN from ChannelUtil. Others parse the channel uid
                // as an int, and a parse failure or a value of 0 or less leaves UIN unset.
                if ("igamecool".equals(ChannelConfig.channel) || "nearme_vivo".equals(ChannelConfig.channel) ||
                        "baidu".equals(ChannelConfig.channel) || "360_assistant".equals(ChannelConfig.channel)) {
                    if (!TextUtils.isEmpty(ChannelUtil.getUin())) {
                        SdkMgr.getInst().setPropStr("UIN", ChannelUtil.getUin());
                    }
                    Log.e("ssss1:", "" + ChannelUtil.getUin());
                } else {
                    int uid = 0;
                    try {
                        uid = Integer.parseInt(AppTokenUtil.getChannelUid());
                    } catch (Exception e) {
                    }
                    if (uid > 0) {
                        SdkMgr.getInst().setPropInt("UIN", uid);
                    }
                    Log.e("ssss2:", "" + uid);
                }
                Log.e("ssss:", "" + ChannelUtil.getUin());
                // On "igamecool" with no UIN yet, the dialog closes and SDK login starts instead
                // of an order, so the user must tap pay again.
                if ("igamecool".equals(SdkMgr.getInst().getPropStr("APP_CHANNEL"))) {
                    if (TextUtils.isEmpty(SdkMgr.getInst().getPropStr("UIN"))) {
                        loadingDialog.dismiss();
                        AppConfig.loginPending = true;
                        SdkMgr.getInst().ntLogin();
                        break;
                    }
                }
                // Session, role, host and aid properties must be set on SdkMgr before ntCheckOrder
                // below.
                SdkMgr.getInst().setPropStr("SESSION", AppTokenUtil.getChannelSessionId());
                SdkMgr.getInst().setPropStr("USERINFO_UID", AppTokenUtil.getRoleId());
                SdkMgr.getInst().setPropInt("USERINFO_HOSTID", AppTokenUtil.getHostId());
                SdkMgr.getInst().setPropStr("USERINFO_AID", AppTokenUtil.getAId());
                LogUtil.log(AppTokenUtil.getRoleId());
                LogUtil.log(AppTokenUtil.getHostId() + "");
                LogUtil.log(AppTokenUtil.getAId() + "");
                SdkMgr.getInst().getUdid();
                OrderInfo orderInfo = null;
                // A custom count orders multipleBuyConfig's goods id with count customNum.
                // Otherwise the selected tier's goods id is ordered with its own count. Without a
                // multiple-buy config the dialog just closes.
                if (selectedPos == -1 && customNum >= 1) {
                    if (multipleBuyConfig == null) {
                        loadingDialog.dismiss();
                        break;
                    }
                    orderInfo = new OrderInfo(multipleBuyConfig.getGoodsId());
                    orderCoin = (multipleBuyConfig.getPayCoin() + multipleBuyConfig.getFreeCoin()) * customNum;
                } else {
                    orderInfo = new OrderInfo(chargeConfigs.get(selectedPos).getGoodsId());
                    orderCoin = chargeConfigs.get(selectedPos).getPayCoin() + chargeConfigs.get(selectedPos).getFreeCoin();
                }

                if (orderInfo == null) {
                    ToastUtil.getInstance().toast("创建订单失败，请重试！");
                    loadingDialog.dismiss();
                    break;
                }
                orderInfo.setOrderDesc("fgte");
                orderInfo.setOrderCurrency("CNY");
                try {
                    if (selectedPos == -1 && customNum >= 1) {
                        Log.e("111111", "222222");
                        orderInfo.setCount(customNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no method list loaded the host activity is finished. The order still
                // continues below, without a PAY_METHOD set here.
                if (chargeMethods == null) {
                    if (getActivity() == null) {
                        loadingDialog.dismiss();
                        break;
                    }
                    getActivity().finish();
                }
                if (chargeMethods != null) {

                    // Any method other than "ali_pay" maps to the second server method and needs
                    // the package checked by isWeChatInstalled.
                    if (payMethod.equals("ali_pay")) {
                        SdkMgr.getInst().setPropStr("PAY_METHOD", chargeMethods.get(0).getMethod());
                    } else {
                        if (!isWeChatInstalled(getContext())) {
                            ToastUtil.getInstance().toast("未安装微信客户端");
                            loadingDialog.dismiss();
                            break;
                        } else {
                            SdkMgr.getInst().setPropStr("PAY_METHOD", chargeMethods.get(1).getMethod());
                        }
                    }
                }
                // Each new order gets a fresh budget of poll attempts.
                pollCount = 0;
                orderInfo.setOrderCurrency("CNY");
                SdkMgr.getInst().setPropStr("currency", "CNY");
                // Hands the order to the SDK. The outcome reaches this fragment through
                // OrderSuccessEvent, ChargeFailEvent or polling on resume.
                SdkMgr.getInst().ntCheckOrder(orderInfo);
                LogUtil.log(orderInfo.toString());
                break;
            default:
                break;
        }
    }

    private int pollCount = 0;

    /**
     * Scans the installed packages for one exact package name. It returns false when none match or
     * when the list is null.
     */
    public boolean isWeChatInstalled(Context context) {

        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

        if (packages != null) {

            for (int i = 0; i < packages.size(); i++) {

                PackageInfo packageInfo = packages.get(i);

                if (packageInfo.packageName.equals("com.tencent.mm")) {

                    return true;

                }

            }

        }

        return false;

    }

    /**
     * A failure shows the network empty view. On success the list is kept only when data is
     * present, but methodsLoaded is set either way.
     */
    private void loadChargeMethods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("osName", "android");
        HttpClient.getInstance().request("http://app.example/avg-portal-api/charge/method", params, new HttpCallback<ChargeMethodBean>() {
            @Override
            public void onResponse(ChargeMethodBean obj) {
                handleMethods((ChargeMethodBean) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                showNetworkEmpty();
            }

            public void handleMethods(ChargeMethodBean methodBean) {
                if (methodBean != null && methodBean.getData() != null) {
                    chargeMethods = methodBean.getData();
                }
                methodsLoaded = true;
                if (handler != null && checkReadyRunnable != null) {
                    handler.post(checkReadyRunnable);
                }
            }
        });
    }

    /**
     * Also called after a successful payment, so the tiers and the grid are rebuilt from fresh
     * server data.
     */
    private void loadChargeConfigs() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "2");
        HttpClient.getInstance().request("http://app.example/avg-portal-api/charge/config", params, new HttpCallback<ChargeConfigBean>() {
            @Override
            public void onResponse(final ChargeConfigBean obj) {
                handleConfigs((ChargeConfigBean) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                showNetworkEmpty();
            }

            public void handleConfigs(ChargeConfigBean configBean) {
                // Lists with fewer than two entries are ignored and chargeConfigs keeps its
                // previous value.
                if (configBean != null && configBean.getData() != null && configBean.getData().size() > 1) {
                    chargeConfigs = configBean.getData();
                    // Keep the multiple-purchase config aside and take it (or else the first entry) out of the grid list
                    int pos = -1;
                    for (int i = 0; i < configBean.getData().size(); i++) {
                        if (configBean.getData().get(i) != null) {
                            if (configBean.getData().get(i).getCanBuyMultiple() == 1) {
                                multipleBuyConfig = configBean.getData().get(i);
                                pos = i;
                                break;
                            }
                        }
                    }
                    // Example: [A multiple, B, C] keeps A as multipleBuyConfig and shows [B, C].
                    // [A, B, C] with no multiple-buy entry also shows [B, C] and leaves
                    // multipleBuyConfig unchanged. chargeConfigs is the response list itself, so
                    // the removal changes it.
                    if (pos == -1) {
                        pos = 0;
                    }
                    chargeConfigs.remove(pos);
                }
                configsLoaded = true;
                if (handler != null && checkReadyRunnable != null) {
                    handler.post(checkReadyRunnable);
                }
            }
        });
    }

    /**
     * Index of the last tile flagged default, or -1; paySuccessRunnable restores it.
     */
    private int defaultPos = -1;

    /**
     * Limits the success toast to one per second when several polls report success.
     */
    private long lastSuccessTime = 0;
    /**
     * Gas3 id that polling treats as already handled; it is updated whenever a poll ends.
     */
    private String lastGas3Id;

    /**
     * Returns silently when the gas3 id equals the snapshot, is empty or is "0". Otherwise it
     * counts the attempt and requests this order's status. With pendings re-polled every 500 ms,
     * attempts 1 to 19 send requests and the 20th gives up with a failure toast.
     */
    private void pollOrderStatus() {
        orderId = AppTokenUtil.getGas3Id();
        Log.e("id", orderId);
        if (lastGas3Id.equals(orderId) || TextUtils.isEmpty(orderId) || orderId.equals("0")) {
            return;
        }
        pollCount++;
        if (pollCount >= 20) {
            dismissLoading();
            ToastUtil.getInstance().toastNoVersion("充值失败，请重新选择支付方式");
            lastGas3Id = AppTokenUtil.getGas3Id();
            return;
        }
        StringBuilder sb = new StringBuilder("http://app.example/avg-portal-api/charge/order/gas3/");
        sb.append(orderId).append("/status");
        HttpClient.getInstance().request(sb.toString(), null, new HttpCallback<OrderStatusBean>() {
            @Override
            public void onResponse(OrderStatusBean obj) {
                handleStatus((OrderStatusBean) obj);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
                ToastUtil.getInstance().toastNoVersion("充值失败，请重新选择支付方式");
            }

            public void handleStatus(OrderStatusBean statusBean) {
                if (statusBean != null && statusBean.getData() != null) {
                    // A status above 0 is success, 0 is pending (poll again in 500 ms), and below
                    // 0 is failure.
                    if (statusBean.getData().getStatus() > 0) {
                        if (Math.abs(System.currentTimeMillis() - lastSuccessTime) > 1000) {
                            ToastUtil.getInstance().toastNoVersion("充值成功");
                        }
                        lastSuccessTime = System.currentTimeMillis();
                        // Reloads the balance with selectDefault so the form resets, and reloads
                        // the configs, which re-runs initPayViews.
                        loadUserInfo(true);
                        loadChargeConfigs();
                        EventBus.getDefault().post(new ChargeSuccessEvent());
                        // Taking a new snapshot stops later events or resumes from polling this
                        // finished order again.
                        lastGas3Id = AppTokenUtil.getGas3Id();
                    } else if (statusBean.getData().getStatus() == 0) {
                        if (handler != null && pollRunnable != null) {
                            handler.postDelayed(pollRunnable, 500);
                        }
                    } else {
                        dismissLoading();
                        lastGas3Id = AppTokenUtil.getGas3Id();
                        // After a failed status the stored gas3 id is changed through
                        // AppTokenUtil.setGas3Id() as well as recorded.
                        AppTokenUtil.setGas3Id();
                        ToastUtil.getInstance().toastNoVersion("充值失败，请重新选择支付方式");
                    }
                } else {
                    lastGas3Id = AppTokenUtil.getGas3Id();
                    dismissLoading();
                    // When the response has no data, the server's state message is shown instead
                    // of the fixed failure text.
                    if (statusBean != null && statusBean.getState() != null) {
                        ToastUtil.getInstance().toast(statusBean.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Dismisses through the handler so callbacks never touch the dialog directly.
     */
    private void dismissLoading() {
        if (handler != null && dismissDialogRunnable != null) {
            handler.post(dismissDialogRunnable);
        }
    }

    /**
     * Takes the selected tier's price; with selectedPos -1 or no configs, price is left as it is.
     */
    private void updatePriceFromSelection() {
        if (chargeConfigs == null) {
            return;
        }
        if (selectedPos != -1) {
            ChargeConfigBean.DataBean dataBean = chargeConfigs.get(selectedPos);
            if (dataBean != null) {
                price = dataBean.getPrice();
            }
        }
    }

    private RechargeDialog loadingDialog;

    /**
     * Unregisters events and removes the pending runnables so none touches views after
     * destruction. updateMoneyRunnable is posted rather than removed, and it null-checks
     * mMoneyView. The pending-login flag is also cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && checkReadyRunnable != null) {
            handler.removeCallbacks(checkReadyRunnable);
        }
        if (handler != null && updateMoneyRunnable != null) {
            handler.post(updateMoneyRunnable);
        }
        if (handler != null && loginRunnable != null) {
            handler.removeCallbacks(loginRunnable);
        }
        if (handler != null && clearFocusRunnable != null) {
            handler.removeCallbacks(clearFocusRunnable);
        }
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
        if (handler != null && paySuccessRunnable != null) {
            handler.removeCallbacks(paySuccessRunnable);
        }
        if (handler != null && dismissDialogRunnable != null) {
            handler.removeCallbacks(dismissDialogRunnable);
        }
        AppConfig.loginPending = false;
    }

    /**
     * Index 0 backs the first pay button and "ali_pay"; index 1 backs the second.
     */
    private List<ChargeMethodBean.DataBean> chargeMethods;

    private List<ChargeConfigBean.DataBean> chargeConfigs;

    /**
     * The config with canBuyMultiple == 1, kept out of the grid and used for custom-count orders.
     */
    private ChargeConfigBean.DataBean multipleBuyConfig;

    private GoodsAdapter goodsAdapter;

    /**
     * Custom count from mNumEdit, from 0 to 100000; a tile click resets it to 0.
     */
    private int customNum;

    /**
     * Rows are inflated and bound in getView from the fragment's goodsData and selectedPos, not
     * through SimpleAdapter's from/to mapping.
     */
    class GoodsAdapter extends SimpleAdapter {

        /**
         * Constructor
         *
         * @param context  The context where the View associated with this SimpleAdapter
         *                 is running
         * @param data     A List of Maps. Each entry in the List corresponds to one row in the
         *                 list. The Maps contain the data for each row, and should include all
         *                 the entries specified in "from"
         * @param resource Resource identifier of a view layout that defines the views
         *                 for this list item. The layout file should include at least
         *                 those named views defined in "to"
         * @param from     A list of column names that will be added to the Map associated with
         *                 each item.
         * @param to       The views that should display column in the "from" parameter.
         *                 These should all be TextViews. The first N views in this list
         *                 are given the values of the first N columns in the from
         *                 parameter.
         */
        public GoodsAdapter(Context context, List<Map<String, String>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public int getCount() {
            if (goodsData != null) {
                return goodsData.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return goodsData.get(position);
        }

        /**
         * Item ids are simply the row positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through ViewHolder and highlights the row at selectedPos. While a tile
         * is selected, every bind refreshes price and the button, so a rebuilt grid shows the
         * right amount.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_item_layout, null);
                viewHolder.rmbText = (TextView) convertView.findViewById(R.id.rmb);
                viewHolder.avgText = (TextView) convertView.findViewById(R.id.avg);
                viewHolder.songTapText = (TextView) convertView.findViewById(R.id.song_tap);
                viewHolder.goodsLayout = (View) convertView.findViewById(R.id.goods);
                viewHolder.songTapLayout = convertView.findViewById(R.id.song_tap_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == selectedPos) {
                viewHolder.goodsLayout.setSelected(true);
                viewHolder.rmbText.setTextColor(Color.parseColor("#FA627D"));
                viewHolder.avgText.setTextColor(Color.parseColor("#FA627D"));
            } else {
                viewHolder.goodsLayout.setSelected(false);
                viewHolder.rmbText.setTextColor(Color.parseColor("#333333"));
                viewHolder.avgText.setTextColor(Color.parseColor("#333333"));
            }
            // The gift tag shows only when the row's "avg" text is non-empty.
            if (TextUtils.isEmpty(goodsData.get(position).get("avg"))) {
                viewHolder.songTapLayout.setVisibility(View.GONE);
            } else {
                viewHolder.songTapLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.rmbText.setText(goodsData.get(position).get("rmb"));
            viewHolder.avgText.setText(goodsData.get(position).get("avg"));
            viewHolder.songTapText.setText(goodsData.get(position).get("avg"));

            if (selectedPos != -1) {
                updatePriceFromSelection();
                updateRechargeButton();
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared before selectedPos is set: clearing runs the watcher,
                    // which only zeroes price, and updatePriceFromSelection then sets the tile's
                    // price.
                    customNum = 0;
                    if (mNumEdit != null) {
                        mNumEdit.setText("");
                        CommonUtil.hideSoftInput(mNumEdit, getActivity());
                        if (handler != null && clearFocusRunnable != null) {
                            handler.postDelayed(clearFocusRunnable, 300);
                        }
                    }
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    selectedPos = position;
                    updatePriceFromSelection();
                    updateRechargeButton();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views on the row through setTag so recycled rows skip findViewById.
         */
        class ViewHolder {

            public TextView rmbText;
            public TextView avgText;
            public TextView songTapText;
            public View goodsLayout;
            public View songTapLayout;
        }

    }

    /**
     * Returns a fixed page URL string for this screen.
     */
    @Override
    protected String getPageUrl() {
        return "http://app.example/recharge";
    }
}
