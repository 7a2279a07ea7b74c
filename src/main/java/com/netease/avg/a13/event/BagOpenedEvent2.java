/*
 * Carries the given OpenFuDaiBean response in a public field; null is allowed.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.OpenFuDaiBean;

public class BagOpenedEvent2 {
    public OpenFuDaiBean response;

    public BagOpenedEvent2(OpenFuDaiBean response) {
        this.response = response;
    }
}
