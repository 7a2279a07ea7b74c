/*
 * Gson target for a response listing users, where every field of an entry carries a target prefix
 * and describes the listed user. data wraps a list of ListBean entries that Gson fills from the
 * annotated keys, leaving 0 or null for absent ones. Only isTargetUserFocus can be changed after
 * parsing, through its setter.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoucsUserListBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Left null when the key is absent; an empty JSON array yields an empty list.
         */
        @SerializedName(value = "list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Int focus flag for the listed user; the setter lets a caller update one entry in
             * place without parsing the list again.
             */
            @SerializedName(value = "isTargetUserFocus")
            private int isTargetUserFocus;
            @SerializedName(value = "targetAvatar")
            private String targetAvatar;
            @SerializedName(value = "targetAvatarAttachmentUrl")
            private String targetAvatarAttachmentUrl;
            @SerializedName(value = "targetFollowerCount")
            private int targetFollowerCount;
            @SerializedName(value = "targetTopicCount")
            private int targetTopicCount;
            /**
             * Id of the listed user; a JSON number outside int range would make Gson fail the
             * whole parse.
             */
            @SerializedName(value = "targetUserId")
            private int targetUserId;
            @SerializedName(value = "targetUserName")
            private String targetUserName;
            @SerializedName(value = "targetVip")
            private int targetVip;

            public int getIsTargetUserFocus() {
                return isTargetUserFocus;
            }

            public void setIsTargetUserFocus(int isTargetUserFocus) {
                this.isTargetUserFocus = isTargetUserFocus;
            }

            public String getTargetAvatar() {
                return targetAvatar;
            }

            public String getTargetAvatarAttachmentUrl() {
                return targetAvatarAttachmentUrl;
            }

            public int getTargetFollowerCount() {
                return targetFollowerCount;
            }

            public int getTargetTopicCount() {
                return targetTopicCount;
            }

            public int getTargetUserId() {
                return targetUserId;
            }

            public String getTargetUserName() {
                return targetUserName;
            }

            public int getTargetVip() {
                return targetVip;
            }
        }
    }
}
