/*
 * Maps one badge item, tying it to a game and a card box and carrying its icon, name, two
 * ownership flags and two card counts. The class is also the type of the badge field in
 * CardDetailBean2.DataBean, so a change to its keys affects both parses.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class BadgeItemBean {

    @SerializedName(value = "gameCardBoxId")
    private int gameCardBoxId;
    @SerializedName(value = "gameId")
    private int gameId;
    @SerializedName(value = "iconUrl")
    private String iconUrl;
    @SerializedName(value = "id")
    private int id;
    /**
     * isEquipped and isOwned are ints as sent; Gson leaves either at 0 when its key is missing.
     */
    @SerializedName(value = "isEquipped")
    private int isEquipped;
    @SerializedName(value = "isOwned")
    private int isOwned;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "ownCardNum")
    private int ownCardNum;
    @SerializedName(value = "taskCardNum")
    private int taskCardNum;

    public int getGameCardBoxId() {
        return gameCardBoxId;
    }

    public int getGameId() {
        return gameId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public int getIsEquipped() {
        return isEquipped;
    }

    public int getIsOwned() {
        return isOwned;
    }

    public String getName() {
        return name;
    }

    public int getOwnCardNum() {
        return ownCardNum;
    }

    public int getTaskCardNum() {
        return taskCardNum;
    }
}
