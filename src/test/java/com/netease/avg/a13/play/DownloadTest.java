/*
 * Drives the app through downloading one game package under Robolectric and checks three stores:
 * the game 1 download record in DBCacheManager, the files in FileHelper's folder, and the
 * resource-id rows for game "1". Each test sets storage and network state through shadows before
 * it taps, because the download button reads both. openGame launches the app and builds the
 * download service from the intent the app started, then opens the game page. follow records each
 * started activity in opened, so tearDown can destroy them along with the service, the harness and
 * the download record.
 */
package com.netease.avg.a13.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.netease.avg.a13.AppHarness;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.download.dbcontrol.FileHelper;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.usercenter.CacheListFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ResourceIdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A game package downloads from its page, pauses, resumes and is deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class DownloadTest {

    /**
     * Built by openGame. It stays null if a test fails before that, which is why tearDown checks
     * it.
     */
    private AppHarness app;
    /**
     * Created from the service intent that the launch started; destroyed in tearDown.
     */
    private ServiceController<DownLoadService> service;
    /**
     * Activities started through follow, oldest first. Index 0 is the game page, which hosts the
     * cache list.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // The downloads' records are kept in statics that outlive the test: the next one starts clean.
        if (game() != null) {
            // Files are deleted while the record still exists. game() is read again for each call,
            // since the record is gone only after deleteOneBean.
            DBCacheManager.getInstance().deleteFile(java.util.Collections.singletonList(game()), null);
            DBCacheManager.getInstance().deleteOneBean(game());
        }
        // Newest first, so a screen opened on top of another is torn down before the one beneath
        // it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void packageDownloadsPausesResumesAndIsDeleted() throws Exception {
        // A device with 4 GB free on its storage, on a mobile network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The same counts give room for the whole package here; 1000 of each is too little in the
        // second test.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        network(ConnectivityManager.TYPE_MOBILE);
        View page = openGame(AppHarness.sampleData(), "星之回响");
        // The page shows the package's size on the button, so the server data has reached it.
        AppHarness.waitFor("the game and its package's size", () -> AppHarness.shownTexts(page).contains("下载(50M)")
                && AppHarness.shownTexts(page).contains("在星海尽头，少女听见了来自过去的回声。"));
        AppHarness.tap(page, R.id.download_game);
        // On a mobile network the page asks first.
        AppHarness.waitFor("the mobile network prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(AppHarness.texts(ask.getWindow().getDecorView())
                .contains("当前为非wifi环境，是否使用移动网络下载？"));
        // No record exists until the prompt is confirmed.
        assertNull(DBCacheManager.getInstance().getGameConfigBean(1));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for at least one finished file, then lets more run, so the pause lands
        // mid-package.
        AppHarness.waitFor("some files", () -> game() != null && game().getNum() > 0);
        Thread.sleep(1000);
        AppHarness.tap(page, R.id.download_game);
        assertEquals(4, game().getStatus());
        int done = game().getNum();
        // The message shows e.g. "5 of 22" if the pause came too late.
        assertTrue(done + " of " + game().getTotalNum(), done < game().getTotalNum());
        AppHarness.waitFor("the paused label", () -> AppHarness.shownTexts(page).toString().contains("已暂停"));
        AppHarness.settle(500);
        // Half a second later the count is unchanged, so no file finished while paused.
        assertEquals(done, game().getNum());

        // No dialog is answered after this tap, so on wifi resuming must start without the mobile
        // prompt.
        network(ConnectivityManager.TYPE_WIFI);
        Thread.sleep(1000);
        AppHarness.tap(page, R.id.download_game);
        AppHarness.waitFor("the whole package", () -> game().getStatus() == 2);
        // The sample package lists 22 files; the second test adds one and expects 23.
        assertEquals(22, game().getTotalNum());
        AppHarness.waitFor("the play button", () -> AppHarness.find(page, R.id.play_play) != null);
        File dir = new File(FileHelper.getFileDefaultPath());
        for (String name : new String[]{"config_1_12", "scene_1_2_12", "echo-bg-sea.png", "echo-cv-yao-2.mp3"}) {
            assertTrue(name, new File(dir, name).exists());
        }
        // The served font file begins with its name and the game's name, which shows its bytes
        // were written as served.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "echo-font.ttf").toPath()), "UTF-8")
                .startsWith("echo-font.ttf 星之回响"));
        // One resource-id row per downloaded file: 22 for game "1".
        assertEquals(22, ResourceIdManager.getGameIdsDaoUtils().queryAll("1").size());

        // Deleted from the downloads list of the user center.
        A13FragmentManager.getInstance().startActivity(opened.get(0).get(), new CacheListFragment());
        View cache = follow();
        AppHarness.waitFor("the downloaded game", () -> AppHarness.shownTexts(cache).contains("星之回响"));
        AppHarness.tap(cache, R.id.edit);
        app.tapText("星之回响");
        AppHarness.tap(cache, R.id.delete_all);
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        AppHarness.waitFor("the removal", () -> !AppHarness.shownTexts(cache).contains("星之回响"));
        // Deletion clears the record, the files and the resource-id rows alike.
        assertNull(DBCacheManager.getInstance().getGameConfigBean(1));
        assertFalse(new File(dir, "echo-bg-sea.png").exists());
        assertEquals(0, ResourceIdManager.getGameIdsDaoUtils().queryAll("1").size());
    }

    /**
     * Too little storage refuses the download; cancelling the mobile prompt saves and starts
     * nothing; a file that the server lacks fails, counts as done, and the package still completes.
     */
    @Test
    public void storagePromptCancelAndAMissingFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 blocks is below what the 50M package needs, so the tap must refuse with a toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        network(ConnectivityManager.TYPE_MOBILE);
        JsonObject data = AppHarness.sample();
        // Adds a URL under package 1's images that the server does not serve.
        AppHarness.record(data, "gamePackages", 1).getAsJsonObject("resource").getAsJsonArray("image")
                .add("http://files.example/gone/echo-lost.png");
        View page = openGame(data.toString(), "星之回响");
        AppHarness.waitFor("the game", () -> AppHarness.shownTexts(page).contains("在星海尽头，少女听见了来自过去的回声。"));
        AppHarness.tap(page, R.id.download_game);
        assertEquals("容量空间不足，请清理空间", ShadowToast.getTextOfLatestToast());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        AppHarness.tap(page, R.id.download_game);
        AppHarness.waitFor("the mobile network prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.settle(1000);
        // Cancelling leaves no record and writes no config file.
        assertNull(game());
        File dir = new File(FileHelper.getFileDefaultPath());
        assertFalse(new File(dir, "config_1_12").exists());

        network(ConnectivityManager.TYPE_WIFI);
        Thread.sleep(1000);
        AppHarness.tap(page, R.id.download_game);
        AppHarness.waitFor("the whole package", () -> game() != null && game().getStatus() == 2);
        // 23 = 22 sample files + the missing one, counted even though it failed.
        assertEquals(23, game().getTotalNum());
        assertTrue(new File(dir, "echo-bg-sea.png").exists());
        assertFalse(new File(dir, "echo-lost.png").exists());
    }

    /**
     * Game 1's download record; null before a download is confirmed and after deletion.
     */
    private static GameConfigBean game() {
        return DBCacheManager.getInstance().getGameConfigBean(1);
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type. The page asks before
        // downloading only on mobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the app (and the downloads' service it starts), taps the game on the home page. */
    private View openGame(String data, String name) throws Exception {
        // As in a new process: the storage folders that statics keep are this test's.
        RichTextPaths.reset();
        // The reset makes a fresh base folder; FileHelper's static path must follow it, or files
        // would land in an earlier test's folder.
        FileHelper.baseFilePath = RichTextPaths.getBaseDir();
        app = new AppHarness(data);
        app.launch();
        service = Robolectric.buildService(DownLoadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        app.tap(R.id.skip);
        AppHarness.waitFor("the home feed", () -> AppHarness.findText(app.root(), name) != null);
        app.tapText(name);
        return follow();
    }

    private View follow() throws Exception {
        opened.add(app.openStarted());
        // Gives the new screen 1.5 s to load before its views are read.
        AppHarness.settle(1500);
        return opened.get(opened.size() - 1).get().getWindow().getDecorView();
    }
}
