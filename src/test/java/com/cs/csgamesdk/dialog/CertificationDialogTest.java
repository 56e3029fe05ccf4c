/*
 * Checks the real-name dialog against the test server. A first submit stores the name. A later
 * submit with other details opens the switch-binding dialog, and its keep or change choice decides
 * which ID number the server ends up holding.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cs.csgamesdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificationDialogTest extends SdkTestBase {

    @Test
    public void realNameKeptThenChangeOffered() throws Exception {
        server.addUser("real01", "secret1", null);
        MobileBindDialogTest.logIn(activity, "real01", "secret1");

        CertificationDialog d = new CertificationDialog(activity, 1.0f, "test");
        d.show();
        type(d, "et_real_name", "张三");
        type(d, "et_id_card", "110101199001011234");
        click(d, "btn_certification_submit");
        // The dialog closing is taken as the sign that the server's answer has been handled.
        waitFor(() -> !d.isShowing());
        assertEquals("张三", server.realName("real01"));

        type(d, "et_real_name", "李四");
        type(d, "et_id_card", "110101200001011236");
        // Keep runs first, so the server still holds the first number; change then replaces it
        // with the second.
        for (String choice : new String[]{"bt_keep_idcard", "bt_change_idcard"}) {
            d.show();
            click(d, "btn_certification_submit");
            // Once a name is stored, a submit first asks whether to change it instead of saving at
            // once.
            waitFor(() -> showing(SwitchBindRealNameDialog.class) != null);
            SwitchBindRealNameDialog s = showing(SwitchBindRealNameDialog.class);
            assertTrue(shadowOf((WebView) view(s, "web_content")).getLastLoadDataWithBaseURL().data.contains("是否修改"));
            click(s, choice);
            waitFor(() -> !d.isShowing());
            assertFalse(s.isShowing());
            // Keep leaves the first number in place; change stores the one typed on the second
            // pass.
            assertEquals(choice.contains("keep") ? "110101199001011234" : "110101200001011236", server.idCard("real01"));
        }
    }
}
