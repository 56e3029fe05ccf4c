/*
 * Checks that the ad-attribution helpers report only when configured. ToutiaoSDKUtil needs a
 * non-zero app id, while GDTSDKUtil, KuaishouSDKUtil, BDDataUtils and GismSDKUtil need credentials
 * from the SDK properties asset. Each helper's calls are seen through the told lists of the
 * classes it calls, and the matching ad_* rows through the tracking server's pointBase endpoint.
 * The @After method resets the open flags and GismSDKUtil's private inited field, so later tests
 * start with reporting off.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.stubs.baidu.BaiduAction;
import com.cs.stubs.gism.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdAttributionTest extends SdkTestBase {

    /** Waits until a row that reached the tracking server holds all the parts. */
    private void tracked(String... parts) throws Exception {
        waitFor(() -> server.tracking("/metrics-httpserver/v1/pointBase").stream()
                .anyMatch(row -> Arrays.stream(parts).allMatch(row::contains)));
    }

    /**
     * Fails with the whole list in the message when any expected entry is missing; order and extra
     * entries are not checked.
     */
    private static void told(List<String> told, String... items) {
        assertTrue(told + "", told.containsAll(Arrays.asList(items)));
    }

    /** Leaves reporting off for the tests after these. */
    @After
    public void reportingOff() throws Exception {
        // The chained assignment sets all four flags to false.
        AppLog.b = GDTSDKUtil.OPEN = KuaishouSDKUtil.OPEN = BDDataUtils.OPEN = false;
        // inited is private, so it is cleared through reflection.
        Field gism = GismSDKUtil.class.getDeclaredField("inited");
        gism.setAccessible(true);
        gism.set(null, false);
    }

    @Test
    public void toutiaoReportsOnlyWithAnAdid() throws Exception {
        AppLog.b = false;
        // An app id of 0 leaves switch_sdk and AppLog.b off, and the register call below must not
        // reach GameReportHelper.
        ToutiaoSDKUtil.initToutiao(activity, "ch23", 0);
        ToutiaoSDKUtil.collectToutiaoRegister("password", "off23");
        assertFalse(ToutiaoSDKUtil.switch_sdk || AppLog.b || GameReportHelper.told.toString().contains("off23"));

        long start = System.currentTimeMillis();
        ToutiaoSDKUtil.initToutiao(activity, "ch23", 2323);
        assertTrue(ToutiaoSDKUtil.switch_sdk && AppLog.b && AppLog.config.appId.equals("2323"));
        // The ts part is the start time in milliseconds divided by 100000. For example, a start of
        // 1234567890123 gives ts=12345678.
        tracked("ad_init", "头条&ts=" + start / 100000);
        ToutiaoSDKUtil.collectToutiaoRegister("password", "tt23");
        ToutiaoSDKUtil.collectToutiaoLogin("mobile", "tt23");
        // The first pay call passes -1 and returns an id; repeating the call with that id returns
        // the same id, and the purchase must appear in GameReportHelper only once. The 12.9 amount
        // shows as 12 both there and in currency_amount.
        int paid = ToutiaoSDKUtil.collectToutiaoPay("gem", "o23", 2, "wx", "12.9", -1);
        assertEquals(paid, ToutiaoSDKUtil.collectToutiaoPay("gem", "o23", 2, "wx", "12.9", paid));
        told(GameReportHelper.told, "register password true", "login mobile true");
        assertEquals(1, Collections.frequency(GameReportHelper.told, "purchase gem gem o23 2 wx ¥ true 12"));
        tracked("ad_register", "头条&username=tt23");
        tracked("ad_login", "头条&username=tt23&iid=" + AppLog.getIid());
        tracked("ad_pay", "order_id=o23", "currency_amount=12");
    }

    @Test
    public void otherSdksOpenOnlyWithCredentialsInTheAsset() throws Exception {
        GDTSDKUtil.init(activity, "ch23");
        KuaishouSDKUtil.init(activity, "ch23");
        BDDataUtils.initBDSDK(activity.getApplication());
        GismSDKUtil.logRegister("off");
        assertFalse(GDTSDKUtil.OPEN || KuaishouSDKUtil.OPEN || BDDataUtils.OPEN || GismSDK.told.contains("register off"));

        // the app as a game ships it: the asset filled in (a test copy served by getAssets())
        final AssetManager assets = sdkProperties("dmpAppID=gdt23\ndmpAppkey=gkey23\nkuaishou_appid=ks23\nkuaishou_appName=ksgame\n"
                + "bd_userActionSetId=2323\nbd_appSecretKey=bdkey\ngism_appid=gism23\ngism_appName=gsgame\n");
        // Wraps the test's Application so every call goes to it except getAssets, which serves the
        // filled-in properties asset.
        Application app = new Application() {
            {
                attachBaseContext(activity.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        GDTSDKUtil.init(app, "ch23");
        GDTSDKUtil.logRegister(app, "gdt23user");
        told(GDTAction.told, "init gdt23 gkey23 CHANNEL_TENCENT ch23", "REGISTER");
        tracked("ad_register", "广点通&username=gdt23user");
        KuaishouSDKUtil.init(app, "ksch");
        KuaishouSDKUtil.logRegister();
        // The four-argument init takes id, name and channel from its arguments, as the third
        // expected told entry shows.
        KuaishouSDKUtil.init(app, "ks3", "name3", "ch3");
        told(TurboAgent.told, "init ks23 ksgame ksch", "register", "init ks3 name3 ch3");
        BDDataUtils.initBDSDK(app);
        BaiduDataUtils.onBaiduSdkRegister();
        told(BaiduAction.told, "init 2323 bdkey", "REGISTER");
        // logRegister takes no context, so CSGameSDK.mContext is set to the wrapping app first;
        // the expected init entry carries the gism credentials from its asset.
        CSGameSDK.mContext = app;
        GismSDKUtil.logRegister("mobile");
        told(GismSDK.told, "init gism23 gsgame", "register mobile");
    }
}
