/*
 * Shows one of two fixed role card rule texts under a fixed title, in a dialog four fifths of the
 * screen wide, closed by its ok button. The constructor stores the type and onCreate picks the
 * text from it.
 */
package com.netease.avg.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.avg.a13.R;

/**
 * The rules of role cards: type 0 how a work's cards are obtained, type 1 how the user's own
 * cards level up.
 */
public class CardRuleDialog extends Dialog {
    private final int mType;

    public CardRuleDialog(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rule);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width in pixels, multiplied before the integer division: 720 gives 576.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(params);
        ((TextView) findViewById(R.id.rule_title)).setText("角色卡说明");
        TextView text = (TextView) findViewById(R.id.rule_text);
        // Type 0 gets the text on obtaining cards. Every other value, not only 1, gets the
        // level-up text.
        if (mType == 0) {
            text.setText("1. 在作品中达成条件即可获得对应的角色卡。\n"
                    + "2. 获得的角色卡会收入\"我的角色卡\"。");
        } else {
            text.setText("1. 重复获得同一角色卡可提升角色卡等级。\n"
                    + "2. 等级越高，角色卡的展示效果越丰富。");
        }
        findViewById(R.id.rule_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
