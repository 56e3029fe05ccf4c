/*
 * Covers the SDK's start-up and first log-in: initSDK with game id 1001 and referer ref_init, then
 * login. Which dialog login shows first depends on the SIM flag, the capr meta-data and the
 * one-key state. The first test waits on PrivacyBean, the config request, the sdk_open tracking
 * row and the stored device id before logging in. The second primes OneKeyAuth before initSDK so
 * that login completes with no dialog. Network work is asynchronous, so waitFor polls each
 * condition.
 */
package com.cs.csgamesdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.dialog.MobileLoginDialog;
import com.cs.csgamesdk.dialog.RegisterDialog;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.util.OnekeyLoginSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.stubs.onekey.OneKeyAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CSGameSDKTest extends SdkTestBase {

    @Test
    public void initFetchesConfigStartsTrackingThenLoginShowsTheFirstDialog() throws Exception {
        // Counting the earlier config requests lets get(asked) pick the one this initSDK call
        // made, whatever earlier tests sent.
        int asked = server.requests("/api/config/get_item_by_id").size();
        CSGameSDK.defaultSDK().initSDK(activity, new CSGameParams("1001", "ref_init"), null);
        waitFor(() -> PrivacyBean.getInstance().getData() != null);
        assertEquals(server.baseUrl() + "/h5/user_protocol", PrivacyBean.getInstance().getData().getUserProtocol());
        assertEquals("1001", server.requests("/api/config/get_item_by_id").get(asked).get("game_id"));
        assertEquals("ref_init", StatisticsManager.getReferer(activity));
        assertTrue(OnekeyLoginSDKUtil.OPEN);
        waitFor(() -> server.tracking("/metrics-httpserver/v1/pointBase").stream()
                .anyMatch(b -> b.contains("\"sdk_open\"") && b.contains("ref_init")));

        // a fresh install gets its device id from the server; a registration sends it
        waitFor(() -> !"".equals(SharedPreferenceUtil.getPreference(activity, "JSUNIQUEID", "")));
        String id = (String) SharedPreferenceUtil.getPreference(activity, "JSUNIQUEID", "");
        // The id made when the server gives none starts with 93wgames_ (see UniqueIDUtilTest), so
        // its absence shows the server supplied this one.
        assertFalse(id.startsWith("93wgames_"));

        // no SIM: registration first; with the app's "capr" meta-data "1", mobile log-in
        assertFalse((Boolean) SharedPreferenceUtil.getPreference(activity, "cs_has_sim", true));
        LoginResult result = new LoginResult();
        CSGameSDK.defaultSDK().login(activity, result);
        RegisterDialog register = showing(RegisterDialog.class);
        click(register, "cbx_register_jq_procotol");
        click(register, "btn_register");
        waitFor(() -> result.code == 200);
        List<Map<String, String>> registered = server.requests("/api/user/register");
        // The last register request must carry the stored device id as device_imei.
        assertEquals(id, registered.get(registered.size() - 1).get("device_imei"));
        // The capr value is put into the installed package info's meta-data in place, so the
        // second login call sees it without any reinstall.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("capr", "1");
        CSGameSDK.defaultSDK().login(activity, result);
        assertNotNull(showing(MobileLoginDialog.class));
    }

    @Test
    public void loginStraightAfterInitOpensOneKeyWhoseTokenLogsIn() throws Exception {
        // A fresh 136 number per run: nanoTime modulo 10^8, zero-padded to eight digits. For
        // example 1234567 becomes 13601234567, so tokens on the shared server do not clash across
        // runs.
        String mobile = String.format("136%08d", System.nanoTime() % 100000000);
        server.addOneKeyToken("tok" + mobile, mobile);
        OneKeyAuth.handResult(mobile, "tok" + mobile);
        LoginResult result = new LoginResult();
        CSGameSDK.defaultSDK().initSDK(activity, new CSGameParams("1001", "ref_init"), null);
        CSGameSDK.defaultSDK().login(activity, result);
        waitFor(() -> result.code == 200);
        assertEquals(mobile, CSGameSDK.userName);
        assertNull(showing(RegisterDialog.class));
    }
}
