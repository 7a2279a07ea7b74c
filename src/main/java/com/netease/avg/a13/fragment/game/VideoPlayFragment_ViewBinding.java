/*
 * Connects VideoPlayFragment to its views. The constructor stores the required player view in the
 * fragment's field and routes debounced clicks on the back icon to the fragment's click method.
 * unbind clears the field and the listener and can run only once.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.dynamic.detail.EmptyControlVideo;

public class VideoPlayFragment_ViewBinding implements Unbinder {
    private VideoPlayFragment target;

    private View icBackView;

    public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
        this.target = target;

        // Uses a required lookup, so a layout without this id or type fails here rather than later
        // in the fragment.
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", EmptyControlVideo.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoPlayer = null;

        icBackView.setOnClickListener(null);
        icBackView = null;
    }
}
