/*
 * Checks three links from the first page of the home feed. Play starts WebViewActivity on the
 * panorama's tour url, and that activity is then run through its progress, error, reload and close
 * states by calling its WebViewClient by hand. The avatar and the search icon each start
 * MineWebActivity, and the search page's web view must load the url it was given. Started intents
 * are read from the ShadowActivity queue in click order.
 */
package com.meldenia.wuguojie.ui.home;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.base.MineWebActivity;
import com.meldenia.wuguojie.ui.base.WebViewActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** Play opens the panorama's tour page, the avatar the author page, the search icon the search page. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaLinksJobTest {
    @Test
    public void playAvatarAndSearchOpenTheirPages() {
        JobSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup pager = main.findViewById(R.id.product_pager);
        waitFor("feed", () -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        ShadowActivity shadow = shadowOf(main);

        page.findViewById(R.id.product_player_image).performClick();
        Intent play = shadow.getNextStartedActivity();
        // The expected url is the base url, then "tour/", then the name-based (MD5) UUID of
        // "pano14" with its dashes removed, which leaves 32 hex digits.
        String url = main.getString(R.string.api_base_url) + "tour/"
                + UUID.nameUUIDFromBytes("pano14".getBytes()).toString().replace("-", "");
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, play).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        ShadowWebView shadowWeb = shadowOf(webView);
        assertEquals(url, shadowWeb.getLastLoadedUrl());
        WebViewClient client = shadowWeb.getWebViewClient();
        View progress = web.findViewById(R.id.progress_ll);
        View error = web.findViewById(R.id.error_ll);
        // Robolectric's WebView loads nothing, so the client callbacks are called in the order a
        // real load would produce them.
        client.onPageStarted(webView, url, null);
        assertTrue(progress.isShown());
        // A load error must hide the web view and show the error layout instead.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net", url);
        assertTrue(error.isShown() && !webView.isShown());
        // The reload button swaps the views back and calls WebView.reload, which the shadow counts
        // once.
        web.findViewById(R.id.re_load).performClick();
        assertTrue(!error.isShown() && webView.isShown());
        assertEquals(1, shadowWeb.getReloadInvocations());
        client.onPageFinished(webView, url);
        assertTrue(!progress.isShown());
        // Lets queued main-looper work run before the close click is handled.
        shadowOf(Looper.getMainLooper()).idle();
        web.findViewById(R.id.user_close_ll).performClick();
        assertTrue(web.isFinishing());

        page.findViewById(R.id.avatar_image).performClick();
        // The avatar leads to author 2's page.
        assertEquals("https://pano.example/app_author_detail/2", mineWeb(shadow.getNextStartedActivity()));
        main.findViewById(R.id.home_search).performClick();
        Intent search = shadow.getNextStartedActivity();
        assertEquals("https://panorama.example/app/search", mineWeb(search));
        WebView searchView = Robolectric.buildActivity(MineWebActivity.class, search).setup().get().findViewById(R.id.web_view);
        assertEquals("https://panorama.example/app/search", shadowOf(searchView).getLastLoadedUrl());
    }

    private static String mineWeb(Intent intent) {
        // Fails unless MineWebActivity was started, then returns the "url" extra.
        assertEquals(MineWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
