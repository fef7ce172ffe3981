/*
 * Drives the home feed of MainActivity under Robolectric against the test API server. The first
 * test makes the first load fail, retries it, refreshes by dragging down, and loads more by
 * dragging up on the last page until an empty page stops further loads. The second test destroys
 * the activity while feed answers are still outstanding and checks that RxJava's global error
 * handler received nothing. The helpers fake touch drags on the refresh layout, give every
 * SurfaceView a Surface before pages are left or torn down, and read the pager adapter's count and
 * a page's texts.
 */
package com.meldenia.wuguojie.ui.home;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.server.ApiServer;
import com.meldenia.wuguojie.ui.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The home feed retries a failed first load, refreshes, and loads more until an empty page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {
    @Test
    public void feedRetriesRefreshesAndLoadsMoreUntilEmpty() {
        // Starts and at once stops the API server, so the first feed request gets no answer and
        // the activity falls back to its retry view.
        ApiServer.start().stop();
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        waitFor("error view", () -> shown(root, R.id.tools_error_retry));
        // The server is brought up before the retry click, so the retried load can fill the pager
        // with a first page of ten.
        JobSupport.server();
        root.findViewById(R.id.tools_error_retry).performClick();
        VerticalViewPager pager = root.findViewById(R.id.product_pager);
        waitFor("page 1", () -> count(pager) == 10);
        assertFalse(shown(root, R.id.tools_error_retry));
        View page = pager.getChildAt(0);
        // The page texts are name, channel tag, like count, comment count and author, joined by
        // single spaces.
        assertEquals("呼伦贝尔草原 草原 1 12 山川旅人", texts(page));
        assertFalse(((CheckBox) page.findViewById(R.id.collection_cb)).isChecked());

        // Once logged in, this adds item 14 to the collection directly through the API client.
        // blockingFirst waits for that answer, so the refresh below must return the first page
        // with its checkbox checked.
        JobSupport.login();
        Map<String, String> map = new HashMap<>();
        map.put("id", "14");
        map.put("act", "add");
        RequestClient.getApiInstance().collect(map).blockingFirst();
        SmartRefreshLayout refresh = root.findViewById(R.id.refresh_layout);
        // A positive dy drags 200 px down, which is the refresh gesture.
        pull(refresh, 200);
        waitFor("refreshed", () -> ((CheckBox) pager.getChildAt(0).findViewById(R.id.collection_cb)).isChecked());
        assertEquals(10, count(pager));

        // The test watches this header view as the loading tip: it is shown while a load-more runs
        // and hidden once the answer is in.
        View tip = refresh.getRefreshHeader();
        // Load-more is started from the last page. Item 9 is the tenth of ten, and the drag goes
        // 200 px up.
        go(pager, 9);
        pull(refresh, -200);
        assertTrue(tip.isShown());
        // Page two brings four more items, so 10 + 4 = 14.
        waitFor("page 2", () -> count(pager) == 14 && !tip.isShown());
        go(pager, 13);
        pull(refresh, -200);
        // Page three comes back empty, so the tip hides without the count changing.
        waitFor("empty page 3", () -> !tip.isShown());
        // After an empty page, another drag up starts no load. The tip is already hidden right
        // after the pull and the count stays at 14.
        pull(refresh, -200);
        assertFalse(tip.isShown());
        assertEquals(14, count(pager));
    }

    /** A first load, a load-more and a failed load-more answered after the user left: a crash on a device. */
    @Test
    public void answersThatArriveAfterTheFeedClosesAreDropped() {
        // Errors RxJava would otherwise throw are collected here. The finally block puts the
        // default handler back.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ApiServer.start().stop();
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            View first = c.get().getWindow().getDecorView();
            waitFor("error view", () -> shown(first, R.id.tools_error_retry));
            JobSupport.server();
            first.findViewById(R.id.tools_error_retry).performClick();
            // The activity is destroyed while the retried first load may still be in flight.
            c.pause().stop().destroy();
            drain();
            // There are two rounds. In the first the server answers the load-more; in the second
            // the server is stopped before the drag, so the load-more fails.
            for (boolean fails : new boolean[] {false, true}) {
                JobSupport.server();
                c = Robolectric.buildActivity(MainActivity.class).setup();
                View root = c.get().getWindow().getDecorView();
                VerticalViewPager pager = root.findViewById(R.id.product_pager);
                waitFor("page 1", () -> count(pager) == 10);
                go(pager, 9);
                if (fails) {
                    // Stopping the server only after page 1 is in means only the load-more request
                    // fails.
                    ApiServer.start().stop();
                }
                pull(root.findViewById(R.id.refresh_layout), -200);
                // Any pages the pull added get a Surface too, before destroy tears their views
                // down.
                surfaces(root);
                c.pause().stop().destroy();
                // Late answers land after destroy, and any error they raise is routed into
                // crashes.
                drain();
            }
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // The empty list prints as "[]", so a failure message lists each collected throwable.
        assertEquals("[]", crashes.toString());
    }

    /** Runs the main looper while the answers still on their way come in. */
    private static void drain() {
        // Waits a full second of wall time whatever else happens, because the condition checks
        // only the clock.
        long end = System.currentTimeMillis() + 1000;
        waitFor("answers", () -> System.currentTimeMillis() > end);
    }

    /**
     * False while the view is not in the tree yet, or while it or any ancestor is hidden.
     */
    private static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * Before the first page arrives the adapter is null, so this counts 0.
     */
    private static int count(VerticalViewPager pager) {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static String texts(View page) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.pano_name_text, R.id.channel_tag_name, R.id.like_text, R.id.comment_text, R.id.author_name_text}) {
            // A separator is added only once the builder holds text, so there is no leading space.
            b.append(b.length() > 0 ? " " : "").append(((TextView) page.findViewById(id)).getText());
        }
        return b.toString();
    }

    private static void go(VerticalViewPager pager, int item) {
        // Pages that scroll out may be destroyed, so their SurfaceViews need a Surface first.
        // Passing false to setCurrentItem jumps without a scroll animation.
        surfaces(pager);
        pager.setCurrentItem(item, false);
    }

    /** Robolectric's SurfaceView holder has no Surface (a device's always has one); ProductFragment's
     *  onDestroyView releases it through CubeGlSurfaceView.onDestroy, so leaving pages needs one. */
    private static void surfaces(View v) {
        if (v instanceof SurfaceView) {
            // Replaces the shadow's private holder by reflection. The replacement returns a new
            // Surface on each getSurface call.
            ReflectionHelpers.setField(Shadow.extract(v), "fakeSurfaceHolder", new ShadowSurfaceView.FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return new Surface();
                }
            });
        } else if (v instanceof ViewGroup) {
            // Recurses through every child, so a single call on the root covers the whole tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void pull(View v, int dy) {
        // Sends down at the view's centre, then a move by dy 50 ms later, then up at the moved
        // point at 100 ms. Positive dy drags down and negative drags up.
        surfaces(v);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
