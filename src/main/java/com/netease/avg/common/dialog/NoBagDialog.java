/*
 * Tells the user there is no bag. On confirm it dismisses and, for a non-zero card box id, opens
 * that box's detail page. A logged-out user is sent to login instead. When
 * AppConfig.navigationDisabled is set, a logged-in user gets only the dismissal.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.util.AppTokenUtil;

public class NoBagDialog extends Dialog{

    private TextView okButton;
    private ImageView imageView;

    private Context context;
    private int cardBoxId = 0;

    /**
     * The context must be an Activity, since it is cast for the window call and for login.
     */
    public NoBagDialog(Context context, int cardBoxId) {
        super(context);
        this.context = context;
        this.cardBoxId = cardBoxId;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.no_bag_dialog);
        ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0.7f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        imageView = (ImageView) findViewById(R.id.image);

        okButton = (TextView) findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so every branch below runs with the dialog already
                // closed.
                dismiss();
                if (cardBoxId != 0) {
                    // The login check comes before the navigation flag, so a logged-out user goes
                    // to login even when navigation is disabled.
                    if(AppTokenUtil.hasLogin()){
                        if (!AppConfig.navigationDisabled) {
                            A13FragmentManager.getInstance().startShareActivity(context, new CardBoxDetailFragment(cardBoxId));
                        }
                    } else {
                        LoginManager.getInstance().loginIn((Activity)context);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
