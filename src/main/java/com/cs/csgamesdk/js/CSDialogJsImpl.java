/*
 * Exposes methods to JavaScript in a dialog's web page. They close that dialog, read the stored
 * access token, show toasts, report whether certain apps are installed or the device is judged an
 * emulator, and open CSServerActivity. The emulator result arrives through a callback registered
 * in the constructor and is cached in a field that isSimulator returns.
 */
package com.cs.csgamesdk.js;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.LocalAppChecker;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.emultor.AntiAospUtils;

/**
 * js调用android的类
 */

public class CSDialogJsImpl {
    private Activity mActivity;
    /**
     * Stays false until the AntiAospUtils callback sets it, so an early isSimulator call from
     * JavaScript reports false.
     */
    private boolean simulator;
	private Dialog dialog;

    public CSDialogJsImpl(Activity activity, Dialog dialog) {
        mActivity = activity;
        this.dialog = dialog;
        AntiAospUtils.isEmulator(activity, new EmulatorDetector.IEmulatorChecker() {
            @Override
            public void isEmulator(boolean emulator) {
                simulator = emulator;
                Log.e("mengwan", "simulator====" + simulator);
            }
        });

    }


    @JavascriptInterface
    public void closeUI(final String msg) {
        Log.e("mengwan", "close closeUI");
        // JavascriptInterface methods run off the main thread, so the dismiss is posted to the
        // main looper. The isShowing check skips a dialog that is already closed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    @JavascriptInterface
    public void closePayUI(final String msg) {
        Log.e("mengwan", "close closePayUI");
        // 获得主线程的handler

        Handler handler = new Handler(Looper.getMainLooper());
        // Same main-thread dismissal as closeUI; msg is ignored by both methods.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * 获取用户的accessToken
     * @return
     */
    @JavascriptInterface
    public String getAccessToken(){
        // Returns an empty string when no value has been saved under accessToken.
        return (String) SharedPreferenceUtil.getPreference(mActivity, "accessToken", "");
    }

    /**
     * 显示Toast
     * @param msg
     */
    @JavascriptInterface
    public void showToast(String msg){
        CommonUtil.showToast(mActivity, msg);
    }

    @JavascriptInterface
    public boolean isWxInstalled(){
        return LocalAppChecker.isWxInstalled(mActivity);
    }

    @JavascriptInterface
    public boolean isSimulator(){
        return simulator;
    }

    @JavascriptInterface
    public boolean isAliPayInstalled(){
        return LocalAppChecker.isAliPayInstalled(mActivity);
    }

    @JavascriptInterface
    public void jumpToServiceOnline(){
        Intent intent=new Intent(mActivity, CSServerActivity.class);
        // Started from the held Activity, so no new-task flag is added.
        mActivity.startActivity(intent);
    }

}
