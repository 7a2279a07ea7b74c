/*
 * Shows one leading role as a card, with its painting, name and description and a button that
 * plays or pauses the role's audio through MediaPlayerManager. Audio is prepared only when a
 * caller invokes scheduleAudioLoad, which hides the button, waits 500 ms and then runs
 * PrepareAudioAsync to load the audio off the UI thread. When that task finishes, it resets the
 * play icon and shows the button only if the role has a non-empty audio value. getCardView exposes
 * the CardView to callers.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.MediaPlayerManager;

public class CardFragment extends Fragment {

    private CardView cardView;
    private ImageView coverImage;
    private TextView nameText;
    private TextView infoText;

    @SuppressLint("ValidFragment")
    public CardFragment() {
    }

    /**
     * The role is held in a field, not in a Bundle; with the no-arg constructor leadingRole stays
     * null and onViewCreated fills nothing.
     */
    @SuppressLint("ValidFragment")
    public CardFragment(GameDetailBean.DataBean.LeadingRoleListBean leadingRoleListBean) {
        this.leadingRole = leadingRoleListBean;
    }

    private GameDetailBean.DataBean.LeadingRoleListBean leadingRole;
    /**
     * Its selected state records whether playback was started from this card.
     */
    private ImageView playStatusIcon;
    private RelativeLayout playMusicButton;
    /**
     * A new Handler is created by each scheduleAudioLoad call, on the calling thread's looper.
     */
    private Handler handler;
    private Runnable loadAudioTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter, container, false);

        cardView = (CardView) view.findViewById(R.id.cardView);
        coverImage = (ImageView) view.findViewById(R.id.image);
        playStatusIcon = (ImageView) view.findViewById(R.id.play_status);
        playMusicButton = (RelativeLayout) view.findViewById(R.id.play_music);
        nameText = (TextView) view.findViewById(R.id.name);
        infoText = (TextView) view.findViewById(R.id.info);
        // Reserves room for an elevation up to eight times the base, so a base of 2 gives 16.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a role, the card stays empty and the button gets no listener.
        if (leadingRole != null) {
            ImageLoadManager.getInstance().loadUrlImage(this, leadingRole.getPainting(), coverImage);
            nameText.setText(leadingRole.getRoleName());
            infoText.setText(leadingRole.getDescription());

            playMusicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means playing: a tap pauses and shows the play icon; otherwise it
                    // starts playback and shows the pause icon.
                    if (playStatusIcon.isSelected()) {
                        playStatusIcon.setSelected(false);
                        playStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play2_normal_2x));
                        MediaPlayerManager.getInstance().pause();
                    } else {
                        playStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause2_normal_2x));
                        playStatusIcon.setSelected(true);
                        MediaPlayerManager.getInstance().start();
                    }
                }
            });

        }
    }

    public void scheduleAudioLoad() {
        // The button does not exist before onCreateView, so it is hidden only when it is present
        // and the fragment is attached.
        if (playMusicButton != null && isAdded() && !isDetached()) {
            playMusicButton.setVisibility(View.GONE);
        }
        handler = new Handler();
        loadAudioTask = new Runnable() {
            @Override
            public void run() {
                new PrepareAudioAsync().execute();
            }
        };
        // Until the 500 ms delay passes, onDestroyView can still cancel this task.
        handler.postDelayed(loadAudioTask, 500);
    }

    public CardView getCardView() {
        return cardView;
    }

    private class PrepareAudioAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... videoUrl) {
            // Runs off the UI thread and passes the play icon to the completion listener setup.
            MediaPlayerManager.setMediaData(getActivity(), leadingRole.getAudio());
            MediaPlayerManager.setOnCompletionListener(playStatusIcon);
            return null;
        }

        @Override
        protected void onPostExecute(String file) {
            super.onPostExecute(file);
            // The task can finish after the fragment has left its activity; the isAdded check
            // keeps getResources from being called then. The icon is deselected so the next tap
            // starts playback.
            if (playStatusIcon != null && isAdded()  && !isDetached() ) {
                playStatusIcon.setSelected(false);
                playStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_common_playdub_normal_2x));
            }
            if ( playMusicButton != null && leadingRole != null && isAdded()  && !isDetached() ) {
                // Roles without audio keep the button hidden.
                if (TextUtils.isEmpty(leadingRole.getAudio())) {
                    playMusicButton.setVisibility(View.GONE);
                } else {
                    playMusicButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops a pending load from starting after the view is destroyed; a task that is already
        // running is handled by the checks in onPostExecute.
        if (handler != null && loadAudioTask != null) {
            handler.removeCallbacks(loadAudioTask);
        }
    }
}
