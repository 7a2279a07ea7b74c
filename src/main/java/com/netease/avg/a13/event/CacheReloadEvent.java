/*
 * Carries one GameConfigBean in a public field, stored as passed, null included.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.db.entity.GameConfigBean;

public class CacheReloadEvent {
    public GameConfigBean gameConfig;

    public CacheReloadEvent(GameConfigBean gameConfig) {
        this.gameConfig = gameConfig;
    }
}
