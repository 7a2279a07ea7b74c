/*
 * Stand-in for IUiListener (Tencent QQ SDK): the outcome of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
