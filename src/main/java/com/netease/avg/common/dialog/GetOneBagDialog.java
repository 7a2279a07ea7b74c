/*
 * Shows the result of receiving bags: a box image loaded by id and type, the box name, a count
 * message, and a badge whose width and background grow with the count. The confirm button passes
 * the dialog to OnBagConfirmListener and leaves dismissal to the caller, while the close button
 * only dismisses. Everything is fixed at construction and applied once in onCreate. With null data
 * the dialog dismisses itself during creation.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AvailableBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

public class GetOneBagDialog extends Dialog{

    private TextView okButton;
    private ImageView imageView;
    private TextView closeButton;
    private TextView nameView;
    private TextView infoView;
    private View cardNumLayout;
    private TextView cardNumView;
    private Context context;

    private AvailableBean.DataBean data;
    /**
     * The number of bags received; it drives the message text, the badge visibility and the badge
     * width.
     */
    private int count = 0;
    private OnBagConfirmListener listener;
    /**
     * It is passed unchanged to loadGameBoxImg along with the data id.
     */
    private int type;
    /**
     * The context must be an Activity, because onCreate casts it for the window and for image
     * loading.
     */
    public GetOneBagDialog(Context context, AvailableBean.DataBean data, int count, int type, OnBagConfirmListener listener) {
        super(context);
        this.context = context;
        this.data = data;
        this.count = count;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_one_bag_dialog);
        ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        // A dim amount of 0.7 darkens the content behind strongly, and the transparent background
        // lets the layout's own shape show.
        getWindow().setDimAmount(0.7f);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        infoView = (TextView) findViewById(R.id.info);
        nameView = (TextView) findViewById(R.id.name);
        closeButton = (TextView) findViewById(R.id.ok1);
        imageView = (ImageView) findViewById(R.id.image);

        okButton = (TextView) findViewById(R.id.ok);
        cardNumLayout = findViewById(R.id.card_num_layout);
        cardNumView = (TextView) findViewById(R.id.card_num);

        // This handler does not dismiss; the listener gets this dialog and decides when to close
        // it.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(GetOneBagDialog.this);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if(data == null) {
            dismiss();
        } else {
            ImageLoadManager.getInstance().loadGameBoxImg((Activity) context, data.getId(), type, imageView);
            nameView.setText(data.getName());
            infoView.setText("获得" + count + "个福袋");

            // A zero or negative count hides the badge, but the width steps below still run on the
            // hidden layout.
            if(count >= 1) {
                cardNumLayout.setVisibility(View.VISIBLE);
                cardNumView.setText(String.valueOf(count));
            } else {
                cardNumLayout.setVisibility(View.GONE);
            }
            // The size is set in raw pixels, converted from 19 by CommonUtil.sp2pxWZ.
            cardNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.sp2pxWZ(context, 19));
            // The cast assumes the badge's parent is a RelativeLayout; null params skip resizing.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) cardNumLayout.getLayoutParams();
            // Example: 1500 shows 999+ on a 49-wide number_tag, 150 keeps "150" at 38, and 5 uses
            // 25 with tags_more. Only the over-999 branch replaces the text set above.
            if (count > 999) {
                cardNumView.setText("999+");
                if(layoutParams1 != null) {
                    layoutParams1.width = CommonUtil.sp2px(context, 49);
                    cardNumLayout.setLayoutParams(layoutParams1);
                    cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else if (count > 99) {
                if(layoutParams1 != null) {
                    layoutParams1.width = CommonUtil.sp2px(context, 38);
                    cardNumLayout.setLayoutParams(layoutParams1);
                    cardNumLayout.setBackgroundResource(R.drawable.number_tag);
                }
            } else {
                if(layoutParams1 != null) {
                    layoutParams1.width = CommonUtil.sp2px(context, 25);
                    cardNumLayout.setLayoutParams(layoutParams1);
                    cardNumLayout.setBackgroundResource(R.drawable.tags_more);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public interface OnBagConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
