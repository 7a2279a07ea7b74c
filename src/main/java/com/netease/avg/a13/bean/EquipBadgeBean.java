/*
 * Holds an id, an isEquipped int and an orderId set through setters, which Gson writes as JSON
 * under those keys; any field not set is sent as 0.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class EquipBadgeBean {

    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "isEquipped")
    private int isEquipped;
    @SerializedName(value = "orderId")
    private int orderId;

    public void setId(int id) {
        this.id = id;
    }

    public void setIsEquipped(int isEquipped) {
        this.isEquipped = isEquipped;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
