/*
 * Inflates one of two page layouts into itself, picked by isLayout1, and puts the game's
 * description into the game_des text; a missing text view, bean or bean data leaves that text as
 * the layout defines it.
 */
package com.netease.avg.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.GameInfoBean;

public class GameInfoDialogPage1 extends LinearLayout {

    public GameInfoDialogPage1(Context context, GameInfoBean gameInfo, boolean isLayout1) {
        super(context);
        if (isLayout1) {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_1, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_11, this);
        }
        TextView textView = findViewById(R.id.game_des);
        if (textView == null || gameInfo == null || gameInfo.getData() == null) {
            return;
        } else {
            textView.setText(gameInfo.getData().getDescription());
        }
    }
}
