/*
 * Holds a single roleId bound to the roleId JSON key; it is 0 when the key is missing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UpGradeBean {
    @SerializedName(value = "roleId")
    private int roleId;

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
