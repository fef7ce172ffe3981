/*
 * Shows a share sheet that sends a title, summary, image URL and link to QQ, Qzone, Weibo or
 * WeChat. Callers start it through show(), which puts the values into intent extras. onCreate
 * reads them in processLogic, falling back to the field defaults, and sets up each SDK client
 * before any button can be clicked. QQ and Qzone take the image as a URL, while Weibo and WeChat
 * need a bitmap, which getBitMap fetches on the io scheduler before the message reaches the SDK on
 * the main thread. Results come back through the QQ listeners, the Weibo callbacks,
 * onActivityResult and an EventBus event, and a successful QQ, Qzone or WeChat share closes the
 * sheet.
 */
package com.meldenia.wuguojie.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Implements WbShareCallback so the Weibo handler can report results to this activity, and
 * View.OnClickListener so one onClick handles every button.
 */
public class ShareActivity extends Activity implements  WbShareCallback,View.OnClickListener{

    private View view;
    private LinearLayout invite_qq;
    private LinearLayout invite_qq_zone;
    private LinearLayout invite_sina;
    private LinearLayout invite_weixin;
    private LinearLayout invite_weixin_circle;
    private LinearLayout invite_copy;
    private TextView cancel_tv;

    /**
     * The defaults for content, title, imageurl and appurl are replaced in processLogic only when
     * the matching extra is non-empty.
     */
    private String content = "智慧VR全景平台,快来加入吧";
    private String title = "无国界";
    /**
     * Filled from the app_name resource in processLogic and also used to build the fallback title.
     */
    private String appname = "";
    private Context context;
    private String imageurl = "";
    private String appurl = "https://vrplatform.example/";
    public static final String TAG = "ShareActivity";
    /**
     * Passed as req_type to the QQ share, while shareTypeQzone is the req_type for the Qzone
     * share.
     */
    private int shareType = 1;
    private int shareTypeQzone = 0;
    public Tencent mTencent;

    private WbShareHandler wbShareHandler;
    // Image downloads still running when the sheet closes are cancelled in onDestroy.
    private final CompositeDisposable disposables = new CompositeDisposable();

    //是否为qq的提示弹窗
    private int mExtarFlag = 0;
    private IWXAPI api;
    /**
     * Used for both width and height, so every WeChat thumbnail is a 60x60 square whatever the
     * source image's aspect ratio.
     */
    private static final int THUMB_SIZE = 60;
    /**
     * Copied from the "type" extra. At 0 the two WeChat buttons share directly; any other value
     * hands the image URL back to the caller instead.
     */
    private int type = 0;
    /**
     * Keeps the raw title extra, because title itself is replaced by a generated fallback when the
     * extra is empty; share2weixin checks this to tell the two cases apart.
     */
    private String realTitle;

    /**
     * Shortcut for code 0, which starts the sheet without expecting a result.
     */
    public static void show(Context context, String title, String content, String imageurl, String url) {
        show(context,title, content, imageurl, url,0);
    }

