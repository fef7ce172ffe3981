/*
 * Starts ApiServer before building MainActivity so the activity's first requests are answered. It
 * then alternates sleeping and idling the main looper until the home pager has pages, and draws
 * the decor view into a bitmap for the PNG.
 */
package com.meldenia.wuguojie;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import android.view.View;

import com.meldenia.wuguojie.server.ApiServer;
import com.meldenia.wuguojie.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start harness, not a test: starts the API server stand-in, launches the launcher activity under
 * Robolectric, waits for the home feed and writes target/screens/start.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The loop runs at most 400 rounds of 25 ms, about 10 s; each sleep gives background
        // threads time, and idle() then runs what they posted to the main looper.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            VerticalViewPager pager = root.findViewById(R.id.product_pager);
            // The i > 120 guard keeps the loop going for at least 121 rounds, about 3 s, even
            // after pages exist, so content that arrives after the adapter fills has time to
            // render.
            if (i > 120 && pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                break;
            }
        }
        // setup() has laid out the decor view, so its width and height size the bitmap; NATIVE
        // graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START screenshot: " + new File(dir, "start.png").getAbsolutePath());
    }
}
