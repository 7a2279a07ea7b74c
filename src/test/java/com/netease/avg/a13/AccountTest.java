package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.netease.a13.activity.LoginMainActivity;
import com.netease.a13.util.TextInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Step 22: the account module (com.netease.a13) on the server stand-in's account endpoints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class AccountTest {

    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void signInByPhoneAndSmsCodeAfterTheCaptchaRefusingAWrongCode() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        Activity login = start(LoginMainActivity.class);
        type(login, R.id.phone_edit, "13800000001");
        AppHarness.tap(root(login), R.id.sms_login);
        Activity check = app.openStarted().get();
        AppHarness.settle(500);

        // The first request is asked for the captcha; once confirmed, the code is sent.
        AppHarness.tap(root(check), R.id.time);
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(captcha.isShowing());
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(300);
        assertTrue(smsCodes().size() == 0);
        AppHarness.tap(root(check), R.id.time);
        AppHarness.waitFor("the code sent", () -> smsCodes().size() == 1);
        String code = smsCodes().get(0).getAsJsonObject().get("code").getAsString();

        type(check, R.id.num_edit, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        AppHarness.tap(root(check), R.id.get_next);
        AppHarness.waitFor("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());

        type(check, R.id.num_edit, code);
        AppHarness.tap(root(check), R.id.get_next);
        AppHarness.waitFor("the sign-in", check::isFinishing);
        assertEquals(LoginMainActivity.RESULT_CLOSE, shadowOf(check).getResultCode());
        assertEquals("10001", TextInfoUtil.getID());
        assertEquals("stub-token-10001", TextInfoUtil.getSessionId());
        assertEquals("1", TextInfoUtil.getRoleId());
        assertEquals(0, smsCodes().size());
    }

    private Activity start(Class<? extends Activity> type) throws Exception {
        app.controller.get().startActivity(new Intent(app.controller.get(), type));
        ActivityController<? extends Activity> started = app.openStarted();
        AppHarness.settle(500);
        return started.get();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) AppHarness.find(root(activity), id)).setText(text);
    }

    private com.google.gson.JsonArray smsCodes() {
        synchronized (app.server.data()) {
            JsonObject data = app.server.data();
            return data.has("smsCodes") ? data.getAsJsonArray("smsCodes").deepCopy() : new com.google.gson.JsonArray();
        }
    }
}
