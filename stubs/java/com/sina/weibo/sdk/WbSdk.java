// Stand-in for the Weibo 4.x SDK (com.sina.weibo.sdk), which no registry here serves: only the members this app calls.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** Whether install() has run, which WbShareHandler.registerApp needs. */
    public static boolean isInstalled() {
        return authInfo != null;
    }
}
