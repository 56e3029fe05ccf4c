/*
 * Stores and reads values in one private preferences file, choosing the typed putter or getter
 * from the runtime class of the value or of the default. savePreference writes asynchronously with
 * apply.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences; a value keeps the type of the one saved, and a read takes the type of its
 * default (String, Boolean, Integer, Long or Float).
 */
public class SharedPreferenceUtil {

    private static final String NAME = "cs_game_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, String included, is stored as its toString. A null value removes the
            // key, because SharedPreferences treats putting a null string as a remove.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reads a string. A key saved with a different type makes the
        // typed getter throw ClassCastException, for example an Integer key read with a Boolean
        // default.
        return sp.getString(key, (String) defaultValue);
    }
}
