package com.cs.csgamesdk.util;

/**
 * Result of the one-key number prefetch: code 1022 means a SIM number can be used.
 */
public interface GetPhoneCallBack {
    void GetPhoneCallBack(int code, String result);
}
