package com.cs.csgamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.OnekeyLoginSDKUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.stubs.onekey.OneKeyAuth;
import com.cs.stubs.wechat.WechatApi;
import com.cs.stubserver.AccountServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the SDK's tests share: one stand-in server for the run (account server through the
 * "baseHost" preference, tracking through the http proxy setting), a game activity with the SDK's
 * fields set as initSDK sets them, and small helpers to wait for the main looper and use dialogs.
 */
public abstract class SdkTestBase {

    protected static AccountServer server;
    protected Activity activity;

    @Before
    public void startSdk() {
        if (server == null) {
            server = AccountServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        server.setCaptchaType(0);
        server.setLimitEmulators(false);
        server.setNotice(null, null, null);
        server.setUniqueId(true);
        server.setTrackingFailing(false);
        OneKeyAuth.handResult(null, null);
        WechatApi.handAuthCode(null);
        OnekeyLoginSDKUtil.OPEN = false;
        PrivacyBean.getInstance().setData(null);
        LoginResponse.getInstance().setData(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferenceUtil.savePreference(activity, "baseHost", server.baseUrl());
        CSGameSDK.mContext = activity;
        CSGameSDK.mGameParams = new CSGameParams("1001", "ref_test");
        CSGameSDK.hasWechatLogin = false;
        CSGameSDK.userName = null;
        CSGameSDK.listener = null;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets running requests end and their answers arrive. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The newest shown dialog of this class that is still showing, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    protected static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** An AssetManager serving sdk.properties with this text: the asset as a game fills it in. */
    public static AssetManager sdkProperties(String text) throws Exception {
        File apk = File.createTempFile("sdk-assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/sdk.properties"));
            zip.write(text.getBytes("UTF-8"));
        }
        return new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
    }

    /** Records what a log-in callback heard. */
    public static class LoginResult implements CSCallback<LoginResponse> {
        public int code;
        public LoginResponse response;
        public int failures;

        @Override
        public void onSuccess(int code, LoginResponse result) {
            this.code = code;
            this.response = result;
        }

        @Override
        public void onFailure() {
            failures++;
        }
    }
}
