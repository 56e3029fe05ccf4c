/*
 * Saves and reads whether the protocol checkbox is ticked, under one preference key.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * The protocol checkbox state, kept as a preference.
 */
public class SpConfig {

    private static final String PROTOCOL_STATE = "cs_protocol_state";

    public static void storeProtocolState(Context context, boolean checked) {
        SharedPreferenceUtil.savePreference(context, PROTOCOL_STATE, checked);
    }

    public static boolean getProtocolState(Context context) {
        // The Boolean default makes this a boolean read, so a state that was never saved reads
        // false.
        return (Boolean) SharedPreferenceUtil.getPreference(context, PROTOCOL_STATE, false);
    }
}
