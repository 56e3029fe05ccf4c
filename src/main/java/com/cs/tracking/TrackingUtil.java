/*
 * Static lookups of device and app facts for tracking rows. Every call reads each value afresh
 * from Settings, Build, the system services, the resources or the SDK's own utilities; nothing is
 * cached here.
 */
package com.cs.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;

/**
 * The device facts each tracking row carries.
 */
public class TrackingUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCpuName() {
        // The hardware name from Build is what this reports as the CPU name.
        return Build.HARDWARE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkType(Context context) {
        // Delegates to the SDK's network utility, so its labels are the ones used elsewhere in the
        // SDK.
        return NetWorkUtil.getNetworkType(context);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** Total memory in MB. */
    public static long getDeviceMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, and integer division rounds down, so 4,294,967,296 bytes gives
        // 4096.
        return info.totalMem / (1024 * 1024);
    }

    public static String getPackgeName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first for the current orientation, for example "1080*2340" in portrait.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the result is an empty string; otherwise it is the operator
        // name as the system reports it.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The SDK's device id (UniqueIDUtil), "" until one is known. */
    public static String getUuid(Context context) {
        return UniqueIDUtil.getUniqueId(context);
    }

    public static int getScreenWidth(Context context) {
        // Taken from the current display metrics, so width and height swap when the orientation
        // changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
