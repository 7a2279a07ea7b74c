/*
 * Stand-in for NtSdkApplication (NetEase UniSDK): the Application class that an app using the SDK
 * extends; the stand-in adds nothing to android.app.Application.
 */
package com.netease.ntunisdk.application;

import android.app.Application;

public class NtSdkApplication extends Application {
}
