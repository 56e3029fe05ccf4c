package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * Whether WeChat or Alipay is installed; the look-up is CheckClientUtil's.
 */
public class LocalAppChecker {

    public static boolean isWxInstalled(Context context) {
        return CheckClientUtil.isWxInstall(context);
    }

    public static boolean isAliPayInstalled(Context context) {
        return CheckClientUtil.isInstalled(context, "com.eg.android.AlipayGphone");
    }
}
