/*
 * Shows a non-cancelable consent dialog whose layout depends on the type passed at construction:
 * type 1 shows the full policy text with tappable title links, and any other type shows a shorter
 * confirmation. Declining in the full dialog opens a new type-2 dialog instead of refusing
 * outright, while declining in the confirmation posts an AgreementRefusedEvent. Accepting in
 * either one clears the channel first-login flag, records agreement through AppTokenUtil, posts a
 * BannerRefreshEvent and sends a request. The context must be an Activity, because both layouts
 * read its display size.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.common.movement.LinkMovementHelper;
import com.netease.avg.a13.event.AgreementRefusedEvent;
import com.netease.avg.a13.event.BannerRefreshEvent;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.fragment.usercenter.PlatformAgreeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class AgreementDialog extends Dialog {

    private TextView cancelButton;
    private TextView okButton;
    private TextView titleText;
    private TextView infoText;
    private Context context;
    /**
     * Value 1 selects the full agreement layout; every other value selects the confirmation
     * layout.
     */
    private int dialogType;

    /**
     * The context is later cast to Activity, so passing a non-Activity context makes onCreate
     * throw a ClassCastException.
     */
    public AgreementDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.dialogType = type;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which each setup method calls; requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogType == 1) {
            setupAgreementView();
        } else {
            setupCheckView();
        }
        // Back presses and outside taps do not close the dialog, so it can only be left through
        // one of its buttons.
        setCancelable(false);
    }


    private void setupAgreementView() {
        setContentView(R.layout.dialog_a13_xieyi_layout);
        Display display = ((Activity) (context)).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Multiplying before dividing keeps precision in integer math; for a 1080x1920 display
        // this gives 864 wide and 1344 high, whereas 4/5 alone would truncate to 0.
        layoutParams.width = display.getWidth() * 4 / 5;
        layoutParams.height = display.getHeight() * 7 / 10;
        getWindow().setAttributes(layoutParams);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);
        titleText = (TextView) findViewById(R.id.title);
        infoText = (TextView) findViewById(R.id.info);
        CommonUtil.boldText(titleText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AgreementDialog.this.dismiss();
                    // Cancel here does not refuse; it swaps this dialog for a type-2 confirmation,
                    // dismissing first so only one dialog is on screen.
                    AgreementDialog agreementDialog = new AgreementDialog(context, 2);
                    agreementDialog.show();
                } catch (Exception e) {

                }

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AgreementDialog.this.dismiss();
                    // Both accept handlers persist the same two flags and then call onAgreed, so a
                    // change to one should be mirrored in the other.
                    AppTokenUtil.setChannelFirstLogin(false);
                    AppTokenUtil.setHadAgreeAgreement(true);
                    onAgreed();
                } catch (Exception e) {

                }
            }
        });
        setupPolicyText();
    }


    private void setupCheckView() {
        setContentView(R.layout.dialog_a13_xieyi_check_dialog);
        Display display = ((Activity) (context)).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth() * 4 / 5;
        // Only the width is forced here; the height stays as the layout defines it.
        getWindow().setAttributes(layoutParams);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);
        titleText = (TextView) findViewById(R.id.title);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AgreementDialog.this.dismiss();
                    // Refusal is only reported as an event; whatever reacts to it happens in
                    // subscribers.
                    EventBus.getDefault().post(new AgreementRefusedEvent());
                } catch (Exception e) {

                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AgreementDialog.this.dismiss();
                    AppTokenUtil.setChannelFirstLogin(false);
                    AppTokenUtil.setHadAgreeAgreement(true);
                    onAgreed();
                } catch (Exception e) {

                }
            }
        });
    }

    private void setupPolicyText() {
        String content = "感谢您选择易次元APP\n" +
                "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在使用我们的服务 前，请务必打开链接并审慎阅读 《易次元服务条款》和《示例集团隐私政策》的全部内容，同意并接受全部条款后方可开始使用我们的服务。请您特别关注以下条款：\n" +
                "1、《易次元服务条款》订立于示例市示例区。如双方就该协议的内容或其执行发生任何争议（包括但不限于合同或者其他财产性权益纠纷），双方应友好协商解决；协商不成时，双方同意交由该协议订立地有管辖权的法院进行管辖并处理 ；\n" +
                "2、我们对您的个人信息的收集/保存使用对外提供保护等规则条款，以及您的用户权利等条款；\n" +
                "3、免除或者限制示例公司责任的条款（该等条款通常含有“不承担责任”“免责”等词汇）、发生纠纷时适用的法律及管辖条款和其它限制用户权利的条款。";

        SpannableString spannableString = new SpannableString(content);
        // The title must be present in content: if indexOf returned -1, setSpan would throw for
        // the negative start.
        int start1 = content.indexOf("《易次元服务条款》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")), start1, start1 + "《易次元服务条款》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Argument 1 is used for both terms-title links and 2 for the privacy-title link,
                // so the argument picks which page is opened.
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(1));

            }

            // Left empty so the link keeps the color span and gets no underline
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, start1, start1 + "《易次元服务条款》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The terms title is 9 characters long, so searching from start1 + 9 skips the first
        // occurrence and finds the second one, in clause 1.
        int start2 = content.indexOf("《易次元服务条款》", start1 + 9);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")), start2, start2 + "《易次元服务条款》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(1));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, start2, start2 + "《易次元服务条款》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start3 = content.indexOf("《示例集团隐私政策》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#288CFF")), start3, start3 + "《示例集团隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                A13FragmentManager.getInstance().startActivity(getContext(), new PlatformAgreeFragment(2));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, start3, start3 + "《示例集团隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(spannableString);
        // Without a movement method the TextView does not route taps to its ClickableSpans, so the
        // links would not respond.
        infoText.setMovementMethod(LinkMovementHelper.getInstance());
    }

    private void onAgreed() {
        // Posted before the request starts, so listeners refresh without waiting for the network.
        EventBus.getDefault().post(new BannerRefreshEvent());
        // The agreement flags are already saved before this call, and onFailure does nothing, so a
        // failed request leaves local consent recorded.
        HttpClient.getInstance().request("http://portal.example/api/policy/privacy", "", new HttpCallback<GameHistoryBean>() {
            @Override
            public void onResponse(GameHistoryBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String errorMessage) {
            }

            public void handleResponse(GameHistoryBean response) {
                // A null response or a response with a null state returns early.
                if (response == null || response.getState() == null) {
                    return;
                }

            }
        });
    }
}
