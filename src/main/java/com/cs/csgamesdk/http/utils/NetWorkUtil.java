/*
 * Tells whether the device is online and what kind of link it uses. Both public methods share the
 * null-safe activeNetwork lookup.
 */
package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network, from ConnectivityManager.
 */
public class NetWorkUtil {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Having no active network counts as offline, and so does a network that exists but is not
        // yet connected.
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE", the type's own name for others, or "NONE" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // A link that is neither Wi-Fi nor mobile, such as Ethernet, returns NetworkInfo's own
        // type name instead of a fixed label.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : info.getTypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null, which both callers treat as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
