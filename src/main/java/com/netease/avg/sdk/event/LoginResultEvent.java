package com.netease.avg.sdk.event;

public class LoginResultEvent {
    public boolean isSuccess;

    public LoginResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
