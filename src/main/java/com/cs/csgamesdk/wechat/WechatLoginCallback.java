package com.cs.csgamesdk.wechat;

import java.util.HashMap;

/**
 * Outcome of a WeChat sign-in; on success the map holds the auth "code" for the server.
 */
public interface WechatLoginCallback {
    void onLoginWechatSuccess(HashMap<String, String> params);

    void onLoginWechatCancel();

    void onLoginWechatFailed();
}
