/*
 * Sets up the application at startup: global config flags, the channel name, token storage,
 * Fresco, the watchman SDK and an MP3 voice recorder, and then installs a crash handler. The
 * handler is built in an instance initializer, so it already exists when onCreate makes it the
 * default, and it chains to whatever default handler was there before. On a crash during play it
 * builds a report bean from stored token data, network and memory figures and a truncated stack
 * trace, and saves it as JSON when a game id is known. In every path it then passes the exception
 * on to the previous handler if one existed.
 */
package com.netease.avg.a13;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.ReportCrashBean;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.avg.a13.manager.ClientInfoManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.sdk.NTAvg;
import com.netease.a14.channel.ChannelUtil;
import com.netease.mobsecurity.rjsb.watchman;
import com.netease.ntunisdk.application.NtSdkApplication;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.smtt.sdk.WebView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

public class Application extends NtSdkApplication {

    /**
     * Assigned in the instance initializer below, which runs while the object is constructed,
     * before attachBaseContext and onCreate.
     */
    private Thread.UncaughtExceptionHandler crashHandler;
    /**
     * Refreshed from stored token data each time the crash handler runs, and 0 until then.
     */
    public static int sGameId = 0;
    public RefWatcher refWatcher = null;
    private Thread.UncaughtExceptionHandler previousExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("-2SSSSSSSSSS:", System.currentTimeMillis() + "");

