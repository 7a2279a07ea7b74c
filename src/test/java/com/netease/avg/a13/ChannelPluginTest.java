/*
 * Tests the igamecool channel plug-in. The first test runs the app on that channel, signs in from
 * the user center and checks the SDK the manager returns, its uid, the app's login token, an order
 * check and logout. The second test checks that a non-zero login result from a channel SDK reaches
 * ChannelConfig.loginCallback as an error. tearDown puts the stub property and all three
 * ChannelConfig fields back to the default channel so later tests are unaffected.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.a14.ChannelConfig;
import com.netease.a14.bean.LoginResult;
import com.netease.a14.callback.LoginCallback;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.ntunisdk.Sdkigamecool;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The igamecool channel plug-in signs the user in through the app's channel login; its order check and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class ChannelPluginTest {

    private AppHarness app;

    @After
    public void tearDown() {
        System.clearProperty("a13.stub.channel");
        // The chained assignment resets channel, channelName and channelCode to the same value.
        ChannelConfig.channel = ChannelConfig.channelName = ChannelConfig.channelCode = AppConfig.APP_CHANNEL;
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void igamecoolSignsInChecksAnUnpaidOrderAndLogsOut() throws Exception {
        // The stub property and the ChannelConfig fields are set before the harness launches the
        // app, so the launched app starts on this channel.
        System.setProperty("a13.stub.channel", "igamecool");
        ChannelConfig.channel = ChannelConfig.channelName = ChannelConfig.channelCode = "igamecool";
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        // The login is asynchronous; waitFor polls until the signed-in user's name appears before
        // the SDK state is read.
        AppHarness.waitFor("the user's name", () -> AppHarness.shownTexts(app.root()).contains("星野"));
        SdkBase sdk = SdkMgr.getInst();
        assertTrue(sdk instanceof Sdkigamecool);
        assertEquals("10001", sdk.getLoginUid());
        assertTrue(AppTokenUtil.hasLogin());

        // Huawei pay answers unpaid: the order fails.
        OrderInfo order = new OrderInfo("coin_60");
        sdk.ntCheckOrder(order);
        // Status 3 is the value this test expects for an order the payment check reports as
        // unpaid.
        assertEquals(3, order.getOrderStatus());

        sdk.logout();
        // Logout is checked by its effect on the SDK state: the session falls back to "not_login"
        // and the uid to an empty string.
        assertEquals("not_login", sdk.getLoginSession());
        assertEquals("", sdk.getLoginUid());
    }

    @Test
    public void aRefusedChannelSignInTellsTheLoginCallback() {
        final List<String> results = new ArrayList<>();
        // Records each outcome in call order, so the final assertion also proves onSuccess was
        // never called.
        ChannelConfig.loginCallback = new LoginCallback() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                results.add("success");
            }

            @Override
            public void onError(String error) {
                results.add(error);
            }
        };
        // A channel SDK ends a refused or cancelled sign-in with a non-zero code, as Sdkigamecool does.
        new SdkBase(null) {
            {
                // Called from an instance initializer, so loginDone runs as part of constructing
                // the anonymous SdkBase subclass, with no app launched.
                loginDone(10);
            }
        };
        // Exactly one entry: onError was called once, with this text.
        assertEquals(Arrays.asList("login_channel fail"), results);
    }
}
