/*
 * Fragment that shows a URL in a WebView with JavaScript on, reading the URL from the arguments
 * that show() sets.
 */
package com.meldenia.wuguojie.ui.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.wuguojie.R;

/**
 * 网页页面
 */
public class MineWebFragment extends BaseFmt {

    /**
     * Builds the fragment with the url as its only argument.
     */
    public static MineWebFragment show(String title, String url) {
        MineWebFragment fragment = new MineWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_web;
    }

    @Override
    protected void processLogic() {
        WebView webView = rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps followed links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        // getArguments() is non-null only for fragments built through show().
        webView.loadUrl(getArguments().getString("url"));
    }
}
