/*
 * Launches MainActivity and checks its bottom RadioGroup: four tabs with fixed titles, and the
 * home fragment shown first. Each tap brings its own fragment into view, while earlier fragments
 * stay in the fragment manager, hidden rather than removed.
 */
package com.meldenia.wuguojie;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.find.FindTabFragment;
import com.meldenia.wuguojie.ui.home.HomeTabFragment;
import com.meldenia.wuguojie.ui.message.MessageTabFragment;
import com.meldenia.wuguojie.ui.mine.MineTabFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens with four tabs, switched by show/hide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Test
    public void launcherShowsFourTabsAndSwitchesByShowHide() {
        JobSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.main_tabs);
        String[] titles = {"首页", "发现", "消息", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        // The home fragment may be added only after the looper runs, so the test waits for it
        // before asserting.
        waitFor("home tab", () -> fragment(activity, HomeTabFragment.class) != null);
        Fragment home = fragment(activity, HomeTabFragment.class);
        assertTrue(home.isVisible());

        Class<?>[] types = {FindTabFragment.class, MessageTabFragment.class, MineTabFragment.class};
        // Tabs 1 to 3 map to types[0] through types[2], hence i - 1; each click is waited on
        // because the fragment appears asynchronously.
        for (int i = 1; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            Class<?> type = types[i - 1];
            waitFor(type.getSimpleName(), () -> fragment(activity, type) != null && fragment(activity, type).isVisible());
        }
        // The same home instance still exists but is hidden, which shows that tabs switch by hide
        // and show rather than by replacement.
        assertTrue(home.isHidden());
        assertFalse(fragment(activity, FindTabFragment.class).isVisible());

        tabs.getChildAt(0).performClick();
        waitFor("home shown again", home::isVisible);
        assertTrue(fragment(activity, MineTabFragment.class).isHidden());
    }

    /**
     * Returns the first fragment of the given class among the activity's top-level fragments, or
     * null; child fragments are not searched.
     */
    private static Fragment fragment(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
