/*
 * Opens MainActivity's find tab and checks its ViewPager: three titled tabs, web fragments loading
 * fixed URLs at positions 0 and 1, and the panorama list at position 2. A horizontal drag leaves
 * the page unchanged, while a tab tap does change it.
 */
package com.meldenia.wuguojie.ui.find;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meldenia.toolslibrary.base.BaseFmtAdapter;
import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.base.MineWebFragment;
import com.meldenia.wuguojie.ui.home.HomeTabFragment;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find tab holds a map page, a service page and the panorama list under tabs, without swiping. */
@RunWith(RobolectricTestRunner.class)
public class FindTabJobTest {
    @Test
    public void findTabShowsThreePagesUnderTabsWithoutSwiping() {
        JobSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        // The find tab's views exist only once its fragment is added, so the test waits for the
        // pager id.
        waitFor("find tab", () -> main.findViewById(R.id.mine_pager) != null);
        TabLayout tabs = main.findViewById(R.id.mTabLayout);
        ViewPager pager = main.findViewById(R.id.mine_pager);
        BaseFmtAdapter adapter = (BaseFmtAdapter) pager.getAdapter();
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"全景地图", "服务", "全景列表"};
        String[] urls = {"https://vr.panorama.example/WDC/", "https://panorama.example/app/special"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        for (int i = 0; i < 2; i++) {
            // getItem must return the attached fragments, because their views are read on the next
            // line.
            assertEquals(MineWebFragment.class, adapter.getItem(i).getClass());
            // The shadow WebView records the last URL passed to loadUrl.
            assertEquals(urls[i], shadowOf((WebView) adapter.getItem(i).getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        // The third page is a HomeTabFragment, and its vertical pager must fill with 10 panoramas.
        VerticalViewPager list = ((HomeTabFragment) adapter.getItem(2)).getView().findViewById(R.id.product_pager);
        waitFor("panorama list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        // A drag from x = 300 moves left in steps of 40 (280, 240 and so on down to 40), with 10
        // ms between events; a swipeable pager would move to page 1.
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x > 0; x -= 40) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, y, 0));
        // Swiping is disabled, so the pager stays on page 0.
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
