package com.netease.avg.sdk.event;

public class ShowPlatformMenuEvent {
}
