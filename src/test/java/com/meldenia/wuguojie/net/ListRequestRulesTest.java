/*
 * Exercises the shared paging of list screens through two BaseListActivity subclasses. Helpers
 * read the adapter's list size and the text of the last row, which tells data rows apart from the
 * footer, empty and error rows. One test covers page loads, pull-to-refresh, the end footer and
 * retrying a failed page; the other covers the error row on a failed first page and the empty row
 * after a retry.
 */
package com.meldenia.wuguojie.net;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meldenia.toolslibrary.library.refresh.PtrFrameLayout;
import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.base.BaseListActivity;
import com.meldenia.wuguojie.ui.message.MessageCommentActivity;
import com.meldenia.wuguojie.ui.message.MessageSystemActivity;
import com.meldenia.wuguojie.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paged lists (ListRequestHelper + RecyclerAdapter + PtrFrameLayout): pages, footer, empty and error rows. */
@RunWith(RobolectricTestRunner.class)
public class ListRequestRulesTest {
    @Test
    public void refreshReplacesPageOneAndFooterShowsEndAndRetriesAFailedPage() {
        JobSupport.server();
        JobSupport.login();
        BaseListActivity<?> screen = Robolectric.buildActivity(MessageSystemActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Page 1 holds 10 items; page 2, loaded when last() scrolls to the end, adds 2 more and
        // the end footer.
        waitFor("page 1", () -> size(screen) == 10);
        waitFor("page 2", () -> "没有更多数据了".equals(last(list)) && size(screen) == 12);

        list.scrollToPosition(0);
        ((PtrFrameLayout) screen.findViewById(R.id.ptrlayout)).autoRefresh();
        waitFor("page 1 again", () -> size(screen) == 10);
        JobSupport.server(); // drops the session: the next page fails
        waitFor("failed page 2", () -> "加载失败，点击重试".equals(last(list)));
        JobSupport.login();
        // last() has just scrolled to the end, so the last child is the failed footer, and tapping
        // it retries page 2 now that there is a session again.
        list.getChildAt(list.getChildCount() - 1).performClick();
        waitFor("page 2 retried", () -> size(screen) == 12);
    }

    @Test
    public void failedFirstPageShowsErrorRowWhoseTapReloadsAndEmptyPageShowsEmptyRow() {
        JobSupport.server();
        Utils.setToken("dsa"); // logged in locally, but the server session is not
        BaseListActivity<?> screen = Robolectric.buildActivity(MessageCommentActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("error row", () -> "加载失败，点击重试".equals(last(list)));
        Map<String, String> map = new HashMap<>();
        map.put("username", "13800000003"); // received no comments
        map.put("password", "123456");
        // Logging in through the API gives the server a session for a user with no comments, so
        // the reload comes back empty.
        RequestClient.getApiInstance().login(map).blockingFirst();
        // The error row is the only row, so child 0 is that row, and tapping it reloads page 1.
        list.getChildAt(0).performClick();
        waitFor("empty row", () -> "暂无数据".equals(last(list)));
        // The empty row is the adapter's only item.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static int size(BaseListActivity<?> screen) {
        // Counts only data items; the footer, empty and error rows are not in this list.
        return screen.getAdapter().getList().size();
    }

    /** Scrolls to the end; the text of the last row shown (footer, empty or error row). */
    private static String last(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // getChildAt returns the last attached view, which is the last item because of the scroll
        // above; a row that is not a TextView gives null.
        Object v = list.getChildAt(list.getChildCount() - 1);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
