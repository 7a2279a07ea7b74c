/*
 * Maps a response whose data object carries two lists of the same item type, allAist and list,
 * each item holding id, isEquipped, name, source and url. It extends BaseBean, so the state code
 * and message parse from the same JSON beside data. Only getters are present, so every value comes
 * from deserialization.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvatarEquipListBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "allAist")
        private List<ListBean> allAist;
        @SerializedName(value = "list")
        private List<ListBean> list;

        public List<ListBean> getAllAist() {
            return allAist;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            @SerializedName(value = "id")
            private int id;
            /**
             * isEquipped is kept as an int exactly as sent, not a boolean; a missing key leaves it
             * at 0.
             */
            @SerializedName(value = "isEquipped")
            private int isEquipped;
            @SerializedName(value = "name")
            private String name;
            @SerializedName(value = "source")
            private String source;
            @SerializedName(value = "url")
            private String url;

            public int getId() {
                return id;
            }

            public int getIsEquipped() {
                return isEquipped;
            }

            public String getName() {
                return name;
            }

            public String getSource() {
                return source;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
