/*
 * Shows the rule dialog from the xiao_rule_dialog layout, four fifths of the screen wide, with an
 * ok button that only dismisses it. onCreate sizes the window, wires the button and bolds the four
 * text views t1 to t4; no text is set in code.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.util.CommonUtil;

public class XiaoRuleDialog extends Dialog {

    private Context context;
    private TextView okButton;

    private TextView ruleText1;
    private TextView ruleText2;
    private TextView ruleText3;
    private TextView ruleText4;


    public XiaoRuleDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xiao_rule_dialog);
        // The cast needs an Activity context. The integer width multiplies before it divides, so a
        // 1079-pixel display gives 1079*4 = 4316, then 4316/5 = 863.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(params);
        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ruleText1 = findViewById(R.id.t1);
        ruleText2 = findViewById(R.id.t2);
        ruleText3 = findViewById(R.id.t3);
        ruleText4 = findViewById(R.id.t4);
        // All four views are bolded without null checks, so the layout must hold each id.
        CommonUtil.boldText(ruleText1);
        CommonUtil.boldText(ruleText2);
        CommonUtil.boldText(ruleText3);
        CommonUtil.boldText(ruleText4);
    }
}
