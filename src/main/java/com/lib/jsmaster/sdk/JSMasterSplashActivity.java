/*
 * Abstract splash activity that hands the base class's permission request to JSPermissionUtil with
 * a fixed "93wgames" argument. When the util's callback fires, it calls onSplashFinish. System
 * permission results go to the base class first and then to JSPermissionUtil, which lets that flow
 * react to the user's answer.
 */
package com.lib.jsmaster.sdk;

import android.os.Bundle;
import android.util.Log;

import com.cs.csgamesdk.activity.JSActivity;
import com.jsgame.master.callback.JSPermissionCallBack;
import com.jsgame.master.utils.JSPermissionUtil;
import com.jsgame.master.utils.LogUtil;

public abstract class JSMasterSplashActivity extends JSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermission() {
        Log.e("gamehub libMaster", "-----onRequestPermission-----");
        JSPermissionUtil.initPermission(JSMasterSplashActivity.this, "93wgames", new JSPermissionCallBack() {
            @Override
            public void onPermission() {
                Log.e("gamehub libMaster", "-----onPermission-----");
                // Finishing the splash depends entirely on JSPermissionUtil calling this callback.
                onSplashFinish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        LogUtil.i("==========JSMasterActivity onRequestPermissionsResult==========" + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The util receives the results after super, because its pending request can only move on
        // once it has the grant results.
        JSPermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
