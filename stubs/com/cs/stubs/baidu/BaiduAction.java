package com.cs.stubs.baidu;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu's user-action (ad conversion) reporting SDK. It sends nothing: each call is
 * recorded in {@link #told} (and logged) for a test to read back.
 */
public class BaiduAction {
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String what) {
        told.add(what);
        Log.d("BaiduActionStandIn", what);
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        record("init " + userActionSetId + " " + appSecretKey);
    }

    public static void logAction(String action) {
        record(action);
    }
}
