/*
 * A popup row that offers four ways to start a community post: video, images, a long article or a
 * voice recording. Each tap handler stores the theme type and any given topics in
 * AddThemeFragment's static fields, clears sPickPending, logs the click, then opens the matching
 * screen. After that it fires the cancel view's click, so whatever listener setBackListener
 * installed dismisses the popup. The public static fields are shared across every instance and
 * with other classes.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.video.activity.VideoAlbumActivity;

import java.util.List;

public class AddDynamicPopupView extends LinearLayout {

    /**
     * Static, so these values survive after the popup is gone; every one of the four handlers
     * resets sPickPending to false before opening its screen.
     */
    public static String sSourceTag = null;
    public static boolean sPickPending = false;
    public static boolean isEditing = false;
    public static String editingContent = "";

    private View videoView;
    private View picsView;
    private View longPicsView;
    private View cancelView;
    private View voiceView;

    /**
     * topics may be null; then the handlers leave AddThemeFragment.selectedThemes unchanged.
     */
    public AddDynamicPopupView(final Context context, final int themeType, final List<SearchTopicThemeBean.DataBean.ListBean> topics) {
        super(context);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below search inside it; a missing id leaves a null field and the
        // matching setOnClickListener call throws NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.add_dynamic_layout, this);
        videoView = findViewById(R.id.video);
        picsView = findViewById(R.id.pics);
        longPicsView = findViewById(R.id.long_pics);
        cancelView = findViewById(R.id.cancel);
        voiceView = findViewById(R.id.voice);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddThemeFragment.selectedGameId = themeType;
                if (topics != null) {
                    // addAll adds the given topics to whatever selectedThemes already holds,
                    // rather than replacing it.
                    AddThemeFragment.selectedThemes.addAll(topics);
                }
                sPickPending = false;
                A13LogManager.getInstance().logPageClick(0,
                        "http://community.example/topic/add", "http://community.example/topic/add/video/pick",
                        "topic_add_type", "topic_add_video_pick",
                        "COMMUNITY", "COMMUNITY",
                        null, A13LogManager.TOPIC_SESSION_ID, 0);
                Intent intent = new Intent();
                intent.setClass(context, VideoAlbumActivity.class);
                context.startActivity(intent);
                // callOnClick runs the cancel view's current listener, which is the one passed to
                // setBackListener; this is how each option closes the popup once its screen is
                // started.
                if (cancelView != null) {
                    cancelView.callOnClick();
                }
            }
        });
        picsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sPickPending = false;
                // Unlike the other three options, the image path does its work only when external
                // read/write access is granted; otherwise the tap only clears sPickPending and the
                // popup stays open. The cast throws ClassCastException if the view's context is
                // not an Activity.
                if (CommonUtil.isGrantExternalRW((Activity) getContext())) {
                    AddThemeFragment.selectedGameId = themeType;
                    if (topics != null) {
                        AddThemeFragment.selectedThemes.addAll(topics);
                    }
                    A13LogManager.getInstance().logPageClick(0,
                            "http://community.example/topic/add", "http://community.example/topic/add/image/pick",
                            "topic_add_type", "topic_add_image_pick",
                            "COMMUNITY", "COMMUNITY",
                            null, A13LogManager.TOPIC_SESSION_ID, 0);
                    CommonUtil.callGallery((Activity) getContext());
                    if (cancelView != null) {
                        cancelView.callOnClick();
                    }
                }

            }
        });
        longPicsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sPickPending = false;
                AddThemeFragment.selectedGameId = themeType;
                if (topics != null) {
                    AddThemeFragment.selectedThemes.addAll(topics);
                }
                A13LogManager.getInstance().logPageClick(0,
                        "http://community.example/topic/add", "http://community.example/topic/article/create",
                        "topic_add_type", "topic_add_article_edit",
                        "COMMUNITY", "COMMUNITY",
                        null, A13LogManager.TOPIC_SESSION_ID, 0);
                // The article editor is opened as a fragment through A13FragmentManager, not
                // through a direct Intent as the video picker is.
                A13FragmentManager.getInstance().startActivity(context, new AddPicTextFragment());
                if (cancelView != null) {
                    cancelView.callOnClick();
                }
            }
        });
        voiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sPickPending = false;
                AddThemeFragment.selectedGameId = themeType;
                if (topics != null) {
                    AddThemeFragment.selectedThemes.addAll(topics);
                }
            A13LogManager.getInstance().logPageClick(0,
                    "http://community.example/topic/add", "http://community.example/topic/add/voice/record",
                    "topic_add_type", "topic_add_voice_record",
                    "COMMUNITY", "COMMUNITY",
                    null, A13LogManager.TOPIC_SESSION_ID, 0);
            // The voice recorder is opened the same way, as a fragment hosted by
            // A13FragmentManager.
            A13FragmentManager.getInstance().startActivity(context, new RecordVoiceFragment());
            if (cancelView != null) {
                cancelView.callOnClick();
            }
        }
        });
    }

    /**
     * A null listener is ignored, so any listener already set is kept. Because every option ends
     * with cancelView.callOnClick, the listener set here also runs after each option tap, not only
     * when cancel is tapped.
     */
    public void setBackListener(OnClickListener onClickListener) {
        if (cancelView != null && onClickListener != null) {
            cancelView.setOnClickListener(onClickListener);
        }
    }

}
