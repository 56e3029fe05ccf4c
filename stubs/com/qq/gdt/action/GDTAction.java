package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent GDT (Guangdiantong) user-action SDK. It sends nothing: each call is
 * recorded in {@link #told} (and logged) for a test to read back.
 */
public class GDTAction {
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String what) {
        told.add(what);
        Log.d("GDTActionStandIn", what);
    }

    public static void init(Context context, String appId, String appKey, ChannelType type, String channelId) {
        record("init " + appId + " " + appKey + " " + type + " " + channelId);
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject params) {
        record(action + " " + params);
    }
}
