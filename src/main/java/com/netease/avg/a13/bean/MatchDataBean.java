/*
 * Gson response model for a list of entries, each with a photo url, a name, a closing day count,
 * type and status ints, two long times and a link url. Only type, status and url have setters, so
 * those three can be changed after parsing, and setData replaces the whole list.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchDataBean extends BaseBean {
    /**
     * Null when "data" is absent; setData keeps the caller's list reference rather than a copy.
     */
    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "photoUrl")
        private String photoUrl;
        @SerializedName(value = "matchName")
        private String matchName;
        /**
         * Read independently of closingTime; the class does not derive one from the other, so the
         * two disagree whenever the JSON does.
         */
        @SerializedName(value = "closingDays")
        private int closingDays;
        /**
         * type and status are bare ints with no range check; absent keys give 0.
         */
        @SerializedName(value = "type")
        private int type;
        @SerializedName(value = "status")
        private int status;
        /**
         * Both times are longs read as given; no unit or time zone is applied here.
         */
        @SerializedName(value = "endTime")
        private long endTime;
        @SerializedName(value = "closingTime")
        private long closingTime;
        @SerializedName(value = "url")
        private String url;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getMatchName() {
            return matchName;
        }

        public int getClosingDays() {
            return closingDays;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getClosingTime() {
            return closingTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
