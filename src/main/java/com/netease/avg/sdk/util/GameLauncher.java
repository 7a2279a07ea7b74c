/*
 * Launches a game from an Activity through a chain of asynchronous steps. It checks the version
 * endpoint for the engine build, and downloads and installs the engine when the local copy is
 * missing or its stored version differs. It then fetches the game brief for the latest version and
 * orientation, and asks the native-engine endpoint whether the native engine may be used. It may
 * copy web local storage through two WebView helpers before opening either the native or the H5
 * play activity. One instance holds the Handler, the loading dialog, the delayed tasks and the
 * cancelled flag across every callback, so launchGame must be called first. endLaunch is the
 * common exit; startGame also relies on cancelled so that at most one activity is opened.
 */
package com.netease.avg.sdk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.a13.H5PlayGameActivity;
import com.netease.avg.sdk.NTAvg;
import com.netease.avg.sdk.NativePlayGameActivity;
import com.netease.avg.sdk.bean.AppVersionBean;
import com.netease.avg.a13.bean.BriefBean;
import com.netease.avg.sdk.bean.CheckEngineTypeBean;
import com.netease.avg.sdk.http.ApiCallback;
import com.netease.avg.sdk.http.ApiClient;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.sdk.download.storage.DownloadPaths;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.sdk.view.LoadingDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class GameLauncher {
    /**
     * Created in launchGame on the calling thread's Looper; the show, hide, timeout and fallback
     * tasks are all posted to it.
     */
    private Handler handler;
    private Runnable engineTimeoutTask;
    private LoadingDialog loadingDialog;
    /**
     * Set by a user cancel, by the 60-second timeout and by startGame itself. Because startGame
     * returns early when it is true, it also works as a once-only guard for opening the play
     * activity.
     */
    private boolean cancelled = false;
    private Runnable showDialogTask;
    private Runnable hideDialogTask;
    private Runnable launchTimeoutTask;

    public void launchGame(final Activity activity, final int gameId, final String articleId) {
        // new Handler() binds to the current thread's Looper, so launchGame must be called from a
        // Looper thread. Resetting cancelled lets the same instance launch again.
        handler = new Handler();
        cancelled = false;
        if (null == activity) {
            return;
        }
        if (!PermissionUtils.hasStoragePermission(activity)) {
            ToastUtil2.getInstance().showErrorToast("开启读写SDK权限");
            return;
        }

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage("启动作品中...");
        loadingDialog.getWindow().setDimAmount(0.0f);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Back-press cancels the dialog and sets cancelled. The network steps keep running, but
        // startGame will then not open an activity.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        // Posted with a 300 ms delay; if endLaunch runs before then, the task is removed and the
        // dialog never appears.
        showDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setMessage("启动作品中...");
                    }
                } catch (Exception e) {

                }
            }
        };
        hideDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        // Clearing the reference makes later checks, such as the one in the
                        // timeout task, see no dialog.
                        loadingDialog = null;
                    }
                } catch (Exception e) {

                }
            }
        };

        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && hideDialogTask != null) {
            handler.removeCallbacks(hideDialogTask);
        }
        // After 60 seconds it shows an error toast only if the dialog is still visible. It then
        // sets cancelled so any later startGame does not open an activity, and closes the launch.
        launchTimeoutTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        ToastUtil2.getInstance().showErrorToast("启动失败，请检查网络并重试！");
                    }
                    cancelled = true;
                    endLaunch("");
                } catch (Exception e) {

                }
            }
        };
        handler.postDelayed(showDialogTask, 300);
        handler.postDelayed(launchTimeoutTask, 60 * 1000);

        HashMap<String, String> map = new HashMap<>();
        // The platform is always sent as "2"; channel and version come from static SDK state.
        map.put("platform", String.valueOf(2));
        map.put("channel", NTAvg.mAppChannel);
        map.put("version", A13LogManager.mVersionCode);
        ApiClient.getInstance().request("http://portal.example/avg-portal-api/app/version", map, new ApiCallback<AppVersionBean>() {
            @Override
            public void onResponse(AppVersionBean response) {
                handleVersion(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                endLaunch("");
            }

            public void handleVersion(AppVersionBean response) {
                // The engine is used only when both its version and its download URL are
                // non-empty. Otherwise the launch ends with the server's state message if one was
                // returned, or an empty message if not.
                if (null != response && null != response.getData()
                        && null != response.getData().getEngine()
                        && !TextUtils.isEmpty(response.getData().getEngine().getVersion())
                        && !TextUtils.isEmpty(response.getData().getEngine().getUrl())) {
                    boolean needDownloadEngine = false;
                    String filePath = AvgFileUtils.externalStorageRoot + "AvgNetease" + File.separator + "engine" + File.separator + "avg_engine";
                    File file = new File(filePath);
                    File[] fileList = file.listFiles();
                    // The local engine counts as present only when the folder lists at least one
                    // entry and length() reports more than 1000; anything else forces a download.
                    long length = file.length();
                    if (fileList != null && fileList.length > 0 && length > 1000) {
                        needDownloadEngine = false;
                        // Any difference from the stored version string, newer or older, triggers
                        // a fresh download.
                        if (!response.getData().getEngine().getVersion().equals(PreferencesStore.getEngineVersion())) {
                            needDownloadEngine = true;
                        }
                    } else {
                        needDownloadEngine = true;
                    }
                    if (needDownloadEngine) {
                        downloadEngine(activity, response.getData().getEngine().getUrl(), response.getData().getEngine().getVersion(), gameId, articleId);
                    } else {
                        loadGameBrief(activity, gameId, articleId);
                    }
                } else {
                    String errorMsg = "";
                    if (null != response && null != response.getState()) {
                        errorMsg = response.getState().getMessage();
                    }
                    endLaunch(errorMsg);
                }
            }
        });
    }

    /**
     * Posts the hide task through the handler, so it can be called from the download thread and
     * the dialog is still dismissed on the handler's thread. It does not set cancelled, so a
     * pending startGame can still run.
     */
    private void endLaunch(String errorMsg) {
        ToastUtil2.getInstance().showErrorToast(errorMsg);
        if (showDialogTask != null && handler != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (launchTimeoutTask != null && handler != null) {
            handler.removeCallbacks(launchTimeoutTask);
        }
        if (hideDialogTask != null && handler != null) {
            handler.post(hideDialogTask);
        }
    }

    /**
     * Deletes the installed engine and the old zip before downloading, so a failed download leaves
     * no local engine and the next launch downloads again. Downloading runs on a new thread with
     * up to 3 attempts.
     */
    private void downloadEngine(final Activity activity, final String url, final String version, final int gameId, final String articleId) {
        try {
            AvgFileUtils.deleteEngineDir();
            AvgFileUtils.deleteAppEngineZip();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int downloadTime = 0;
                    // Each failure adds one; success sets the counter straight to 3 to leave the
                    // loop.
                    while (downloadTime < 3) {
                        RandomAccessFile file = null;
                        HttpURLConnection httpConnection = null;
                        InputStream in = null;
                        long totalLen = 0;
                        boolean downloadSuccess = false;
                        String zipName;
                        try {
                            URL uUrl = new URL(PermissionUtils.buildUrl(url));
                            httpConnection = (HttpURLConnection) uUrl
                                    .openConnection();
                            // Connect timeout is 500000 ms, about 8.3 minutes; read timeout is
                            // 1000000 ms, about 16.7 minutes.
                            httpConnection.setConnectTimeout(500000);
                            httpConnection.setReadTimeout(1000000);
                            // The timestamp gives each attempt its own temp file name.
                            zipName = "engine_" + System.currentTimeMillis() + ".zip";
                            // getContentLength returns -1 when the server sends no length. The
                            // byte count can then never equal it, so such an attempt cannot
                            // succeed.
                            long len = httpConnection.getContentLength();
                            ensureTempDirExists();
                            file = new RandomAccessFile(tempDir + File.separator
                                    + zipName, "rwd");
                            // Preallocates the file to the expected size before streaming into it.
                            file.setLength(len);
                            in = httpConnection.getInputStream();
                            byte[] buffer = new byte[1024 * 4];
                            int hasread = 0;
                            while ((hasread = in.read(buffer)) != -1) {
                                file.write(buffer, 0, hasread);
                                totalLen += hasread;
                            }
                            // Only a body whose byte count matches the declared length counts; a
                            // short read counts as a failed attempt and is retried.
                            if (totalLen == len) {
                                String contentType = httpConnection.getHeaderField("Content-Type");
                                String doneName = zipName;
                                // The done name is the zip name, with ".mp3" appended only when
                                // Content-Type mentions mp3 and the name does not already end that
                                // way.
                                if (!TextUtils.isEmpty(contentType) && contentType.contains("mp3")
                                        && !zipName.endsWith(".mp3")) {
                                    doneName = zipName + ".mp3";
                                }
                                // Moves the file from the temp folder to the done folder by
                                // rename; a false result counts as a failed attempt.
                                downloadSuccess = moveTempToDone(zipName, doneName);
                            }
                            if (downloadSuccess) {
                                downloadTime = 3;
                            } else {
                                downloadTime++;
                            }
                        } catch (Exception e) {
                            // The third failure ends the launch. continue skips the success
                            // handling below, while finally still closes the stream and
                            // connection.
                            downloadTime++;
                            if (downloadTime >= 3) {
                                endLaunch("启动作品失败，请重试");
                            }
                            if (null != file) {
                                try {
                                    file.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            continue;
                        } catch (Throwable t) {
                            endLaunch("启动作品失败，请重试");
                            if (null != file) {
                                try {
                                    file.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            throw t;
                        } finally {
                            if (null != in) {
                                try {
                                    in.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (null != httpConnection) {
                                httpConnection.disconnect();
                            }
                        }
                        // The engine folder is cleared again right before FileMover moves the
                        // downloaded zip from the app done folder into the install folder.
                        if (downloadSuccess) {
                            //移除旧版本，移走新版本
                            AvgFileUtils.deleteEngineDir();
                            FileMover.move(AvgFileUtils.getAppDoneDir() + zipName, AvgFileUtils.getEngineInstallDir());
                            // The version is stored only after the move. If the move does not
                            // happen, the stored version stays old and the next launch downloads
                            // again.
                            PreferencesStore.setEngineVersion(version);
                            loadGameBrief(activity, gameId, articleId);
                        } else if (downloadTime >= 3) {
                            endLaunch("启动作品失败，请重试");
                        }
                        if (null != file) {
                            try {
                                file.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            endLaunch("启动作品失败，请重试");
        }

    }

    private void loadGameBrief(final Activity activity, final int gameId, String articleId) {
        // A gameId of 0 ends the launch without calling the server.
        if (gameId == 0) {
            endLaunch("启动作品失败");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(gameId));
        ApiClient.getInstance().request("http://portal.example/avg-portal-api/game/brief", params, new ApiCallback<BriefBean>() {
            @Override
            public void onResponse(BriefBean response) {
                handleBrief(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                endLaunch("");
            }

            public void handleBrief(BriefBean response) {
                try {
                    // The game counts as available only when the first brief entry exists and has
                    // a positive latest version id; otherwise the launch ends with a not-listed
                    // message.
                    if (null != response && null != response.getData() && response.getData().size() > 0
                            && null != response.getData().get(0)
                            && response.getData().get(0).getLatestVersionId() > 0) {
                        checkEngineUpdate(activity, gameId, response.getData().get(0).getLatestVersionId(),
                                response.getData().get(0).getOrientationMode());
                    } else {
                        endLaunch("作品未上架");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void checkEngineUpdate(final Activity activity, final int gameId, final int gameVersion, final int gameMode) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the stored native engine type; an updateFlag of 1 in the reply is the only value
        // that can lead to the native play activity in startGame.
        params.put("engineType", String.valueOf(PreferencesStore.getNativeEngineType()));
        ApiClient.getInstance().request("http://portal.example/avg-portal-api/app/version/engine/native", params, new ApiCallback<CheckEngineTypeBean>() {
            @Override
            public void onResponse(final CheckEngineTypeBean response) {
                handleEngineType(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                endLaunch(errorMsg);
            }

            public void handleEngineType(final CheckEngineTypeBean response) {
                try {
                    if (null == response || null == response.getData() || null == activity) {
                        endLaunch("服务异常");
                        return;
                    }
                    // A stored config older than the latest version is deleted through the
                    // listener before the game starts.
                    if (NTAvg.mOnDataOperateListener != null) {
                        GameConfigBean gameConfigBean = NTAvg.mOnDataOperateListener.getGameConfig(gameId);
                        if ((gameConfigBean != null) && (gameConfigBean.getGameVersion() < gameVersion)) {
                            NTAvg.mOnDataOperateListener.deleteGameConfig(gameConfigBean);
                        }
                    }
                    // If storage was already copied, the game starts at once. Otherwise the copy
                    // runs with a 20-second fallback that starts with flag 0, which means H5.
                    // Whichever reaches startGame first wins; cancelled then blocks the other.
                    if (response.getData().getUpdateFlag() == 1) {
                        if (PreferencesStore.hasCopiedH5Storage()) {
                            startGame(response.getData().getUpdateFlag(), activity, gameId, gameVersion, gameMode);
                        } else {
                            // Removes a fallback left by an earlier call on this instance before
                            // arming a new one.
                            if (handler != null && engineTimeoutTask != null) {
                                handler.removeCallbacks(engineTimeoutTask);
                            }
                            engineTimeoutTask = new Runnable() {
                                @Override
                                public void run() {
                                    startGame(0, activity, gameId, gameVersion, gameMode);
                                }
                            };
                            if (handler != null && engineTimeoutTask != null) {
                                handler.postDelayed(engineTimeoutTask, 20 * 1000);
                            }
                            // The copy starts on the UI thread because WebView instances must be
                            // created and used there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    restoreLocalStorage(response.getData().getUpdateFlag(), activity, gameId, gameVersion, gameMode);
                                }
                            });
                        }
                    } else {
                        startGame(response.getData().getUpdateFlag(), activity, gameId, gameVersion, gameMode);
                    }
                } catch (Exception e) {
                    endLaunch("服务异常");
                }
            }
        });
    }


    /**
     * endLaunch runs first so the dialog closes whatever the outcome. The native activity opens
     * only when flag is 1 and the copy was recorded; for example, the fallback passes 0 and always
     * opens H5.
     */
    private void startGame(int updateFlag, Activity activity, int gameId, int gameVersion, int gameMode) {
        endLaunch("");
        if (cancelled) {
            return;
        }
        // Marks the launch as done so the second arrival of the copy path or the fallback returns
        // above.
        cancelled = true;
        if (handler != null && engineTimeoutTask != null) {
            handler.removeCallbacks(engineTimeoutTask);
        }
        if (updateFlag == 1 && PreferencesStore.hasCopiedH5Storage()) {
            NTAvg.sEngineType = 1;
            A13LogManager.getInstance().gamePlay(activity, gameId, "0", "点击播放按钮");
            Intent intent = new Intent();
            PreferencesStore.setEngineNormalStart(0);
            intent.putExtra(NativePlayGameActivity.GAME_ID, gameId);
            intent.putExtra(NativePlayGameActivity.GAME_VERSION, gameVersion);
            intent.putExtra(NativePlayGameActivity.GAME_MODE, gameMode);
            intent.setClass(activity, NativePlayGameActivity.class);
            activity.startActivity(intent);
        } else {
            NTAvg.sEngineType = 2;
            A13LogManager.getInstance().gamePlay(activity, gameId, "0", "点击播放按钮");
            Intent intent = new Intent();
            intent.putExtra(H5PlayGameActivity.GAME_ID, gameId);
            intent.putExtra(H5PlayGameActivity.GAME_VERSION, gameVersion);
            intent.putExtra(H5PlayGameActivity.GAME_MODE, gameMode);
            intent.setClass(activity, H5PlayGameActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The first helper returns a JSON object of storage keys and values, and each pair is written
     * through avgLocalStorageSetItem. The second helper runs only if every write succeeds;
     * otherwise the game starts without the copied flag, so it opens H5. An empty string counts as
     * success.
     */
    private void restoreLocalStorage(final int flag, final Activity activity, final int gameId, final int gameVersion, final int gameMode) {
        SystemWebViewHelper helper = new SystemWebViewHelper(activity);
        helper.loadHomeAndReadStorage(new SystemWebViewHelper.KeyCallback() {
            @Override
            public void onKeyReceived(String s) {
                boolean success = true;
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // Gson fills a raw HashMap, so a value that is not a JSON string comes
                        // back as another type. The resulting ClassCastException falls into the
                        // catch, which starts the game.
                        HashMap<String, String> map = new Gson().fromJson(s, HashMap.class);
                        Object[] keys = map.keySet().toArray();
                        for (int i = 0; i < keys.length; i++) {
                            success &= AvgSdkUtils.avgLocalStorageSetItem(keys[i].toString(), map.get(keys[i].toString()));
                        }
                    }
                    if (NTAvg.sPrintLog) {
                        Log.e("avg_core", "local_storage1   " + AvgSdkUtils.avgLocalStorageAll());
                    }
                    if (success) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restoreLocalStorageThenStart(flag, activity, gameId, gameVersion, gameMode);
                            }
                        });
                    } else {
                        startGame(flag, activity, gameId, gameVersion, gameMode);
                    }
                } catch (Exception e) {
                    startGame(flag, activity, gameId, gameVersion, gameMode);
                }
            }
        });
    }

    /**
     * Repeats the merge with the second helper. The copied flag is set only when every write
     * succeeds and the launch was not already cancelled or started by the fallback, so a late copy
     * is not recorded.
     */
    private void restoreLocalStorageThenStart(final int flag, final Activity activity, final int gameId, final int gameVersion, final int gameMode) {
        X5WebViewHelper helper = new X5WebViewHelper(activity);
        helper.loadHomeAndReadStorage(new X5WebViewHelper.KeyCallback() {
            @Override
            public void onKeyReceived(String s) {
                boolean success = true;
                try {
                    if (!TextUtils.isEmpty(s)) {
                        HashMap<String, String> map = new Gson().fromJson(s, HashMap.class);
                        Object[] keys = map.keySet().toArray();
                        for (int i = 0; i < keys.length; i++) {
                            success &= AvgSdkUtils.avgLocalStorageSetItem(keys[i].toString(), map.get(keys[i].toString()));
                        }
                    }
                    if (!cancelled && success) {
                        PreferencesStore.setH5StorageCopied(true);
                    }
                    if (NTAvg.sPrintLog) {
                        Log.e("avg_core1", "local_storage   " + AvgSdkUtils.avgLocalStorageAll());
                    }
                    startGame(flag, activity, gameId, gameVersion, gameMode);
                } catch (Exception e) {
                    startGame(flag, activity, gameId, gameVersion, gameMode);
                }
            }
        });
    }


    /**
     * Both folders are built from DownloadPaths.rootDir when the class initializes, so they sit
     * under the same root and a rename between them can succeed.
     */
    private static String tempDir = DownloadPaths.rootDir + "/app/filetemp";
    private static String doneDir = DownloadPaths.rootDir + "/app/filedone";

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false on failure or
     * exception.
     */
    private static boolean ensureTempDirExists() {
        boolean exists = true;
        try {
            File d = new File(tempDir);
            if (d.exists()) {
                return exists;
            }
            exists = d.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
            exists = false;
        }
        return exists;
    }

    /**
     * An existing target is deleted first so the rename goes to a fresh path; the rename result is
     * returned as the success flag.
     */
    public static boolean moveTempToDone(String sourceFileName, String targetFileName) {
        File doneDestFile = new File(doneDir + File.separator + targetFileName);
        if (doneDestFile.exists()) {
            doneDestFile.delete();
        }

        File tempSrcFile = new File(tempDir + File.separator + sourceFileName);
        File doneDirFile = new File(doneDir);
        if (!doneDirFile.exists()) {
            doneDirFile.mkdirs();
        }
        return tempSrcFile.renameTo(doneDestFile);
    }
}
