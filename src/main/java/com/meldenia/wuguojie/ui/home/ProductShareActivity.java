/*
 * Shows a full-window share panel for one panorama passed in the launching intent, offering QQ,
 * Qzone, Weibo, WeChat chat and WeChat timeline targets plus a button that opens a card share
 * screen. Start-up derives the title, summary, thumbnail URL and tour link from the bean, then
 * creates the QQ, Weibo and WeChat SDK handles that the click handlers use later. QQ and Qzone
 * results come back through onActivityResult into two IUiListeners. Weibo results come back
 * through onNewIntent into the WbShareCallback methods, and WeChat results arrive as an EventBus
 * event. Weibo and WeChat need a thumbnail bitmap, so it is fetched on an RxJava IO thread and the
 * message is sent from the main thread. A reported QQ, Qzone or WeChat success closes the panel,
 * while Weibo results only show a toast.
 */
package com.meldenia.wuguojie.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenia.toolslibrary.event.EventFilterBean;
import com.meldenia.toolslibrary.utils.StatusBarUtils;
import com.meldenia.toolslibrary.utils.ToastUtils;
import com.meldenia.wuguojie.App;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.PanoListBean;
import com.meldenia.wuguojie.utils.Util;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductShareActivity extends Activity implements WbShareCallback, View.OnClickListener {
    public static final String TAG = "ShareActivity";

    private LinearLayout invite_qq, invite_qq_zone, invite_sina, invite_weixin, invite_weixin_circle, invite_copy;
    private TextView cancel_tv;

    private Context context;
    private View view;
    private PanoListBean panoListBean;

    /**
     * Defaults only; processLogic overwrites every one of these from the bean and the app-name
     * string before any share button can be used.
     */
    private String content = "";
    private String title = "无国界";
    private String appname = "智慧VR全景平台,快来加入吧";
    private String imageurl = "";
    private String appurl = "https://vrplatform.example/";
    private int shareType = 1;

    /**
     * Request type and extra flag passed unchanged to the Tencent SDK for Qzone and QQ shares.
     */
    private int shareTypeQzone = 0;
    private int mExtarFlag = 0x00;
    public Tencent mTencent;

    /**
     * The bean must be non-null, because processLogic calls getName and getThumb_path on it
     * without checking.
     */
    public static void show(Context context, PanoListBean panoListBean) {
        Intent intent = new Intent(context, ProductShareActivity.class);
        intent.putExtra("bean", panoListBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the layout must be set before views are looked up, views must
        // exist before listeners are attached, and processLogic sets context, which getBitMap and
        // share2weixin use.
        super.onCreate(savedInstanceState);
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected void loadViewLayout() {
        setContentView(R.layout.common_share_activity);
        // Paired with the unregister in onDestroy; this registration lets onEvent receive WeChat
        // share results.
        EventBus.getDefault().register(this);
    }

    protected void findViewById() {
        view = findViewById(R.id.view);
        invite_qq = findViewById(R.id.invite_qq);
        invite_qq_zone = findViewById(R.id.invite_qq_zone);
        invite_sina = findViewById(R.id.invite_sina);
        invite_weixin = findViewById(R.id.invite_weixin);
        invite_weixin_circle = findViewById(R.id.invite_weixin_circle);
        invite_copy = findViewById(R.id.invite_copy);
        cancel_tv = findViewById(R.id.cancel_tv);
    }

    protected void setListener() {
        // The background view is clickable too, so a tap outside the button row closes the panel
        // through onClick.
        view.setOnClickListener(this);
        invite_qq.setOnClickListener(this);
        invite_qq_zone.setOnClickListener(this);
        invite_sina.setOnClickListener(this);
        invite_weixin.setOnClickListener(this);
        invite_weixin_circle.setOnClickListener(this);
        invite_copy.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    protected void processLogic() {
        context = this;
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sizes the window to the screen size that App stores, minus the status bar, so the
        // translucent background covers everything below the status bar.
        attributes.width = App.mWidth;
        attributes.height = App.mHeight - StatusBarUtils.getStatusBarHeight();
        this.setFinishOnTouchOutside(true);
        window.setAttributes(attributes);
        panoListBean = getIntent().getParcelableExtra("bean");

        appname = getResources().getString(R.string.app_name);
        content = panoListBean.getName();

        title = "来自" + appname + "APP的分享";
        imageurl = panoListBean.getThumb_path();
        if (!imageurl.startsWith("http")) {
            imageurl = "https:" + imageurl;
        }
        // The shared link is the tour page for this panorama's view UUID, and every target uses
        // it.
        appurl = "https://vrplatform.example/tour/" + panoListBean.getView_uuid();

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        //实例SDk
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write");
        WbSdk.install(context, authInfo);
        // The Weibo handler must be registered here, because onNewIntent hands every incoming
        // intent to it.
        wbShareHandler = new WbShareHandler(this);
        wbShareHandler.registerApp();

        // registerApp must run before isWXAppInstalled and sendReq are used in share2weixin.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void doShareToQQ() {
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("appName", appname);
        params.putInt("req_type", shareType);
        params.putString("imageUrl", imageurl);
        params.putInt("cflag", mExtarFlag);
        params.putString("targetUrl", appurl);
        params.putString("summary", content);
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    private void doShareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", shareTypeQzone);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", appurl);
        ArrayList<String> list = new ArrayList<String>();
        list.add(imageurl);
        // Qzone expects the image as a list of URLs, so the single thumbnail is wrapped in a
        // one-element list.
        params.putStringArrayList("imageUrl", list);
        mTencent.shareToQzone(this, params, qZoneShareListener);
    }

    /**
     * Receives QQ results that onActivityResult forwards. Only onComplete closes the panel, while
     * a cancel or an error leaves it open so the user can pick another target.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showShort("取消分享");
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showShort("分享成功");
            onShareSuccess();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort(e.errorMessage);
        }
    };

    /**
     * Behaves like qqShareListener, but for results that onActivityResult routes from the Qzone
     * request code.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showShort("取消分享");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort(e.errorMessage);
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showShort("分享成功");
            onShareSuccess();
        }
    };


    private IWXAPI api;
    private WbShareHandler wbShareHandler;
    // Image downloads still running when the sheet closes are cancelled in onDestroy.
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns to this activity with a new intent, and doResultIntent turns it
        // into a call to onWbShareSuccess, onWbShareCancel or onWbShareFail.
        wbShareHandler.doResultIntent(intent, this);
    }

    private void sendMultiMessage() {
        // 1. 初始化微博的分享消息
        // 用户可以分享文本、图片、网页、音乐、视频中的一种

        disposables.add(Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                emitter.onNext(getBitMap());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        //WebPageObject方式
                        WebpageObject webpageObject = new WebpageObject();
                        webpageObject.identify = Utility.generateGUID();
                        webpageObject.title = title;
                        webpageObject.description = content;
                        webpageObject.setThumbImage(bitmap);
                        webpageObject.actionUrl = appurl;
                        webpageObject.defaultText = "Webpage 默认文案";
                        weiboMessage.mediaObject = webpageObject;
                        wbShareHandler.shareMessage(weiboMessage, false);
                    }
                }));

    }

    /**
     * Because processLogic already gives imageurl a scheme, the launcher icon is normally used
     * only when the download fails or does not decode as an image.
     */
    private Bitmap getBitMap() {
        Bitmap bitmap;
        if (imageurl.startsWith("http")) {
            try (InputStream in = new URL(imageurl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Width and height in pixels of the square WeChat thumbnail that createScaledBitmap produces.
     */
    private static final int THUMB_SIZE = 60;

    private void share2weixin(final boolean sharetocircle) {
        // Checked on the main thread before any download starts, so a missing client only shows a
        // toast.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        disposables.add(Observable.create(new ObservableOnSubscribe<SendMessageToWX.Req>() {
            @Override
            public void subscribe(ObservableEmitter<SendMessageToWX.Req> emitter) throws Exception {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = appurl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                // A timeline post shows only the title, so the panorama name is used there in
                // place of the generic app title.
                if (sharetocircle) {
                    msg.title = content;
                }
                msg.description = content;
                Bitmap bmp = getBitMap();
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                // The full-size bitmap is not used after scaling, so its memory is freed right
                // away.
                bmp.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A millisecond timestamp serves as the transaction id for this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = sharetocircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                emitter.onNext(req);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SendMessageToWX.Req>() {
                    @Override
                    public void accept(SendMessageToWX.Req req) throws Exception {
                        api.sendReq(req);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // The default case comes first, but a switch still matches the named cases, so only
        // unlisted ids fall through to it.
        switch (v.getId()) {
            default:
                break;
            case R.id.view:
            case R.id.cancel_tv:
                finish();
                break;
            //分享到QQ
            case R.id.invite_qq:
                doShareToQQ();
                break;
            //分享到QQ空间
            case R.id.invite_qq_zone:
                doShareToQzone();
                break;
            //分享到sina
            case R.id.invite_sina:
                sendMultiMessage();
                break;
            //分享到微信
            case R.id.invite_weixin:
                share2weixin(false);
                break;
            //分享到微信圈
            case R.id.invite_weixin_circle:
                share2weixin(true);
                break;
            case R.id.invite_copy:
                // The card share screen gets the same bean, and this panel stays open underneath
                // it.
                Intent intent = new Intent(context, ProductCardShareActivity.class);
                intent.putExtra("bean", panoListBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10103 is handed to the QQ listener and 10104 to the Qzone listener; any
        // other code is ignored.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closings that go through finish, including onShareSuccess, play the exit animation with
        // no enter animation for the screen below.
        overridePendingTransition(0, R.anim.exit);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposing cancels pending thumbnail fetches, so their main-thread callbacks cannot send
        // a share from a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean eventFilterBean) {
        // WeChat results arrive as an EventBus event whose value is a string error code. Only "0"
        // closes the panel; any other code leaves it open.
        if ("WEIXIN_SHARE".equals(eventFilterBean.type)) {
            String errCode = (String) eventFilterBean.value;
            if ("0".equals(errCode)) {
                onShareSuccess();
            }
        }
    }

    /**
     * This is the single place where QQ, Qzone and WeChat successes converge.
     */
    private void onShareSuccess() {
        finish();
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showShort("取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showShort("分享失败");
    }

}
