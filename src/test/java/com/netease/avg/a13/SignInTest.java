/*
 * Runs sign-in and sign-out through the app's own screens against the stub server, and reads the
 * result both from AppTokenUtil and from the launcher's view tree. The banned-account test points
 * the stub sign-in at another account through the system properties a13.stub.account and
 * a13.stub.token. tearDown clears those properties, then takes any activity a test opened through
 * pause, stop and destroy before it closes the harness. userInfoCode skips the app and asks the
 * stub server directly whether a given cookie still opens a session.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.avg.a13.util.AppTokenUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in from the user center, a banned account, sign-out from the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class SignInTest {

    private AppHarness app;
    private ActivityController<? extends Activity> opened;

    @After
    public void tearDown() {
        // System properties outlive a single test, so they are cleared even after a test that
        // failed; later tests then sign in with the default account.
        System.clearProperty("a13.stub.account");
        System.clearProperty("a13.stub.token");
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void signInFromUserCenterThenSignOutInSettings() throws Exception {
        JsonObject data = AppHarness.sample();
        // The renamed user 1 gives a name that can appear only once the user center has loaded the
        // signed-in profile.
        AppHarness.record(data, "users", 1).addProperty("userName", "测试用户乙");
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        assertTrue(shown().contains("点击登录"));

        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the user's name", () -> shown().contains("测试用户乙"));
        assertTrue(AppTokenUtil.hasLogin());
        String session = AppTokenUtil.getA13Token();
        // The token is kept in cookie form; the same string is later handed to userInfoCode to
        // probe the server after sign-out.
        assertTrue(session, session.startsWith("session="));

        app.tap(R.id.setting_layout);
        opened = app.openStarted();
        AppHarness.settle(1500);
        AppHarness.tap(opened.get().getWindow().getDecorView(), R.id.login_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHarness.tap(confirm.getWindow().getDecorView(), R.id.ok);
        // The settings activity finishes first; the user center only then shows the signed-out
        // state, so there are two separate waits.
        AppHarness.waitFor("the settings to close", () -> opened.get().isFinishing());
        AppHarness.waitFor("the user center signed out", () -> shown().contains("点击登录"));
        assertFalse(shown().contains("测试用户乙"));
        assertFalse(AppTokenUtil.hasLogin());
        assertEquals("", AppTokenUtil.getA13Token());
        // The server ended the session: the old cookie no longer signs a request in.
        assertEquals(502001, userInfoCode(session));
    }

    @Test
    public void nextStartRenewsTheStoredSignIn() throws Exception {
        JsonObject data = AppHarness.sample();
        AppHarness.record(data, "users", 1).addProperty("userName", "测试用户丙");
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the user's name", () -> shown().contains("测试用户丙"));
        String first = AppTokenUtil.getA13Token();

        // Destroying the launcher and launching it again acts as the app's next start with the
        // sign-in still stored.
        app.controller.pause().stop().destroy();
        app.launch();
        // The renewed session must differ from the one saved in first; waiting on that difference
        // proves a new sign-in round trip happened.
        AppHarness.waitFor("a renewed session", () -> !first.equals(AppTokenUtil.getA13Token()));
        assertTrue(AppTokenUtil.getA13Token().startsWith("session="));
        assertTrue(AppTokenUtil.hasLogin());
        app.tap(R.id.user_center_layout);
        AppHarness.waitFor("the user's name", () -> shown().contains("测试用户丙"));
    }

    @Test
    public void bannedAccountOpensForbidInfo() throws Exception {
        // With these properties the stub sign-in yields user 3, and the test expects that user's
        // forbid page instead of a signed-in user center.
        System.setProperty("a13.stub.account", "10003");
        System.setProperty("a13.stub.token", "stub-token-10003");
        JsonObject data = AppHarness.sample();
        AppHarness.record(data, "users", 3).addProperty("userName", "测试封禁号");
        app = new AppHarness(data.toString());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);

        // The forbid info opens as its own activity, which is kept in opened so that tearDown can
        // finish it.
        opened = app.openStarted();
        AppHarness.waitFor("the forbid info", () -> AppHarness.shownTexts(opened.get().getWindow().getDecorView()).contains("用户昵称：测试封禁号"));
        List<String> forbid = AppHarness.shownTexts(opened.get().getWindow().getDecorView());
        assertTrue(forbid.toString(), forbid.contains("用户ID：3"));
        // A banned account keeps no session, and the launcher still shows the sign-in prompt.
        assertFalse(AppTokenUtil.hasLogin());
        assertTrue(shown().contains("点击登录"));
    }

    /** The launcher's window: the user center. */
    private List<String> shown() {
        // The launcher's decor view is read here, not the view of any activity opened on top of
        // it.
        return AppHarness.shownTexts(app.controller.get().getWindow().getDecorView());
    }

    private int userInfoCode(String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.server.url() + "/avg-portal-api/user/info").openConnection();
        // Only the part before the first ';' is sent, so the Cookie header carries the bare
        // name=value pair and no attributes.
        connection.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the Scanner return the whole response body as a single
            // token.
            JsonObject answer = JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            // The code is read from the JSON body, so this works only when the server answers with
            // a success HTTP status; getInputStream throws on an error status.
            return answer.getAsJsonObject("state").get("code").getAsInt();
        }
    }
}
