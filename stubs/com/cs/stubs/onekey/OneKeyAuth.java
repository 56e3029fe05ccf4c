package com.cs.stubs.onekey;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the carrier one-key login SDK (number prefetch, authorisation page, login token).
 * There is no carrier here: by default no SIM is found (getPhoneInfo answers 1023, the page fails
 * to open). A test hands a result with {@link #handResult}: then prefetch answers 1022, the page
 * opens (1000) and, when a token was handed, the login answers 1000 with {"token":"..."}. Without
 * a token the page stays open for {@link #press} ("back" answers 1011). Calls are kept in
 * {@link #told}, the last page's settings in {@link #page}.
 */
public class OneKeyAuth {
    private static final String TAG = "OneKeyStandIn";

    public interface Listener {
        void onResult(int code, String result);
    }

    public interface PageListener {
        void onCheck(boolean checked);

        void onClick(String widget);
    }

    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    public static Map<String, Object> page;
    private static String phone;
    private static String token;
    private static Listener loginListener;
    private static PageListener pageListener;

    private static void record(String what) {
        told.add(what);
        Log.d(TAG, what);
    }

    /** Test hook: a SIM with this number (null: none) and the token the carrier gives (null: none). */
    public static void handResult(String simPhone, String loginToken) {
        phone = simPhone;
        token = loginToken;
    }

    /** Test hook: the user acts on the open page: "back", "check", "uncheck" or one of its widgets. */
    public static void press(String widget) {
        record("press " + widget);
        if (pageListener == null) {
            Log.d(TAG, "no page open");
        } else if ("back".equals(widget)) {
            pageListener = null;
            loginListener.onResult(1011, "user went back");
        } else if ("check".equals(widget) || "uncheck".equals(widget)) {
            pageListener.onCheck("check".equals(widget));
        } else if (((List<?>) page.get("widgets")).contains(widget)) {
            pageListener.onClick(widget);
        } else {
            Log.d(TAG, "no widget " + widget + " on the page");
        }
    }

    public static void init(Context context, String appId, boolean debug) {
        record("init " + appId + " debug=" + debug);
    }

    public static void getPhoneInfo(Listener listener) {
        record("getPhoneInfo");
        if (phone == null) {
            listener.onResult(1023, "no SIM card");
        } else {
            listener.onResult(1022, "{\"number\":\"" + phone + "\"}");
        }
    }

    public static void openLoginAuth(Context context, Map<String, Object> settings, Listener open,
                                     Listener login, PageListener widgets) {
        record("openLoginAuth " + settings);
        page = settings;
        if (phone == null) {
            open.onResult(1023, "no SIM card");
            return;
        }
        loginListener = login;
        pageListener = widgets;
        open.onResult(1000, "auth page shown");
        if (token != null) {
            pageListener = null;
            login.onResult(1000, "{\"token\":\"" + token + "\"}");
        }
    }
}
