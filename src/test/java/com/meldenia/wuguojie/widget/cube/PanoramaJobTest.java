/*
 * Tests the panorama path against local servers. MainActivity's product pager loads pano/14 until
 * the preview and all six faces are cached. A PanoCubeView built by load then repeats the job
 * after ApiServer.start().stop(), and a missing pano/99 must end with an error in the overlay.
 * load's listener appends "preview;", "faces;" or the failure text to a StringBuilder and forwards
 * each call to the view, so tests can wait on that log. The second test cancels a slow download
 * from an in-process HttpServer and expects RxJava's global error handler to catch nothing.
 */
package com.meldenia.wuguojie.widget.cube;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenia.toolslibrary.utils.EncryptUtils;
import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.server.ApiServer;
import com.meldenia.wuguojie.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A panorama loads its preview strip and six faces, caches them, and reports a missing image. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaJobTest {
    @Test
    public void panoramaLoadsCachesAndReportsMissingImage() {
        JobSupport.server();
        // Emptied first, so the images that cached finds come from this run.
        CubeCache.getInstance(RuntimeEnvironment.getApplication()).deleteCache();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Image URLs are the API base plus pano/14/; cached looks each one up by MD5ToLow16 of its
        // full URL.
        String dir = activity.getString(R.string.api_base_url) + "pano/14/";
        ViewGroup pager = activity.findViewById(R.id.product_pager);
        waitFor("faces cached", () -> pager.getChildCount() > 0 && cached(dir));
        ViewGroup first = pager.getChildAt(0).findViewById(R.id.pano_view);
        // The test takes child 1 of the pano view as the loading overlay, which is hidden once the
        // first load ends.
        waitFor("first load", () -> !first.getChildAt(1).isShown());

        // Whatever ApiServer.start() brings up is stopped at once, so this load is expected to be
        // served from the cache.
        ApiServer.start().stop();
        StringBuilder log = new StringBuilder();
        ViewGroup second = load(activity, log, dir);
        assertEquals(View.VISIBLE, second.getChildAt(1).getVisibility());
        // Right after loadPano, the overlay is up with the loading text.
        assertEquals("加载中...", text(second));
        waitFor("from cache", () -> log.indexOf("faces;") >= 0);
        // No log entry may contain 异 or 错, the characters the failure texts here use; the log
        // itself is the failure message.
        assertFalse(log.toString(), log.toString().matches(".*[异错].*"));
        assertEquals(View.GONE, second.getChildAt(1).getVisibility());
        // The first view's message keeps the loading text even though its overlay is hidden.
        assertEquals("加载中...", text(first));

        JobSupport.server();
        StringBuilder missing = new StringBuilder();
        // The test treats pano/99 as absent on the server, so this load must reach onFailure.
        ViewGroup third = load(activity, missing, dir.replace("/14/", "/99/"));
        waitFor("failure", () -> missing.length() > 0);
        // The failure text replaces the loading text, and the overlay stays visible.
        assertEquals("图片数据错误", text(third));
        assertEquals(View.VISIBLE, third.getChildAt(1).getVisibility());
    }

    /** Leaving a panorama while its preview is still coming in cuts the download off: that is dropped, not a crash. */
    @Test
    public void aDownloadCutOffByLeavingIsDropped() throws Exception {
        CubeCache.getInstance(RuntimeEnvironment.getApplication()).deleteCache();
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch cut = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            // Declares 5000 bytes but sends 50 chunks of 100 with 50 ms between them, about 2.5
            // seconds, which leaves time to cancel mid-body.
            ex.sendResponseHeaders(200, 5000);
            try {
                for (int i = 0; i < 50; i++) {
                    ex.getResponseBody().write(new byte[100]);
                    ex.getResponseBody().flush();
                    // Signals once four chunks have been written, so the cancel comes while the
                    // body is still arriving.
                    if (i == 3) {
                        reading.countDown();
                    }
                    Thread.sleep(50);
                }
            } catch (IOException | InterruptedException e) {
                // Either exception means the write loop was cut short, which is what the cancel
                // should cause.
                cut.countDown();
            }
            ex.close();
        });
        // A cached pool runs each exchange on its own thread, so the sleeping handler can't stall
        // another request.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava can't deliver to a subscriber, such as one from a cancelled request, land
        // in this list instead of the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PanoCubeView view = load(activity, new StringBuilder(), "http://127.0.0.1:" + slow.getAddress().getPort() + "/");
            // Once the server has written part of the body, cancel the request through
            // onCancleRequest, then wait for the server to see the cut.
            assertTrue(reading.await(5, TimeUnit.SECONDS));
            ((CubeGlSurfaceView) view.getChildAt(0)).onCancleRequest();
            assertTrue(cut.await(5, TimeUnit.SECONDS));
            // Gives a late error time to reach the handler before the handler is removed.
            Thread.sleep(200);
        } finally {
            // Reset in finally, so a failing test doesn't leave the global handler set for others.
            RxJavaPlugins.setErrorHandler(null);
            slow.stop(0);
        }
        // Comparing the list as a string puts any caught error in the failure message.
        assertEquals("[]", crashes.toString());
    }

    private static boolean cached(String dir) {
        // The preview plus the six vr/pano_ faces, named as the URLs that load builds.
        for (String s : "preview,vr/pano_l,vr/pano_f,vr/pano_r,vr/pano_b,vr/pano_u,vr/pano_d".split(",")) {
            if (CubeCache.getInstance(null).getCache(EncryptUtils.MD5ToLow16(dir + s + ".jpg")) == null) {
                return false;
            }
        }
        return true;
    }

    private static String text(ViewGroup pano) {
        return ((TextView) pano.findViewById(R.id.tv_loading_message)).getText().toString();
    }

    private static PanoCubeView load(Activity activity, StringBuilder log, String dir) {
        // Child 0 is cast to CubeGlSurfaceView, and the listener set on it reports back here.
        PanoCubeView view = new PanoCubeView(activity, null);
        ((CubeGlSurfaceView) view.getChildAt(0)).setPanoCubeViewListener(new PanoCubeViewListener() {
            // Each callback logs first and then forwards to the view's method of the same name, so
            // the overlay updates while the test reads the log.
            public void onDoubleTap(MotionEvent e) {
            }

            public void onPreviewSuccess() {
                log.append("preview;");
                view.onPreviewSuccess();
            }

            public void onSuccess() {
                log.append("faces;");
                view.onSuccess();
            }

            public void onFailure(String msg) {
                log.append(msg);
                view.onFailure(msg);
            }
        });
        // The face URL is a pattern whose %s is filled in for each face.
        view.loadPano(dir + "preview.jpg", dir + "vr/pano_%s.jpg");
        return view;
    }
}
