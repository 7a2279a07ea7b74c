/*
 * Holds parsed server data: a list of entries that each carry only a url, a showVideo string and
 * three int switches. Gson fills the fields by the keys in @SerializedName, and a key missing from
 * the response leaves its field at null or 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DismissBannerBean {
    @SerializedName(value = "data")
    private List<DataBean> data;
    @SerializedName(value = "showVideo")
    private String showVideo;
    @SerializedName(value = "showBgPic")
    private int showBgPic;
    @SerializedName(value = "allowingStateLoss")
    private int allowingStateLoss;
    @SerializedName(value = "doNotAdsReport")
    private int doNotAdsReport;

    public int getDoNotAdsReport() {
        return doNotAdsReport;
    }

    public void setDoNotAdsReport(int doNotAdsReport) {
        this.doNotAdsReport = doNotAdsReport;
    }

    public int getAllowingStateLoss() {
        return allowingStateLoss;
    }

    public void setAllowingStateLoss(int allowingStateLoss) {
        this.allowingStateLoss = allowingStateLoss;
    }

    public int getShowBgPic() {
        return showBgPic;
    }

    public void setShowBgPic(int showBgPic) {
        this.showBgPic = showBgPic;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getShowVideo() {
        return showVideo;
    }

    public void setShowVideo(String showVideo) {
        this.showVideo = showVideo;
    }

    /**
     * Each list element wraps a single string, so an entry with no url key arrives with url set to
     * null.
     */
    public static class DataBean {
        @SerializedName(value = "url")
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
