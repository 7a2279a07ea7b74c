package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.a14.ChannelConfig;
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

/** The igamecool channel plug-in signs the user in through the app's channel login; its order check and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class ChannelPluginTest {

    private AppHarness app;

    @After
    public void tearDown() {
        System.clearProperty("a13.stub.channel");
        ChannelConfig.channel = ChannelConfig.channelName = ChannelConfig.channelCode = AppConfig.APP_CHANNEL;
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void igamecoolSignsInChecksAnUnpaidOrderAndLogsOut() throws Exception {
        System.setProperty("a13.stub.channel", "igamecool");
        ChannelConfig.channel = ChannelConfig.channelName = ChannelConfig.channelCode = "igamecool";
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        AppHarness.waitFor("the user's name", () -> AppHarness.shownTexts(app.root()).contains("星野"));
        SdkBase sdk = SdkMgr.getInst();
        assertTrue(sdk instanceof Sdkigamecool);
        assertEquals("10001", sdk.getLoginUid());
        assertTrue(AppTokenUtil.hasLogin());

        // Huawei pay answers unpaid: the order fails.
        OrderInfo order = new OrderInfo("coin_60");
        sdk.ntCheckOrder(order);
        assertEquals(3, order.getOrderStatus());

        sdk.logout();
        assertEquals("not_login", sdk.getLoginSession());
        assertEquals("", sdk.getLoginUid());
    }
}
