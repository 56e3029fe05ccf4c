package com.cs.csgamesdk.util;

/**
 * Stand-in for the code's decoder of the values hidden in the sdk.properties asset. It decodes
 * nothing: it hands each value on exactly as written.
 */
public class DecryptUtil {

    public static String decrypt(String value) {
        return value;
    }
}
