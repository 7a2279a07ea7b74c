/*
 * Request model that carries game ids as one String under "gameIds", not as a list.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class IdsBean {

    @SerializedName(value = "gameIds")
    private String gameIds;

    public void setGameIds(String gameIds) {
        this.gameIds = gameIds;
    }
}
