package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ByteDance (Toutiao) AppLog analytics SDK. It sends nothing: each call is
 * recorded in {@link #told} (and logged) for a test to read back. The install ids are the ones
 * made at init, random per run.
 */
public class AppLog {
    private static final String TAG = "AppLogStandIn";

    /** Whether init has run (the real SDK's obfuscated "started" flag). */
    public static boolean b = false;
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    public static InitConfig config;
    public static Map<String, Object> headerInfo;
    public static String userUniqueId;
    private static String iid = "";
    private static String openUdid = "";
    private static String ssid = "";

    private static void record(String what) {
        told.add(what);
        Log.d(TAG, what);
        if (config != null && config.logEnable && config.logger != null) {
            config.logger.log(what, null);
        }
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        iid = UUID.randomUUID().toString();
        openUdid = UUID.randomUUID().toString();
        ssid = UUID.randomUUID().toString();
        b = true;
        record("init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("setEncryptAndCompress " + enable);
    }

    public static void setHeaderInfo(Map<String, Object> header) {
        headerInfo = header;
        record("setHeaderInfo " + header);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        record("setUserUniqueID " + id);
    }

    public static String getIid() {
        return iid;
    }

    public static String getOpenUdid() {
        return openUdid;
    }

    public static String getSsid() {
        return ssid;
    }
}
