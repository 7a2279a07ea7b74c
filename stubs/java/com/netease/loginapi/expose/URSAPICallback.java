/*
 * Stand-in for URSAPICallback (NetEase account login SDK): the answer to a request.
 */
package com.netease.loginapi.expose;

public interface URSAPICallback {
    void onSuccess(URSAPI api, Object callBackType, Object result);

    void onError(URSAPI api, int operateType, int errorCode, Object callBackType, Object extra);
}
