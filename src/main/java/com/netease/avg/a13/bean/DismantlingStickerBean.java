/*
 * Holds a cardId and a num through setters only; Gson serializes both under those keys, and each
 * stays 0 until set.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class DismantlingStickerBean {

    @SerializedName(value = "cardId")
    private int cardId;
    @SerializedName(value = "num")
    private int num;

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