        AppConfig.debugEnabled = true;
        AppConfig.logEnabled = true;
        AppConfig.statsEnabled = true;
        AppConfig.appContext = this;
        SdkInitState.appContext = this;
        NTAvg.mAppChannel = ChannelUtil.getChannelName();
        AppTokenUtil.init(this);
        com.netease.a13.util.TextInfoUtil.init(this);
        Fresco.initialize(this);
        // Must be read before setDefaultUncaughtExceptionHandler replaces it; read afterwards it
        // would return crashHandler itself, and the chaining in the finally block would call back
        // into the same handler.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        watchman.init(this.getApplicationContext(), AppConfig.watchmanAppId);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        RecordManager.getInstance().init(this, false);
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);

        Log.e("-1SSSSSSSSSS:", System.currentTimeMillis() + "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate runs code that may load classes from
        // secondary dex files.
        MultiDex.install(this);
    }

    //创建UncaughtExceptionHandler，实现对运行时候的异常抓取。
    {
        crashHandler = new Thread.UncaughtExceptionHandler() {
            //当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
            //thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
            @Override
            public synchronized void uncaughtException(Thread thread, Throwable ex) {
                try {
                    StringBuilder appErrorInfo = new StringBuilder();
                    appErrorInfo.append("error info");
                    AppTokenUtil.init(Application.this);

                    sGameId = AppTokenUtil.getLastGameId();
                    // Reports only when the stored flag says a game is playing; an early return
                    // here still runs the finally block and forwards the crash.
                    if (!AppTokenUtil.getAppIsPlaying()) {
                        return;
                    }

                    // Crashes within 10,000 ms of the last recorded one are dropped: last crash at
                    // 100000 and now 105000 gives 5000 < 10000, so there is no report. abs() also
                    // treats a stored time in the future as recent.
                    if (Math.abs(System.currentTimeMillis() - AppTokenUtil.getLastCrashTime()) < 1000 * 10) {
                        return;
                    }
                    AppTokenUtil.setLastCrashTime(System.currentTimeMillis());

                    // When a cause exists its frames are listed under the outer exception's
                    // toString() line; otherwise the exception's own frames are used, one per
                    // line.
                    if (ex != null && ex.getCause() != null && ex.getCause().getStackTrace() != null) {
                        appErrorInfo.append(ex.toString() + "\n");
                        for (int i = 0, len = ex.getCause().getStackTrace().length; i < len; i++) {
                            appErrorInfo.append(ex.getCause().getStackTrace()[i] + "\n");
                        }
                    } else if (ex != null && ex.getStackTrace() != null) {
                        appErrorInfo.append(ex.toString() + "\n");
                        for (int i = 0, len = ex.getStackTrace().length; i < len; i++) {
                            appErrorInfo.append(ex.getStackTrace()[i] + "\n");
                        }
                    }

                    ReportCrashBean.CrashInfosBean crashInfosBean = new ReportCrashBean.CrashInfosBean();
                    crashInfosBean.setGameId(sGameId);
                    crashInfosBean.setEngineType(AppTokenUtil.getLastPlayEngineType());
                    crashInfosBean.setIsp(ClientInfoManager.getIsp());
                    crashInfosBean.setIp(ClientInfoManager.getIPAddress(Application.this));
                    crashInfosBean.setNetwork(ClientInfoManager.getNetWork());
                    // A positive stored memory value fills both memory fields; zero or negative
                    // falls back to the live value from CommonUtil.
                    if (AppTokenUtil.getLastAppMemo() > 0) {
                        crashInfosBean.setAppUsedMemory(AppTokenUtil.getLastAppMemo());
                        crashInfosBean.setActiveMemory(AppTokenUtil.getLastAppMemo());
                    } else {
                        crashInfosBean.setAppUsedMemory(CommonUtil.getAppMemory());
                        crashInfosBean.setActiveMemory(CommonUtil.getAppMemory());
                    }
                    // Engine type 1 stores the trace alone, capped at 15000 chars. Other types
                    // prefix the stored webview core string and append the WebView crash extra
                    // message, capping each of those two parts at 5000 and then the whole string
                    // at 15000.
                    if (AppTokenUtil.getLastPlayEngineType() == 1) {
                        String appErrorInfoStr = appErrorInfo.toString();
                        // Only strings longer than 15003 chars are cut, to their first 15000; a
                        // 15002-char string is kept whole.
                        if (appErrorInfoStr.length() > 15003) {
                            appErrorInfoStr = appErrorInfoStr.substring(0, 15000);
                        }
                        crashInfosBean.setAppErrorInfo(appErrorInfoStr);
                    } else {
                        StringBuilder tempBuilder = new StringBuilder(AppTokenUtil.getWebviewCore());
                        String appErrorInfoStr = appErrorInfo.toString();
                        if (appErrorInfoStr.length() > 5002) {
                            appErrorInfoStr = appErrorInfoStr.substring(0, 5000);
                        }
                        tempBuilder.append(appErrorInfoStr);
                        String crashExtraMessage = WebView.getCrashExtraMessage(Application.this);
                        if (!TextUtils.isEmpty(crashExtraMessage)) {
                            if (crashExtraMessage.length() > 5002) {
                                crashExtraMessage = crashExtraMessage.substring(0, 5000);
                            }
                            tempBuilder.append("_").append(crashExtraMessage).append("no info").append("_app crash");
                        } else {
                            tempBuilder.append("_").append("no info").append("_app crash");
                        }
                        String appInfoStr = tempBuilder.toString();
                        if (appInfoStr.length() > 15003) {
                            appInfoStr = appInfoStr.substring(0, 15000);
                        }
                        crashInfosBean.setAppErrorInfo(appInfoStr);
                    }

                    crashInfosBean.setCrashTime(System.currentTimeMillis() + "");
                    crashInfosBean.setTotalMemorySize(CommonUtil.getTotalRam());
                    crashInfosBean.setAvailableMemory(CommonUtil.getAvailMemory(Application.this));

                    Gson gson = new Gson();
                    // With no game id the bean is only marked and is not saved; with one, its JSON
                    // is written through RichTextPaths, keyed by the current millisecond
                    // timestamp.
                    if (sGameId == 0) {
                        crashInfosBean.setEngineInfo("no info");
                    } else {
                        RichTextPaths.saveCrashInfo(gson.toJson(crashInfosBean), System.currentTimeMillis() + "");
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when reporting returned early or threw, so the earlier default
                    // handler still receives the crash; if there was none, nothing further is done
                    // here.
                    if (previousExceptionHandler != null) {
                        previousExceptionHandler.uncaughtException(thread, ex);
                    }
                }
            }
        };
    }
}
