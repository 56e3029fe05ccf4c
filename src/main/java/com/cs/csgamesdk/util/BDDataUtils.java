/*
 * Turns Baidu action reporting on only when initBDSDK reads both Baidu values through
 * KuaishouSDKUtil.getProperties and BaiduAction.init accepts them. bdLogAction drops every action
 * while OPEN is false. Each init call starts by clearing OPEN, so a later init with missing or bad
 * values switches reporting off again.
 */
package com.cs.csgamesdk.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.cs.stubs.baidu.BaiduAction;

/**
 * Gate for Baidu action reporting: nothing is reported until init has found both credentials in
 * the sdk.properties asset.
 */
public class BDDataUtils {

    public static boolean OPEN = false;

    public static void initBDSDK(Application app) {
        String setId = KuaishouSDKUtil.getProperties(app, "bd_userActionSetId");
        String secretKey = KuaishouSDKUtil.getProperties(app, "bd_appSecretKey");
        // Reset first, so a repeat init that fails cannot leave an earlier true in place.
        OPEN = false;
        if (TextUtils.isEmpty(setId) || TextUtils.isEmpty(secretKey)) {
            Log.e("stat", "baidu init  null");
            return;
        }
        try {
            // The set id must parse as a long. "12345" passes, while "abc" throws, is logged, and
            // leaves OPEN false. OPEN becomes true only after init returns.
            BaiduAction.init(app, Long.parseLong(setId), secretKey);
            OPEN = true;
        } catch (NumberFormatException e) {
            Log.e("stat", "baidu userActionSetId is not a number");
        }
    }

    /**
     * Does nothing before initBDSDK or after a failed one.
     */
    public static void bdLogAction(String action) {
        if (OPEN) {
            Log.e("stat", "baidu " + action);
            BaiduAction.logAction(action);
        }
    }
}
