/*
 * Carries one GameConfigBean stored in both config and gameConfig, so the two fields refer to the
 * same object.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.db.entity.GameConfigBean;

public class GameConfigChangedEvent {
    public GameConfigBean config;
    public GameConfigBean gameConfig;

    public GameConfigChangedEvent(GameConfigBean gameConfig) {
        this.config = gameConfig;
        this.gameConfig = gameConfig;
    }
}
