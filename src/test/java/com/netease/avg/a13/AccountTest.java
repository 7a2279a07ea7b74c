/*
 * Drives the account pages of the com.netease.a13 module end to end under Robolectric, against the
 * StubServer that AppHarness starts from the sample JSON (sometimes edited first). Each test
 * builds and launches the harness, may preset a signed-in account through TextInfoUtil, then opens
 * pages, types into fields, taps, and waits for a toast, a finishing page, or a change in the
 * server's data. The helpers share the app and opened fields. Every action that starts an activity
 * must be followed by next() or openStarted(), which takes that intent off the application's
 * started-activity queue. tearDown restores the statics a test set, destroys the opened activities
 * and closes the harness.
 */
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
import com.netease.a13.A13SdkFragmentManager;
import com.netease.a13.AVG;
import com.netease.a13.activity.BindNewPhoneActivity;
import com.netease.a13.activity.LoginMainActivity;
import com.netease.a13.activity.UserCenterActivity;
import com.netease.a13.activity.WxPayActivity;
import com.netease.a13.event.HwLoginEvent;
import com.netease.a13.event.VivoEvent;
import com.netease.a13.fragment.AccountBindFragment2;
import com.netease.a13.fragment.BindEmailFragment;
import com.netease.a13.fragment.BindHadAccountFragment;
import com.netease.a13.util.CommomUtil;
import com.netease.a13.util.TextInfoUtil;
import com.netease.a14.ChannelConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account module (com.netease.a13) on the server stand-in's account endpoints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class AccountTest {

    /**
     * Set by each test; it stays null if a test fails before its harness is built, which is why
     * tearDown checks it.
     */
    private AppHarness app;
    /** The activities a test opened, destroyed after it (their pages leave the event bus). */
    private final java.util.List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();

    /**
     * Tests change AVG's channel and login callback, ChannelConfig and the a13.stub.channel
     * property; restoring them here keeps one test's channel or callback out of the next.
     */
    @After
    public void tearDown() {
        System.clearProperty("a13.stub.channel");
        AVG.mChannel = "";
        AVG.mLoginCallback = null;
        // The chained assignment puts AppConfig.APP_CHANNEL into all three ChannelConfig fields at
        // once.
        ChannelConfig.channel = ChannelConfig.channelName = ChannelConfig.channelCode = AppConfig.APP_CHANNEL;
        // Walks from newest to oldest, so pages close in the reverse of the order they opened, as
        // a back stack would.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // The harness's own close then destroys the launcher activity, stops the server and clears
        // the a13.server property.
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void signInByPhoneAndSmsCodeAfterTheCaptchaRefusingAWrongCode() throws Exception {
        // sample() parses the sample file afresh, so any edits stay local to this test; its JSON
        // text is what the harness is given.
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        java.util.List<String> told = new java.util.ArrayList<>();
        // Records each callback in order, so the last assertion proves exactly one success and no
        // error.
        AVG.mLoginCallback = new AVG.LoginCallback() {
            @Override
            public void onSuccess(com.netease.a13.bean.LoginCallbackBean bean) {
                told.add("success " + bean.getData().getId());
            }

            @Override
            public void onError(String error) {
                told.add("error " + error);
            }
        };
        Activity login = start(LoginMainActivity.class);
        // The phone must be typed before sms_login; with an empty field that tap only shows a
        // toast (see inputChecksRefuseBadInput).
        type(login, R.id.phone_edit, "13800000001");
        AppHarness.tap(root(login), R.id.sms_login);
        Activity check = next();

        // On this page the R.id.time view is the control that requests the code.
        String code = sendCode(check, R.id.time);

        // Changes only the first digit, so the typed code always differs from the real one: 123456
        // becomes 923456, and 987654 becomes 087654.
        type(check, R.id.num_edit, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        AppHarness.tap(root(check), R.id.get_next);
        // The code is checked by the server on a background request, so the refusal arrives only
        // after the looper has run for a while.
        AppHarness.waitFor("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the page open for another try.
        assertFalse(check.isFinishing());

        type(check, R.id.num_edit, code);
        AppHarness.tap(root(check), R.id.get_next);
        AppHarness.waitFor("the sign-in", check::isFinishing);
        assertEquals(LoginMainActivity.RESULT_CLOSE, shadowOf(check).getResultCode());
        assertEquals("10001", TextInfoUtil.getID());
        assertEquals("stub-token-10001", TextInfoUtil.getSessionId());
        assertEquals("1", TextInfoUtil.getRoleId());
        // The server drops the code once it has been used, so its list is empty again.
        assertEquals(0, smsCodes().size());
        assertEquals(java.util.Collections.singletonList("success 10001"), told);
    }

    @Test
    public void bindAPhoneWithItsCodeAndAPasswordOfSixOrMore() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        // Presets account 10004 directly, without any sign-in round trip.
        signedIn("10004", "stub-token-10004");
        Activity bind = start(BindNewPhoneActivity.class);
        // With no phone typed, the next button stays unclickable.
        assertFalse(AppHarness.find(root(bind), R.id.get_next).isClickable());
        type(bind, R.id.phone_edit, "13900000004");
        // Here get_next both requests the code and, once the code is sent, opens the code page
        // that next() picks up.
        String code = sendCode(bind, R.id.get_next);
        Activity check = next();
        assertTrue(AppHarness.texts(root(check)).contains("验证码已发送至 13900000004"));
        type(check, R.id.num_edit, code);
        AppHarness.tap(root(check), R.id.get_next);
        Activity password = next();

        // Five characters, one short of the six required, are refused with a toast and the page
        // stays open; six characters pass.
        type(password, R.id.num_edit, "abc12");
        AppHarness.tap(root(password), R.id.get_next);
        assertEquals("密码不得少于6位", ShadowToast.getTextOfLatestToast());
        type(password, R.id.num_edit, "abc123");
        AppHarness.tap(root(password), R.id.get_next);
        AppHarness.waitFor("the phone bound", password::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The users record with id 4 is the account this test signed in as 10004; it now holds the
        // new phone and the MD5 of the password.
        JsonObject user = AppHarness.record(app.server.data(), "users", 4);
        assertEquals("13900000004", user.get("phone").getAsString());
        assertEquals(CommomUtil.md5("abc123"), user.get("password").getAsString());
    }

    @Test
    public void changeTheBoundPhoneFromTheAccountPage() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        signedIn("10001", "stub-token-10001");
        Activity account = start(UserCenterActivity.class);
        // The account page fills in its bound phone from a server answer, so the test waits rather
        // than reading the texts at once.
        AppHarness.waitFor("the bound phone", () -> AppHarness.texts(root(account)).contains("已绑定手机号：13800000001"));
        assertTrue(AppHarness.texts(root(account)).contains("已绑定邮箱：hoshino@example.com"));
        AppHarness.tap(root(account), R.id.bind_phone);
        Activity phonePage = next();
        assertTrue(AppHarness.texts(root(phonePage)).contains("电话号码：13800000001"));

        // The first code goes to the phone already bound; its page opens after the request.
        String oldCode = sendCode(phonePage, R.id.change_phone);
        Activity oldPhone = next();
        type(oldPhone, R.id.num_edit, (oldCode.charAt(0) == '9' ? "0" : "9") + oldCode.substring(1));
        AppHarness.tap(root(oldPhone), R.id.get_next);
        AppHarness.waitFor("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code, nothing has been asked to start, so the new phone's page has not
        // opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        type(oldPhone, R.id.num_edit, oldCode);
        AppHarness.tap(root(oldPhone), R.id.get_next);
        Activity newPhone = next();
        type(newPhone, R.id.phone_edit, "13900000001");
        AppHarness.tap(root(newPhone), R.id.get_next);
        Activity check = next();
        // A second code is sent, this time to the new phone, and typed straight away.
        type(check, R.id.num_edit, sendCode(check, R.id.time));
        AppHarness.tap(root(check), R.id.get_next);
        Activity password = next();
        type(password, R.id.num_edit, "newpass1");
        AppHarness.tap(root(password), R.id.get_next);
        AppHarness.waitFor("the phone changed", password::isFinishing);
        JsonObject user = AppHarness.record(app.server.data(), "users", 1);
        assertEquals("13900000001", user.get("phone").getAsString());
        assertEquals(CommomUtil.md5("newpass1"), user.get("password").getAsString());
        // Both codes were consumed, one for the old phone and one for the new.
        assertEquals(0, smsCodes().size());
    }

    /** Pages that the system makes again through their empty constructors keep what they were opened with. */
    @Test
    public void accountPagesKeepTheirValuesWhenRecreated() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        signedIn("10001", "stub-token-10001");
        // openStarted rather than next() keeps this controller out of opened, because recreated()
        // destroys it itself; tearDown would otherwise run its lifecycle a second time.
        A13SdkFragmentManager.getInstance().startActivity(app.controller.get(), new AccountBindFragment2("13800000001"));
        ActivityController<? extends Activity> phonePage = app.openStarted();
        AppHarness.settle(500);
        // recreated() saves and destroys the activity, clears both fragment managers' current
        // page, and rebuilds it from the saved bundle alone.
        android.support.v4.app.Fragment again = AppHarness.recreated(phonePage);
        assertTrue(AppHarness.texts(again.getView()).contains("电话号码：13800000001"));
        // The old phone's page, made again too, still checks its code for that phone.
        String oldCode = sendCode(again.getActivity(), R.id.change_phone);
        // sendCode's second tap started the old phone's page; that page is taken off the queue and
        // recreated the same way.
        again = AppHarness.recreated(app.openStarted());
        ((EditText) AppHarness.find(again.getView(), R.id.num_edit)).setText(oldCode);
        AppHarness.tap(again.getView(), R.id.get_next);
        // Only checks that a next page was asked for, and leaves that intent on the queue.
        AppHarness.waitFor("the new phone's page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The channel is set to match the channel passed to the bind page.
        AVG.mChannel = "igamecool";
        A13SdkFragmentManager.getInstance().startActivity(app.controller.get(), new BindHadAccountFragment("hw-9", "hw-session", "1.0", "igamecool"));
        ActivityController<? extends Activity> had = app.openStarted();
        AppHarness.settle(500);
        again = AppHarness.recreated(had);
        // Declining to bind sends the union id to the server as an account of its own.
        AppHarness.tap(again.getView(), R.id.no_bind);
        // Not bound, the Huawei account signs in as an account of its own.
        AppHarness.waitFor("the union sign-in", () -> {
            // The server thread writes the same JsonObject, so it is read under its lock; the
            // check searches the serialized JSON for the union key and id as a pair.
            synchronized (app.server.data()) {
                return app.server.data().toString().contains("\"HUAWEI_UNION\":\"hw-9\"");
            }
        });
    }

    @Test
    public void changeThePasswordWithACodeThenReadTheTerms() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        signedIn("10001", "stub-token-10001");
        // Unlike the recreation test, next() is used here, so this page joins opened and tearDown
        // closes it.
        A13SdkFragmentManager.getInstance().startActivity(app.controller.get(), new AccountBindFragment2("13800000001"));
        Activity phonePage = next();
        AppHarness.tap(root(phonePage), R.id.change_pw);
        Activity change = next();
        assertTrue(AppHarness.texts(root(change)).contains("手机号：13800000001"));
        // The change page has its own code control (R.id.time); the code and the new password are
        // both typed before submitting.
        type(change, R.id.num_edit, sendCode(change, R.id.time));
        type(change, R.id.password_edit, "a13pass9");
        AppHarness.tap(root(change), R.id.get_next);
        AppHarness.waitFor("the password changed", change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The server stores the MD5 of the new password in user record 1.
        assertEquals(CommomUtil.md5("a13pass9"), AppHarness.record(app.server.data(), "users", 1).get("password").getAsString());

        Activity login = start(LoginMainActivity.class);
        // The agree control opens the terms page, whose web view loads the terms address.
        AppHarness.tap(root(login), R.id.agree);
        Activity terms = next();
        assertTrue(AppHarness.texts(root(terms)).contains("易次元服务条款"));
        assertEquals("https://avg.example/eula_1.0.0.html",
                shadowOf((android.webkit.WebView) AppHarness.find(root(terms), R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theAccountPageFromTheUserCenterShowsWhatIsBound() throws Exception {
        // Both the property and ChannelConfig are set before the harness is built, so the app
        // starts in this channel from launch; tearDown resets both.
        System.setProperty("a13.stub.channel", "igamecool");
        ChannelConfig.channel = ChannelConfig.channelName = ChannelConfig.channelCode = "igamecool";
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        // With no top activity yet, the harness taps in the launcher's own window.
        app.tap(R.id.skip);
        app.tap(R.id.user_center_layout);
        app.tap(R.id.login_out_layout);
        // shownTexts counts only texts that lie at least partly on screen, so this waits until the
        // user's name is actually visible.
        AppHarness.waitFor("the user's name", () -> AppHarness.shownTexts(app.root()).contains("星野"));
        app.tap(R.id.bind_layout);
        // bind_layout starts the account page, which next() takes and checks for its type.
        Activity account = next();
        assertTrue(account instanceof UserCenterActivity);
        AppHarness.waitFor("the bound phone", () -> AppHarness.texts(root(account)).contains("已绑定手机号：13800000001"));
        assertTrue(AppHarness.texts(root(account)).contains("已绑定邮箱：hoshino@example.com"));
    }

    /** No WeChat here: the pay link goes out by its intent and nothing pays; the return is told as the page says. */
    @Test
    public void wechatPayHandsThePayLinkToWeChat() throws Exception {
        // This harness is given the sample file's path rather than its JSON text.
        app = new AppHarness(AppHarness.sampleData());
        app.launch();
        java.util.List<String> told = new java.util.ArrayList<>();
        WxPayActivity.mPayCallBack = told::add;
        Intent intent = new Intent(app.controller.get(), WxPayActivity.class).putExtra("url", "https://pay.example/h5?order=7");
        // Built directly rather than through start(), and added to opened so that tearDown
        // destroys it.
        ActivityController<WxPayActivity> pay = org.robolectric.Robolectric.buildActivity(WxPayActivity.class, intent).setup();
        opened.add(pay);
        android.webkit.WebView web = (android.webkit.WebView) AppHarness.find(root(pay.get()), R.id.webView);
        assertEquals("https://pay.example/h5?order=7", shadowOf(web).getLastLoadedUrl());
        // The page overrides links with this scheme (returning true) and starts an intent whose
        // data is the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=7"));
        assertEquals("weixin://wap/pay?prepayid=7", shadowOf(pay.get()).getNextStartedActivity().getDataString());
        // Handing off the link tells nothing yet.
        assertTrue(told.isEmpty());
        // Pausing and resuming stands for the return from the paying app; on resume the page
        // reports success and finishes.
        pay.pause().resume();
        assertEquals(java.util.Collections.singletonList("支付成功"), told);
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void bindAMailboxFromTheAccountPage() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        signedIn("10004", "stub-token-10004");
        Activity account = start(UserCenterActivity.class);
        // Account 10004 has no mailbox bound, so the page offers to bind one; the wait also covers
        // the page's load from the server.
        AppHarness.waitFor("the account", () -> AppHarness.texts(root(account)).contains("绑定邮箱"));
        AppHarness.tap(root(account), R.id.bind_email);
        Activity mail = next();
        type(mail, R.id.phone_edit, "xiazhi@example.com");
        type(mail, R.id.password_edit, "mailpass");
        AppHarness.tap(root(mail), R.id.login);
        AppHarness.waitFor("the mailbox bound", mail::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The mailbox is stored in the user record's bindAccount field.
        assertEquals("xiazhi@example.com", AppHarness.record(app.server.data(), "users", 4).get("bindAccount").getAsString());
    }

    @Test
    public void bindAUnionAccountToAnExistingPhoneAccount() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        // No account is signed in here; the page is given the union id and the channel.
        A13SdkFragmentManager.getInstance().startActivity(app.controller.get(), new BindHadAccountFragment("hw-501", "hw-session", "1.0", "igamecool"));
        Activity had = next();
        AppHarness.tap(root(had), R.id.bind);
        Activity phone = next();
        assertTrue(AppHarness.texts(root(phone)).contains("手机账号绑定"));
        type(phone, R.id.phone_edit, "13800000001");
        type(phone, R.id.password_edit, "wrong-pass");
        AppHarness.tap(root(phone), R.id.login);
        // The wrong password is refused by the server and the page stays open for another try.
        AppHarness.waitFor("the wrong password refused", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.password_edit, "a13pass1");
        AppHarness.tap(root(phone), R.id.login);
        // Bound, the union account signs in as the phone's account.
        AppHarness.waitFor("the union sign-in", () -> "10001".equals(TextInfoUtil.getID()));
        assertEquals("stub-token-10001", TextInfoUtil.getSessionId());
        // The union id is now held under the unions object of the phone's user record.
        assertEquals("hw-501", AppHarness.record(app.server.data(), "users", 1).getAsJsonObject("unions").get("HUAWEI_UNION").getAsString());
    }

    /** What the pages refuse before and at the server: empty fields, a bad or taken phone, a short password, a missing code. */
    @Test
    public void inputChecksRefuseBadInput() throws Exception {
        app = new AppHarness(AppHarness.sample().toString());
        app.launch();
        signedIn("10004", "stub-token-10004");
        Activity bind = start(BindNewPhoneActivity.class);
        // An empty phone leaves the next button unclickable, so no request can go out.
        type(bind, R.id.phone_edit, "");
        assertFalse(AppHarness.find(root(bind), R.id.get_next).isClickable());
        // Five digits fail the phone format check and are refused with a toast.
        type(bind, R.id.phone_edit, "12345");
        AppHarness.tap(root(bind), R.id.get_next);
        AppHarness.waitFor("a bad phone refused", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.phone_edit, "13800000001");
        // This phone already belongs to user 1, so the server refuses to send a code for it.
        sendCodeRefused(bind, R.id.get_next, "该手机号已绑定其他账号");

        Activity login = start(LoginMainActivity.class);
        AppHarness.tap(root(login), R.id.sms_login);
        // Tapping sms_login with no phone typed only shows a toast and opens no page.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_edit, "13800000001");
        type(login, R.id.password_edit, "a13pass2");
        AppHarness.tap(root(login), R.id.get_next);
        AppHarness.waitFor("a wrong password refused", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHarness.tap(root(login), R.id.sms_login);
        Activity check = next();
        // Submitting an empty code shows a toast without sending anything.
        AppHarness.tap(root(check), R.id.get_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The mailbox page is started from the code page; next() takes it off the queue.
        A13SdkFragmentManager.getInstance().startActivity(check, new BindEmailFragment());
        Activity mail = next();
        type(mail, R.id.phone_edit, "xiazhi@example.com");
        // With the password still empty, the login button stays unclickable.
        assertFalse(AppHarness.find(root(mail), R.id.login).isClickable());
        type(mail, R.id.phone_edit, "xiazhi.example.com");
        type(mail, R.id.password_edit, "mailpass");
        AppHarness.tap(root(mail), R.id.login);
        AppHarness.waitFor("a bad mailbox refused", () -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // No refused request wrote a mailbox to account 4.
        assertFalse(AppHarness.record(app.server.data(), "users", 4).has("bindAccount"));
    }

    /** sendCode, answered with refused instead of a code. */
    private void sendCodeRefused(Activity page, int id, String refused) throws Exception {
        AppHarness.tap(root(page), id);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(300);
        AppHarness.tap(root(page), id);
        AppHarness.waitFor("the code refused", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // Counts every code on the server, not just new ones, so it assumes no code is pending
        // when this is called.
        assertEquals(0, smsCodes().size());
    }

    @Test
    public void channelSignInEventsReachTheLoginPage() throws Exception {
        // The union link is added to user 2 before the harness starts, so the server already knows
        // the id when the event arrives.
        JsonObject data = AppHarness.sample();
        JsonObject unions = new JsonObject();
        unions.addProperty("VIVO_UNION", "vivo-2");
        AppHarness.record(data, "users", 2).add("unions", unions);
        app = new AppHarness(data.toString());
        app.launch();
        // The channel must match the one the event carries.
        AVG.mChannel = "nearme_vivo";
        Activity login = start(LoginMainActivity.class);
        // The login page subscribes to the default EventBus, so posting the event there starts the
        // channel sign-in.
        EventBus.getDefault().post(new VivoEvent("vivo-2", "vivo-session", "1.0", "nearme_vivo"));
        AppHarness.waitFor("the vivo account signed in", login::isFinishing);
        assertEquals("10002", TextInfoUtil.getID());
        // Signing in also sets the role id, which here comes out as 2.
        assertEquals("2", TextInfoUtil.getRoleId());

        // A Huawei account that no account holds yet is to be bound first.
        AVG.mChannel = "igamecool";
        // The first login page finished with its sign-in, so a second one is opened for the next
        // event.
        login = start(LoginMainActivity.class);
        EventBus.getDefault().post(new HwLoginEvent("hw-9", "hw-session", "1.0", "igamecool"));
        // No account holds this union id yet, so the login page opens the bind page instead of
        // signing in.
        Activity bind = next();
        assertTrue(AppHarness.texts(root(bind)).contains("您正在使用华为账号登录"));
        // The login page stays open behind the bind page.
        assertFalse(login.isFinishing());
    }

    /** The module's account as its sign-in leaves it. */
    private static void signedIn(String id, String session) {
        TextInfoUtil.setID(id);
        TextInfoUtil.setSessionId(session);
    }

    /**
     * Taps the view that sends the SMS code: the first request is asked for the captcha, which the
     * user confirms; the next one sends the code, which the server stand-in keeps. Returns it.
     */
    private String sendCode(Activity page, int id) throws Exception {
        // The number of codes already on the server; the new code is the entry at that index.
        int sent = smsCodes().size();
        AppHarness.tap(root(page), id);
        // The first tap should only bring up the captcha dialog.
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(captcha.isShowing());
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(300);
        // Confirming the captcha does not send a code by itself.
        assertEquals(sent, smsCodes().size());
        AppHarness.tap(root(page), id);
        AppHarness.waitFor("the code sent", () -> smsCodes().size() == sent + 1);
        // With sent = 1, the new code is element 1, the second in the list.
        return smsCodes().get(sent).getAsJsonObject().get("code").getAsString();
    }

    /**
     * Starts the page from the launcher activity, then takes it off the started queue through
     * next().
     */
    private Activity start(Class<? extends Activity> type) throws Exception {
        app.controller.get().startActivity(new Intent(app.controller.get(), type));
        return next();
    }

    /** The activity that the app started last, settled. */
    private Activity next() throws Exception {
        // openStarted pauses the launcher and builds the requested activity through setup().
        ActivityController<? extends Activity> started = app.openStarted();
        opened.add(started);
        // Gives the new page half a second of looper time to load what it fetches.
        AppHarness.settle(500);
        return started.get();
    }

    /**
     * The decor view covers the whole activity window, so find and texts search everything the
     * page shows.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Sets the text directly, with no key events; the field's TextWatchers still run, which is
     * what makes the buttons clickable or not.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) AppHarness.find(root(activity), id)).setText(text);
    }

    /**
     * Returns a deep copy taken under the data's lock, so callers read a fixed snapshot while the
     * server thread keeps writing; it is empty when no code has been sent.
     */
    private com.google.gson.JsonArray smsCodes() {
        synchronized (app.server.data()) {
            JsonObject data = app.server.data();
            return data.has("smsCodes") ? data.getAsJsonArray("smsCodes").deepCopy() : new com.google.gson.JsonArray();
        }
    }
}
