/*
 * Keeps the login token and phone number in the private "user" preferences and derives login state
 * from the token. An empty or absent token counts as logged out, and checkLogin(Context) then also
 * opens LoginActivity. Writes use commit(), so the value is on disk and visible to the next get
 * once the setter returns.
 */
package com.meldenia.wuguojie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldenia.toolslibrary.utils.ContextUtils;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.user.LoginActivity;

public class Utils {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "user_phone";

    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static boolean checkLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean checkLogin(Context context) {
        if (checkLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // false tells the caller to stop, while the login screen is starting.
        return false;
    }

    public static void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).commit();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static void setUserPhone(String phone) {
        prefs().edit().putString(KEY_PHONE, phone).commit();
    }

    public static String getUserPhone() {
        return prefs().getString(KEY_PHONE, "");
    }

    /**
     * Alias of setUserPhone; both this pair and the plain pair use the same key.
     */
    public static void setUserPhoneNumber(String phone) {
        setUserPhone(phone);
    }

    public static String getUserPhoneNumber() {
        return getUserPhone();
    }

    public static String getPhpSession() {
        // The PHPSESSID cookie as held by RequestClient.
        return RequestClient.getCookie("PHPSESSID");
    }
}
