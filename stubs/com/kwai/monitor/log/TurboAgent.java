/*
 * Entries in told keep call order and carry each argument as text, and init also keeps the given
 * config in the static config field.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou monitor (TurboAgent) SDK. It sends nothing: each call is recorded in
 * {@link #told} (and logged) for a test to read back.
 */
public class TurboAgent {
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    public static TurboConfig config;

    private static void record(String what) {
        told.add(what);
        Log.d("TurboAgentStandIn", what);
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        record("init " + turboConfig.appId + " " + turboConfig.appName + " " + turboConfig.appChannel);
    }

    public static void onAppActive() {
        record("appActive");
    }

    public static void onRegister() {
        record("register");
    }

    public static void onPay(double amount) {
        record("pay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        record("createRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("upgradeRole " + level);
    }

    public static void onPageResume(Activity activity) {
        record("pageResume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("pagePause " + activity.getClass().getName());
    }
}
