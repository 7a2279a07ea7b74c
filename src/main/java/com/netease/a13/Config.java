package com.netease.a13;

/**
 * Keys of the account module's outside services, filled in per release.
 */
public class Config {
    public static final String ZuoBiId = "YOUR_DUN_BUSINESS_ID";
    public static final String APP_KEY_SINA = "YOUR_SINA_APP_KEY";
}
