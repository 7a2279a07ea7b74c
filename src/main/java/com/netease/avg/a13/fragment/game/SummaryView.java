/*
 * Shows a game's cover and lets the user pick a star rating, then sends that rating to the server.
 * Each whole-number rating from 1 to 5 swaps the star drawable and the caption, and the first
 * rating change lifts the OK button from half to full opacity. Cancel goes straight to the
 * caller's listener. OK first calls submitScore and then the same listener. submitScore posts the
 * game id and the rating as JSON; a success code posts a GameDownloadEvent on the default
 * EventBus, and any other reply or failure shows a toast.
 */
package com.netease.avg.a13.fragment.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.GameDownloadEvent;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.GameScoreBean;
import com.netease.avg.a13.bean.PublishTopicBean;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.ToastUtil;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import org.greenrobot.eventbus.EventBus;

public class SummaryView extends LinearLayout {
    private RoundImageView gameImage;
    private TextView scoreInfo;
    private ScaleRatingBar ratingBar;
    private View cancelView;
    private View okView;
    private GameDetailBean.DataBean gameDetail;

    public SummaryView(Context context, GameDetailBean.DataBean game, final View.OnClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.game_pf_view_layout, this);
        gameDetail = game;

        // With a null game nothing is looked up or wired, so every view field stays null and
        // neither button gets a listener.
        if (gameDetail != null) {
            cancelView = findViewById(R.id.cancel);
            okView = findViewById(R.id.ok);
            // Only the look changes here; the OK listener is still attached, so OK can be pressed
            // before any star is chosen.
            okView.setAlpha(0.5f);
            gameImage = (RoundImageView) findViewById(R.id.game_image);
            scoreInfo = (TextView) findViewById(R.id.score_info);
            ratingBar = (ScaleRatingBar) findViewById(R.id.simpleRatingBar);

            cancelView.setOnClickListener(listener);

            okView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The score request is started before the caller's listener runs, so the
                    // caller can react to the click without waiting for it.
                    submitScore();
                    listener.onClick(v);

                }
            });

            ImageLoadManager.getInstance().loadUrlImage(context, gameDetail.getCover(), gameImage);
            ratingBar.setRating(0);
            ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                    okView.setAlpha(1.0f);
                    // The float is compared against exact whole numbers, so a value such as 2.5
                    // matches no branch and keeps the previous drawable and caption.
                    if (rating == 1) {
                        SummaryView.this.ratingBar.setFilledDrawableRes(R.drawable.r1);
                        scoreInfo.setText("有点差劲哟~");
                    } else if (rating == 2) {
                        SummaryView.this.ratingBar.setFilledDrawableRes(R.drawable.r2);
                        scoreInfo.setText("一般般啦~");
                    } else if (rating == 3) {
                        SummaryView.this.ratingBar.setFilledDrawableRes(R.drawable.r3);
                        scoreInfo.setText("我觉得OK~");
                    } else if (rating == 4) {
                        SummaryView.this.ratingBar.setFilledDrawableRes(R.drawable.r4);
                        scoreInfo.setText("哎呦~不错o~");
                    } else if (rating == 5) {
                        SummaryView.this.ratingBar.setFilledDrawableRes(R.drawable.r5);
                        scoreInfo.setText("扛鼎之作！！！");
                    }
                }
            });
        }
    }

    /**
     * Sets the stars from an int and does nothing when the view was built without a game.
     */
    public void setNum(int num) {
        if (ratingBar != null) {
            ratingBar.setRating((float) num);
        }
    }

    private void submitScore() {
        // The rating is cut to an int in both the URL path and the JSON body, so 3.5 is sent as 3.
        String url = "http://games.example/avg-portal-api/game/score/" + gameDetail.getId() + "/" + (int) ratingBar.getRating();
        Gson gson = new Gson();
        GameScoreBean gameScoreBean = new GameScoreBean();
        gameScoreBean.setGameId(gameDetail.getId());
        gameScoreBean.setScore((int) ratingBar.getRating());
        String json = gson.toJson(gameScoreBean);
        HttpClient.getInstance().sendJson(url, json, new HttpCallback<PublishTopicBean>() {

            @Override
            public void onResponse(PublishTopicBean response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.getInstance().toast(errorMsg);
            }

            public void handleResponse(PublishTopicBean response) {
                // State code 200000 posts the event. Any other code shows the server's message. A
                // null response or null state shows nothing.
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    EventBus.getDefault().post(new GameDownloadEvent());

                } else if (response != null && response.getState() != null) {
                    ToastUtil.getInstance().toast(response.getState().getMessage());
                }
            }
        });
    }

}
