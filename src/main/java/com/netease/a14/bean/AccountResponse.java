/*
 * Gson model of a response whose data object carries the account's bind account, bound account,
 * mail and mobile strings. Each field is filled by its JSON key and only read afterwards through
 * its getter.
 */
package com.netease.a14.bean;

import com.google.gson.annotations.SerializedName;

public class AccountResponse {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A key missing from the JSON leaves its field null, and data itself is null when the response
     * has no data object.
     */
    public static class DataBean {
        @SerializedName(value = "bindAccount")
        private String bindAccount;
        @SerializedName(value = "boundAccount")
        private String boundAccount;
        @SerializedName(value = "mail")
        private String mail;
        @SerializedName(value = "mobile")
        private String mobile;

        public String getBindAccount() {
            return bindAccount;
        }

        public String getBoundAccount() {
            return boundAccount;
        }

        public String getMail() {
            return mail;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
