/*
 * Drives LoginDialog against the test server from SdkTestBase. Each test polls with waitFor until
 * the LoginResult callback records a code or a failure. A right password must store the access
 * token and save the account under "cslogin" and "csloginhistory" with game id 1001. It must also
 * dismiss the dialog, leave one child in the content frame and log neither the password nor the
 * token. A wrong password must toast the server's message and save nothing. The drop-down test
 * checks which stored accounts are listed, their order, deletion and picking a row.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSGameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends SdkTestBase {

    /**
     * The dialog is shown before typing, because the fields are looked up on the shown dialog. The
     * click only starts the request, so callers must still wait for the callback.
     */
    private LoginDialog form(LoginResult result, String user, String pwd) {
        LoginDialog dialog = new LoginDialog(activity);
        dialog.setLoginCallback(result);
        dialog.show();
        type(dialog, "et_login_username", user);
        type(dialog, "et_login_pwd", pwd);
        click(dialog, "btn_login");
        return dialog;
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        server.addUser("player01", "secret1", null);
        LoginResult result = new LoginResult();
        LoginDialog dialog = form(result, "player01", "secret1");
        // The login request is asynchronous; waitFor keeps polling until the callback has set code
        // 200.
        waitFor(() -> result.code == 200);
        String token = LoginResponse.getInstance().getData().getAccess_token();
        assertEquals(token, SharedPreferenceUtil.getPreference(activity, "accessToken", ""));
        for (String key : new String[]{"cslogin", "csloginhistory"}) {
            Account saved = CommonUtil.getAllAccount(key).get(0);
            // 1001 is the same game id that the drop-down test restores after saving one account
            // under 2002.
            assertEquals("player01/secret1/1001", saved.getUserName() + "/" + saved.getPassword() + "/" + saved.getGameid());
        }
        // One child in the content frame means the login left no extra view attached to the
        // activity.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertFalse(dialog.isShowing());
        // Every captured log message is scanned for the plain password and for the token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("secret1") || l.msg.contains(token)));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        server.addUser("player02", "secret2", null);
        LoginResult result = new LoginResult();
        LoginDialog dialog = form(result, "player02", "wrong22");
        waitFor(() -> result.failures == 1);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(result.response);
        // After a failed login, getAllAccount gives null rather than an empty list for the key.
        assertNull(CommonUtil.getAllAccount("cslogin"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dropDownListsThisGamesAccountsWithPasswordAndDeletes() {
        // Four accounts are saved. mGameParams is switched to 2002 only around other_game, so that
        // account carries a different game id from the other three.
        CommonUtil.saveAccount(new Account("keep_me", "pass01"), "cslogin");
        CommonUtil.saveAccount(new Account("no_pwd", ""), "cslogin");
        CommonUtil.saveAccount(new Account("drop_me", "pass02"), "cslogin");
        CSGameSDK.mGameParams = new CSGameParams("2002", "ref_test");
        CommonUtil.saveAccount(new Account("other_game", "pass03"), "cslogin");
        CSGameSDK.mGameParams = new CSGameParams("1001", "ref_test");

        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        click(dialog, "img_login_more");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        // no_pwd has no password and other_game belongs to game 2002, so only drop_me and keep_me
        // are listed.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is drop_me, the last one saved, so the list shows the newest account first.
        assertEquals("drop_me", ((Account) list.getItemAtPosition(0)).getUserName());
        row.findViewById(ResourceUtil.getId(activity, "iv_item_delete")).performClick();
        assertEquals(1, list.getCount());
        // Deleting the row also removes drop_me from storage. The two filtered-out accounts stay
        // stored, in the order they were saved.
        assertEquals("[keep_me, no_pwd, other_game]", CommonUtil.getAllAccount("cslogin").stream()
                .map(Account::getUserName).collect(Collectors.toList()).toString());

        // After the delete, row 0 is keep_me, and picking it fills both the name and the password
        // fields.
        list.performItemClick(null, 0, 0);
        assertEquals("keep_me", text(dialog, "et_login_username"));
        assertEquals("pass01", text(dialog, "et_login_pwd"));
    }
}
