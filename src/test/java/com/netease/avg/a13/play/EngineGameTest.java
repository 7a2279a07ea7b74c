package com.netease.avg.a13.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.PlayGameActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.RechargeActivity;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.db.ArchiveDaoUtil;
import com.netease.avg.a13.util.ArchiveUtil;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.NativePlayGameActivity;
import com.netease.avg.sdk.SdkInitState;
import com.netease.avg.sdk.util.ToastUtil2;
import com.netease.avg.sdk.download.path.DownloadPaths;
import com.netease.ntunisdk.base.SdkMgr;

import java.io.File;

import org.cocos2dx.lib.AVGHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * An engine game's activity on the cocos2d-x engine stand-in gets the game's
 * data and keeps its saves through AVGHelper, and ends when the engine has closed; the web player
 * passes on its game's play log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class EngineGameTest {

    private AppHarness app;
    private ActivityController<NativePlayGameActivity> engine;

    @Before
    public void setUp() {
        // A device with 4 GB free on its storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.pause().stop().destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    /** The engine asks for the game's config, gets the server's and it is kept; closing ends the activity. */
    @Test
    public void engineGameGetsItsConfigAndEndsWhenTheEngineCloses() throws Exception {
        play();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, engine.get().getRequestedOrientation());
        AvgSdkUtils.cpp2SDKWithCmdHandler("avgHttpHandler", "r1",
                "{\"method\":\"GET\",\"url\":\"http://portal.example/avg-portal-api/game/1/config\",\"params\":\"\"}");
        AppHarness.waitFor("the config's answer", () -> String.valueOf(AVGHelper.lastAnswer("avgHttpHandler")).contains("\"r1\""));
        JsonObject answer = JsonParser.parseString(AVGHelper.lastAnswer("avgHttpHandler")).getAsJsonObject();
        assertTrue(answer.toString(), answer.get("response").getAsString().contains("序章：回声"));
        File kept = new File(DownloadPaths.getDonePath(), "config_1_12");
        assertTrue(kept.exists());

        AvgSdkUtils.cpp2SDKWithCmdHandler("closeCocosEngineFinish", "r2", "");
        AppHarness.settle(200);
        assertTrue(engine.get().isFinishing());
    }

    /** The web player (PlayGameActivity) opened for a game: the page's play log is the game's; back asks, then ends it. */
    @Test
    public void webPlayerLogsItsGamesPlayAndEndsOnExit() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        ActivityController<PlayGameActivity> player = Robolectric.buildActivity(PlayGameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayGameActivity.class).putExtra(PlayGameActivity.GAME_ID, 1)).setup();
        player.get().avgGamePlayLog(3, "进入场景");
        AppHarness.waitFor("the play log", () -> app.server.logs("/avg-log-api/game/1/play").toString().contains("进入场景"));
        player.get().onBackPressed();
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
    }

    /** The engine saves, lists and loads a save; saving under the same id replaces it. */
    @Test
    public void engineSavesListsAndLoadsASave() throws Exception {
        play();
        JsonObject saved = command("saveGameToLocalStorage", save("第一章：星港", "{\"scene\":2,\"line\":5}"));
        assertEquals(200, saved.get("status").getAsInt());
        assertEquals("OK", saved.get("data").getAsString());

        JsonObject list = command("getGameSaveList", "");
        assertEquals(1, list.getAsJsonArray("data").size());
        JsonObject item = list.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("第一章：星港", item.get("saveName").getAsString());
        assertEquals("data:image/png;base64,AAAA", item.get("image").getAsString());
        assertEquals("", item.get("save").getAsString());

        command("saveGameToLocalStorage", save("第一章：潮水", "{\"scene\":2,\"line\":9}"));
        list = command("getGameSaveList", "");
        assertEquals(1, list.getAsJsonArray("data").size());
        assertEquals("第一章：潮水", list.getAsJsonArray("data").get(0).getAsJsonObject().get("saveName").getAsString());
        JsonObject loaded = command("getGameSave", "{\"saveId\":\"1_3\"}");
        assertEquals("{\"scene\":2,\"line\":9}", loaded.getAsJsonObject("data").get("save").getAsString());
    }

    /** Saves: too little storage refuses the save; an unknown save or another game's list holds none. */
    @Test
    public void savesNeedStorageAndStayWithTheirGame() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        ArchiveDaoUtil dao = new ArchiveDaoUtil(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        String refused = ArchiveUtil.saveArchive(dao, "5", "5_1", "img", "data", "序章", 0, 0, 1L, 1L, 1);
        assertEquals(500, JsonParser.parseString(refused).getAsJsonObject().get("status").getAsInt());
        AppHarness.settle(100);
        assertEquals("容量空间不足，请清理空间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dao.queryAll("5").size());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        ArchiveUtil.saveArchive(dao, "5", "5_1", "img", "data", "序章", 0, 0, 1L, 1L, 1);
        assertEquals(1, dao.queryAll("5").size());
        assertEquals(0, JsonParser.parseString(ArchiveUtil.getArchiveList(dao, "4")).getAsJsonObject()
                .getAsJsonArray("data").size());
        JsonObject unknown = JsonParser.parseString(ArchiveUtil.getOneArchive(dao, "9_9")).getAsJsonObject();
        assertEquals(500, unknown.get("status").getAsInt());
        assertFalse(unknown.has("data"));
    }

    /**
     * With the server's native engine flag and the HTML5 storage copied, 在线玩 starts the native
     * engine, and the engine hears the app's sign-in.
     */
    @Test
    public void playStartsTheNativeEngineWhichHearsTheSignIn() throws Exception {
        playFromStart(true);
        assertEquals(NativePlayGameActivity.class, engine.get().getClass());
        assertTrue(loginStatusAfter("updateToken"));
    }

    /** Signed out, the engine's sign-in goes through the app's sign-in; its recharge opens the app's recharge screen. */
    @Test
    public void engineSignsInAndRechargesThroughTheApp() throws Exception {
        playFromStart(false);
        assertFalse(loginStatusAfter("updateToken"));
        assertTrue(loginStatusAfter("showLogin"));
        AvgSdkUtils.cpp2SDKWithCmdHandler("avgGamePlayerShowRecharge", "r-recharge", "");
        assertEquals(RechargeActivity.class, app.openStarted().get().getClass());
    }

    /** The engine's charge offers the default build's pay methods and ends, unpaid on the pay stand-in, in the engine. */
    @Test
    public void engineChargeRunsTheOrderCheckAndEndsInTheEngine() throws Exception {
        playFromStart(true);
        String methods = command("avgPayMethod", "").get("data").toString();
        assertTrue(methods, methods.contains("\"id\":4") && methods.contains("\"id\":5"));
        AvgSdkUtils.cpp2SDKWithCmdHandler("avgStartCharge", "r-charge", "{\"payMethodId\":4,\"goodsId\":\"a13_coin_6\",\"number\":1}");
        AppHarness.waitFor("the charge's end", () -> AVGHelper.lastAnswer("avgGameChargeFinished") != null);
        assertEquals("alipay", SdkMgr.getInst().getPropStr("PAY_METHOD"));
        assertFalse(JsonParser.parseString(AVGHelper.lastAnswer("avgGameChargeFinished")).getAsJsonObject()
                .get("response").getAsBoolean());
    }

    /**
     * From the start, with the server's native engine flag and the HTML5 storage copied (the app's
     * preferences as GameLauncher's copy leaves them), opens 星之回响's page and taps 在线玩.
     */
    @SuppressWarnings("unchecked")
    private void playFromStart(boolean signIn) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RuntimeEnvironment.getApplication().getSharedPreferences("avg_info", Context.MODE_PRIVATE).edit()
                .putBoolean("had_copy_h5_storage", true).commit();
        JsonObject data = AppHarness.sample();
        data.getAsJsonObject("config").getAsJsonObject("nativeEngine").addProperty("updateFlag", 1);
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        if (signIn) {
            app.tap(R.id.user_center_layout);
            app.tap(R.id.login_out_layout);
            AppHarness.waitFor("the sign-in", AppTokenUtil::hasLogin);
        }
        A13FragmentManager.getInstance().startActivity(app.controller.get(), new GameDetailFragment(1, "星之回响"));
        View page = app.follow().getWindow().getDecorView();
        AppHarness.waitFor("play", () -> AppHarness.find(page, R.id.play_online) != null);
        AppHarness.tap(page, R.id.play_online);
        // On mobile data play asks first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        engine = (ActivityController<NativePlayGameActivity>) app.openStarted();
    }

    /** Sends cmd as the engine does and returns whether the login status that the engine then hears says signed in. */
    private static boolean loginStatusAfter(String cmd) throws Exception {
        String before = AVGHelper.lastAnswer("avgUpdateLoginStatus");
        AvgSdkUtils.cpp2SDKWithCmdHandler(cmd, "r-" + cmd, "");
        // Each answer is a new string, told apart from an earlier one by identity.
        AppHarness.waitFor("the login status", () -> AVGHelper.lastAnswer("avgUpdateLoginStatus") != before);
        return heard("avgUpdateLoginStatus").get("isLogin").getAsBoolean();
    }

    /** Starts the app, then the engine activity for game 1 as GameLauncher starts it for a native engine. */
    private void play() throws Exception {
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        // NTAvg.playGame marks the player started and starts its toasts before the launcher runs.
        SdkInitState.initialized = true;
        ToastUtil2.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativePlayGameActivity.class)
                .putExtra(NativePlayGameActivity.GAME_ID, 1)
                .putExtra(NativePlayGameActivity.GAME_VERSION, 12)
                .putExtra(NativePlayGameActivity.GAME_MODE, 2);
        engine = Robolectric.buildActivity(NativePlayGameActivity.class, intent).setup();
    }

    private static String save(String name, String data) {
        return "{\"saveId\":\"1_3\",\"image\":\"data:image/png;base64,AAAA\",\"save\":" + new com.google.gson.JsonPrimitive(data)
                + ",\"saveName\":\"" + name + "\",\"isAuto\":0,\"isZip\":0,\"createTime\":1700000000000,"
                + "\"modifyTime\":1700000000000,\"index\":3}";
    }

    /** Sends cmd as the engine does and returns the answer it got through AVGHelper (the response's JSON). */
    private static JsonObject command(String cmd, String params) {
        AvgSdkUtils.cpp2SDKWithCmdHandler(cmd, "r-" + cmd, params);
        return heard(cmd);
    }

    /** The last answer that the engine got for cmd through AVGHelper (the response's JSON). */
    private static JsonObject heard(String cmd) {
        JsonObject answer = JsonParser.parseString(AVGHelper.lastAnswer(cmd)).getAsJsonObject();
        return JsonParser.parseString(answer.get("response").getAsString()).getAsJsonObject();
    }
}
