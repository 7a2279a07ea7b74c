package com.netease.avg.a13;

import com.facebook.soloader.SoLoader;

/**
 * The manifest's Application as Robolectric runs it on the JVM: there is no native library folder
 * here, so SoLoader (which Fresco starts) runs in its test mode and loads no native code.
 */
public class JvmApplication extends Application {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
