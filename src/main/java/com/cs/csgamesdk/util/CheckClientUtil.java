/*
 * Tells whether WeChat or QQ is installed by asking PackageManager for their package info.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a client app is installed (package-manager look-up).
 */
public class CheckClientUtil {

    public static boolean isWxInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstall(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that exception is the
     * "not installed" answer.
     */
    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
