/*
 * Receives a login result from a web page as a JSON string and parses it into a LoginResponse. On
 * success it reports the response through the callback, refreshes the float menu, saves the
 * account and the page's cookies, and closes the login dialog. A code other than "1", a null parse
 * result or any exception reports onFailure instead.
 */
package com.cs.csgamesdk.js;

import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.QQLoginDialog;

public class QQLoginJSObject {
    private CSCallback<LoginResponse> mCallback;
    private QQLoginDialog mQqLoginDialog;
    private String mUrl;

    public QQLoginJSObject(QQLoginDialog qqLoginDialog, CSCallback<LoginResponse> callback, String url) {
        mCallback = callback;
        mQqLoginDialog=qqLoginDialog;
        mUrl = url;
    }

    @JavascriptInterface
    public void qqCallback(String msg) {
        try {
                LoginResponse response= JSON.parseObject(msg,LoginResponse.class);


                // Code "1" means success; a null code throws and ends in onFailure through the
                // catch.
                if (response != null && response.getCode().equals("1")) {
                    // With no callback nothing else happens: the menu, account, cookie and dialog
                    // steps all sit inside this check.
                    if (mCallback != null) {
                        mCallback.onSuccess(200, response);
                        // Hides the menu, clears the register flag, then shows it again using the
                        // dialog's context.
                        FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
                        floatMenuManager.hideFloatMenu();
                        floatMenuManager.setRegister(false);
                        floatMenuManager.showFloatMenu(mQqLoginDialog.getContext());

                        CommonUtil.saveQQLoginAccount(mQqLoginDialog.getContext(), response.getData().getUsername(), "", "cslogin");
                            CookieManager cookieManager = CookieManager.getInstance();
                            // Cookies the web login set for mUrl are saved under LOGIN_COOKIE.
                            String cookie = cookieManager.getCookie(mUrl);
                            SharedPreferenceUtil.savePreference(mQqLoginDialog.getContext(), "LOGIN_COOKIE", cookie);

                        // Dismissed last, after its context has been used for saving.
                        mQqLoginDialog.dismiss();

                    }

                } else {
                    if (mCallback != null) {
                        mCallback.onFailure();

                    }
                }


        } catch (Exception err) {
            if (mCallback != null)
                mCallback.onFailure();

        }
    }




}
