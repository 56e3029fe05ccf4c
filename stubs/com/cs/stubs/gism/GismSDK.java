package com.cs.stubs.gism;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Gism (UC / Alibaba ad conversion) SDK. It sends nothing: each call is recorded
 * in {@link #told} (and logged) for a test to read back.
 */
public class GismSDK {
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String what) {
        told.add(what);
        Log.d("GismStandIn", what);
    }

    public static void init(Context context, String appId, String appName) {
        record("init " + appId + " " + appName);
    }

    public static void onRegister(String type) {
        record("register " + type);
    }
}
