/*
 * Tests the Mine tab of MainActivity, starting each test with openMine, which logs in against the
 * test server, selects the fourth tab and waits for the header. The first test checks the header,
 * the counts in the tab titles, grid rows that open tour urls, a pull that reloads the selected
 * favourites grid, and a top bar that turns opaque once the app bar collapses. The second edits
 * the profile and expects the header to be refetched on resume. The third opens work management
 * and checks its first row. The fields are set by openMine, and click and mine rely on them, so
 * openMine must run first.
 */
package com.meldenia.wuguojie.ui.mine;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.base.BaseListFragment;
import com.meldenia.wuguojie.ui.base.WebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, edit profile and manage works. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {
    /**
     * Kept so a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void mineTabShowsProfileAndGridsFadesTopBarAndRefreshesVisiblePage() {
        openMine();
        waitFor("avatar (64 px, the placeholder is 48)", () -> mine().avatarImage.getDrawable().getIntrinsicWidth() == 64);
        assertEquals("广东·深圳", mine().cityName.getText().toString());
        assertEquals("喜欢用全景记录旅途", mine().remark.getText().toString());
        TabLayout tabs = mine().mTabLayout;
        // The tab titles carry the counts: 5 works and 2 favourites.
        assertEquals("作品 5", tabs.getTabAt(0).getText().toString());
        assertEquals("收藏 2", tabs.getTabAt(1).getText().toString());

        Fragment works = grid(MineProductFragment.class, 5);
        Fragment favourites = grid(MineClooectFragment.class, 2);
        // The first work opens panorama 13 and the first favourite opens panorama 8.
        assertOpens(list(works), 13);
        assertOpens(list(favourites), 8);

        Map<String, String> map = new HashMap<>();
        map.put("act", "add");
        map.put("id", "1");
        // Adds item 1 to the favourites directly, so a reload of that grid should show 2 + 1 = 3.
        RequestClient.getApiInstance().collect(map).blockingFirst();
        tabs.getTabAt(1).select();
        View pull = mine().refreshLayout;
        for (int i = 0; i <= 20; i++) { // drags 200 px down
            // The loop sends 21 events. At i = 0 it is a down at y 100, at i = 1 to 19 moves from
            // y 110 to y 290, and at i = 20 an up at y 300.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 20 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100 + 10 * i, 0));
        }
        waitFor("favourites reloaded", () -> size(favourites) == 3);

        View top = mine().topView;
        // While the app bar is expanded, the top bar's background is almost transparent.
        assertTrue(top.getBackground().getAlpha() < 10);
        // Collapses the bar without animation. Only the waiting is left to the looper.
        mine().appbarLayout.setExpanded(false, false);
        waitFor("top bar opaque", () -> top.getBackground().getAlpha() == 255);
        assertEquals(View.VISIBLE, mine().topTitle.getVisibility());
    }

    @Test
    public void editProfileSavesAndMineTabShowsItOnReturn() {
        openMine();
        // Builds the edit screen from the intent the edit button recorded.
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                click(R.id.edit_info_btn, UserInfoEditActivity.class)).setup().get();
        TextView nickname = edit.findViewById(R.id.nickname_et);
        assertEquals("测试用户", nickname.getText().toString());
        nickname.setText("新昵称");
        ((TextView) edit.findViewById(R.id.region1_et)).setText("");
        ((TextView) edit.findViewById(R.id.intro_et)).setText("新简介");
        edit.findViewById(R.id.save_btn).performClick();
        waitFor("saved", edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming is what makes the tab fetch the header again.
        controller.pause().resume();
        waitFor("header refetched", () -> "新昵称".equals(mine().nickname.getText().toString()));
        assertEquals("未设置居住地", mine().cityName.getText().toString());
        assertEquals("新简介", mine().remark.getText().toString());
    }

    @Test
    public void manageWorksListsTheUsersWorksAndRowsOpenUrl() {
        openMine();
        MineProductActivity works = Robolectric.buildActivity(MineProductActivity.class,
                click(R.id.management_products_btn, MineProductActivity.class)).setup().get();
        RecyclerView list = works.findViewById(R.id.recyclerView);
        waitFor("works", () -> works.adapter.getList().size() == 5 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("故宫角楼", text(row, R.id.pano_name_tv));
        assertEquals("人文", text(row, R.id.classify_tv));
        // Only the date's shape is checked, four digits, dash, two, dash, two, because its value
        // is not fixed.
        assertTrue(text(row, R.id.time_tv).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("389观看", text(row, R.id.see_tv));
        assertEquals("0赞", text(row, R.id.zan_tv));
        assertOpens(list, 13);
    }

    private void openMine() {
        JobSupport.server();
        JobSupport.login();
        // Keeps the controller so the second test can pause and resume the activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        waitFor("header", () -> mine().nickname != null && "测试用户".equals(mine().nickname.getText().toString()));
    }

    private Intent click(int id, Class<?> type) {
        // Clicks a view inside the Mine fragment, checks which activity was started, and returns
        // its intent so the caller can build that screen.
        mine().getView().findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private BaseListFragment<?> grid(Class<?> type, int count) {
        // Takes the first child fragment of the requested type. It waits for both its count and a
        // bound row, and fails with the class if no such fragment exists.
        for (Fragment f : mine().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                waitFor(type.getSimpleName(), () -> size(f) == count && list(f).getChildCount() > 0);
                return (BaseListFragment<?>) f;
            }
        }
        throw new AssertionError(type);
    }

    private static int size(Fragment f) {
        // Counts the adapter's data, not the rows on screen.
        return ((BaseListFragment<?>) f).getAdapter().getList().size();
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MineTabFragment mine() {
        // Looks the fragment up on each call. get() throws if no MineTabFragment is attached.
        return (MineTabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineTabFragment).findFirst().get();
    }

    private static void assertOpens(RecyclerView list, int pano) {
        list.getChildAt(0).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // For example, pano 13 hashes the bytes of "pano13" into a name-based UUID without dashes.
        String uuid = UUID.nameUUIDFromBytes(("pano" + pano).getBytes()).toString().replace("-", "");
        assertEquals("http://127.0.0.1:8080/tour/" + uuid, intent.getStringExtra("url"));
    }
}
