package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK's logger interface (the real SDK is not available here).
 */
public interface ILogger {
    void log(String msg, Throwable t);
}
