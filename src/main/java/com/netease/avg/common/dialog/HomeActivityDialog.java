/*
 * Displays a promotional banner popup at most once per calendar day, keeping the last shown date
 * through AppTokenUtil. showAd compares that date with today's, shows the dialog, records the
 * date, then fills the image and button from the banner and reports the impression. Every
 * exception on this path is caught and dropped. A failure can therefore leave the dialog showing
 * default content, or stop it from showing.
 */
package com.netease.avg.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;

import org.json.JSONArray;

public class HomeActivityDialog extends Dialog {
    private ImageView image;
    private TextView buttonView;
    private Activity activity;
    private ImageView closeButton;
    public interface HomeAdListener{
    }


    public HomeActivityDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_activity_dialog_layout);
        // Tapping outside the dialog also dismisses it, in addition to the close button.
        setCanceledOnTouchOutside(true);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        image = (ImageView) findViewById(R.id.img);
        buttonView = (TextView)findViewById(R.id.info);
        buttonView = (TextView) findViewById(R.id.go);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The date is stored before any content loads, so a failure while binding still counts as
     * today's showing. The listener argument is not called here.
     */
    public void showAd(final BannerBean.DataBean ad, HomeAdListener listener) {
        try {
            String showDate = AppTokenUtil.getActivityShowDate();
            String currentDate = CommonUtil.longTimeToYear(System.currentTimeMillis());
            // Shown at most once per day
            if(!currentDate.equals(showDate)) {
                // show() must come first because it triggers onCreate, which assigns image and
                // buttonView; before that they are null and nothing would bind.
                show();
                AppTokenUtil.setActivityShowDate(currentDate);
                if (ad != null) {
                    if (image != null && activity != null) {
                        A13LogManager.doAdsShowReport(ad.getViewCode());
                        ImageLoadManager.getInstance().loadUrlImage3(activity, ad.getPhoto(), image);
                        try {
                            // getButtonTitles is parsed as a JSON array and only its first element
                            // is used; a null, empty or malformed value keeps the layout's label.
                            JSONArray jsonArray = new JSONArray(ad.getButtonTitles());
                            buttonView.setText(jsonArray.get(0).toString());
                        } catch (Exception e) {

                        }
                        buttonView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty or null URL only closes the dialog, and an exception
                                // from openUrl is swallowed before the dialog dismisses.
                                String url = ad.getUrl();
                                if(!TextUtils.isEmpty(url)) {
                                    try {
                                        CommonUtil.openUrl(activity, url);
                                    } catch (Exception e) {
                                    }
                                }
                                dismiss();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
        }

    }

}
