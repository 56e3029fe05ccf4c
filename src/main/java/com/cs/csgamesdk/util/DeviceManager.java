package com.cs.csgamesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the device's IMEI.
 */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns "" when there is no telephony, no id, or the permission is refused.
     */
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
