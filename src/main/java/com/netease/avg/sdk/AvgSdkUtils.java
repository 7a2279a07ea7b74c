/*
 * Bridges commands from the native game side to Android services. cpp2SDKWithCmdHandler turns a
 * command name plus JSON parameters into calls that do HTTP requests, file downloads, save-game
 * storage, key-value storage, payment, login and telemetry. callBackToNative sends each result
 * back through AVGHelper.SDK2CppCommendApi as a JSON envelope keyed by the request id. init must
 * run first, because it creates the shared Gson, Handler, thread pool and report runnables. Scene
 * and config responses are cached on disk under names built from the game id and version that
 * initGameInfo sets, and downloads move from a temp directory into a done directory.
 */
package com.netease.avg.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.avg.a13.event.ChargeSuccessEvent;
import com.netease.avg.sdk.event.CloseEngineFinishEvent;
import com.netease.avg.sdk.event.LoginResultEvent;
import com.netease.avg.sdk.event.ShowPlatformMenuEvent;
import com.netease.avg.sdk.callback.LoginResultCallback;
import com.netease.avg.sdk.callback.TokenUpdateCallback;
import com.netease.avg.sdk.bean.A13PayParamBean;
import com.netease.avg.sdk.bean.AvgHttpCallBackBean;
import com.netease.avg.sdk.bean.EngineLoadingBean;
import com.netease.avg.sdk.bean.FileDamagedBean;
import com.netease.avg.sdk.bean.GameFrameBean;
import com.netease.avg.sdk.bean.GetSaveInfoBean;
import com.netease.avg.sdk.bean.HttpParamBean;
import com.netease.avg.sdk.bean.HttpResponseBean;
import com.netease.avg.sdk.bean.LeftSlideBackBean;
import com.netease.avg.sdk.bean.LocalStorageParam;
import com.netease.avg.a13.bean.OrderStatusBean;
import com.netease.avg.a13.bean.PayMethodBean;
import com.netease.avg.sdk.bean.PlayGameLogBean;
import com.netease.avg.a13.bean.ReportCrashBean;
import com.netease.avg.a13.bean.ReportFrameBean;
import com.netease.avg.a13.bean.ReportLoadingBean;
import com.netease.avg.sdk.bean.SDKLoginBean;
import com.netease.avg.sdk.bean.SavePlayRecordBean;
import com.netease.avg.sdk.bean.SpecialNameBean;
import com.netease.avg.sdk.bean.VideoUrlBean;
import com.netease.avg.sdk.http.ApiCallback;
import com.netease.avg.sdk.http.ApiClient;
import com.netease.avg.a13.db.ArchiveDaoUtil;
import com.netease.avg.sdk.db.LocalStorageFileUtils;
import com.netease.avg.sdk.db.entity.LocalStorageBean;
import com.netease.avg.sdk.download.path.DownloadPaths;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ClientInfoManager;
import com.netease.avg.sdk.util.AvgFileUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.sdk.util.PermissionUtils;
import com.netease.avg.sdk.util.PreferencesStore;
import com.netease.avg.sdk.util.SaveDataUtils;
import com.netease.avg.sdk.util.SystemWebViewHelper;
import com.netease.avg.sdk.util.ToastUtil2;
import com.netease.avg.sdk.util.X5WebViewHelper;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.AVGHelper;
import org.greenrobot.eventbus.EventBus;

public class AvgSdkUtils {
    /**
     * Game id set by initGameInfo. It becomes part of cached scene and config file names, the
     * portal URL patterns matched in httpRequest, and every report bean; until initGameInfo runs
     * it is 0.
     */
    public static int mGameId;
    /**
     * Version suffix of cached scene and config files. The clear tasks delete every lower version
     * from this value minus one down to 1.
     */
    private static int mGameVersion = 0;
    /**
     * Executes DownloadTask instances with 10 threads and a queue of up to 200000 waiting tasks.
     * init shuts down a previous pool before replacing it, and initGameInfo replaces it again with
     * a 30 second keep-alive.
     */
    private static ThreadPoolExecutor pool;
    private static Activity sActivity;
    private static ArchiveDaoUtil mArchiveDaoUtil;
    /**
     * Set by setLeftSlideExitGame: true only when the native side passes 1.
     */
    public static boolean sCanLeftSlideBack;
    /**
     * Set to true after reportCrash has written a crash record.
     */
    public static boolean doCrash = false;
    public static Gson mGson;
    /**
     * Created in init and used to delay report uploads, order-status polls and video preloads;
     * every use checks it for null, so those steps are skipped before init.
     */
    private static Handler mHandler;
    private static Runnable mCheckRunnable;
    private static Runnable mReportLoadingRunnable;
    private static Runnable mReportFrameRunnable;
    /**
     * Order id read from preferences on each poll; compared against mLastOrderId to decide whether
     * there is a pending order at all.
     */
    static String mOrderId;
    /**
     * Id of the last order whose outcome was settled. Loaded in init and refreshed from
     * preferences whenever a poll ends in success, failure or give-up, so the same id is not
     * polled twice.
     */
    static String mLastOrderId;
    /**
     * Number of polls made by checkOrderStatus. It persists across calls; when it reaches 20 the
     * charge is reported as failed.
     */
    static int checkNum;
    /**
     * Loading records written since the last upload was scheduled; reportLoading schedules an
     * upload once it reaches 30 while a network is present.
     */
    private static int mLoadingNum = 0;

    private static List<String> mUrlList = new ArrayList<>();
    /**
     * Synchronized because pool threads remove finished tasks from it while fileRequest adds and
     * stopPreloadGame clears it from other threads.
     */
    private static List<DownloadTask> mTaskingList = Collections.synchronizedList(new ArrayList<DownloadTask>());
    /**
     * Frame records written since the last upload was scheduled; avgGameFrameLog schedules an
     * upload at 20.
     */
    static int mFrameNum = 0;

    /**
     * Payment methods offered to the game, filled once by the static initializer and returned as
     * JSON by avgPayMethod.
     */
    public static PayMethodBean mPayMethodBean = new PayMethodBean();

    static {
        // The first entry is always added, even when no channel case matches, in which case its
        // fields stay unset. Only the "a13_sdk" channel adds a second entry, so for example
        // "baidu" yields one entry with id 9 and method "baidu", while "a13_sdk" yields ids 4 and
        // 5.
        List<PayMethodBean.DataBean> list = new ArrayList<>();
        PayMethodBean.DataBean bean = new PayMethodBean.DataBean();
        PayMethodBean.DataBean extraBean = null;
        // the app channel decides which payment methods are offered
        switch (NTAvg.mAppChannel) {
            case "igamecool":
                bean.setId(6);
                bean.setName("华为支付");
                bean.setMethod("huawei");
                break;
            case "baidu":
                bean.setId(9);
                bean.setName("百度支付");
                bean.setMethod("baidu");
                break;
            case "360_assistant":
                bean.setId(8);
                bean.setName("360支付");
                bean.setMethod("qihoo");
                break;
            case "nearme_vivo":
                bean.setId(7);
                bean.setName("vivo支付");
                bean.setMethod("vivo");
                break;
            case "a13_sdk":
                bean.setId(4);
                bean.setName("支付宝 (APP)");
                bean.setMethod("alipay");
                extraBean = new PayMethodBean.DataBean();
                extraBean.setId(5);
                extraBean.setMethod("weixinpay");
                extraBean.setName("微信 (H5)");
                break;
            default:
                break;
        }
        list.add(bean);
        if (extraBean != null) {
            list.add(extraBean);
        }
        mPayMethodBean.setData(list);
    }


