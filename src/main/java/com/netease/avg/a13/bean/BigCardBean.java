/*
 * Holds a card's url, file type and property; only cardUrl has a getter, and Gson writes all three
 * fields under their keys when the object is serialized.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class BigCardBean {

    @SerializedName(value = "cardUrl")
    private String cardUrl;
    @SerializedName(value = "fileType")
    private String fileType;
    @SerializedName(value = "property")
    private int property;

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setProperty(int property) {
        this.property = property;
    }
}
