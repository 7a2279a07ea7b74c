/*
 * Gson model of a history response whose "data" object holds a list of ListBean records. Each
 * record has a remark, a game name, a type name, a createTime and a starSand amount. remark,
 * typeName and starSand have only getters, so they are set only by Gson.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarHistoryBean extends BaseBean {
    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName(value = "list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            @SerializedName(value = "remark")
            private String remark;
            @SerializedName(value = "gameName")
            private String gameName;
            @SerializedName(value = "typeName")
            private String typeName;
            /**
             * createTime is a long, so a JSON number beyond the int range still parses. A missing
             * key leaves it 0.
             */
            @SerializedName(value = "createTime")
            private long createTime;
            /**
             * starSand is an int, so Gson rejects a fractional JSON value such as 1.5 rather than
             * rounding it.
             */
            @SerializedName(value = "starSand")
            private int starSand;

            public String getRemark() {
                return remark;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public String getTypeName() {
                return typeName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getStarSand() {
                return starSand;
            }
        }
    }
}
