// Stand-in for the Weibo 4.x SDK (com.sina.weibo.sdk), which no registry here serves: only the members this app calls.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
