/*
 * Decides from android.os.Build values whether the app runs on an emulator and reports the answer
 * to the checker before returning. The Activity argument is not read.
 */
package com.cs.csgamesdk.util.emultor;

import android.app.Activity;
import android.os.Build;

import com.cs.csgamesdk.util.EmulatorDetector;

/**
 * Tells emulators from devices by what android.os.Build reports.
 */
public class AntiAospUtils {

    public static void isEmulator(Activity activity, EmulatorDetector.IEmulatorChecker checker) {
        // A single match is enough: a HARDWARE of "ranchu" alone gives true. A generic brand
        // counts only together with a generic device.
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("vbox86p")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.contains("vbox86");
        checker.isEmulator(emulator);
    }
}
