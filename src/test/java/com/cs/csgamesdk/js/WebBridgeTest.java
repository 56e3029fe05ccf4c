/*
 * Drives the two web pages that expose JavaScript bridges. The first is a CSGameWebviewActivity
 * started with a url extra; its CSJSImpl bridge is checked for the stored token, installed-package
 * checks, toasts and closing. The second is a CSServerActivity that loads
 * Constant.CUSTOMER_SERVICE and closes through its JSGameSDKAndroidJS bridge. Each test builds its
 * activity with Robolectric and gets the bridge object from the WebView shadow, so the bridge
 * methods are called straight from Java.
 */
package com.cs.csgamesdk.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.ui.CSGameWebviewActivity;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends SdkTestBase {

    @Test
    public void gamePageBridgeDoesItsJobs() {
        // The token is saved before the activity is built, and getAccessToken on the bridge is
        // expected to return this value, tok5.
        SharedPreferenceUtil.savePreference(activity, "accessToken", "tok5");
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Only com.tencent.mm is registered with the package manager, so isWxInstalled is expected
        // true and isAliPayInstalled false.
        shadowOf(activity.getPackageManager()).installPackage(wx);
        Intent intent = new Intent(activity, CSGameWebviewActivity.class).putExtra("url", "https://g.example/pay");
        Activity page = Robolectric.buildActivity(CSGameWebviewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(ResourceUtil.getId(page, "cs_webview"));
        assertEquals("https://g.example/pay", shadowOf(web).getLastLoadedUrl());
        CSJSImpl js = (CSJSImpl) shadowOf(web).getJavascriptInterface("CSJSImpl");
        assertEquals("tok5", js.getAccessToken());
        assertTrue(js.isWxInstalled());
        assertFalse(js.isAliPayInstalled());
        js.showToast("页面提示");
        assertEquals("页面提示", ShadowToast.getTextOfLatestToast());
        // In this setup miniAppPay is expected to end with the 支付未完成 toast.
        js.miniAppPay();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        js.closeUI("");
        assertTrue(page.isFinishing());
    }

    @Test
    public void servicePageClosesItself() {
        Activity page = Robolectric.buildActivity(CSServerActivity.class).setup().get();
        // The service page's WebView is found as the first child of the content view, not by a
        // resource id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Constant.CUSTOMER_SERVICE, shadowOf(web).getLastLoadedUrl());
        ((JSGameSDKAndroidJS) shadowOf(web).getJavascriptInterface("JSGameSDKAndroidJS")).close();
        assertTrue(page.isFinishing());
    }
}
