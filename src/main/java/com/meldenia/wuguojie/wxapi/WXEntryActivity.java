/*
 * Receives WeChat SDK callbacks, republishes them as app events and then finishes. An intent is
 * handled both when the activity is created and when it comes back with a new one. A successful
 * login posts its auth code as WEIXIN_LOGIN, and a failed login posts nothing. Every other
 * response posts its error code as text under WEIXIN_SHARE.
 */
package com.meldenia.wuguojie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldenia.toolslibrary.event.EventUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false for an intent it cannot parse; no callback will follow then,
        // so the activity closes.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventUtils.postEvent("WEIXIN_LOGIN", ((SendAuth.Resp) resp).code);
            }
        } else {
            EventUtils.postEvent("WEIXIN_SHARE", String.valueOf(resp.errCode));
        }
        finish();
    }
}
