/*
 * Tests SMS-code login in MobileLoginDialog against the test server. open() shows the dialog,
 * ticks the protocol box and types a fresh number. One test requests a code and sees the countdown
 * disable the button. It then types the server's code and expects a login whose token
 * MobileLoginUtils keeps per number. The other test checks that a malformed number sends no
 * request and that a wrong code fails without storing a token.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.util.MobileLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginDialogTest extends SdkTestBase {

    /**
     * Builds "139" plus the last eight digits of nanoTime, zero-padded, so each run uses a new
     * eleven-digit number. For example, nanoTime ending in 00001234 gives 13900001234.
     */
    private final String mobile = String.format("139%08d", System.nanoTime() % 100000000);

    private MobileLoginDialog open(LoginResult result) {
        MobileLoginDialog dialog = new MobileLoginDialog(activity);
        dialog.setLoginCallback(result);
        dialog.show();
        click(dialog, "cbx_register_jq_procotol");
        type(dialog, "et_mobile", mobile);
        return dialog;
    }

    @Test
    public void smsCodeLogsInAndKeepsMobileToken() throws Exception {
        LoginResult result = new LoginResult();
        MobileLoginDialog dialog = open(result);
        click(dialog, "tv_mobile_auth_code");
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view(dialog, "tv_mobile_auth_code").isEnabled());
        // Right after a successful send, the code button is disabled and reads 60s.
        assertEquals("60s", text(dialog, "tv_mobile_auth_code"));

        type(dialog, "et_code", server.smsCode(mobile));
        click(dialog, "btn_login");
        waitFor(() -> result.code == 200);
        assertEquals(mobile, result.response.getData().getUsername());
        assertEquals(LoginResponse.getInstance().getData().getAccess_token(), MobileLoginUtils.getMobileLoginToken(mobile));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void badPhoneAndWrongCodeAreRefused() throws Exception {
        LoginResult result = new LoginResult();
        MobileLoginDialog dialog = open(result);
        // A ten-digit number starting with 2 is typed over the valid one.
        type(dialog, "et_mobile", "2390000000");
        // The request count is taken before the click, so the comparison afterwards shows that the
        // refused number sent nothing.
        int sent = server.requests("/api/sms/login_code").size();
        click(dialog, "tv_mobile_auth_code");
        // settle lets pending work run, since there is no request to wait for.
        settle();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("/api/sms/login_code").size());

        type(dialog, "et_mobile", mobile);
        type(dialog, "et_code", "000000");
        click(dialog, "btn_login");
        waitFor(() -> result.failures == 1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(result.response);
        // An empty string means no token was stored for this number.
        assertEquals("", MobileLoginUtils.getMobileLoginToken(mobile));
        assertTrue(dialog.isShowing());
    }
}
