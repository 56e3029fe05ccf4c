/*
 * Full-screen page that shows the user agreement, or the privacy policy when the intent's type
 * extra is "ysxy"; any other or missing type shows the agreement. Both URLs come from
 * ProtocolRequest.getPrivacy, and the chosen one is loaded into the WebView when that callback
 * arrives.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.csgamesdk.util.ProtocolRequest;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * The user agreement (type "yhxy") or privacy policy (type "ysxy") page.
 */
public class Agreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "cs_activity_agreement"));
        final boolean privacy = "ysxy".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(ResourceUtil.getId(this, "tv_agreement_title"))).setText(privacy ? "隐私政策" : "用户协议");
        // The back button only closes this page.
        findViewById(ResourceUtil.getId(this, "btn_agreement_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final WebView webView = (WebView) findViewById(ResourceUtil.getId(this, "wv_agreement"));
        // A plain WebViewClient keeps page navigation inside this WebView instead of passing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        ProtocolRequest.getPrivacy(this, new ProtocolRequest.IPrivacyCallback() {
            @Override
            public void protocol(boolean isOpen, String userProtocol, String privacyProtocol) {
                webView.loadUrl(privacy ? privacyProtocol : userProtocol);
            }
        });
    }
}