    /**
     * Must be called with an activity before commands arrive, on a thread that has a Looper,
     * because new Handler() binds to the calling thread's looper. It schedules the first frame and
     * loading uploads after 5 seconds and crash processing after 6 seconds.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        if (pool != null) {
            pool.shutdown();
        }
        // Core and maximum size are both 10, so the pool never grows past 10 threads and extra
        // downloads wait in the queue.
        pool = new ThreadPoolExecutor(10, 10, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(200000));
        mArchiveDaoUtil = new ArchiveDaoUtil(sActivity);
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        mHandler = new Handler();
        // Reposted by the order-status callback every 500 ms while an order is still pending.
        mCheckRunnable = new Runnable() {
            @Override
            public void run() {
                checkOrderStatus();
            }
        };
        // Both report runnables upload only when a network connection exists; without one they do
        // nothing until they are posted again.
        mReportLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!(NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE)) {
                    A13LogManager.getInstance().doLoadingReport();
                }
            }
        };
        mReportFrameRunnable = new Runnable() {
            @Override
            public void run() {
                if (!(NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE)) {
                    A13LogManager.getInstance().doFrameLogReport();
                }
            }
        };

        // Starting from the stored order id means an order already stored before this launch is
        // not polled again by checkOrderStatus.
        mLastOrderId = PreferencesStore.getGas3Id();
        mHandler.postDelayed(mReportFrameRunnable, 5000);
        mHandler.postDelayed(mReportLoadingRunnable, 5000);
        // Crash-file processing reads and parses files, so it runs on a fresh thread rather than
        // the Handler's thread. Any exception it throws is swallowed so it cannot stop the app.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doCrash();
                        } catch (Exception e) {

                        }
                    }
                }).start();

            }
        }, 6000);
    }

    /**
     * Sets the id and version used by every cache path and URL match. Call it before scene or
     * config requests, or the cache names use the old values.
     */
    public static void initGameInfo(int gameId, int gameVersion) {
        mGameId = gameId;
        mGameVersion = gameVersion;
        pool = new ThreadPoolExecutor(10, 10, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(200000));
    }

    /**
     * Returns the cached config text from filedone/config_<gameId>_<version>, for example
     * config_12_3 for game 12 version 3. Empty, missing, unreadable or 200-character-or-shorter
     * content yields "", which makes httpRequest fetch from the network instead.
     */
    private static String editPlayingConfig() {
        try {
            StringBuilder loadConfigPath = new StringBuilder(AvgFileUtils.getGameResourceDir())
                    .append("/game/filedone/");
            loadConfigPath.append("config_").append(mGameId).append("_").append(mGameVersion);
            String loadContent = AvgFileUtils.readFileText(new File(loadConfigPath.toString()));

            if (TextUtils.isEmpty(loadContent) || loadContent.length() <= 200) {
                return "";
            } else {
                return loadContent;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the cached scene text from filedone/scene_<gameId>_<sceneId>_<version>, or "" when
     * the file is shorter than 200 characters, lacks the text "200000" or cannot be read. Only
     * lower versions are deleted first, so the async cleanup never races the read: for scene 7 of
     * game 12 version 3 it removes scene_12_7_2 and scene_12_7_1 and reads scene_12_7_3.
     */
    private static String editPlayingScene(String sceneId) {
        try {
            //删除本地已有版本的scene
            deleteScene(sceneId);
            StringBuilder loadSceneBuilder = new StringBuilder(AvgFileUtils.getGameResourceDir())
                    .append("/game/filedone/");
            loadSceneBuilder.append("scene_").append(mGameId).append("_");
            loadSceneBuilder.append(sceneId).append("_").append(mGameVersion);
            String loadContent = AvgFileUtils.readFileText(new File(loadSceneBuilder.toString()));
            if (TextUtils.isEmpty(loadContent) || loadContent.length() < 200 || !loadContent.contains("200000")) {
                return "";
            } else {
                return loadContent;
            }
        } catch (Exception e) {
            return "";

        }
    }

    /**
     * Does nothing without a login listener. The dispatcher passes the request id here, and it is
     * handed to the listener and also reused as the callback id of the status reply. Whatever the
     * outcome, the current stored login state is sent to native before LoginResultEvent is posted.
     */
    public static void showLogin(final String openApiToken) {
        if (NTAvg.mOnShowLoginListener != null) {
            NTAvg.mOnShowLoginListener.showLogin(openApiToken, new LoginResultCallback() {
                @Override
                public void onLoginResult(boolean isSuccess) {
                    loginIn(openApiToken);
                    EventBus.getDefault().post(new LoginResultEvent(isSuccess));
                }
            });
        }
    }

    public static void avgLog(String info) {
    }

    public static void avgGamePlayStart() {
    }

    /**
     * An empty logParams selects the overload without parameters, so the log manager never
     * receives an empty parameter string.
     */
    public static void avgGamePlayLog(int logId, String logName, String logParams) {
        if (TextUtils.isEmpty(logParams)) {
            A13LogManager.getInstance().gamePlay(sActivity, mGameId, String.valueOf(logId), logName);
        } else {
            A13LogManager.getInstance().gamePlay(sActivity, mGameId, String.valueOf(logId), logName, logParams);
        }
    }

    /**
     * Appends one JSON frame record to a file in the frame directory named after the current
     * millisecond time. After 20 records, and only while a network is present, it resets the count
     * and schedules an upload 2 seconds later. Offline the count keeps rising, so the first call
     * made online after 20 records triggers the upload.
     */
    public static void avgGameFrameLog(int frameIntervalTime, int sceneId, String sceneName, int line, String
            textContent) {
        mFrameNum++;
        ReportFrameBean.ListBean bean = new ReportFrameBean.ListBean();
        bean.setGameId(mGameId);
        bean.setSceneId(sceneId);
        bean.setSceneName(sceneName);
        bean.setCurrentLine(line);
        bean.setFrameTime(frameIntervalTime);
        bean.setEngineInfo(textContent);
        bean.setEngineType(1);

        ReportFrameBean.ListBean.ClientInfoBean clientInfoBean = new ReportFrameBean.ListBean.ClientInfoBean();
        clientInfoBean.setActiveMemory(PermissionUtils.getUsedMemory());
        clientInfoBean.setAppUsedMemory(PermissionUtils.getUsedMemory());
        clientInfoBean.setTotalMemorySize(PermissionUtils.getTotalMemory());
        clientInfoBean.setAvailableMemory(PermissionUtils.getAvailableMemory(sActivity));

        bean.setClientInfo(clientInfoBean);

        AvgFileUtils.appendLineAsync(new Gson().toJson(bean), String.valueOf(System.currentTimeMillis()),
                AvgFileUtils.getFrameDir());
        if (mFrameNum >= 20 && !(NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE)) {
            mFrameNum = 0;
            if (mHandler != null && mReportFrameRunnable != null) {
                mHandler.postDelayed(mReportFrameRunnable, 2000);
            }
        }
    }

    public static void avgGamePlayerExitFullScreen() {
    }

    /**
     * The tip text is not passed on; the recharge listener receives null.
     */
    public static void avgGamePlayerShowRecharge(String tip) {
        if (NTAvg.mOnPayListener != null) {
            NTAvg.mOnPayListener.showRecharge(null);
        }
    }


    /**
     * Always "1", so the dispatcher always sends a reply for this command.
     */
    public static String avgGamePlayIsStarted() {
        return "1";
    }

    /**
     * Always true, but the dispatcher discards the value, so this command gets no reply.
     */
    public static boolean avgUpdateLoginStatus() {
        return true;
    }


    /**
     * Runs ClearSceneTask on AsyncTask's background executor. The call returns before the old
     * versions are deleted.
     */
    private static void deleteScene(String sceneId) {
        String[] param = new String[1];
        param[0] = sceneId;
        new ClearSceneTask().execute(param);
    }

    /**
     * The "" argument is not read; ClearConfigTask derives all paths from the game id and version.
     */
    public static void deleteConfig() {
        String[] param = new String[1];
        param[0] = "";
        new ClearConfigTask().execute(param);
    }

    /**
     * A stored token like "TOKEN=abc; Path=/" is cut at the first ';' and after the first '=',
     * giving "abc". A segment with no '=' makes indexOf return -1, so substring(0) keeps the whole
     * segment. The login status goes out first, then an updateToken acknowledgement of true or
     * false, but only when a callback id was given.
     */
    public static void updateToken(String callbackId) {
        SDKLoginBean bean = new SDKLoginBean();
        if (PreferencesStore.isLoggedIn()) {
            bean.setIsLogin(true);
            bean.setAVGLOGINUSERID(PreferencesStore.getAppUserIdNumeric());
            String token = PreferencesStore.getToken();
            if (!TextUtils.isEmpty(token)) {
                String[] splits = token.split(";");
                String tmpToken = splits[0];
                int start = tmpToken.indexOf("=");
                token = tmpToken.substring(start + 1);
            }
            bean.setTOKEN(token);
            callBackToNative("avgUpdateLoginStatus", callbackId, buildSimpleResponse(new Gson().toJson(bean)));
            if (!TextUtils.isEmpty(callbackId)) {
                callBackToNative("updateToken", callbackId, buildSimpleResponse(true));
            }

        } else {
            bean.setIsLogin(false);
            callBackToNative("avgUpdateLoginStatus", callbackId, buildSimpleResponse(new Gson().toJson(bean)));
            if (!TextUtils.isEmpty(callbackId)) {
                callBackToNative("updateToken", callbackId, buildSimpleResponse(false));
            }

        }
    }


    /**
     * Same login-status reply as updateToken, but with no updateToken acknowledgement afterwards.
     */
    public static void loginIn(String callbackId) {
        SDKLoginBean bean = new SDKLoginBean();
        if (PreferencesStore.isLoggedIn()) {
            bean.setIsLogin(true);
            bean.setAVGLOGINUSERID(PreferencesStore.getAppUserIdNumeric());
            String token = PreferencesStore.getToken();
            if (!TextUtils.isEmpty(token)) {
                String[] splits = token.split(";");
                String tmpToken = splits[0];
                int start = tmpToken.indexOf("=");
                token = tmpToken.substring(start + 1);
            }
            bean.setTOKEN(token);
            callBackToNative("avgUpdateLoginStatus", callbackId, buildSimpleResponse(new Gson().toJson(bean)));
        } else {
            bean.setIsLogin(false);
            callBackToNative("avgUpdateLoginStatus", callbackId, buildSimpleResponse(new Gson().toJson(bean)));
        }
    }

    /**
     * A registered data listener takes over saving completely; otherwise the save goes to the
     * local archive database through SaveDataUtils. The returned string is the command's reply
     * payload.
     */
    public static String saveGameToLocalStorage(String saveId, String image, String save, String saveName, int isAuto,
                                                int isZip, long createTime, long modifyTime, int index) {
        if (NTAvg.mOnDataOperateListener != null) {
            return NTAvg.mOnDataOperateListener.saveGame(mGameId, saveId, image, save,
                    saveName, isAuto, isZip, createTime, modifyTime, index);
        } else {
            return SaveDataUtils.saveGame(mArchiveDaoUtil, String.valueOf(mGameId), saveId, image, save,
                    saveName, isAuto, isZip, createTime, modifyTime, index);
        }
    }

    /**
     * Listener first, local archive database otherwise, just as for saving, so both paths must
     * agree on the list format.
     */
    public static String getGameSaveList() {
        if (NTAvg.mOnDataOperateListener != null) {
            return NTAvg.mOnDataOperateListener.getSaveList(mGameId);
        } else {
            return SaveDataUtils.getSaveList(mArchiveDaoUtil, String.valueOf(mGameId));
        }
    }


    /**
     * Looks up one save by id through the listener if present, else through the local archive
     * database.
     */
    public static String getGameSave(String saveId) {
        if (NTAvg.mOnDataOperateListener != null) {
            return NTAvg.mOnDataOperateListener.getSave(saveId);
        } else {
            return SaveDataUtils.getSave(mArchiveDaoUtil, saveId);
        }
    }


    /**
     * An empty or null key is rejected with false and nothing is stored.
     */
    public static boolean avgLocalStorageSetItem(String key, String value) {
        Log.e("ssssssssss", key);
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return LocalStorageFileUtils.insertData(new LocalStorageBean(key, value));
        }
    }

    public static boolean avgLocalStorageRemoveItem(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return LocalStorageFileUtils.deleteOne(key);
        }
    }

    /**
     * Returns "" for an empty key or a missing entry, so the reply payload is never null.
     */
    public static String avgLocalStorageGetItem(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            LocalStorageBean bean = LocalStorageFileUtils.queryOne(key);
            if (bean == null) {
                return "";
            } else {
                return bean.getValue();
            }
        }
    }


