package com.cs.csgamesdk.util;

/**
 * Baidu reporting of account events.
 */
public class BaiduDataUtils {

    public static void onBaiduSdkRegister() {
        BDDataUtils.bdLogAction("REGISTER");
    }
}
