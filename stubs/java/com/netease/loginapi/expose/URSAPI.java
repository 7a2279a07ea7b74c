/*
 * Stand-in for URSAPI (NetEase account login SDK): which request an answer belongs to.
 */
package com.netease.loginapi.expose;

public enum URSAPI {
    INIT_MOB_APP,
    URS_LOGIN
}
