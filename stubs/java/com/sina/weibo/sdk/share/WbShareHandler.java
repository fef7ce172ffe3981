// Stand-in for the Weibo 4.x SDK (com.sina.weibo.sdk), which no registry here serves: only the members this app calls.
// With the Weibo app installed, a share is handed to it as a plain ACTION_SEND text (title, description, link). When it
// can't be (no Weibo app, or registerApp() before WbSdk.install), a failure result intent goes straight back to the
// activity: this app's share sheets read Weibo results in onActivityResult (ShareActivity) or onNewIntent
// (ProductShareActivity), so the intent is handed to both hooks and doResultIntent consumes it once.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.lang.reflect.Method;

public class WbShareHandler {
    public static final String EXTRA_RESULT = "wb_share_result";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;
    public static final int REQUEST_CODE = 10110;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.isInstalled();
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        boolean weibo = true;
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            weibo = false;
        }
        if (!registered || !weibo) {
            deliver(new Intent().putExtra(EXTRA_RESULT, RESULT_FAIL));
            return;
        }
        BaseMediaObject media = message.mediaObject;
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WEIBO_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, media.title + " " + media.description + " " + media.actionUrl));
    }

    /** Calls the callback for a result intent made by this handler; other intents (or null) are ignored. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        int result = intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL);
        intent.removeExtra(EXTRA_RESULT);
        if (result == RESULT_SUCCESS) {
            callback.onWbShareSuccess();
        } else if (result == RESULT_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }

    private void deliver(Intent result) {
        try {
            Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, result);
            Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(activity, result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
