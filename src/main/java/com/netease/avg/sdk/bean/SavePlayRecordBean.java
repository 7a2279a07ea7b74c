package com.netease.avg.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class SavePlayRecordBean {

    @SerializedName(value = "saveId")
    private String saveId;
    @SerializedName(value = "image")
    private String image;
    @SerializedName(value = "save")
    private String save;
    @SerializedName(value = "saveName")
    private String saveName;
    @SerializedName(value = "isAuto")
    private int isAuto;
    @SerializedName(value = "isZip")
    private int isZip;
    @SerializedName(value = "createTime")
    private long createTime;
    @SerializedName(value = "modifyTime")
    private long modifyTime;
    @SerializedName(value = "index")
    private int index;

    public String getSaveId() {
        return saveId;
    }

    public String getImage() {
        return image;
    }

    public String getSave() {
        return save;
    }

    public String getSaveName() {
        return saveName;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public int getIsZip() {
        return isZip;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getIndex() {
        return index;
    }
}
