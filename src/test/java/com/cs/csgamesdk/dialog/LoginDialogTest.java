package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends SdkTestBase {

    @Test
    public void rightPasswordLogsIn() throws Exception {
        server.addUser("player01", "secret1", null);
        LoginDialog dialog = new LoginDialog(activity);
        final LoginResult result = new LoginResult();
        dialog.setLoginCallback(result);
        dialog.show();
        type(dialog, "et_login_username", "player01");
        type(dialog, "et_login_pwd", "secret1");
        click(dialog, "btn_login");
        waitFor(() -> result.code == 200);
        assertNotNull(SharedPreferenceUtil.getPreference(activity, "accessToken", ""));
        assertEquals("player01", CommonUtil.getAllAccount("cslogin").get(0).getUserName());
    }
}
