/*
 * Full-screen page that plays one video URL on a loop and has a back button. The URL is passed to
 * the constructor and also stored in the arguments bundle, so a fragment rebuilt through the
 * no-arg constructor gets it back in onCreate. onViewCreated sizes the status-bar spacer,
 * initialises the player and starts playback. Pause and resume follow the fragment lifecycle, and
 * onDestroy releases playback through the static GSYVideoManager.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.fragment.dynamic.detail.EmptyControlVideo;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class VideoPlayFragment extends BaseFragment {


    private String videoUrl;
    @BindView(R.id.video_player)
    EmptyControlVideo mVideoPlayer;

    @Override
    protected String getPageUrl() {
        return "";
    }

    @SuppressLint("ValidFragment")
    public VideoPlayFragment(String videoUrl) {
        this.videoUrl = videoUrl;
        // Storing the URL in the arguments is what lets the no-arg constructor path recover it in
        // onCreate.
        Bundle args = new Bundle();
        args.putString("videoUrl", videoUrl);
        setArguments(args);
    }

    /**
     * The no-arg constructor leaves videoUrl null until onCreate reads it back from the arguments.
     */
    @SuppressLint("ValidFragment")
    public VideoPlayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoUrl = getArguments().getString("videoUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play_layout, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // statusBarFix comes from BaseFragment and may be absent. When present, its height is set
        // to the status bar height so the content starts below it.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams params = statusBarFix.getLayoutParams();
            params.height = CommonUtil.getStatusBarHeight(getActivity());
            statusBarFix.setLayoutParams(params);
        }
        // The player must be initialised before playVideo calls setUp and startPlayLogic on it.
        mVideoPlayer.initPlayer();
        playVideo();
    }

    @OnClick({
            R.id.ic_back
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // When JZVideoPlayerStandard.backPress() is true, the back click ends here and the
                // page stays open.
                if (mVideoPlayer != null && JZVideoPlayerStandard.backPress()) {
                    return;
                }
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }

    /**
     * Looping is switched on before setUp, so the clip restarts when it ends. Any exception from
     * setup or start is swallowed, which leaves the page open without playback.
     */
    private void playVideo() {
        try {
            mVideoPlayer.setLooping(true);
            mVideoPlayer.setUp(videoUrl, true, "视频");
            mVideoPlayer.startPlayLogic();
        } catch (Exception e){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are paired with the fragment lifecycle so the video stops while the
        // page is hidden and continues when it returns.
        mVideoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is released through the static GSYVideoManager call after the base teardown.
        GSYVideoManager.releaseAllVideos();
    }

}
