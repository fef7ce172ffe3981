package com.meldenia.wuguojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.server.ApiServer;
import com.meldenia.wuguojie.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Shared by the job tests: the API server stand-in in a known state, the main looper, a logged-in session. */
public final class JobSupport {
    private JobSupport() {
    }

    /** The server on the app's setting (127.0.0.1:8080), reseeded. */
    public static ApiServer server() {
        // ButterKnife's click debouncer is static: a test ending right after a click would leave it off
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ApiServer server = ApiServer.start();
        server.reset();
        return server;
    }

    /**
     * Runs the main looper task by task while its clock and the io threads move on, until the condition holds; fails
     * after 10 s. (An animation that reposts itself at a frozen clock would spin a plain idle() forever.)
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000; i++) {
            for (int k = 0; k < 100 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Logs the test account in through the login API and keeps the login as LoginActivity does. */
    public static void login() {
        Map<String, String> map = new HashMap<>();
        map.put("username", ApiServer.TEST_PHONE);
        map.put("password", ApiServer.TEST_PASSWORD);
        BaseResultBean result = RequestClient.getApiInstance().login(map).blockingFirst();
        assertEquals(200, result.getCode());
        Utils.setToken("dsa");
    }
}
