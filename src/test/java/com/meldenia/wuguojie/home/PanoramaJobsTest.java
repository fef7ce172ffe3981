/*
 * Drives like, comment, favourite and share on the home feed's page for panorama 14, plus the
 * profile share from the Mine tab, against the server started by JobSupport.server(). Each test
 * builds MainActivity, finds the page through view(), taps a control and uses waitFor until the UI
 * reflects the reply. Actions that need a login are tapped once while logged out, to assert that
 * LoginActivity starts, and then repeated after JobSupport.login(). Share targets are checked
 * through the intents the shadow application records: started() waits for one sent to a package,
 * install() makes packages look installed, and wx() rebuilds the request sent to WECHAT.
 */
package com.meldenia.wuguojie.home;

import static com.meldenia.wuguojie.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldenia.wuguojie.JobSupport;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.PanoListBean;
import com.meldenia.wuguojie.ui.MainActivity;
import com.meldenia.wuguojie.ui.base.ShareActivity;
import com.meldenia.wuguojie.ui.home.ProductCardShareActivity;
import com.meldenia.wuguojie.ui.home.ProductFragment;
import com.meldenia.wuguojie.ui.home.ProductShareActivity;
import com.meldenia.wuguojie.ui.mine.MineClooectFragment;
import com.meldenia.wuguojie.ui.user.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Like, comments, favourite and share on the home feed's first page (panorama 14); the profile shared from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaJobsTest {
    /**
     * started() uses these package names to tell the app's own activities from intents sent to
     * WECHAT.
     */
    static final String APP = "com.meldenia.wuguojie";
    static final String WECHAT = "com.tencent.mm";

    @Test
    public void likeNeedsLoginThenFlipsHeartAndCountBothWays() {
        JobSupport.server();
        View p = page(main(), "14");
        // Page 14 starts with one like, and the first tap, made while logged out, only opens
        // login.
        assertEquals("1", text(p, R.id.like_text));
        p.findViewById(R.id.like_layout).performClick();
        loginOpens();
        JobSupport.login();
        // The two taps toggle: the first checks the heart and raises the count to 2, the second
        // unchecks it and brings the count back to 1.
        for (String n : new String[] {"2", "1"}) {
            waitFor("click enabled", () -> true);
            p.findViewById(R.id.like_layout).performClick();
            waitFor("likes " + n, () -> ((CheckBox) p.findViewById(R.id.like_cb)).isChecked() == n.equals("2") && text(p, R.id.like_text).equals(n));
        }
    }

    @Test
    public void commentsPageAndAPostedCommentNeedsLoginAndReloads() {
        JobSupport.server();
        MainActivity a = main();
        View p = page(a, "14");
        View w = a.getWindow().getDecorView();
        p.findViewById(R.id.commnet_layout).performClick();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Comments come 10 per page plus a footer row, so 11 items means page 1 of the 12 comments
        // named in the title has loaded.
        waitFor("page 1 (+ footer row)", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("12条评论", text(w, R.id.title_view));
        // Scrolling to the footer loads page 2 with the remaining 2 comments: 10 + 2 + footer = 13
        // items.
        list.scrollToPosition(10);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 13);

        // The first tap on the input bar, made while logged out, opens login; after login the same
        // tap is repeated before sending.
        a.findViewById(R.id.sub_text).performClick();
        loginOpens();
        JobSupport.login();
        a.findViewById(R.id.sub_text).performClick();
        // Sending with an empty input is refused with a toast.
        a.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.comment_et)).setText("好看");
        a.findViewById(R.id.send_btn).performClick();
        // A posted comment raises both the sheet title and the page's comment counter from 12 to
        // 13.
        waitFor("13条评论", () -> "13条评论".equals(text(w, R.id.title_view)));
        assertEquals("13", text(p, R.id.comment_text));
        // The list reloads after the post with the newest comment first, so row 0 holds the new
        // text.
        list.scrollToPosition(0);
        waitFor("reloaded, newest first", () -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row != null && "好看".equals(text(row.itemView, R.id.talk_content_text));
        });
    }

    @Test
    public void favouriteNeedsLoginFlipsAndReloadsMineFavourites() {
        JobSupport.server();
        MainActivity a = main();
        View p = page(a, "14");
        p.findViewById(R.id.collection_layout).performClick();
        loginOpens();
        JobSupport.login();
        RadioGroup tabs = a.findViewById(R.id.main_tabs);
        tabs.getChildAt(3).performClick();
        // The Mine tab's favourites list starts at 3 items: two favourites plus the footer row.
        waitFor("favourites 8, 5 (+ footer row)", () -> favourites(a) != null && favourites(a).getAdapter().getItemCount() == 3);
        tabs.getChildAt(0).performClick();
        // The first tap favourites panorama 14, checking the box and raising the Mine list to 4
        // items; the second tap removes it, giving 3 items and an unchecked box.
        for (int n : new int[] {4, 3}) {
            waitFor("click enabled", () -> true);
            p.findViewById(R.id.collection_layout).performClick();
            waitFor(n + " rows", () -> ((CheckBox) p.findViewById(R.id.collection_cb)).isChecked() == (n == 4)
                    && favourites(a).getAdapter().getItemCount() == n);
        }
    }

    @Test
    public void sharePanoramaToAppsAndAsCardToWeChat() throws Exception {
        JobSupport.server();
        page(main(), "14").findViewById(R.id.share_layout).performClick();
        // The share tap only records an intent, so the test builds ProductShareActivity from that
        // intent itself.
        Activity s = Robolectric.buildActivity(ProductShareActivity.class, started(APP)).setup().get();
        // None of the target packages is installed yet, so each button answers with its own toast.
        tap(s, R.id.invite_qq, "未安装QQ");
        tap(s, R.id.invite_qq_zone, "未安装QQ");
        tap(s, R.id.invite_sina, "分享失败");
        tap(s, R.id.invite_weixin, "您还未安装微信客户端");
        tap(s, R.id.invite_weixin_circle, "您还未安装微信客户端");

        // The copy button opens the card screen; its QR bitmap is turned into pixels, decoded with
        // ZXing and compared with the tour link built from the bean's view_uuid.
        s.findViewById(R.id.invite_copy).performClick();
        Intent c = started(APP);
        Activity card = Robolectric.buildActivity(ProductCardShareActivity.class, c).setup().get();
        assertEquals("呼伦贝尔草原", text(card.getWindow().getDecorView(), R.id.name_tv));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_iv)).getDrawable()).getBitmap();
        int w = qr.getWidth();
        int h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals("https://vrplatform.example/tour/" + c.<PanoListBean>getParcelableExtra("bean").getView_uuid(),
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

        // The card's share button opens ShareActivity for a result; the result code and intent
        // from tapping the timeline button are handed back to the card through receiveResult.
        card.findViewById(R.id.share_btn).performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(card).getNextStartedActivityForResult();
        Activity share = Robolectric.buildActivity(ShareActivity.class, sheet.intent).setup().get();
        share.findViewById(R.id.invite_weixin_circle).performClick();
        // WECHAT is installed after the sheet answers and before the card receives that answer, so
        // the card finds it when handling the result.
        install(WECHAT);
        shadowOf(card).receiveResult(sheet.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        SendMessageToWX.Req req = wx();
        // The card sends an image to the timeline scene, and the image bytes must be set.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertNotNull(((WXImageObject) req.message.mediaObject).imageData);

        // a link too long for a QR code: the card opens without one
        String uuid = new String(new char[3000]).replace('\0', 'u');
        // Gson fills only thumb_path and view_uuid; the 3000-character uuid comes from replacing
        // each NUL char of a fresh char array.
        PanoListBean big = new Gson().fromJson("{\"thumb_path\":\"//x\",\"view_uuid\":\"" + uuid + "\"}", PanoListBean.class);
        card = Robolectric.buildActivity(ProductCardShareActivity.class, new Intent().putExtra("bean", big)).setup().get();
        // The image view still holds a BitmapDrawable, but that drawable has no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_iv)).getDrawable()).getBitmap());
    }

    @Test
    public void shareProfileFromMineTab() {
        JobSupport.server();
        JobSupport.login();
        MainActivity a = main();
        ((RadioGroup) a.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        // The profile loads asynchronously, so the wait also needs the nickname view to exist
        // before comparing its text.
        waitFor("profile", () -> a.findViewById(R.id.nickname) != null && "测试用户".equals(text(a.getWindow().getDecorView(), R.id.nickname)));
        a.findViewById(R.id.top_share).performClick();
        Intent i = started(APP);
        // The sheet gets the avatar URL from the profile as its image extra.
        assertEquals("http://127.0.0.1:8080/avatar/1.png", i.getStringExtra("image"));
        // All three target packages are installed so their buttons start activities instead of
        // showing toasts.
        install("com.tencent.mobileqq", "com.sina.weibo", WECHAT);
        Activity s = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        String url = "https://panorama.example/app_author_detail/1";
        // The first two buttons send to the same package; each text sent must contain the nickname
        // and the author page URL.
        String[] apps = {"com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        int[] ids = {R.id.invite_qq, R.id.invite_qq_zone, R.id.invite_sina};
        for (int k = 0; k < 3; k++) {
            s.findViewById(ids[k]).performClick();
            String sent = started(apps[k]).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(sent, sent.contains("测试用户") && sent.contains(url));
        }
        // The WECHAT button sends a webpage message to the session scene, titled with the
        // nickname, linking the author page and carrying a thumbnail.
        s.findViewById(R.id.invite_weixin).performClick();
        SendMessageToWX.Req req = wx();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("测试用户", req.message.title);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
    }

    /**
     * Casts without a check, so the id must name a TextView under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next intent sent to the app's own package and asserts that it starts
     * LoginActivity.
     */
    static void loginOpens() {
        assertEquals(LoginActivity.class.getName(), started(APP).getComponent().getClassName());
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view of the home pager's page for panorama id. */
    static View page(MainActivity a, String id) {
        // The feed builds its pages after its request returns, so this waits until the fragment
        // for that id has a view.
        waitFor("page " + id, () -> view(a, ProductFragment.class, id) != null);
        return view(a, ProductFragment.class, id);
    }

    /**
     * Returns null until the Mine favourites fragment has a view, so callers poll it inside
     * waitFor.
     */
    static RecyclerView favourites(MainActivity a) {
        View v = view(a, MineClooectFragment.class, null);
        return v == null ? null : v.findViewById(R.id.recyclerView);
    }

    /** The view of a fragment of that type (and panorama id) anywhere under the activity. */
    static View view(MainActivity a, Class<?> type, String id) {
        // Breadth-first walk over a copy of the list: each fragment's children are appended as it
        // is visited, so the growing list lets the index reach nested levels too.
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            all.addAll(f.getChildFragmentManager().getFragments());
            if (type.isInstance(f) && f.getView() != null
                    && (id == null || id.equals(f.getArguments().<PanoListBean>getParcelable("bean").getPk_works_main()))) {
                return f.getView();
            }
        }
        return null;
    }

    /** JobSupport.waitFor with a moving clock: the comment list's ultra-ptr header scroller reposts itself
     * at the same instant, so idle() on a still clock never returns. */
    static void tap(Activity a, int id, String toast) {
        // Resetting first stops an earlier, identical toast from satisfying the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest started activity, once it goes to that package. */
    static Intent started(String pkg) {
        waitFor(pkg, () -> {
            // The wait only peeks at the next started intent, matching explicit intents by
            // component package and implicit ones by their package; once it matches, the intent is
            // taken off the queue so the following call sees the next one.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && pkg.equals(i.getComponent() != null ? i.getComponent().getPackageName() : i.getPackage());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static SendMessageToWX.Req wx() {
        // Rebuilds the request from the extras of the next intent sent to WECHAT.
        return new SendMessageToWX.Req(started(WECHAT).getExtras());
    }

    static void install(String... apps) {
        for (String name : apps) {
            // Registers each name with the shadow package manager, with one signature, so package
            // lookups find it installed.
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            p.signatures = new Signature[] {new Signature("01")};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
    }
}
