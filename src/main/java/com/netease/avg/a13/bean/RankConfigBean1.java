/*
 * Gson model for one rank definition: its type and name, a request URL, notice text, a description
 * type, two optional extra buttons and a list of sub-ranks, each sub-rank with its own type, name,
 * URL and notice. It does not extend BaseBean, so it carries no BaseBean fields. Only rankType has
 * a setter on the outer class, so every other top-level field is set by Gson and only read from
 * Java.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankConfigBean1 {
    @SerializedName(value = "rankType")
    private int rankType;
    @SerializedName(value = "rankName")
    private String rankName;
    /**
     * isHot is an int, not a boolean, so the JSON must send a number here; a true or false value
     * makes Gson fail to parse the object.
     */
    @SerializedName(value = "isHot")
    private int isHot;
    @SerializedName(value = "requestUrl")
    private String requestUrl;
    @SerializedName(value = "rankNoticeStr")
    private String rankNoticeStr;
    @SerializedName(value = "descType")
    private int descType;
    /**
     * extraBtnA and extraBtnB share the ExtraBtnBean type and each is null when its key is absent.
     */
    @SerializedName(value = "extraBtnA")
    private ExtraBtnBean extraBtnA;
    @SerializedName(value = "extraBtnB")
    private ExtraBtnBean extraBtnB;
    /**
     * Null rather than empty when subRankObj is missing; a JSON array with no items gives an empty
     * list.
     */
    @SerializedName(value = "subRankObj")
    private List<SubRankObjBean> subRankObj;

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public String getRankName() {
        return rankName;
    }

    public int getIsHot() {
        return isHot;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRankNoticeStr() {
        return rankNoticeStr;
    }

    public int getDescType() {
        return descType;
    }

    public ExtraBtnBean getExtraBtnA() {
        return extraBtnA;
    }

    public ExtraBtnBean getExtraBtnB() {
        return extraBtnB;
    }

    public List<SubRankObjBean> getSubRankObj() {
        return subRankObj;
    }

    /**
     * Title and URL pair for an extra button; unlike the outer class it has setters, so code can
     * build or edit one as well as read it.
     */
    public static class ExtraBtnBean {
        @SerializedName(value = "title")
        private String title;
        @SerializedName(value = "url")
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Sub-rank entry whose four fields mirror rankType, rankName, requestUrl and rankNoticeStr
     * with a subRank prefix; all are read-only from Java.
     */
    public static class SubRankObjBean {
        @SerializedName(value = "subRankType")
        private int subRankType;
        @SerializedName(value = "subRankName")
        private String subRankName;
        @SerializedName(value = "subRankRequestUrl")
        private String subRankRequestUrl;
        @SerializedName(value = "subRankNoticeStr")
        private String subRankNoticeStr;

        public int getSubRankType() {
            return subRankType;
        }

        public String getSubRankName() {
            return subRankName;
        }

        public String getSubRankRequestUrl() {
            return subRankRequestUrl;
        }

        public String getSubRankNoticeStr() {
            return subRankNoticeStr;
        }
    }
}
