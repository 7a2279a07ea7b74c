/*
 * Gson model, not a BaseBean, holding a code, a gameId and a gameCardBoxId, each with a getter and
 * a setter. It can be built in code for serialization as well as filled from JSON, and unset
 * fields are 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SongTangBean {
    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "gameId")
    private int gameId;
    @SerializedName(value = "gameCardBoxId")
    private int gameCardBoxId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameCardBoxId() {
        return gameCardBoxId;
    }

    public void setGameCardBoxId(int gameCardBoxId) {
        this.gameCardBoxId = gameCardBoxId;
    }
}
