/*
 * Carries a game config, a confirmed flag and an int type for a download action.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.db.entity.GameConfigBean;

public class DownloadActionEvent {
    public GameConfigBean gameInfo;
    public boolean confirmed;
    public int type;
    /**
     * No constructor sets packageSize, so it stays null until assigned.
     */
    public GameTotalConfigBean packageSize;

    public DownloadActionEvent(GameConfigBean gameInfo, boolean confirmed, int type) {
        this.gameInfo = gameInfo;
        this.confirmed = confirmed;
        this.type = type;
    }
}
