package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.stubs.gism.GismSDK;

/**
 * Gate for Gism reporting: the SDK is set up on first use with the credentials of the
 * sdk.properties asset, and nothing is reported while they are blank.
 */
public class GismSDKUtil {

    private static boolean inited = false;

    public static void logRegister(String type) {
        Context context = CSGameSDK.mContext;
        if (!inited && context != null) {
            String appId = KuaishouSDKUtil.getProperties(context, "gism_appid");
            String appName = KuaishouSDKUtil.getProperties(context, "gism_appName");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
                GismSDK.init(context.getApplicationContext(), appId, appName);
                inited = true;
            }
        }
        if (inited) {
            Log.e("stat", "gism register " + type);
            GismSDK.onRegister(type);
        } else {
            Log.e("stat", "gism init  null");
        }
    }
}
