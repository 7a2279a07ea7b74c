package com.netease.avg.sdk.state;

import com.netease.avg.a13.db.entity.GameConfigBean;

public class ListUpdateEvent {
    public GameConfigBean gameConfig;

    public ListUpdateEvent(GameConfigBean gameConfig) {
        this.gameConfig = gameConfig;
    }
}
