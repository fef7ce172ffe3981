/*
 * Opens the message tab of MainActivity and first checks that a row click made while logged out
 * starts LoginActivity. After logging in, it opens the like, comment and system lists in turn. The
 * open helper builds each list activity from the recorded intent and waits until its adapter holds
 * the expected count and a row is bound. The first row's texts are compared, a click on a like or
 * comment row must start WebViewActivity on that row's tour url, and the system list is scrolled
 * to its end to load a second page.
 */
package com.meldenia.wuguojie.ui.message;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.base.BaseListActivity;
import com.meldenia.wuguojie.ui.base.WebViewActivity;
import com.meldenia.wuguojie.ui.user.LoginActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message rows (login required) open paged lists whose like and comment rows open the item's url. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    @Test
    public void messageRowsOpenPagedListsAndRowsOpenUrl() {
        JobSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        // Waits until the tab's layout is inflated, which is when system_rl can be found.
        waitFor("message tab", () -> main.findViewById(R.id.system_rl) != null);
        main.findViewById(R.id.like_message_layout).performClick();
        // While logged out, the like row starts the login screen instead of the list.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        JobSupport.login();

        RecyclerView likes = open(main, R.id.like_message_layout, MessagePraiseActivity.class, 3);
        assertEquals("山川旅人", text(likes, R.id.nickname_text));
        assertEquals("[丽江古城]", text(likes, R.id.pano_name_text));
        assertEquals("1小时前", text(likes, R.id.date_text));
        // The first like row belongs to panorama 4.
        assertOpensUrl(likes, 4);

        RecyclerView comments = open(main, R.id.comment_rl, MessageCommentActivity.class, 2);
        assertEquals("九寨的水太清了", text(comments, R.id.talk_content_text));
        assertEquals("15分钟前", text(comments, R.id.date_text));
        assertOpensUrl(comments, 10);

        RecyclerView system = open(main, R.id.system_rl, MessageSystemActivity.class, 10);
        assertEquals("“城市夜景”征集进入评选阶段。", text(system, R.id.message_text));
        // Position 10 lies past the ten loaded items, which pulls the next page. Its two items
        // give 12.
        system.scrollToPosition(10);
        waitFor("page 2", () -> size(system) == 12);
    }

    private static RecyclerView open(Activity from, int row, Class<? extends Activity> type, int count) {
        // An always-true condition, passed only for the looper run waitFor gives. That lets a
        // click handled before this one re-enable clicks.
        waitFor("debounce", () -> true);
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.recyclerView);
        // Waits for both the data count and a bound row, because text and assertOpensUrl read
        // getChildAt(0).
        waitFor(type.getSimpleName(), () -> size(list) == count && list.getChildCount() > 0);
        return list;
    }

    private static int size(RecyclerView list) {
        // The list's context is its hosting activity, a BaseListActivity. The adapter's list is
        // counted because child views exist only for the rows on screen.
        return ((BaseListActivity<?>) list.getContext()).getAdapter().getList().size();
    }

    private static String text(RecyclerView list, int id) {
        // Reads from the first row on screen.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void assertOpensUrl(RecyclerView list, int pano) {
        list.getChildAt(0).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // For example, pano 4 hashes the bytes of "pano4" into a name-based UUID and drops its
        // dashes.
        String uuid = UUID.nameUUIDFromBytes(("pano" + pano).getBytes()).toString().replace("-", "");
        assertEquals("http://127.0.0.1:8080/tour/" + uuid, intent.getStringExtra("url"));
    }
}
