/*
 * Shows the URL passed in the intent in a WebView with JavaScript on. The WebViewClient shows the
 * progress layout from page start to page finish. On an error loading the main page it hides the
 * WebView and shows the error layout; the re_load click undoes that swap and reloads. processLogic
 * must run before onClick or onDestroy, since it sets webView. webView is protected so that
 * subclasses such as MineWebActivity can attach their own clients after super.processLogic().
 */
package com.meldenia.wuguojie.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.widget.MyLinearLayout;
import com.meldenia.wuguojie.R;

/**
 * 网页
 */
public class WebViewActivity extends BaseActivity {
    MyLinearLayout myProgressBar;
    MyLinearLayout errorLl;
    /**
     * Null until processLogic assigns it.
     */
    protected WebView webView;

    /**
     * Starts this activity with the page to load as the "url" extra.
     */
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void processLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        ButterKnife.bind(this);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                myProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                myProgressBar.setVisibility(View.GONE);
            }

            // 旧版回调只在主页面出错时调用
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error layout replaces the WebView rather than covering it; re_load reverses
                // both visibilities.
                webView.setVisibility(View.GONE);
                errorLl.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * user_close_ll closes the page, and re_load swaps the error layout back to the WebView and
     * reloads the current page. Any other id does nothing.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_close_ll:
                finish();
                break;
            case R.id.re_load:
                errorLl.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView; it must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
