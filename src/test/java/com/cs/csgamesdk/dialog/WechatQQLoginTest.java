/*
 * Tests the Wechat button of MobileLoginDialog and the page callback of QQLoginDialog. The Wechat
 * stub is handed an auth code that the test server maps to an id, and a click then logs in as
 * "wx_" plus that id. Without the protocol tick, or without a stub code, the click only toasts.
 * The QQ tests call the QQLoginJSObject on the dialog's WebView directly with JSON. Success saves
 * the account and cookie and closes the dialog; a failure code or non-JSON text counts as a
 * failure.
 */
package com.cs.csgamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.js.QQLoginJSObject;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.QQLoginDialog;
import com.cs.stubs.wechat.WechatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WechatQQLoginTest extends SdkTestBase {

    /**
     * The hex form of nanoTime gives each run its own id, so codes, names and cookies differ from
     * earlier runs.
     */
    private final String id = Long.toHexString(System.nanoTime());

    private MobileLoginDialog wechatButton(LoginResult result) {
        CSGameSDK.hasWechatLogin = true;
        MobileLoginDialog dialog = new MobileLoginDialog(activity);
        dialog.setLoginCallback(result);
        dialog.show();
        return dialog;
    }

    @Test
    public void wechatCodeLogsIn() throws Exception {
        server.addWechatCode("code" + id, id);
        // The stub is given the code to return; the next test skips this step and gets the
        // install-client toast instead.
        WechatApi.handAuthCode("code" + id);
        LoginResult result = new LoginResult();
        MobileLoginDialog dialog = wechatButton(result);
        click(dialog, "cbx_register_jq_procotol");
        click(dialog, "ll_wechat_login");
        waitFor(() -> result.code == 200);
        assertEquals("wx_" + id, CSGameSDK.userName);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatNeedsProtocolAndApp() throws Exception {
        LoginResult result = new LoginResult();
        MobileLoginDialog dialog = wechatButton(result);
        click(dialog, "ll_wechat_login");
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        click(dialog, "cbx_register_jq_procotol");
        click(dialog, "ll_wechat_login");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // After two clicks, exactly one failure and no success code have reached the callback.
        assertEquals(1, result.failures);
        assertEquals(0, result.code);
    }

    private QQLoginJSObject qqPage(QQLoginDialog dialog) {
        dialog.show();
        // The WebView is the first child of the dialog's content frame, and "QQLoginJS" is the
        // name its interface is registered under.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (QQLoginJSObject) shadowOf(page).getJavascriptInterface("QQLoginJS");
    }

    @Test
    public void qqCallbackLogsInAndKeepsCookie() {
        CookieManager.getInstance().setCookie(Constant.QQ_LOGIN, "qq_sid=" + id);
        LoginResult result = new LoginResult();
        QQLoginDialog dialog = new QQLoginDialog(activity, result);
        // Sends a body with code "1" and data holding a username and access_token.
        qqPage(dialog).qqCallback("{\"code\":\"1\",\"data\":{\"username\":\"qq_" + id + "\",\"access_token\":\"t\"}}");
        assertEquals(200, result.code);
        assertEquals("qq_" + id, CommonUtil.getAllAccount("cslogin").get(0).getUserName());
        // The cookie set in CookieManager for Constant.QQ_LOGIN ends up in the LOGIN_COOKIE
        // preference.
        assertEquals("qq_sid=" + id, SharedPreferenceUtil.getPreference(activity, "LOGIN_COOKIE", ""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void qqBadMessageFails() {
        LoginResult result = new LoginResult();
        QQLoginDialog dialog = new QQLoginDialog(activity, result);
        QQLoginJSObject page = qqPage(dialog);
        page.qqCallback("{\"code\":\"0\",\"msg\":\"授权失败\"}");
        page.qqCallback("not json");
        // The code-"0" message and the unparseable text each count as one failure.
        assertEquals(2, result.failures);
        assertEquals(0, result.code);
        assertTrue(dialog.isShowing());
    }
}
