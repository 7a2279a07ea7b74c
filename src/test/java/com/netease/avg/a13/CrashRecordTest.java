package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.util.AppTokenUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The handler that Application installs for uncaught exceptions saves a crash
 * during play (the game player resumed, AppTokenUtil.getAppIsPlaying) as a crash file with the
 * game id and the error text, skips one within 10 s of the last, and always passes the crash on to
 * the handler that was installed before it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashRecordTest {

    private AppHarness app;
    private final List<Throwable> forwarded = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;
    private int gameId;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * Starts the app and takes the handler it installed; the previous handler that it read in
     * onCreate (before the test could install one) is replaced, in its field, by a recording one.
     */
    private void start() throws Exception {
        JsonObject data = AppHarness.sample();
        gameId = data.getAsJsonArray("games").get(1).getAsJsonObject().get("id").getAsInt();
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("installed by Application: " + handler, handler.getClass().getName().startsWith(Application.class.getName() + "$"));
        Field previous = Application.class.getDeclaredField("previousExceptionHandler");
        previous.setAccessible(true);
        previous.set(RuntimeEnvironment.getApplication(), (Thread.UncaughtExceptionHandler) (t, e) -> forwarded.add(e));
    }

    /** Opens the game player for the game as GameLauncher starts it. */
    private ActivityController<H5PlayGameActivity> play() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PlayGameActivity.class)
                .putExtra(H5PlayGameActivity.GAME_ID, gameId)
                .putExtra(H5PlayGameActivity.GAME_VERSION, 1)
                .putExtra(H5PlayGameActivity.GAME_MODE, 1);
        ActivityController<H5PlayGameActivity> player = Robolectric.buildActivity(H5PlayGameActivity.class, intent).setup();
        AppHarness.settle(500);
        return player;
    }

    private static List<File> crashFiles() {
        File[] files = new File(RichTextPaths.getCrashLogDir()).listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    @Test
    public void crashDuringPlayIsSavedWithGameIdAndErrorText() throws Exception {
        start();
        play();
        List<File> before = crashFiles();
        IllegalStateException crash = new IllegalStateException("存档读取失败");

        handler.uncaughtException(Thread.currentThread(), crash);

        List<File> saved = crashFiles();
        saved.removeAll(before);
        assertEquals("new crash files", 1, saved.size());
        JsonObject info = JsonParser.parseString(new String(Files.readAllBytes(saved.get(0).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(gameId, info.get("gameId").getAsInt());
        assertTrue(info.get("appErrorInfo").getAsString(), info.get("appErrorInfo").getAsString()
                .contains("java.lang.IllegalStateException: 存档读取失败"));
        assertEquals("passed on once", Arrays.asList((Throwable) crash), forwarded);
    }

    @Test
    public void crashIsSkippedWithinTenSecondsOfTheLastAndWhenNotPlaying() throws Exception {
        start();
        ActivityController<H5PlayGameActivity> player = play();
        List<File> before = crashFiles();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
        assertEquals(before.size() + 1, crashFiles().size());

        // Within 10 s of the last saved one: skipped, still passed on.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
        assertEquals(before.size() + 1, crashFiles().size());

        // The last one 11 s ago: saved again.
        AppTokenUtil.setLastCrashTime(System.currentTimeMillis() - 11000);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("third"));
        assertEquals(before.size() + 2, crashFiles().size());

        // The player paused for 2 s is no longer playing: nothing saved, still passed on.
        player.pause();
        // The looper's clock, not the wall's: a busy machine must not leave the 2 s unreached.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        AppTokenUtil.setLastCrashTime(System.currentTimeMillis() - 11000);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("fourth"));
        assertEquals(before.size() + 2, crashFiles().size());
        assertEquals(4, forwarded.size());
    }
}
