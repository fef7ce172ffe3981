/*
 * Checks the rules the login screens depend on, and each test first calls JobSupport.server(). One
 * test sends hand-built result beans through RequestClient's two transformers and asserts which
 * beans pass and which become a ServerException. Another walks the login state from logged out,
 * through JobSupport.login(), to a local logout and a 401 reply that ends the login. The last
 * probes RegexUtils at the edges of phone, email and username input.
 */
package com.meldenia.wuguojie;

import static com.meldenia.wuguojie.JobSupport.server;
import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.ExceptionHandle.ServerException;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.RegexUtils;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.user.LoginActivity;
import com.meldenia.wuguojie.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the login jobs rest on: RequestClient's transformers, the login state, the phone key, RegexUtils. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Test
    public void transformersPassSuccessOnMainAndTurnFailuresIntoServerExceptions() {
        server();
        Gson gson = new Gson();
        // Gson builds the three beans straight from JSON: withData has an empty data object,
        // noData leaves data unset, and failed carries code 400 with a message.
        BaseResultBean withData = gson.fromJson("{\"code\":200,\"msg\":\"成功\",\"data\":{}}", BaseResultBean.class);
        BaseResultBean noData = gson.fromJson("{\"code\":200,\"msg\":\"成功\"}", BaseResultBean.class);
        BaseResultBean failed = gson.fromJson("{\"code\":400,\"msg\":\"验证码错误\"}", BaseResultBean.class);
        // A one-element array lets the lambda record, through a final reference, whether onNext
        // ran on the main looper.
        boolean[] onMain = {false};
        TestObserver<BaseResultBean> passed = Observable.just(withData).compose(RequestClient.getExceptionScheduler())
                .doOnNext(b -> onMain[0] = Looper.myLooper() == Looper.getMainLooper()).test();
        // The same data-less bean passes the no-data transformer but is refused by the plain one,
        // and the asserts below pin this down as the difference between the two.
        TestObserver<BaseResultBean> empty = Observable.just(noData).compose(RequestClient.getNoDataExceptionScheduler()).test();
        TestObserver<BaseResultBean> refused = Observable.just(noData).compose(RequestClient.getExceptionScheduler()).test();
        TestObserver<BaseResultBean> error = Observable.just(failed).compose(RequestClient.getNoDataExceptionScheduler()).test();
        // Results come back on the main looper rather than at once, so the asserts wait until all
        // four observers have terminated.
        waitFor("results", () -> passed.isTerminated() && empty.isTerminated() && refused.isTerminated() && error.isTerminated());
        passed.assertValue(withData);
        assertTrue(onMain[0]);
        empty.assertValue(noData);
        refused.assertError(ServerException.class);
        // The failure's code and msg reach the ServerException's fields unchanged, here 400 and
        // the server's message.
        error.assertError(e -> ((ServerException) e).code == 400 && "验证码错误".equals(((ServerException) e).message));
    }

    @Test
    public void loginStateOpensLoginAndEndsOnLoginOutOrA401() {
        server();
        // With no login, checkLogin returns false and also starts LoginActivity, which the next
        // line takes from the shadow application's queue of started activities.
        assertFalse(Utils.checkLogin(RuntimeEnvironment.getApplication()));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        JobSupport.login();
        assertTrue(Utils.checkLogin(RuntimeEnvironment.getApplication()));
        // Once logged in, checkLogin starts nothing, so the queue is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        App.loginOut(false);
        assertFalse(Utils.checkLogin());
        Utils.setToken("dsa");  // a local login the server does not know (any more)
        // The server rejects this local token, and the 401 reaches BaseObserver, which shows the
        // login toast that is waited for below and ends the local login.
        RequestClient.getApiInstance().users1(Collections.singletonMap("act", "get"))
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onResult(Object o) {
                    }
                });
        waitFor("401", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Utils.checkLogin());

        Utils.setUserPhone("13800000009");
        // The phone number is stored by Utils and read back unchanged.
        assertEquals("13800000009", Utils.getUserPhoneNumber());
    }

    @Test
    public void regexBoundaries() {
        server();
        assertTrue(RegexUtils.isMobileSimple("13800000001"));
        // A length of 10 or 12, a leading 2, a letter or null must each be rejected; each input is
        // passed as the assert message, so a failure names it.
        for (String s : new String[]{"1380000000", "138000000012", "23800000001", "1380000000a", null}) {
            assertFalse(s, RegexUtils.isMobileSimple(s));
        }
        assertTrue(RegexUtils.isEmail("test@example.com"));
        assertTrue(RegexUtils.isEmail("a.b-c@mail.example.cn"));
        for (String s : new String[]{"test@example", "test.example.com", "te st@example.com", "@example.com"}) {
            assertFalse(s, RegexUtils.isEmail(s));
        }
        // The passing and failing cases put the username length bounds at 6 and 20 characters; CJK
        // characters and inner underscores pass, while a trailing underscore, a space or a hyphen
        // fails.
        for (String s : new String[]{"abc123", "新来的旅行者", "a_b_c1", "abcdefghij0123456789"}) {
            assertTrue(s, RegexUtils.isUsername(s));
        }
        for (String s : new String[]{"abcde", "abcdefghij0123456789x", "abcdef_", "abc def", "abc-def"}) {
            assertFalse(s, RegexUtils.isUsername(s));
        }
    }
}
