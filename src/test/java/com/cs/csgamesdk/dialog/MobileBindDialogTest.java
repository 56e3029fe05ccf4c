/*
 * Logs a server user in through LoginDialog, then opens the bind flow with
 * CSFloatWebviewJSImpl.bindMobile and drives BindPhoneDialog. A ten-digit number is refused with a
 * toast. An eleven-digit number gets an SMS code from the test server, and committing that code
 * binds the number on the server, sets is_bind_mobile to "1" and broadcasts the masked number. The
 * second half shows MobileBindDialog and checks that its back button logs out.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.js.CSFloatWebviewJSImpl;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.BindPhoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MobileBindDialogTest extends SdkTestBase {

    /** Logs in through LoginDialog, as the SDK does before a bind or a real-name check. */
    static void logIn(Activity activity, String user, String password) throws Exception {
        LoginResult result = new LoginResult();
        LoginDialog login = new LoginDialog(activity);
        login.setLoginCallback(result);
        // login() sends the credentials directly without filling the form. Waiting for code 200
        // ensures a token is stored before the bind starts.
        login.login(activity, user, password);
        waitFor(() -> result.code == 200);
    }

    @Test
    public void bindsPhoneAndBackLogsOut() throws Exception {
        server.addUser("bind01", "secret1", null);
        logIn(activity, "bind01", "secret1");

        new CSFloatWebviewJSImpl(null).bindMobile();
        BindPhoneDialog d = showing(BindPhoneDialog.class);
        type(d, "et_mobile", "1381234001");
        // "1381234001" has only ten digits, so the format check refuses it before any code is
        // requested.
        click(d, "tv_mobile_auth_code");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(d, "et_mobile", "13812340014");
        click(d, "tv_mobile_auth_code");
        // The code is sent asynchronously, so the test reads it back from the server's record for
        // this number.
        waitFor(() -> server.smsCode("13812340014") != null);
        type(d, "et_code", server.smsCode("13812340014"));
        click(d, "btn_commit");
        waitFor(() -> !d.isShowing());
        assertEquals("13812340014", server.mobile("bind01"));
        assertEquals("1", LoginResponse.getInstance().getData().getIs_bind_mobile());
        List<Intent> sent = shadowOf(activity).getBroadcastIntents();
        // The bind broadcast is taken to be the most recent intent the activity has broadcast.
        Intent bind = sent.get(sent.size() - 1);
        assertEquals("com.cs.csgamesdk.bindphonereceiver", bind.getAction());
        // The middle four digits are masked: 13812340014 becomes 138****0014.
        assertEquals("138****0014", bind.getStringExtra("phoneNumber"));

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // A one-element array lets the listener lambda set a flag that the test can read
        // afterwards.
        boolean[] out = {false};
        CSGameSDK.listener = () -> out[0] = true;
        MobileBindDialog back = new MobileBindDialog(activity);
        back.show();
        click(back, "iv_back");
        String token = (String) SharedPreferenceUtil.getPreference(activity, "accessToken", "");
        // Polls the recorded /api/user/game_online requests for one that carries the saved token
        // with online set to "0", which is the logout report.
        waitFor(() -> server.requests("/api/user/game_online").stream().anyMatch(
                (Map<String, String> p) -> token.equals(p.get("access_token")) && "0".equals(p.get("online"))));
        assertTrue(out[0]);
        // Zero children means the logout removed the one view counted earlier.
        assertEquals(0, content.getChildCount());
        assertEquals("password", SharedPreferenceUtil.getPreference(activity, "login_type", ""));
    }
}
