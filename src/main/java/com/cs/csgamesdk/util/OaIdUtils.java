package com.cs.csgamesdk.util;

/**
 * The device OAID as an OAID provider (MSA SDK) reports it. No OAID provider is built in, so there
 * is never one to report: it returns "".
 */
public class OaIdUtils {

    public static String getOAID() {
        return "";
    }
}
