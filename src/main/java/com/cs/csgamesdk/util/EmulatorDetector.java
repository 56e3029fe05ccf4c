/*
 * Decides whether registration is limited for this device. A local emulator check runs first, its
 * verdict goes to the server as is_emulator "1" or "0", and the server's answer is handed to the
 * callback. The same answer also sets the static captcha_type, so getCaptcha_type reflects the
 * last accepted reply and is meant to be read after hasLimited has been called.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.emultor.AntiAospUtils;

import java.util.HashMap;

/**
 * Asks the server whether this device may register, and which captcha it wants.
 */
public class EmulatorDetector {

    public interface IEmulatorChecker {
        void isEmulator(boolean emulator);
    }

    public interface DetectCallback {
        void hasLimited(boolean limited);
    }

    private static int captcha_type;

    /**
     * The captcha type of the last answer: 0 none, 2 characters, 3 arithmetic, other slider puzzle.
     */
    public static int getCaptcha_type() {
        return captcha_type;
    }

    public static void isRegisterLimited(final Context context, final DetectCallback callback) {
        // A one-element array lets the anonymous checker write the result; AntiAospUtils calls it
        // before returning, so the value is set before params is built.
        final boolean[] emulator = {false};
        Context c = context;
        // Unwraps wrapper contexts until an Activity is found; if none is found, the check is
        // skipped and is_emulator is sent as "0".
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            AntiAospUtils.isEmulator((Activity) c, new IEmulatorChecker() {
                @Override
                public void isEmulator(boolean isEmulator) {
                    emulator[0] = isEmulator;
                }
            });
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_emulator", emulator[0] ? "1" : "0");
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.REGISTER_LIMIT, params, "", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONObject data = object.getJSONObject("data");
                // Only code "1" together with a data object counts; otherwise the callback is not
                // called and the server's msg is shown instead.
                if ("1".equals(object.getString("code")) && data != null) {
                    captcha_type = data.getIntValue("captcha_type");
                    callback.hasLimited(data.getIntValue("limited") == 1);
                } else {
                    CommonUtil.showMessage(context, object.getString("msg"));
                }
            }

            @Override
            public void onCancel() {
                CommonUtil.showMessage(context, "网络连接失败，请稍后再试");
            }
        });
    }
}
