/*
 * Builds a share card from the PanoListBean passed in the intent: thumbnail, name and a QR code of
 * the tour address. The share button opens ShareActivity. When that returns result 800 for request
 * 200, share2weixin renders the on-screen card into a bitmap and sends it to WeChat as an image.
 * It goes to the timeline or to a chat, depending on the returned type. The WeChat API handle is
 * created and registered in processLogic, before any result can arrive.
 */
package com.meldenia.wuguojie.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.utils.GlideUtils;
import com.meldenia.toolslibrary.utils.SizeUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.PanoListBean;
import com.meldenia.wuguojie.ui.base.ShareActivity;
import com.meldenia.wuguojie.utils.EncodingUtils;
import com.meldenia.wuguojie.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享卡片：缩略图、名称和全景二维码，微信分享时发送卡片图片
 */
public class ProductCardShareActivity extends BaseActivity {
    /**
     * Width in pixels of the WeChat thumbnail; its height follows the card's aspect ratio.
     */
    private static final int THUMB_SIZE = 60;
    private View cardLl;
    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_card_share;
    }

    @Override
    protected void processLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        setTopTitle("分享卡片");
        PanoListBean bean = getIntent().getParcelableExtra("bean");
        String thumb = bean.getThumb_path();
        // A path that does not start with "http", such as one beginning with "//", gets "https:"
        // in front; a path already starting with http or https is kept as is.
        String imageUrl = thumb.startsWith("http") ? thumb : "https:" + thumb;
        String tourUrl = "https://vrplatform.example/tour/" + bean.getView_uuid();
        cardLl = findViewById(R.id.card_ll);
        GlideUtils.loadImage(findViewById(R.id.thumb_iv), imageUrl);
        ((TextView) findViewById(R.id.name_tv)).setText(bean.getName());
        // 120 dp converted to pixels, so the QR code is square and the same physical size on any
        // screen density.
        int size = SizeUtils.dp2px(120);
        ((ImageView) findViewById(R.id.qr_iv)).setImageBitmap(EncodingUtils.createQRCode(tourUrl, size, size));
        // 非0的code：微信按钮返回800和场景，由这里发送卡片图片
        findViewById(R.id.share_btn).setOnClickListener(v -> ShareActivity.show(this, "", bean.getName(), imageUrl, tourUrl, 1));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or results are ignored; a missing type extra defaults to 2, which
        // sends to a chat.
        if (requestCode == 200 && resultCode == 800) {
            share2weixin(data.getIntExtra("type", 2));
        }
    }

    private void share2weixin(int type) {
        // Without the WeChat app installed nothing is sent and only a toast is shown.
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        // The card must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(cardLl.getWidth(), cardLl.getHeight(), Bitmap.Config.ARGB_8888);
        cardLl.draw(new Canvas(bmp));
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        // The thumbnail keeps the aspect ratio, so a 600×900 card gives 60×90. bmpToByteArray
        // recycles this scaled copy after encoding it.
        msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE * bmp.getHeight() / bmp.getWidth(), true), true);
        bmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Type 1 posts to the timeline; every other value goes to a chat session.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
