/*
 * Write-only request model that pairs an int game id with an int score; Gson serializes both,
 * sending 0 for any field never set.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class GameScoreBean {

    @SerializedName(value = "gameId")
    private int gameId;
    @SerializedName(value = "score")
    private int score;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
