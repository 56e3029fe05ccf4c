package com.cs.csgamesdk.http.utils;

import android.text.TextUtils;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.tracking.TrackingEntry;

public class AppUtil {

    /**
     * Reports a user action (its code, a description and an optional extra such as the mobile
     * typed) as a custom tracking event.
     */
    public static void appBehavior(String code, String desc, String extra) {
        String content = TextUtils.isEmpty(extra) ? desc : desc + "&extra=" + extra;
        TrackingEntry.getInstance().trackCustomEvent(CSGameSDK.mContext, "app_behavior", code, content);
    }
}
