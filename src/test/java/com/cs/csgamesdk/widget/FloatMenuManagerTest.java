/*
 * Tests the floating user-centre button that FloatMenuManager adds to the activity's content view,
 * and the page that button opens. tap clicks the last child of the content view, takes the latest
 * dialog, sets dialog and web, and returns the CSFloatWebviewJS bridge. login adds a user to the
 * server and signs in through LoginDialog, and install registers a launchable activity for a
 * package. The tests cover the page's parameters and bridges, the binding and invite dialogs,
 * tying one wechat id to one account, and sharing, opening other apps and saving images.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.dialog.CertificationDialog;
import com.cs.csgamesdk.dialog.LoginDialog;
import com.cs.csgamesdk.js.CSDialogJsImpl;
import com.cs.csgamesdk.js.CSFloatWebviewJSImpl;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.stubs.wechat.WechatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuManagerTest extends SdkTestBase {

    /**
     * Set by each tap and read by the assertions that follow it.
     */
    private Dialog dialog;
    private WebView web;

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Taps the float button; the user-centre page's CSFloatWebviewJS bridge. */
    private CSFloatWebviewJSImpl tap() {
        // The float button is taken to be the last child added to the content view.
        content().getChildAt(content().getChildCount() - 1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (CSFloatWebviewJSImpl) shadowOf(web).getJavascriptInterface("CSFloatWebviewJS");
    }

    private void login(String name) throws Exception {
        server.addUser(name, "secret1", null);
        new LoginDialog(activity).login(activity, name, "secret1");
        waitFor(() -> name.equals(CSGameSDK.userName));
    }

    private void install(String pkg) {
        // A main activity with a MAIN/LAUNCHER filter makes the package resolvable as an
        // installed, launchable app.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void loginShowsButtonWhosePageBridgesWork() throws Exception {
        SharedPreferenceUtil.savePreference(activity, "cs_role_name", "勇者");
        // An emulator-style fingerprint, so isSimulator is expected to return true below.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic");
        login("float01");
        // The child count after log-in, so hiding the menu can be checked as exactly one fewer
        // child.
        int buttons = content().getChildCount();
        CSFloatWebviewJSImpl page = tap();
        String token = (String) SharedPreferenceUtil.getPreference(activity, "accessToken", "");
        // The page URL must carry the token saved under accessToken.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("access_token=" + token));
        CSDialogJsImpl js = (CSDialogJsImpl) shadowOf(web).getJavascriptInterface("CSDialogJS");
        JSONObject param = JSON.parseObject(page.getParam());
        assertEquals("float01", param.getString("username"));
        assertEquals("勇者", param.getString("role_name"));
        assertEquals("1001", param.getString("game_id"));
        assertEquals(token, param.getString("access_token"));
        assertEquals(token, js.getAccessToken());
        assertTrue(js.isSimulator());
        page.copyTextToClipboard("邀请我");
        assertEquals("邀请我", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());
        js.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        js.jumpToServiceOnline();
        assertEquals(CSServerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        js.closeUI("");
        // closeUI through CSDialogJS closes the dialog only after a wait, so it is polled; the
        // float page's own closeUI is checked at once.
        waitFor(() -> !dialog.isShowing());
        tap().closeUI();
        assertFalse(dialog.isShowing());
        FloatMenuManager.getInstance().hideFloatMenu();
        settle();
        // hideFloatMenu's removal is checked after settle lets queued work run.
        assertEquals(buttons - 1, content().getChildCount());
    }

    @Test
    public void pageOpensBindingRealNameAndInviteDialogs() throws Exception {
        server.addInviteCode("INV777");
        login("float02");
        CSFloatWebviewJSImpl page = tap();
        page.bindMobileAndRealName();
        // Once BindPhoneDialog is dismissed, CertificationDialog is expected to appear.
        showing(BindPhoneDialog.class).dismiss();
        waitFor(() -> showing(CertificationDialog.class) != null);
        // fillInvitationCode is called from its own thread, as WebView runs JavaScript interface
        // calls off the main thread, and the thread is joined before waiting for the dialog.
        Thread bridge = new Thread(page::fillInvitationCode);
        bridge.start();
        bridge.join();
        waitFor(() -> showing(CSInviteCodeDialog.class) != null);
        CSInviteCodeDialog invite = showing(CSInviteCodeDialog.class);
        type(invite, "et_invite_code", "BAD1");
        click(invite, "btn_invite_submit");
        // A bad code gives the 邀请码无效 toast and leaves the dialog open for another try.
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(invite.isShowing());
        type(invite, "et_invite_code", "INV777");
        click(invite, "btn_invite_submit");
        waitFor(() -> !invite.isShowing());
    }

    @Test
    public void bindWechatTiesItToTheUserForLaterWechatLogIns() throws Exception {
        // A per-run hex id, so the wechat id has never been bound on the shared server.
        String id = Long.toHexString(System.nanoTime());
        install("com.tencent.mm");
        login("float03");
        server.addWechatCode("bind" + id, id);
        // Each server code maps to the same id; handAuthCode sets the code the next bindWechat is
        // expected to receive.
        WechatApi.handAuthCode("bind" + id);
        tap().bindWechat();
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        login("float04");
        server.addWechatCode("again" + id, id);
        WechatApi.handAuthCode("again" + id);
        tap().bindWechat();
        // The same wechat id must not bind a second account, which the 该微信已绑定其他账号 toast shows.
        waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));

        server.addWechatCode("login" + id, id);
        HashMap<String, String> code = new HashMap<>();
        code.put("code", "login" + id);
        new LoginDialog(activity).wechatLogin(activity, code);
        // A later wechat log-in with that id must land in float03, the first account bound.
        waitFor(() -> "float03".equals(CSGameSDK.userName));
    }

    @Test
    public void pageSharesSavesAndOpensOtherApps() throws Exception {
        // The menu is shown directly, with no log-in.
        FloatMenuManager.getInstance().showFloatMenu(activity);
        CSFloatWebviewJSImpl page = tap();
        page.shareText("标题", "来玩");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent whose EXTRA_TEXT is shareText's second argument.
        assertEquals("来玩", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Before the packages are installed, contactQQ and bindWechat give install prompts as
        // toasts.
        page.contactQQ("10001");
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        page.bindWechat();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        page.contactQQ("10001");
        // Once the package is installed, contactQQ starts an intent whose data holds uin=10001.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("uin=10001"));
        page.goWechat();
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        WechatApi.told.clear();
        page.bindWechat();
        assertTrue(WechatApi.told.contains("sendAuth snsapi_userinfo"));
        // bindWechat is expected to send an auth request with scope snsapi_userinfo and to close
        // the page's dialog.
        assertFalse(dialog.isShowing());

        File png = File.createTempFile("img", ".png");
        // Writes the Base64-decoded bytes into a temporary .png file, whose file URI is given to
        // saveImg.
        Files.write(png.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        page.saveImg(png.toURI().toString());
        // Without WRITE_EXTERNAL_STORAGE, saveImg toasts a request for the permission. Once the
        // permission is granted, the save completes later and ends with the 图片已保存到相册 toast.
        assertEquals("请授权存储权限！", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.saveImg(png.toURI().toString());
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
