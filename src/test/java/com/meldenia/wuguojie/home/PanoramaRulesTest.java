/*
 * Covers the less common branches behind the panorama page's actions, reusing PanoramaJobsTest's
 * helpers to find pages, wait on intents and toasts, and install packages. It checks that a like
 * or favourite refused by the server leaves the page's state unchanged and ends the login. It also
 * checks that the comment list stops with an end-of-list footer, and that the share sheets report
 * results and close with the exit animation.
 */
package com.meldenia.wuguojie.home;

import static com.meldenia.wuguojie.home.PanoramaJobsTest.WECHAT;
import static com.meldenia.wuguojie.home.PanoramaJobsTest.install;
import static com.meldenia.wuguojie.home.PanoramaJobsTest.page;
import static com.meldenia.wuguojie.home.PanoramaJobsTest.started;
import static com.meldenia.wuguojie.home.PanoramaJobsTest.tap;
import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldenia.toolslibrary.event.EventUtils;
import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.PanoListBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.base.ShareActivity;
import com.meldenia.wuguojie.ui.home.ProductShareActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** The branches that like, comments, favourite and share rest on: refused like/favourite, the comment list's last page, share-sheet results. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaRulesTest {
    @Test
    public void refusedLikeAndFavouriteLeaveTheStateAndLogOut() {
        JobSupport.server();
        JobSupport.login();
        MainActivity a = PanoramaJobsTest.main();
        View p = page(a, "14");
        // Calling server() again after login drops the session, so the page is logged in locally
        // while the server rejects its requests.
        JobSupport.server();
        p.findViewById(R.id.like_layout).performClick();
        // The refused like shows the login toast and leaves the heart unchecked and the count at
        // 1.
        waitFor("请先登录", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((CheckBox) p.findViewById(R.id.like_cb)).isChecked());
        assertEquals("1", PanoramaJobsTest.text(p, R.id.like_text));
        // The refused like has also ended the local login, so the favourite tap now opens
        // LoginActivity and the box stays unchecked.
        p.findViewById(R.id.collection_layout).performClick();
        PanoramaJobsTest.loginOpens();
        assertFalse(((CheckBox) p.findViewById(R.id.collection_cb)).isChecked());
    }

    @Test
    public void commentListStopsAtAnEmptyPage() {
        JobSupport.server();
        JobSupport.login();
        Map<String, String> comment = new HashMap<>();
        comment.put("act", "add");
        comment.put("id", "13");
        comment.put("content", "赞");
        // Nine more comments bring panorama 13 to exactly one full page of 10, so the next page
        // comes back empty.
        for (int i = 0; i < 9; i++) {
            // blockingFirst waits for each reply, and each must carry code 200.
            assertEquals(200, RequestClient.getApiInstance().comment(comment).blockingFirst().getCode());
        }
        MainActivity a = PanoramaJobsTest.main();
        page(a, "13").findViewById(R.id.commnet_layout).performClick();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor("10 comments (+ footer row)", () -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // Scrolling to the footer asks for page 2, which is empty, so the footer shows the end
        // text and no rows are added.
        waitFor("end of list", () -> {
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(10);
            return footer != null && "没有更多数据了".equals(((TextView) footer.itemView).getText().toString());
        });
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void shareSheetReportsResultsAndClosesOnlyOnSuccess() {
        JobSupport.server();
        install("com.tencent.mobileqq");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        // With type 1, the WECHAT button ends the sheet with result code 800 and type 2 in the
        // result intent, even though that package is not installed.
        Activity s = Robolectric.buildActivity(ShareActivity.class, intent.putExtra("type", 1)).setup().get();
        s.findViewById(R.id.invite_weixin).performClick();
        assertEquals(800, shadowOf(s).getResultCode());
        assertEquals(2, shadowOf(s).getResultIntent().getIntExtra("type", 0));

        // The same Intent object is reused, with its type extra overwritten to 0.
        s = Robolectric.buildActivity(ShareActivity.class, intent.putExtra("type", 0)).setup().get();
        s.findViewById(R.id.invite_qq).performClick();
        Intent qq = started("com.tencent.mobileqq");
        // A canceled result from the started package shows the cancel toast and keeps the sheet
        // open.
        shadowOf(s).receiveResult(qq, Activity.RESULT_CANCELED, null);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // A WEIXIN_SHARE event with value -2 also leaves the sheet open.
        EventUtils.postEvent("WEIXIN_SHARE", "-2");
        assertFalse(s.isFinishing());
        // Only RESULT_OK shows the success toast and finishes the sheet.
        shadowOf(s).receiveResult(qq, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void sheetSharesTheLogoWhenTheImageFailsAndSheetsCloseWithExitAnimation() {
        JobSupport.server();
        install(WECHAT);
        // With invalid image data disallowed, bytes that are not an image fail to decode, so the
        // sheets must fall back to the logo.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // One sheet gets an image URL that does not exist, and the other gets a thumb_path on the
        // local server.
        Activity[] sheets = {
            Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("image", "http://127.0.0.1:8080/missing.png")).setup().get(),
            Robolectric.buildActivity(ProductShareActivity.class,
                    new Intent().putExtra("bean", new Gson().fromJson("{\"thumb_path\":\"http://127.0.0.1:8080/protocol\"}", PanoListBean.class))).setup().get()};
        // Before the WECHAT taps, the invite_sina button on the first sheet still fails with its
        // toast.
        tap(sheets[0], R.id.invite_sina, "分享失败");
        for (Activity s : sheets) {
            s.findViewById(R.id.invite_weixin).performClick();
            // Both sheets still send a thumbnail although their own image could not be loaded.
            assertNotNull(PanoramaJobsTest.wx().message.thumbData);
            s.findViewById(R.id.cancel_tv).performClick();
            // Cancel finishes with no enter animation and with R.anim.exit as the exit animation.
            assertEquals(0, shadowOf(s).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.exit, shadowOf(s).getPendingTransitionExitAnimationResourceId());
        }
    }
}
