/*
 * Checks the phone-state and storage permissions and asks only for those not yet granted. The
 * callback runs once the request is answered, or at once when nothing is missing. The pending
 * callback is kept in a static field until the activity forwards its result to
 * onRequestPermissionsResult.
 */
package com.jsgame.master.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jsgame.master.callback.JSPermissionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the phone-state and storage permissions the SDK uses, then calls back.
 */
public class JSPermissionUtil {

    private static final int REQUEST_CODE = 9301;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only one request can be pending; a second initPermission before the result arrives replaces
     * the earlier callback.
     */
    private static JSPermissionCallBack callBack;

    public static void initPermission(Activity activity, String tag, JSPermissionCallBack cb) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        LogUtil.i(tag + " missing permissions: " + missing);
        // With nothing to ask, the callback runs synchronously on the calling thread.
        if (missing.isEmpty()) {
            cb.onPermission();
            return;
        }
        callBack = cb;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // The grant results are not looked at, so the callback runs whether the user allowed or
        // refused.
        if (requestCode == REQUEST_CODE && callBack != null) {
            JSPermissionCallBack cb = callBack;
            // Cleared before the call, so a repeated result does not run it twice and a new
            // request made from inside the callback keeps its own.
            callBack = null;
            cb.onPermission();
        }
    }
}
