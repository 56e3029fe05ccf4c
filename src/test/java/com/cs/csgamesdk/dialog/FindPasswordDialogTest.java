/*
 * Exercises password recovery end to end against the test server. It covers the find dialog's
 * account history and its routing to mobile or security-question recovery, then each recovery
 * dialog's checks and its reset. Drop-down rows are tapped through the latest popup window's list,
 * and server answers are awaited by watching the latest toast.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordDialogTest extends SdkTestBase {

    /** Taps the row of the drop-down the dialog opened last. */
    private static void pick(int row) {
        // Takes the list from the most recent popup window the app has shown, so it must follow
        // the tap that opened the drop-down.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(ResourceUtil.getId(RuntimeEnvironment.getApplication(), "cs_lv_list"));
        // performItemClick fires the list's item listener, which TextListPopupWindow routes to
        // onItem; the row must already be laid out for getChildAt to return it.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private static void toast(String text) throws Exception {
        // Server answers arrive later, so the toast is waited for rather than read at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void findsByMobileOrQuestionAndListsHistory() throws Exception {
        server.addUser("find01", "secret1", "13812341234");
        server.addUser("find02", "secret1", null);
        server.setSecurityQuestion("find01", "q1", "a1");
        // find09 has no saved password, and other1 is saved while the game id is 2002; the history
        // is expected to show neither.
        CommonUtil.saveAccount(new Account("find01", "secret1"), "csloginhistory");
        CommonUtil.saveAccount(new Account("find09", ""), "csloginhistory");
        CSGameParams game = CSGameSDK.mGameParams;
        CSGameSDK.mGameParams = new CSGameParams("2002", "");
        CommonUtil.saveAccount(new Account("other1", "secret1"), "csloginhistory");
        // The game params are restored so the dialog runs as the base game.
        CSGameSDK.mGameParams = game;
        FindPasswordDialog d = new FindPasswordDialog(activity, "");
        d.show();
        click(d, "cs_tv_find_pass_history");
        ListView history = (ListView) view(d, "lv_account");
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("find01", ((Account) history.getAdapter().getItem(0)).getUserName());

        click(d, "btn_next");
        // An empty account is refused before any request, so the toast can be read directly.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(d, "et_find_username", "find02");
        click(d, "btn_next");
        toast("没有绑定手机号");
        type(d, "et_find_username", "find01");
        click(d, "btn_next");
        waitFor(() -> showing(MobileFindDialog.class) != null);
        // The bound number 13812341234 is expected with its middle four digits masked.
        assertEquals("138****1234", text(showing(MobileFindDialog.class), "et_find_phone"));

        // Opens the method drop-down; pick(1) chooses the security-question row.
        click(d, "img_find_method");
        pick(1);
        type(d, "et_find_username", "find02");
        click(d, "btn_next");
        toast("该账号没有设置密保问题");
        type(d, "et_find_username", "find01");
        click(d, "btn_next");
        waitFor(() -> showing(QuestionFindDialog.class) != null);
    }

    @Test
    public void smsCodeResetsPassword() throws Exception {
        server.addUser("find03", "secret1", "13812340003");
        CommonUtil.saveAccount(new Account("find03", "secret1"), "cslogin");
        MobileFindDialog d = new MobileFindDialog(activity, "13812340003", "find03");
        d.show();
        // Unticking the agreement box is expected to clear the stored protocol state.
        click(d, "cbx_pwd");
        assertFalse(SpConfig.getProtocolState(activity));
        type(d, "et_find_code", "1");
        type(d, "et_new_pwd", "new-pass");
        click(d, "btn_submit");
        // The password is refused locally, before the code is sent anywhere.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码6-20位"));

        click(d, "btn_auth_code");
        // Waits until the server has recorded a code for this number.
        waitFor(() -> server.smsCode("13812340003") != null);
        type(d, "et_new_pwd", "newpass1");
        click(d, "btn_submit");
        // The code field still holds "1", which the server rejects.
        toast("验证码错误");
        type(d, "et_find_code", server.smsCode("13812340003"));
        click(d, "btn_submit");
        toast("密码设置成功");
        assertEquals("newpass1", server.password("find03"));
        // The locally saved cslogin account is expected to carry the new password too.
        assertEquals("newpass1", CommonUtil.getAllAccount("cslogin").get(0).getPassword());
        List<Intent> sent = shadowOf(activity).getBroadcastIntents();
        // The last broadcast tells the game of the change, with the new password as an extra.
        Intent modify = sent.get(sent.size() - 1);
        assertEquals("com.cs.csgamesdk.modifypasswordreceiver", modify.getAction());
        assertEquals("newpass1", modify.getStringExtra("password"));
        // Logging in with the new password shows the reset took effect on the server.
        MobileBindDialogTest.logIn(activity, "find03", "newpass1");
    }

    @Test
    public void rightAnswerResetsPassword() throws Exception {
        server.addUser("find04", "secret1", null);
        server.setSecurityQuestion("find04", "q1", "a1");
        server.setSecurityQuestion("find04", "q2", "a2");
        QuestionFindDialog d = new QuestionFindDialog(activity, JSON.parseArray("[\"q1\",\"q2\"]"), "find04");
        d.show();
        click(d, "cbx_pwd");
        assertFalse(SpConfig.getProtocolState(activity));
        click(d, "img_login_more");
        // Row 1 selects q2 and puts it into the question field.
        pick(1);
        assertEquals("q2", text(d, "et_find_question"));
        // a1 is q1's answer, so it is wrong for q2.
        type(d, "et_find_answer", "a1");
        type(d, "et_new_pwd", "newpass2");
        click(d, "btn_submit");
        toast("密保答案错误");
        type(d, "et_find_answer", "a2");
        click(d, "btn_submit");
        toast("密码设置成功");
        assertEquals("newpass2", server.password("find04"));
        List<Intent> sent = shadowOf(activity).getBroadcastIntents();
        // The broadcast is expected to be limited to the app's own package.
        assertEquals(activity.getPackageName(), sent.get(sent.size() - 1).getPackage());
    }
}
