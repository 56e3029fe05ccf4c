package com.cs.csgamesdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.dialog.MobileLoginDialog;
import com.cs.csgamesdk.dialog.RegisterDialog;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.util.OnekeyLoginSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSGameSDKTest extends SdkTestBase {

    @Test
    public void initFetchesConfigStartsTrackingThenLoginShowsTheFirstDialog() throws Exception {
        int asked = server.requests("/api/config/get_item_by_id").size();
        CSGameSDK.defaultSDK().initSDK(activity, new CSGameParams("1001", "ref_init"), null);
        waitFor(() -> PrivacyBean.getInstance().getData() != null);
        assertEquals(server.baseUrl() + "/h5/user_protocol", PrivacyBean.getInstance().getData().getUserProtocol());
        assertEquals("1001", server.requests("/api/config/get_item_by_id").get(asked).get("game_id"));
        assertEquals("ref_init", StatisticsManager.getReferer(activity));
        assertTrue(OnekeyLoginSDKUtil.OPEN);
        waitFor(() -> server.tracking("/metrics-httpserver/v1/pointBase").stream()
                .anyMatch(b -> b.contains("\"sdk_open\"") && b.contains("ref_init")));

        // no SIM: registration first; with the app's "capr" meta-data "1", mobile log-in
        assertFalse((Boolean) SharedPreferenceUtil.getPreference(activity, "cs_has_sim", true));
        LoginResult result = new LoginResult();
        CSGameSDK.defaultSDK().login(activity, result);
        showing(RegisterDialog.class).dismiss();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("capr", "1");
        CSGameSDK.defaultSDK().login(activity, result);
        assertNotNull(showing(MobileLoginDialog.class));
    }
}
