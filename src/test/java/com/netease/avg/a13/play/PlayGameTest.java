package com.netease.avg.a13.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.H5PlayGameActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.AppTokenUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Playing an HTML5 game from its page; the page's calls into the app. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

    private AppHarness app;
    private ActivityController<? extends Activity> page;
    private ActivityController<? extends Activity> player;

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> c : new ActivityController[]{player, page}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
        if (app != null) {
            app.close();
        }
    }

    private void start(JsonObject data) throws Exception {
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
    }

    private static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the player on game 1's latest version, as GameLauncher starts it. */
    private void openPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PlayGameActivity.class)
                .putExtra(H5PlayGameActivity.GAME_ID, 1).putExtra(H5PlayGameActivity.GAME_VERSION, 12);
        player = Robolectric.buildActivity(H5PlayGameActivity.class, intent).setup();
    }

    /** Starts the app on data, opens the game's page from the home feed and taps play. */
    private H5PlayGameActivity play(JsonObject data, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        onWifi();
        // A device with room for saves.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        start(data);
        AppHarness.waitFor("the home feed", () -> AppHarness.findText(app.root(), name) != null);
        app.tapText(name);
        page = app.openStarted();
        AppHarness.waitFor("play", () -> AppHarness.find(page.get().getWindow().getDecorView(), R.id.play_online) != null);
        AppHarness.tap(page.get().getWindow().getDecorView(), R.id.play_online);
        player = app.openStarted();
        AppHarness.settle(500);
        return (H5PlayGameActivity) player.get();
    }

    /** The system WebView that the X5 view plays in (no X5 core here). */
    private static android.webkit.WebView view(Activity player) {
        return (android.webkit.WebView) ((WebView) player.findViewById(R.id.webview)).getView();
    }

    private static ShadowWebView web(Activity player) {
        return shadowOf(view(player));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Play opens the player on the game's page from the server; the page's calls reach the app. */
    @Test
    public void playOpensTheGamesPageAndItsCallsWork() throws Exception {
        H5PlayGameActivity player = play(AppHarness.sample(), "星之回响");
        ShadowWebView web = web(player);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.server.url() + "/engine/?gameId=1&"));
        assertTrue(get(url).contains("<div id=\"game\">星之回响</div>"));
        assertSame(player, web.getJavascriptInterface("AVG_BRIDGE"));

        // The page loaded: the app starts the game on it.
        web.getWebViewClient().onPageFinished(view(player), url);
        assertEquals("javascript:EngineJSBridge.avgGamePlayerStartGame()", web.getLastLoadedUrl());

        // The page's calls: login status, a save kept and read back, a play log on the server.
        assertTrue(player.avgUpdateLoginStatus());
        String saved = player.saveGameToLocalStorage("save-1", "", "{\"scene\":3}", "第三章", 0, 0, 1700000000000L, 1700000000000L, 1);
        assertTrue(saved, saved.contains("\"status\":200"));
        assertTrue(player.getGameSaveList().contains("第三章"));
        assertTrue(player.getGameSave("save-1").contains("{\\\"scene\\\":3}"));
        player.avgGamePlayLog(2, "进入场景");
        AppHarness.waitFor("the play log", () -> app.server.logs("/avg-log-api/game/1/play").toString().contains("进入场景"));

        // Recharge: the pay stand-in answers unpaid and the page hears that it failed.
        player.avgStartCharge(4, "order-1", 6);
        AppHarness.waitFor("the charge result", () -> "javascript:EngineJSBridge.avgGameChargeFinished(false)".equals(web.getLastLoadedUrl()));

        // Exit: back asks, 退出 closes the player.
        player.onBackPressed();
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        assertTrue(player.isFinishing());
    }

    /**
     * The platform menu that the playing game's page asks for shows the server's game; its
     * like and collect reach the server (through the app's own managers, the one copy built).
     */
    @Test
    public void platformMenuLikeAndCollectReachTheServer() throws Exception {
        JsonObject data = AppHarness.sample();
        start(data);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("sign-in", AppTokenUtil::hasLogin);
        openPlayer();
        H5PlayGameActivity game = (H5PlayGameActivity) player.get();
        AppHarness.settle(500);

        game.avgGamePlayerShowPlatformMenu();
        View menu = game.findViewById(R.id.game_info_layout);
        AppHarness.waitFor("the menu", () -> AppHarness.findText(menu, "星之回响") != null);
        AppHarness.tap(menu, R.id.like_layout);
        AppHarness.tap(menu, R.id.collect_layout);
        AppHarness.waitFor("the like and the collect on the server", () -> {
            synchronized (app.server.data()) {
                JsonObject record = AppHarness.record(app.server.data(), "games", 1);
                return record.get("likeUserIds").toString().equals("[2,1]") && record.get("favoriteUserIds").toString().equals("[]");
            }
        });
        // The counts follow: 88 + 1 liked before, 320 + 1 collected before.
        assertEquals("90", ((TextView) menu.findViewById(R.id.like_num)).getText().toString());
        assertEquals("320", ((TextView) menu.findViewById(R.id.collect_num)).getText().toString());
        // So do the labels.
        assertEquals("已点赞", ((TextView) menu.findViewById(R.id.like_text)).getText().toString());
        assertEquals("收藏", ((TextView) menu.findViewById(R.id.collect_text)).getText().toString());
    }

    /**
     * The launch's rules: on mobile data play asks first and 继续 starts the player with the
     * game's latest version; a game that the server has not on sale starts nothing.
     */
    @Test
    public void playAsksOnMobileDataAndStopsForAGameNotOnSale() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject data = AppHarness.sample();
        AppHarness.record(data, "games", 2).addProperty("latestVersionId", 0);
        start(data);
        Activity main = app.controller.get();

        A13FragmentManager.getInstance().playGame(main, 1, "星之回响");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非wifi环境，是否确定继续开始？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        player = app.openStarted();
        assertEquals(1, player.getIntent().getIntExtra(H5PlayGameActivity.GAME_ID, 0));
        assertEquals(12, player.getIntent().getIntExtra(H5PlayGameActivity.GAME_VERSION, 0));

        AppHarness.settle(1500);
        A13FragmentManager.getInstance().playGame(main, 2, "雾中古镇");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor("the launch to fail", () -> "作品未上架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The page hears the login state: a token update while signed out fails, and the page is told so. */
    @Test
    public void pageHearsTheLoginState() throws Exception {
        start(AppHarness.sample());
        openPlayer();
        ShadowWebView web = web(player.get());

        ((H5PlayGameActivity) player.get()).updateToken("t-1");
        AppHarness.waitFor("the token's answer", () -> web.getLastLoadedUrl().startsWith("javascript:EngineJSBridge.updateTokenCallback"));
        assertEquals("javascript:EngineJSBridge.updateTokenCallback('t-1', false)", web.getLastLoadedUrl());
        // A change of the login state reaches the page.
        EventBus.getDefault().post(new LoginStateEvent(false));
        AppHarness.settle(500);
        assertEquals("javascript:EngineJSBridge.avgUpdateLoginStatus(false)", web.getLastLoadedUrl());
    }

    /** The page's frame logs are kept on the device and sent to the server thirty at a time. */
    @Test
    public void frameLogsGoToTheServerThirtyAtATime() throws Exception {
        start(AppHarness.sample());
        openPlayer();
        H5PlayGameActivity game = (H5PlayGameActivity) player.get();
        for (int i = 1; i <= 30; i++) {
            if (i == 30) {
                AppHarness.settle(2500);
                assertEquals(0, app.server.logs("/avg-log-api/game/frame").size());
            }
            game.avgGameFrameLog(16, 3, "第三章", i, "engine");
            AppHarness.settle(1); // one file a millisecond: a frame log comes each few seconds
        }
        AppHarness.waitFor("the frame report", () -> app.server.logs("/avg-log-api/game/frame").size() == 1);
        JsonObject report = JsonParser.parseString(app.server.logs("/avg-log-api/game/frame").get(0).body).getAsJsonObject();
        assertEquals(report.toString(), 30, report.getAsJsonArray("list").size());
        JsonObject last = report.getAsJsonArray("list").get(29).getAsJsonObject();
        assertEquals(1, last.get("gameId").getAsInt());
        assertEquals("第三章", last.get("sceneName").getAsString());
    }

    /**
     * When the server has the native engine play, the launcher first copies the HTML5 page's local
     * storage; a page that never answers lets the game start on the HTML5 player after 20 s.
     */
    @Test
    public void nativeEngineWithoutTheStorageCopyPlaysOnTheHtml5PlayerAfter20s() throws Exception {
        JsonObject data = AppHarness.sample();
        data.getAsJsonObject("config").getAsJsonObject("nativeEngine").addProperty("updateFlag", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        onWifi();
        start(data);
        long start = SystemClock.uptimeMillis();
        A13FragmentManager.getInstance().playGame(app.controller.get(), 1, "星之回响");
        // The clock runs in half seconds, so the 20 s pass quickly.
        for (int i = 0; i < 500 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        player = app.openStarted();
        assertTrue(SystemClock.uptimeMillis() - start >= 20000);
        assertEquals(H5PlayGameActivity.class, player.get().getClass());
        assertEquals(1, player.getIntent().getIntExtra(H5PlayGameActivity.GAME_ID, 0));
    }
}
