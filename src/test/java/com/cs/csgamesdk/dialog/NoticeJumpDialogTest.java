/*
 * Tests the notice that LoginDialog shows after login, and JumpTipDialog's link. The first test
 * logs in twice. With no notice on the server, the notice request is made and no dialog appears.
 * After setNotice, NoticeDialog shows the title, loads the HTML into its WebView, opens the notice
 * link and closes. The second test checks that jumping adds access_token, game_id and referer to
 * the URL, and that cancelling starts nothing.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeJumpDialogTest extends SdkTestBase {

    @Test
    public void loginShowsTheServersNoticeOnly() throws Exception {
        server.addUser("notice01", "secret1", null);
        LoginDialog login = new LoginDialog(activity);
        // The count is taken before login, so waitFor can detect the new notice request.
        int asked = server.requests("/api/game/notice").size();
        login.login(activity, "notice01", "secret1");
        waitFor(() -> server.requests("/api/game/notice").size() > asked);
        // settle gives any dialog the response would open a chance to appear before the test
        // asserts that none is showing.
        settle();
        assertNull(showing(NoticeDialog.class));

        server.setNotice("维护公告", "<p>今晚维护</p>", "https://www.example.com/n");
        login.login(activity, "notice01", "secret1");
        waitFor(() -> showing(NoticeDialog.class) != null);
        NoticeDialog notice = showing(NoticeDialog.class);
        assertEquals("维护公告", text(notice, "tv_title"));
        assertEquals("<p>今晚维护</p>",
                shadowOf((WebView) view(notice, "wv_notice_content")).getLastLoadDataWithBaseURL().data);
        click(notice, "bt_notice");
        assertEquals("https://www.example.com/n", shadowOf(activity).getNextStartedActivity().getDataString());
        click(notice, "bt_close");
        assertFalse(notice.isShowing());
    }

    @Test
    public void jumpAddsTokenGameAndReferer() {
        SharedPreferenceUtil.savePreference(activity, "accessToken", "tok9");
        SharedPreferenceUtil.savePreference(activity, "referer", "ref_test");
        // Each pair holds a URL and the separator expected before the added query: "?" when the
        // URL has no query yet, "&" when it already has "?x=1".
        String[][] urls = {{"https://a.example/p", "?"}, {"https://a.example/p?x=1", "&"}};
        for (String[] url : urls) {
            JumpTipDialog dialog = new JumpTipDialog(activity, url[0]);
            dialog.show();
            click(dialog, "bt_go_to_jump");
            assertEquals(url[0] + url[1] + "access_token=tok9&game_id=1001&referer=ref_test",
                    shadowOf(activity).getNextStartedActivity().getDataString());
            assertFalse(dialog.isShowing());
        }
        JumpTipDialog dialog = new JumpTipDialog(activity, urls[0][0]);
        dialog.show();
        click(dialog, "bt_jump_cancel");
        assertFalse(dialog.isShowing());
        // Both earlier jump intents were already taken by getNextStartedActivity, so a non-null
        // intent here could only come from the cancel.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
