/*
 * Thin layer over the carrier one-key login SDK. init passes on the application context and app
 * id, and getPhoneInfo forwards the prefetch result to a GetPhoneCallBack. openLoginActivity
 * builds a page description and turns the SDK's listeners into OneKeyLoginCallBack calls.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import com.cs.stubs.onekey.OneKeyAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper over the carrier one-key login SDK.
 */
public class OneKeyUtil {

    public static void init(Context context, String appId, boolean debug) {
        // Only the application context is passed on, not the caller's Activity.
        OneKeyAuth.init(context.getApplicationContext(), appId, debug);
    }

    public static void getPhoneInfo(final GetPhoneCallBack callBack) {
        OneKeyAuth.getPhoneInfo(new OneKeyAuth.Listener() {
            @Override
            public void onResult(int code, String result) {
                // The code and result pass through unchanged; GetPhoneCallBack documents 1022 as a
                // usable SIM number.
                callBack.GetPhoneCallBack(code, result);
            }
        });
    }

    /**
     * Opens the authorisation page. Its widgets: "other" (mobile login), "login" (account login),
     * "regist" unless lrs (registration hidden), "kefu" (customer service), "wechat" when hasWechat.
     */
    public static void openLoginActivity(Context context, String privacyUrl, String userUrl, boolean checked,
                                         boolean lrs, boolean hasWechat, final OneKeyLoginCallBack callBack) {
        // The widget order is fixed: other, login, regist if present, kefu, wechat if present. For
        // example, lrs true and hasWechat false gives other, login, kefu.
        List<String> widgets = new ArrayList<>();
        widgets.add("other");
        widgets.add("login");
        if (!lrs) {
            widgets.add("regist");
        }
        widgets.add("kefu");
        if (hasWechat) {
            widgets.add("wechat");
        }
        Map<String, Object> page = new HashMap<>();
        page.put("privacyUrl", privacyUrl);
        page.put("userUrl", userUrl);
        page.put("checked", checked);
        page.put("widgets", widgets);
        // There are two result listeners: the first reports the opening of the page and the second
        // the login attempt, each forwarded unchanged.
        OneKeyAuth.openLoginAuth(context, page, new OneKeyAuth.Listener() {
            @Override
            public void onResult(int code, String result) {
                callBack.getOpenLoginAuthStatus(code, result);
            }
        }, new OneKeyAuth.Listener() {
            @Override
            public void onResult(int code, String result) {
                callBack.getOneKeyLoginStatus(code, result);
            }
        }, new OneKeyAuth.PageListener() {
            @Override
            public void onCheck(boolean isChecked) {
                callBack.onCheck(isChecked);
            }

            @Override
            public void onClick(String widget) {
                // The click names match the widget names added above; an unknown name is ignored.
                if ("other".equals(widget)) {
                    callBack.onOtherClick();
                } else if ("login".equals(widget)) {
                    callBack.onLoginClick();
                } else if ("regist".equals(widget)) {
                    callBack.onRegistClick();
                } else if ("kefu".equals(widget)) {
                    callBack.onKefuClick();
                } else if ("wechat".equals(widget)) {
                    callBack.onWechatClick();
                }
            }
        });
    }
}
