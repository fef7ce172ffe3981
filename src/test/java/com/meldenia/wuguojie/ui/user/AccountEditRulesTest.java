/*
 * Drives the password-edit and phone-edit screens for a logged-in user with a stored phone, and
 * checks that refused input leaves that phone and the login as they were. The password screen gets
 * lengths one outside each end of the allowed range, then one at the top edge, which passes the
 * length check. The phone screen gets a wrong code. click idles the main looper before each click,
 * so queued work from the previous step runs first.
 */
package com.meldenia.wuguojie.ui.user;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountEditRulesTest {
    /** New password 6-15 chars; a refused phone or password change keeps the stored phone and the login. */
    @Test
    public void refusedEditsChangeNothing() {
        JobSupport.server();
        JobSupport.login();
        Utils.setUserPhone("13800000001");
        EditPsdActivity ed = Robolectric.buildActivity(EditPsdActivity.class).setup().get();
        type(ed, R.id.psdoldEt, "wrong1");
        // 5 and 16 characters sit one below and one above the 6-15 range. The toast is asserted
        // right after the click with no wait, so the refusal must come without a server round
        // trip.
        for (String p : new String[] {"12345", "1234567890123456"}) {
            // Reset each round so the assertion sees this round's toast and not the previous one.
            ShadowToast.reset();
            type(ed, R.id.psdNewEt, p);
            type(ed, R.id.psdReEt, p);
            click(ed, R.id.registerBtn);
            assertEquals("密码必须包含6-15个字母", ShadowToast.getTextOfLatestToast());
        }
        // 15 characters is the top of the range, so the length check passes and the wrong old
        // password is what gets refused; the screen stays open.
        type(ed, R.id.psdNewEt, "123456789012345");
        type(ed, R.id.psdReEt, "123456789012345");
        click(ed, R.id.registerBtn);
        waitFor("server refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ed.isFinishing());

        EditPhoneActivity ep = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        type(ep, R.id.phoneNumberEt, "13900000017");
        type(ep, R.id.signCodeEt, "000000");
        click(ep, R.id.registerBtn);
        waitFor("code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ep.isFinishing());
        // The phone stored at the start survives the refused code.
        assertEquals("13800000001", Utils.getUserPhoneNumber());
        assertTrue(Utils.checkLogin());
    }

    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
