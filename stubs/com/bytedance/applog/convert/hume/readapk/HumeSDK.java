package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ByteDance Hume SDK, which reads the channel a packer wrote into the APK's
 * signing block. This build is not packed that way: the channel is the one a test put in
 * {@link #apkChannel}, "" (as the real SDK answers) when none.
 */
public class HumeSDK {
    public static String apkChannel = "";

    public static String getChannel(Context context) {
        Log.d("HumeStandIn", "getChannel -> " + apkChannel);
        return apkChannel;
    }
}
