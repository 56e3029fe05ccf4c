package com.cs.csgamesdk.util;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.stubs.wechat.WechatApi;

import java.util.HashMap;
import java.util.Map;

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
     * Asks WeChat to authorise the binding, then binds the authorised WeChat account to the
     * logged-in user and shows the server's answer.
     */
    public static void login() {
        WechatApi.sendAuth(CSGameSDK.mContext, "snsapi_userinfo", new WechatApi.AuthListener() {
            @Override
            public void onResp(int errCode, String code) {
                LogUtil.d("wechat bind auth errCode=" + errCode);
                if (errCode != WechatApi.ERR_OK) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("code", code);
                params.put("access_token", SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "accessToken", ""));
                CS93GameSDKMasterAsyTask.newInstance().doPost(CSGameSDK.mContext, Constant.BIND_WECHAT, params, "",
                        new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                CommonUtil.showMessage(CSGameSDK.mContext, JSON.parseObject(response, Response.class).getMsg());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }
}
