package com.netease.avg.a13.manager;

import com.netease.avg.a13.db.GameIdsDaoUtils;

/**
 * Access to the table of downloaded game resources and the game ids that use each of them.
 */
public class ResourceIdManager {

    public static GameIdsDaoUtils getGameIdsDaoUtils() {
        return GameIdsDaoUtils.getInstance();
    }
}
