package com.lib.jsmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.cs.csgamesdk.SdkTestBase;
import com.cs.csgamesdk.util.BDDataUtils;
import com.cs.stubs.baidu.BaiduAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JSMasterApplicationTest {

    @Test
    public void startSetsUpBaiduAndLogsStartApp() throws Exception {
        // The manifest's application started with the shipped asset: blank keys leave Baidu off.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JSMasterApplication);
        assertFalse(BDDataUtils.OPEN);

        // The same start with a test copy of sdk.properties holding Baidu's credentials.
        final AssetManager assets = SdkTestBase.sdkProperties("bd_userActionSetId=12345\nbd_appSecretKey=bdkey\n");
        BaiduAction.told.clear();
        new JSMasterApplication() {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }.onCreate();
        assertEquals(Arrays.asList("init 12345 bdkey", "START_APP"), BaiduAction.told);
    }
}
