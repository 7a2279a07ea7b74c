package com.netease.avg.sdk.state;

import com.netease.avg.a13.db.entity.GameConfigBean;

public class GameConfigEvent {
    public GameConfigBean gameConfig;

    public GameConfigEvent(GameConfigBean gameConfig) {
        this.gameConfig = gameConfig;
    }
}
