/*
 * Maps a response that carries its own int status and a "data" object holding one "save" string.
 * It extends no base class, so status is declared here rather than inherited.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class OneArchiveBean {
    @SerializedName(value = "status")
    private int status;
    @SerializedName(value = "data")
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as an opaque String; this class neither parses nor validates it.
         */
        @SerializedName(value = "save")
        private String save;

        public String getSave() {
            return save;
        }

        public void setSave(String save) {
            this.save = save;
        }
    }
}
