/*
 * Exercises one-key log-in through OnekeyLoginSDKUtil. start primes OneKeyAuth with a number and a
 * token, gives PrivacyBean fresh data with quick_mobile_close "0", and then runs init followed by
 * getPhoneInfo; the tests read the resulting cs_has_sim preference. One test logs in from the
 * one-key row of MobileLoginDialog. The other shows that with no number the row is hidden, and
 * that a missing or abandoned auth falls back to a log-in or registration dialog.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.dialog.MobileLoginDialog;
import com.cs.csgamesdk.dialog.RegisterDialog;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.ProgressDialog;
import com.cs.stubs.onekey.OneKeyAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest extends SdkTestBase {

    /**
     * An 11-digit 137 number per test instance (nanoTime modulo 10^8, zero-padded), so tokens on
     * the shared server do not collide between runs.
     */
    private final String mobile = String.format("137%08d", System.nanoTime() % 100000000);

    private void start(String sim, String token) {
        OneKeyAuth.handResult(sim, token);
        PrivacyBean.getInstance().setData(new PrivacyBean.PrivacyData());
        // PrivacyBean is given fresh data before init, so config left by another test does not
        // decide the one-key path.
        PrivacyBean.getInstance().getData().setQuick_mobile_close("0");
        OnekeyLoginSDKUtil.init(activity);
        OnekeyLoginSDKUtil.getPhoneInfo(activity);
    }

    @Test
    public void carrierTokenLogsInFromOneKeyRow() throws Exception {
        server.addOneKeyToken("tok" + mobile, mobile);
        start(mobile, "tok" + mobile);
        assertEquals(true, SharedPreferenceUtil.getPreference(activity, "cs_has_sim", false));
        LoginResult result = new LoginResult();
        MobileLoginDialog dialog = new MobileLoginDialog(activity);
        dialog.setLoginCallback(result);
        dialog.show();
        assertEquals(View.VISIBLE, view(dialog, "ll_register_oneKey").getVisibility());
        click(dialog, "tv_register_oneKey");
        waitFor(() -> result.code == 200);
        assertEquals(mobile, CSGameSDK.userName);
        // The token MobileLoginUtils keeps for the number must equal the access token in the
        // shared LoginResponse.
        assertEquals(LoginResponse.getInstance().getData().getAccess_token(), MobileLoginUtils.getMobileLoginToken(mobile));
        assertNull(showing(ProgressDialog.class));
    }

    @Test
    public void noSimHidesOneKeyAndAuthFailuresFallBack() throws Exception {
        start(null, null);
        assertEquals(false, SharedPreferenceUtil.getPreference(activity, "cs_has_sim", true));
        RegisterDialog register = new RegisterDialog(activity);
        register.show();
        MobileLoginDialog mobileLogin = new MobileLoginDialog(activity);
        mobileLogin.show();
        assertEquals(View.GONE, view(register, "ll_register_oneKey").getVisibility());
        assertEquals(View.GONE, view(mobileLogin, "ll_register_oneKey").getVisibility());
        register.dismiss();
        mobileLogin.dismiss();

        LoginResult result = new LoginResult();
        // With no SIM, openLoginActivity is expected to show MobileLoginDialog and leave no
        // ProgressDialog up.
        OnekeyLoginSDKUtil.openLoginActivity(activity, result);
        assertNotNull(showing(MobileLoginDialog.class));
        assertNull(showing(ProgressDialog.class));

        // A number but no token: after the auth screen is backed out of, RegisterDialog is
        // expected.
        start(mobile, null);
        OnekeyLoginSDKUtil.openLoginActivity(activity, result);
        OneKeyAuth.press("back");
        assertNotNull(showing(RegisterDialog.class));
    }
}
