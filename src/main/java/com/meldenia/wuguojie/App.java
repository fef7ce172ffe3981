/*
 * Runs once when the process starts. It hands the application context to ContextUtils, keeps the
 * screen size in static fields, and installs the converter that BaseObserver uses to turn failed
 * calls into error messages.
 */
package com.meldenia.wuguojie;

import android.app.Application;
import android.util.DisplayMetrics;

import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.ErrorMsgBean;
import com.meldenia.toolslibrary.utils.ContextUtils;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.utils.Utils;

public class App extends Application {
    /**
     * Pixel width and height of the display as read in onCreate.
     */
    public static int mWidth;
    public static int mHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first because RequestClient and the size, toast and status bar helpers read
        // the context from ContextUtils.
        ContextUtils.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // 401: the server session has no login any more, so the local login ends too.
        BaseObserver.errorMsgConverter = (code, message, isServerException) -> {
            if (isServerException && code == 401) {
                loginOut(false);
            }
            // Every error keeps its code and message; the third constructor argument is always
            // false here.
            return new ErrorMsgBean(code, message, false);
        };
    }

    /**
     * 结束登录：清除令牌和会话 cookie；保留上次的手机号，供登录页预填。
     */
    public static void loginOut(boolean toLogin) {
        Utils.setToken("");
        RequestClient.clearCookies();
    }
}
