/*
 * Maps an app configuration response: data holds a getAvatarLayerQQ string, a pointInviteTip
 * string, a midAutumn object and a videoMemberActiviry object. That last object carries
 * welfareInfo text and a list of welfare items, each with icon, name and url. All values are
 * read-only after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigAppBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The key begins with get, so its getter is getGetAvatarLayerQQ; renaming the field only
         * keeps parsing if the SerializedName value stays the same.
         */
        @SerializedName(value = "getAvatarLayerQQ")
        private String getAvatarLayerQQ;
        @SerializedName(value = "midAutumn")
        private MidAutumnBean midAutumn;
        @SerializedName(value = "pointInviteTip")
        private String pointInviteTip;
        /**
         * The field, its getter and its nested class all use the key's spelling
         * videoMemberActiviry.
         */
        @SerializedName(value = "videoMemberActiviry")
        private VideoMemberActiviryBean videoMemberActiviry;

        public String getGetAvatarLayerQQ() {
            return getAvatarLayerQQ;
        }

        public MidAutumnBean getMidAutumn() {
            return midAutumn;
        }

        public String getPointInviteTip() {
            return pointInviteTip;
        }

        public VideoMemberActiviryBean getVideoMemberActiviry() {
            return videoMemberActiviry;
        }

        public static class VideoMemberActiviryBean {

            @SerializedName(value = "welfareInfo")
            private String welfareInfo;
            @SerializedName(value = "welfareItems")
            private List<WelfareItemsBean> welfareItems;

            public String getWelfareInfo() {
                return welfareInfo;
            }

            public List<WelfareItemsBean> getWelfareItems() {
                return welfareItems;
            }

            public static class WelfareItemsBean {

                @SerializedName(value = "icon")
                private String icon;
                @SerializedName(value = "name")
                private String name;
                @SerializedName(value = "url")
                private String url;

                public String getIcon() {
                    return icon;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * Declares no fields, so Gson parses the midAutumn object into an empty instance and drops
         * its contents; midAutumn is null only when the key is absent or null.
         */
        public static class MidAutumnBean {
        }
    }
}
