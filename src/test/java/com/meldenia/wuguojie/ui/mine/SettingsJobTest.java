/*
 * Runs MineSettingActivity for a logged-in user against the test server. The cache size is shown
 * and then cleared through a confirm dialog. The agreement and business rows open MineWebActivity
 * with a title and url, the phone row opens the dialer, and the version row leads to
 * UpdateActivity, whose update button queues a DownloadManager request. Logout is cancelled once
 * and then confirmed. Both click helpers run the main looper around each click so the next click
 * is not swallowed.
 */
package com.meldenia.wuguojie.ui.mine;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meldenia.toolslibrary.library.update.UpdateActivity;
import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.base.MineWebActivity;
import com.meldenia.wuguojie.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings — cache, agreement, business page, version update, dialer, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Test
    public void settingsClearCacheOpenPagesUpdateDialAndLogOut() throws Exception {
        JobSupport.server();
        JobSupport.login();
        // Writes 1536 zero bytes into the cache dir, which the screen shows as 1536 / 1024 =
        // 1.5KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c").toPath(), new byte[1536]);
        MineSettingActivity a = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        TextView cache = a.findViewById(R.id.cache_tv);
        assertEquals("1.5KB", cache.getText().toString());
        confirm(a, R.id.cache_ll, R.id.tools_dialog_ok);
        // Once the dialog is confirmed, the size text must drop to zero.
        waitFor("cache cleared", () -> "0.0B".equals(cache.getText().toString()));
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());

        TextView phone = a.findViewById(R.id.phone_tv);
        // Waits until fetched data has filled the phone text before the rows are clicked.
        waitFor("about", () -> phone.getText().length() > 0);
        Intent web = started(a, R.id.deal_ll);
        assertEquals(MineWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8080/protocol", web.getStringExtra("url"));
        web = started(a, R.id.contact_ll);
        assertEquals("商务合作", web.getStringExtra("title"));
        assertEquals("https://app.example/app/cooperation", web.getStringExtra("url"));
        Intent dial = started(a, R.id.phone_ll);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        started(a, R.id.version_ll);
        // The update screen starts only after the version check answers. peek leaves the intent
        // queued for getNextStartedActivity.
        waitFor("update screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("最新版本：v1.1.0", text(u, R.id.tools_update_version));
        assertTrue(text(u, R.id.tools_update_remark).startsWith("1.新增作品卡片分享"));
        u.findViewById(R.id.tools_update_now).performClick();
        // The shadow DownloadManager keeps each enqueued request, and index 0 is the first.
        DownloadManager.Request r = shadowOf((DownloadManager) u.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("http://127.0.0.1:8080/download/wuguojie.apk", shadowOf(r).getUri().toString());

        // Cancel must keep the login. Confirming clears it and finishes the screen.
        confirm(a, R.id.logout_ll, R.id.tools_dialog_cancel);
        assertTrue(Utils.checkLogin());
        confirm(a, R.id.logout_ll, R.id.tools_dialog_ok);
        assertFalse(Utils.checkLogin());
        assertTrue(a.isFinishing());
    }

    /** Idles at the end: a ButterKnife click re-enables clicks (a static flag) only when the looper runs. */
    private static void confirm(Activity a, int row, int button) {
        // Clicks the row, then the given button of the dialog that opened, and checks the dialog
        // closed.
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity a, int row) {
        // Idles first for the same reason as confirm, so this click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        // Works for any TextView, including the update screen's fields.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
