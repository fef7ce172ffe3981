/*
 * Opens a web page under a title bar, reusing WebViewActivity's loading, progress and error
 * handling. A title passed by the caller stays fixed in the bar; when it is null or empty, each
 * title the page reports replaces it. The inherited close area is hidden.
 */
package com.meldenia.wuguojie.ui.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meldenia.wuguojie.R;

/**
 * 带标题栏的网页，标题为空时显示网页自己的标题
 */
public class MineWebActivity extends WebViewActivity {

    public static void show(Context context, String title, String url) {
        // Same as the four-argument form with type 0.
        show(context, title, url, 0);
    }

    public static void show(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, MineWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_web;
    }

    @Override
    protected void processLogic() {
        // The parent call must come first because it sets webView, which the chrome client below
        // is attached to.
        super.processLogic();
        findViewById(R.id.user_close_ll).setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        setTopTitle(title);
        // Only an absent or empty title lets page titles through; a title that was passed in stays
        // put.
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTopTitle(title);
                }
            });
        }
    }
}
