package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ByteDance AppLog SDK's game event helper. It sends nothing: each event is
 * recorded in {@link #told} (and logged) for a test to read back.
 */
public class GameReportHelper {
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String what) {
        told.add(what);
        Log.d("GameReportStandIn", what);
    }

    public static void onEventLogin(String method, boolean success) {
        record("login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        record("register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int number, String channel,
                                       String currency, boolean success, int amount) {
        record("purchase " + type + " " + name + " " + id + " " + number + " " + channel + " " + currency
                + " " + success + " " + amount);
    }

    public static void onEventUpdateLevel(int level) {
        record("updateLevel " + level);
    }

    public static void onEventCreateGameRole(String roleId) {
        record("createGameRole " + roleId);
    }
}
