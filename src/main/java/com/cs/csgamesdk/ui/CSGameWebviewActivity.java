package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cs.csgamesdk.js.CSJSImpl;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.stubs.wechat.WechatApi;

/**
 * Shows the page of the "url" extra; the page talks to the SDK through CSJSImpl ("CSJSImpl").
 */
public class CSGameWebviewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "cs_activity_webview"));
        webView = (WebView) findViewById(ResourceUtil.getId(this, "cs_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new CSJSImpl(this, webView), "CSJSImpl");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Hands the payment of the page to the WeChat pay mini-program and tells the user its answer.
     */
    public void miniAppPay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WechatApi.launchMiniProgramPay(CSGameWebviewActivity.this, webView.getUrl(),
                        new WechatApi.PayListener() {
                            @Override
                            public void onPayResult(boolean paid, String msg) {
                                Toast.makeText(CSGameWebviewActivity.this, paid ? "支付成功" : "支付未完成",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }
}
