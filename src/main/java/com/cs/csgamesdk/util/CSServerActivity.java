/*
 * Shows the customer-service page in a WebView built in code. JavaScript is enabled and
 * JSGameSDKAndroidJS is exposed under that name, so the page can call back into the activity.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.js.JSGameSDKAndroidJS;

/**
 * The customer-service page; the page closes it through JSGameSDKAndroidJS.close().
 */
public class CSServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay ahead of the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JSGameSDKAndroidJS(this, this), "JSGameSDKAndroidJS");
        setContentView(webView);
        webView.loadUrl(Constant.CUSTOMER_SERVICE);
    }
}
