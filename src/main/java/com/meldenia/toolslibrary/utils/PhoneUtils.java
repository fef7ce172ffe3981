/*
 * Reads this app's own version name and version code from the package manager, using the context
 * held by ContextUtils.
 */
package com.meldenia.toolslibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PhoneUtils {

    public static String getAppVersionName() {
        return getPackageInfo().versionName;
    }

    public static String getAppVersionCode() {
        // The numeric version code is returned as text.
        return String.valueOf(getPackageInfo().versionCode);
    }

    private static PackageInfo getPackageInfo() {
        Context context = ContextUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs, so the checked exception is only
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
