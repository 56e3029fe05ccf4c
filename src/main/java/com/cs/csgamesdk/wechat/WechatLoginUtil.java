/*
 * Starts WeChat sign-in and maps the SDK's reply to success with the auth code, to cancel, or to
 * failure.
 */
package com.cs.csgamesdk.wechat;

import android.content.Context;
import android.widget.Toast;

import com.cs.stubs.wechat.WechatApi;

import java.util.HashMap;

/**
 * Wrapper over the WeChat sign-in SDK.
 */
public class WechatLoginUtil {

    public static void doWechatLogin(Context context, final WechatLoginCallback callback) {
        // Without the WeChat app installed, a toast is shown and the failure callback fires at
        // once; no auth request is sent.
        if (!WechatApi.isWXAppInstalled()) {
            Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
            callback.onLoginWechatFailed();
            return;
        }
        WechatApi.sendAuth(context, "snsapi_userinfo", new WechatApi.AuthListener() {
            @Override
            public void onResp(int errCode, String code) {
                // Only ERR_OK carries a code; every error other than a user cancel counts as a
                // failure.
                if (errCode == WechatApi.ERR_OK) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", code);
                    callback.onLoginWechatSuccess(params);
                } else if (errCode == WechatApi.ERR_USER_CANCEL) {
                    callback.onLoginWechatCancel();
                } else {
                    callback.onLoginWechatFailed();
                }
            }
        });
    }
}
