/*
 * Shows the QQ log-in page full screen in a WebView whose script bridge gets this dialog, the
 * callback and the page address. Cancelling the dialog, for example with the back key, reports
 * onFailure to the callback when one was given.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.js.QQLoginJSObject;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.Constant;

/**
 * The QQ log-in page; the page hands the log-in result to QQLoginJSObject.qqCallback.
 */
public class QQLoginDialog extends Dialog {

    private final CSCallback<LoginResponse> mCallback;

    public QQLoginDialog(Context context, final CSCallback<LoginResponse> callback) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mCallback = callback;
        // Only cancel reaches this listener; a plain dismiss, such as closing the dialog from the
        // bridge, reports no failure.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built in onCreate, so it exists only once the dialog is first shown.
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, so the first page load can already call the QQLoginJS object.
        webView.addJavascriptInterface(new QQLoginJSObject(this, mCallback, Constant.QQ_LOGIN), "QQLoginJS");
        setContentView(webView);
        webView.loadUrl(Constant.QQ_LOGIN);
    }
}
