/*
 * Extends DynamicPageClickParam with one gameId field, which Gson writes under the key "gameId"
 * alongside the fields it inherits.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PageShowGameId extends DynamicPageClickParam {
    @SerializedName(value = "gameId")
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