    /**
     * With code 0 the sheet is started normally. Any other code uses startActivityForResult with
     * request code 200, so context must then be an Activity or the cast throws. The caller gets
     * result code 800 from the WeChat buttons.
     */
    public static void show(Context context, String title, String content, String imageurl, String url,int code) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("image", imageurl);
        intent.putExtra("url", url);
        intent.putExtra("type", code);
        switch (code){
            case 0:
                context.startActivity(intent);
                break;
            default:
                ((Activity) context).startActivityForResult(intent,200);
                break;
        }

    }

    /**
     * The order matters: views must be looked up before listeners are set and before hideLayout
     * touches invite_copy, or those calls would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        hideLayout();
    }

    /**
     * The copy button is hidden, although it still has a listener and onClick only closes the
     * sheet for it.
     */
    private void hideLayout() {
        invite_copy.setVisibility(View.GONE);
    }

    protected void loadViewLayout() {
        setContentView(R.layout.common_share_activity);
        // Registered here and unregistered in onDestroy, so the bus never holds this activity past
        // its lifetime.
        EventBus.getDefault().register(this);
    }

    protected void findViewById() {
        view =  this.findViewById(R.id.view);
        invite_qq = this.findViewById(R.id.invite_qq);
        invite_qq_zone = this.findViewById(R.id.invite_qq_zone);
        invite_sina = this.findViewById(R.id.invite_sina);
        invite_weixin = this.findViewById(R.id.invite_weixin);
        invite_weixin_circle = this.findViewById(R.id.invite_weixin_circle);
        invite_copy = this.findViewById(R.id.invite_copy);
        cancel_tv = findViewById(R.id.cancel_tv);
    }

    protected void setListener() {
        view.setOnClickListener(this);
        invite_qq.setOnClickListener(this);
        invite_qq_zone.setOnClickListener(this);
        invite_sina.setOnClickListener(this);
        invite_weixin.setOnClickListener(this);
        invite_weixin_circle.setOnClickListener(this);
        invite_copy.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    /**
     * Sets context before any other step uses it, because getBitMap reads resources through it.
     */
    protected void processLogic() {
        context = this;
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The window takes the full width from App.mWidth, and its height is App.mHeight minus the
        // status bar height.
        p.width = App.mWidth;
        p.height = App.mHeight - StatusBarUtils.getStatusBarHeight();
        // A touch outside the window also closes the sheet, in the same way as the background view
        // and the cancel button.
        this.setFinishOnTouchOutside(true);
        window.setAttributes(p);
        appname = this.getResources().getString(R.string.app_name);
        String extraContent = getIntent().getStringExtra("content");
        realTitle = getIntent().getStringExtra("title");
        String extraImage = getIntent().getStringExtra("image");
        String extraUrl = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type",0);
        if (!TextUtils.isEmpty(extraContent))
            content = extraContent;

        // An empty or missing title extra gives a title built from appname, while realTitle stays
        // empty so share2weixin can still spot this case.
        if (!TextUtils.isEmpty(realTitle))
            title = realTitle;
        else
            title = "来自"+appname+"APP的分享";

        if (!TextUtils.isEmpty(extraImage))
            imageurl = extraImage;

        if (!TextUtils.isEmpty(extraUrl))
            appurl = extraUrl;
//--------------------------------QQ分享-------------------------------------------
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        //--------------------------------微博分享-------------------------------------------
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html","email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The Weibo SDK is installed before the share handler is created and registered below.
        WbSdk.install(context, authInfo);
        wbShareHandler = new WbShareHandler(this);
        wbShareHandler.registerApp();
        //--------------------------------微信分享------------------------------------------
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Registers the app with the WeChat SDK once per sheet, before isWXAppInstalled or sendReq
        // is called.
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * This listener serves both shareToQQ and the QQ branch of onActivityResult. Only onComplete
     * closes the sheet; cancel and error show a toast and leave it open.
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
     * This is the Qzone version of qqShareListener, with the same outcomes; it is passed to
     * shareToQzone and to the Qzone branch of onActivityResult.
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


    /**
     * 发往QQ
     */
    private void doShareToQQ() {

        // The QQ SDK gets the image as a URL string, so no bitmap is fetched on this path.
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("appName", appname);
        params.putInt("req_type", shareType);
        params.putString("imageUrl", imageurl);
        // mExtarFlag stays 0 in this class, so cflag is always sent as 0.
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
        // Qzone takes the image as a list of URLs, so the single imageurl is wrapped in a
        // one-element list.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageurl);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params,qZoneShareListener);

    }

    /**
     * The bitmap is fetched on the io scheduler and the Weibo message is built and sent on the
     * main thread. The subscription is added to disposables so onDestroy can cancel a fetch that
     * is still running.
     */
    private void sendMultiMessage() {
        disposables.add(Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                e.onNext(getBitMap());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                WebpageObject mediaObject = new WebpageObject();
                // Each share gets a fresh GUID as its identify value.
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = title;
                mediaObject.description = content;
                mediaObject.setThumbImage(bitmap);
                mediaObject.actionUrl = appurl;
                mediaObject.defaultText = "Webpage 默认文案";
                weiboMessage.mediaObject = mediaObject;
                wbShareHandler.shareMessage(weiboMessage, false);
            }
        }));
    }

    /**
     * Blocks on network I/O, so only the io-scheduler subscribers call it.
     */
    private Bitmap getBitMap() {
        Bitmap bitmap = null;
        // Only strings starting with "http" (which covers https) are downloaded, and anything else
        // falls back to the app logo, as does a failed download. The download blocks, so callers
        // run this on the io scheduler.
        if (imageurl.startsWith("http")) {
            try {
                URL url = new URL(imageurl);
                try (InputStream in = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        }
        // A download that throws, or a response that decodeStream cannot turn into an image,
        // leaves bitmap null and falls back to the logo. For example, an https URL that returns an
        // HTML page still yields the logo.
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
    }

    /**
     * The install check runs on the main thread before anything is queued, so a missing WeChat
     * client only shows a toast and no download starts.
     */
    private void share2weixin(boolean isFriend) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        disposables.add(Observable.create(new ObservableOnSubscribe<SendMessageToWX.Req>() {
            @Override
            public void subscribe(ObservableEmitter<SendMessageToWX.Req> e) throws Exception {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = appurl;
                WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
                // For true, the message title becomes content when no title extra was given and
                // title otherwise. For false it is always title, which may be the generated
                // fallback.
                if (isFriend){
                    if (TextUtils.isEmpty(realTitle)){
                        mediaMessage.title = content;
                    } else
                        mediaMessage.title =title;
                }else
                    mediaMessage.title =title;
                mediaMessage.description = content;
                Bitmap bmp = getBitMap();
                // Scaling to THUMB_SIZE on both sides keeps the thumbnail small before it is
                // turned into the byte array for thumbData.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds, as a string, becomes the request's transaction
                // value.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                // true picks WXSceneTimeline and false picks WXSceneSession.
                req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

                e.onNext(req);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SendMessageToWX.Req>() {
                    @Override
                    public void accept(SendMessageToWX.Req req) throws Exception {
                        // The prepared request is sent on the main thread once the io-side work
                        // has finished.
                        api.sendReq(req);
                    }
                }));
    }

    /**
     * The background view, the cancel button and the copy button only close the sheet; the other
     * four buttons start a share.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view:
                finish();
                break;
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.invite_qq:
                doShareToQQ();
                break;
            case R.id.invite_qq_zone:
                doShareToQzone();
                break;
            case R.id.invite_sina:
                sendMultiMessage();
                break;
            case R.id.invite_weixin:
                // When type is not 0, nothing is shared here. The result intent carries imageurl
                // and type 2 for this button or 1 for the timeline button, with result code 800,
                // and the sheet closes so the caller can act on it.
                if (type == 0)
                    share2weixin(false);
                else {
                    Intent intent = new Intent();
                    intent.putExtra("url",imageurl);
                    intent.putExtra("type",2);
                    setResult(800,intent);
                    finish();
                }
                break;
            case R.id.invite_weixin_circle:
                if (type == 0)
                    share2weixin(true);
                else {
                    Intent intent = new Intent();
                    intent.putExtra("url",imageurl);
                    intent.putExtra("type",1);
                    setResult(800,intent);
                    finish();
                }
                break;
            case R.id.invite_copy:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * QQ and Qzone results are matched by request code, while every result, whatever its request
     * code, is also passed to the Weibo handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ share, 10104: QZone share
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);
        }
        wbShareHandler.doResultIntent(data, this);
    }

    /**
     * Every close path, including onShareSuccess and the cancel buttons, runs through here and so
     * plays the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.exit);
    }

    /**
     * Disposing cancels any bitmap fetch still running, so its consumer never builds or sends a
     * message for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Only an event of type WEIXIN_SHARE with value "0" closes the sheet,
     * and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean eventFilterBean) {
        if ("WEIXIN_SHARE".equals(eventFilterBean.type) && "0".equals(eventFilterBean.value)) {
            onShareSuccess();
        }
    }

    /**
     * Called by both QQ listeners and the WeChat event, and all it does is close the sheet.
     */
    private void onShareSuccess() {
        finish();
    }

    /**
     * A successful Weibo share only shows a toast and leaves the sheet open, unlike the QQ and
     * WeChat paths.
     */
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
