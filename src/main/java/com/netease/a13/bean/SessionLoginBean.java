/*
 * Answer whose data holds matrixAid, hostId and id; matrixAid is read as a long, so values beyond
 * the int range are kept intact.
 */
package com.netease.a13.bean;

import com.google.gson.annotations.SerializedName;

public class SessionLoginBean extends BaseBean {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("matrixAid")
        private long matrixAid;
        @SerializedName("hostId")
        private int hostId;
        @SerializedName("id")
        private int id;

        public long getMatrixAid() {
            return matrixAid;
        }

        public int getHostId() {
            return hostId;
        }

        public int getId() {
            return id;
        }
    }
}
