package com.lib.jsmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.cs.csgamesdk.util.BDDataUtils;
import com.cs.stubs.baidu.BaiduAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JSMasterApplicationTest {

    @Test
    public void startSetsUpBaiduAndLogsStartApp() throws Exception {
        // The manifest's application started with the shipped asset: blank keys leave Baidu off.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JSMasterApplication);
        assertFalse(BDDataUtils.OPEN);

        // The same start with a test copy of sdk.properties holding Baidu's credentials.
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/sdk.properties"));
            zip.write("bd_userActionSetId=12345\nbd_appSecretKey=bdkey\n".getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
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
