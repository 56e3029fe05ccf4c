/*
 * Exposes methods to JavaScript in a page hosted by an activity. They finish that activity, return
 * the stored access token, show toasts, start a mini-app payment and report whether two apps are
 * installed.
 */
package com.cs.csgamesdk.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cs.csgamesdk.ui.CSGameWebviewActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.LocalAppChecker;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * js调用android的类
 */

public class CSJSImpl {
    private Activity mActivity;
    private WebView webView;

    public CSJSImpl(Activity activity,WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }


    @JavascriptInterface
    public void closeUI(final String activity){
        // The string argument from JavaScript is ignored; the held activity is the one finished.
        if(mActivity!=null){
            mActivity.finish();

        }

    }

    /**
     * 获取用户的accessToken
     * @return
     */
    @JavascriptInterface
    public String getAccessToken(){
        // Returns an empty string when no accessToken preference exists.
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
    public void miniAppPay(){
        // Requires the held activity to be a CSGameWebviewActivity, to which the call is
        // forwarded.
        Log.e("tag","miniAppPay");
        ((CSGameWebviewActivity)mActivity).miniAppPay();
    }

    @JavascriptInterface
    public boolean isWxInstalled(){
        return LocalAppChecker.isWxInstalled(mActivity);
    }

    @JavascriptInterface
    public boolean isAliPayInstalled(){
        return LocalAppChecker.isAliPayInstalled(mActivity);
    }
}
