package com.cs.csgamesdk.util;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.stubs.wechat.WechatApi;

/**
 * WeChat account binding through the WeChat open SDK.
 */
public class WechatUtil {

    /**
     * Whether the user-centre page binds WeChat through the SDK (its method "0"). The game sets it
     * when it ships the WeChat open SDK with its app id; off, the page offers its other way.
     */
    public static boolean OPEN = false;

    /**
     * Asks WeChat to authorise the binding. The account server has no binding request, so the
     * answer is only logged.
     */
    public static void login() {
        WechatApi.sendAuth(CSGameSDK.mContext, "snsapi_userinfo", new WechatApi.AuthListener() {
            @Override
            public void onResp(int errCode, String code) {
                LogUtil.d("wechat bind auth errCode=" + errCode);
            }
        });
    }
}
