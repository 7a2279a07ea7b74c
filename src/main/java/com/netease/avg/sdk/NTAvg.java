package com.netease.avg.sdk;

import android.app.Activity;
import android.util.Base64;

import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.ResourceBean;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.sdk.callback.LoginResultCallback;
import com.netease.avg.sdk.callback.TokenUpdateCallback;
import com.netease.avg.sdk.util.GameLauncher;
import com.netease.avg.sdk.util.PreferencesStore;
import com.netease.avg.sdk.util.ToastUtil2;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Entry of the game player: playGame starts a game; the host app sets its channel, version and
 * device, and may hand in listeners for login, pay and its own storage of game data (without one,
 * the player keeps saves in its own database).
 */
public class NTAvg {

    public interface OnDataOperateListener {
        GameConfigBean getGameConfig(int gameId);

        List<GameConfigBean> getGameConfigList();

        void saveGameConfig(GameConfigBean bean);

        void removeGameConfig(GameConfigBean bean);

        void deleteGameConfig(GameConfigBean bean);

        List<ResourceBean> getFreeResourceList();

        List<ResourceBean> getGameResourceList(String gameId);

        List<ResourceBean> getSharedResourceList(String gameId);

        void updateResource(ResourceBean bean);

        void deleteResource(ResourceBean bean);

        void onFileSaved(String fileName, String gameId);

        String saveGame(int gameId, String saveId, String image, String save, String saveName, int isAuto,
                        int isZip, long createTime, long modifyTime, int index);

        String getSaveList(int gameId);

        String getSave(String saveId);
    }

    public interface OnShowLoginListener {
        void showLogin(String openApiToken, LoginResultCallback callback);

        void updateToken(TokenUpdateCallback callback);
    }

    public interface OnPayListener {
        void showRecharge(String tip);
    }

    public interface OnA13PayListener {
        void startCharge(int payMethodId, String goodsId, int amount);
    }

    public static OnDataOperateListener mOnDataOperateListener;
    public static OnShowLoginListener mOnShowLoginListener;
    public static OnPayListener mOnPayListener;
    public static OnA13PayListener mOnA13PayListener;
    public static String mAppChannel = "";
    public static String mVersionCode = "";
    public static String sDeviceId = "";
    public static String sImei = "";
    public static boolean sPrintLog = false;
    /**
     * 1 native engine, 2 H5 engine: set when a game starts.
     */
    public static int sEngineType;
    /**
     * True from playGame on; the player's downloads run while it holds.
     */
    public static volatile boolean IS_PLAYING = false;

    public static void playGame(Activity activity, int gameId, String packageName, String articleId) {
        SdkInitState.initialized = true;
        ToastUtil2.init(activity.getApplicationContext());
        PreferencesStore.initPreferences(activity.getApplicationContext());
        IS_PLAYING = true;
        new GameLauncher().launchGame(activity, gameId, articleId);
    }

    public static boolean getLoginStatus() {
        return AppTokenUtil.hasLogin();
    }

    /**
     * Base64 of the first length characters, for values kept in preferences.
     */
    public static String encode(String value, int length) {
        String part = value.substring(0, Math.min(Math.max(length, 0), value.length()));
        return Base64.encodeToString(part.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
