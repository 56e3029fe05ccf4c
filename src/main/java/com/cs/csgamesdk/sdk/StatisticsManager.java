package com.cs.csgamesdk.sdk;

import android.content.Context;

import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * The attribution values sent with a registration: the game's referer and the ad parameter.
 */
public class StatisticsManager {

    public static String getReferer(Context context) {
        return (String) SharedPreferenceUtil.getPreference(context, "referer", "");
    }

    public static String getAdParam(Context context) {
        return (String) SharedPreferenceUtil.getPreference(context, "ad_param", "");
    }
}
