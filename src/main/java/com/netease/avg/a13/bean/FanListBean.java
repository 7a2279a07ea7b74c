/*
 * Maps a response whose data object holds a list of users, each with two avatar strings, an
 * isUserFocus int, userId, userName and vip. Only isUserFocus has a setter, so it is the one value
 * code can change on a parsed entry.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FanListBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            @SerializedName(value = "avatar")
            private String avatar;
            /**
             * avatar and avatarAttachmentUrl are two separate strings; neither is derived from the
             * other here.
             */
            @SerializedName(value = "avatarAttachmentUrl")
            private String avatarAttachmentUrl;
            /**
             * isUserFocus is an int as sent, 0 when absent; setIsUserFocus changes only this entry
             * object.
             */
            @SerializedName(value = "isUserFocus")
            private int isUserFocus;
            @SerializedName(value = "userId")
            private int userId;
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "vip")
            private int vip;

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarAttachmentUrl() {
                return avatarAttachmentUrl;
            }

            public int getIsUserFocus() {
                return isUserFocus;
            }

            public void setIsUserFocus(int isUserFocus) {
                this.isUserFocus = isUserFocus;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public int getVip() {
                return vip;
            }
        }
    }
}
