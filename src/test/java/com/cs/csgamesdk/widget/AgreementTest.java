/*
 * Opens the Agreement activity with type yhxy or ysxy and reads back its title and the URL its
 * WebView loads. The first test expects the server's protocol pages, and only one config request
 * across both opens. The second points baseHost at an unreachable port and expects the built-in
 * default pages.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest extends SdkTestBase {

    private static final String CONFIG = "/api/config/get_item_by_id";

    /** Opens the page as JSGuideDialog does; answers its title and the URL its WebView loaded. */
    private String open(String type) throws Exception {
        Agreement page = Robolectric.buildActivity(Agreement.class,
                new Intent(activity, Agreement.class).putExtra("type", type)).setup().get();
        final ShadowWebView web = shadowOf((WebView) page.findViewById(ResourceUtil.getId(page, "wv_agreement")));
        waitFor(() -> web.getLastLoadedUrl() != null);
        // Title and URL are joined by one space, e.g. 用户协议 followed by the user_protocol URL.
        return ((TextView) page.findViewById(ResourceUtil.getId(page, "tv_agreement_title"))).getText() + " " + web.getLastLoadedUrl();
    }

    @Test
    public void showsTheServersPagesThenFromCache() throws Exception {
        int asked = server.requests(CONFIG).size();
        assertEquals("隐私政策 " + server.baseUrl() + "/h5/privacy_protocol", open("ysxy"));
        assertEquals("用户协议 " + server.baseUrl() + "/h5/user_protocol", open("yhxy"));
        // Two opens add one config request, so the second page is taken from what the first fetch
        // kept.
        assertEquals(asked + 1, server.requests(CONFIG).size());
    }

    @Test
    public void serverDownGivesTheDefaultPages() throws Exception {
        SharedPreferenceUtil.savePreference(activity, "baseHost", "http://127.0.0.1:1");
        assertEquals("用户协议 https://m.sdk-portal.example/companyImformation?hideheader=true", open("yhxy"));
        assertEquals("隐私政策 https://m.sdk-portal.example/privacyAgreement/", open("ysxy"));
    }
}
