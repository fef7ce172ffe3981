/*
 * Runs the account flows against the ApiServer returned by JobSupport.server(): login by phone or
 * email, WeChat login with and without a bound account, registration, password recovery and the
 * second register step. Every activity is built through start, which records its controller in
 * opened so that close can tear it down after each test. Between listen and close, events collects
 * the type of each EventFilterBean posted on the bus. Sub-screens report success with result code
 * 400, which the tests hand to LoginActivity with receiveResult. click waits for the toast a step
 * should produce, and assertLoggedIn checks the finish, the result, the login flag, a single LOGIN
 * event and the nickname the API returns.
 */
package com.meldenia.wuguojie.ui.user;

import static com.meldenia.wuguojie.JobSupport.server;
import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.meldenia.toolslibrary.event.EventFilterBean;
import com.meldenia.wuguojie.App;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.server.ApiServer;
import com.meldenia.wuguojie.ui.base.MineWebActivity;
import com.meldenia.wuguojie.utils.Utils;
import com.meldenia.wuguojie.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login, WeChat login, register, find password, register step 2. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Types of every EventFilterBean posted while this test is registered; assertLoggedIn expects
     * exactly one "LOGIN" among them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Controllers of every activity made by start, so destroyOpened can end them all, including
     * those of a test that failed midway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Subscribe
    public void onEvent(EventFilterBean bean) {
        events.add(bean.type);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        destroyOpened();
    }

    private void destroyOpened() {
        for (ActivityController<?> c : opened) {
            // Pause, stop, destroy is the lifecycle order for leaving an activity that setup left
            // resumed.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void loginByPhoneOrEmailKeepsLoginAndPrefillsPhone() {
        server();
        LoginActivity a = start(LoginActivity.class, null);
        // Before anything is typed, the login button starts disabled.
        assertFalse(a.findViewById(R.id.loginBtn).isEnabled());
        // Ten digits, one short of the eleven-digit numbers used elsewhere, gives the invalid
        // phone/email toast.
        type(a, R.id.phoneNumberEt, "1380000000");
        type(a, R.id.psdEt, "123456");
        click(a, R.id.loginBtn, "请输入合法的手机/邮箱号");
        type(a, R.id.phoneNumberEt, ApiServer.TEST_EMAIL);
        // A valid email with a 5-character password fails the 6-15 length rule.
        type(a, R.id.psdEt, "12345");
        click(a, R.id.loginBtn, "密码必须包含6-15个字母");
        // 7 characters passes the local checks, so the refusal is the wrong-password toast, and
        // the user stays logged out.
        type(a, R.id.psdEt, "1234567");
        click(a, R.id.loginBtn, "密码错误");
        assertFalse(Utils.checkLogin());
        type(a, R.id.phoneNumberEt, ApiServer.TEST_PHONE);
        type(a, R.id.psdEt, ApiServer.TEST_PASSWORD);
        click(a, R.id.loginBtn, "登录成功");
        assertLoggedIn(a, "测试用户");
        // A fresh login screen is expected to prefill the phone of the last successful login.
        LoginActivity b = start(LoginActivity.class, null);
        assertEquals(ApiServer.TEST_PHONE, text(b, R.id.phoneNumberEt));
    }

    @Test
    public void weChatLoginBindsAPhoneOrLogsInABoundAccount() {
        ApiServer server = server();
        LoginActivity a = start(LoginActivity.class, null);
        // tap rather than click, because no toast is expected; the WeChat auth request shows up as
        // a started activity.
        tap(a, R.id.weixinLogin);
        // The request must target the WeChat package, ask for the userinfo scope and carry
        // login_state, the state that weChatAnswers echoes back.
        Intent req = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("login_state", req.getStringExtra("_wxapi_sendauth_req_state"));
        // Cleared so the next check sees only what the WeChat response starts.
        shadowOf(a).clearNextStartedActivities();

        // This code is not bound to an account, so the flow is expected to open the bind-phone
        // screen for a result.
        weChatAnswers("wx-openid-1");
        waitFor("bind screen", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
        BindPhoneActivity b = start(BindPhoneActivity.class, bind);
        type(b, R.id.phoneNumberEt, "13800000009");
        click(b, R.id.getCodeTv, "发送成功");
        // The SMS code is read back from the server's record of the last code sent to this number.
        type(b, R.id.signCodeEt, server.lastSmsCode("13800000009"));
        type(b, R.id.psdEt, "abcdef");
        click(b, R.id.registerBtn, "绑定成功");
        assertEquals(400, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
        // Both screens were built on their own, so the bind screen's result is handed to
        // LoginActivity here by hand.
        shadowOf(a).receiveResult(bind, 400, null);
        assertLoggedIn(a, "微信用户");

        // Logging out, destroying the screens and clearing events gives the second half a clean
        // start, since assertLoggedIn counts LOGIN events.
        App.loginOut(false);
        destroyOpened();
        events.clear();
        LoginActivity c = start(LoginActivity.class, null);
        // A code the server knows as bound logs in directly, with no bind screen, so the login
        // screen just finishes.
        weChatAnswers(ApiServer.BOUND_WECHAT_CODE);
        waitFor("login", c::isFinishing);
        assertLoggedIn(c, "山川旅人");
    }

    @Test
    public void registerReturns400AndLoginCompletes() {
        ApiServer server = server();
        LoginActivity a = start(LoginActivity.class, null);
        tap(a, R.id.registerTv);
        // The register link starts RegisterSetp1Activity for a result, and start reuses that very
        // intent.
        Intent reg = shadowOf(a).getNextStartedActivityForResult().intent;
        RegisterSetp1Activity r = start(RegisterSetp1Activity.class, reg);
        // The link is tapped only after aboutBean has loaded; the web intent is then expected to
        // point at MineWebActivity with a url ending in /protocol.
        waitFor("about", () -> r.aboutBean != null);
        tap(r, R.id.registerTv);
        Intent web = shadowOf(r).getNextStartedActivity();
        assertEquals(MineWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/protocol"));

        // Ten digits again, refused here as an invalid phone number.
        type(r, R.id.phoneNumberEt, "1380000000");
        click(r, R.id.getCodeTv, "手机号不合法");
        type(r, R.id.phoneNumberEt, "13800000009");
        click(r, R.id.getCodeTv, "发送成功");
        type(r, R.id.signCodeEt, server.lastSmsCode("13800000009"));
        type(r, R.id.nickNameEt, "新来的旅行者");
        type(r, R.id.psdEt, "abcdef");
        click(r, R.id.registerBtn, "注册成功");
        assertEquals(400, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
        shadowOf(a).receiveResult(reg, 400, null);
        assertLoggedIn(a, "新来的旅行者");
    }

    @Test
    public void findPasswordThenSetNewOneAndLogInWithIt() {
        ApiServer server = server();
        LoginActivity a = start(LoginActivity.class, null);
        tap(a, R.id.forgetPsdTv);
        FindPsdActivity f = start(FindPsdActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        type(f, R.id.phoneNumberEt, ApiServer.TEST_PHONE);
        click(f, R.id.getCodeTv, "发送成功");
        type(f, R.id.signCodeEt, server.lastSmsCode(ApiServer.TEST_PHONE));
        type(f, R.id.psdNewEt, "654321");
        type(f, R.id.psdReEt, "654320");
        click(f, R.id.registerBtn, "两次密码不一致!");
        type(f, R.id.psdReEt, "654321");
        click(f, R.id.registerBtn, "找回成功");
        assertTrue(f.isFinishing());
        // The recovered password must now log in on the original login screen.
        logIn(a, ApiServer.TEST_PHONE, "654321");

        // Runs while still logged in from the step above; no SMS code is typed, and after logout
        // the new password must log in.
        FindPsd1Activity p = start(FindPsd1Activity.class, null);
        type(p, R.id.psdNewEt, "abc123");
        type(p, R.id.psdReEt, "abc123");
        click(p, R.id.registerBtn, "找回成功");
        assertEquals(400, shadowOf(p).getResultCode());
        App.loginOut(false);
        logIn(start(LoginActivity.class, null), ApiServer.TEST_PHONE, "abc123");
    }

    @Test
    public void registerStep2ShowsPhoneAndBackCloses() {
        server();
        RegisterSetp2Activity s = start(RegisterSetp2Activity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterSetp2Activity.class)
                .putExtra("phone", "13800000009"));
        assertEquals("手机号:13800000009", text(s, R.id.phoneNumberTv));
        tap(s, R.id.backIv);
        assertTrue(s.isFinishing());
    }

    /**
     * Without an intent, an explicit one for the type is made. A given intent must name that same
     * class, which catches a screen that started the wrong activity.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    private void logIn(LoginActivity a, String phone, String password) {
        type(a, R.id.phoneNumberEt, phone);
        type(a, R.id.psdEt, password);
        click(a, R.id.loginBtn, "登录成功");
        assertTrue(a.isFinishing());
    }

    private void assertLoggedIn(LoginActivity a, String nickname) {
        // The screen finishes after the login reply, hence the wait before checking result 400.
        waitFor("finish", a::isFinishing);
        assertEquals(400, shadowOf(a).getResultCode());
        assertTrue(Utils.checkLogin());
        assertEquals(1, Collections.frequency(events, "LOGIN"));
        // Fetches the profile with act=get, blocking until the first response, and compares the
        // nickname the server holds.
        assertEquals(nickname, RequestClient.getApiInstance().users1(Collections.singletonMap("act", "get"))
                .blockingFirst().getData().getNickname());
    }

    private static void weChatAnswers(String code) {
        // A successful SendAuth response whose state matches the login_state the request carried.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "login_state";
        Bundle b = new Bundle();
        resp.toBundle(b);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // Starting WXEntryActivity with the response bundle and the sender extras the SDK looks
        // for delivers the response as if it came from the WeChat app.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm")))
                .setup();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view and waits for the toast it leads to. */
    private static void click(Activity a, int id, String toast) {
        // Reset first, so a toast with the same text from an earlier step can't satisfy the wait.
        ShadowToast.reset();
        tap(a, id);
        // Waited for rather than asserted, because many of these toasts follow a server reply.
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** ButterKnife's debouncer takes the next click only after the main looper has run. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
