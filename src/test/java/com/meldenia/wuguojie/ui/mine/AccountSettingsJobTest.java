/*
 * Walks the account screens as a logged-in user: the Mine tab, settings, account settings,
 * changing the phone with an SMS code read back from the test server, then changing the password,
 * which logs out. Each screen is built by hand from the intent the previous click recorded. Child
 * results are fed back through receiveResult so each parent reacts as it would on return. Finally
 * a login through the API with the new phone and password must answer 200.
 */
package com.meldenia.wuguojie.ui.mine;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.server.ApiServer;
import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.user.EditPhoneActivity;
import com.meldenia.wuguojie.ui.user.EditPsdActivity;
import com.meldenia.wuguojie.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account settings — the phone shown, change phone by SMS code, change password then logged out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest {
    @Test
    public void accountSettingsChangePhoneThenPasswordLogsOut() {
        ApiServer server = JobSupport.server();
        JobSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        // Waits until the profile fetch for the fourth tab has stored the phone number in Utils.
        waitFor("profile", () -> ApiServer.TEST_PHONE.equals(Utils.getUserPhoneNumber()));
        Intent si = click(main, R.id.top_setting);
        MineSettingActivity set = Robolectric.buildActivity(MineSettingActivity.class, si).setup().get();
        Intent ai = click(set, R.id.setting_ll);
        MineAccountSetActivity acc = Robolectric.buildActivity(MineAccountSetActivity.class, ai).setup().get();
        TextView phone = acc.findViewById(R.id.phone_tv);
        assertEquals(ApiServer.TEST_PHONE, phone.getText().toString());

        Intent pi = click(acc, R.id.phone_ll);
        EditPhoneActivity ep = Robolectric.buildActivity(EditPhoneActivity.class, pi).setup().get();
        String np = "13900000016";
        type(ep, R.id.phoneNumberEt, np);
        click(ep, R.id.getCodeTv);
        // Waits for the toast the screen shows once the code request succeeds.
        waitFor("code sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server issued to the new number is read back from the server.
        type(ep, R.id.signCodeEt, server.lastSmsCode(np));
        click(ep, R.id.registerBtn);
        waitFor("phone changed", ep::isFinishing);
        // Hands the finished screen's result code to the account screen with null data. The
        // account screen must then show the new number.
        shadowOf(acc).receiveResult(pi, shadowOf(ep).getResultCode(), null);
        assertEquals(np, phone.getText().toString());

        // The row with id cache_ll opens EditPsdActivity on this screen.
        Intent wi = click(acc, R.id.cache_ll);
        EditPsdActivity ed = Robolectric.buildActivity(EditPsdActivity.class, wi).setup().get();
        type(ed, R.id.psdoldEt, ApiServer.TEST_PASSWORD);
        type(ed, R.id.psdNewEt, "654321");
        // A confirmation that does not match makes the screen toast an error, and the screen stays
        // open for the second try.
        type(ed, R.id.psdReEt, "654320");
        click(ed, R.id.registerBtn);
        assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
        type(ed, R.id.psdReEt, "654321");
        click(ed, R.id.registerBtn);
        waitFor("password changed", ed::isFinishing);
        shadowOf(acc).receiveResult(wi, shadowOf(ed).getResultCode(), null);
        // The password result makes the account screen finish. Passing its result up makes
        // settings clear the login and finish too.
        assertTrue(acc.isFinishing());
        shadowOf(set).receiveResult(ai, shadowOf(acc).getResultCode(), null);
        assertFalse(Utils.checkLogin());
        assertTrue(set.isFinishing());

        Map<String, String> m = new HashMap<>();
        m.put("username", np);
        m.put("password", "654321");
        assertEquals(200, RequestClient.getApiInstance().login(m).blockingFirst().getCode());
    }

    private static Intent click(Activity a, int id) {
        // Runs the main looper first, so a click handled earlier can re-enable clicks before this
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