    /**
     * Serializes every stored entry as a JSON array with the shared Gson, which init must have
     * created.
     */
    public static String avgLocalStorageAll() {
        List<LocalStorageBean> list = LocalStorageFileUtils.queryAll();
        return mGson.toJson(list);
    }

    /**
     * Skipped once preferences record that H5 storage was copied. Otherwise it reads storage
     * through the system WebView first, and only when that callback fires and init has created the
     * Handler does it try the X5 WebView on the Handler's thread. Values are only logged when
     * sPrintLog is set.
     */
    public static void copyH5LocalStorage(final Activity activity) {
        if (PreferencesStore.hasCopiedH5Storage()) {
            return;
        }
        final SystemWebViewHelper systemWebViewAccess = new SystemWebViewHelper(activity);
        systemWebViewAccess.loadHomeAndReadStorage(new SystemWebViewHelper.KeyCallback() {
            @Override
            public void onKeyReceived(String value) {
                try {
                    if (NTAvg.sPrintLog) {
                        Log.e("avg_coreSYS", "local_storage   " + value);
                    }
                } catch (Exception e) {

                }
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                X5WebViewHelper webViewAccessIfX5Initialized = new X5WebViewHelper(activity);
                                webViewAccessIfX5Initialized.loadHomeIfX5Ready(new X5WebViewHelper.KeyCallback() {
                                    @Override
                                    public void onKeyReceived(String value) {
                                        try {
                                            if (NTAvg.sPrintLog) {
                                                Log.e("avg_coreX5", "local_storage   " + value);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * Deletes the cached copy of a resource so a later request downloads it again, using the same
     * naming as fileRequest. A crop URL such as ".../abc.png?fop=imageView/4/x/10/y/20/w/..." maps
     * to "abc.png_10_20"; ".../clip.mp4?v=2" maps to "clip". It returns false only when the URL is
     * empty or no name can be derived; otherwise it returns true whether or not a file existed.
     */
    public static boolean avgFileDamaged(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String fileName = "";

        if (url.contains("?fop=imageView/4/")) {
            try {
                int indexSpecial = url.lastIndexOf("?");
                String paremStr = url.substring(indexSpecial);
                url = url.substring(0, indexSpecial);
                int start = url.lastIndexOf("/");
                // A last '/' at index 0 or 1 leaves the name empty, and a parse exception in the
                // crop branch does the same, so both cases return false.
                if (start > 1) {
                    StringBuilder builder = new StringBuilder(url.substring(start + 1));
                    String iStr = paremStr.substring(paremStr.indexOf("x/") + 2, paremStr.indexOf("/y"));
                    String jStr = paremStr.substring(paremStr.indexOf("y/") + 2, paremStr.indexOf("/w"));
                    builder.append("_").append(iStr).append("_").append(jStr);
                    fileName = builder.toString();
                }
            } catch (Exception e) {

            }
        } else {
            int index = url.lastIndexOf("?");
            if (index > 1) {
                url = url.substring(0, index);
            }
            int start = url.lastIndexOf("/");
            if (start > 1) {
                fileName = url.substring(start + 1);
            }
        }
        try {
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            if (fileName.contains(".mp4")) {
                fileName = fileName.replaceAll(".mp4", "");
            }

            String fileDonePath = AvgFileUtils.getGameResourceDir() + "/game/filedone" + "/" + fileName;
            File fileDone = new File(fileDonePath);
            if (fileDone.exists()) {
                fileDone.delete();
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Returns the list fixed by the static initializer; the same JSON is sent every time.
     */
    public static String avgPayMethod() {
        return mGson.toJson(mPayMethodBean);
    }

    /**
     * Records the chosen method on NativePlayGameActivity before notifying the pay listener. The
     * dispatcher calls this on the activity's UI thread.
     */
    public static void avgStartCharge(int payMethodId, String goodsId, int amount) {
        NativePlayGameActivity.sPayType = payMethodId;
        if (NTAvg.mOnA13PayListener != null) {
            NTAvg.mOnA13PayListener.startCharge(payMethodId, goodsId, amount);
        }
    }

    public static void setLeftSlideExitGame(int canExit) {
        if (canExit == 1) {
            sCanLeftSlideBack = true;
        } else {
            sCanLeftSlideBack = false;
        }
    }

    /**
     * Accepts either JSON with a url field or a bare URL; a parse failure keeps the raw string as
     * the URL. A preload download of that URL is scheduled 3 seconds later without a reply. The
     * method returns the file name without ".mp4" only if the cached file already holds more than
     * 10 bytes, so a first call for an uncached video returns "". For example, ".../intro.mp4?t=1"
     * checks filedone/intro.
     */
    public static String getVideoUrl(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        String fileName = "";
        String url = params;
        try {
            Log.e("WWWWW", params);
            VideoUrlBean videoUrlBean = mGson.fromJson(params, VideoUrlBean.class);
            url = videoUrlBean.getUrl();
        } catch (Exception e) {
        }
        final String videoUrl = url;

        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fileRequest("", videoUrl, 1);
                }
            }, 3000);
        }
        int index = url.lastIndexOf("?");
        if (index > 1) {
            url = url.substring(0, index);
        }
        int start = url.lastIndexOf("/");
        if (start > 1) {
            fileName = url.substring(start + 1);
            if (fileName.contains(".mp4")) {
                fileName = fileName.replaceAll(".mp4", "");
            }
        }

        File videoData = new File(AvgFileUtils.getGameResourceDir() + "/game/filedone/" + fileName);
        //保证视频不是残缺的
        if (videoData.length() > 10) {
            Log.e("WWWWW", fileName);
            return fileName;
        } else {
            return "";
        }

    }

    /**
     * Builds one loading record whose engine info is the WebView core name, plus "_" and info when
     * info is given. The end time is recorded only when it is above 10, so 0 leaves it unset. The
     * record is appended to the loading directory, and every 30 records an upload is scheduled 2
     * seconds later if a network is present.
     */
    public static void reportLoading(String loadingLocation, String info, long loadingTime, long endTime) {
        mLoadingNum++;
        ReportLoadingBean.LoadingInfoBean bean = new ReportLoadingBean.LoadingInfoBean();
        if (TextUtils.isEmpty(info)) {
            bean.setEngineInfo(PreferencesStore.getWebviewCore());
        } else {
            StringBuilder builder = new StringBuilder(PreferencesStore.getWebviewCore());
            builder.append("_").append(info);
            bean.setEngineInfo(builder.toString());
        }
        bean.setLoadingLocation(loadingLocation);
        bean.setGameId(mGameId);
        bean.setEngineType(1);
        bean.setIsp(ClientInfoManager.getIsp());
        bean.setIp(ClientInfoManager.getIPAddress(sActivity));
        bean.setNetwork(ClientInfoManager.getNetWork());
        bean.setLoadingTime(String.valueOf(loadingTime));
        bean.setLoadingBeginTime(String.valueOf(loadingTime));
        if (endTime > 10) {
            bean.setLoadingEndTime(String.valueOf(endTime));
        }
        bean.setAppUsedMemory(PermissionUtils.getUsedMemory());
        bean.setActiveMemory(PermissionUtils.getUsedMemory());
        bean.setTotalMemorySize(PermissionUtils.getTotalMemory());
        bean.setAvailableMemory(PermissionUtils.getAvailableMemory(sActivity));

        AvgFileUtils.appendLineAsync(new Gson().toJson(bean), String.valueOf(System.currentTimeMillis()),
                AvgFileUtils.getLoadingDir());

        if (mLoadingNum >= 30 && !(NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE)) {
            mLoadingNum = 0;
            if (mHandler != null && mReportLoadingRunnable != null) {
                mHandler.postDelayed(mReportLoadingRunnable, 2000);
            }
        }
    }

    /**
     * Empty input is ignored. The record is written with appendCrashLogAsync and picked up by the
     * crash processing in doCrash at the next init.
     */
    public static void reportCrash(String reportInfo) {
        if (!TextUtils.isEmpty(reportInfo)) {
            ReportCrashBean.CrashInfosBean bean = new ReportCrashBean.CrashInfosBean();
            bean.setCrashTime(String.valueOf(System.currentTimeMillis()));
            bean.setEngineInfo(reportInfo);
            bean.setEngineType(1);
            bean.setIsp(ClientInfoManager.getIsp());
            bean.setIp(ClientInfoManager.getIPAddress(sActivity));
            bean.setNetwork(ClientInfoManager.getNetWork());
            bean.setAppUsedMemory(PermissionUtils.getUsedMemory());
            bean.setActiveMemory(PermissionUtils.getUsedMemory());
            bean.setTotalMemorySize(PermissionUtils.getTotalMemory());
            bean.setAvailableMemory(PermissionUtils.getAvailableMemory(sActivity));
            StringBuilder builder = new StringBuilder(PreferencesStore.getWebviewCore());
            String crashMessage = WebView.getCrashExtraMessage(sActivity);
            if(!TextUtils.isEmpty(crashMessage)){
                // A crash message longer than 5002 characters is cut to its first 5000 characters.
                if(crashMessage.length() > 5002){
                    crashMessage = crashMessage.substring(0, 5000);
                }
                builder.append("_").append(crashMessage).append("no info");
            }else{
                builder.append("_").append("no info");
            }
            bean.setAppErrorInfo(builder.toString());
            bean.setGameId(mGameId);

            AvgFileUtils.appendCrashLogAsync(new Gson().toJson(bean), String.valueOf(System.currentTimeMillis()));
            doCrash = true;
        }
    }

    /**
     * Sends avgGameChargeFinished with an empty request id, so the native side must accept this as
     * an unsolicited message.
     */
    public static void doPayFinish(boolean isSuccess) {
        if (isSuccess) {
            Log.e("wwww", "11111111111 success");
            callBackToNative("avgGameChargeFinished", "", buildSimpleResponse(true));
        } else {
            Log.e("wwww", "2222222222 fail");
            callBackToNative("avgGameChargeFinished", "", buildSimpleResponse(false));
        }
    }


    /**
     * Polls the stored order until it settles. The call is skipped when the id is empty, "0" or
     * equal to mLastOrderId, which init must have loaded. Status above 0 means success, 0 means
     * pending and schedules another poll after 500 ms, and below 0 means failure and clears the
     * stored id. After 20 polls, about 10 seconds plus request time, the charge is reported as
     * failed.
     */
    public static void checkOrderStatus() {
        mOrderId = PreferencesStore.getGas3Id();
        if (mLastOrderId.equals(mOrderId)
                || TextUtils.isEmpty(mOrderId) || mOrderId.equals("0")) {
            return;
        }
        checkNum++;
        if (checkNum >= 20) {
            doPayFinish(false);
            ToastUtil2.getInstance().showToast("充值失败，请重新选择支付方式");
            mLastOrderId = PreferencesStore.getGas3Id();
            return;
        }
        StringBuilder checkOrderUrl = new StringBuilder("http://portal.example/avg-portal-api/charge/order/gas3/");
        checkOrderUrl.append(mOrderId).append("/status");
        ApiClient.getInstance().get(checkOrderUrl.toString(),
                (HashMap) null, new ApiCallback<OrderStatusBean>() {
                    // The raw ApiCallback is narrowed to OrderStatusBean here; a response of
                    // another type would fail the cast.
                    public void onResponse(OrderStatusBean object) {
                        handleOrderStatus((OrderStatusBean) object);
                    }

                    // A network failure only shows a toast. It sends no charge result and
                    // schedules no further poll.
                    public void onFailure(String errorMsg) {
                        ToastUtil2.getInstance().showToast("充值失败，请重新选择支付方式");
                    }

                    public void handleOrderStatus(OrderStatusBean orderStatusBean) {
                        // A response without data counts as a failure. The server's state message
                        // is shown when one exists.
                        if (orderStatusBean == null || orderStatusBean.getData() == null) {
                            mLastOrderId = PreferencesStore.getGas3Id();
                            doPayFinish(false);
                            if (orderStatusBean != null && orderStatusBean.getState() != null) {
                                ToastUtil2.getInstance().showErrorToast(orderStatusBean.getState().getMessage());
                            }
                            return;
                        }
                        if (orderStatusBean.getData().getStatus() > 0) {
                            ToastUtil2.getInstance().showToast("充值成功");
                            doPayFinish(true);
                            EventBus.getDefault().post(new ChargeSuccessEvent());
                            mLastOrderId = PreferencesStore.getGas3Id();
                        } else if (orderStatusBean.getData().getStatus() == 0) {
                            if (mHandler != null && mCheckRunnable != null) {
                                mHandler.postDelayed(mCheckRunnable, 500);
                            }
                        } else {
                            doPayFinish(false);
                            mLastOrderId = PreferencesStore.getGas3Id();
                            PreferencesStore.clearGas3Id();
                            ToastUtil2.getInstance().showToast("充值失败，请重新选择支付方式");
                        }
                    }
                });
    }


    /**
     * Ignored until SdkInitState.initialized is set, and for an empty command. A handler that
     * stores a non-null result gets an automatic reply under the same command and request id.
     * Handlers that answer themselves (HTTP, special-name files, login and token) leave result
     * null. Unknown commands and "preloadResource" get no reply, and any exception is swallowed,
     * so malformed params also get no reply.
     */
    public static void cpp2SDKWithCmdHandler(String cmd, final String requestId, String params) {
        if (!SdkInitState.initialized) {
            return;
        }
        if (NTAvg.sPrintLog) {
            Log.e("avg_sdk  ", cmd + ": " + requestId + ": " + params);
        }
        try {
            Object result = null;
            if (TextUtils.isEmpty(cmd)) {
                return;
            }
            switch (cmd) {
                case "avgHttpHandler":
                    avgHttpHandler(requestId, params);
                    break;
                case "closeCocosEngineFinish":
                    EventBus.getDefault().post(new CloseEngineFinishEvent());
                    break;
                case "getFileWithSpecialName":
                    getFileWithSpecialName(requestId, params);
                    break;
                case "showLogin":
                    showLogin(requestId);
                    break;
                case "avgLog":
                    avgLog(params);
                    break;
                case "avgGamePlayStart":
                    avgGamePlayStart();
                    break;
                case "setLeftSlideExitGame":
                    // Null params make fromJson return null, and the dereference throws into the
                    // outer catch, so nothing changes.
                    LeftSlideBackBean bean = mGson.fromJson(params, LeftSlideBackBean.class);
                    setLeftSlideExitGame(bean.getIsExit());
                    break;
                case "avgGamePlayLog":
                    // The param may be a JSON string or any other JSON value. A string is passed
                    // as is, while an object, which Gson reads as a map, is written back to JSON
                    // text, so {"a":1} arrives as the text {"a":1}.
                    PlayGameLogBean logBean = mGson.fromJson(params, PlayGameLogBean.class);
                    if (logBean != null) {
                        if (logBean.getParam() == null || TextUtils.isEmpty(String.valueOf(logBean.getParam()))) {
                            avgGamePlayLog(logBean.getId(), logBean.getName(), "");
                        } else {
                            if (logBean.getParam() instanceof String) {
                                avgGamePlayLog(logBean.getId(), logBean.getName(), String.valueOf(logBean.getParam()));
                            } else {
                                avgGamePlayLog(logBean.getId(), logBean.getName(), mGson.toJson(logBean.getParam()));
                            }
                        }
                    }
                    break;
                case "avgGameFrameLog":
                    GameFrameBean frameBean = mGson.fromJson(params, GameFrameBean.class);
                    if (frameBean != null) {
                        avgGameFrameLog(frameBean.getFrameTime(), frameBean.getSceneId(), frameBean.getSceneName(),
                                frameBean.getCurrentLine(), frameBean.getEngineInfo());
                    }
                    break;
                case "avgGamePlayerExitFullScreen":
                    avgGamePlayerExitFullScreen();
                    break;
                case "avgStartCharge":
                    final A13PayParamBean payParamBean = mGson.fromJson(params, A13PayParamBean.class);
                    if (payParamBean != null) {
                        // The charge listener is invoked on the activity's UI thread rather than
                        // the caller's; this requires init to have set the activity.
                        sActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avgStartCharge(payParamBean.getPayMethodId(), payParamBean.getGoodsId(),
                                        payParamBean.getNumber());
                            }
                        });
                    }
                    break;
                case "avgGamePlayerShowRecharge":
                    avgGamePlayerShowRecharge(params);
                    break;
                case "avgGamePlayIsStarted":
                    result = avgGamePlayIsStarted();
                    break;
                case "avgUpdateLoginStatus":
                    avgUpdateLoginStatus();
                    break;
                case "preloadResource":
                    break;
                case "updateToken":
                    if (NTAvg.mOnShowLoginListener != null) {
                        // The reply is sent from inside the token callback, which reads the
                        // refreshed state from preferences, regardless of the success flag.
                        NTAvg.mOnShowLoginListener.updateToken(new TokenUpdateCallback() {
                            @Override
                            public void onTokenUpdated(boolean isSuccess) {
                                updateToken(requestId);
                            }
                        });
                    }
                    break;
                case "saveGameToLocalStorage":
                    SavePlayRecordBean savePlayRecordBean = mGson.fromJson(params, SavePlayRecordBean.class);
                    if (savePlayRecordBean != null) {
                        result = saveGameToLocalStorage(savePlayRecordBean.getSaveId(), savePlayRecordBean.getImage(),
                                savePlayRecordBean.getSave(), savePlayRecordBean.getSaveName(),
                                savePlayRecordBean.getIsAuto(), savePlayRecordBean.getIsZip(),
                                savePlayRecordBean.getCreateTime(), savePlayRecordBean.getModifyTime(),
                                savePlayRecordBean.getIndex());
                    }
                    break;
                case "getGameSaveList":
                    result = getGameSaveList();
                    break;
                case "getGameSave":
                    GetSaveInfoBean saveInfoBean = mGson.fromJson(params, GetSaveInfoBean.class);
                    // No null check here: empty params throw into the outer catch and the command
                    // gets no reply.
                    result = getGameSave(saveInfoBean.getSaveId());
                    break;
                case "avgFileDamaged":
                    FileDamagedBean fileDamagedBean = mGson.fromJson(params, FileDamagedBean.class);
                    // A boolean result is boxed, so a reply is always sent once parsing succeeds.
                    result = avgFileDamaged(fileDamagedBean.getUrl());
                    break;
                case "avgPayMethod":
                    result = avgPayMethod();
                    break;
                case "avgGamePlayerShowPlatformMenu":
                    EventBus.getDefault().post(new ShowPlatformMenuEvent());
                    break;
                case "getVideoUrl":
                    result = getVideoUrl(params);
                    break;
                case "avgLocalStorageSetItem":
                    LocalStorageParam setParam = mGson.fromJson(params, LocalStorageParam.class);
                    result = avgLocalStorageSetItem(setParam.getKey(), setParam.getValue());
                    break;
                case "avgLocalStorageRemoveItem":
                    // These two cases catch their own exceptions, which leaves result null and
                    // therefore sends no reply.
                    try {
                        LocalStorageParam removeParam = mGson.fromJson(params, LocalStorageParam.class);
                        String key = removeParam.getKey();
                        result = avgLocalStorageRemoveItem(key);
                    } catch (Exception e) {

                    }
                    break;
                case "avgLocalStorageGetItem":
                    try {
                        LocalStorageParam getParam = mGson.fromJson(params, LocalStorageParam.class);
                        String key = getParam.getKey();
                        result = avgLocalStorageGetItem(key);
                    } catch (Exception e) {

                    }
                    break;
                case "reportLoading":
                    EngineLoadingBean loadingBean = mGson.fromJson(params, EngineLoadingBean.class);
                    if (loadingBean != null) {
                        reportLoading(loadingBean.getLocation(), loadingBean.getInfo(), loadingBean.getStartTime(),
                                loadingBean.getEndTime());
                    }
                    break;
                case "reportCrash":
                    reportCrash(params);
                    break;
            }
            if (result != null) {
                callBackToNative(cmd, requestId, buildSimpleResponse(result));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Drops every message before SdkInitState.initialized is set, and swallows exceptions from the
     * native call so a failed send never reaches the caller.
     */
    public static void callBackToNative(String cmd, String requestId, String response) {
        try {
            if (SdkInitState.initialized) {
                if (NTAvg.sPrintLog) {
                    // the login status response carries the user's token
                    String loggedResponse = "avgUpdateLoginStatus".equals(cmd) ? "<hidden>" : response;
                    Log.e("avg_app  ", cmd + ": " + requestId + ": " + loggedResponse);
                }
                AVGHelper.SDK2CppCommendApi(cmd, requestId, response);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A GET whose URL contains both "fp" and "/file" is treated as a file download that replies
     * with a local path; every other request goes through httpRequest. Empty params are ignored
     * and get no reply.
     */
    public static void avgHttpHandler(final String requestId, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        HttpParamBean paramBean = mGson.fromJson(params, HttpParamBean.class);
        if (paramBean.getMethod().toLowerCase().equals("get") && paramBean.getUrl().contains("fp") && paramBean.getUrl()
                .contains("/file")) {
            fileRequest(requestId, paramBean.getUrl(), 0);
        } else {
            httpRequest(requestId, paramBean);
        }
    }

    /**
     * Answers with urlType 1. Scene and config URLs of the current game are served from the disk
     * cache when the cached text is longer than 100 characters; otherwise the request goes to
     * ApiClient and the reply is built from its callback.
     */
    public static void httpRequest(final String requestId, final HttpParamBean paramBean) {
        final AvgHttpCallBackBean callBack = new AvgHttpCallBackBean();
        callBack.setRequestId(requestId);
        callBack.setUrlType(1);
        final AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        callBack.setState(stateBean);
        String url = paramBean.getUrl();

        String specialResponse = "";
        // The scene pattern is tested first because the config pattern is a prefix of it, so
        // testing config first would treat every scene URL as config. The scene id is the text
        // after the last '/', ending before any '?': ".../game/12/config/scene/7?v=1" gives "7".
        if (url.contains(new StringBuilder("avg-portal-api/game/").append(mGameId).append("/config/scene/")
                .toString())) {
            int i = url.lastIndexOf("/");
            int x = url.lastIndexOf("?");
            String id = "";
            if (x > 1) {
                id = url.substring(i + 1, x);
            } else {
                id = url.substring(i + 1);
            }
            specialResponse = editPlayingScene(id);
        } else if (url.contains(new StringBuilder("avg-portal-api/game/").append(mGameId).append("/config")
                .toString())) {
            specialResponse = editPlayingConfig();
        }
        if (!TextUtils.isEmpty(specialResponse) && specialResponse.length() > 100) {
            stateBean.setCode(200);
            stateBean.setMessage("成功");
            callBack.setResponse(specialResponse);
            callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBack));
        } else {
            final String requestUrl = url;
            ApiCallback apiCallback = new ApiCallback<HttpResponseBean>() {
                public void onResponse(HttpResponseBean object) {
                    handleHttpResponse(object);
                }

                // Nothing is sent here; error replies carry the code and message from
                // onFailureEngine after its super call.
                public void onFailure(String errorMsg) {
                }

                @Override
                public void onFailureEngine(int errorCode, String errorMsg) {
                    super.onFailureEngine(errorCode, errorMsg);
                    stateBean.setCode(errorCode);
                    stateBean.setMessage(errorMsg);
                    callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBack));

                }

                // On a response with both original data and a URL, scene and config bodies are
                // written to the done directory under the same names the cache readers use, and
                // the data listener is told the file name. A null response still sends a reply,
                // with no body and an unset state.
                public void handleHttpResponse(HttpResponseBean responseBean) {
                    if (responseBean != null) {
                        if (!TextUtils.isEmpty(responseBean.getOriginalData()) && !TextUtils.isEmpty(responseBean
                                .getUrl())) {
                            //如果获取的是scene或config文件，则进行本地缓存存储。
                            String url = responseBean.getUrl();
                            if (url.contains(new StringBuilder("avg-portal-api/game/").append(mGameId).append(
                                    "/config/scene/").toString())) {
                                // The scene id is cut from the response URL after removing the
                                // query; with no '/' the whole URL is used as the id.
                                int x = responseBean.getUrl().lastIndexOf("?");
                                if (x > 1) {
                                    url = url.substring(0, x);
                                }
                                int i = url.lastIndexOf("/");
                                String id = url;
                                if (i != -1) {
                                    if (i + 1 < url.length()) {
                                        try {
                                            id = url.substring(i + 1);
                                        } catch (Exception e) {

                                        }
                                    }
                                }

                                StringBuilder builder = new StringBuilder();
                                builder.append(DownloadPaths.getDonePath())
                                        .append(File.separator)
                                        .append("scene_").append(mGameId)
                                        .append("_").append(id)
                                        .append("_").append(mGameVersion);
                                PermissionUtils.writeFile(builder.toString(), responseBean.getOriginalData());
                                if (NTAvg.mOnDataOperateListener != null) {
                                    NTAvg.mOnDataOperateListener.onFileSaved("scene_" + mGameId + "_" + id + "_"
                                            + mGameVersion, String.valueOf(mGameId));
                                }

                            } else if (requestUrl.contains(new StringBuilder("avg-portal-api/game/").append(mGameId)
                                    .append("/config").toString())) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(DownloadPaths.getDonePath())
                                        .append(File.separator)
                                        .append("config_").append(mGameId)
                                        .append("_").append(mGameVersion);
                                PermissionUtils.writeFile(builder.toString(), responseBean.getOriginalData());
                                if (NTAvg.mOnDataOperateListener != null) {
                                    NTAvg.mOnDataOperateListener.onFileSaved("config_" + mGameId
                                            + "_" + mGameVersion, String.valueOf(mGameId));
                                }
                            }
                        }
                        callBack.setResponse(responseBean.getOriginalData());
                        stateBean.setCode(responseBean.getCode());
                        stateBean.setMessage(responseBean.getMessage());
                    }
                    callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBack));
                }
            };
            // The method name is matched case-insensitively. A method other than get, post, put or
            // delete sends no request and therefore no reply.
            switch (paramBean.getMethod().toLowerCase()) {
                case "get":
                    ApiClient.getInstance().get(paramBean.getUrl(), getMap(paramBean.getParams()), apiCallback);
                    break;
                case "post":
                    // A POST to a URL containing both "new" and "fp" uses postWithType with the
                    // caller's param type and headers; every other POST sends only the params.
                    if (paramBean.getUrl().contains("new") && paramBean.getUrl().contains("fp")) {
                        ApiClient.getInstance().postWithType(paramBean.getUrl(), paramBean.getParamtype(),
                                getMap(paramBean.getHeaders()), paramBean.getParams(), apiCallback);
                    } else {
                        ApiClient.getInstance().post(paramBean.getUrl(), paramBean.getParams(), apiCallback);
                    }
                    break;
                case "put":
                    ApiClient.getInstance().put(paramBean.getUrl(), paramBean.getParams(), apiCallback);
                    break;
                case "delete":
                    ApiClient.getInstance().delete(paramBean.getUrl(), paramBean.getParams(), apiCallback);
                    break;
            }
        }

    }

    /**
     * Turns a JSON object string into a map; null or empty input yields an empty map rather than
     * null.
     */
    public static HashMap<String, String> getMap(String param) {
        HashMap<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(param)) {
            result = mGson.fromJson(param, HashMap.class);
        }
        return result;
    }

    /**
     * Serves a file from the local cache or downloads it. Only callback mode 0 answers the
     * engine's request; other modes just preload the file.
     */
    public static void fileRequest(final String requestId, final String url, final int callbackMode) {
        // The path fields are reloaded on each request, because DownloadTask and RenameFile read
        // these statics rather than calling DownloadPaths themselves.
        TEMP_FILEPATH = DownloadPaths.getTempPath();
        DONE_FILEPATH = DownloadPaths.getDonePath();
        final AvgHttpCallBackBean callBack = new AvgHttpCallBackBean();
        callBack.setRequestId(requestId);
        callBack.setUrlType(0);
        final AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        callBack.setState(stateBean);
        String fileName = "";
        // Uses the same name derivation as avgFileDamaged, so a crop URL with x/10 and y/20 on
        // "abc.png" looks up filedone/abc.png_10_20. The crop parse fails quietly and leaves the
        // name empty, which forces a download.
        if (url.contains("?fop=imageView/4/")) {
            try {
                int indexSpecial = url.lastIndexOf("?");
                String paremStr = url.substring(indexSpecial);
                String baseUrl = url.substring(0, indexSpecial);
                int start = baseUrl.lastIndexOf("/");
                if (start > 1) {
                    StringBuilder builder = new StringBuilder(baseUrl.substring(start + 1));
                    String iStr = paremStr.substring(paremStr.indexOf("x/") + 2, paremStr.indexOf("/y"));
                    String jStr = paremStr.substring(paremStr.indexOf("y/") + 2, paremStr.indexOf("/w"));
                    builder.append("_").append(iStr).append("_").append(jStr);
                    fileName = builder.toString();
                }
            } catch (Exception e) {

            }
        } else {
            String baseUrl = url;
            int index = url.lastIndexOf("?");
            if (index > 1) {
                baseUrl = url.substring(0, index);
            }
            int start = baseUrl.lastIndexOf("/");
            if (start > 1) {
                fileName = baseUrl.substring(start + 1);
            }
        }
        String fileDonePath = AvgFileUtils.getGameResourceDir() + "/game/filedone" + "/" + fileName;
        File fileDone = new File(fileDonePath);
        // A cache hit needs a non-empty name and a file of non-zero length. Only mode 0 replies
        // with the path; mode 1 is a preload and sends nothing.
        if (!TextUtils.isEmpty(fileName) && fileDone.length() > 0) {
            stateBean.setCode(200);
            stateBean.setMessage("成功");
            callBack.setPath(fileName);
            if (callbackMode == 0) {
                callBackToNative("avgHttpHandler", requestId, mGson.toJson(callBack));
            }

        } else {
            // On a miss the task is tracked in mTaskingList and queued on the pool; the reply, if
            // any, comes from the task when it finishes.
            DownloadTask downloadTask = new DownloadTask(url, callBack, stateBean, callbackMode, requestId);
            mTaskingList.add(downloadTask);
            pool.execute(downloadTask);
        }
    }

    /**
     * Downloads one URL into the temp directory and, when it is complete, renames it into the done
     * directory. It extends Thread but is run as a Runnable on the pool, so run executes on a pool
     * thread. fileName, inputStream and connection are shared with the helper thread that destroy
     * starts.
     */
    public static class DownloadTask extends Thread {
        public String url;
        public AvgHttpCallBackBean taskBean;
        public AvgHttpCallBackBean.StateBean stateBean;
        public int callbackMode;
        public String requestId;

        /**
         * The callback bean and state bean passed in are filled by run and serialized as the reply
         * once the task stops retrying.
         */
        public DownloadTask(String url, AvgHttpCallBackBean bean, AvgHttpCallBackBean.StateBean stateBean,
                            int mode, String requestId) {
            this.url = url;
            this.taskBean = bean;
            this.stateBean = stateBean;
            this.callbackMode = mode;
            this.requestId = requestId;
        }

        String fileName = "";
        InputStream inputStream;
        /**
         * Attempts run while this is below 3. Success sets it to 3, and destroy sets it to 3 to
         * end the loop.
         */
        int retryCount = 0;
        HttpURLConnection connection;
        boolean running = false;

        /**
         * Forces the loop to end by setting retryCount to 3. A separate thread then deletes both
         * the temp and done files for the current fileName and closes the stream and connection,
         * so no partial file remains under either name.
         */
        public void destroy() {
            retryCount = 3;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        running = false;
                        File fileTemp = new File(TEMP_FILEPATH + File.separator + fileName);
                        if (fileTemp.exists()) {
                            fileTemp.delete();
                        }
                        File fileDone = new File(DONE_FILEPATH + File.separator + fileName);
                        if (fileDone.exists()) {
                            fileDone.delete();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {

                    }
                }
            }).start();
        }

        /**
         * Each attempt downloads, checks completeness and renames. On failure, destroy sets
         * retryCount to 3 and the following increment makes it 4, so the loop ends and finally
         * sends the failure reply. The finally block removes the task from mTaskingList and closes
         * resources after every attempt.
         */
        @Override
        public void run() {
            String gameId = String.valueOf(mGameId);
            while (retryCount < 3) {
                running = true;
                RandomAccessFile raf = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    connection = conn;
                    // HttpURLConnection timeouts are in milliseconds: 500 seconds to connect and
                    // 1000 seconds between reads.
                    conn.setConnectTimeout(500000);
                    conn.setReadTimeout(1000000);
                    conn.disconnect();
                    // The stored name is the URL path after the last '/' with the query dropped,
                    // so ".../a/b.png?v=1" is saved as "b.png".
                    if (url.contains("?")) {
                        fileName = url.substring(0, url.indexOf("?"));
                    } else {
                        fileName = url;
                    }
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    long contentLength = conn.getContentLength();

                    isFolderExist();
                    String path = TEMP_FILEPATH + File.separator + fileName;
                    // "rwd" writes content to storage synchronously. The file is pre-sized to the
                    // content length, so completeness is judged by the byte total, not the file
                    // size.
                    raf = new RandomAccessFile(path, "rwd");
                    raf.setLength(contentLength);
                    inputStream = conn.getInputStream();

                    long total = 0;
                    int len = -1;
                    byte[] buffer = new byte[1024 * 4];
                    // Reading also stops as soon as NTAvg.IS_PLAYING turns false. The byte total
                    // then falls short and the attempt fails.
                    while ((len = inputStream.read(buffer)) != -1 && NTAvg.IS_PLAYING) {
                        raf.write(buffer, 0, len);
                        total += len;
                    }
                    boolean isAll = false;
                    boolean renameResult = false;
                    // Only a full body is renamed. An MP3 content type adds ".mp3" when the name
                    // lacks it, so "bgm" sent as audio/mpeg becomes "bgm.mp3", and fileName
                    // follows the new name only if the rename worked.
                    if (total == contentLength) {
                        isAll = true;
                        String contentType = conn.getHeaderField("Content-Type");
                        String doneName = fileName;
                        if (!TextUtils.isEmpty(contentType) && (contentType.contains("audio/mpeg") ||
                                contentType.contains("audio/mpeg3") ||
                                contentType.contains("audio/mp3")
                                || contentType.contains("audio/x-mpeg-3"))) {
                            if (!fileName.endsWith(".mp3")) {
                                doneName = fileName + ".mp3";
                            }
                        }
                        renameResult = RenameFile(fileName, doneName);
                        if (renameResult) {
                            fileName = doneName;
                        }
                    }
                    // A complete body, a successful rename and the game still playing are all
                    // required. Setting retryCount to 3 stops the loop, and the reply path is the
                    // name inside the done directory.
                    if (isAll && renameResult && NTAvg.IS_PLAYING) {
                        stateBean.setCode(200);
                        stateBean.setMessage("成功");
                        taskBean.setPath(fileName);
                        retryCount = 3;
                        if (NTAvg.mOnDataOperateListener != null) {
                            NTAvg.mOnDataOperateListener.onFileSaved(fileName, gameId);
                        }
                    } else {
                        destroy();
                        retryCount++;
                        taskBean.setPath(null);
                        stateBean.setCode(-1);
                        stateBean.setMessage("失败");
                    }

                } catch (Exception e) {
                    destroy();
                    destroy();
                    retryCount++;
                    taskBean.setPath(null);
                    stateBean.setCode(-1);
                    stateBean.setMessage("失败");
                } finally {
                    // Only the last attempt replies, and only in mode 0; preload tasks in mode 1
                    // finish silently.
                    if (retryCount >= 3) {
                        if (callbackMode == 0) {
                            callBackToNative("avgHttpHandler", requestId, mGson.toJson(taskBean));
                        }

                    }
                    mTaskingList.remove(this);

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (Exception e) {

                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {

                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Deletes any existing done file with the new name, creates the done directory if needed, and
     * moves the temp file with renameTo. renameTo can return false, for example when the two
     * directories lie on different file systems, and the download then counts as failed.
     */
    public static boolean RenameFile(String oldname, String newname) {
        File newFile = new File(DONE_FILEPATH + File.separator + newname);
        if (newFile.exists()) {
            newFile.delete();
        }
        File oldFile = new File(TEMP_FILEPATH + File.separator + oldname);
        File fileFolder = new File(DONE_FILEPATH);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return oldFile.renameTo(newFile);
    }

    /**
     * Initialized when the class loads and refreshed at the start of each fileRequest.
     */
    private static String TEMP_FILEPATH = DownloadPaths.getTempPath();
    private static String DONE_FILEPATH = DownloadPaths.getDonePath();
    /**
     * Shared by doCrash and doFile so that at most one crash file per run is rewritten with the
     * engine info; doCrash resets it to true at the start of each run.
     */
    static boolean first = true;

    /**
     * Creates the temp directory if it is missing. If that fails, opening the RandomAccessFile
     * throws and the download attempt fails.
     */
    private static boolean isFolderExist() {
        try {
            String folderPath = TEMP_FILEPATH;
            File myFilePath = new File(folderPath);
            if (myFilePath.exists()) {
                return true;
            } else {
                if (myFilePath.mkdirs()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wraps any value in the standard reply envelope with state code 200. The object is serialized
     * as a value, so a String that already holds JSON, such as the login bean, is embedded as a
     * quoted string rather than as an object.
     */
    public static String buildSimpleResponse(Object object) {
        AvgHttpCallBackBean bean = new AvgHttpCallBackBean();
        AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        stateBean.setCode(200);
        stateBean.setMessage("成功");
        bean.setResponse(object);
        bean.setState(stateBean);
        return mGson.toJson(bean);
    }

    /**
     * Copies a cached file into the special directory under a caller-chosen name. It replies 200
     * with that name, or -1 with an empty path when the cache file is missing or empty, the target
     * leaves the special directory, or the copy fails. Null params throw before any reply is sent.
     */
    public static void getFileWithSpecialName(final String requestId, String params) {
        final AvgHttpCallBackBean callBack = new AvgHttpCallBackBean();
        callBack.setRequestId(requestId);
        callBack.setUrlType(0);
        final AvgHttpCallBackBean.StateBean stateBean = new AvgHttpCallBackBean.StateBean();
        callBack.setState(stateBean);
        String fileName = "";
        SpecialNameBean bean = mGson.fromJson(params, SpecialNameBean.class);
        String url = bean.getUrl();
        String name = bean.getName();

        int index = url.lastIndexOf("?");
        if (index > 1) {
            url = url.substring(0, index);
        }
        int start = url.lastIndexOf("/");
        if (start > 1) {
            fileName = url.substring(start + 1);
        }
        String fileDonePath = AvgFileUtils.getGameResourceDir() + "/game/filedone" + "/" + fileName;
        File fileDone = new File(fileDonePath);

        String specialDir = AvgFileUtils.getGameSpecialDir();
        String fileSpecialPath = specialDir + File.separator + name;
        // Checking containment before copying means a name such as "../x" cannot write outside the
        // special directory.
        if (!TextUtils.isEmpty(fileName) && fileDone.length() > 0 && isInsideDir(specialDir, fileSpecialPath)
                && PermissionUtils.copyFile(fileDonePath, fileSpecialPath)) {
            stateBean.setCode(200);
            stateBean.setMessage("成功");
            callBack.setPath(name);
        } else {
            stateBean.setCode(-1);
            stateBean.setMessage("失败");
            callBack.setPath("");
        }
        callBackToNative("getFileWithSpecialName", requestId, mGson.toJson(callBack));
    }


    /**
     * Compares canonical paths, with a trailing separator added to the base, so "/data/special2/f"
     * is not accepted as inside "/data/special". Any IOException from canonicalization returns
     * false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * With more than 50 crash files the directory is cleared without reporting. With 1 to 50 files
     * and an activity set, engine info comes from the local storage key "avg_engine_info" when H5
     * storage was copied, or else from the WebViews. Files with game id 0 are deleted. So are
     * files that already have engine info, or when no info is available. The first remaining file
     * is rewritten with the info as a new crash log before being deleted; files that parse to null
     * are kept. A report is then triggered if a network exists.
     */
    public static void doCrash() {
        File crashDir = new File(AvgFileUtils.getCrashDir());
        first = true;
        File[] array = crashDir.listFiles();
        if (array != null && array.length > 50) {
            AvgFileUtils.clearCrashDir();
        } else if (array != null && array.length > 0 && sActivity != null) {
            final File[] crashFiles = array;
            Gson gson = new Gson();
            if (PreferencesStore.hasCopiedH5Storage()) {
                //从缓存获取engine信息
                String webViewInfo = avgLocalStorageGetItem("avg_engine_info");
                if (TextUtils.isEmpty(webViewInfo)) {
                    Log.e("avg_engine_info", "is null");
                }
                List<File> deleteList = new ArrayList<>();
                for (File f : crashFiles) {
                    if (f != null) {
                        ReportCrashBean.CrashInfosBean crashBean = gson.fromJson(AvgFileUtils.readFileText(f),
                                ReportCrashBean.CrashInfosBean.class);
                        if (crashBean != null) {
                            if (crashBean.getGameId() != 0) {
                                if (!TextUtils.isEmpty(crashBean.getEngineInfo()) || TextUtils.isEmpty(webViewInfo)) {
                                    deleteList.add(f);
                                } else {
                                    if (first) {
                                        crashBean.setEngineInfo(webViewInfo);
                                        AvgFileUtils.appendCrashLog(gson.toJson(crashBean), String.valueOf(System
                                                .currentTimeMillis()));
                                    }
                                    deleteList.add(f);
                                    first = false;
                                }
                            } else {
                                deleteList.add(f);
                            }
                        }
                    }
                }
                for (File f : deleteList) {
                    if (f != null && f.exists()) {
                        f.delete();
                    }
                }
                if (!(NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE)) {
                    A13LogManager.getInstance().doCrashReport();
                }
            } else {
                try {
                    // The X5 WebView is asked first on the UI thread. An empty value falls back to
                    // the system WebView, also on the UI thread, and either result is passed to
                    // doFile.
                    sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                X5WebViewHelper webViewAccessIfX5Initialized = new X5WebViewHelper(sActivity);
                                webViewAccessIfX5Initialized.loadHomeAndReadEngineInfo(new X5WebViewHelper.KeyCallback() {
                                    @Override
                                    public void onKeyReceived(String value) {
                                        try {
                                            if (TextUtils.isEmpty(value)) {
                                                sActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (sActivity != null) {
                                                                SystemWebViewHelper systemWebViewAccess = new SystemWebViewHelper(sActivity);
                                                                systemWebViewAccess.loadHomeAndReadEngineInfo(new SystemWebViewHelper.KeyCallback() {
                                                                    @Override
                                                                    public void onKeyReceived(String value) {
                                                                        doFile(value, crashFiles);
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                });
                                            } else {
                                                doFile(value, crashFiles);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    });

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Applies the same per-file rules as the local-storage branch of doCrash, then triggers the
     * crash report when a network exists. Because it shares first, at most one file is rewritten
     * even when both WebView callbacks lead here.
     */
    private static void doFile(String webViewInfo, File[] crashFiles) {
        Gson gson = new Gson();
        List<File> deleteList = new ArrayList<>();
        for (File f : crashFiles) {
            if (f != null) {
                ReportCrashBean.CrashInfosBean crashBean = gson.fromJson(AvgFileUtils.readFileText(f),
                        ReportCrashBean.CrashInfosBean.class);
                if (crashBean != null) {
                    if (crashBean.getGameId() != 0) {
                        if (!TextUtils.isEmpty(crashBean.getEngineInfo()) || TextUtils.isEmpty(webViewInfo)) {
                            deleteList.add(f);
                        } else {
                            if (first) {
                                crashBean.setEngineInfo(webViewInfo);
                                AvgFileUtils.appendCrashLog(gson.toJson(crashBean), String.valueOf(System
                                        .currentTimeMillis()));
                            }
                            deleteList.add(f);
                            first = false;
                        }
                    } else {
                        deleteList.add(f);
                    }
                }
            }
        }
        if (deleteList != null) {
            for (File f : deleteList) {
                if (f != null && f.exists()) {
                    f.delete();
                }
            }
        }
        if (!(NetWorkUtils.getNetWorkType(sActivity) == NetWorkUtils.NetWorkType.NONE)) {
            A13LogManager.getInstance().doCrashReport();
        }
    }

    /**
     * Only empties the tracking list. Tasks already queued or running keep going until they finish
     * or NTAvg.IS_PLAYING turns false, and their own remove call then finds nothing.
     */
    public static void stopPreloadGame() {
        Log.e("KKKK", "SS" + mTaskingList.size());
        try {
            mTaskingList.clear();
        } catch (Exception e) {
            Log.e("KKKK", "SS" + e.toString());
        }
    }

    /**
     * Deletes cached configs for every version below the current one, so version 3 removes
     * config_<id>_2 and config_<id>_1, and version 0 or 1 deletes nothing. The params are not
     * read, and onConfigDeleted is an empty hook that AsyncTask runs on the UI thread.
     */
    private static class ClearConfigTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return deleteOldConfigs(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onConfigDeleted(result);
        }

        protected void onConfigDeleted(String deletedScene) {
        }

        protected String deleteOldConfigs(String... params) {
            try {
                StringBuilder loadIdPath = new StringBuilder(AvgFileUtils.getGameResourceDir());
                loadIdPath.append("/game/filedone/");
                loadIdPath.append("config_").append(mGameId).append("_");
                StringBuilder deleteConfigPath;
                for (int i = mGameVersion - 1; i > 0; i--) {
                    deleteConfigPath = new StringBuilder(loadIdPath);
                    deleteConfigPath.append(i);
                    File deleteFile = new File(deleteConfigPath.toString());
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }

            } catch (Exception e) {

            }
            return null;
        }
    }

    /**
     * Same cleanup per scene: params[0] is the scene id, and every lower version of
     * scene_<id>_<scene> is deleted. A missing params[0] throws and is swallowed, so nothing is
     * deleted.
     */
    private static class ClearSceneTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return deleteOldScenes(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onScenesDeleted(result);
        }

        protected void onScenesDeleted(String deletedScene) {
        }

        protected String deleteOldScenes(String... params) {
            try {
                StringBuilder loadIdPath = new StringBuilder(AvgFileUtils.getGameResourceDir());
                loadIdPath.append("/game/filedone/");
                loadIdPath.append("scene_").append(mGameId).append("_").append(params[0]).append("_");

                StringBuilder deleteScenePath;
                for (int i = mGameVersion - 1; i > 0; i--) {
                    deleteScenePath = new StringBuilder(loadIdPath);
                    deleteScenePath.append(i);
                    File deleteFile = new File(deleteScenePath.toString());
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }

            } catch (Exception e) {

            }
            return null;
        }

    }

}
