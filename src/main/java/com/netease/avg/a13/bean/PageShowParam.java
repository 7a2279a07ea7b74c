/*
 * Builds a JSON payload: the object is filled through setters and serialized by Gson, with each
 * field written under its @SerializedName key. It describes a current page and the page it came
 * from, a duration, client device details, and lists of pages, games, communities and modules, and
 * the nested static classes give the shape of each list element. Only pageParam has a getter, so
 * the other values are read back only through Gson's field access. With Gson's default settings,
 * null reference fields are left out of the output, while int fields are always written.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageShowParam {

    @SerializedName("clientInfo")
    private ClientInfoBean clientInfo;
    /**
     * Written as a JSON number. If never set, it appears as "duration":0 rather than as a missing
     * key.
     */
    @SerializedName("duration")
    private int duration;
    @SerializedName("fromPageUrl")
    private String fromPageUrl;
    @SerializedName("fromPageName")
    private String fromPageName;
    @SerializedName("fromPageType")
    private String fromPageType;
    @SerializedName("pageName")
    private String pageName;
    @SerializedName("pageType")
    private String pageType;
    @SerializedName("pageUrl")
    private String pageUrl;
    /**
     * Each list is written as a JSON array in list order. A null list is left out, while an empty
     * list is written as [].
     */
    @SerializedName("pageList")
    private List<PageBean> pageList;
    @SerializedName("gameList")
    private List<IdBean> gameList;
    @SerializedName("communityList")
    private List<CommunityListBean> communityList;
    @SerializedName("moduleList")
    private List<ModuleBean> moduleList;
    @SerializedName("procedureId")
    private String procedureId;
    @SerializedName("procedureName")
    private String procedureName;
    /**
     * A single String, so JSON text stored here is written as an escaped string, not a nested
     * object. For example, {"a":1} becomes "{\"a\":1}".
     */
    @SerializedName("pageParam")
    private String pageParam;

    public void setCommunityList(List<CommunityListBean> communityList) {
        this.communityList = communityList;
    }

    public String getPageParam() {
        return pageParam;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public void setPageList(List<PageBean> pageList) {
        this.pageList = pageList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setModuleList(List<ModuleBean> moduleList) {
        this.moduleList = moduleList;
    }

    public void setProcedureId(String procedureId) {
        this.procedureId = procedureId;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public void setGameList(List<IdBean> gameList) {
        this.gameList = gameList;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setFromPageUrl(String fromPageUrl) {
        this.fromPageUrl = fromPageUrl;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public void setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * deviceHeight and deviceWidth are ints and are written even when 0. The string fields are
     * left out when null under Gson's default settings.
     */
    public static class ClientInfoBean {

        @SerializedName("appChannel")
        private String appChannel;
        @SerializedName("appVersion")
        private String appVersion;
        @SerializedName("deviceHeight")
        private int deviceHeight;
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("deviceWidth")
        private int deviceWidth;
        @SerializedName("osName")
        private String osName;
        @SerializedName("osVersion")
        private String osVersion;

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setDeviceHeight(int deviceHeight) {
            this.deviceHeight = deviceHeight;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceWidth(int deviceWidth) {
            this.deviceWidth = deviceWidth;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }
    }

    public static class PageBean {

        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class ModuleBean {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class GameIdBean {

        @SerializedName("id")
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Holds the id as an int, so setId(42) is written as {"id":42}, while GameIdBean writes its
     * String id with quotes, {"id":"42"} for "42". gameList uses IdBean, so ids there go out as
     * numbers.
     */
    public static class IdBean {

        @SerializedName("id")
        private int id;

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * topicThemeIds is written exactly as set, as one JSON string, with no joining or splitting of
     * ids here. topicId is an int and is written as 0 when never set.
     */
    public static class CommunityListBean {

        @SerializedName("topicThemeIds")
        private String topicThemeIds;
        @SerializedName("topicId")
        private int topicId;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
        @SerializedName("url")
        private String url;
        @SerializedName("detailType")
        private String detailType;

        public void setTopicThemeIds(String topicThemeIds) {
            this.topicThemeIds = topicThemeIds;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
