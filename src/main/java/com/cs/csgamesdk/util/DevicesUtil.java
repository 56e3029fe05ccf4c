/*
 * Small static helpers over Android services: copying text to the clipboard, reading the build
 * brand, and reading one value from the app's own manifest meta-data by key.
 */
package com.cs.csgamesdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Clipboard, device brand and the app's manifest meta-data.
 */
public class DevicesUtil {

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only the clip's description; the content that gets pasted is the
        // given text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The app's manifest meta-data value for key, as a string; null when absent.
     */
    public static String loadGradleConfig(Context context, String key) {
        try {
            // GET_META_DATA is needed for metaData to be filled in; without it the bundle comes
            // back null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
