/*
 * Model for a list of saved entries: a top-level int status plus a "data" array of entries. Each
 * entry has an id, a name, an image string, the save payload as a string, two int flags, creation
 * and modification times and an optional position. It does not extend BaseBean and declares status
 * itself. Every field has a setter, so callers can build or edit entries as well as parse them.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListArchiveBean {
    /**
     * Declared directly in this class; an absent "status" reads as 0.
     */
    @SerializedName(value = "status")
    private int status;
    @SerializedName(value = "data")
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "saveId")
        private String saveId;
        @SerializedName(value = "saveName")
        private String saveName;
        @SerializedName(value = "image")
        private String image;
        /**
         * The save payload stays a raw String. isAuto and isZip are plain ints that this class
         * neither checks nor applies to it.
         */
        @SerializedName(value = "save")
        private String save;
        @SerializedName(value = "isAuto")
        private int isAuto;
        @SerializedName(value = "isZip")
        private int isZip;
        /**
         * createTime and modifyTime are longs set independently; nothing here keeps modifyTime at
         * or after createTime.
         */
        @SerializedName(value = "createTime")
        private long createTime;
        @SerializedName(value = "modifyTime")
        private long modifyTime;
        /**
         * A boxed Integer, unlike the int fields, so an absent or null "position" stays null
         * rather than 0. Unboxing getPosition() into an int then throws NullPointerException. For
         * example, {"saveId":"a"} gives a null position but an isAuto of 0.
         */
        @SerializedName(value = "position")
        private Integer position;

        public String getSaveId() {
            return saveId;
        }

        public void setSaveId(String saveId) {
            this.saveId = saveId;
        }

        public String getSaveName() {
            return saveName;
        }

        public void setSaveName(String saveName) {
            this.saveName = saveName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSave() {
            return save;
        }

        public void setSave(String save) {
            this.save = save;
        }

        public int getIsAuto() {
            return isAuto;
        }

        public void setIsAuto(int isAuto) {
            this.isAuto = isAuto;
        }

        public int getIsZip() {
            return isZip;
        }

        public void setIsZip(int isZip) {
            this.isZip = isZip;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }
    }
}
