/*
 * Maps a response whose data is a JSON array of banner entries, each with buttonTitles, photo, url
 * and viewCode as strings. The setters on the list and on photo let code replace parsed values
 * after Gson has filled them.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerBean extends BaseBean {

    @SerializedName(value = "data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * buttonTitles arrives as one string, not a list.
         */
        @SerializedName(value = "buttonTitles")
        private String buttonTitles;
        @SerializedName(value = "photo")
        private String photo;
        @SerializedName(value = "url")
        private String url;
        @SerializedName(value = "viewCode")
        private String viewCode;

        public String getButtonTitles() {
            return buttonTitles;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUrl() {
            return url;
        }

        public String getViewCode() {
            return viewCode;
        }
    }
}
