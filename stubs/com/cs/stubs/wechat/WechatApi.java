package com.cs.stubs.wechat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat open SDK: sign-in (auth request) and launching the pay mini-program.
 * WeChat is not installed here unless a test hands an auth code with {@link #handAuthCode}; the
 * sign-in then answers ERR_OK with that code. The mini-program pay always answers unpaid. Calls
 * are kept in {@link #told}.
 */
public class WechatApi {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_NOT_INSTALLED = -100;

    public interface AuthListener {
        void onResp(int errCode, String code);
    }

    public interface PayListener {
        void onPayResult(boolean paid, String msg);
    }

    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    private static String authCode;

    private static void record(String what) {
        told.add(what);
        Log.d("WechatStandIn", what);
    }

    /** Test hook: the auth code the user's WeChat hands back (null: WeChat not installed). */
    public static void handAuthCode(String code) {
        authCode = code;
    }

    public static boolean isWXAppInstalled() {
        return authCode != null;
    }

    public static void sendAuth(Context context, String scope, AuthListener listener) {
        record("sendAuth " + scope);
        if (authCode == null) {
            listener.onResp(ERR_NOT_INSTALLED, null);
        } else {
            listener.onResp(ERR_OK, authCode);
        }
    }

    public static void launchMiniProgramPay(Context context, String path, PayListener listener) {
        record("launchMiniProgramPay " + path);
        listener.onPayResult(false, "unpaid");
    }
}
